/*
 * Detail screen for one family member, whose FamilyVo arrives as the intent extra "vo". It shows
 * the avatar, name, formatted ID number and relation, plus a grid of feature entries filtered by
 * the member's age. A health-card row appears only after a card number has been fetched. onCreate
 * binds views, then initData reads the member, registers the broadcast receiver and starts
 * GetCardTask, and setInfo fills the header and rebuilds the grid. Add or edit broadcasts start
 * GetInfoTask, which reloads the family list, replaces vo with the entry that has the same mpiId
 * and calls setInfo again. AppApplication.selectFamilyVo is kept equal to vo each time.
 */
package com.dallavan.hcn.pub.activity.my.family;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tanklib.bitmap.view.RoundImageView;
import com.app.tanklib.model.ResultModel;
import com.app.tanklib.util.StringUtil;
import com.app.tanklib.view.BsoftActionBar;
import com.app.tanklib.view.LinearLineWrapLayout;
import com.dallavan.hcn.pub.AppApplication;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.app.appoint.area.AppointByHosActivity;
import com.dallavan.hcn.pub.activity.app.payment.PMPayTypeActivity;
import com.dallavan.hcn.pub.activity.app.report.ReportActivity;
import com.dallavan.hcn.pub.activity.app.sign.SignTakeNumberActivity;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.activity.my.card.CardCodeDialog;
import com.dallavan.hcn.pub.activity.my.card.MyCardsActivity;
import com.dallavan.hcn.pub.api.HttpApi;
import com.dallavan.hcn.pub.cache.ModelCache;
import com.dallavan.hcn.pub.model.IndexVo;
import com.dallavan.hcn.pub.model.ModuleVo;
import com.dallavan.hcn.pub.model.my.FamilyVo;
import com.dallavan.hcn.pub.util.BitmapUtil;
import com.dallavan.hcn.pub.util.CommonUtil;
import com.dallavan.hcn.pub.util.DateUtil;
import com.dallavan.hcn.pub.util.GenerateBarcodes;
import com.dallavan.hcn.pub.util.LocalDataUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyFamilyDetailActivity extends BaseActivity implements View.OnClickListener{
	private RoundImageView iv_header;
	private TextView tv_name, tv_idcard,tv_relation;
	private LinearLayout ll_health_card;
 	private LinearLineWrapLayout appLayout;
	private List<View> moduleView = new ArrayList<View>();
	private FamilyVo vo;
	private GetInfoTask getInfoTask;
	RelativeLayout rl_info;
	/**
	 * Null until GetCardTask succeeds with a non-empty number. onClick can only use it after
	 * setCardInfo, which requires that non-empty value.
	 */
	public String healthCard;
	private int position;
	/**
	 * Acts only on the add and edit actions. The activate action is also registered in initData,
	 * but it reaches this method and falls through without doing anything.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
 			if("com.dallavan.mhealthp.my.family.add".equals(intent.getAction())
					|| "com.dallavan.mhealthp.my.family.edit".equals(intent.getAction())){
 				getInfoTask = new GetInfoTask();
 				getInfoTask.execute();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfamily_detail);
 		// findView must come first, because initData hides ll_health_card and setInfo fills the
 		// views that findView binds.
 		findView();
		initData();
		setInfo();
	}

	@Override
	public void findView() {
		findActionBar();
		actionBar.setTitle("家庭成员");
		actionBar.setBackAction(new BsoftActionBar.Action() {
			@Override
			public void performAction(View view) {
				back();
			}

			public int getDrawable() {
				return R.drawable.btn_back;
			}
		});
		iv_header = (RoundImageView) findViewById(R.id.iv_header);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_idcard = (TextView) findViewById(R.id.tv_idcard);
		tv_relation = (TextView) findViewById(R.id.tv_relation);
 		appLayout = (LinearLineWrapLayout) findViewById(R.id.appLayout);
 		rl_info=(RelativeLayout) findViewById(R.id.rl_info);
 		ll_health_card = (LinearLayout) findViewById(R.id.ll_health_card);
	}

	private GetCardTask getCardTask;
	private void initData(){
		vo = (FamilyVo) getIntent().getSerializableExtra("vo");
		// Publishes the member to the global selectFamilyVo; setInfo assigns it again, so it
		// follows vo after each GetInfoTask refresh.
		AppApplication.selectFamilyVo = vo;
		position=getIntent().getIntExtra("position", 0);
 		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.dallavan.mhealthp.my.family.add");
		intentFilter.addAction("com.dallavan.mhealthp.my.family.edit");
		intentFilter.addAction("com.dallavan.mhealthp.my.family.activate");
 		registerReceiver(broadcastReceiver, intentFilter);
 		// The card row stays hidden unless GetCardTask returns a non-empty number.
 		ll_health_card.setVisibility(View.GONE);
 		
 		getCardTask = new GetCardTask();
		getCardTask.execute();
	}
	
	public void setInfo(){
		AppApplication.selectFamilyVo = vo;
		// avatar holds a relative path joined to the base URL, for example "a.jpg" becomes base
		// URL + "upload/a.jpg". With no avatar, the placeholder image is used.
		if(!StringUtil.isEmpty(vo.avatar)){
			BitmapUtil.showNetWorkImage(baseContext, iv_header, HttpApi.getBaseUrl() + "upload/"+vo.avatar,R.drawable.avatar_none);
		}else{
			iv_header.setImageResource(R.drawable.avatar_none);
		}
		tv_name.setText(vo.personName);
		if(vo.certificate!=null)
			tv_idcard.setText(CommonUtil.getCardStr(vo.certificate.certificateNo));
		// INVISIBLE rather than GONE keeps the badge's space in the layout. Relation "0" gets the
		// green badge and any other value the orange one.
		if(StringUtil.isEmpty(vo.relation)){
 			tv_relation.setVisibility(View.INVISIBLE);
		}else{
			tv_relation.setVisibility(View.VISIBLE);
			tv_relation.setText(ModelCache.getInstance().getRelationName(vo.relation));
			if("0".equals(vo.relation))
				tv_relation.setBackgroundResource(R.drawable.myfamily_green_corners);
			else
				tv_relation.setBackgroundResource(R.drawable.myfamily_orange_corners);
		}
		
		rl_info.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent it=new Intent(baseContext,MyFamilyEditActivity.class);
				it.putExtra("vo", vo);
				startActivity(it);
			}});
		initModule();
	}
	
	/**
	 * Clears both moduleView and appLayout first, so each setInfo call after a refresh rebuilds
	 * the grid instead of appending duplicates. The module list is loaded from local data once and
	 * cached globally; if it is still null, the grid stays empty. Only items whose
	 * properties.familyParentId is "familyMain" get an entry.
	 */
	public void initModule(){
		moduleView.clear();
		appLayout.removeAllViews();
		if(AppApplication.moduleVoList == null){
			AppApplication.moduleVoList = LocalDataUtil.getInstance().getModuleVoList();
		}
 		if(AppApplication.moduleVoList != null){
			List<ModuleVo> entries = AppApplication.moduleVoList;
 			for(int i = 0;i<entries.size();i++){
				ModuleVo moduleVo = entries.get(i);
				List<IndexVo> indexVoList = moduleVo.items;
 				for(int j =0;j<indexVoList.size();j++){
					// This local vo is the IndexVo and hides the FamilyVo field of the same name
					// for the rest of the loop body.
					IndexVo vo = indexVoList.get(j);
 					if(vo != null){
						if(vo.properties != null && "familyMain".equals(vo.properties.familyParentId)){
							setItemView(vo);
						}
					}
				}
			}			
		}
		for(int i = 0;i<moduleView.size();i++){
			appLayout.addView(moduleView.get(i));
		}
	}
	
	/**
	 * Maps the item id to an icon and a target screen; ids not listed here add nothing. Each cell
	 * is a third of the screen width, so a 1080-pixel screen gives 360-pixel cells, three per row.
	 * Age is computed from the member's dob: a 10-year-old gets the report entry (age 14 or under)
	 * but not the vaccine entry (age 6 or under).
	 */
	public void setItemView(final IndexVo indexVo){
		View v = new View(baseContext);
		int laywidth = AppApplication.getWidthPixels()/3;
		if(indexVo.id.equals("cardManager")){
			Intent intent = new Intent(baseContext,MyCardsActivity.class);
			// The card-management screen receives the member under the key "familyVo".
			intent.putExtra("familyVo", vo);
			v = createAppView(indexVo,R.drawable.icon_home_card,intent, laywidth);
			moduleView.add(v);
		}else if(indexVo.id.equals("regPrepare")){	//预约挂号
			final Intent intent = new Intent(baseContext, AppointByHosActivity.class);
			v = createAppView(indexVo,R.drawable.icon_home2,intent, laywidth);
			moduleView.add(v);
		}else if(indexVo.id.equals("signIn")){	//签到取号
			 
			v = createAppView(indexVo,R.drawable.icon_home3,new Intent(baseContext,SignTakeNumberActivity.class), laywidth);
			moduleView.add(v);
		}else if(indexVo.id.equals("payment")){	//在线支付
			v = createAppView(indexVo,R.drawable.icon_home5,new Intent(baseContext,PMPayTypeActivity.class), laywidth);
			moduleView.add(v);
		}else if(indexVo.id.equals("reportQuery")){	// 检验检查
			if(vo != null && DateUtil.getAge(vo.dob) <= 14){//14岁以下
				v = createAppView(indexVo,R.drawable.icon_home6,new Intent(baseContext,ReportActivity.class), laywidth);
				moduleView.add(v);
			}
		}else if(indexVo.id.equals("vaccinePlan")){
			if(vo!=null && DateUtil.getAge(vo.dob)<=6){
				// The vaccine screen receives the member's name and birth date instead of the
				// whole FamilyVo.
				Intent intent = new Intent(baseContext,VaccineActivity.class);
				intent.putExtra("realname", vo.personName);
				intent.putExtra("birthdate", vo.dob);
				v = createAppView(indexVo,R.drawable.icon_home_vaccine,intent, laywidth);//疫苗预约
				moduleView.add(v);
			}
		}
	}
	
	/**
	 * Inflates one grid cell at the given width, with the item's name and icon. A click logs the
	 * analytics event "fam" + id (for example "famsignIn"), puts AppApplication.isArea under
	 * "type" and starts the stored Intent. The same Intent object is reused on every click, so its
	 * extras are overwritten each time. A null intent shows an "in development" toast instead.
	 */
	private View createAppView(final IndexVo indexVo,int icon,final Intent intent, int laywidth){
 		View v = LayoutInflater.from(baseContext).inflate(R.layout.home_app, null);
		v.setLayoutParams(new LinearLayout.LayoutParams(laywidth, LinearLayout.LayoutParams.WRAP_CONTENT));
 		TextView indexText = (TextView) v.findViewById(R.id.indexText);
		indexText.setText(indexVo.name);
		TextView tv_auth = (TextView) v.findViewById(R.id.tv_auth);
 		ImageView iv = (ImageView) v.findViewById(R.id.index);
		iv.setImageResource(icon);
		addClickEffect(v).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) { 
					if(intent != null){
						MobclickAgent.onEvent(baseContext, "fam"+indexVo.id);
						intent.putExtra("type", AppApplication.isArea);//区域化区分
						startActivity(intent);
					}else{
						Toast.makeText(baseContext, "开发中...", Toast.LENGTH_SHORT).show();
					}
			}
		});
		return v;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Setting the field to null makes a repeated call skip unregisterReceiver, which throws
		// for a receiver that is no longer registered.
		if(broadcastReceiver != null){
			unregisterReceiver(broadcastReceiver);
			broadcastReceiver = null;
		}
	}

 	/**
 	 * Fetches the whole family list and takes the first entry whose mpiId matches the current
 	 * member. If nothing matches, the screen is left as it is. A non-success status shows the
 	 * server's toast; a null result is ignored.
 	 */
 	class GetInfoTask extends AsyncTask<Void, Object, ResultModel<ArrayList<FamilyVo>>>{
 		public GetInfoTask(){
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ResultModel<ArrayList<FamilyVo>> doInBackground(Void...arg0) {
			List<Object> parameters = new ArrayList<Object>();
			parameters.add(false);
			ResultModel<ArrayList<FamilyVo>> resultModel = HttpApi.parserArray(FamilyVo.class, "*.jsonRequest", "hcn.person", "getFamilyMemberList", parameters);
 			return resultModel;
		}
		
		@Override
		protected void onPostExecute(ResultModel<ArrayList<FamilyVo>> result) { 
			if(result != null){
				if(result.statue == 1){
 					if(result.list != null){
 						for(int i = 0;i<result.list.size();i++){
 							if(result.list.get(i).mpiId.equals(vo.mpiId)){
 								vo = result.list.get(i);
 								setInfo();
 								break;
 							}
 						}
					}
				}else{
					result.showToast(baseContext);
				}
			}
		}
	}

	/**
	 * 获取健康卡号
	 */
	class GetCardTask extends AsyncTask<Void, Object, ResultModel<String>> {

		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog();
		}

		protected ResultModel<String> doInBackground(Void...arg0) {
			ArrayList<Object> parm = new ArrayList<Object>();
			parm.add(vo.mpiId);
			ResultModel<String> requestResult = HttpApi.parserData(FamilyVo.class, "*.jsonRequest", "hcn.person", "getHealthCardNo", parm);
			return requestResult;
		}

		protected void onPostExecute(ResultModel<String> result) {
			// The dialog is closed before the result is checked, so it is dismissed on every
			// outcome, including a null result.
			closeLoadingDialog();
			if (result != null) {
				if (result.statue == 1) {// 成功
					if (result.data != null) {
						healthCard = result.data;
						if(!healthCard.equals("")){
							setCardInfo();
						}
					}
				} else {
					result.showToast(baseContext);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Builds a 1000 by 200 barcode and a 2D code from the card number and shows both in
			// CardCodeDialog.
			case R.id.ll_health_card:
				if(!"".equals(healthCard)){
					CardCodeDialog dialog = new CardCodeDialog(this,healthCard,GenerateBarcodes.creatBarcode(baseContext,healthCard, 1000, 200,false),GenerateBarcodes.Create2DCode(healthCard),null);
					dialog.show();
				}
				
				break;
		}
	}
	/**
	 * The click listener is attached only here, so the card row becomes clickable only once a
	 * number exists.
	 */
	public void setCardInfo(){
		ll_health_card.setVisibility(View.VISIBLE);
		ll_health_card.setOnClickListener(MyFamilyDetailActivity.this);
	}
	 
	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onPageStart("MyFamilyDetailActivity");
		MobclickAgent.onResume(baseContext);
	}
 	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPageEnd("MyFamilyDetailActivity");
		MobclickAgent.onPause(baseContext);
	}
 }
