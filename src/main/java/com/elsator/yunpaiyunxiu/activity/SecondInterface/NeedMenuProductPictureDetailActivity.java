/*
 * Shows the detail page of a photo-shoot package and takes an order for it. initData reads the ids
 * from the launching Intent and starts a network fetch. The fetch callback copies the result into
 * fields and posts message 1 to the handler, which fills the banner, prices, team list,
 * specification rows and product spinner on the handler's thread. Listeners are attached only
 * after that, so the area picker and the submit button do nothing until the page data has arrived.
 * Submitting validates the form, fills submitOrderInfoBean and posts it, then opens the
 * unpaid-order screen with the returned order id.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.foamtrace.photopicker.intent.PhotoPreviewIntent;
import com.foamtrace.photopicker.widget.ParallaxViewPager;
import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.addresspicker.picker.AddressPicker;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.MineOrderDetail.UnPayOrderDetailActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.NeedMenuTimeVideoDetailActivity.MenuSpecificationListAdapter;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.NeedMenuTimeVideoDetailActivity.TeamListAdapter;
import com.elsator.yunpaiyunxiu.bean.download.NeedFragmentMenuDetailPageItemBean;
import com.elsator.yunpaiyunxiu.bean.download.NeedFragmentMenuDetailPageItemBean.MenuSpecificationTripleItemBean;
import com.elsator.yunpaiyunxiu.bean.download.NeedFragmentMenuDetailPageItemBean.ServingCommodiy;
import com.elsator.yunpaiyunxiu.bean.submit.NeedFragmentProductOrderRequestInfoBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.NeedWebModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.task.AddressInitTask;
import com.elsator.yunpaiyunxiu.utils.CacheUtils;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.utils.DetailBannerUtil;
import com.elsator.yunpaiyunxiu.utils.DetailBannerUtil.OnBannerItemClickListener;
import com.elsator.yunpaiyunxiu.utils.DetailBannerUtil.OnBannerPageChangeListener;
import com.elsator.yunpaiyunxiu.utils.PhoneFormatCheckUtils;
import com.elsator.yunpaiyunxiu.view.ModifiedListView;

import java.util.List;

import org.json.JSONObject;

/**
 * Detail activity for a picture package; BaseActivity supplies inflater, context, the loading
 * dialog and the image loader fields used here.
 */
public class NeedMenuProductPictureDetailActivity extends BaseActivity {
	/**
	 * Whole response of the detail request; stays null until the first successful fetch, and
	 * initMainFace and the submit path read it without a null check.
	 */
	private NeedFragmentMenuDetailPageItemBean pageItemBean;
	//page parameters------------------------------------
	private int i_package_video_id;
	private int i_service_id;
	/**
	 * Area code from the Intent, sent with the detail request; choosing a new area later stores
	 * the code in the cache, not in this field.
	 */
	private String str_address_code;
	//page data-------------------------------------------------
	public List<String> package_picture_array;
	public List<NeedFragmentMenuDetailPageItemBean.ServingCommodiy> service_commodity;
	public List<NeedFragmentMenuDetailPageItemBean.ServingPackageBean> serving_package;
	public MenuSpecificationTripleItemBean menuSpecificationFirstItem;
	public List<MenuSpecificationTripleItemBean> menuSpecificationOtherList;
	//--------------------------------------------------
	private ParallaxViewPager vp_top_main;
	private LinearLayout ll_top_indicator_dots;
	private LinearLayout ll_center_layout;
	private TextView tvMenuName;
	private TextView tvMenuPrice;
	private TextView tvMenuOldPrice;
	private CheckBox cbTeamListFoldUnfold;
	private ModifiedListView lvTeamList;
	private CheckBox cbMenuSpecificationsFoldUnfold;
	private LinearLayout llMenuSpecificationsItemViewMain;
	private RelativeLayout rlMenuSpecificationsItemView1;
	private ImageView ivMenuSpecificationsItemView1Icon;
	private TextView tvMenuSpecificationsItemView1Title;
	private RelativeLayout rlMenuSpecificationsItemView2;
	private ImageView ivMenuSpecificationsItemView2Icon;
	private TextView tvMenuSpecificationsItemView2Title;
	private RelativeLayout rlMenuSpecificationsItemView3;
	private ImageView ivMenuSpecificationsItemView3Icon;
	private TextView tvMenuSpecificationsItemView3Title;
	private ModifiedListView lvMenuSpecifications;
	private TextView tvNoMenuSpecifications;
	private LinearLayout ll_bottom_layout;
	private Spinner spProductList;
	private EditText edtProductNumber;
	private EditText edtLinkman;
	private EditText edtPhoneNumber;
	private EditText edtBookRemark;
	private TextView tvSubmitOrder;
	private TextView tvShootArea;
	//--------------------------------------------------
	private DetailBannerUtil bannerUtil;
	/**
	 * Holds the most recent request, detail or submit, so onDestroy can cancel it; each new
	 * request replaces the previous reference.
	 */
	private Request<JSONObject> pageJsonRequest;
	
	/**
	 * Order being built: the spinner sets the commodity id on selection, and the submit click
	 * fills the remaining fields.
	 */
	private NeedFragmentProductOrderRequestInfoBean submitOrderInfoBean;
	private ArrayAdapter<ServingCommodiy> dropDownAdapter;
	//--------------------------------------------------
	private Handler handler = new Handler(){

        @Override
        public void handleMessage( Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Success path: the fields were set before the message was sent, so initMainFace
                // can read them.
                case 1://刷新界面中间主要部分
                	hidLoadingDialog();
                	initMainFace();
                    break;
                // Failure path only closes the dialog; the error text is shown by onError itself.
                case 2://获取数据失败操作
                	hidLoadingDialog();
                	break;
            }
        }
    };
	@Override
	public View initView() {
		// Inflates the page layout with a null parent and looks up every view once; the fields set
		// here are used by initMainFace and the listeners.
		View view = inflater.inflate(R.layout.activity_need_menu_product_picture_detail, null);
		//banner区域
		vp_top_main = (ParallaxViewPager) view.findViewById(R.id.vp_need_menu_picture_detail_topimage);
		ll_top_indicator_dots = (LinearLayout)view.findViewById(R.id.ll_need_menu_picture_detail_topimage_indicator_dots);
		//============================================================
		ll_center_layout = (LinearLayout)view.findViewById(R.id.ll_need_menu_detail_order_center);
		//菜单名及价格相关
		tvMenuName = (TextView)view.findViewById(R.id.tv_need_menu_detail_menu_name);
		tvMenuPrice = (TextView)view.findViewById(R.id.tv_need_menu_detail_menu_price);
		tvMenuOldPrice = (TextView)view.findViewById(R.id.tv_need_menu_detail_menu_old_price);
		//团队阵容相关
		cbTeamListFoldUnfold = (CheckBox)view.findViewById(R.id.cb_need_menu_detail_team_list_fold_unfold);
		lvTeamList = (ModifiedListView)view.findViewById(R.id.lv_need_menu_detail_team_list);
		//菜品规格相关
		cbMenuSpecificationsFoldUnfold = (CheckBox)view.findViewById(R.id.cb_need_menu_detail_menu_specifications_fold_unfold);
		llMenuSpecificationsItemViewMain = (LinearLayout)view.findViewById(R.id.ll_need_menu_detail_menu_specifications_first);
		rlMenuSpecificationsItemView1 = (RelativeLayout)view.findViewById(R.id.rl_need_menu_detail_menu_specifications_item_view_1);
		ivMenuSpecificationsItemView1Icon = (ImageView)view.findViewById(R.id.iv_need_menu_detail_menu_specifications_item_view_1_icon);
		tvMenuSpecificationsItemView1Title = (TextView)view.findViewById(R.id.tv_need_menu_detail_menu_specifications_item_view_1_title);
		rlMenuSpecificationsItemView2 = (RelativeLayout)view.findViewById(R.id.rl_need_menu_detail_menu_specifications_item_view_2);
		ivMenuSpecificationsItemView2Icon = (ImageView)view.findViewById(R.id.iv_need_menu_detail_menu_specifications_item_view_2_icon);
		tvMenuSpecificationsItemView2Title = (TextView)view.findViewById(R.id.tv_need_menu_detail_menu_specifications_item_view_2_title);
		rlMenuSpecificationsItemView3 = (RelativeLayout)view.findViewById(R.id.rl_need_menu_detail_menu_specifications_item_view_3);
		ivMenuSpecificationsItemView3Icon = (ImageView)view.findViewById(R.id.iv_need_menu_detail_menu_specifications_item_view_3_icon);
		tvMenuSpecificationsItemView3Title = (TextView)view.findViewById(R.id.tv_need_menu_detail_menu_specifications_item_view_3_title);
		lvMenuSpecifications = (ModifiedListView)view.findViewById(R.id.lv_need_menu_detail_menu_specifications);
		tvNoMenuSpecifications = (TextView)view.findViewById(R.id.tv_need_menu_detail_no_menu_specifications);
		//============================================================
		ll_bottom_layout = (LinearLayout)view.findViewById(R.id.ll_need_menu_detail_product_bottom_layout);
		spProductList = (Spinner)view.findViewById(R.id.sp_need_menu_detail_product_list);
		edtProductNumber = (EditText)view.findViewById(R.id.edt_need_menu_detail_product_number);
		edtLinkman = (EditText)view.findViewById(R.id.edt_need_menu_detail_linkman);
		edtPhoneNumber = (EditText)view.findViewById(R.id.edt_need_menu_detail_phone_number);
		edtBookRemark = (EditText)view.findViewById(R.id.edt_need_menu_detail_book_remark);
		tvSubmitOrder = (TextView)view.findViewById(R.id.tv_need_menu_detail_submit_order);
		tvShootArea = (TextView)view.findViewById(R.id.tv_need_menu_detail_shoot_area);
		//============================================================
		
	
	return view;
	}

	@Override
	public void initData() {
		screenName = "我要拍商品订单照片套餐详情页";
		Intent intent = getIntent();
		// getIntExtra returns -1 when the extra is missing, and that value is passed unchanged to
		// the detail request.
		i_package_video_id = intent.getIntExtra("package_video_id", -1);
		i_service_id = intent.getIntExtra("service_id", -1);
		str_address_code = intent.getStringExtra("address_code");
		// The order bean is created before any data arrives so the spinner listener can write into
		// it as soon as it is attached.
		submitOrderInfoBean = new NeedFragmentProductOrderRequestInfoBean();
		//获取页面数据
    	getDataFromNet();
	}

	//获取接口数据并解析相关内容
	private void getDataFromNet() {
		// Without a network the method returns before showing the loading dialog, so no dialog is
		// left open and the page stays empty.
		if(!CommonUtils.checkNetState(context)){
			CommonUtils.showMsg(context, "网络未连接，请核对后重试");
			return;
		}
		showLoadingDialog(null);
		RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
			
			@Override
			public void onSuccess(Object object) {
				// A null result sends no message, so initMainFace does not run and the loading
				// dialog is not closed by this path.
				if (object != null) {
					pageItemBean = (NeedFragmentMenuDetailPageItemBean)object;
					//=============================================================
					package_picture_array = pageItemBean.package_picture_array;
					service_commodity = pageItemBean.service_commodity;
					serving_package = pageItemBean.serving_package;
					menuSpecificationFirstItem = pageItemBean.menuSpecificationFirstItem;
					menuSpecificationOtherList = pageItemBean.menuSpecificationOtherList;
					//=============================================================
					handler.sendEmptyMessage(1);
				}
			}
			
			@Override
			public void onError(String reason) {
				handler.sendEmptyMessage(2);
				CommonUtils.showMsg(context, reason);
			}
		};
		// The request returned by the model is stored so onDestroy can cancel it if the activity
		// closes before a reply.
		pageJsonRequest = NeedWebModel.get().getMenuDetailInfoById(i_service_id, i_package_video_id, str_address_code, requestHandler);
		
	}

	//“我要拍”页面初始化
	private void initMainFace(){
		// The banner is built first; it reads package_picture_array.size(), so a null picture list
		// fails here before any text is set.
		initBanner();
		////////////////////////////////////////////////////////////////////////////////
		tvMenuName.setText(pageItemBean.str_package_name);
		tvMenuPrice.setText("￥" + pageItemBean.str_package_price);
		// setFlags replaces all paint flags, so anti-aliasing is set again together with the
		// strike-through.
		tvMenuOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		// Double.parseDouble throws on null or non-numeric text; a price of "0" or below hides the
		// old-price view, while "199.00" shows as "￥199.00".
		if(Double.parseDouble(pageItemBean.str_package_original_price) > 0){
			tvMenuOldPrice.setText("￥" + pageItemBean.str_package_original_price);
		}else {
			tvMenuOldPrice.setVisibility(View.GONE);
		}
		setTitle(pageItemBean.str_package_name);
		//////////////////////////////////////////////////////////////////////////////////
		dropDownAdapter =new ArrayAdapter<ServingCommodiy>(this, android.R.layout.simple_spinner_item, service_commodity);
		dropDownAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spProductList.setAdapter(dropDownAdapter);
		//团队阵容相关
        lvTeamList.setAdapter(new TeamListAdapter(context, serving_package, pageItemBean));
        // The fold toggle appears only with two or more team entries; with zero or one, or a null
        // list, it is hidden.
        if(serving_package != null && serving_package.size() > 1){
        	cbTeamListFoldUnfold.setVisibility(View.VISIBLE);
        }else {
        	cbTeamListFoldUnfold.setVisibility(View.GONE);
        }
        lvMenuSpecifications.setAdapter(new MenuSpecificationListAdapter(context, menuSpecificationOtherList, mImageLoader, mOptions, mReleaseBitmapUtils));
        if(menuSpecificationFirstItem != null){
        	// Each of the three first-row slots is shown when its bean exists; INVISIBLE, not
        	// GONE, keeps the empty slot's space so the others stay in place.
        	if(menuSpecificationFirstItem.itemBean_3 != null){
        		rlMenuSpecificationsItemView3.setVisibility(View.VISIBLE);
        		mImageLoader.displayImage(menuSpecificationFirstItem.itemBean_3.str_meal_pic, ivMenuSpecificationsItemView3Icon, mOptions, mReleaseBitmapUtils);
        		tvMenuSpecificationsItemView3Title.setText(menuSpecificationFirstItem.itemBean_3.str_meal_name);
        	}else {
        		rlMenuSpecificationsItemView3.setVisibility(View.INVISIBLE);
        	}
        	if(menuSpecificationFirstItem.itemBean_2 != null){
        		rlMenuSpecificationsItemView2.setVisibility(View.VISIBLE);
        		mImageLoader.displayImage(menuSpecificationFirstItem.itemBean_2.str_meal_pic, ivMenuSpecificationsItemView2Icon, mOptions, mReleaseBitmapUtils);
        		tvMenuSpecificationsItemView2Title.setText(menuSpecificationFirstItem.itemBean_2.str_meal_name);
        	}else {
        		rlMenuSpecificationsItemView2.setVisibility(View.INVISIBLE);
        	}
        	if(menuSpecificationFirstItem.itemBean_1 != null){
        		rlMenuSpecificationsItemView1.setVisibility(View.VISIBLE);
        		mImageLoader.displayImage(menuSpecificationFirstItem.itemBean_1.str_meal_pic, ivMenuSpecificationsItemView1Icon, mOptions, mReleaseBitmapUtils);
        		tvMenuSpecificationsItemView1Title.setText(menuSpecificationFirstItem.itemBean_1.str_meal_name);
        	}else {
        		rlMenuSpecificationsItemView1.setVisibility(View.INVISIBLE);
        	}
        	// The toggle for the longer specification list is offered only when that list has at
        	// least one entry.
        	if(menuSpecificationOtherList != null && menuSpecificationOtherList.size() > 0){
        		cbMenuSpecificationsFoldUnfold.setVisibility(View.VISIBLE);
        	}else {
        		cbMenuSpecificationsFoldUnfold.setVisibility(View.GONE);
        	}
        }else {
        	// With no first-row item at all, the placeholder text replaces the whole specification
        	// block and its toggle.
        	tvNoMenuSpecifications.setVisibility(View.VISIBLE);
        	llMenuSpecificationsItemViewMain.setVisibility(View.GONE);
        	cbMenuSpecificationsFoldUnfold.setVisibility(View.GONE);
        }
        // The area text is later split on spaces by the area click handler, so its layout is
        // "province city" or "province city county".
        tvShootArea.setText(pageItemBean.str_area_info);
		// Listeners are attached last, after adapters and texts are in place.
		initListener();
	}
	
	//上部banner相关初始化
	private void initBanner(){
		// The banner helper receives the views and the picture list from the response;
		// destroyBanner in onDestroy releases it.
		bannerUtil = new DetailBannerUtil(context, vp_top_main, ll_top_indicator_dots, 8, 4, pageItemBean.package_picture_array);
		bannerUtil.initVps();
		bannerUtil.setOnBannerItemClickListener(new OnBannerItemClickListener() {
			@Override
			public void onItemClick(View view, int flag) {
				// Tapping a banner page opens a read-only preview of all package pictures,
				// starting at the tapped index flag.
				PhotoPreviewIntent intent = new PhotoPreviewIntent(context);
		        intent.setCurrentItem(flag);
		        intent.setReadOnly(true);
		        intent.setPhotoPaths(pageItemBean.package_picture_array);
		        context.startActivity(intent);
			}
		});
		// Final local so the anonymous page listener below can capture the picture count.
		final int count = pageItemBean.package_picture_array.size();
		bannerUtil.setOnBannerPageChangeListener(new OnBannerPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				arg0 = arg0 == 0 ? 1 : arg0;
				if (arg0 == count + 1) {
					arg0 = count;
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}
	
	/**
	 * 预加载图片
	 */
	private void preLoadImages(){
		if(package_picture_array == null){
			return;
		}
		for(int i=1;i<package_picture_array.size();i++){
			mImageLoader.loadImage(package_picture_array.get(i),mOptions,mReleaseBitmapUtils);
		}
	}
	
	private void initListener(){
		MainOnClickListener mainOnClickListener = new MainOnClickListener();
		tvSubmitOrder.setOnClickListener(mainOnClickListener);
		tvShootArea.setOnClickListener(mainOnClickListener);
		spProductList.setOnItemSelectedListener(new OnItemSelectedListener() {

			// Spinner positions index service_commodity directly because the adapter wraps that
			// same list; Spinner also reports its initial selection, so the first commodity is
			// chosen when the user never touches it.
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				ServingCommodiy servingCommodiy = service_commodity.get(pos);
				submitOrderInfoBean.i_service_commodity_id = servingCommodiy.i_service_commodity_id;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		// Checking the box shows the team list and unchecking hides it with GONE, so the layout
		// collapses.
		cbTeamListFoldUnfold.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				int visibility = isChecked ? View.VISIBLE : View.GONE;
				lvTeamList.setVisibility(visibility);
			}
		});
		// Same show and hide rule for the additional specification list.
		cbMenuSpecificationsFoldUnfold.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				int visibility = isChecked ? View.VISIBLE : View.GONE;
				lvMenuSpecifications.setVisibility(visibility);
			}
		});
	}

	
	/**
	 * One listener serves both the area text and the submit button, dispatching on the view id.
	 */
	private class MainOnClickListener implements OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.tv_need_menu_detail_shoot_area:
				String strAreaInfo = tvShootArea.getText().toString();
				// Splits the current area text; it needs at least two space-separated parts, since
				// index 1 is read unconditionally.
				String[] curAddressList = strAreaInfo.split(" ");
				String str_province = curAddressList[0];
				String str_city = curAddressList[1];
				// Default county label when the text holds only province and city, e.g. "A B"
				// gives county "请选择", while "A B C" gives "C".
				String ctr_county = "请选择";
				if(curAddressList.length == 3){
					ctr_county = curAddressList[2];
				}
				AddressInitTask task = new AddressInitTask(context);
				task.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
					@Override
					public void onAddressPicked(String province, String city, String county,
												int provinceZipCode, int cityZipCode, int countyZipCode) {
						// A zero code means that level was not picked; province is checked before
						// city, so only one message appears.
						if(provinceZipCode == 0){
							CommonUtils.showMsg(context, "请选择省份");
						}else if (cityZipCode == 0) {
							CommonUtils.showMsg(context, "请选择城市");
						}else {
							// This local shadows the field of the same name. Codes 11, 1101 and 0
							// give "11_1101_0"; the string is cached and read back on submit as
							// str_areainfo.
							String str_address_code = provinceZipCode + "_" + cityZipCode + "_" + countyZipCode;
			        		CacheUtils.putString("address_cache", str_address_code);
			        		StringBuilder strBuilder = new StringBuilder();
			        		strBuilder.append(province + " " + city);
			        		// The county is appended only when its code is non-zero, so the text
			        		// keeps the two- or three-part form that the split above expects.
			        		if(countyZipCode != 0){
								strBuilder.append(" " + county);
			        		}
							tvShootArea.setText(strBuilder.toString());
							
						}
					}
				});
				// The task is started with the current names so the picker can open on the current
				// selection.
				task.execute(str_province, str_city, ctr_county);
				break;
			case R.id.tv_need_menu_detail_submit_order:
				// The bean is filled only after validation passes, so a rejected form leaves its
				// previous values unchanged.
				if(checkEmptyInfo()){
					// Ids come from the fetched page data, not from the Intent extras stored in
					// the fields.
					submitOrderInfoBean.i_service_id = pageItemBean.i_service_id;
					// The count text was checked with CommonUtils.isPositiveInt in checkEmptyInfo
					// before it is parsed here.
					submitOrderInfoBean.i_package_days = Integer.parseInt(edtProductNumber.getText().toString());
					submitOrderInfoBean.i_package_video_id = pageItemBean.i_package_video_id;
					// The area comes from the cache written by the area picker, not from the text
					// view.
					submitOrderInfoBean.str_areainfo = CacheUtils.getString("address_cache");
					submitOrderInfoBean.str_order_contacts = edtLinkman.getText().toString();
					submitOrderInfoBean.str_order_phone = edtPhoneNumber.getText().toString();
					submitOrderInfoBean.str_order_remark = edtBookRemark.getText().toString();
					submitOrderInfo2Server();
				}
				break;
			default:
				break;
			}
		}
	}
	
	private void submitOrderInfo2Server() {
		// Network and login are checked before the dialog opens; without a login the user is sent
		// to LoginActivity and the order is not retried afterwards.
		if(!CommonUtils.checkNetState(context)){
			CommonUtils.showMsg(context, "网络未连接，请核对后重试");
			return;
		}
		if(!BaseWebService.checkLogin()){
			context.startActivity(new Intent(context, LoginActivity.class));
			return;
		}
		showLoadingDialog("订单提交中...");
		// Replaces pageJsonRequest with the submit request, so onDestroy cancels this one if it is
		// still pending.
		pageJsonRequest = NeedWebModel.get().submitProductMenuOrder(submitOrderInfoBean, new RequestCallBackHandler() {
			
			@Override
			public void onSuccess(final Object object) {
				// Both callbacks switch to the UI thread with runOnUiThread before closing the
				// dialog or starting an activity.
				context.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						hidLoadingDialog();
						// A non-empty result is treated as the new order id and passed as
						// "order_id_demand"; a null or empty result shows the failure message.
						if(object != null && !TextUtils.isEmpty(object.toString())){
							Intent intent = new Intent(context, UnPayOrderDetailActivity.class);
							intent.putExtra("order_id_demand", object.toString());
							context.startActivity(intent);
						} else {
							CommonUtils.showMsg(context, "订单提交失败，请重试");
						}
					}
				});
				
			}
			
			@Override
			public void onError(final String reason) {
				context.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						hidLoadingDialog();
						CommonUtils.showMsg(context, reason);
					}
				});
			}
		});
		
	}
	
	/**
	 * Checks the fields in a fixed order through an else-if chain, so only the first problem is
	 * reported: count, then its format, contact name, phone, then phone format.
	 */
	private boolean checkEmptyInfo() {
		boolean flag = true;
		String msg = "";
		String productNumber = edtProductNumber.getText().toString();
		String linkMan = edtLinkman.getText().toString();
		String phoneNumber = edtPhoneNumber.getText().toString();
		String strRemark = edtBookRemark.getText().toString();
		
		if(TextUtils.isEmpty(productNumber)){
			flag = false;
			msg = "请填写拍摄款数";
		}else if ( !CommonUtils.isPositiveInt(productNumber) ) {
			flag = false;
			msg = "请填写正确的拍摄款数";
		}else if (TextUtils.isEmpty(linkMan)) {
			flag = false;
			msg = "请填联系人";
		}else if (TextUtils.isEmpty(phoneNumber)) {
			flag = false;
			msg = "请填联系方式";
		}else if (!PhoneFormatCheckUtils.isPhoneLegal(phoneNumber)) {
			flag = false;
			msg = "请填正确的联系方式";
		}
		// One message is shown for the failed check, and false keeps the caller from building and
		// sending the order.
		if(!flag){
			CommonUtils.showMsg(context, msg);
		}
		return flag;
	}
	
	@Override
	protected void onDestroy() {
		// bannerUtil is null when the data never arrived, since only initBanner creates it.
		if(bannerUtil != null){
			bannerUtil.destroyBanner();
		}
		// Clears Glide's in-memory cache when the page closes.
		Glide.get(context).clearMemory();
		// Cancels only a request still in flight, so a finished or already cancelled one is left
		// alone; this runs before super.onDestroy().
		if(pageJsonRequest != null && !pageJsonRequest.isFinished() && !pageJsonRequest.isCanceled() ){
			pageJsonRequest.cancel();
		}
		super.onDestroy();
	}

}
