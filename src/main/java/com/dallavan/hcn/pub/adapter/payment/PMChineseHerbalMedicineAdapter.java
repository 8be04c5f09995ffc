/*
 * Lists the herbal items of a fee detail in the same item_pm_medicine layout as the western list.
 * It hands the text building to PMWesternMedicineAdapter.row, so both lists join amount and unit
 * the same way: amount "10" with unit "g" reads "10g", and a null part reads as empty.
 */
package com.dallavan.hcn.pub.adapter.payment;

import android.content.Context;

import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.adapter.RowAdapter;
import com.dallavan.hcn.pub.model.app.payment.PMHerbalMedicineDetailsVo;

import java.util.List;

// Herbal medicine rows of a fee detail: name, spec, amount with unit, fee.
public class PMChineseHerbalMedicineAdapter extends RowAdapter<PMHerbalMedicineDetailsVo> {

    public PMChineseHerbalMedicineAdapter(Context context, List<PMHerbalMedicineDetailsVo> list) {
        super(context, list, R.layout.item_pm_medicine, R.id.pm_name, R.id.pm_spec, R.id.pm_amount, R.id.pm_fee);
    }

    @Override
    protected String[] texts(PMHerbalMedicineDetailsVo vo) {
        return PMWesternMedicineAdapter.row(vo.itemName, vo.spec, vo.amount, vo.unit, vo.fee);
    }
}
