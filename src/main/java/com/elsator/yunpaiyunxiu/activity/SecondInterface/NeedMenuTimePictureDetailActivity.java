/*
 * Shows a timed photo package's detail page and turns it into an order. initData reads the service
 * id, package id and area code from the Intent and starts the detail request. On success the
 * callback stores the result in pageItemBean and posts message 1 to the handler, which hides the
 * loading dialog and builds the page in initMainFace; listeners are attached only at the end of
 * that build. Picking a shoot area writes an area code to the cache under "address_cache", and
 * submitting validates the contact fields, copies them and the cached code into the order bean,
 * then sends the order and opens the unpaid order page with the returned id. pageJsonRequest holds
 * whichever request started last, and onDestroy cancels it if it is still running.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.elsator.yunpaiyunxiu.bean.download.NeedFragmentMenuDetailPageItemBean;
import com.elsator.yunpaiyunxiu.bean.submit.NeedFragmentTimeOrderRequestInfoBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.NeedWebModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.task.AddressInitTask;
import com.elsator.yunpaiyunxiu.utils.CacheUtils;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.utils.DetailBannerUtil;
import com.elsator.yunpaiyunxiu.utils.PhoneFormatCheckUtils;
import com.elsator.yunpaiyunxiu.view.ModifiedListView;

import java.util.List;

import org.json.JSONObject;

public class NeedMenuTimePictureDetailActivity extends BaseActivity {

	/**
	 * Filled from Intent extras, with -1 when an extra is missing; together with str_address_code
	 * they key the detail request, while the submitted order takes its ids from pageItemBean
	 * instead.
	 */
	private int i_service_id, i_package_video_id;
	private String str_address_code;
	/**
	 * Created once in initData and refilled on every submit tap, so each attempt overwrites the
	 * previous attempt's fields.
	 */
	private NeedFragmentTimeOrderRequestInfoBean submitOrderInfoBean;

	private ParallaxViewPager          vp_top_main;
	private LinearLayout               ll_top_indicator_dots;
	private LinearLayout               ll_center_layout;
	private TextView                   tvMenuName;
	private TextView                   tvMenuPrice;
	private TextView                   tvMenuOldPrice;
	private CheckBox                   cbTeamListFoldUnfold;
	private ModifiedListView           lvTeamList;
	private CheckBox                   cbMenuSpecificationsFoldUnfold;
	private LinearLayout               llMenuSpecificationsItemViewMain;
	private RelativeLayout             rlMenuSpecificationsItemView1, rlMenuSpecificationsItemView2,
		rlMenuSpecificationsItemView3;
	private ImageView                  ivMenuSpecificationsItemView1Icon, ivMenuSpecificationsItemView2Icon,
		ivMenuSpecificationsItemView3Icon;
	private TextView                   tvMenuSpecificationsItemView1Title, tvMenuSpecificationsItemView2Title,
		tvMenuSpecificationsItemView3Title;
	private ModifiedListView           lvMenuSpecifications;
	private TextView                   tvNoMenuSpecifications;
	private LinearLayout               llBottomLayout;
	private EditText                   edtLinkman, edtPhoneNumber, edtBookRemark;
	private TextView                   tvSubmitOrder;
	private TextView                   tvShootArea;
	/**
	 * Null until the detail request succeeds; initMainFace and the submit click read it, which
	 * works because the listeners are only attached after it is set.
	 */
	private NeedFragmentMenuDetailPageItemBean pageItemBean;
	private DetailBannerUtil           bannerUtil;
	/**
	 * preLoadImages reads this field; the banner and photo preview read
	 * pageItemBean.package_picture_array instead.
	 */
	public  List<String>               package_picture_array;
	/**
	 * These four lists are copied from pageItemBean in the success callback;
	 * menuSpecificationFirstItem fills the three fixed slots and menuSpecificationOtherList feeds
	 * the foldable list below them.
	 */
	public  List<NeedFragmentMenuDetailPageItemBean.ServingCommodiy> service_commodity;
	public  List<NeedFragmentMenuDetailPageItemBean.ServingPackageBean>   serving_package;
	public  NeedFragmentMenuDetailPageItemBean.MenuSpecificationTripleItemBean              menuSpecificationFirstItem;
	public  List<NeedFragmentMenuDetailPageItemBean.MenuSpecificationTripleItemBean>        menuSpecificationOtherList;

	@Override
	public View initView() {
		View view = inflater.inflate(R.layout.activity_need_menu_time_picture_detail, null);
		vp_top_main = (ParallaxViewPager) view.findViewById(R.id.vp_need_menu_picture_detail_topimage);
		ll_top_indicator_dots = (LinearLayout) view
			.findViewById(R.id.ll_need_menu_picture_detail_topimage_indicator_dots);
		ll_center_layout = (LinearLayout) view.findViewById(R.id.ll_need_menu_detail_order_center);
		tvMenuName = (TextView) view.findViewById(R.id.tv_need_menu_detail_menu_name);
		tvMenuPrice = (TextView) view.findViewById(R.id.tv_need_menu_detail_menu_price);
		tvMenuOldPrice = (TextView) view.findViewById(R.id.tv_need_menu_detail_menu_old_price);
		cbTeamListFoldUnfold = (CheckBox) view.findViewById(R.id.cb_need_menu_detail_team_list_fold_unfold);
		lvTeamList = (ModifiedListView) view.findViewById(R.id.lv_need_menu_detail_team_list);
		cbMenuSpecificationsFoldUnfold = (CheckBox) view
			.findViewById(R.id.cb_need_menu_detail_menu_specifications_fold_unfold);
		llMenuSpecificationsItemViewMain = (LinearLayout) view
			.findViewById(R.id.ll_need_menu_detail_menu_specifications_first);
		rlMenuSpecificationsItemView1 = (RelativeLayout) view
			.findViewById(R.id.rl_need_menu_detail_menu_specifications_item_view_1);
		ivMenuSpecificationsItemView1Icon = (ImageView) view
			.findViewById(R.id.iv_need_menu_detail_menu_specifications_item_view_1_icon);
		tvMenuSpecificationsItemView1Title = (TextView) view
			.findViewById(R.id.tv_need_menu_detail_menu_specifications_item_view_1_title);
		rlMenuSpecificationsItemView2 = (RelativeLayout) view
			.findViewById(R.id.rl_need_menu_detail_menu_specifications_item_view_2);
		ivMenuSpecificationsItemView2Icon = (ImageView) view
			.findViewById(R.id.iv_need_menu_detail_menu_specifications_item_view_2_icon);
		tvMenuSpecificationsItemView2Title = (TextView) view
			.findViewById(R.id.tv_need_menu_detail_menu_specifications_item_view_2_title);
		rlMenuSpecificationsItemView3 = (RelativeLayout) view
			.findViewById(R.id.rl_need_menu_detail_menu_specifications_item_view_3);
		ivMenuSpecificationsItemView3Icon = (ImageView) view
			.findViewById(R.id.iv_need_menu_detail_menu_specifications_item_view_3_icon);
		tvMenuSpecificationsItemView3Title = (TextView) view
			.findViewById(R.id.tv_need_menu_detail_menu_specifications_item_view_3_title);
		lvMenuSpecifications = (ModifiedListView) view
			.findViewById(R.id.lv_need_menu_detail_menu_specifications);
		tvNoMenuSpecifications = (TextView) view.findViewById(R.id.tv_need_menu_detail_no_menu_specifications);
		llBottomLayout = (LinearLayout) view.findViewById(R.id.ll_need_menu_detail_time_bottom_layout);
		edtLinkman = (EditText) view.findViewById(R.id.edt_need_menu_detail_linkman);
		edtPhoneNumber = (EditText) view.findViewById(R.id.edt_need_menu_detail_phone_number);
		edtBookRemark = (EditText) view.findViewById(R.id.edt_need_menu_detail_book_remark);
		tvSubmitOrder = (TextView) view.findViewById(R.id.tv_need_menu_detail_submit_order);
		tvShootArea = (TextView) view.findViewById(R.id.tv_need_menu_detail_shoot_area);

		return view;
	}

	@Override
	public void initData() {
		super.initData();
		screenName = "我要拍计时订单照片套餐详情页";
		Intent intent = getIntent();
		// A missing extra yields -1, which is passed to the request unchanged.
		i_package_video_id = intent.getIntExtra("package_video_id", -1);
		i_service_id = intent.getIntExtra("service_id", -1);
		str_address_code = intent.getStringExtra("address_code");
		submitOrderInfoBean = new NeedFragmentTimeOrderRequestInfoBean();
		getDataFromNet();
	}

	/**
	 * Shared by the detail load and the order submit, so a later submit replaces the reference and
	 * onDestroy can only cancel the newer one.
	 */
	private Request<JSONObject> pageJsonRequest;

	private void getDataFromNet() {
		// With no network the method returns before the loading dialog appears, and nothing in
		// this class retries the load.
		if (!CommonUtils.checkNetState(context)) {
			CommonUtils.showMsg(context, "网络未连接，请核对后重试");
			return;
		}
		showLoadingDialog(null);
		// onSuccess treats a null result as a failure; both failure paths send message 2, which
		// only hides the dialog, so the page stays unfilled.
		RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
			@Override
			public void onSuccess(Object object) {
				if (object != null) {
					pageItemBean = (NeedFragmentMenuDetailPageItemBean) object;
					service_commodity = pageItemBean.service_commodity;
					serving_package = pageItemBean.serving_package;
					menuSpecificationFirstItem = pageItemBean.menuSpecificationFirstItem;
					menuSpecificationOtherList = pageItemBean.menuSpecificationOtherList;
					// The page is built through the handler rather than here, so view updates run
					// on the handler's thread.
					handler.sendEmptyMessage(1);
				} else
					handler.sendEmptyMessage(2);
			}

			@Override
			public void onError(String reason) {
				handler.sendEmptyMessage(2);
				CommonUtils.showMsg(context, reason);
			}
		};
		pageJsonRequest = NeedWebModel.get().getMenuDetailInfoById(i_service_id, i_package_video_id,
			str_address_code, requestHandler);
	}

	private void initMainFace() {
		initBanner();
		tvMenuName.setText(pageItemBean.str_package_name);
		tvMenuPrice.setText("￥" + pageItemBean.str_package_price);
		// setFlags replaces the paint's flags, so anti-aliasing is passed again alongside the
		// strike-through.
		tvMenuOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		// The original price string must parse as a number; "0" or "0.00" hides the old price,
		// while "199" shows "￥199" with the strike-through set just above.
		if (Double.parseDouble(pageItemBean.str_package_original_price) > 0)
			tvMenuOldPrice.setText("￥" + pageItemBean.str_package_original_price);
		else
			tvMenuOldPrice.setVisibility(View.GONE);

		// Reuses the adapter classes nested in NeedMenuTimeVideoDetailActivity for both lists on
		// this page.
		lvTeamList.setAdapter(new NeedMenuTimeVideoDetailActivity.TeamListAdapter(context, serving_package,
			pageItemBean));
		// The fold toggle appears only with two or more packages; with none or one it is hidden.
		if (serving_package == null || serving_package.size() <= 1)
			cbTeamListFoldUnfold.setVisibility(View.GONE);
		else
			cbTeamListFoldUnfold.setVisibility(View.VISIBLE);

		lvMenuSpecifications.setAdapter(new NeedMenuTimeVideoDetailActivity.MenuSpecificationListAdapter(context,
			menuSpecificationOtherList, mImageLoader, mOptions, mReleaseBitmapUtils));
		// The three fixed slots are filled independently; a missing item makes its slot INVISIBLE
		// rather than GONE, so the slots that remain keep their positions.
		if (menuSpecificationFirstItem != null) {
			if (menuSpecificationFirstItem.itemBean_3 != null) {
				rlMenuSpecificationsItemView3.setVisibility(View.VISIBLE);
				mImageLoader.displayImage(menuSpecificationFirstItem.itemBean_3.str_meal_pic,
					ivMenuSpecificationsItemView3Icon, mOptions, mReleaseBitmapUtils);
				tvMenuSpecificationsItemView3Title.setText(menuSpecificationFirstItem.itemBean_3.str_meal_name);
			} else
				rlMenuSpecificationsItemView3.setVisibility(View.INVISIBLE);

			if (menuSpecificationFirstItem.itemBean_2 != null) {
				rlMenuSpecificationsItemView2.setVisibility(View.VISIBLE);
				mImageLoader.displayImage(menuSpecificationFirstItem.itemBean_2.str_meal_pic,
					ivMenuSpecificationsItemView2Icon, mOptions, mReleaseBitmapUtils);
				tvMenuSpecificationsItemView2Title.setText(menuSpecificationFirstItem.itemBean_2.str_meal_name);
			} else
				rlMenuSpecificationsItemView2.setVisibility(View.INVISIBLE);

			if (menuSpecificationFirstItem.itemBean_1 != null) {
				rlMenuSpecificationsItemView1.setVisibility(View.VISIBLE);
				mImageLoader.displayImage(menuSpecificationFirstItem.itemBean_1.str_meal_pic,
					ivMenuSpecificationsItemView1Icon, mOptions, mReleaseBitmapUtils);
				tvMenuSpecificationsItemView1Title.setText(menuSpecificationFirstItem.itemBean_1.str_meal_name);
			} else
				rlMenuSpecificationsItemView1.setVisibility(View.INVISIBLE);

			// The toggle for the extra specifications shows only when that list has at least one
			// entry.
			if (menuSpecificationOtherList == null || menuSpecificationOtherList.size() <= 0)
				cbMenuSpecificationsFoldUnfold.setVisibility(View.GONE);
			else
				cbMenuSpecificationsFoldUnfold.setVisibility(View.VISIBLE);
		} else {
			// Without a first item the placeholder text replaces the slot row and the toggle is
			// hidden, even if menuSpecificationOtherList has entries.
			tvNoMenuSpecifications.setVisibility(View.VISIBLE);
			llMenuSpecificationsItemViewMain.setVisibility(View.GONE);
			cbMenuSpecificationsFoldUnfold.setVisibility(View.GONE);
		}
		// 标题
		setTitle(pageItemBean.str_package_name);
		// The shoot-area click handler splits this text on single spaces and reads the first two
		// parts as province and city.
		tvShootArea.setText(pageItemBean.str_area_info);
		// Attaching listeners here means submit and area taps do nothing before the detail load
		// succeeds.
		initListener();
	}

	private void initBanner() {
		bannerUtil = new DetailBannerUtil(context, vp_top_main, ll_top_indicator_dots,
			8, 4,
			pageItemBean.package_picture_array);
		bannerUtil.initVps();
		bannerUtil.setOnBannerItemClickListener(new DetailBannerUtil.OnBannerItemClickListener() {
			@Override
			public void onItemClick(View view, int flag) {
				// Opens a read-only preview of the full picture list, starting at the tapped
				// banner index.
				PhotoPreviewIntent intent = new PhotoPreviewIntent(context);
				intent.setCurrentItem(flag);
				intent.setReadOnly(true);
				intent.setPhotoPaths(pageItemBean.package_picture_array);
				context.startActivity(intent);
			}
		});
		// Captured as final so the anonymous page listener below can read it.
		final int count = pageItemBean.package_picture_array.size();
		bannerUtil.setOnBannerPageChangeListener(new DetailBannerUtil.OnBannerPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {//当页面在滑动的时候会调用此方法
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageSelected(int arg0) {// 当页面被选中时，这是当前的第几页
				// The index is clamped into 1..count, so with three pictures 0 becomes 1 and 4
				// becomes 3.
				arg0 = arg0 == 0 ? 1 : arg0;
				if (arg0 == count + 1) {
					arg0 = count;
				}
			}
		});
	}

	// 预加载大图
	private void preLoadImages() {
		if (package_picture_array != null) {
			// The loop starts at index 1, so the first picture is not preloaded.
			for (int i = 1; i < package_picture_array.size(); i++) {
				mImageLoader.loadImage(package_picture_array.get(i), mOptions, mReleaseBitmapUtils);
			}
		}
	}

	private void initListener() {
		MainOnClickListener mainOnClickListener = new MainOnClickListener();
		tvSubmitOrder.setOnClickListener(mainOnClickListener);
		tvShootArea.setOnClickListener(mainOnClickListener);
		cbTeamListFoldUnfold.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked shows the list and unchecked removes it from the layout, with GONE as
				// the hidden state.
				int vs = isChecked ? LinearLayout.VISIBLE : LinearLayout.GONE;
				lvTeamList.setVisibility(vs);
			}
		});
		cbMenuSpecificationsFoldUnfold.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				int vs = isChecked ? LinearLayout.VISIBLE : LinearLayout.GONE;
				lvMenuSpecifications.setVisibility(vs);
			}
		});
	}

	private class MainOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tv_need_menu_detail_shoot_area:
					// Parts 0 and 1 are read as province and city; a third part becomes the
					// county, otherwise "请选择" is passed to the picker instead.
					String[] curAddressList = tvShootArea.getText().toString().split(" ");
					String str_province = curAddressList[0], str_city = curAddressList[1], str_county = "请选择";
					if (curAddressList.length == 3)
						str_county = curAddressList[2];
					// The current names are passed to execute so the picker can start at the area
					// already shown.
					AddressInitTask task = new AddressInitTask(context);
					task.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
						@Override
						public void onAddressPicked(String province, String city, String county,
							int provinceZipCode, int cityZipCode, int countyZipCode) {
							// A zip code of 0 means nothing was chosen at that level; province and
							// city are required, while county may stay 0.
							if (provinceZipCode == 0) {
								CommonUtils.showMsg(context, "请选择省份");
								return;
							}
							if (cityZipCode == 0) {
								CommonUtils.showMsg(context, "请选择城市");
								return;
							}
							// Built as province_city_county, so codes 11, 1101 and 0 give
							// "11_1101_0"; this local shadows the field, which keeps its Intent
							// value and does not trigger a reload.
							String str_address_code = provinceZipCode + "_" + cityZipCode + "_"
								+ countyZipCode;
							// 将编号存缓存，订单提交时使用
							CacheUtils.putString("address_cache", str_address_code);
							StringBuilder strBuilder = new StringBuilder();
							strBuilder.append(province + " " + city);
							// The county is appended only for a nonzero code, keeping the label at
							// two or three space-separated parts to match the split above.
							if (countyZipCode != 0)
								strBuilder.append(" " + county);
							tvShootArea.setText(strBuilder.toString());
						}
					});
					task.execute(str_province, str_city, str_county);
					break;
				case R.id.tv_need_menu_detail_submit_order:
					// checkEmptyInfo shows its own message when it fails, so nothing else is
					// needed on that path.
					if (checkEmptyInfo()) {
						// The ids come from the loaded page data, not from the Intent extras.
						submitOrderInfoBean.i_service_id = pageItemBean.i_service_id;
						submitOrderInfoBean.i_package_video_id = pageItemBean.i_package_video_id;
						submitOrderInfoBean.str_areainfo = CacheUtils.getString("address_cache");
						submitOrderInfoBean.str_order_contacts = edtLinkman.getText().toString();
						submitOrderInfoBean.str_order_phone = edtPhoneNumber.getText().toString();
						submitOrderInfoBean.str_order_remark = edtBookRemark.getText().toString();
						submitOrderInfo2Server();
					}
					break;
			}
		}
	}

	private void submitOrderInfo2Server() {
		// The network check runs first, then the login check; if not logged in, the login screen
		// opens without a loading dialog, and the user must tap submit again afterwards.
		if (!CommonUtils.checkNetState(context)) {
			CommonUtils.showMsg(context, "网络未连接，请核对后重试");
			return;
		} else if (!BaseWebService.checkLogin()) {
			context.startActivity(new Intent(context, LoginActivity.class));
			return;
		} else {
			showLoadingDialog("订单提交中...");
		}
		pageJsonRequest = NeedWebModel.get().submitTimeMenuOrder(submitOrderInfoBean,
			new RequestCallBackHandler() {
				@Override
				public void onSuccess(final Object object) {
					// A non-empty result string is taken as the new order id and passed on as
					// "order_id_demand".
					if (object != null && !TextUtils.isEmpty(object.toString())) {
						// Each outcome posts its work with runOnUiThread, so hiding the dialog,
						// showing messages and opening the next screen happen on the main thread
						// whatever thread the callback uses.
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
	 * Checks run in order and only the first failure is reported; with an empty contact and a
	 * malformed phone, only "请填联系人" is shown, and the remark is never required.
	 */
	private boolean checkEmptyInfo() {
		boolean flag = true;
		String str_show_msg = "";
		String str_commodity_shoot_linkman = edtLinkman.getText().toString();
		String str_commodity_shoot_phone_number = edtPhoneNumber.getText().toString();
		edtBookRemark.getText().toString();
		if (TextUtils.isEmpty(str_commodity_shoot_linkman)) {
			flag = false;
			str_show_msg = "请填联系人";
		} else if (TextUtils.isEmpty(str_commodity_shoot_phone_number)) {
			flag = false;
			str_show_msg = "请填联系方式";
		} else if (!PhoneFormatCheckUtils.isPhoneLegal(str_commodity_shoot_phone_number)) {
			flag = false;
			str_show_msg = "请填正确的联系方式";
		}
		if (!flag)
			CommonUtils.showMsg(context, str_show_msg);
		return flag;
	}

	@Override
	protected void onDestroy() {
		// 加载未成功时轮播图尚未创建
		if (bannerUtil != null)
			bannerUtil.destroyBanner();
		// clearMemory empties Glide's in-memory cache for the whole app, not just this page's
		// images.
		Glide.get(context).clearMemory();
		// Only a request that is neither finished nor already cancelled is cancelled, so a
		// completed submit is left alone.
		if (pageJsonRequest != null && !pageJsonRequest.isFinished() && !pageJsonRequest.isCanceled())
			pageJsonRequest.cancel();
		super.onDestroy();
	}

	/**
	 * Built without an explicit Looper, so it posts to the thread that creates the activity;
	 * message 1 builds the page and message 2 only dismisses the loading dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:// 加载成功
					hidLoadingDialog();
					initMainFace();
					break;
				case 2:// 加载发生错误
					hidLoadingDialog();
					break;
			}
		}
	};
}
