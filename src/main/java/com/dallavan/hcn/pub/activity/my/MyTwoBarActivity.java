/*
 * Shows the user's invite code, how many people it has brought in, and a QR code for a download
 * link that carries the invite code and, when known, the user's mpiId. onCreate binds the views,
 * and initData then starts MyTwoBarAsyncTask to ask the server for the invite count. On success
 * the task fetches the avatar through showBarcode, and getBarcodeContent builds the QR image from
 * the link together with that bitmap or a default avatar. Nothing loads when
 * AppApplication.propertiesVo is null.
 */
package com.dallavan.hcn.pub.activity.my;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.tanklib.model.NullModel;
import com.app.tanklib.model.ResultModel;
import com.app.tanklib.util.AsyncTaskUtil;
import com.app.tanklib.util.StringUtil;
import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.AppApplication;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.api.HttpApi;
import com.dallavan.hcn.pub.util.BitmapUtil;
import com.dallavan.hcn.pub.util.GenerateBarcodes;

import java.util.ArrayList;
import java.util.List;

public class MyTwoBarActivity extends BaseActivity {
	
	private ImageView iv_twobar_pic;
	private TextView tv_twobar_num;
	private TextView tv_twobar_man;
	
	/**
	 * Held in a field so that onDestroy can cancel it.
	 */
	private MyTwoBarAsyncTask myTwoBarAsyncTask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mytwobar);
		findView();
		initID();
		initData();
	}
	@Override
	public void findView() {
		findActionBar();
		actionBar.setTitle("我的二维码");
		actionBar.setBackAction(new BsoftActionBar.Action() {
			
			@Override
			public void performAction(View view) {
				back();
			}
			
			@Override
			public int getDrawable() {
				return R.drawable.btn_back;
			}
		});
	}
	private void initID(){
		iv_twobar_pic=(ImageView) findViewById(R.id.iv_twobar_pic);
		tv_twobar_num=(TextView) findViewById(R.id.tv_twobar_num);
		tv_twobar_man=(TextView) findViewById(R.id.tv_twobar_man);
	}
	private void initData(){
		// Without propertiesVo there is no invite code, so neither the code text nor the count
		// request is set up.
		if(AppApplication.propertiesVo != null){
			tv_twobar_num.setText(AppApplication.propertiesVo.inviteCode);
			
			myTwoBarAsyncTask = new MyTwoBarAsyncTask();
			myTwoBarAsyncTask.execute();
		}
	}
	/**
	 * Downloads the avatar off the main thread and hands the result to getBarcodeContent on the
	 * main thread. A null download result is replaced there with the default avatar.
	 */
	public void showBarcode(String barcode){
		new AsyncTask<String, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(String... params) {
				return BitmapUtil.getRemoteBitmap(params[0]);
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				getBarcodeContent(bitmap);
			}
		}.execute(barcode);
	}
	private void getBarcodeContent(Bitmap bitmap){
		// The mpiId is appended only when the user has one; otherwise the link ends with an empty
		// "mpiId=" parameter.
		String url="http://203.0.113.10:9081/hcn-web/appDownload.html?invitationcode="+AppApplication.propertiesVo.inviteCode+"&type=jmQRCode&qrVersion=1.0&mpiId=";
		if (AppApplication.userInfoVo!=null && !StringUtil.isEmpty(AppApplication.userInfoVo.mpiId))
			url += AppApplication.userInfoVo.mpiId;
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.avatar_none);
		}
		// Makes the image view square by setting its height to its current width; the QR image is
		// then generated at width by width.
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) iv_twobar_pic.getLayoutParams();
		params.height=iv_twobar_pic.getWidth();
		iv_twobar_pic.setLayoutParams(params);
		iv_twobar_pic.setImageBitmap(GenerateBarcodes.createQRImage(url,iv_twobar_pic.getWidth(), iv_twobar_pic.getWidth(), bitmap));
		// The source bitmap is recycled once the QR image has been built from it, so it must not
		// be drawn again afterwards.
		bitmap.recycle();
	}
	
	class MyTwoBarAsyncTask extends AsyncTask<Void, Void, ResultModel<NullModel>>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog();
		}

		@Override
		protected ResultModel<NullModel> doInBackground(Void... params) {
			List<Object> paramList = new ArrayList<>();
			paramList.add(AppApplication.propertiesVo.inviteCode);
			// Calls getCountByRequestPCode on hcn.userService with the invite code as its only
			// argument; onPostExecute shows result.data as the count.
			ResultModel<NullModel>model = HttpApi.parserData(NullModel.class, "*.jsonRequest", "hcn.userService", "getCountByRequestPCode", paramList);
			return model;
		}

		@Override
		protected void onPostExecute(ResultModel<NullModel> result) {
			super.onPostExecute(result);
			// Only statue 1 fills the count and the QR code. Any other result, including null,
			// leaves both empty but still closes the loading dialog.
			if(result != null && result.statue == 1 ){
				tv_twobar_man.setText("我成功邀请了"+result.data+"人");
				if(AppApplication.userInfoVo != null){
					// The avatar is fetched from the "upload/" path under the API base URL, using
					// the stored avatar value as the file name.
					showBarcode(HttpApi.getBaseUrl() + "upload/" + AppApplication.userInfoVo.avatar);
				}else{
					getBarcodeContent(BitmapFactory.decodeResource(getResources(), R.drawable.avatar_none));
				}
			}
			closeLoadingDialog();
		}
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		AsyncTaskUtil.cancelTask(myTwoBarAsyncTask);
	}
}
