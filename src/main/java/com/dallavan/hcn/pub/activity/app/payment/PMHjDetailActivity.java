/*
 * Shows a cost list for one payment record, built from a serialized List of PMGuidesVo passed in
 * the launching Intent under "guides". onCreate calls findView first, which sets the action bar
 * and looks up the rl_guide container. It then calls initData, which inflates one row per guide
 * with its item name, address and fee prefixed by "￥".
 */
package com.dallavan.hcn.pub.activity.app.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.model.app.payment.PMGuidesVo;

import java.util.List;

/**
 * 缴费记录清单
 *
 */
public class PMHjDetailActivity extends BaseActivity {

    /**
     * initData clears and refills this container. It is assigned in findView, which is why
     * findView must run before initData.
     */
    private LinearLayout rl_guide;
    public List<PMGuidesVo> guides;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pmhj);
        findView();
        initID();
        initData();
    }

    private void initID() {
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing, null or empty list leaves the container with no rows, because of the
            // removeAllViews call just below.
            guides = (List<PMGuidesVo>) getIntent().getSerializableExtra("guides");
            // Clearing first means a repeated call rebuilds the rows instead of appending to the
            // old ones.
            rl_guide.removeAllViews();
            if (guides != null && guides.size() > 0) {
                for (int j = 0; j < guides.size(); j++) {
                    // Each row is a fresh view_remark1 inflated with no parent, and addView then
                    // attaches it with the container's default layout params.
                    View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_remark1, null);
                    TextView tv1_1 = (TextView) itemView.findViewById(R.id.tv_1);
                    TextView tv1_2 = (TextView) itemView.findViewById(R.id.tv_2);
                    TextView tv_fee = (TextView) itemView.findViewById(R.id.fee);
                    tv1_1.setText(guides.get(j).itemName);
                    tv1_2.setText(guides.get(j).address);
                    tv_fee.setText("￥"+guides.get(j).itemfee);
                    rl_guide.addView(itemView);
                }
            }
        }
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("清单");
        actionBar.setBackAction(new BsoftActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.back_n;
            }

            @Override
            public void performAction(View view) {
                back();
            }
        });
        rl_guide=(LinearLayout)findViewById(R.id.rl_guide);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
