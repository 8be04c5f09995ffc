// Plain stand-in for the health-station SDK's home screen: shows the person it was handed.
package com.jkjc.healthy;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.jkjc.healthy.bean.UpdateBean;

public class GasstationStandInActivity extends Activity {

    public static final String EXTRA_BEAN = "updateBean";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpdateBean bean = (UpdateBean) getIntent().getSerializableExtra(EXTRA_BEAN);
        TextView text = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText(bean == null ? "健康监测" : "健康监测\n姓名：" + bean.name + "\n证件类型：" + bean.cardType);
        setContentView(text);
    }
}
