/*
 * Offers four buttons that open lock screens. Three start CustomPinActivity with an int "type"
 * extra of 0, 2 or 4, and the fourth opens LockedCompatActivity. Only the enable button uses
 * startActivityForResult, so onActivityResult only acts on REQUEST_CODE_ENABLE.
 */
package com.dallavan.hcn.pub.activity.my.set.gesture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.dallavan.hcn.pub.R;

public class GestureActivity extends Activity implements View.OnClickListener {

	/**
	 * Links the enable launch to its result in onActivityResult; that method ignores every other
	 * request code.
	 */
	private static final int REQUEST_CODE_ENABLE = 11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_gesture);

		findViewById(R.id.button_enable_pin).setOnClickListener(this);
		findViewById(R.id.button_change_pin).setOnClickListener(this);
		findViewById(R.id.button_unlock_pin).setOnClickListener(this);
		findViewById(R.id.button_compat_locked).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The intent is built before the switch and reused by the three pin buttons; the compat
		// button builds its own.
		Intent intent = new Intent(this, CustomPinActivity.class);
		switch (v.getId()) {
			case R.id.button_enable_pin:
				intent.putExtra("type", 0);
				startActivityForResult(intent, REQUEST_CODE_ENABLE);
				break;
			case R.id.button_change_pin:
				intent.putExtra("type", 2);
				startActivity(intent);
				break;
			case R.id.button_unlock_pin:
				intent.putExtra("type", 4);
				startActivity(intent);
				break;
			case R.id.button_compat_locked:
				Intent intentCompat = new Intent(this, LockedCompatActivity.class);
				startActivity(intentCompat);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_CODE_ENABLE:
				// Only a pin that was set shows the toast; a cancelled pin screen shows nothing.
				if (resultCode == RESULT_OK)
					Toast.makeText(this, "启用密码", Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
