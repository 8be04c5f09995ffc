/*
 * Second guide page: it inflates fragment_guide_two and names guide_two_root with its image and
 * title views as parallax layers.
 */
package com.dallavan.hcn.pub.activity.guide;

import com.dallavan.hcn.pub.R;

public class GuideTwoFragment extends BaseGuideFragment {

	@Override
	public int getLayoutId() {
		return R.layout.fragment_guide_two;
	}

	@Override
	public int getRootViewId() {
		return R.id.guide_two_root;
	}

	@Override
	public int[] getChildViewIds() {
		return new int[]{R.id.guide_image, R.id.guide_title};
	}
}
