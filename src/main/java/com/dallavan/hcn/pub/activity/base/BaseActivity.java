/*
 * onCreate stores the activity as both baseContext and mContext and casts the application object;
 * subclasses call findView after setting their layout. Helpers cover a lazily built loading
 * dialog, the EmptyLayout states, hiding the soft keyboard, a dialog width, a dimming effect while
 * pressed, a sign-in notice and a plain-text share chooser. actionBar is set only by
 * findActionBar, and mEmptyLayout is never assigned here, so a subclass must set them before their
 * helpers run.
 */
package com.dallavan.hcn.pub.activity.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.app.tanklib.view.BsoftActionBar;
import com.app.tanklib.view.EmptyLayout;
import com.dallavan.hcn.pub.AppApplication;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.util.IsVisitor;

// The base of the app's screens.
public abstract class BaseActivity extends FragmentActivity {

    public Context baseContext;
    public Context mContext;
    public AppApplication application;
    public BsoftActionBar actionBar;
    public EmptyLayout mEmptyLayout;
    public IsVisitor isVisitor;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseContext = this;
        mContext = this;
        // The cast works only when the manifest names AppApplication as the application class;
        // otherwise it throws ClassCastException.
        application = (AppApplication) getApplication();
    }

    abstract public void findView();

    /**
     * Needs a layout containing R.id.actionbar to be set first; otherwise actionBar is null and
     * later setTitle calls fail.
     */
    public void findActionBar() {
        actionBar = (BsoftActionBar) findViewById(R.id.actionbar);
    }

    public void back() {
        finish();
    }

    public void showLoadingDialog() {
        // The dialog is built once and reused, so repeated calls show the same instance.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // Skips show while the activity is finishing, because its window may already be going
        // away.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void closeLoadingDialog() {
        // Does nothing when the dialog was never built or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showLoadingView() {
        mEmptyLayout.showLoading();
    }

    public void showEmptyView() {
        mEmptyLayout.showEmpty();
    }

    public void showErrorView() {
        mEmptyLayout.showError();
    }

    public void showErrorView(String message) {
        mEmptyLayout.showError(message);
    }

    public void hidekybroad() {
        // With nothing focused there is no window token to pass, so the keyboard is left as it is.
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public int getDialogWidth() {
        // 80% of the screen width: 1080 px gives 864.
        return (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
    }

    public String getAppName() {
        return getApplicationInfo().loadLabel(getPackageManager()).toString();
    }

    /**
     * Dims the view while it is pressed; returns the view.
     */
    public View addClickEffect(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.6f);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(1f);
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs.
                return false;
            }
        });
        return view;
    }

    /**
     * Tells the user this needs a sign-in; the sign-in itself is outside this code.
     */
    public void loginDiglog(Intent intent) {
        // The dialog only informs; its OK button closes it without navigating anywhere.
        new AlertDialog.Builder(this).setTitle("提示").setMessage("请先登录后再使用此功能")
                .setPositiveButton("确定", null).show();
    }

    public void showSharePlatform() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the app's label.
        intent.putExtra(Intent.EXTRA_TEXT, getAppName());
        startActivity(Intent.createChooser(intent, "分享到"));
    }
}
