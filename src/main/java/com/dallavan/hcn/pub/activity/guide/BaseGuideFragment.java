package com.dallavan.hcn.pub.activity.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A guide page: inflates its layout; the root view id and the layer ids feed the parallax map.
 */
public abstract class BaseGuideFragment extends Fragment {

	public abstract int getLayoutId();

	public abstract int getRootViewId();

	public abstract int[] getChildViewIds();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(getLayoutId(), container, false);
	}
}
