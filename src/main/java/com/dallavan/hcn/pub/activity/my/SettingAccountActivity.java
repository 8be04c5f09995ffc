/*
 * Account settings screen. It shows the phone number formatted by CommonUtil.getPhoneStr, has
 * three rows that open the password, phone and appeal screens, and has a toggle that turns a
 * locally stored "finger" lock flag on or off. findView must run before setClick, because setClick
 * uses the views findView binds. Changing the toggle opens CustomPinActivity, and only a RESULT_OK
 * from it changes the flag in LocalDataUtil. That stored flag is also the value the toggle is
 * reset from whenever the PIN screen does not succeed.
 */
package com.dallavan.hcn.pub.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.AppApplication;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.activity.my.appeal.AppealExplainActivity;
import com.dallavan.hcn.pub.activity.my.set.gesture.CustomPinActivity;
import com.dallavan.hcn.pub.util.CommonUtil;
import com.dallavan.hcn.pub.util.LocalDataUtil;

/**
 * 账号设置
 *
 */
public class SettingAccountActivity extends BaseActivity {
    /**
     * Request code used when switching the lock on; switching it off uses the literal 12.
     * onActivityResult tells the two apart by these codes.
     */
    private static final int REQUEST_CODE_ENABLE = 0x0B;
    /**
     * layout1 opens SettingPwdActivity and layout2 opens SettingPhoneActivity.
     */
    RelativeLayout layout1, layout2;

    ToggleButton tb1;

    private RelativeLayout rl_appeal;

	private TextView tv_phone_num;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settingaccount);
        findView();
        setClick();
    }

    void setClick() {
		tv_phone_num.setText(CommonUtil.getPhoneStr(AppApplication.phone));
        layout1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, SettingPwdActivity.class);
                startActivity(intent);
            }
        });

        layout2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, SettingPhoneActivity.class);
                startActivity(intent);
            }
        });
		
        rl_appeal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, AppealExplainActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void findView() {
        // 显示左右图标和文字内容
        findActionBar();
        actionBar.setTitle("账号设置");
        actionBar.setBackAction(new BsoftActionBar.Action() {

            @Override
            public void performAction(View view) {
                back();
            }

            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }
        });

        layout1 = (RelativeLayout) findViewById(R.id.layout1);
        layout2 = (RelativeLayout) findViewById(R.id.layout2);

        rl_appeal = (RelativeLayout) findViewById(R.id.rl_appeal);
        
        tv_phone_num=(TextView) findViewById(R.id.tv_phone_num);

        // The toggle is on only when the stored value is exactly "finger"; a null value or
        // "unfinger" leaves it off.
        tb1 = (ToggleButton) findViewById(R.id.tb1);
        // Finger custom pass word.
        if (LocalDataUtil.getInstance().getFinger() != null && LocalDataUtil.getInstance().getFinger().equals("finger")) {
            tb1.setChecked(true);
        } else {
            tb1.setChecked(false);
        }

        // The listener is attached after the initial setChecked, so showing the stored state never
        // opens the PIN screen.
        tb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A change back to the stored state only puts the toggle back after a cancel.
                if (isChecked == "finger".equals(LocalDataUtil.getInstance().getFinger())) {
                    return;
                }
                // Switching on opens the PIN screen with type 0 and REQUEST_CODE_ENABLE; switching
                // off opens it with type 4 and request code 12.
                if (isChecked) {
                    Intent intent = new Intent(SettingAccountActivity.this, CustomPinActivity.class);
                    intent.putExtra("type", 0);
                    startActivityForResult(intent, REQUEST_CODE_ENABLE);
                } else {
                    Intent intent = new Intent(SettingAccountActivity.this, CustomPinActivity.class);
                    intent.putExtra("type", 4);
                    startActivityForResult(intent, 12);
                }
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves the stored flag unchanged and puts the toggle back.
        if (resultCode != RESULT_OK) {
            // Worked example: the user switches on and then backs out of the PIN screen. This line
            // calls setChecked(false), the listener sees false matching the unset flag and
            // returns, so no second PIN screen opens.
            tb1.setChecked("finger".equals(LocalDataUtil.getInstance().getFinger()));
            return;
        }
        // Only RESULT_OK reaches here; any other request code falls through without changing
        // anything.
        switch (requestCode) {
            case REQUEST_CODE_ENABLE:
                Toast.makeText(this, "启用密码", Toast.LENGTH_SHORT).show();
                // "finger" is the only value that findView and the listener treat as on.
                LocalDataUtil.getInstance().setFinger("finger");
                break;
            case 12:
                Toast.makeText(this, "解除密码", Toast.LENGTH_SHORT).show();
                // "unfinger" reads as off because it is not "finger"; removing the value entirely
                // would have the same effect on the toggle.
                LocalDataUtil.getInstance().setFinger("unfinger");
                break;
        }
    }
}
