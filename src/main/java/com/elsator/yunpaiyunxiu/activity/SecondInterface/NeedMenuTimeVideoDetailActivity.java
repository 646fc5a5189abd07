/*
 * Shows the detail page for one video package and lets the user place an order for it. initData
 * reads the package id, service id and area code from the launching Intent and starts a request
 * through NeedWebModel. The callback stores the result in pageItemBean and the list fields, then
 * posts message 1 or 2 to the handler. Message 1 runs initMainFace, which fills the views, binds
 * both list adapters and only then attaches the click listeners and configures the player. A
 * submit tap checks the contact fields, copies them into submitOrderInfoBean and posts the order;
 * on success the order detail page opens. isStartPlay gates every lifecycle call forwarded to the
 * player.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.superplayer.library.SuperPlayer;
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
import com.elsator.yunpaiyunxiu.utils.PhoneFormatCheckUtils;
import com.elsator.yunpaiyunxiu.utils.ReleaseBitmapUtils;
import com.elsator.yunpaiyunxiu.view.ModifiedListView;

import java.util.List;

import org.json.JSONObject;

/**
 * 我要拍 --> 时光视频套餐详情页
 */
public class NeedMenuTimeVideoDetailActivity extends BaseActivity {
    
    /***** 控件 *****/
    // 视频播放器
    private SuperPlayer spVideoPlayer;
    
    // 封面图
    private ImageView ivCoverImage;
    
    // 开始播放按钮
    private ImageView ivStartPlay;
    
    // 视频播放器下面的内容
    private LinearLayout ll_center_layout;
    
    // 套餐名称
    private TextView tvMenuName;
    
    // 套餐现价
    private TextView tvMenuPrice;
    
    // 套餐原价
    private TextView tvMenuOldPrice;
    
    // 团队列表折叠
    private CheckBox cbTeamListFoldUnfold;
    
    // 团队列表
    private ModifiedListView lvTeamList;
    
    // 格式详情折叠
    private CheckBox cbMenuSpecificationsFoldUnfold;
    
    // 格式详情第一条
    private LinearLayout llMenuSpecificationsItemViewMain;
    
    // 第一个位置 layout
    private RelativeLayout rlMenuSpecificationsItemView1;
    
    // img
    private ImageView ivMenuSpecificationsItemView1Icon;
    
    // 标题
    private TextView tvMenuSpecificationsItemView1Title;
    
    // 第二个位置 layout
    private RelativeLayout rlMenuSpecificationsItemView2;
    
    // img
    private ImageView ivMenuSpecificationsItemView2Icon;
    
    // 标题
    private TextView tvMenuSpecificationsItemView2Title;
    
    // 第三个位置 layout
    private RelativeLayout rlMenuSpecificationsItemView3;
    
    // img
    private ImageView ivMenuSpecificationsItemView3Icon;
    
    // 标题
    private TextView tvMenuSpecificationsItemView3Title;
    
    // 格式内容条目
    private ModifiedListView lvMenuSpecifications;
    
    // 无格式详情展示布局
    private TextView tvNoMenuSpecifications;
    
    // 下单布局
    private LinearLayout ll_bottom_layout;
    
    // 联系人
    private EditText edtLinkman;
    
    // 联系方式
    private EditText edtPhoneNumber;
    
    // 预订留言
    private EditText edtBookRemark;
    
    // 提交订单
    private TextView tvSubmitOrder;
    
    // 拍摄区域
    private TextView tvShootArea;
    
    
    /***** 变量 *****/
    // 上一个页面传递来的用户所在地区
    private String str_address_code;
    
    // 服务项目ID
    private int i_service_id;
    
    // 套餐ID
    private int i_package_video_id;
    
    // 标记视频播放器是否已开始播放
    private boolean isStartPlay = false;
    
    // json请求对象
    private Request<JSONObject> pageJsonRequest;
    
    // 页面项目实体类
    private NeedFragmentMenuDetailPageItemBean pageItemBean;
    
    // 产品团队详情记录实体类
    public List<NeedFragmentMenuDetailPageItemBean.ServingPackageBean> serving_package;
    
    // 套餐记录实体类
    public List<NeedFragmentMenuDetailPageItemBean.ServingCommodiy> service_commodity;
    
    // 格式详情第一条实体类
    public NeedFragmentMenuDetailPageItemBean.MenuSpecificationTripleItemBean menuSpecificationFirstItem;
    
    // 格式详情其他条目实体类
    public List<NeedFragmentMenuDetailPageItemBean.MenuSpecificationTripleItemBean> menuSpecificationOtherList;
    
    // 下单 请求参数对象
    private NeedFragmentTimeOrderRequestInfoBean submitOrderInfoBean;
    
    /***** 处理Handler消息 *****/
    private Handler handler = new Handler() {
        
        // The Handler is created in a field initializer with no Looper argument, so it binds to
        // the thread that builds the activity, which is the main thread. Its messages therefore
        // run on the UI thread. Code 1 means the page fields were filled, and code 2 means the
        // load failed or returned nothing.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both handled codes close the loading dialog opened in getDataFromNet. Only code 1
            // builds the page, so after a failure the layout keeps its inflated defaults and no
            // click listener is ever attached.
            switch (msg.what) {
                case 1:
                    // initMainFace runs before the dialog closes, so the page is already filled
                    // when the dialog goes away.
                    initMainFace();
                    hidLoadingDialog();
                    break;
                case 2:
                    hidLoadingDialog();
                    break;
                
                // Any other code is ignored. Nothing in this class sends a code other than 1 or 2.
                default:
                    break;
            }
        }
    };
    
    /**
     * 初始化布局
     */
    @Override
    public View initView() {
        
        // 加载布局
        View view = inflater.inflate(R.layout.activity_need_menu_time_video_detail, null);
        
        // 视频播放器
        spVideoPlayer = (SuperPlayer) view.findViewById(R.id.sp_video_player_player);
        
        // 封面图
        ivCoverImage = (ImageView) view.findViewById(R.id.iv_video_player_cover_image);
        
        // 开始播放按钮
        ivStartPlay = (ImageView) view.findViewById(R.id.iv_video_player_startplay);
        
        // This content block and ll_bottom_layout are hidden in landscape and shown again in
        // portrait by the orientation listener set in initPlayer.
        ll_center_layout = (LinearLayout) view.findViewById(R.id.ll_need_menu_detail_order_center);
        
        // 套餐名称
        tvMenuName = (TextView) view.findViewById(R.id.tv_need_menu_detail_menu_name);
        
        // 套餐现价
        tvMenuPrice = (TextView) view.findViewById(R.id.tv_need_menu_detail_menu_price);
        
        // 套餐原价
        tvMenuOldPrice = (TextView) view.findViewById(R.id.tv_need_menu_detail_menu_old_price);
        
        // 团队列表折叠
        cbTeamListFoldUnfold = (CheckBox) view.findViewById(R.id.cb_need_menu_detail_team_list_fold_unfold);
        
        // 团队列表
        lvTeamList = (ModifiedListView) view.findViewById(R.id.lv_need_menu_detail_team_list);
        
        // 格式详情折叠
        cbMenuSpecificationsFoldUnfold = 
                (CheckBox) view.findViewById(R.id.cb_need_menu_detail_menu_specifications_fold_unfold);
        
        // 格式详情第一条
        llMenuSpecificationsItemViewMain = (LinearLayout) view.findViewById(R.id.ll_need_menu_detail_menu_specifications_first);
        
        // 第一个位置 layout
        rlMenuSpecificationsItemView1 = (RelativeLayout) view.findViewById(R.id.rl_need_menu_detail_menu_specifications_item_view_1);
        
        // img
        ivMenuSpecificationsItemView1Icon = (ImageView) view.findViewById(R.id.iv_need_menu_detail_menu_specifications_item_view_1_icon);
        
        // 标题
        tvMenuSpecificationsItemView1Title = (TextView) view.findViewById(R.id.tv_need_menu_detail_menu_specifications_item_view_1_title);
        
        // 第二个位置 layout
        rlMenuSpecificationsItemView2 = (RelativeLayout) view.findViewById(R.id.rl_need_menu_detail_menu_specifications_item_view_2);
        
        // img
        ivMenuSpecificationsItemView2Icon = (ImageView) view.findViewById(R.id.iv_need_menu_detail_menu_specifications_item_view_2_icon);
        
        // 标题
        tvMenuSpecificationsItemView2Title = (TextView) view.findViewById(R.id.tv_need_menu_detail_menu_specifications_item_view_2_title);
        
        // 第三个位置 layout
        rlMenuSpecificationsItemView3 = (RelativeLayout) view.findViewById(R.id.rl_need_menu_detail_menu_specifications_item_view_3);
        
        // img
        ivMenuSpecificationsItemView3Icon = (ImageView) view.findViewById(R.id.iv_need_menu_detail_menu_specifications_item_view_3_icon);
        
        // 标题
        tvMenuSpecificationsItemView3Title = (TextView) view.findViewById(R.id.tv_need_menu_detail_menu_specifications_item_view_3_title);
        
        // 格式类容条目
        lvMenuSpecifications = (ModifiedListView) view.findViewById(R.id.lv_need_menu_detail_menu_specifications);
        
        // 无格式详情显示布局
        tvNoMenuSpecifications = (TextView) view.findViewById(R.id.tv_need_menu_detail_no_menu_specifications);
        
        // 下单布局
        ll_bottom_layout = (LinearLayout) view.findViewById(R.id.ll_need_menu_detail_time_bottom_layout);
        
        // 联系人
        edtLinkman = (EditText) view.findViewById(R.id.edt_need_menu_detail_linkman);
        
        // 联系方式
        edtPhoneNumber = (EditText) view.findViewById(R.id.edt_need_menu_detail_phone_number);
        
        // 预订留言
        edtBookRemark = (EditText) view.findViewById(R.id.edt_need_menu_detail_book_remark);
        
        // 提交订单
        tvSubmitOrder = (TextView) view.findViewById(R.id.tv_need_menu_detail_submit_order);
        
        // 拍摄区域
        tvShootArea = (TextView) view.findViewById(R.id.tv_need_menu_detail_shoot_area);
        
        // The returned root is the only place these widgets come from. Every field set above keeps
        // pointing into this view tree for the life of the page.
        return view;
    }
    
    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        
        super.initData();
        
        screenName = "我要拍视频套餐详情页";
        
        // 上一个页面传递过来的数据
        Intent intent = getIntent();
        // A missing extra leaves -1 in both ids. That value is passed unchanged to the page
        // request, and nothing here checks it.
        i_package_video_id = intent.getIntExtra("package_video_id", -1);
        i_service_id = intent.getIntExtra("service_id", -1);
        // getStringExtra returns null when the extra is absent, and that null goes into the
        // request as the area argument.
        str_address_code = intent.getStringExtra("address_code");
        
        // One request bean serves the whole page. Every submit tap overwrites all six of its
        // fields before the order is sent, so nothing carries over from an earlier attempt.
        submitOrderInfoBean = new NeedFragmentTimeOrderRequestInfoBean();
        
        // The page stays empty until the handler receives message 1 from this request.
        getDataFromNet();
        
    }
    
    /**
     * 联网获取页面数据; 1,服务项目id; 2,套餐id; 3,地区
     */
    private void getDataFromNet() {
        
        // When there is no network, only a message is shown. No dialog opens, no request is made
        // and the handler never runs, so the page stays empty and no listeners are attached.
        if (!CommonUtils.checkNetState(context)) {
            
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
            
        } else {
            
            // 显示加载框
            showLoadingDialog(null);
            
            // 回调
            RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
                
                // The fields are assigned before the message is sent, so initMainFace reads the
                // new data when the handler processes it.
                @Override
                public void onSuccess(Object object) {
                    // Only a non-null result fills the page fields and posts message 1. A null
                    // result posts message 2, so initMainFace is not run and only the dialog is
                    // closed.
                    if (object != null) {
                        
                        // The cast relies on getMenuDetailInfoById delivering a
                        // NeedFragmentMenuDetailPageItemBean. Any other type would throw here.
                        pageItemBean = (NeedFragmentMenuDetailPageItemBean) object;
                        
                        // The lists are copied into activity fields because initMainFace and the
                        // adapters read them from there, not from pageItemBean.
                        service_commodity = pageItemBean.service_commodity;
                        
                        serving_package = pageItemBean.serving_package;
                        
                        // The first specification row is bound directly to fixed views in the
                        // layout. Only the rows in menuSpecificationOtherList go through
                        // MenuSpecificationListAdapter.
                        menuSpecificationFirstItem = pageItemBean.menuSpecificationFirstItem;
                        
                        menuSpecificationOtherList = pageItemBean.menuSpecificationOtherList;
                        
                        // 发送handler消息
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                }
                
                @Override
                public void onError(String reason) {
                    
                    // Message 2 only closes the dialog. The error text from the model is then
                    // shown as a message.
                    handler.sendEmptyMessage(2);
                    
                    CommonUtils.showMsg(context, reason);
                }
            };
            
            // 执行请求
            pageJsonRequest = 
                    NeedWebModel.get().getMenuDetailInfoById(i_service_id, i_package_video_id, str_address_code, requestHandler);
        }
    }
    
    /**
     * 获取到数据后，初始化数据
     */
    private void initMainFace() {
        
        // 封面图
        String str_image = pageItemBean.str_package_pic;
        // mImageLoader, mOptions and mReleaseBitmapUtils are inherited from the base activity.
        // With this four-argument displayImage overload, the last argument acts as the image
        // loading listener.
        mImageLoader.displayImage(str_image, ivCoverImage, mOptions, mReleaseBitmapUtils);
        
        // 套餐名称
        tvMenuName.setText(pageItemBean.str_package_name);
        
        // 套餐现价
        tvMenuPrice.setText("￥" + pageItemBean.str_package_price);
        
        // 套餐原价(带删除线，原价不大于0时隐藏)
        tvMenuOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The original price arrives as a string and is parsed here. For example, "399.00" parses
        // to 399.0 and is shown as "￥399.00", while "0" hides the view. setFlags replaces every
        // paint flag, so only strike-through and anti-alias remain, even when the view is later
        // hidden.
        if (Double.parseDouble(pageItemBean.str_package_original_price) > 0) {
            tvMenuOldPrice.setText("￥" + pageItemBean.str_package_original_price);
        } else {
            // GONE rather than INVISIBLE, so the empty price takes up no space next to the current
            // price.
            tvMenuOldPrice.setVisibility(View.GONE);
        }
        
        // 团队列表
        TeamListAdapter teamListAdapter =
                new TeamListAdapter(context, serving_package, pageItemBean);
        // The adapter receives the whole page bean as well as the list, because every row's rank
        // text comes from a single page-level field.
        lvTeamList.setAdapter(teamListAdapter);
        
        // 折叠团队列表(当团队列表个数为1个的时候可以不用让用户手动打开查看详情)
        if (serving_package != null && serving_package.size() > 1) {
            // The toggle appears only with two or more teams. With zero or one team it is hidden,
            // and the list keeps whatever visibility the layout gives it.
            cbTeamListFoldUnfold.setVisibility(View.VISIBLE);
        } else {
            cbTeamListFoldUnfold.setVisibility(View.GONE);
        }
        
        // 格式详情条目
        MenuSpecificationListAdapter menuSpecificationListAdapter = 
                new MenuSpecificationListAdapter(context, menuSpecificationOtherList, 
                        mImageLoader, mOptions, mReleaseBitmapUtils);
        // This adapter covers only the rows after the first. The first row is written into the
        // three fixed slot views below.
        lvMenuSpecifications.setAdapter(menuSpecificationListAdapter);
        
        // 第一条格式详情条目
        if (menuSpecificationFirstItem != null) {
            
            // 第三个位置
            if (menuSpecificationFirstItem.itemBean_3 != null) {
                
                // The slots are filled in the order 3, 2, 1. An empty slot becomes INVISIBLE
                // rather than GONE, so it still takes up its space and the remaining slots keep
                // their positions in the row.
                rlMenuSpecificationsItemView3.setVisibility(View.VISIBLE);
                
                // 图片
                mImageLoader.displayImage(menuSpecificationFirstItem.itemBean_3.str_meal_pic,
                        ivMenuSpecificationsItemView3Icon, mOptions, mReleaseBitmapUtils);
                
                // 标题
                tvMenuSpecificationsItemView3Title.
                setText(menuSpecificationFirstItem.itemBean_3.str_meal_name);
                
            } else {
                
                // INVISIBLE keeps the third slot's width, so slots 1 and 2 do not shift sideways.
                rlMenuSpecificationsItemView3.setVisibility(View.INVISIBLE);
            }
            
            // 第二个位置
            if (menuSpecificationFirstItem.itemBean_2 != null) {
                
                rlMenuSpecificationsItemView2.setVisibility(View.VISIBLE);
                
                // 图片
                mImageLoader.displayImage(menuSpecificationFirstItem.itemBean_2.str_meal_pic,
                        ivMenuSpecificationsItemView2Icon, mOptions, mReleaseBitmapUtils);
                
                // 标题
                tvMenuSpecificationsItemView2Title.
                setText(menuSpecificationFirstItem.itemBean_2.str_meal_name);
                
            } else {
                
                // The same rule applies to the second slot: its space stays reserved even when it
                // has no data.
                rlMenuSpecificationsItemView2.setVisibility(View.INVISIBLE);
            }
            
            // 第一个位置
            if (menuSpecificationFirstItem.itemBean_1 != null) {
                
                rlMenuSpecificationsItemView1.setVisibility(View.VISIBLE);
                
                // 图片
                mImageLoader.displayImage(menuSpecificationFirstItem.itemBean_1.str_meal_pic,
                        ivMenuSpecificationsItemView1Icon, mOptions, mReleaseBitmapUtils);
                
                // 标题
                tvMenuSpecificationsItemView1Title.
                setText(menuSpecificationFirstItem.itemBean_1.str_meal_name);
                
            } else {
                
                // The first slot is hidden the same way, so a row with only slot 3 filled still
                // shows it in the third column.
                rlMenuSpecificationsItemView1.setVisibility(View.INVISIBLE);
            }
            
            // 没有其他格式详情时不用让用户手动打开查看详情
            if (menuSpecificationOtherList != null && menuSpecificationOtherList.size() > 0) {
                // The toggle that opens the remaining rows appears only when at least one row
                // exists beyond the first.
                cbMenuSpecificationsFoldUnfold.setVisibility(View.VISIBLE);
            } else {
                // With no further rows there is nothing to expand, so the toggle is removed from
                // the layout.
                cbMenuSpecificationsFoldUnfold.setVisibility(View.GONE);
            }
            
        } else {
            // 提示无格式详情
            tvNoMenuSpecifications.setVisibility(View.VISIBLE);
            // 隐藏格式详情第一项布局（如果不隐藏第一次加载的默认布局也会被现实出来）
            llMenuSpecificationsItemViewMain.setVisibility(View.GONE);
            // 时光套餐没有格式详情 所以不需要手动展开
            cbMenuSpecificationsFoldUnfold.setVisibility(View.GONE);
        }
        
        // 标题跟套餐名称一样
        setTitle(pageItemBean.str_package_name);
        
        // 拍摄区域
        tvShootArea.setText(pageItemBean.str_area_info);
        
        // 初始化监听
        initListener();
        
        // 初始videoPlayer
        initPlayer();
    }
    
    /**
     * 初始化视频播放器
     */
    private void initPlayer() {
        
        // The builder chain registers every player callback and the title before playback. The
        // prepared and info callbacks are left empty, so only completion and error produce visible
        // effects.
        spVideoPlayer
                .setNetChangeListener(true)//自动监测网络变化
                .setOnNetChangeListener(new OnNetChangeListener())//网络变化回调
                .onPrepared(new SuperPlayer.OnPreparedListener() {
                    // Nothing happens on prepare; playback proceeds however the player starts it.
                    @Override
                    public void onPrepared() {
                    }
                })
                .onComplete(new Runnable() {
                    @Override
                    public void run() {
                        // When the video ends, the page returns to portrait and brings back the
                        // cover and the play button. isStartPlay stays true, so the next tap goes
                        // through playSwitch instead of play.
                        context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        
                        // 显示封面
                        ivCoverImage.setVisibility(View.VISIBLE);
                        // The play button is shown again so the user can replay. Its click handler
                        // hides it and the cover once more.
                        ivStartPlay.setVisibility(View.VISIBLE);
                        
                        CommonUtils.showMsg(context, "视频播放完了");
                    }
                })// 播完了
                .onInfo(new SuperPlayer.OnInfoListener() {
                    // Info events from the player are ignored.
                    @Override
                    public void onInfo(int what, int extra) {
                    
                    }
                })// 信息
                .onError(new SuperPlayer.OnErrorListener() {
                    @Override
                    public void onError(int what, int extra) {
                        // A playback error only shows a message. The cover and the play button
                        // stay hidden, and isStartPlay stays true.
                        CommonUtils.showMsg(context, "视频播放失败");
                    }
                })// 错误
                .setTitle(pageItemBean.str_package_name);
        
        //设置缩放方式
        spVideoPlayer.setScaleType("fitXY");
        
        //播放器高度!!!
        spVideoPlayer.setPlayerWH(0, spVideoPlayer.getMeasuredHeight());
        
        //播放器屏幕方向改变监听
        spVideoPlayer.setOnScreenOrientationChangeListener(new SuperPlayer.OnScreenOrientationChangeListener() {
            // Portrait restores the top bar and both content blocks that landscape removed.
            @Override
            public void onVerticalOrientation() {//竖屏
                showTopBar();
                
                // The center and bottom blocks are toggled as a pair, so the order form is never
                // visible while the player fills the screen.
                ll_center_layout.setVisibility(View.VISIBLE);
                ll_bottom_layout.setVisibility(View.VISIBLE);
            }
            
            @Override
            public void onHorizontalOrientation() {//横屏
                // Landscape hides the top bar and the content below the player, leaving only the
                // player on screen.
                hidTopBar();
                
                // GONE rather than INVISIBLE, so the hidden blocks take no space from the player.
                ll_center_layout.setVisibility(View.GONE);
                ll_bottom_layout.setVisibility(View.GONE);
            }
        });
    }
    
    /**
     * 初始化Listener
     */
    private void initListener() {
        
        // One listener instance serves all three views and tells them apart by view id in onClick.
        MainOnClickListener mainOnClickListener = new MainOnClickListener();
        // These listeners are attached only after the page data has arrived, so taps before that
        // do nothing.
        ivStartPlay.setOnClickListener(mainOnClickListener);
        tvShootArea.setOnClickListener(mainOnClickListener);
        tvSubmitOrder.setOnClickListener(mainOnClickListener);
        
        // 团队列表折叠
        cbTeamListFoldUnfold.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A checked box shows the team list and an unchecked box removes it from the
                // layout.
                int visibilityForOffer = (isChecked) ? View.VISIBLE : View.GONE;
                lvTeamList.setVisibility(visibilityForOffer);
            }
        });
        
        // 格式详情折叠
        cbMenuSpecificationsFoldUnfold.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                
                // The specification rows follow the checked state the same way. The first row is
                // outside this list and stays visible.
                int visibilityForOffer = (isChecked) ? View.VISIBLE : View.GONE;
                lvMenuSpecifications.setVisibility(visibilityForOffer);
            }
        });
    }
    
    /**
     * 提交订单信息
     */
    private void submitOrderInfo2Server() {
        
        // The checks run in a fixed order: network, then login, then the request. A user who is
        // not logged in only gets the login page and must tap submit again afterwards. The request
        // handle replaces the earlier one in pageJsonRequest, so onDestroy cancels whichever
        // request was started last.
        if (!CommonUtils.checkNetState(context)) {
            
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
            
        } else if(!BaseWebService.checkLogin()) {
            
            // Nothing is saved or queued for after login. The order fields stay in their
            // EditTexts.
            context.startActivity(new Intent(context, LoginActivity.class));
            
        } else {
            
            // This dialog is closed in every branch of the callback below, each time inside
            // runOnUiThread.
            showLoadingDialog("订单提交中...");
            
            // 回调
            RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
                
                // This callback moves all of its UI work onto the main thread with runOnUiThread,
                // where the page load used the handler for the same purpose.
                @Override
                public void onSuccess(final Object object) {
                    // The result string is used as the order id for the detail page. A null or
                    // empty result opens nothing, closes the dialog and says the submit failed.
                    if (object != null && !TextUtils.isEmpty(object.toString())) {
                        
                        // object is declared final so these Runnables can capture it.
                        context.runOnUiThread(new Runnable() {
                            
                            @Override
                            public void run() {
                                
                                // The dialog is closed before the new page starts, so it is not
                                // left open behind it.
                                hidLoadingDialog();
                                
                                // 跳转到订单详情页，并携带订单ID
                                Intent intent = new Intent(context, UnPayOrderDetailActivity.class);
                                // The returned string goes under the key "order_id_demand", and
                                // the order detail page reads it from there.
                                intent.putExtra("order_id_demand", object.toString());
                                // This page is not finished, so Back from the order page returns
                                // here with the form still filled.
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        // Both the null case and the empty-string case take this branch.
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
                    
                    // The error text is shown on the main thread after the dialog closes.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            
                            hidLoadingDialog();
                          
                            CommonUtils.showMsg(context, reason);
                        }
                    });
                }
            };
            
            // 执行请求
            pageJsonRequest = NeedWebModel.get().submitTimeMenuOrder(submitOrderInfoBean, requestHandler);
        }
    }
    
    /**
     * 验证各项必填项是否填写完成，若有空项给出提示
     * @return 验证是否通过   true,通过;false,不通过
     */
    private boolean checkEmptyInfo() {
        
        // Validation starts out passing; any failed check clears this flag and sets the message.
        boolean passCheckState = true;
        // Only one message is kept, because the else-if chain stops at the first failure.
        String checkMsg = "";
        
        // 联系人
        String linkman = edtLinkman.getText().toString();
        // 联系方式
        String phoneNumber = edtPhoneNumber.getText().toString();
        // 预订备注
        String book_remark = edtBookRemark.getText().toString();
        
        // The checks run in the order name, phone present, phone format. If both the name and the
        // phone are empty, only "请填联系人" is shown. The remark is never checked, so it may be empty.
        if (TextUtils.isEmpty(linkman)) {
            
            passCheckState = false;
            checkMsg = "请填联系人";
        } else if (TextUtils.isEmpty(phoneNumber)) {
            
            // An empty phone is caught here, so isPhoneLegal only sees non-empty input.
            passCheckState = false;
            checkMsg = "请填联系方式";
        } else if (!PhoneFormatCheckUtils.isPhoneLegal(phoneNumber)) {
            
            // PhoneFormatCheckUtils alone decides which phone formats are accepted.
            passCheckState = false;
            checkMsg = "请填正确的联系方式";
        }
        
        // A message appears only on failure. On success the method stays silent and the caller
        // goes on to submit.
        if (!passCheckState) {
            // 提示未通过的原因
            CommonUtils.showMsg(context, checkMsg);
        }
        
        // true lets the submit branch fill submitOrderInfoBean and send the order.
        return passCheckState;
    }
    
    /**
     * 处理事件监听
     */
    private class MainOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // View ids choose the action: area picker, order submit or video start.
            switch (v.getId()) {

                // 承拍区域
                case R.id.tv_need_menu_detail_shoot_area:

                    // 以当前显示的地区作为选择器的默认值
                    String[] curAddressList = tvShootArea.getText().toString().split(" ");
                    // The current area text is split on single spaces to get the picker's
                    // defaults. "P C D" gives province P, city C and county D. "P C" has two
                    // parts, so the county default becomes "请选择". This matches the text that the
                    // pick callback writes below.
                    String str_province = curAddressList[0];
                    String str_city = curAddressList[1];
                    // A placeholder default for the county, used when the shown area has no third
                    // part.
                    String ctr_county = "请选择";
                    // Only an exact three-part text supplies a county default.
                    if (curAddressList.length == 3) {
                        ctr_county = curAddressList[2];
                    }

                    // 1,打开联动地址选择器窗口
                    AddressInitTask task = new AddressInitTask(context);
                    // The picker reports names together with zip codes. A zip code of 0 means that
                    // level was not chosen.
                    task.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                        @Override
                        public void onAddressPicked(String province, String city, String county,
                                int provinceZipCode, int cityZipCode, int countyZipCode) {
                            // A pick with no province or no city only shows a message. Nothing is
                            // cached and the shown area stays the same.
                            if (provinceZipCode == 0) {

                                CommonUtils.showMsg(context, "请选择省份");

                            } else if (cityZipCode == 0) {

                                // Without a city, the pick is rejected the same way as without a
                                // province.
                                CommonUtils.showMsg(context, "请选择城市");

                            } else {
                                // 2,数据保存到局部缓存
                                // 地区编码
                                String str_address_code = provinceZipCode+"_"+cityZipCode+"_"+countyZipCode;
                                // 存入到cache
                                CacheUtils.putString("address_cache", str_address_code);

                                // 3，在控件上显示
                                StringBuilder strBuilder = new StringBuilder();
                                // The codes are cached under "address_cache" as
                                // "province_city_county". For example, province 5, city 7 and no
                                // county give "5_7_0". The local str_address_code shadows the
                                // field, so the code the page was loaded with is left unchanged.
                                // The display text is built as "province city", with " county"
                                // added only when the county code is not 0.
                                strBuilder.append(province + " " + city);
                                if (countyZipCode != 0) {
                                    strBuilder.append(" " + county);
                                }

                                // Writing the same space-separated form keeps the split at the
                                // start of this case working on the next tap.
                                tvShootArea.setText(strBuilder.toString());
                            }
                        }
                    });
                    // The current province, city and county are passed to the task as the picker's
                    // starting selection.
                    task.execute(str_province, str_city, ctr_county);
                    break;

                // 提交订单 
                case R.id.tv_need_menu_detail_submit_order:
                    
                    // Nothing is written into the request bean unless every required field passes
                    // validation.
                    if (checkEmptyInfo()) {

                        // 1,构建请求参数
                        submitOrderInfoBean.i_service_id = pageItemBean.i_service_id;
                        // Both ids are taken from the loaded page bean, not from the Intent extras
                        // read in initData.
                        submitOrderInfoBean.i_package_video_id = pageItemBean.i_package_video_id;
                        // The area is read from the "address_cache" key. If the user never picked
                        // an area on this page, whatever value that key already holds is sent.
                        submitOrderInfoBean.str_areainfo = CacheUtils.getString("address_cache");
                        
                        // The contact fields are read again here, after validation, so the bean
                        // gets the same text that was checked.
                        submitOrderInfoBean.str_order_contacts = edtLinkman.getText().toString();
                        submitOrderInfoBean.str_order_phone = edtPhoneNumber.getText().toString();
                        submitOrderInfoBean.str_order_remark = edtBookRemark.getText().toString();

                        // 2,执行请求，上传数据
                        submitOrderInfo2Server();
                    }

                    // submitOrderInfo2Server reports its own outcome, so this branch ends after
                    // the call.
                    break;

                // 视频播放器
                case R.id.iv_video_player_startplay:
                    
                    //隐藏封面
                    ivCoverImage.setVisibility(View.GONE);
                    // The cover and the button are hidden first, so the player is visible as soon
                    // as playback starts.
                    ivStartPlay.setVisibility(View.GONE);

                    // The first tap starts the video with play. Later taps, which are possible
                    // once completion has brought the button back, restart the same URL with
                    // playSwitch.
                    if (!isStartPlay) {
                        spVideoPlayer.play(pageItemBean.str_package_video);

                        // From here on the lifecycle and back-press overrides forward their calls
                        // to the player.
                        isStartPlay = true;
                    } else {
                        // 切换播放
                        spVideoPlayer.playSwitch(pageItemBean.str_package_video);
                    }
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Each network state change reported by the player only shows a message. Playback itself is
     * left to the player.
     */
    private class OnNetChangeListener implements SuperPlayer.OnNetChangeListener {
        
        @Override
        public void onWifi() {
            
            // Shown when the player reports that it is on Wi-Fi.
            CommonUtils.showMsg(context, "正在使用wifi播放视频");
        }
        
        @Override
        public void onMobile() {
            
            // Shown when the player reports mobile data, so the user knows data is in use.
            CommonUtils.showMsg(context, "正在使用移动数据播放视频");
        }
        
        @Override
        public void onDisConnect() {
            
            // Shown when the player reports that the connection dropped.
            CommonUtils.showMsg(context, "网络已断开");
        }
        
        @Override
        public void onNoAvailable() {
            
            // Shown when the player reports that no network is usable.
            CommonUtils.showMsg(context, "网络不可用");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player gets pause, resume and configuration calls only after playback has started
        // once. Before that it has no video loaded.
        if (isStartPlay && spVideoPlayer != null) {
            spVideoPlayer.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This mirrors onPause, using the same isStartPlay and null checks.
        if (isStartPlay && spVideoPlayer != null) {
            spVideoPlayer.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is destroyed before super.onDestroy, while the page is still alive.
        if (isStartPlay && spVideoPlayer != null) {
            spVideoPlayer.onDestroy();
        }


        // Only the request started last is held here. If it is still running, it is cancelled so
        // no result is delivered to a page that is going away.
        if (pageJsonRequest != null) {
            // A request that has already finished or been cancelled is left alone.
            if (!pageJsonRequest.isFinished() && !pageJsonRequest.isCanceled()) {
                pageJsonRequest.cancel();
            }
        }

        // super.onDestroy runs last, after the page's own cleanup.
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The rotation is forwarded to the player so it can adjust its own layout.
        if (isStartPlay && spVideoPlayer != null) {
            spVideoPlayer.onConfigurationChanged(newConfig);
        }
    }

    /**
     * The player handles Back first once playback has started. If its onBackPressed returns true,
     * the page stays open; otherwise, or before playback, the page closes.
     */
    @Override
    public void onBackPressed() {
        //    先给播放器
        if (!isStartPlay || spVideoPlayer == null || !spVideoPlayer.onBackPressed())
            super.onBackPressed();//关闭页面
    }
    
    /*********************** 子类 **********************/
    /**
     * 团队详情列表缓存对象
     */
    private static class TeamListViewHolder {
        
        // 职位
        public TextView tvQuarters;
        
        // 人数
        public TextView tvMemberNumber;
        
        // 职级
        public TextView tvRank;
    }
    
    /**
     * 团队详情列表适配器
     */
    public static class TeamListAdapter extends BaseAdapter {
        
        // Context
        private Activity context;
        
        // 团队详情记录实体类
        private List<NeedFragmentMenuDetailPageItemBean.ServingPackageBean> serving_package;
        
        // 产品团队详情记录实体类
        private NeedFragmentMenuDetailPageItemBean pageItemBean;
        
        // View打气筒
        private LayoutInflater inflater;
        
        /**
         * 构造函数
         */
        public TeamListAdapter(Activity context,
                List<NeedFragmentMenuDetailPageItemBean.ServingPackageBean> serving_package,
                NeedFragmentMenuDetailPageItemBean pageItemBean) {
            
            // The activity is kept so its inflater can be used for every row.
            this.context = context;
            this.serving_package = serving_package;
            this.pageItemBean = pageItemBean;
            inflater = context.getLayoutInflater();
        }
        
        @Override
        public int getCount() {
            // A null list gives zero rows, so the adapter works even when the server sent no
            // teams.
            return (serving_package != null) ? serving_package.size() : 0;
        }
        
        @Override
        public NeedFragmentMenuDetailPageItemBean.ServingPackageBean getItem(int position) {
            // With a null list this returns null, but getCount is then 0, so getView is never
            // asked for a row.
            return (serving_package != null) ? serving_package.get(position) : null;
        }
        
        @Override
        public long getItemId(int position) {
            // Row ids are simply positions, since the rows have no id of their own.
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            // 本条目数据项
            NeedFragmentMenuDetailPageItemBean.ServingPackageBean itemBean = getItem(position);

            // A recycled row carries its holder in the view tag, so the findViewById lookups run
            // only once per inflated row.
            TeamListViewHolder teamListViewHolder;
            if (convertView != null) {
                // The cast relies on each row view having been tagged in the else branch below.
                teamListViewHolder = (TeamListViewHolder) convertView.getTag();
            } else {
                // A fresh row gets its holder fields filled and is tagged before any data is
                // bound.
                teamListViewHolder = new TeamListViewHolder();
                // 1,加载布局
                convertView = inflater.inflate(R.layout.layout_need_fragment_menu_detail_team_item, null);
                // 2,初始化控件
                // 职位
                teamListViewHolder.tvQuarters = 
                        (TextView) convertView.findViewById(R.id.tv_need_fragment_menu_detail_team_item_quarters);
                // 人数
                teamListViewHolder.tvMemberNumber = 
                        (TextView) convertView.findViewById(R.id.tv_need_fragment_menu_detail_team_item_member_number);
                // 职级
                teamListViewHolder.tvRank = 
                        (TextView) convertView.findViewById(R.id.tv_need_fragment_menu_detail_team_item_rank);
                // 3,保存到缓存中
                convertView.setTag(teamListViewHolder);
            }
            // 4,将数据填写进去
            teamListViewHolder.tvQuarters.setText(itemBean.str_serving_package_name);
            // 人数直接显示该服务项目的人数字段
            teamListViewHolder.tvMemberNumber.setText(String.valueOf(itemBean.i_serving_class_number));
            // The rank text comes from one page-level grade name, so every row shows the same rank
            // followed by "以上".
            teamListViewHolder.tvRank.setText(pageItemBean.str_serving_grade_name + "以上");
            
            // The same view goes back to the list, whether it was recycled or newly inflated.
            return convertView;
        }
    }
    
    /**
     * 格式详情列表缓存对象
     */
    private static class MenuSpecificationListViewHolder {
        
        // 第一个位置 layout
        public RelativeLayout rlItemView1;
        
        // img
        public ImageView ivItemView1Icon;
        
        // 标题
        public TextView tvItemView1Title;
        
        // 第二个位置 layout
        public RelativeLayout rlItemView2;
        
        // img
        public ImageView ivItemView2Icon;
        
        // 标题
        public TextView tvItemView2Title;
        
        // 第三个位置 layout
        public RelativeLayout rlItemView3;
        
        // img
        public ImageView ivItemView3Icon;
        
        // 标题
        public TextView tvItemView3Title;
    }
    
    /**
     * 格式详情列表适配器
     */
    public static class MenuSpecificationListAdapter extends BaseAdapter {
        
        /**
         * The loader, options and listener come from the activity, so these rows load images the
         * same way as the first row.
         */
        private ImageLoader mImageLoader;

        private DisplayImageOptions mOptions;
        
        private ReleaseBitmapUtils mReleaseBitmapUtils;
        
        // Context
        private Activity context;
        
        // 格式详情其他条目实体类
        private List<NeedFragmentMenuDetailPageItemBean.MenuSpecificationTripleItemBean> menuSpecificationOtherList;
        
        // View打气筒
        private LayoutInflater inflater;
        
        /**
         * 构造函数
         */
        public MenuSpecificationListAdapter(Activity context,
                List<NeedFragmentMenuDetailPageItemBean.MenuSpecificationTripleItemBean> menuSpecificationOtherList, 
                ImageLoader mImageLoader, DisplayImageOptions mOptions, ReleaseBitmapUtils mReleaseBitmapUtils) {
            
            // The list is held by reference, not copied, so the adapter reads the activity's list
            // directly.
            this.menuSpecificationOtherList = menuSpecificationOtherList;
            this.context = context;
            // The inflater comes from the activity passed in and is used for every new row.
            inflater = context.getLayoutInflater();
            
            // The three image-loading objects are stored and used in each getView call.
            this.mImageLoader = mImageLoader;
            
            this.mOptions = mOptions;
            
            this.mReleaseBitmapUtils = mReleaseBitmapUtils;
        }
        
        @Override
        public int getCount() {
            // A null list gives zero rows, and getItem is never reached with it.
            return (menuSpecificationOtherList != null) ? menuSpecificationOtherList.size() : 0;
        }
        
        @Override
        public NeedFragmentMenuDetailPageItemBean.MenuSpecificationTripleItemBean getItem(int position) {
            // This returns null only when the list is null, and getCount is then 0.
            return (menuSpecificationOtherList != null) ? menuSpecificationOtherList.get(position) : null;
        }
        
        @Override
        public long getItemId(int position) {
            // Row ids are positions, as in the team adapter.
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            // 本条目数据项
            NeedFragmentMenuDetailPageItemBean.MenuSpecificationTripleItemBean itemBean = getItem(position);

            // Rows are recycled through the view tag, just like the team list.
            MenuSpecificationListViewHolder menuSpecificationListViewHolder;
            if (convertView != null) {
                // The cast relies on the else branch below having tagged every inflated row.
                menuSpecificationListViewHolder = (MenuSpecificationListViewHolder) convertView.getTag();
            } else {
                // A new row looks up all nine views once and stores them in the holder.
                menuSpecificationListViewHolder = new MenuSpecificationListViewHolder();
                // 1,加载布局
                convertView = inflater.inflate(R.layout.layout_need_menu_detail_menu_specifications_item_view, null);
                // 2,初始化控件
                // 第一个位置
                menuSpecificationListViewHolder.rlItemView1 = 
                        (RelativeLayout) convertView.findViewById(R.id.rl_need_menu_detail_menu_specifications_item_view_1);
                // 图片
                menuSpecificationListViewHolder.ivItemView1Icon = 
                        (ImageView) convertView.findViewById(R.id.iv_need_menu_detail_menu_specifications_item_view_1_icon);
                // 标题
                menuSpecificationListViewHolder.tvItemView1Title = 
                        (TextView) convertView.findViewById(R.id.tv_need_menu_detail_menu_specifications_item_view_1_title);
                // 第二个位置
                menuSpecificationListViewHolder.rlItemView2 = 
                        (RelativeLayout) convertView.findViewById(R.id.rl_need_menu_detail_menu_specifications_item_view_2);
                // 图片
                menuSpecificationListViewHolder.ivItemView2Icon = 
                        (ImageView) convertView.findViewById(R.id.iv_need_menu_detail_menu_specifications_item_view_2_icon);
                // 标题
                menuSpecificationListViewHolder.tvItemView2Title = 
                        (TextView) convertView.findViewById(R.id.tv_need_menu_detail_menu_specifications_item_view_2_title);
                // 第三个位置
                menuSpecificationListViewHolder.rlItemView3 = 
                        (RelativeLayout) convertView.findViewById(R.id.rl_need_menu_detail_menu_specifications_item_view_3);
                // 图片
                menuSpecificationListViewHolder.ivItemView3Icon = 
                        (ImageView) convertView.findViewById(R.id.iv_need_menu_detail_menu_specifications_item_view_3_icon);
                // 标题
                menuSpecificationListViewHolder.tvItemView3Title = 
                        (TextView) convertView.findViewById(R.id.tv_need_menu_detail_menu_specifications_item_view_3_title);
                // 3,保存到缓存中
                convertView.setTag(menuSpecificationListViewHolder);
            }
            // 4,将数据填写进去
            
            // 第三个位置
            if (itemBean.itemBean_3 != null) {
                
                // Each slot is set both ways on every call. A recycled row may arrive showing
                // another row's state, so skipping either branch would leave a stale image, title
                // or visibility.
                menuSpecificationListViewHolder.rlItemView3.setVisibility(View.VISIBLE);
                
                // 图片
                mImageLoader.displayImage(itemBean.itemBean_3.str_meal_pic,
                        menuSpecificationListViewHolder.ivItemView3Icon, mOptions, mReleaseBitmapUtils);
                
                // 标题
                menuSpecificationListViewHolder.tvItemView3Title.setText(itemBean.itemBean_3.str_meal_name);
                
            } else {
                
                // INVISIBLE keeps the third slot's width, the same rule the first row follows.
                menuSpecificationListViewHolder.rlItemView3.setVisibility(View.INVISIBLE);
            }
            
            // 第二个位置
            if (itemBean.itemBean_2 != null) {
                
                menuSpecificationListViewHolder.rlItemView2.setVisibility(View.VISIBLE);
                
                // 图片
                mImageLoader.displayImage(itemBean.itemBean_2.str_meal_pic,
                        menuSpecificationListViewHolder.ivItemView2Icon, mOptions, mReleaseBitmapUtils);
                
                // 标题
                menuSpecificationListViewHolder.tvItemView2Title.setText(itemBean.itemBean_2.str_meal_name);
                
            } else {
                
                // An empty second slot keeps its space, so the first and third stay in place.
                menuSpecificationListViewHolder.rlItemView2.setVisibility(View.INVISIBLE);
            }
            
            // 第一个位置
            if (itemBean.itemBean_1 != null) {
                
                menuSpecificationListViewHolder.rlItemView1.setVisibility(View.VISIBLE);
                
                // 图片
                mImageLoader.displayImage(itemBean.itemBean_1.str_meal_pic,
                        menuSpecificationListViewHolder.ivItemView1Icon, mOptions, mReleaseBitmapUtils);

                // 标题
                menuSpecificationListViewHolder.tvItemView1Title.setText(itemBean.itemBean_1.str_meal_name);
                
            } else {
                
                // An empty first slot still occupies the first column.
                menuSpecificationListViewHolder.rlItemView1.setVisibility(View.INVISIBLE);
            }
            
            // The row goes back with all three slots bound or hidden for this position.
            return convertView;
        }
    }
}
