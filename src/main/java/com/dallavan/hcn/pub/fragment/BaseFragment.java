/*
 * Combines a fragment's separate visibility signals into one shown flag: resume and pause,
 * setUserVisibleHint from a pager, and onHiddenChanged from show and hide. startHint and endHint
 * are called only when that flag really changes, and startFirstLoad runs once, just before the
 * first startHint. Subclasses also get helpers over mainView, which they must set before calling $
 * or showEmptyView. There are also a single reused progress dialog, toasts and a sign-in check.
 */
package com.dallavan.hcn.pub.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallavan.hcn.pub.AppApplication;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.util.ToastSingle;

// The base of the app's tab fragments.
public abstract class BaseFragment extends Fragment {

    public View mainView;
    public Context mContext;
    public Context baseContext;
    private ProgressDialog progressDialog;
    private TextView emptyView;
    private boolean shown;
    /**
     * Set on the first show and never cleared, so startFirstLoad runs once per fragment instance.
     */
    private boolean firstLoaded;

    /** Called each time the fragment becomes visible to the user. */
    public abstract void startHint();

    /** Called each time the fragment stops being visible to the user. */
    public abstract void endHint();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both contexts are the hosting activity rather than the context argument, so dialogs and
        // toasts use an activity context.
        mContext = getActivity();
        baseContext = getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setImmerse();
    }

    protected void setImmerse() {
    }

    /** Called once, the first time the fragment is visible. */
    protected void startFirstLoad() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment is shown only when the pager marks it current and it is not hidden, so an
        // off-screen pager page resumes without starting.
        setShown(getUserVisibleHint() && !isHidden());
    }

    @Override
    public void onPause() {
        super.onPause();
        setShown(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before resume the hint is only recorded and onResume applies it later, so a hint set
        // early does not fire startHint.
        if (isResumed()) {
            setShown(isVisibleToUser && !isHidden());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            setShown(!hidden && getUserVisibleHint());
        }
    }

    private void setShown(boolean visible) {
        // A repeated signal for the same state is dropped, so startHint and endHint strictly
        // alternate, starting with startHint.
        if (visible == shown) {
            return;
        }
        shown = visible;
        if (visible) {
            if (!firstLoaded) {
                firstLoaded = true;
                startFirstLoad();
            }
            startHint();
        } else {
            endHint();
        }
    }

    protected View $(int id) {
        return mainView.findViewById(id);
    }

    protected void GONE(View view) {
        view.setVisibility(View.GONE);
    }

    protected void VISIBLE(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * A centred text added to mainView once (for ListView.setEmptyView); later calls change its text.
     */
    protected View showEmptyView(String text) {
        // The text view is created once per fragment. If mainView is not a ViewGroup, the view is
        // returned without being added to any layout.
        if (emptyView == null) {
            emptyView = new TextView(mContext);
            emptyView.setGravity(Gravity.CENTER);
            if (mainView instanceof ViewGroup) {
                ((ViewGroup) mainView).addView(emptyView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        emptyView.setText(text);
        return emptyView;
    }

    public void showToast(String message) {
        ToastSingle.showToast(mContext, message);
    }

    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            // One dialog is reused for all messages. A touch outside does not close it.
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * False, with a sign-in prompt, when nobody is signed in.
     */
    protected boolean isLogin(View view) {
        if (AppApplication.userInfoVo != null) {
            return true;
        }
        // Only a BaseActivity host can show the sign-in dialog; any other host gets a toast
        // instead.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).loginDiglog(null);
        } else {
            showToast("请先登录");
        }
        return false;
    }
}
