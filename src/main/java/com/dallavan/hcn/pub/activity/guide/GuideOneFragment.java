/*
 * First guide page: it inflates fragment_guide_one and reports guide_one_root, its image and its
 * title as parallax layers.
 */
package com.dallavan.hcn.pub.activity.guide;

import com.dallavan.hcn.pub.R;

public class GuideOneFragment extends BaseGuideFragment {

	@Override
	public int getLayoutId() {
		return R.layout.fragment_guide_one;
	}

	@Override
	public int getRootViewId() {
		return R.id.guide_one_root;
	}

	@Override
	public int[] getChildViewIds() {
		return new int[]{R.id.guide_image, R.id.guide_title};
	}
}
