/*
 * Shows a demand-side order detail for a documentary shoot on a four-stage timeline, and lets the
 * user act at each stage. initData reads the order id from the Intent, registers a receiver,
 * starts the first load and wires the page buttons. The loaded MineOrderDetailItemBean is kept in
 * pageInfoBean; initMainFace then fills the summary, the timeline and the panels for the current
 * stage. Each user action (hiring a candidate, rejecting or approving submitted works, confirming
 * receipt) sends one request through OrderDetailModel and, on success, reloads the page through
 * getDataFromNet. Rendering and click handling share pageInfoBean, orderCurState, order_stateList
 * and order_grabList, so the click handlers rely on data from an earlier load.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface.MineOrderDetail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.EaseUiChat.SingleChatActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.Evaluate.DemandEvaluteServingActivity;
import com.elsator.yunpaiyunxiu.activity.WebViewModule.ArticalContentActivity;
import com.elsator.yunpaiyunxiu.bean.download.MineOrderDetailItemBean;
import com.elsator.yunpaiyunxiu.bean.download.WebDataContentItemBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.LoginWebModel;
import com.elsator.yunpaiyunxiu.model.OrderDetailModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.utils.PhoneFormatCheckUtils;
import com.elsator.yunpaiyunxiu.view.ModifiedListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONObject;

/**
 * 纪实摄影（不选片）订单详情
 */
public class MineOrderDetailDocumentalNoSelectionActivity extends BaseActivity {
    /**
     * Passed as the order-type argument to each write request here: hiring, rejecting works,
     * approving with an address and confirming receipt.
     */
    private static final String PAGE_ORDER_TYPE = "documentalnoelection";
    /**
     * Holds only the most recently started request, because every network method overwrites it.
     * onDestroy cancels it if it is still running.
     */
    private Request<JSONObject> pageJsonRequest;
    /**
     * Bean from the last successful load. A load that returns null does not replace it. Both
     * rendering and every click handler read it.
     */
    private MineOrderDetailItemBean pageInfoBean;
    /**
     * Demand order id from the launching Intent. If it is empty, initData finishes the screen
     * before anything else runs, so later code can rely on it being set.
     */
    private String order_id_demand;
    private MainOnClickListener mainOnClickListener;
    private IntentFilter intentFilter;
    private MineBroadcastReveicer broadcastReceiver;
    /**
     * Mirrors pageInfoBean.i_order_state_demand. It is compared with the i_index of each of the
     * four timeline entries to pick the current stage, both when drawing and when the confirm
     * button is clicked.
     */
    private int orderCurState;
    /**
     * True when the loaded order has a null or empty grab list. In that case order_grabList is not
     * reassigned, so stage-one code checks this flag before reading the list.
     */
    private boolean isNoBodyGrabOrder;
    private List<MineOrderDetailItemBean.NeedOrderStateBean> order_stateList;
    /**
     * After a load this is the same list object as pageInfoBean.order_grabList. It backs
     * OrderGrabAdapter, and from stage two on its first entry is treated as the hired service
     * member.
     */
    private List<MineOrderDetailItemBean.OrderGrabBean> order_grabList;
    private MineOrderDetailItemBean.OrderGrabBean mainOrderGrabBean; // 采纳的服务人员的信息
    private Dialog confirmWorksAddressDialog; // 作品审核通过后填写快递地址提示框
    private Dialog auditingNotPassDialog; // 审核不通过提示信息填写框
    /**
     * Ids for the rejection dialog, refreshed on every showAuditingNotPassDialog call. The
     * dialog's confirm listener is built once and reads these fields at click time, so a reopened
     * dialog submits the latest ids.
     */
    private int auditingNotPassOrderId;
    private int auditingNotPassWorksId;
    private EditText edtAddressDialogLinkman;
    private EditText edtAddressDialogContact;
    private EditText edtAddressDialogDetailAddress;
    private TextView tvAddressDialogCancle;
    private TextView tvAddressDialogConfirm;
    private EditText edtAuditingDialogContent;
    private TextView tvAuditingDialogCancle;
    private TextView tvAuditingDialogConfirm;
    /**
     * Checkbox and bean of the one candidate currently ticked for hiring.
     * EmployeCandidateOnCheckedChangeListener keeps the two in step, and the confirm button
     * refuses to hire while lastOrderGrabBean is null.
     */
    private CompoundButton lastButtonView;
    private MineOrderDetailItemBean.OrderGrabBean lastOrderGrabBean;

    // UI控件
    private LinearLayout llSelectServingContent;
    private View vSelectServingLeftLine;
    private ImageView ivSelectServingDot;
    private View vSelectServingRightLine;
    private TextView tvSelectServingTitle;
    private TextView tvSelectServingNumber;
    private ImageView ivConfirmAcceptanceDot;
    private LinearLayout llConfirmAcceptanceContent;
    private View vConfirmAcceptanceLeftLine;

    private View vConfirmAcceptanceRightLine;
    private TextView tvConfirmAcceptanceTitle;
    private ImageView ivWaitConfirmDot;
    private LinearLayout llWaitConfirmContent;
    private View vWaitConfirmLeftLine;
    private View vWaitConfirmRightLine;
    private TextView tvWaitConfirmTitle;
    private LinearLayout llFinishContent;
    private View vFinishLeftLine;
    private ImageView ivFinishDot;
    private View vFinishRightLine;
    private TextView tvFinishTitle;
    private LinearLayout llOrderGrab;
    private ModifiedListView lvOrderGrab;
    private TextView tvConfirmButton;
    private CircleImageView ivEmployPic;
    private TextView tvEmployName;
    private TextView tvEmployContact;
    private TextView tvEmployWorkQuarters;
    private TextView tvEmployWorkYears;
    private TextView tvEmployCommunicateButton;
    private LinearLayout llCloudUploadLayout;
    private TextView tvCloudLeftTitle;
    private TextView tvCloudRightTitle;
    private LinearLayout llCloudRightTitle;
    private EditText edtCloudUploadUrl;
    private EditText edtCloudUploadPsd;
    private RelativeLayout rlCloudAuditing;
    private TextView tvCloudAuditingFail;
    private TextView tvCloudAuditingSuccess;
    private LinearLayout llCurMsg;
    private TextView tvCurMsg;
    private LinearLayout llAuditingMsg;
    private TextView tvAuditingMsg;
    private LinearLayout llReceiveGoodsLayout;
    private TextView tvReceiveGoodsLinkman;
    private TextView tvReceiveGoodsContact;
    private TextView tvReceiveGoodsAddress;
    private RelativeLayout rlReceiveGoodsCurMsg;
    private TextView tvReceiveGoodsCurMsg;
    private RelativeLayout rlEmployInfo;
    private TextView tvOrderIdKey;
    private TextView tvOrderId;
    private TextView tvOrderShootTypeKey;
    private TextView tvOrderShootType;
    private TextView tvOrderPriceKey;
    private TextView tvOrderPrice;
    private TextView tvOrderShootTimeKey;
    private TextView tvOrderShootTime;
    private TextView tvOrderPackageDaysKey;
    private TextView tvOrderPackageDays;
    private LinearLayout llOrderShootCommodity;
    private TextView tvOrderShootCommodityKey;
    private TextView tvOrderShootCommodity;
    private TextView tvOrderSendByPostKey;
    private TextView tvOrderSendByPost;
    private LinearLayout llCloudDealResult;
    private TextView tvCloudDealSuccess;
    private TextView tvCloudDealFail;


    /**
     * Inflates the five-step documentary layout and caches its views. The cut-confirm stage of
     * that layout is hidden, which leaves the four timeline stages that initTimeLine requires.
     */
    @Override
    public View initView() {
        View view = inflater.inflate(R.layout.activity_mine_order_detail_documental_five_step, null);
        llSelectServingContent = (LinearLayout) view.findViewById(R.id.ll_activity_mine_order_detail_select_serving_content);
        vSelectServingLeftLine = view.findViewById(R.id.v_activity_mine_order_detail_select_serving_left_line);
        ivSelectServingDot = (ImageView) view.findViewById(R.id.iv_activity_mine_order_detail_select_serving_dot);
        vSelectServingRightLine = view.findViewById(R.id.v_activity_mine_order_detail_select_serving_right_line);
        tvSelectServingTitle = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_select_serving_title);
        tvSelectServingNumber = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_select_serving_number);
        // Hiding this stage turns the five-step layout into the four-step flow. Because the view
        // is never needed again, no field keeps it.
        view.findViewById(R.id.ll_activity_mine_order_detail_cut_confirm_content).setVisibility(View.GONE);
        llConfirmAcceptanceContent = (LinearLayout) view.findViewById(R.id.ll_activity_mine_order_detail_confirm_acceptance_content);
        vConfirmAcceptanceLeftLine = view.findViewById(R.id.v_activity_mine_order_detail_confirm_acceptance_left_line);
        ivConfirmAcceptanceDot = (ImageView) view.findViewById(R.id.iv_activity_mine_order_detail_confirm_acceptance_dot);
        vConfirmAcceptanceRightLine = view.findViewById(R.id.v_activity_mine_order_detail_confirm_acceptance_right_line);
        tvConfirmAcceptanceTitle = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_confirm_acceptance_title);
        llWaitConfirmContent = (LinearLayout) view.findViewById(R.id.ll_activity_mine_order_detail_wait_confirm_content);
        vWaitConfirmLeftLine = view.findViewById(R.id.v_activity_mine_order_detail_wait_confirm_left_line);
        ivWaitConfirmDot = (ImageView) view.findViewById(R.id.iv_activity_mine_order_detail_wait_confirm_dot);
        vWaitConfirmRightLine = view.findViewById(R.id.v_activity_mine_order_detail_wait_confirm_right_line);
        tvWaitConfirmTitle = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_wait_confirm_title);
        llFinishContent = (LinearLayout) view.findViewById(R.id.ll_activity_mine_order_detail_finish_content);
        vFinishLeftLine = view.findViewById(R.id.v_activity_mine_order_detail_finish_left_line);
        ivFinishDot = (ImageView) view.findViewById(R.id.iv_activity_mine_order_detail_finish_dot);
        vFinishRightLine = view.findViewById(R.id.v_activity_mine_order_detail_finish_right_line);
        tvFinishTitle = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_finish_title);
        llOrderGrab = (LinearLayout) view.findViewById(R.id.ll_activity_mine_order_detail_order_grab);
        lvOrderGrab = (ModifiedListView) view.findViewById(R.id.lv_activity_mine_order_detail_order_grab);
        tvConfirmButton = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_confirm_button);
        rlEmployInfo = (RelativeLayout) view.findViewById(R.id.rl_activity_mine_serving_order_detail_has_select_employ_info);
        ivEmployPic = (CircleImageView) view.findViewById(R.id.iv_activity_mine_serving_order_detail_has_select_employ_pic);
        tvEmployName = (TextView) view.findViewById(R.id.tv_activity_mine_serving_order_detail_has_select_employ_name);
        tvEmployContact = (TextView) view.findViewById(R.id.tv_activity_mine_serving_order_detail_has_select_employ_contact);
        tvEmployWorkQuarters = (TextView) view.findViewById(R.id.tv_activity_mine_serving_order_detail_has_select_employ_work_quarters);
        tvEmployWorkYears = (TextView) view.findViewById(R.id.tv_activity_mine_serving_order_detail_has_select_employ_work_years);
        tvEmployCommunicateButton = (TextView) view.findViewById(R.id.tv_activity_mine_serving_order_detail_has_select_employ_communicate_button);
        llCloudUploadLayout = (LinearLayout) view.findViewById(R.id.ll_activity_mine_order_detail_cloud_upload_layout);
        tvCloudLeftTitle = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_cloud_left_title);
        tvCloudRightTitle = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_cloud_right_title);
        llCloudRightTitle = (LinearLayout) view.findViewById(R.id.ll_activity_mine_order_detail_cloud_right_title);
        edtCloudUploadUrl = (EditText) view.findViewById(R.id.edt_activity_mine_order_detail_cloud_upload_url);
        edtCloudUploadPsd = (EditText) view.findViewById(R.id.edt_activity_mine_order_detail_cloud_upload_psd);
        rlCloudAuditing = (RelativeLayout) view.findViewById(R.id.rl_activity_mine_order_detail_cloud_auditing);
        tvCloudAuditingFail = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_cloud_auditing_fail);
        tvCloudAuditingSuccess = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_cloud_auditing_success);
        llCurMsg = (LinearLayout) view.findViewById(R.id.ll_activity_mine_order_detail_cur_msg);
        tvCurMsg = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_cur_msg);
        llAuditingMsg = (LinearLayout) view.findViewById(R.id.ll_activity_mine_order_detail_auditing_msg);
        tvAuditingMsg = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_auditing_msg);
        llReceiveGoodsLayout = (LinearLayout) view.findViewById(R.id.ll_activity_mine_order_detail_receive_goods_layout);
        tvReceiveGoodsLinkman = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_receive_goods_linkman);
        tvReceiveGoodsContact = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_receive_goods_contact);
        tvReceiveGoodsAddress = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_receive_goods_address);
        rlReceiveGoodsCurMsg = (RelativeLayout) view.findViewById(R.id.rl_activity_mine_order_detail_receive_goods_cur_msg);
        tvReceiveGoodsCurMsg = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_receive_goods_cur_msg);

        tvOrderIdKey = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_order_id_key);
        tvOrderId = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_order_id);
        tvOrderShootTypeKey = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_order_shoot_type_key);
        tvOrderShootType = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_order_shoot_type);
        tvOrderPriceKey = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_order_price_key);
        tvOrderPrice = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_order_price);
        tvOrderShootTimeKey = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_order_shoot_time_key);
        tvOrderShootTime = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_order_shoot_time);
        tvOrderPackageDaysKey = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_order_package_days_key);
        tvOrderPackageDays = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_order_package_days);
        llOrderShootCommodity = (LinearLayout) view.findViewById(R.id.ll_activity_mine_order_detail_order_shoot_commodity);
        tvOrderShootCommodityKey = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_order_shoot_commodity_key);
        tvOrderShootCommodity = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_order_shoot_commodity);
        tvOrderSendByPostKey = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_order_send_by_post_key);
        tvOrderSendByPost = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_order_send_by_post);

        // Result block for finished orders. Its success text is also the 查看评价 link handled in
        // MainOnClickListener.
        llCloudDealResult = (LinearLayout) view.findViewById(R.id.ll_activity_mine_order_detail_cloud_deal_result);
        tvCloudDealSuccess = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_cloud_deal_success);
        tvCloudDealFail = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_cloud_deal_fail);
        return view;
    }

    /**
     * With an empty id the screen shows an error and finishes without registering the receiver;
     * onDestroy's null check then skips unregistering. Otherwise the receiver is registered, the
     * first load starts and the page buttons are wired, in that order.
     */
    @Override
    public void initData() {
        screenName = "四步订单流程界面";
        setTitle("订单详情");
        order_id_demand = getIntent().getStringExtra("order_id_demand");
        if (TextUtils.isEmpty(order_id_demand)) {
            CommonUtils.showMsg(context, "订单信息获取出现错误");
            context.finish();
        } else {
            initBroadcastReceiver();
            getDataFromNet();
            initListener();
        }
    }

    /**
     * Listens for the broadcast sent after this user evaluates the service member;
     * MineBroadcastReveicer then reloads the order so the finished stage is redrawn from fresh
     * data. The receiver is unregistered in onDestroy.
     */
    private void initBroadcastReceiver() {
        broadcastReceiver = new MineBroadcastReveicer();
        intentFilter = new IntentFilter();
        intentFilter.addAction("demand_evalute_serving_success"); // 需求方评价服务人员成功后发送广播
        context.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Reloads the whole order. With no network it only shows a message, and when not logged in it
     * opens LoginActivity without loading. Otherwise it shows the loading dialog and reports to
     * handler: message 1 for a non-null bean, message 2 for a null bean or an error. Handler
     * message 1 is the only path to initMainFace, so every redraw goes through here.
     */
    private void getDataFromNet() {
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        } else if (!BaseWebService.checkLogin()) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            showLoadingDialog(null);
            RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
                @Override
                public void onSuccess(Object object) {
                    if (object != null) {
                        // The bean is stored before the message is posted, so handleMessage(1)
                        // finds it when initMainFace runs.
                        pageInfoBean = (MineOrderDetailItemBean) object;
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                }

                @Override
                public void onError(String reason) {
                    // Posts 2 only to hide the loading dialog; the screen keeps whatever it last
                    // drew.
                    handler.sendEmptyMessage(2);
                    CommonUtils.showMsg(context, reason);
                }
            };
            pageJsonRequest = OrderDetailModel.get().getMineOrderDetailByOrderId(order_id_demand, null, requestHandler);
        }
    }

    /**
     * Built as a field initializer, so it is bound to the looper of the thread that constructs the
     * activity, and its messages run there. Codes: 1 redraws after a load, 2 and 4 only hide the
     * dialog, and 3 follows a successful hire by emptying the candidate list and reloading.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    hidLoadingDialog();
                    initMainFace();
                    break;
                case 2:
                    hidLoadingDialog();
                    break;
                case 3:
                    hidLoadingDialog();
                    // The adapter reads order_grabList directly, so clearing it and notifying
                    // empties the visible candidate rows until the reload redraws the page. This
                    // list is also the old pageInfoBean's list, which the reload replaces.
                    order_grabList.clear(); // 如果有数据，清空数据集合，准备做刷新数据操作
                    ((BaseAdapter) lvOrderGrab.getAdapter()).notifyDataSetChanged();
                    getDataFromNet();
                    break;
                case 4:
                    hidLoadingDialog();
                    break;
            }
        }
    };

    /**
     * Wires only the six fixed page views; candidate rows get their own listeners in
     * OrderGrabAdapter.getView. One shared MainOnClickListener reads pageInfoBean and the stage
     * fields at click time, so it acts on whatever the latest load produced.
     */
    private void initListener() {
        mainOnClickListener = new MainOnClickListener();
        tvConfirmButton.setOnClickListener(mainOnClickListener);
        tvEmployCommunicateButton.setOnClickListener(mainOnClickListener);
        llCloudRightTitle.setOnClickListener(mainOnClickListener);
        tvCloudAuditingFail.setOnClickListener(mainOnClickListener);
        tvCloudAuditingSuccess.setOnClickListener(mainOnClickListener);
        tvCloudDealSuccess.setOnClickListener(mainOnClickListener);
    }

    /**
     * 订单详情的核心界面
     */
    private void initMainFace() {
        // Runs initOrderGrab, initTimeLine and initOtherView in that order after the summary
        // fields. The timeline needs isNoBodyGrabOrder and order_grabList from initOrderGrab, and
        // initOtherView needs order_stateList from initTimeLine.
        tvOrderId.setText(String.valueOf(pageInfoBean.l_order_sn_demand));
        tvOrderShootType.setText(pageInfoBean.str_service_name);
        // The amount string is put in as received, with no formatting. For example, 300 shows as ￥
        // 300元.
        tvOrderPrice.setText("￥ " + pageInfoBean.str_order_amount_demand + "元");
        tvOrderShootTime.setText(pageInfoBean.str_shooting_start_time);

        tvEmployCommunicateButton.setText("  沟通  ");

        /**
         * 需求方如果选择拍摄商品
         */
        if (pageInfoBean.i_service_commodity_id > 0) {
            // A positive commodity id changes the meaning of the shared rows. The time row becomes
            // the delivery time and i_package_days becomes a count of styles, so 5 shows as 5 款.
            // Otherwise the same 5 shows as 5 天 and the commodity row is hidden.
            tvOrderShootTimeKey.setText("交片时间：");
            tvOrderPackageDaysKey.setText("拍摄款数：");
            tvOrderPackageDays.setText(pageInfoBean.i_package_days + " 款");
            llOrderShootCommodity.setVisibility(View.VISIBLE);
            tvOrderShootCommodity.setText(pageInfoBean.str_service_commodity_name);
        } else {
            tvOrderShootTimeKey.setText("拍摄时间：");
            tvOrderPackageDaysKey.setText("拍摄天数：");
            tvOrderPackageDays.setText(pageInfoBean.i_package_days + " 天");
            llOrderShootCommodity.setVisibility(View.GONE);
        }

        /**
         * 需求方如果选择邮寄样品
         */
        if (pageInfoBean.i_send_by_post > 0) {
            // A positive i_send_by_post replaces the shooting-address row with a fixed note that
            // samples are mailed. Zero or a negative value shows str_order_address instead.
            tvOrderSendByPostKey.setText("邮寄样品：");
            tvOrderSendByPost.setText("邮寄样品给服务方拍摄");
        } else {
            tvOrderSendByPostKey.setText("拍摄地址：");
            tvOrderSendByPost.setText(pageInfoBean.str_order_address);
        }

        // 初始化订单抢单信息
        initOrderGrab();

        // 初始化需求方订单流程时间轴的状态信息
        initTimeLine();
        // initTimeLine finishes the activity when the server does not send exactly four states,
        // and at that point order_stateList already holds the wrong-sized list. Returning here
        // keeps initOtherView from indexing it.
        if (context.isFinishing()) {
            return;
        }

        // 根据订单的不同状态去初始化时间轴与时间轴对应的界面
        initOtherView();
    }

    /**
     * 初始化订单抢单信息
     */
    private void initOrderGrab() {
        // Only a non-empty list is adopted. For a null or empty list, order_grabList keeps its
        // previous reference and only the flag records that nobody has grabbed the order.
        if (pageInfoBean.order_grabList != null && pageInfoBean.order_grabList.size() > 0) {
            order_grabList = pageInfoBean.order_grabList;
            isNoBodyGrabOrder = false;
        } else {
            isNoBodyGrabOrder = true;
        }
    }

    /**
     * 初始化需求方订单流程时间轴的状态信息
     */
    private void initTimeLine() {
        // 设置订单流程的状态
        if (pageInfoBean.order_stateList != null && pageInfoBean.order_stateList.size() > 0) {
            // Nothing is drawn when the state list is null or empty. The list must hold exactly
            // four entries in display order: their str_state texts become the stage titles, and
            // their i_index values are compared with the order's current state.
            orderCurState = pageInfoBean.i_order_state_demand;
            order_stateList = pageInfoBean.order_stateList;
            int curTimeLineLength = order_stateList.size();
            if (curTimeLineLength != 4) {
                CommonUtils.showMsg(context, "服务器数据错误");
                context.finish();
                return;
            }
            // Highlighting is cumulative. When the current state matches entry k, the dots and
            // titles of stages 0 to k and the lines joining them take the active look. For
            // example, a match on the third entry lights the first three stages while the finish
            // stage keeps its layout default. If no entry matches, nothing is lit.
            int dotActiveDrawable = R.drawable.ic_activity_mine_serving_order_detail_active_dot;
            int lineActiveColor = context.getResources().getColor(R.color.color_activity_mine_serving_order_detail_time_line_active_color);
            tvSelectServingTitle.setText(order_stateList.get(0).str_state);
            tvConfirmAcceptanceTitle.setText(order_stateList.get(1).str_state);
            tvWaitConfirmTitle.setText(order_stateList.get(2).str_state);
            tvFinishTitle.setText(order_stateList.get(3).str_state);
            if (orderCurState == order_stateList.get(0).i_index) {
                ivSelectServingDot.setImageResource(dotActiveDrawable);
                tvSelectServingTitle.setTextColor(lineActiveColor);
                if (!isNoBodyGrabOrder) {
                    // The count beside the first title appears only when someone has grabbed the
                    // order. INVISIBLE, rather than GONE, keeps the space the count would take.
                    tvSelectServingNumber.setVisibility(View.VISIBLE);
                    tvSelectServingNumber.setText(getSpannableString(order_grabList.size()));
                } else {
                    tvSelectServingNumber.setVisibility(View.INVISIBLE);
                }
            } else if (orderCurState == order_stateList.get(1).i_index) {
                ivSelectServingDot.setImageResource(dotActiveDrawable);
                tvSelectServingTitle.setTextColor(lineActiveColor);
                vSelectServingRightLine.setBackgroundColor(lineActiveColor);
                vConfirmAcceptanceLeftLine.setBackgroundColor(lineActiveColor);
                ivConfirmAcceptanceDot.setImageResource(dotActiveDrawable);
                tvConfirmAcceptanceTitle.setTextColor(lineActiveColor);
            } else if (orderCurState == order_stateList.get(2).i_index) {
                ivSelectServingDot.setImageResource(dotActiveDrawable);
                tvSelectServingTitle.setTextColor(lineActiveColor);
                vSelectServingRightLine.setBackgroundColor(lineActiveColor);
                vConfirmAcceptanceLeftLine.setBackgroundColor(lineActiveColor);
                vConfirmAcceptanceRightLine.setBackgroundColor(lineActiveColor);
                ivConfirmAcceptanceDot.setImageResource(dotActiveDrawable);
                tvConfirmAcceptanceTitle.setTextColor(lineActiveColor);
                vWaitConfirmLeftLine.setBackgroundColor(lineActiveColor);
                ivWaitConfirmDot.setImageResource(dotActiveDrawable);
                tvWaitConfirmTitle.setTextColor(lineActiveColor);
            } else if (orderCurState == order_stateList.get(3).i_index) {
                ivSelectServingDot.setImageResource(dotActiveDrawable);
                tvSelectServingTitle.setTextColor(lineActiveColor);
                vSelectServingRightLine.setBackgroundColor(lineActiveColor);
                vConfirmAcceptanceLeftLine.setBackgroundColor(lineActiveColor);
                vConfirmAcceptanceRightLine.setBackgroundColor(lineActiveColor);
                ivConfirmAcceptanceDot.setImageResource(dotActiveDrawable);
                tvConfirmAcceptanceTitle.setTextColor(lineActiveColor);
                vWaitConfirmLeftLine.setBackgroundColor(lineActiveColor);
                vWaitConfirmRightLine.setBackgroundColor(lineActiveColor);
                ivWaitConfirmDot.setImageResource(dotActiveDrawable);
                tvWaitConfirmTitle.setTextColor(lineActiveColor);
                vFinishLeftLine.setBackgroundColor(lineActiveColor);
                ivFinishDot.setImageResource(dotActiveDrawable);
                tvFinishTitle.setTextColor(lineActiveColor);
            }
        }
    }

    /**
     * 给抢单人数设置不同的颜色
     */
    private SpannableStringBuilder getSpannableString(int size) {
        // Builds (已有N人抢单) with the prefix and suffix in the timeline's future colour and only the
        // number in the active colour. For example, size 3 gives (已有 and 人抢单) in the future colour
        // around a 3 in the active colour. The suffix gets its own span instance of the same
        // colour rather than reusing future_color.
        SpannableStringBuilder msb = new SpannableStringBuilder();
        String syr_head = "(已有";
        String syr_size = String.valueOf(size);
        String syr_end = "人抢单)";
        SpannableString str_head = new SpannableString(syr_head);
        SpannableString str_size = new SpannableString(syr_size);
        SpannableString str_end = new SpannableString(syr_end);
        ForegroundColorSpan future_color = new ForegroundColorSpan(context.getResources().getColor(R.color
                .color_activity_mine_serving_order_detail_time_line_future_color));
        ForegroundColorSpan active_color = new ForegroundColorSpan(context.getResources().getColor(R.color
                .color_activity_mine_serving_order_detail_time_line_active_color));
        // Each span covers exactly its own piece and is exclusive at both ends, so each colour
        // stays with its segment once the three pieces are appended.
        str_head.setSpan(future_color, 0, syr_head.length(), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        str_end.setSpan(new ForegroundColorSpan(future_color.getForegroundColor()), 0, syr_end.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        str_size.setSpan(active_color, 0, syr_size.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msb.append(str_head);
        msb.append(str_size);
        msb.append(str_end);
        return msb;
    }

    /**
     * 根据订单的不同状态去初始化时间轴与时间轴对应的界面
     */
    private void initOtherView() {
        // 全部隐藏
        llOrderGrab.setVisibility(View.GONE);
        // Every stage panel and the confirm button are hidden first, so each redraw starts blank
        // and only the branch for the current stage turns its panels back on. Without this, a
        // panel from an earlier stage would stay visible after a reload.
        llCurMsg.setVisibility(View.GONE);
        tvCurMsg.setVisibility(View.GONE);
        llAuditingMsg.setVisibility(View.GONE);
        llCloudUploadLayout.setVisibility(View.GONE);
        rlCloudAuditing.setVisibility(View.GONE);
        llReceiveGoodsLayout.setVisibility(View.GONE);
        tvConfirmButton.setText("");
        tvConfirmButton.setVisibility(View.GONE);

        // 全部隐藏
        llCloudDealResult.setVisibility(View.GONE);
        tvCloudDealSuccess.setVisibility(View.GONE);
        tvCloudDealFail.setVisibility(View.GONE);

        // 根据订单的不同类型去修改UI
        if (pageInfoBean.i_service_type == 1) {
            tvCloudLeftTitle.setText("部分剪辑完成地址：");
            tvCloudRightTitle.setText("剪辑确认");
        } else {
            tvCloudLeftTitle.setText("选片地址：");
            tvCloudRightTitle.setText("选片");
        }

        // Uses order_stateList as left by initTimeLine and reads the current state again from
        // pageInfoBean. If the state matches no entry, every stage panel stays hidden.
        if (order_stateList != null && order_stateList.size() > 0) {
            orderCurState = pageInfoBean.i_order_state_demand;
            if (orderCurState == order_stateList.get(0).i_index) {
                if (isNoBodyGrabOrder) {
                    llCurMsg.setVisibility(View.VISIBLE);
                    tvCurMsg.setVisibility(View.VISIBLE);
                    tvCurMsg.setText("当前没有人抢单");
                } else {
                    // Setting a new adapter on each redraw rebinds the rows to the current
                    // order_grabList. The 确定雇佣 button then hires whichever candidate is ticked.
                    llOrderGrab.setVisibility(View.VISIBLE);
                    lvOrderGrab.setAdapter(new OrderGrabAdapter());
                    showConfirmBtn("确定雇佣");
                }
            } else if (orderCurState == order_stateList.get(1).i_index) {
                // 服务人员列表中只有一条数据（该处即为确认采纳的服务人员）
                mainOrderGrabBean = order_grabList.get(0);
                // From stage two on, the first grab-list entry is taken as the hired member and
                // fills the employee card.
                showMainOrderGrabMember();
                // Within stage two, only order state 30 adds panels. Cloud state 0 with neither a
                // sample URL nor a password shows a waiting notice. Cloud state 0 with either one
                // set shows the submitted sample and the pass and fail buttons. Cloud state 2
                // shows a different waiting notice plus the stored remark. Any other combination
                // shows only the employee card.
                if (pageInfoBean.i_order_state_demand == 30)
                {
                    if (pageInfoBean.i_works_cloud_state == 0) {
                        // Both fields must be empty to get the waiting notice; if either is
                        // present, the sample block appears even with the other blank.
                        if (TextUtils.isEmpty(pageInfoBean.str_works_sample_cloud_psd) &&
                                TextUtils.isEmpty(pageInfoBean.str_works_sample_cloud_url)) {
                            tvCurMsg.setVisibility(View.VISIBLE);
                            llCurMsg.setVisibility(View.VISIBLE);
                            tvCurMsg.setText("等待服务方提交作品");
                        } else {
                            llCloudUploadLayout.setVisibility(View.VISIBLE);
                            rlCloudAuditing.setVisibility(View.VISIBLE);
                            tvCloudLeftTitle.setText("作品云地址：");
                            // The right-hand article link is hidden here; for this view the pass
                            // and fail buttons in rlCloudAuditing are the actions.
                            llCloudRightTitle.setVisibility(View.GONE);
                            edtCloudUploadUrl.setText(pageInfoBean.str_works_sample_cloud_url);
                            edtCloudUploadPsd.setText(pageInfoBean.str_works_sample_cloud_psd);
                        }
                    }
                    if (pageInfoBean.i_works_cloud_state == 2) {
                        tvCurMsg.setVisibility(View.VISIBLE);
                        llCurMsg.setVisibility(View.VISIBLE);
                        tvCurMsg.setText("等待服务方提交修改后的作品");
                        llAuditingMsg.setVisibility(View.VISIBLE);
                        tvAuditingMsg.setText(pageInfoBean.str_works_cloud_remark);
                    }
                }
            } else if (orderCurState == order_stateList.get(2).i_index) {
                // 服务人员列表中只有一条数据（该处即为确认采纳的服务人员）
                mainOrderGrabBean = order_grabList.get(0);
                showMainOrderGrabMember();
                // Stage three adds content only at order state 40 and only when a receiving
                // address exists. Without one, only the employee card shows.
                if (pageInfoBean.i_order_state_demand == 40) {
                    if (pageInfoBean.receiveWorkAddressBean != null) {
                        llReceiveGoodsLayout.setVisibility(View.VISIBLE);
                        MineOrderDetailItemBean.ReceiveWorkAddressBean addressInfoBean = pageInfoBean
                                .receiveWorkAddressBean;
                        tvReceiveGoodsLinkman.setText(addressInfoBean.str_address_name);
                        tvReceiveGoodsContact.setText(addressInfoBean.str_address_phone);
                        tvReceiveGoodsAddress.setText(addressInfoBean.str_address_content);

                        String msg;
                        // i_inkind_state picks the notice: 0 waits for shipping, 1 shows
                        // str_inkind_sn and offers 确定收货, 2 offers it without a number, and any
                        // other value says receipt is already confirmed. Only cases 1 and 2 show
                        // the confirm button, whose third-stage click calls
                        // ensureDeliveryForMineDemandOrder.
                        switch (pageInfoBean.i_inkind_state) {
                            case 0:
                                msg = "等待服务方邮寄实物！";
                                break;
                            case 1:
                                msg = "实物快递单号：" + pageInfoBean.str_inkind_sn + "，\n请注意确认收货！";
                                showConfirmBtn("确定收货");
                                break;
                            case 2:
                                msg = "如果您已收到实物，请确认收货！";
                                showConfirmBtn("确定收货");
                                break;
                            default:
                                msg = "您已确认收到实物了！";
                                break;
                        }
                        tvReceiveGoodsCurMsg.setText(msg);
                    }
                }
            } else if (orderCurState == order_stateList.get(3).i_index) {
                // 订单完成后，服务人员列表中只有一条数据（该处即为确认采纳的服务人员）
                if (order_grabList != null && order_grabList.size() > 0) {
                    // Unlike stages two and three, this stage checks the list first. A finished
                    // order without a grab list therefore shows no employee card and no result
                    // block.
                    mainOrderGrabBean = order_grabList.get(0);
                    showMainOrderGrabMember();
                    if (pageInfoBean.i_order_state_demand == 50) {
                        // At order state 50, the final works address is shown only when both URL
                        // and password are present. The audit buttons and the article link are
                        // hidden in this stage.
                        if (!TextUtils.isEmpty(pageInfoBean.str_works_cloud_psd) &&
                                !TextUtils.isEmpty(pageInfoBean.str_works_cloud_url)) {
                            llCloudUploadLayout.setVisibility(View.VISIBLE);
                            tvCloudLeftTitle.setText("作品云地址：");
                            rlCloudAuditing.setVisibility(View.GONE);
                            llCloudRightTitle.setVisibility(View.GONE);
                            edtCloudUploadUrl.setText(pageInfoBean.str_works_cloud_url);
                            edtCloudUploadPsd.setText(pageInfoBean.str_works_cloud_psd);
                        }
                        // When i_show is 1, the success text is built with a 查看评价 part and the
                        // cloud_deal_success click opens the evaluation screen. Any other value
                        // shows plain 交易成功 plus a 去评价 button that opens the same screen through
                        // the confirm handler.
                        if (pageInfoBean.i_show == 1) {
                            llCloudDealResult.setVisibility(View.VISIBLE);
                            tvCloudDealSuccess.setVisibility(View.VISIBLE);

                            SpannableStringBuilder builder = MineOrderDetailDocumentalActivity.getSpannableString(context,
                                    "交易成功！", "查看评价");
                            tvCloudDealSuccess.setText(builder);
                        } else {
                            llCloudDealResult.setVisibility(View.VISIBLE);
                            tvCloudDealSuccess.setVisibility(View.VISIBLE);
                            tvCloudDealSuccess.setText("交易成功");

                            showConfirmBtn("去评价");
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示确定按钮
     */
    private void showConfirmBtn(String text) {
        // One button serves hiring, confirming receipt and evaluating. Its click handler chooses
        // the action from orderCurState, not from this text.
        tvConfirmButton.setText(text);
        tvConfirmButton.setVisibility(View.VISIBLE);
    }

    /**
     * 订单详情的核心界面中显示详细的采纳的服务人员信息
     */
    private void showMainOrderGrabMember() {
        // Expects mainOrderGrabBean to have been set just before. Work years are shown as the bare
        // integer, so 3 shows as 3.
        rlEmployInfo.setVisibility(View.VISIBLE);
        mImageLoader.displayImage(mainOrderGrabBean.str_member_avatar, ivEmployPic, mOptions,
                mReleaseBitmapUtils);
        tvEmployName.setText(mainOrderGrabBean.str_member_serving_realname);
        tvEmployContact.setText(mainOrderGrabBean.str_member_serving_mobile);
        tvEmployWorkQuarters.setText(mainOrderGrabBean.str_serving_grade_name);
        tvEmployWorkYears.setText(String.valueOf(mainOrderGrabBean.i_work_experience));
    }

    /**
     * 需求方确认收到服务方邮寄的实物（确认收货）
     *
     * @param i_order_id_demand 订单ID
     */
    private void ensureDeliveryForMineDemandOrder(final int i_order_id_demand) {
        // Guards in the same order as every order write here: no network shows a message, no login
        // opens LoginActivity, otherwise the request is sent with the loading dialog up. A
        // non-null success broadcasts mine_order_list_update_info to any receiver of that action
        // and reloads this page. Errors hide the dialog and show the reason. Both callbacks switch
        // to the UI thread before touching views.
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        } else if (!BaseWebService.checkLogin()) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            showLoadingDialog("数据提交中...");
            RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
                @Override
                public void onSuccess(Object object) {
                    if (object != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hidLoadingDialog();
                                context.sendBroadcast(new Intent("mine_order_list_update_info"));
                                getDataFromNet();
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
            };
            pageJsonRequest = OrderDetailModel.get().ensureDeliveryForMineDemandOrder(String
                    .valueOf(i_order_id_demand), PAGE_ORDER_TYPE, requestHandler);
        }
    }

    /**
     * 显示确认收货地址信息的提示框
     *
     * @param i_order_id_demand          订单ID
     * @param i_works_cloud_serving 作品状态ID
     */
    private void showConfirmWorksAddressDialog(final int i_order_id_demand, final int i_works_cloud_serving) {
        // The dialog and its listeners are built on the first call only; later calls just show it
        // again, so the fields keep the text typed last time. show() runs before setContentView,
        // so the dialog's window exists when the custom layout is set as its content. Because the
        // dialog is not cancelable, only its two buttons close it.
        if (confirmWorksAddressDialog == null) {
            View layoutView = inflater.inflate(R.layout
                    .layout_mine_order_detail_confirm_works_fill_address, null);
            confirmWorksAddressDialog = new AlertDialog.Builder(context).create();
            confirmWorksAddressDialog.show();
            confirmWorksAddressDialog.setContentView(layoutView);
            confirmWorksAddressDialog.setCancelable(false);
            edtAddressDialogLinkman = (EditText) layoutView.findViewById(R.id
                    .edt_mine_order_detail_confirm_works_fill_address_linkman);
            edtAddressDialogContact = (EditText) layoutView.findViewById(R.id
                    .edt_mine_order_detail_confirm_works_fill_address_contact);
            edtAddressDialogDetailAddress = (EditText) layoutView.findViewById(R.id
                    .edt_mine_order_detail_confirm_works_fill_address_detail_address);
            tvAddressDialogCancle = (TextView) layoutView.findViewById(R.id
                    .tv_mine_order_detail_confirm_works_fill_address_cancle);
            tvAddressDialogConfirm = (TextView) layoutView.findViewById(R.id
                    .tv_mine_order_detail_confirm_works_fill_address_confirm);
            tvAddressDialogCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmWorksAddressDialog.dismiss();
                }
            });

            tvAddressDialogConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String strAddressContent = edtAddressDialogDetailAddress.getText().toString()
                            .trim();
                    String strAddressName = edtAddressDialogLinkman.getText().toString().trim();
                    String strAddressPhone = edtAddressDialogContact.getText().toString().trim();
                    // Checks run in a fixed order and stop at the first failure: name, phone
                    // present, phone format through PhoneFormatCheckUtils, then address. The
                    // dialog stays open on any failure; for example, a filled name with an empty
                    // phone only shows 请输入联系方式.
                    if (TextUtils.isEmpty(strAddressName)) {
                        CommonUtils.showMsg(context, "请输入收货人名称");
                    } else if (TextUtils.isEmpty(strAddressPhone)) {
                        CommonUtils.showMsg(context, "请输入联系方式");
                    } else if (!PhoneFormatCheckUtils.isPhoneLegal(strAddressPhone)) {
                        CommonUtils.showMsg(context, "请输入正确的联系方式");
                    } else if (TextUtils.isEmpty(strAddressContent)) {
                        CommonUtils.showMsg(context, "请输入您的详细收货地址");
                    } else {
                        // The trimmed inputs go into a new address bean that is sent with the
                        // approval. The dialog is dismissed as soon as the request is started, not
                        // when it succeeds.
                        MineOrderDetailItemBean.ReceiveWorkAddressBean addressInfoBean = new
                                MineOrderDetailItemBean.ReceiveWorkAddressBean();
                        addressInfoBean.str_address_content = strAddressContent;
                        addressInfoBean.str_address_name = strAddressName;
                        addressInfoBean.str_address_phone = strAddressPhone;
                        auditingPassAddressForMineDemandOrder(i_order_id_demand, i_works_cloud_serving,
                                addressInfoBean);
                        confirmWorksAddressDialog.dismiss();
                    }
                }
            });
        } else {
            confirmWorksAddressDialog.show();
        }
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for the EditTexts in this
        // custom layout. It runs on every show, both the first and later ones.
        confirmWorksAddressDialog.getWindow().clearFlags(WindowManager.LayoutParams
                .FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * 显示审核不通过意见填写框
     *
     * @param i_order_id_demand          订单ID
     * @param i_works_cloud_serving 作品状态ID
     */
    private void showAuditingNotPassDialog(final int i_order_id_demand, final int i_works_cloud_serving) {
        // The ids are stored before the build-or-reshow check. The confirm listener, built once,
        // therefore always submits the ids of the latest call.
        auditingNotPassOrderId = i_order_id_demand;
        auditingNotPassWorksId = i_works_cloud_serving;
        if (auditingNotPassDialog == null) {
            View layoutView = inflater.inflate(R.layout.layout_auditing_not_pass_edittext, null);
            auditingNotPassDialog = new AlertDialog.Builder(context).create();
            auditingNotPassDialog.show();
            auditingNotPassDialog.setContentView(layoutView);
            auditingNotPassDialog.setCancelable(false);
            edtAuditingDialogContent = (EditText) layoutView.findViewById(R.id
                    .edt_auditing_not_pass_dialog_edittext);
            tvAuditingDialogCancle = (TextView) layoutView.findViewById(R.id
                    .tv_auditing_not_pass_dialog_cancle);
            tvAuditingDialogConfirm = (TextView) layoutView.findViewById(R.id
                    .tv_auditing_not_pass_dialog_confirm);
            tvAuditingDialogCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    auditingNotPassDialog.dismiss();
                }
            });

            tvAuditingDialogConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String strContent = edtAuditingDialogContent.getText().toString().trim();
                    // An empty or whitespace-only opinion is refused and the dialog stays open.
                    // Otherwise the trimmed text is sent and the dialog closes immediately.
                    if (TextUtils.isEmpty(strContent)) {
                        CommonUtils.showMsg(context, "请输入您的意见");
                    } else {
                        auditingNotPassForMineDemandOrder(auditingNotPassOrderId, auditingNotPassWorksId,
                                strContent);
                        auditingNotPassDialog.dismiss();
                    }
                }
            });
        } else {
            auditingNotPassDialog.show();
        }
        auditingNotPassDialog.getWindow().clearFlags(WindowManager.LayoutParams
                .FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * 审核不通过
     *
     * @param i_order_id_demand          订单ID
     * @param i_works_cloud_serving 作品状态ID
     * @param str_failure_causes         审核不通过的原因
     */
    private void auditingNotPassForMineDemandOrder(final int i_order_id_demand, final int i_works_cloud_serving,
                                                   String str_failure_causes) {
        // Sends the rejection with the order id, works id and reason, the two ids converted to
        // strings. Unlike the hire, approve and receipt requests, it sends no list-update
        // broadcast. A non-null success only reloads this page, and an error shows the reason.
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        } else if (!BaseWebService.checkLogin()) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            showLoadingDialog("数据提交中...");
            RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
                @Override
                public void onSuccess(Object object) {
                    if (object != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hidLoadingDialog();
                                getDataFromNet();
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
            };
            pageJsonRequest = OrderDetailModel.get().auditingNotPassForMineDemandOrder(String
                    .valueOf(i_order_id_demand), String.valueOf(i_works_cloud_serving),
                    str_failure_causes, PAGE_ORDER_TYPE, requestHandler);
        }
    }

    /**
     * 作品通过，设置收货地址
     *
     * @param i_order_id_demand          订单ID
     * @param i_works_cloud_serving 作品状态ID
     * @param addressBean                  快递地址信息
     */
    private void auditingPassAddressForMineDemandOrder(final int i_order_id_demand, final int i_works_cloud_serving,
                                                       MineOrderDetailItemBean.ReceiveWorkAddressBean addressBean) {
        // Approves the works and submits the receiving address in one request. A non-null success
        // broadcasts the list-update action and reloads, which redraws the stages from the order
        // state the server now reports.
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        } else if (!BaseWebService.checkLogin()) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            showLoadingDialog("数据提交中...");
            RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
                @Override
                public void onSuccess(Object object) {
                    if (object != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hidLoadingDialog();
                                context.sendBroadcast(new Intent("mine_order_list_update_info"));
                                getDataFromNet();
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
            };
            pageJsonRequest = OrderDetailModel.get().auditingPassAddressForMineDemandOrder
                    (String.valueOf(i_order_id_demand), String.valueOf(i_works_cloud_serving),
                            PAGE_ORDER_TYPE, addressBean, requestHandler);
        }
    }

    /**
     * 获取剪辑确认的文章
     */
    private void getCutConfirmArtical(int articalId) {
        // Loads an article by id and opens ArticalContentActivity with it. Unlike the order
        // writes, it makes no login check. Only a WebDataContentItemBean result opens the page;
        // any other non-null type just hides the dialog. On a null result or an error, the dialog
        // is hidden on the UI thread while the message call runs directly in the callback.
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        } else {
            showLoadingDialog("文章获取中...");
            pageJsonRequest = LoginWebModel.get().getWebArticalContentById(articalId, new
                    RequestCallBackHandler() {
                        @Override
                        public void onSuccess(final Object object) {
                            if (object != null) {
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hidLoadingDialog();
                                        if (object instanceof WebDataContentItemBean) {
                                            WebDataContentItemBean itemBean = (WebDataContentItemBean)
                                                    object;
                                            Intent intent = new Intent(context, ArticalContentActivity.class);
                                            intent.putExtra("webview_data_content", itemBean);
                                            context.startActivity(intent);
                                        }
                                    }
                                });
                            } else {
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hidLoadingDialog();
                                    }
                                });
                                CommonUtils.showMsg(context, "数据请求失败");
                            }
                        }

                        @Override
                        public void onError(String reason) {
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hidLoadingDialog();
                                }
                            });
                            CommonUtils.showMsg(context, reason);
                        }
                    });
        }
    }

    /**
     * 页面主要按钮的点击事件监听器
     */
    private class MainOnClickListener implements View.OnClickListener {
        /**
         * Dispatches by view id. Branches that open another screen only set intent, and the single
         * startActivity at the end runs when one was chosen. Every branch reads state filled by a
         * load.
         */
        @Override
        public void onClick(View view) {
            Intent intent = null;
            switch (view.getId()) {
                case R.id.ll_activity_mine_order_detail_cloud_right_title:
                    // The article id follows the service type: type 1 requests 91 and any other
                    // type requests 128. This mirrors the two labels set for the cloud block in
                    // initOtherView.
                    int articalId;
                    if (pageInfoBean.i_service_type == 1) {
                        articalId = 91;
                    } else {
                        articalId = 128;
                    }
                    getCutConfirmArtical(articalId);
                    break;

                case R.id.tv_activity_mine_order_detail_cloud_auditing_fail:
                    showAuditingNotPassDialog(pageInfoBean.i_order_id_demand, pageInfoBean
                            .i_works_cloud_serving);
                    break;

                case R.id.tv_activity_mine_order_detail_cloud_auditing_success:
                    // Approval with an address is offered only while the order state is 30; in any
                    // other state the click does nothing.
                    if (pageInfoBean.i_order_state_demand == 30) {
                        showConfirmWorksAddressDialog(pageInfoBean.i_order_id_demand, pageInfoBean
                                .i_works_cloud_serving);
                    }
                    break;

                case R.id.tv_activity_mine_order_detail_cloud_deal_success:
                    // Only when i_show is 1 does the success text open
                    // DemandEvaluteServingActivity; otherwise the click is ignored and the 去评价
                    // button is the way in.
                    if (pageInfoBean.i_show == 1) {
                        intent = new Intent(context, DemandEvaluteServingActivity.class);
                        intent.putExtra("order_id_demand", order_id_demand);
                    }
                    break;

                case R.id.tv_activity_mine_order_detail_confirm_button:
                    // The action follows the current stage: the first stage hires the ticked
                    // candidate, the third confirms receipt and the fourth opens evaluation. The
                    // second stage never shows this button, so it has no branch.
                    if (orderCurState == order_stateList.get(0).i_index) {
                        if (lastOrderGrabBean == null) {
                            CommonUtils.showMsg(context, "请选择勾选一位服务方");
                            return; // 必须返回，不执行下面代码
                        }
                        // The bean, not the checkbox, identifies the choice. Its serving order id
                        // and member id are sent as strings together with the demand order id.
                        MineOrderDetailItemBean.OrderGrabBean selectedOrderGrabBean =
                                lastOrderGrabBean;
                        employServingById(order_id_demand, String
                                        .valueOf(selectedOrderGrabBean.i_order_id_serving),
                                String.valueOf(selectedOrderGrabBean.i_member_id));
                    } else if (orderCurState == order_stateList.get(2).i_index) {
                        ensureDeliveryForMineDemandOrder(pageInfoBean.i_order_id_demand);
                    } else if (orderCurState == order_stateList.get(3).i_index) {
                        intent = new Intent(context, DemandEvaluteServingActivity.class);
                        intent.putExtra("order_id_demand", order_id_demand);
                    }
                    break;

                case R.id.tv_activity_mine_serving_order_detail_has_select_employ_communicate_button:
                    // Chat opens with the hired member's id. mainOrderGrabBean is set only by a
                    // redraw at stage two or later, which is also when the employee card carrying
                    // this button becomes visible.
                    intent = new Intent(context, SingleChatActivity.class);
                    intent.putExtra("serving_opus_works_member_id", mainOrderGrabBean.i_member_id);
                    break;
            }

            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }


    /**
     * 选择合适的服务人员
     *
     * @param str_order_id_demand  需求方订单编号
     * @param str_order_id_serving 服务方订单编号
     * @param str_member_id        会员编号
     */
    private void employServingById(String str_order_id_demand, String str_order_id_serving, String
            str_member_id) {
        // Hires the chosen candidate. Any success, whatever object comes back, broadcasts the
        // list-update action and posts message 3, which empties the candidate list and reloads.
        // Errors post 4 to hide the dialog and show the reason.
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        } else if (!BaseWebService.checkLogin()) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            showLoadingDialog("数据提交中...");
            RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
                @Override
                public void onSuccess(Object object) {
                    context.sendBroadcast(new Intent("mine_order_list_update_info"));
                    handler.sendEmptyMessage(3);
                }

                @Override
                public void onError(String reason) {
                    handler.sendEmptyMessage(4);
                    CommonUtils.showMsg(context, reason);
                }
            };
            pageJsonRequest = OrderDetailModel.get().employServingById(str_order_id_demand,
                    str_order_id_serving, str_member_id, PAGE_ORDER_TYPE, requestHandler);
        }
    }


    @Override
    public void onDestroy() {
        // The receiver exists only when initData found an order id, hence the null check. Only the
        // most recent request is tracked, and it is cancelled if it has neither finished nor been
        // cancelled.
        if (broadcastReceiver != null) {
            context.unregisterReceiver(broadcastReceiver);
        }
        if (pageJsonRequest != null && !pageJsonRequest.isCanceled() && !pageJsonRequest.isFinished()) {
            pageJsonRequest.cancel();
        }
        super.onDestroy();
    }

    /* 服务人员列表的数据适配器 */
    private class OrderGrabAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads order_grabList live, so clearing that list and notifying removes every row. A
            // null list counts as zero rows.
            return order_grabList != null ? order_grabList.size() : 0;
        }

        @Override
        public MineOrderDetailItemBean.OrderGrabBean getItem(int position) {
            return order_grabList != null ? order_grabList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Uses the holder type and click listeners of MineOrderDetailDocumentalActivity. A
            // recycled row brings its holder in the view tag; a new row inflates the candidate
            // item and stores a fresh holder.
            MineOrderDetailItemBean.OrderGrabBean orderGrabBean = getItem(position);
            MineOrderDetailDocumentalActivity.OrderGrabViewHolder viewHolder;
            if (convertView != null) {
                viewHolder = (MineOrderDetailDocumentalActivity.OrderGrabViewHolder) convertView.getTag();
            } else {
                viewHolder = new MineOrderDetailDocumentalActivity.OrderGrabViewHolder();

                convertView = inflater.inflate(R.layout.layout_mine_order_detail_candidate_item, null);

                viewHolder.ivCandidcaPic = (CircleImageView) convertView.findViewById(R.id
                        .iv_activity_mine_order_detail_list_item_candidca_pic);
                viewHolder.tvCandidcaName = (TextView) convertView.findViewById(R.id
                        .tv_activity_mine_order_detail_list_item_candidca_name);
                viewHolder.tvCandidateWorkQuarters = (TextView) convertView.findViewById(R.id
                        .tv_activity_mine_order_detail_list_item_candidate_work_quarters);
                viewHolder.tvCandidateWorkYears = (TextView) convertView.findViewById(R.id
                        .tv_activity_mine_order_detail_list_item_candidate_work_years);
                viewHolder.tvViewOpusButton = (TextView) convertView.findViewById(R.id
                        .tv_activity_mine_order_detail_list_item_view_opus_button);
                viewHolder.tvCommunicateEmployeCandidate = (TextView) convertView.findViewById(R
                        .id.tv_activity_mine_order_detail_list_item_communicate_employe_candidate);
                viewHolder.cbEmployeCandidate = (CheckBox) convertView.findViewById(R.id
                        .cb_activity_mine_order_detail_list_item_employe_candidate);

                convertView.setTag(viewHolder);
            }

            mImageLoader.displayImage(orderGrabBean.str_member_avatar, viewHolder.ivCandidcaPic,
                    mOptions, mReleaseBitmapUtils);
            viewHolder.tvCandidcaName.setText(orderGrabBean.str_member_serving_realname);
            viewHolder.tvCandidateWorkQuarters.setText(orderGrabBean.str_serving_grade_name);
            viewHolder.tvCandidateWorkYears.setText(String.valueOf(orderGrabBean.i_work_experience));

            // 设置监听事件
            MineOrderDetailDocumentalActivity.ViewOpusOnClickListener viewOpusOnClickListener = new MineOrderDetailDocumentalActivity
                    .ViewOpusOnClickListener(context, orderGrabBean);
            viewHolder.ivCandidcaPic.setOnClickListener(viewOpusOnClickListener);
            viewHolder.tvViewOpusButton.setOnClickListener(viewOpusOnClickListener);
            viewHolder.tvCommunicateEmployeCandidate.setOnClickListener(new MineOrderDetailDocumentalActivity
                    .CommunicateEmployeCandidateOnClickListener(context, orderGrabBean));

            // The tick is restored from the bean's isBeSelected flag, which outlives row
            // recycling, rather than from the recycled checkbox's own state.
            if (orderGrabBean.isBeSelected) {
                viewHolder.cbEmployeCandidate.setChecked(true);
            } else {
                viewHolder.cbEmployeCandidate.setChecked(false);
            }
            // A click listener is used instead of a checked-change listener, so the setChecked
            // calls above and in the selection logic do not trigger it.
            viewHolder.cbEmployeCandidate.setOnClickListener(new EmployeCandidateOnCheckedChangeListener(viewHolder.cbEmployeCandidate,
                    orderGrabBean));
            return convertView;
        }
    }

    /**
     * 对比候选人的CheckBox点击事件监听器
     */
    private class EmployeCandidateOnCheckedChangeListener implements View.OnClickListener {
        /**
         * Keeps at most one candidate ticked. For example, ticking A marks A's bean and remembers
         * A's box. Ticking B then clears A's flag, unchecks A's box and remembers B's. Unticking B
         * clears B's flag and forgets both, leaving nothing for the confirm button to hire.
         */
        private CompoundButton curButtonView;
        private MineOrderDetailItemBean.OrderGrabBean curOrderGrabBean;

        public EmployeCandidateOnCheckedChangeListener(CompoundButton buttonView, MineOrderDetailItemBean.OrderGrabBean
                orderGrabBean) {
            this.curOrderGrabBean = orderGrabBean;
            this.curButtonView = buttonView;
        }

        @Override
        public void onClick(View view) {
            // A CompoundButton toggles itself before its click listener runs, so isChecked() here
            // already gives the state after this click.
            CompoundButton buttonView = (CompoundButton) view;
            if (buttonView.isChecked()) {
                if (lastOrderGrabBean != null) {
                    lastOrderGrabBean.isBeSelected = false;
                }
                curOrderGrabBean.isBeSelected = true;
                lastOrderGrabBean = curOrderGrabBean;

                // Unchecking the previous box keeps the view in step with the cleared bean flag.
                // It does not re-enter this listener, because setChecked does not raise a click.
                if (lastButtonView != null) {
                    lastButtonView.setChecked(false);
                }
                lastButtonView = curButtonView;
            } else if (!buttonView.isChecked()) {
                curOrderGrabBean.isBeSelected = false;
                lastOrderGrabBean = null;

                if (lastButtonView != null) {
                    lastButtonView.setChecked(false);
                }
                lastButtonView = null;
            }
        }
    }


    /**
     * 广播接收器，接收相关广播
     */
    private class MineBroadcastReveicer extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the evaluation-success action is handled. It reloads the order so the finished
            // stage is drawn from fresh data.
            if (intent.getAction().equals("demand_evalute_serving_success")) {// 需求方评价服务人员成功后
                // 请求数据更新
                getDataFromNet();
            }
        }
    }
}
