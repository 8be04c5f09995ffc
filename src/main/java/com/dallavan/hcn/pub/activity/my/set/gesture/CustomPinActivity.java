/*
 * A lock-screen subclass of AppLockActivity that adds a "forgot password" dialog and logs each
 * attempt. showForgotDialog builds a styled CustomDialog. Confirming it clears the stored PIN for
 * the current mType and resets the finger, remember and password settings. It then signs the user
 * out by sending a logout request on a new thread, broadcasting a logout action and clearing the
 * static user objects and the access token.
 */
package com.dallavan.hcn.pub.activity.my.set.gesture;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;

import com.app.tanklib.model.NullModel;
import com.dallavan.hcn.pub.AppApplication;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.api.HttpApi;
import com.dallavan.hcn.pub.util.LocalDataUtil;
import com.dallavan.hcn.pub.view.gestureview.managers.AppLockActivity;
import com.umeng.socialize.utils.Log;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * 类　　描　　述：手势密码activity
 */
public class CustomPinActivity extends AppLockActivity {

	@Override
	public void showForgotDialog() {
		Resources res = getResources();
		// The builder takes the title and the positive button text; the negative text comes from a
		// string resource.
		CustomDialog.Builder builder = new CustomDialog.Builder(this, "忘了你的密码","确定");
		builder.content(res.getString(R.string.activity_dialog_content));
		builder.negativeText(res.getString(R.string.activity_dialog_decline));
		builder.darkTheme(false);
		builder.typeface(Typeface.SANS_SERIF);
		builder.positiveColor(res.getColor(R.color.light_blue_500));
		builder.negativeColor(res.getColor(R.color.light_blue_500));
		builder.rightToLeft(false);
		builder.titleAlignment(BaseDialog.Alignment.CENTER);
		builder.buttonAlignment(BaseDialog.Alignment.CENTER);
		builder.setButtonStacking(false);
		// getDimension returns pixels as a float, and the cast truncates, so 17.6px becomes 17.
		builder.titleTextSize((int)res.getDimension(R.dimen.activity_dialog_title_size));
		builder.contentTextSize((int)res.getDimension(R.dimen.activity_dialog_content_size));
		builder.positiveButtonTextSize((int)res.getDimension(R.dimen.activity_dialog_positive_button_size));
		builder.negativeButtonTextSize((int)res.getDimension(R.dimen.activity_dialog_negative_button_size));
		final CustomDialog customDialog = builder.build();
		// Tapping outside does not close the dialog. The window background is transparent, so
		// only the dialog's own layout shows.
		customDialog.setCanceledOnTouchOutside(false);
		customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		customDialog.setClickListener(new CustomDialog.ClickListener() {
			@Override
			public void onConfirmClick() {
				LocalDataUtil.getInstance().setFinger("unfinger");
				clearCurrentPin(mType);
				LocalDataUtil.getInstance().setRemember("unremember");
				LocalDataUtil.getInstance().setPassword("");
				/**-----退出登录-----*/
				new Thread() {
					@Override
					public void run() {
						HttpApi.logout(NullModel.class, "logon/logout");
					}
				}.start();
				Intent intent = new Intent();
				// Any receiver registered for this action string learns that the user has been
				// signed out.
				intent.setAction("com.dallavan.hcn.pub.logout.action");
				sendBroadcast(intent);
				AppApplication.loginUserVo = null;
				AppApplication.userInfoVo = null;
				LocalDataUtil.setAccessToken("");
			}

			@Override
			public void onCancelClick() {

			}
		});
		customDialog.show();
	}

	@Override
	public void onPinFailure(int attempts) {
		Log.i("", "/////bbbbbb6666666");
	}

	@Override
	public void onPinSuccess(int attempts) {
		Log.i("","/////bbbbbb88888888");
	}

	@Override
	public int getPinLength() {
		// Returns the base class's length unchanged.
		return super.getPinLength();
	}
}
