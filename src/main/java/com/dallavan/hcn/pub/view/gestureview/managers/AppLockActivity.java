/*
 * Runs PIN entry for an abstract lock screen. A text watcher hands each full-length entry to
 * onPinEntered, which acts by mType and either finishes with RESULT_OK or updates the prompt.
 * Enabling asks for the PIN twice and stores a SHA-256 hex digest in its own preferences file.
 * Unlocking and changing compare against that digest, and a change switches to the enable flow
 * once the old PIN matches. Subclasses supply the forgot dialog and may hook the attempt
 * callbacks.
 */
package com.dallavan.hcn.pub.view.gestureview.managers;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;

import java.math.BigInteger;
import java.security.MessageDigest;

// The app's PIN lock screen. Extra "type": 0 enable, 2 change, 4 unlock.
public abstract class AppLockActivity extends BaseActivity {

    public static final int ENABLE_PINLOCK = 0;
    public static final int CHANGE_PIN = 2;
    public static final int UNLOCK_PIN = 4;
    private static final String PREFS = "app_lock";
    private static final String KEY_PIN = "pin";

    /**
     * Public and changed at run time: a change request becomes ENABLE_PINLOCK after the old PIN is
     * accepted.
     */
    public int mType;
    /**
     * Counts every checked entry, right or wrong, and is only ever incremented.
     */
    private int mAttempts;
    /**
     * First of the two enable entries; null while waiting for the first one.
     */
    private String mFirstPin;
    private EditText pinEdit;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_code);
        // Without the extra, the screen unlocks.
        mType = getIntent().getIntExtra("type", UNLOCK_PIN);
        findView();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("密码");
        titleView = (TextView) findViewById(R.id.pin_code_title);
        pinEdit = (EditText) findViewById(R.id.pin_code_edit);
        findViewById(R.id.pin_code_forgot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForgotDialog();
            }
        });
        pinEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == getPinLength()) {
                    String pin = s.toString();
                    // Clears before acting so the field is empty for the next entry; the clear
                    // re-enters this watcher with length 0, which does nothing.
                    s.clear();
                    onPinEntered(pin);
                }
            }
        });
        showPrompt();
    }

    private void showPrompt() {
        if (mType == CHANGE_PIN) {
            titleView.setText("请输入原密码");
        } else if (mType == ENABLE_PINLOCK) {
            titleView.setText(mFirstPin == null ? "请输入密码" : "请再次输入密码");
        } else {
            titleView.setText("请输入密码解锁");
        }
    }

    private void onPinEntered(String pin) {
        if (mType == ENABLE_PINLOCK) {
            if (mFirstPin == null) {
                mFirstPin = pin;
            } else if (mFirstPin.equals(pin)) {
                // Only the digest is stored, and only after both entries match.
                getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_PIN, hash(pin)).apply();
                setResult(RESULT_OK);
                finish();
                return;
            } else {
                mFirstPin = null;
                Toast.makeText(this, "两次输入的密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
            }
        } else if (hash(pin).equals(getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_PIN, null))) {
            // Attempts include the right entry: wrong, wrong, right calls onPinFailure(1),
            // onPinFailure(2), then onPinSuccess(3).
            mAttempts++;
            if (mType == CHANGE_PIN) {
                mType = ENABLE_PINLOCK;
            } else {
                onPinSuccess(mAttempts);
                setResult(RESULT_OK);
                finish();
                return;
            }
        } else {
            mAttempts++;
            onPinFailure(mAttempts);
            Toast.makeText(this, "密码错误", Toast.LENGTH_SHORT).show();
        }
        // Reached after a first enable entry, a mismatch, an accepted old PIN or a wrong PIN, to
        // show the prompt for the new state.
        showPrompt();
    }

    private static String hash(String pin) {
        try {
            // BigInteger drops leading zero hex digits, so the text can be shorter than 64
            // characters; storing and checking use the same form, so they still match.
            return new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(pin.getBytes("UTF-8"))).toString(16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Forgets the stored PIN and starts the entry for this type again.
     */
    public void clearCurrentPin(int type) {
        getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_PIN).apply();
        mFirstPin = null;
        pinEdit.setText("");
        showPrompt();
    }

    public int getPinLength() {
        return 4;
    }

    public abstract void showForgotDialog();

    public void onPinFailure(int attempts) {
    }

    public void onPinSuccess(int attempts) {
    }
}
