/*
 * Last guide page. Besides naming its layout, root, image and title layers, it wires guide_enter
 * once the view exists, so a tap calls goIn on the host.
 */
package com.dallavan.hcn.pub.activity.guide;

import android.os.Bundle;
import android.view.View;

import com.dallavan.hcn.pub.R;

public class GuideThreeFragment extends BaseGuideFragment {

	@Override
	public int getLayoutId() {
		return R.layout.fragment_guide_three;
	}

	@Override
	public int getRootViewId() {
		return R.id.guide_three_root;
	}

	@Override
	public int[] getChildViewIds() {
		return new int[]{R.id.guide_image, R.id.guide_title};
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The cast requires the host to be a GuideActivity; any other host throws
		// ClassCastException.
		view.findViewById(R.id.guide_enter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((GuideActivity) getActivity()).goIn();
			}
		});
	}
}
