/*
 * Shows a video package's detail page and lets the user place an order for it. The package id,
 * service id and area code come from the launching intent and go to
 * NeedWebModel.getMenuDetailInfoById. When the callback posts message 1, initMainFace fills
 * prices, the team list, the specification preview and the product spinner, then calls
 * initListener and initPlayer. The form is checked by checkEmptyInfo, copied into
 * submitOrderInfoBean and sent by submitOrderInfo2Server, which opens the unpaid order screen on
 * success. isStartPlay decides whether lifecycle, configuration and back events reach the player.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.superplayer.library.SuperPlayer;
import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.addresspicker.picker.AddressPicker;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.MineOrderDetail.UnPayOrderDetailActivity;
import com.elsator.yunpaiyunxiu.bean.download.NeedFragmentMenuDetailPageItemBean;
import com.elsator.yunpaiyunxiu.bean.submit.NeedFragmentProductOrderRequestInfoBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.NeedWebModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.task.AddressInitTask;
import com.elsator.yunpaiyunxiu.utils.CacheUtils;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.utils.PhoneFormatCheckUtils;
import com.elsator.yunpaiyunxiu.view.ModifiedListView;

import java.util.List;

import org.json.JSONObject;

/**
 * The base class provides inflater, context, the image loader fields, screenName and the dialog
 * and top-bar helpers; initView and initData are its hooks.
 */
public class NeedMenuProductVideoDetailActivity extends BaseActivity {
	/**
	 * Holds the most recent request: first the page fetch, then the order submission replaces it;
	 * onDestroy cancels whichever is still pending.
	 */
	private Request<JSONObject> pageJsonRequest;

	private ScrollView svMainface;
	private SuperPlayer spVideoPlayer;
	/**
	 * Set once, on the first play tap, and never reset. It chooses play versus playSwitch and
	 * keeps lifecycle calls away from a player that has not started.
	 */
	private boolean isStartPlay = false;// 是否已开始播放视频
	private ImageView ivCoverImage;// 视频封面
	private ImageView ivStartPlay;// 播放按钮

	private LinearLayout ll_center_layout;

	private TextView tvMenuName;
	private TextView tvMenuPrice;
	private TextView tvMenuOldPrice;

	private CheckBox cbTeamListFoldUnfold;
	private ModifiedListView lvTeamList;// 分组列表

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

	private ModifiedListView lvMenuSpecifications;// 套餐列表
	private TextView tvNoMenuSpecifications;

	private LinearLayout ll_bottom_layout;
	private Spinner spProductList;// 商品列表
	/**
	 * Built over service_commodity, so a spinner position is also an index into that list in
	 * onItemSelected.
	 */
	private ArrayAdapter<NeedFragmentMenuDetailPageItemBean.ServingCommodiy> dropDownAdapter;
	private EditText edtProductNumber;// 拍摄款数
	private EditText edtLinkman;// 联系人
	private EditText edtPhoneNumber;// 手机号码
	private EditText edtBookRemark;// 留言

	private TextView tvSubmitOrder;
	private TextView tvShootArea;

	private NeedFragmentMenuDetailPageItemBean pageItemBean;
	public List<NeedFragmentMenuDetailPageItemBean.ServingPackageBean> serving_package;
	public List<NeedFragmentMenuDetailPageItemBean.ServingCommodiy> service_commodity;
	/**
	 * Supplies the three fixed preview slots; every further specification row lives in
	 * menuSpecificationOtherList and is shown by the collapsible list.
	 */
	public NeedFragmentMenuDetailPageItemBean.MenuSpecificationTripleItemBean menuSpecificationFirstItem;
	public List<NeedFragmentMenuDetailPageItemBean.MenuSpecificationTripleItemBean> menuSpecificationOtherList;

	// 我要拍服务数据bean
	private NeedFragmentProductOrderRequestInfoBean submitOrderInfoBean;

	/**
	 * These three values come from intent extras, with the ids defaulting to -1 when missing, and
	 * are sent unchanged to the detail request.
	 */
	private String str_address_code;
	private int i_package_video_id;
	private int i_service_id;

	/**
	 * Network callbacks post here instead of touching views, so the page is built on the thread
	 * that created this Handler. Message 1 means data arrived: build the page, then hide the
	 * dialog. Message 2 covers a null result or an error and only hides the dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				initMainFace();
				hidLoadingDialog();
				break;
			case 2:
				hidLoadingDialog();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View initView() {
		View view = inflater.inflate(R.layout.activity_need_menu_product_video_detail, null);
		svMainface = (ScrollView) view.findViewById(R.id.sv_need_menu_video_deatil_mainface);
		spVideoPlayer = (SuperPlayer) view.findViewById(R.id.sp_video_player_player);
		ivCoverImage = (ImageView) view.findViewById(R.id.iv_video_player_cover_image);
		ivStartPlay = (ImageView) view.findViewById(R.id.iv_video_player_startplay);

		ll_center_layout = (LinearLayout) view.findViewById(R.id.ll_need_menu_detail_order_center);

		tvMenuName = (TextView) view.findViewById(R.id.tv_need_menu_detail_menu_name);
		tvMenuPrice = (TextView) view.findViewById(R.id.tv_need_menu_detail_menu_price);
		tvMenuOldPrice = (TextView) view.findViewById(R.id.tv_need_menu_detail_menu_old_price);

		cbTeamListFoldUnfold = (CheckBox) view.findViewById(R.id.cb_need_menu_detail_team_list_fold_unfold);
		lvTeamList = (ModifiedListView) view.findViewById(R.id.lv_need_menu_detail_team_list);

		cbMenuSpecificationsFoldUnfold = (CheckBox) view.findViewById(R.id.cb_need_menu_detail_menu_specifications_fold_unfold);
		llMenuSpecificationsItemViewMain = (LinearLayout) view.findViewById(R.id.ll_need_menu_detail_menu_specifications_first);
		rlMenuSpecificationsItemView1 = (RelativeLayout) view.findViewById(R.id.rl_need_menu_detail_menu_specifications_item_view_1);
		ivMenuSpecificationsItemView1Icon = (ImageView) view.findViewById(R.id.iv_need_menu_detail_menu_specifications_item_view_1_icon);
		tvMenuSpecificationsItemView1Title = (TextView) view.findViewById(R.id.tv_need_menu_detail_menu_specifications_item_view_1_title);
		rlMenuSpecificationsItemView2 = (RelativeLayout) view.findViewById(R.id.rl_need_menu_detail_menu_specifications_item_view_2);
		ivMenuSpecificationsItemView2Icon = (ImageView) view.findViewById(R.id.iv_need_menu_detail_menu_specifications_item_view_2_icon);
		tvMenuSpecificationsItemView2Title = (TextView) view.findViewById(R.id.tv_need_menu_detail_menu_specifications_item_view_2_title);
		rlMenuSpecificationsItemView3 = (RelativeLayout) view.findViewById(R.id.rl_need_menu_detail_menu_specifications_item_view_3);
		ivMenuSpecificationsItemView3Icon = (ImageView) view.findViewById(R.id.iv_need_menu_detail_menu_specifications_item_view_3_icon);
		tvMenuSpecificationsItemView3Title = (TextView) view.findViewById(R.id.tv_need_menu_detail_menu_specifications_item_view_3_title);
		lvMenuSpecifications = (ModifiedListView) view.findViewById(R.id.lv_need_menu_detail_menu_specifications);
		tvNoMenuSpecifications = (TextView) view.findViewById(R.id.tv_need_menu_detail_no_menu_specifications);

		ll_bottom_layout = (LinearLayout) view.findViewById(R.id.ll_need_menu_detail_product_bottom_layout);
		spProductList = (Spinner) view.findViewById(R.id.sp_need_menu_detail_product_list);
		edtProductNumber = (EditText) view.findViewById(R.id.edt_need_menu_detail_product_number);
		edtLinkman = (EditText) view.findViewById(R.id.edt_need_menu_detail_linkman);
		edtPhoneNumber = (EditText) view.findViewById(R.id.edt_need_menu_detail_phone_number);
		edtBookRemark = (EditText) view.findViewById(R.id.edt_need_menu_detail_book_remark);
		tvSubmitOrder = (TextView) view.findViewById(R.id.tv_need_menu_detail_submit_order);

		tvShootArea = (TextView) view.findViewById(R.id.tv_need_menu_detail_shoot_area);
		return view;
	}

	@Override
	public void initData() {
		screenName = "我要拍商品订单视频套餐详情页";
		Intent intent = getIntent();
		// A missing extra yields -1, which is still sent to the server as is.
		i_package_video_id = intent.getIntExtra("package_video_id", -1);
		i_service_id = intent.getIntExtra("service_id", -1);
		str_address_code = intent.getStringExtra("address_code");
		submitOrderInfoBean = new NeedFragmentProductOrderRequestInfoBean();
		// The fetch starts last, after submitOrderInfoBean exists, because a tap on submit can
		// only occur once the load succeeds.
		getDataFromNet();
	}

	private void getDataFromNet() {
		// When offline only a message is shown: no loading dialog appears and no request is made,
		// so the page stays empty.
		if (!CommonUtils.checkNetState(context)) {
			CommonUtils.showMsg(context, "网络未连接，请核对后重试");
		} else {
			showLoadingDialog(null);
			RequestCallBackHandler requestHandler = new RequestCallBackHandler() {

				@Override
				public void onSuccess(Object object) {
					// On a null result the bean fields stay unset and initMainFace never runs, so
					// the listeners are never attached and the buttons do nothing.
					if (null != object) {
						pageItemBean = (NeedFragmentMenuDetailPageItemBean) object;
						service_commodity = pageItemBean.service_commodity;
						serving_package = pageItemBean.serving_package;
						menuSpecificationFirstItem = pageItemBean.menuSpecificationFirstItem;
						menuSpecificationOtherList = pageItemBean.menuSpecificationOtherList;
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(2);
					}
				}

				@Override
				public void onError(String reason) {
					// The dialog is dismissed through the handler, while the reason is shown
					// directly from the callback.
					handler.sendEmptyMessage(2);
					CommonUtils.showMsg(context, reason);
				}
			};
			pageJsonRequest = NeedWebModel.get().getMenuDetailInfoById(i_service_id, i_package_video_id, str_address_code, requestHandler);
		}
	}

	/**
	 * Requires pageItemBean to be set; it runs only from message 1, right after the callback
	 * stores the bean and its lists.
	 */
	private void initMainFace() {
		//加载封面图片
		String str_image = pageItemBean.str_package_pic;
		mImageLoader.displayImage(str_image, ivCoverImage, mOptions, mReleaseBitmapUtils);

		tvMenuName.setText(pageItemBean.str_package_name);
		tvMenuPrice.setText("￥" + pageItemBean.str_package_price);
		// setFlags replaces the paint flags instead of adding to them, leaving only strike-through
		// and anti-aliasing.
		tvMenuOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		// The old price shows only when it parses above zero: "199" gives "￥199", while "0" or
		// "0.00" hides the view.
		if (Double.parseDouble(pageItemBean.str_package_original_price) > 0) {
			tvMenuOldPrice.setText("￥" + pageItemBean.str_package_original_price);
		} else {
			tvMenuOldPrice.setVisibility(View.GONE);
		}

		// Both list adapters are the nested classes of NeedMenuTimeVideoDetailActivity, shared
		// with that screen.
		lvTeamList.setAdapter(new NeedMenuTimeVideoDetailActivity.TeamListAdapter(context, serving_package, pageItemBean));
		// The fold toggle is offered only for two or more packages; with zero or one it stays
		// hidden.
		if (serving_package != null && serving_package.size() > 1) {
			cbTeamListFoldUnfold.setVisibility(View.VISIBLE);
		} else {
			cbTeamListFoldUnfold.setVisibility(View.GONE);
		}

		lvMenuSpecifications.setAdapter(new NeedMenuTimeVideoDetailActivity.MenuSpecificationListAdapter(context, menuSpecificationOtherList, mImageLoader, mOptions, mReleaseBitmapUtils));

		// Empty slots become INVISIBLE rather than GONE, so they keep their space. If only
		// itemBean_1 exists, slots 2 and 3 still hold their width and slot 1 stays in place.
		if (menuSpecificationFirstItem != null) {
			if (menuSpecificationFirstItem.itemBean_3 != null) {
				rlMenuSpecificationsItemView3.setVisibility(View.VISIBLE);
				mImageLoader.displayImage(menuSpecificationFirstItem.itemBean_3.str_meal_pic, ivMenuSpecificationsItemView3Icon, mOptions, mReleaseBitmapUtils);
				tvMenuSpecificationsItemView3Title.setText(menuSpecificationFirstItem.itemBean_3.str_meal_name);
			} else {
				rlMenuSpecificationsItemView3.setVisibility(View.INVISIBLE);
			}

			if (menuSpecificationFirstItem.itemBean_2 != null) {
				rlMenuSpecificationsItemView2.setVisibility(View.VISIBLE);
				mImageLoader.displayImage(menuSpecificationFirstItem.itemBean_2.str_meal_pic, ivMenuSpecificationsItemView2Icon, mOptions, mReleaseBitmapUtils);
				tvMenuSpecificationsItemView2Title.setText(menuSpecificationFirstItem.itemBean_2.str_meal_name);
			} else {
				rlMenuSpecificationsItemView2.setVisibility(View.INVISIBLE);
			}

			if (menuSpecificationFirstItem.itemBean_1 != null) {
				rlMenuSpecificationsItemView1.setVisibility(View.VISIBLE);
				mImageLoader.displayImage(menuSpecificationFirstItem.itemBean_1.str_meal_pic, ivMenuSpecificationsItemView1Icon, mOptions, mReleaseBitmapUtils);
				tvMenuSpecificationsItemView1Title.setText(menuSpecificationFirstItem.itemBean_1.str_meal_name);
			} else {
				rlMenuSpecificationsItemView1.setVisibility(View.INVISIBLE);
			}

			// The toggle appears only when there are rows beyond the preview row.
			if (menuSpecificationOtherList != null && menuSpecificationOtherList.size() > 0) {
				cbMenuSpecificationsFoldUnfold.setVisibility(View.VISIBLE);
			} else {
				cbMenuSpecificationsFoldUnfold.setVisibility(View.GONE);
			}
		} else {
			// Without a first item the placeholder text replaces the preview row and the toggle.
			tvNoMenuSpecifications.setVisibility(View.VISIBLE);
			llMenuSpecificationsItemViewMain.setVisibility(View.GONE);
			cbMenuSpecificationsFoldUnfold.setVisibility(View.GONE);
		}

		// simple_spinner_item labels each entry with the element's toString.
		dropDownAdapter = new ArrayAdapter<NeedFragmentMenuDetailPageItemBean.ServingCommodiy>(this, android.R.layout.simple_spinner_item, service_commodity);
		dropDownAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spProductList.setAdapter(dropDownAdapter);

		setTitle(pageItemBean.str_package_name);
		tvShootArea.setText(pageItemBean.str_area_info);
		// Listeners and player are set up only here, after data has loaded, because they read
		// pageItemBean and service_commodity.
		initListener();
		initPlayer();
	}

	private void initPlayer() {
		// The callbacks are registered as one builder chain, which ends by setting the player
		// title from the package name.
		spVideoPlayer.setNetChangeListener(true).setOnNetChangeListener(new OnNetChangeListener()).onPrepared(new SuperPlayer.OnPreparedListener() {
			@Override
			public void onPrepared() {
				//视频加载完成的时候回调这里
			}
		}).onComplete(new Runnable() {
			@Override
			public void run() {
				//视频播放完成
				context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				ivCoverImage.setVisibility(View.VISIBLE);
				ivStartPlay.setVisibility(View.VISIBLE);

				CommonUtils.showMsg(context, "视频播放完了");
			}
		}).onInfo(new SuperPlayer.OnInfoListener() {
			@Override
			public void onInfo(int what, int extra) {
			}
		}).onError(new SuperPlayer.OnErrorListener() {
			@Override
			public void onError(int what, int extra) {
				CommonUtils.showMsg(context, "视频播放失败");
			}
		}).setTitle(pageItemBean.str_package_name);

		spVideoPlayer.setScaleType("fitXY");
		// Width is passed as 0 and height as the player's current measured height.
		spVideoPlayer.setPlayerWH(0, spVideoPlayer.getMeasuredHeight());

		//以下是有关屏幕切换的
		spVideoPlayer.setOnScreenOrientationChangeListener(new SuperPlayer.OnScreenOrientationChangeListener() {
			@Override
			public void onVerticalOrientation() {
				showTopBar();
				ll_center_layout.setVisibility(View.VISIBLE);
				ll_bottom_layout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onHorizontalOrientation() {
				hidTopBar();
				ll_center_layout.setVisibility(View.GONE);
				ll_bottom_layout.setVisibility(View.GONE);
			}
		});

	}

	private void initListener() {
		MainOnClickListener mainOnClickListener = new MainOnClickListener();
		ivStartPlay.setOnClickListener(mainOnClickListener);
		tvSubmitOrder.setOnClickListener(mainOnClickListener);
		tvShootArea.setOnClickListener(mainOnClickListener);

		spProductList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// pos indexes service_commodity, the same list backing the adapter. A spinner with
				// items normally reports its initial selection, so the first commodity's id is
				// usually set before the user picks one.
				NeedFragmentMenuDetailPageItemBean.ServingCommodiy servingCommodiy = service_commodity.get(pos);
				submitOrderInfoBean.i_service_commodity_id = servingCommodiy.i_service_commodity_id;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		cbTeamListFoldUnfold.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked shows the list and unchecked hides it; the other toggle below uses the
				// same rule.
				int i = isChecked ? View.VISIBLE : View.GONE;
				lvTeamList.setVisibility(i);
			}
		});

		cbMenuSpecificationsFoldUnfold.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				int i = isChecked ? View.VISIBLE : View.GONE;
				lvMenuSpecifications.setVisibility(i);
			}
		});

	}

	/**
	 * One listener serves the area label, the submit button and the play button, dispatching on
	 * view id.
	 */
	private class MainOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.tv_need_menu_detail_shoot_area:
				// The label is split on single spaces: "P C" gives province P, city C and the
				// county default "请选择", while "P C X" also supplies county X. These values
				// preselect the picker.
				String[] curAddressList = tvShootArea.getText().toString().split(" ");
				String str_province = curAddressList[0];
				String str_city = curAddressList[1];
				String ctr_county = "请选择";

				if (curAddressList.length == 3) {
					ctr_county = curAddressList[2];
				}
				AddressInitTask task = new AddressInitTask(context);
				task.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {

					@Override
					public void onAddressPicked(String province, String city, String county, int provinceZipCode, int cityZipCode, int countyZipCode) {
						// A zip code of 0 means no choice at that level; province and city are
						// required, county is optional.
						if (provinceZipCode == 0) {
							CommonUtils.showMsg(context, "请选择省份");
						} else if (cityZipCode == 0) {
							CommonUtils.showMsg(context, "请选择城市");
						} else {
							// For example 11, 1101 and 0 give "11_1101_0". It is cached under
							// "address_cache", which submit reads back. The local shadows the
							// field, so the field keeps the intent value.
							String str_address_code = provinceZipCode + "_" + cityZipCode + "_" + countyZipCode;
							CacheUtils.putString("address_cache", str_address_code);

							StringBuilder strBuilder = new StringBuilder();
							strBuilder.append(province + " " + city);
							// The county is added only when chosen, keeping the label in the two-
							// or three-word form that the split above expects.
							if (countyZipCode != 0) {
								strBuilder.append(" " + county);
							}
							tvShootArea.setText(strBuilder.toString());
						}

					}
				});
				task.execute(str_province, str_city, ctr_county);

				break;
			case R.id.tv_need_menu_detail_submit_order:
				// 拍摄款数、联系人、联系方式 是必填项
				if (checkEmptyInfo()) {
					submitOrderInfoBean.i_service_id = pageItemBean.i_service_id;//服务类型id
					submitOrderInfoBean.i_package_days = Integer.parseInt(edtProductNumber.getText().toString());//拍摄款数
					// i_service_commodity_id服务商品id 在spProductList的OnItemSelectedListener中赋值
					submitOrderInfoBean.i_package_video_id = pageItemBean.i_package_video_id;//商品套餐id
					// The area is read from the picker cache, not from the label text or from
					// str_address_code.
					submitOrderInfoBean.str_areainfo = CacheUtils.getString("address_cache");//地区信息
					submitOrderInfoBean.str_order_contacts = edtLinkman.getText().toString();//联系人
					submitOrderInfoBean.str_order_phone = edtPhoneNumber.getText().toString();//联系电话
					submitOrderInfoBean.str_order_remark = edtBookRemark.getText().toString();//留言

					// 向服务器提交订单
					submitOrderInfo2Server();
				}
				break;
			case R.id.iv_video_player_startplay:
				// 开始播放视频
				ivCoverImage.setVisibility(View.GONE);
				ivStartPlay.setVisibility(View.GONE);
				if (!isStartPlay) {
					spVideoPlayer.play(pageItemBean.str_package_video);
					isStartPlay = true;
				} else {
					spVideoPlayer.playSwitch(pageItemBean.str_package_video);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Each network state only shows a message; playback itself is left to the player.
	 */
	private class OnNetChangeListener implements SuperPlayer.OnNetChangeListener {
		@Override
		public void onWifi() {
			CommonUtils.showMsg(context, "正在使用wifi播放视频");
		}

		@Override
		public void onMobile() {
			CommonUtils.showMsg(context, "正在使用移动数据播放视频");
		}

		@Override
		public void onDisConnect() {
			CommonUtils.showMsg(context, "网络已断开");
		}

		@Override
		public void onNoAvailable() {
			CommonUtils.showMsg(context, "网络不可用");
		}
	}

	/**
	 * Network is checked before login. When not logged in, the login screen opens and nothing is
	 * submitted, so the user must tap submit again. Callbacks switch to the UI thread before
	 * touching the dialog or starting activities.
	 */
	private void submitOrderInfo2Server() {
		if (!CommonUtils.checkNetState(context)) {
			CommonUtils.showMsg(context, "网络未连接，请核对后重试");
		} else if (!BaseWebService.checkLogin()) {
			context.startActivity(new Intent(context, LoginActivity.class));
		} else {
			showLoadingDialog("订单提交中...");
			pageJsonRequest = NeedWebModel.get().submitProductMenuOrder(submitOrderInfoBean, new RequestCallBackHandler() {

				@Override
				public void onSuccess(final Object object) {
					// Any non-empty result string counts as the order id and is passed as
					// "order_id_demand". This activity is not finished, so back returns to it.
					if (object != null && !TextUtils.isEmpty(object.toString())) {
						context.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								hidLoadingDialog();
								Intent intent = new Intent(context, UnPayOrderDetailActivity.class);
								intent.putExtra("order_id_demand", object.toString());
								context.startActivity(intent);
							}

						});
					} else {
						context.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								hidLoadingDialog();
								CommonUtils.showMsg(context, "订单提交失败，请重试");
							}

						});
					}
				}

				@Override
				public void onError(final String reason) {

					// The server's reason text is shown to the user after the dialog is hidden.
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
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, so only one message appears. With
	 * an empty contact and a bad phone, only "请填联系人" is shown. The remark is read but never
	 * checked, so it is optional.
	 */
	private boolean checkEmptyInfo() {
		boolean flag = true;
		String msg = "";

		String productNumber = edtProductNumber.getText().toString();
		String linkMan = edtLinkman.getText().toString();
		String phoneNumber = edtPhoneNumber.getText().toString();
		edtBookRemark.getText().toString();

		if (TextUtils.isEmpty(productNumber)) {
			flag = false;
			msg = "请填写拍摄款数";
		} else if (!CommonUtils.isPositiveInt(productNumber)) {
			flag = false;
			msg = "请填写正确的拍摄款数";
		} else if (TextUtils.isEmpty(linkMan)) {
			flag = false;
			msg = "请填联系人";
		} else if (TextUtils.isEmpty(phoneNumber)) {
			flag = false;
			msg = "请填联系方式";
		} else if (!PhoneFormatCheckUtils.isPhoneLegal(phoneNumber)) {
			flag = false;
			msg = "请填正确的联系方式";
		}

		if (!flag) {
			CommonUtils.showMsg(context, msg);
		}

		return flag;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pause, resume and configuration changes reach the player only after playback has
		// started.
		if (isStartPlay && spVideoPlayer != null) {
			spVideoPlayer.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isStartPlay && spVideoPlayer != null) {
			spVideoPlayer.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		// The player is released first, then any unfinished request is cancelled, and super runs
		// last.
		if (isStartPlay && spVideoPlayer != null) {
			spVideoPlayer.onDestroy();
		}
		// Only a request that has neither finished nor been cancelled is cancelled.
		if (pageJsonRequest != null && !pageJsonRequest.isFinished() && !pageJsonRequest.isCanceled()) {
			pageJsonRequest.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (isStartPlay && spVideoPlayer != null) {
			spVideoPlayer.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onBackPressed() {
		// When the player has started and its onBackPressed returns true, the press counts as
		// handled and the activity stays; otherwise normal back handling runs.
		if (!isStartPlay || spVideoPlayer == null || !spVideoPlayer.onBackPressed()) {
			super.onBackPressed();
		}
	}

}
