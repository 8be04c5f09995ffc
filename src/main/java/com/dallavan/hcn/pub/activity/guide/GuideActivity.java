/*
 * Shows a three-page swipeable guide in which the inner views of each page slide at different
 * speeds. On Android 6.0 and later it then opens a consent dialog before asking for runtime
 * permissions. addGuide registers each fragment with the adapter and records its root view id with
 * its child view ids; ParallaxTransformer later looks that record up by the id of the page's first
 * child to decide which views to shift. goIn picks where the user goes next from the "flag" extra
 * read in onCreate. Permission results are passed to PermissionRequest with request code 100, the
 * code named in the @PermissionGranted and @PermissionDenied annotations.
 */
package com.dallavan.hcn.pub.activity.guide;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.app.tanklib.TPreferences;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.MainTabActivity;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.adapter.TouristsAdapter;
import com.dallavan.hcn.pub.util.IsVisitor;
import com.example.annotation.PermissionDenied;
import com.example.annotation.PermissionGranted;

import java.util.HashMap;
import java.util.Map;

import zzj.library.PermissionRequest;

public class GuideActivity extends BaseActivity{
	/**
	 * 视差系数
	 */
	public final float PARALLAX_COEFFICIENT = 1.2f;
	/**
	 * 距离系数
	 */
	public final float DISTANCE_COEFFICIENT = 0.5f;
	
	public ViewPager mPager;
	public TouristsAdapter adapter; 
	/**
	 * Read from the launching intent. goIn treats 1 as "store first=1 and open MainTabActivity"
	 * and 2 as "just close", and does nothing for any other value.
	 */
	public int flag = 1;
	
	/**
	 * Keyed by each guide fragment's root view id and filled only by addGuide; each entry lists
	 * that fragment's child view ids in the order their shift shrinks.
	 */
	public SparseArray<int[]> mLayoutViewIdsMap = new SparseArray<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		// Defaults to 1 when the extra is absent, which gives the MainTabActivity path in goIn.
		flag = getIntent().getIntExtra("flag", 1);
		mPager = (ViewPager) findViewById(R.id.pager);
		adapter = new TouristsAdapter(getSupportFragmentManager());
		addGuide(new GuideOneFragment());
		addGuide(new GuideTwoFragment());
		addGuide(new GuideThreeFragment());
		mPager.setAdapter(adapter);
		mPager.setOffscreenPageLimit(1);
		// Passing true draws pages in reverse order; the pager calls the transformer for each
		// attached page as it scrolls.
		mPager.setPageTransformer(true, new ParallaxTransformer(PARALLAX_COEFFICIENT, DISTANCE_COEFFICIENT));
		
		// Runtime permissions exist only from Android 6.0 (M), so older devices never see the
		// consent dialog.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			showPermissionRequest();
		}
	}

	/**
	 * The map entry is what lets the transformer find this page's views. A second fragment with
	 * the same root view id overwrites the first entry, because SparseArray.put replaces existing
	 * keys.
	 */
	private void addGuide(BaseGuideFragment fragment) {
		adapter.addItem(fragment);
		mLayoutViewIdsMap.put(fragment.getRootViewId(), fragment.getChildViewIds());
	}
	
	class ParallaxTransformer implements ViewPager.PageTransformer {
		float parallaxCoefficient;
		float distanceCoefficient;
		
		public ParallaxTransformer(float parallaxCoefficient, float distanceCoefficient) {
			this.parallaxCoefficient = parallaxCoefficient;
			this.distanceCoefficient = distanceCoefficient;
		}
		
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public void transformPage(View page, float position) {
			// Worked example with a 1000px page, the coefficients 1.2 and 0.5, and position 0.5:
			// the first listed view moves 600px, the second 300px and the third 150px, so deeper
			// layers lag behind.
			float distance = page.getWidth() * parallaxCoefficient;
			ViewGroup pageViewWrapper = (ViewGroup) page;
			View rootView = pageViewWrapper.getChildAt(0);
			// The page's first child must be the fragment's registered root view; a page whose
			// root id is not a key gets no parallax shift at all.
			int[] layer = mLayoutViewIdsMap.get(rootView.getId());
			if (layer == null || layer.length <= 0) return;
			for (int id : layer) {
				View view = page.findViewById(id);
				if(view != null) {
					view.setTranslationX(distance * position);
				}
				// The distance shrinks even when a view is missing, so each id keeps the factor
				// that belongs to its slot in the list.
				distance *= distanceCoefficient;
			}
		}
	}
	
	@Override
	public void findView() {
		
	}
	
	public void goIn(){
		if (flag == 1) {
			TPreferences.getInstance().setStringData("first", "1");
			Intent intent = new Intent(this, MainTabActivity.class);
			startActivity(intent);
			finish();
		} else if (flag == 2) {
			finish();
		}
	}

	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public GuidePageChangeListener() {
			super();
		};

		int mPageWidth;
		int mTotalScrollWidth;
		ArgbEvaluator mColorEvaluator;

		@Override
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
	//校验权限 start
		public View.OnClickListener isVisitorOnclick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The switch reads the view id from the tag rather than from getId, so each dialog
				// button needs its id stored as an Integer tag; a null tag would make this
				// unboxing throw.
				int resid = (int) v.getTag();
				switch (resid) {
				case R.id.tv_cancel:
					isVisitor.dimissDialog();
					break;
				case R.id.tv_confirm:
					isVisitor.dimissDialog();
					// Request code 100 ties the outcome to the permissiongranted and
					// permissiondenied methods below.
					PermissionRequest.requestPermissions(GuideActivity.this,100,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE,Manifest.permission.CAMERA,
							Manifest.permission.CALL_PHONE,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO);
					break;
				default:
					break;
				}
			}
		};

		@Override
		public void loginDiglog(Intent intent) {

		}

		/**
		 * Each key joins a numeric view id with that view's name, for example "<id>:tv_title", and
		 * maps it to the text shown there. The dialog instance is kept in isVisitor so that
		 * isVisitorOnclick can dismiss it.
		 */
		public void showPermissionRequest() {
			Map<String, String> mapP=new HashMap<>();

			mapP.put(R.id.tv_cancel+":tv_cancel", "取消");
			mapP.put(R.id.tv_confirm+":tv_confirm", "确定");
			mapP.put(R.id.tv_title+":tv_title", "温馨提示");
			mapP.put(R.id.tv_content+":tv_content", "\""+getAppName()+"\"需要使用以下相关权限，您是否同意？您也可以在\"设置>\"应用>\"权限\"中配置权限。");
			isVisitor = IsVisitor.getIsVisitroInstance();
			isVisitor.initDialog(baseContext, R.layout.layout_goto_login_dialog, mapP, isVisitorOnclick);
			isVisitor.showDialog();
		}
		// 同意权限申请
		@PermissionGranted(100)
		public void permissiongranted() {

		}

		// 拒绝权限申请
		@PermissionDenied(100)
		public void permissiondenied() {
		}
		/**
		 * Results are handed to PermissionRequest before the superclass sees them; per the
		 * existing note, annotation-based requests depend on this call.
		 */
		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			// 在Activity中使用申请注解，这里必须调用。
			PermissionRequest.onRequestPermissionsResult(this,requestCode, permissions, grantResults);
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	//校验权限 end
}
