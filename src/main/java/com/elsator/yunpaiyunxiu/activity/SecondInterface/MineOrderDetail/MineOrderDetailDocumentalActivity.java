/*
 * Shows the details of one order whose id comes from the launching intent, and lets the user act
 * on it. getDataFromNet loads the order. A main-thread Handler then hands it to initMainFace,
 * which runs initOrderGrab, initTimeLine and initOtherView in that order. Those fill the shared
 * fields pageInfoBean, order_grabList, order_stateList, orderCurState and isNoBodyGrabOrder, which
 * later steps and click handlers read. Click handlers and two lazily built dialogs call
 * OrderDetailModel to hire a candidate, approve or reject submitted works, send a receiving
 * address or confirm delivery; when such a call succeeds, the page is fetched again. A broadcast
 * receiver also triggers a refetch. onDestroy unregisters it and cancels the last request.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface.MineOrderDetail;

import android.app.Activity;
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
import com.elsator.yunpaiyunxiu.activity.SecondInterface.ServingOpusWorksActivity;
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
 * The activity leans on members inherited from BaseActivity: context, inflater, screenName,
 * setTitle, the loading dialog helpers and the image loader with its options. It overrides
 * initView to build the views and initData to start loading.
 */
public class MineOrderDetailDocumentalActivity extends BaseActivity {
    /**
     * Sent as the order-type argument with every write request in this class: employ, confirm
     * delivery, audit pass, audit pass with address, and audit not pass. The detail fetch passes
     * null in that position instead.
     */
    private static final String PAGE_ORDER_TYPE = "documental";
    /**
     * The timeline has five step groups. Each group has a content layout, a left connector line, a
     * dot, a right connector line and a title. initTimeLine only ever switches these to their
     * active dot and colour.
     */
    private LinearLayout llSelectServingContent;
    private View vSelectServingLeftLine;
    private ImageView ivSelectServingDot;
    private View vSelectServingRightLine;
    private TextView tvSelectServingTitle;
    /**
     * Holds the coloured candidate count, and is shown only while the order is on the first step
     * and someone has grabbed it.
     */
    private TextView tvSelectServingNumber;
    private LinearLayout llCutConfirmContent;
    private View vCutConfirmLeftLine;
    private ImageView ivCutConfirmDot;
    private View vCutConfirmRightLine;
    private TextView tvCutConfirmTitle;
    private LinearLayout llConfirmAcceptanceContent;
    private View vConfirmAcceptanceLeftLine;
    private ImageView ivConfirmAcceptanceDot;
    private View vConfirmAcceptanceRightLine;
    private TextView tvConfirmAcceptanceTitle;
    private LinearLayout llWaitConfirmContent;
    private View vWaitConfirmLeftLine;
    private ImageView ivWaitConfirmDot;
    private View vWaitConfirmRightLine;
    private TextView tvWaitConfirmTitle;
    private LinearLayout llFinishContent;
    private View vFinishLeftLine;
    private ImageView ivFinishDot;
    private View vFinishRightLine;
    private TextView tvFinishTitle;

    /**
     * Candidate list panel for the first step. tvConfirmButton is shared: its label and its action
     * both depend on orderCurState.
     */
    private LinearLayout llOrderGrab;
    private ModifiedListView lvOrderGrab;
    private TextView tvConfirmButton;

    /**
     * Header for the chosen provider, filled from mainOrderGrabBean from the second step onward.
     * Its communicate button opens a chat with that member.
     */
    private RelativeLayout rlEmployInfo;
    private CircleImageView ivEmployPic;
    private TextView tvEmployName;
    private TextView tvEmployContact;
    private TextView tvEmployWorkQuarters;
    private TextView tvEmployWorkYears;
    private TextView tvEmployCommunicateButton;

    /**
     * Shows a cloud link and its password taken from the order. The two title texts depend on
     * i_service_type and the current step, and rlCloudAuditing holds the approve and reject
     * buttons.
     */
    private LinearLayout llCloudUploadLayout;
    private TextView tvCloudLeftTitle;
    private LinearLayout llCloudRightTitle;
    private TextView tvCloudRightTitle;
    private EditText edtCloudUploadUrl;
    private EditText edtCloudUploadPsd;
    private RelativeLayout rlCloudAuditing;
    private TextView tvCloudAuditingFail;
    private TextView tvCloudAuditingSuccess;

    /**
     * Status-message panel used for the various waiting states. llAuditingMsg shows the reviewer's
     * remark while revised works are pending.
     */
    private LinearLayout llCurMsg;
    private TextView tvCurMsg;

    private LinearLayout llAuditingMsg;
    private TextView tvAuditingMsg;

    /**
     * Receiving-address panel for the fourth step. rlReceiveGoodsCurMsg carries the delivery
     * status text chosen from i_inkind_state.
     */
    private LinearLayout llReceiveGoodsLayout;
    private TextView tvReceiveGoodsLinkman;
    private TextView tvReceiveGoodsContact;
    private TextView tvReceiveGoodsAddress;
    private RelativeLayout rlReceiveGoodsCurMsg;
    private TextView tvReceiveGoodsCurMsg;

    /**
     * Fixed order facts. The key labels for shoot time, package days and send-by-post are
     * rewritten on every render, because their meaning changes with the order's data.
     */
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

    /**
     * Final-result panel for the fifth step. tvCloudDealSuccess is either plain text or a tappable
     * link, depending on i_show.
     */
    private LinearLayout llCloudDealResult;
    private TextView tvCloudDealSuccess;
    private TextView tvCloudDealFail;

    /**
     * Only the most recent request is kept. Each new call overwrites this field, so onDestroy can
     * cancel only the latest one.
     */
    private Request<JSONObject> pageJsonRequest;
    /**
     * Replaced on every successful fetch. Every render and click handler reads it, so none of them
     * should run before the first fetch succeeds.
     */
    private MineOrderDetailItemBean pageInfoBean;
    /**
     * True when the server's candidate list is null or empty. It is set only in initOrderGrab, and
     * initTimeLine and initOtherView rely on it.
     */
    private boolean isNoBodyGrabOrder;
    /**
     * Refers to the same list object as pageInfoBean.order_grabList. It is assigned only when that
     * list is non-empty, so an empty result leaves whatever this field held before.
     */
    private List<MineOrderDetailItemBean.OrderGrabBean> order_grabList;
    /**
     * Accepted only when it has exactly five entries. Entry k supplies the title of timeline step
     * k+1, and its i_index value identifies that step.
     */
    private List<MineOrderDetailItemBean.NeedOrderStateBean> order_stateList;

    /**
     * An empty or missing value makes initData finish the activity before anything is registered
     * or requested.
     */
    private String order_id_demand;  //外部传进来的订单编号，为了刷新数据
    /**
     * 订单当前进行状态
     */
    private int orderCurState;

    /**
     * A single instance serves six views, and onClick tells them apart by view id.
     */
    private MainOnClickListener mainOnClickListener;

    /**
     * Together these keep one candidate selected at most. lastOrderGrabBean is what the hire
     * button submits, and null means nothing is selected.
     */
    private CompoundButton lastButtonView;
    private MineOrderDetailItemBean.OrderGrabBean lastOrderGrabBean;

    /**
     * Set to the first element of order_grabList whenever the order is past the first step. It
     * feeds the header and the header's chat button.
     */
    private MineOrderDetailItemBean.OrderGrabBean mainOrderGrabBean;
    /**
     * Registered only after a valid order id has been read. That is why onDestroy checks it for
     * null before unregistering.
     */
    private MineBroadcastReveicer broadcastReceiver;
    private IntentFilter intentFilter;


    /**
     * Built on first use and then reused, so the fields keep whatever was typed into them if the
     * dialog is cancelled and opened again.
     */
    private Dialog confirmWorksAddressDialog;
    private TextView tvAddressDialogCancle;
    private EditText edtAddressDialogLinkman;
    private EditText edtAddressDialogContact;
    private EditText edtAddressDialogDetailAddress;
    private TextView tvAddressDialogConfirm;
    /**
     * Also built once. The order id and works id are kept in the two fields below, because the
     * confirm listener is created only once and reads them at click time.
     */
    private Dialog auditingNotPassDialog;
    private int auditingNotPassOrderId;
    private int auditingNotPassWorksId;
    private EditText edtAuditingDialogContent;
    private TextView tvAuditingDialogCancle;
    private TextView tvAuditingDialogConfirm;

    /**
     * Inflates the five-step layout and looks up every view it needs. No listeners or data are set
     * here; initData does that after it has checked the order id.
     */
    @Override
    public View initView() {
        // Inflated with a null parent, so root layout parameters from the XML are not applied
        // against a container here.
        View view = inflater.inflate(R.layout.activity_mine_order_detail_documental_five_step, null);

        llSelectServingContent = (LinearLayout) view.findViewById(R.id.ll_activity_mine_order_detail_select_serving_content);
        vSelectServingLeftLine = view.findViewById(R.id.v_activity_mine_order_detail_select_serving_left_line);
        ivSelectServingDot = (ImageView) view.findViewById(R.id.iv_activity_mine_order_detail_select_serving_dot);
        vSelectServingRightLine = view.findViewById(R.id.v_activity_mine_order_detail_select_serving_right_line);
        tvSelectServingTitle = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_select_serving_title);
        tvSelectServingNumber = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_select_serving_number);
        llCutConfirmContent = (LinearLayout) view.findViewById(R.id.ll_activity_mine_order_detail_cut_confirm_content);
        vCutConfirmLeftLine = view.findViewById(R.id.v_activity_mine_order_detail_cut_confirm_left_line);
        ivCutConfirmDot = (ImageView) view.findViewById(R.id.iv_activity_mine_order_detail_cut_confirm_dot);
        vCutConfirmRightLine = view.findViewById(R.id.v_activity_mine_order_detail_cut_confirm_right_line);
        tvCutConfirmTitle = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_cut_confirm_title);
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
        llCloudRightTitle = (LinearLayout) view.findViewById(R.id.ll_activity_mine_order_detail_cloud_right_title);
        tvCloudRightTitle = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_cloud_right_title);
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

        llCloudDealResult = (LinearLayout) view.findViewById(R.id.ll_activity_mine_order_detail_cloud_deal_result);
        tvCloudDealSuccess = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_cloud_deal_success);
        tvCloudDealFail = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_cloud_deal_fail);


        return view;
    }

    /**
     * Reads the order id from the intent; without one it shows a message and finishes. With one it
     * registers the refresh receiver, starts the first fetch and wires the click listeners, in
     * that order.
     */
    @Override
    public void initData() {
        // Label stored on the base activity for this screen.
        screenName = "五步订单流程界面";
        setTitle("订单详情");
        order_id_demand = getIntent().getStringExtra("order_id_demand");
        // TextUtils.isEmpty treats both null and "" as missing, so an intent without the extra
        // ends up here too.
        if (TextUtils.isEmpty(order_id_demand)) {
            CommonUtils.showMsg(context, "订单信息获取出现错误");
            context.finish();
        } else {
            // Registering before the fetch means a refresh broadcast that arrives while the first
            // load is running still triggers a reload.
            initBroadcastReceiver();
            getDataFromNet();
            initListener();
        }
    }

    /**
     * Creates the receiver and filters it to the single action string it reacts to, then registers
     * it on the activity context.
     */
    private void initBroadcastReceiver() {
        broadcastReceiver = new MineBroadcastReveicer();
        intentFilter = new IntentFilter();
        intentFilter.addAction("demand_evalute_serving_success");
        context.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Loads the order detail. Without a network connection it only shows a message; without a
     * login it opens LoginActivity and does not retry. Otherwise it shows the loading dialog and
     * reports the outcome to the Handler: message 1 for a result, message 2 for a null result or
     * an error.
     */
    private void getDataFromNet() {
        boolean isNetAvaliable = CommonUtils.checkNetState(context);
        if (!isNetAvaliable) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        } else {
            boolean isLogin = BaseWebService.checkLogin();
            if (!isLogin) {
                context.startActivity(new Intent(context, LoginActivity.class));
            } else {
                // The loading dialog opened here is closed by the Handler, on either message 1 or
                // message 2.
                showLoadingDialog(null);
                RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
                    @Override
                    public void onSuccess(Object object) {
                        if (object != null) {
                            // The cast requires the model to deliver a MineOrderDetailItemBean;
                            // any other type throws ClassCastException.
                            pageInfoBean = (MineOrderDetailItemBean) object;
                            // The Handler was created on the main thread when the activity was
                            // constructed, so rendering happens on the UI thread whichever thread
                            // runs this callback.
                            handler.sendEmptyMessage(1);
                        } else {
                            // A null result only hides the loading dialog, and the previously
                            // rendered page stays as it was.
                            handler.sendEmptyMessage(2);
                        }
                    }

                    @Override
                    public void onError(String reason) {
                        handler.sendEmptyMessage(2);
                        CommonUtils.showMsg(context, reason);
                    }
                };
                // Passes null for the order-type argument that the write requests fill with
                // PAGE_ORDER_TYPE.
                pageJsonRequest = OrderDetailModel.get().getMineOrderDetailByOrderId(order_id_demand, null, requestHandler);
            }
        }
    }

    /**
     * Runs only when initData has a valid order id. tvCloudDealFail gets no listener here.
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
     * Message codes: 1 renders a freshly fetched order; 2 closes the loading dialog after a failed
     * fetch; 3 follows a successful hire, emptying the candidate list and fetching again; 4 closes
     * the loading dialog after a failed hire.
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

                    // Because order_grabList shares its object with pageInfoBean.order_grabList,
                    // this empties the bean's list as well, so the adapter shows no rows until the
                    // refetch renders again.
                    order_grabList.clear();
                    ((BaseAdapter) lvOrderGrab.getAdapter()).notifyDataSetChanged();

                    getDataFromNet();
                    break;
                case 4:
                    hidLoadingDialog();
                    break;
                default:
                    break;
            }
        }
    };

    private void initMainFace() {
        // String.valueOf is needed because a numeric argument to setText would be read as a string
        // resource id, not as text. The same applies to the other numeric fields below.
        tvOrderId.setText(String.valueOf(pageInfoBean.l_order_sn_demand));
        tvOrderShootType.setText(pageInfoBean.str_service_name);
        // The amount string is placed between a currency prefix and a unit suffix; for example
        // "200" is shown as "￥ 200元".
        tvOrderPrice.setText("￥ " + pageInfoBean.str_order_amount_demand + "元");
        tvOrderShootTime.setText(pageInfoBean.str_shooting_start_time);
        // The spaces pad the button text on both sides.
        tvEmployCommunicateButton.setText("  沟通  ");
        //看有没有商品ID,有则用交片和拍摄款数,否则拍摄时间和天数
        if (pageInfoBean.i_service_commodity_id > 0) {
            tvOrderShootTimeKey.setText("交片时间：");         //key
            tvOrderPackageDaysKey.setText("拍摄款数：");
            tvOrderPackageDays.setText(pageInfoBean.i_package_days + " 款");     //day
            llOrderShootCommodity.setVisibility(View.VISIBLE);               //商品的布局
            tvOrderShootCommodity.setText(pageInfoBean.str_service_commodity_name);   //名称
        } else {
            tvOrderShootTimeKey.setText("拍摄时间：");
            tvOrderPackageDaysKey.setText("拍摄天数：");
            tvOrderPackageDays.setText(pageInfoBean.i_package_days + " 天");
            llOrderShootCommodity.setVisibility(View.GONE);
        }
        //看有没有寄样品
        if (pageInfoBean.i_send_by_post > 0) {
            tvOrderSendByPostKey.setText("邮寄样品：");
            tvOrderSendByPost.setText("邮寄样品给服务方拍摄");
        } else {
            tvOrderSendByPostKey.setText("拍摄地址：");
            tvOrderSendByPost.setText(pageInfoBean.str_order_address);
        }

        //初始化订单订单项
        initOrderGrab();
        //初始化状态时间线
        initTimeLine();
        // initTimeLine calls finish() when the state list does not have five entries, but finish()
        // does not stop this method. This check keeps initOtherView from rendering on an activity
        // that is closing.
        if (context.isFinishing()) {
            return;
        }
        //初始化其他视图
        initOtherView();
    }

    /**
     * Sets isNoBodyGrabOrder from the server's candidate list and copies the list reference only
     * when it has entries. It must run before initTimeLine and initOtherView, which read both
     * fields.
     */
    private void initOrderGrab() {
        if (pageInfoBean.order_grabList != null && pageInfoBean.order_grabList.size() > 0) {
            order_grabList = pageInfoBean.order_grabList;
            isNoBodyGrabOrder = false;

        } else {
            isNoBodyGrabOrder = true;
        }
    }

    /**
     * Requires exactly five states. It sets every step title, then highlights every step up to the
     * one whose i_index equals the current state, along with the connecting lines. For example, a
     * state that matches entry 2 activates the dots and titles of steps 1 to 3 and the lines
     * between them. If no entry matches, only the titles change. A null or empty list changes
     * nothing, including orderCurState.
     */
    private void initTimeLine() {
        if (pageInfoBean.order_stateList != null && pageInfoBean.order_stateList.size() > 0) {
            orderCurState = pageInfoBean.i_order_state_demand;
            order_stateList = pageInfoBean.order_stateList;
            // With four or six entries, for example, the user sees an error message and the
            // activity finishes. The return skips the highlighting, which indexes all five
            // entries.
            if (order_stateList.size() != 5) {
                CommonUtils.showMsg(context, "服务器数据错误");
                context.finish();
                return;
            }
            //已完成步骤的点和线使用高亮样式
            int dotActiveDrawable = R.drawable.ic_activity_mine_serving_order_detail_active_dot;
            // The same colour is used both for the active connector lines and for the active step
            // titles.
            int lineActiveColor = context.getResources().getColor(R.color.color_activity_mine_serving_order_detail_time_line_active_color);

            //先设置5个标题，再按当前状态高亮
            tvSelectServingTitle.setText(order_stateList.get(0).str_state);
            tvCutConfirmTitle.setText(order_stateList.get(1).str_state);
            tvConfirmAcceptanceTitle.setText(order_stateList.get(2).str_state);
            tvWaitConfirmTitle.setText(order_stateList.get(3).str_state);
            tvFinishTitle.setText(order_stateList.get(4).str_state);

            // The entries are tested from first to last and the first match wins, so if two
            // entries share an i_index the earlier step is rendered.
            if (orderCurState == order_stateList.get(0).i_index) {
                //设置第一步
                ivSelectServingDot.setImageResource(dotActiveDrawable);
                tvSelectServingTitle.setTextColor(lineActiveColor);
                //设置有几个人抢单
                if (!isNoBodyGrabOrder) {
                    tvSelectServingNumber.setVisibility(View.VISIBLE);
                    tvSelectServingNumber.setText(getSpannableString(order_grabList.size()));
                } else {
                    // INVISIBLE keeps the view's space in the layout, so the title row keeps its
                    // position when the count is hidden.
                    tvSelectServingNumber.setVisibility(View.INVISIBLE);
                }

            } else if (orderCurState == order_stateList.get(1).i_index) {//设置第2步
                //第一步高亮
                ivSelectServingDot.setImageResource(dotActiveDrawable);
                tvSelectServingTitle.setTextColor(lineActiveColor);
                //第一步和第二步之间的线条
                vSelectServingRightLine.setBackgroundColor(lineActiveColor);
                vCutConfirmLeftLine.setBackgroundColor(lineActiveColor);

                //第二步的点高亮
                ivCutConfirmDot.setImageResource(dotActiveDrawable);
                tvCutConfirmTitle.setTextColor(lineActiveColor);

            } else if (orderCurState == order_stateList.get(2).i_index) {//设置第3步
                //前2步高亮
                ivSelectServingDot.setImageResource(dotActiveDrawable);
                tvSelectServingTitle.setTextColor(lineActiveColor);
                vSelectServingRightLine.setBackgroundColor(lineActiveColor);
                vCutConfirmLeftLine.setBackgroundColor(lineActiveColor);
                // On reaching step three, step two's right line is coloured along with step
                // three's left line. That completes the second connector.
                vCutConfirmRightLine.setBackgroundColor(lineActiveColor);
                ivCutConfirmDot.setImageResource(dotActiveDrawable);
                tvCutConfirmTitle.setTextColor(lineActiveColor);
                //第二步和第三步之间的线条
                vConfirmAcceptanceLeftLine.setBackgroundColor(lineActiveColor);

                //第三步的点高亮
                ivConfirmAcceptanceDot.setImageResource(dotActiveDrawable);
                tvConfirmAcceptanceTitle.setTextColor(lineActiveColor);

            } else if (orderCurState == order_stateList.get(3).i_index) {//设置第4步
                //前3步高亮
                ivSelectServingDot.setImageResource(dotActiveDrawable);
                tvSelectServingTitle.setTextColor(lineActiveColor);
                vSelectServingRightLine.setBackgroundColor(lineActiveColor);
                vCutConfirmLeftLine.setBackgroundColor(lineActiveColor);
                vCutConfirmRightLine.setBackgroundColor(lineActiveColor);
                ivCutConfirmDot.setImageResource(dotActiveDrawable);
                tvCutConfirmTitle.setTextColor(lineActiveColor);
                vConfirmAcceptanceLeftLine.setBackgroundColor(lineActiveColor);
                vConfirmAcceptanceRightLine.setBackgroundColor(lineActiveColor);
                ivConfirmAcceptanceDot.setImageResource(dotActiveDrawable);
                tvConfirmAcceptanceTitle.setTextColor(lineActiveColor);
                //第三步和第四步之间的线条
                vWaitConfirmLeftLine.setBackgroundColor(lineActiveColor);

                //第四步的点高亮
                ivWaitConfirmDot.setImageResource(dotActiveDrawable);
                tvWaitConfirmTitle.setTextColor(lineActiveColor);

            } else if (orderCurState == order_stateList.get(4).i_index) {//设置第5步
                //前4步高亮
                ivSelectServingDot.setImageResource(dotActiveDrawable);
                tvSelectServingTitle.setTextColor(lineActiveColor);
                vSelectServingRightLine.setBackgroundColor(lineActiveColor);
                vCutConfirmLeftLine.setBackgroundColor(lineActiveColor);
                vCutConfirmRightLine.setBackgroundColor(lineActiveColor);
                ivCutConfirmDot.setImageResource(dotActiveDrawable);
                tvCutConfirmTitle.setTextColor(lineActiveColor);
                vConfirmAcceptanceLeftLine.setBackgroundColor(lineActiveColor);
                vConfirmAcceptanceRightLine.setBackgroundColor(lineActiveColor);
                ivConfirmAcceptanceDot.setImageResource(dotActiveDrawable);
                tvConfirmAcceptanceTitle.setTextColor(lineActiveColor);
                vWaitConfirmLeftLine.setBackgroundColor(lineActiveColor);
                vWaitConfirmRightLine.setBackgroundColor(lineActiveColor);
                ivWaitConfirmDot.setImageResource(dotActiveDrawable);
                tvWaitConfirmTitle.setTextColor(lineActiveColor);
                //第四步和第五步之间的线条
                vFinishLeftLine.setBackgroundColor(lineActiveColor);

                //第五步的点高亮
                ivFinishDot.setImageResource(dotActiveDrawable);
                tvFinishTitle.setTextColor(lineActiveColor);
            }
        }
    }

    /**
     * 获取显示已有几人抢单的字符串
     */
    private SpannableStringBuilder getSpannableString(int size) {
        SpannableStringBuilder msb = new SpannableStringBuilder();
        String syr_head = "(已有";
        String syr_size = String.valueOf(size);
        String syr_end = "人抢单)";

        SpannableString str_head = new SpannableString(syr_head);
        SpannableString str_size = new SpannableString(syr_size);
        SpannableString str_end = new SpannableString(syr_end);

        ForegroundColorSpan future_color = new ForegroundColorSpan(context.getResources().getColor(R.color.color_activity_mine_serving_order_detail_time_line_future_color));
        ForegroundColorSpan active_color = new ForegroundColorSpan(context.getResources().getColor(R.color.color_activity_mine_serving_order_detail_time_line_active_color));
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at either edge
        // once the pieces are joined in the builder.
        str_head.setSpan(future_color, 0, syr_head.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The tail gets its own span object with the same colour. Setting one span object twice in
        // the same Spannable moves it instead of copying it, so after appending, the head would
        // lose its colour.
        str_end.setSpan(new ForegroundColorSpan(future_color.getForegroundColor()), 0, syr_end.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        str_size.setSpan(active_color, 0, syr_size.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        msb.append(str_head);
        msb.append(str_size);
        msb.append(str_end);

        return msb;
    }

    /**
     * Hides every conditional panel and clears the confirm button first, then shows only what the
     * current step and the order's codes call for. Without this reset, panels from an earlier
     * stage would stay visible after a refetch, because the same views are reused.
     */
    private void initOtherView() {
        //先将一些控件隐藏
        llOrderGrab.setVisibility(View.GONE);
        llCurMsg.setVisibility(View.GONE);
        tvCurMsg.setVisibility(View.GONE);
        llAuditingMsg.setVisibility(View.GONE);
        llCloudUploadLayout.setVisibility(View.GONE);
        rlCloudAuditing.setVisibility(View.GONE);
        llReceiveGoodsLayout.setVisibility(View.GONE);
        tvConfirmButton.setText("");
        tvConfirmButton.setVisibility(View.GONE);
        llCloudDealResult.setVisibility(View.GONE);

        tvCloudDealSuccess.setVisibility(View.GONE);
        tvCloudDealFail.setVisibility(View.GONE);

        // The reject button is made visible again by default, because the second-step branch hides
        // it for i_service_type 0 and a later render may need it.
        tvCloudAuditingFail.setVisibility(View.VISIBLE);

        // i_service_type 1 uses the clip-confirmation wording; any other value uses the
        // photo-selection wording. The third and fifth steps overwrite the left title again.
        if (pageInfoBean.i_service_type == 1) {
            tvCloudLeftTitle.setText("部分剪辑完成地址：");
            tvCloudRightTitle.setText("剪辑确认");
        } else {
            tvCloudLeftTitle.setText("选片地址：");
            tvCloudRightTitle.setText("选片");
        }


        // orderCurState is read from the bean again here, so this method does not depend on
        // initTimeLine having changed it.
        if (order_stateList != null && order_stateList.size() > 0) {
            orderCurState = pageInfoBean.i_order_state_demand;
            if (orderCurState == order_stateList.get(0).i_index) {//抢单
                // With no candidates, only the status message is shown. With candidates, a new
                // adapter is built over order_grabList on each render, and the button is labelled
                // for hiring.
                if (isNoBodyGrabOrder) {//没人抢单
                    llCurMsg.setVisibility(View.VISIBLE);
                    tvCurMsg.setVisibility(View.VISIBLE);
                    tvCurMsg.setText("当前没有人抢单");
                } else {//有人抢单
                    llOrderGrab.setVisibility(View.VISIBLE);
                    lvOrderGrab.setAdapter(new OrderGrabAdapter());
                    showConfirmBtn("确定雇佣");
                }
            } else if (orderCurState == order_stateList.get(1).i_index) {//剪辑确认
                // From this step on, the first candidate in the list is treated as the hired
                // provider and shown in the header.
                mainOrderGrabBean = order_grabList.get(0);
                showMainOrderGrabMember();

                // Both the matched timeline step and the state code 20 are required before any
                // cloud panel appears.
                if (pageInfoBean.i_order_state_demand == 20) {
                    // With cloud state 0 and both the link and the password empty, the user sees a
                    // waiting message. If either one is set, for example a link with no password,
                    // the review panel with approve and reject is shown.
                    if (pageInfoBean.i_works_cloud_state == 0) {//初始，也就是要提交这个云地址来给拍摄者选片
                        if (TextUtils.isEmpty(pageInfoBean.str_works_sample_cloud_psd)
                                && TextUtils.isEmpty(pageInfoBean.str_works_sample_cloud_url)) {//等待服务方提交作品

                            tvCurMsg.setVisibility(View.VISIBLE);
                            llCurMsg.setVisibility(View.VISIBLE);
                            if (pageInfoBean.i_service_type == 1) {
                                tvCurMsg.setText("等待服务方提交剪辑作品");
                            } else {
                                tvCurMsg.setText("等待服务方提交作品给您选片");
                            }
                        } else {//等待你审核样片
                            llCloudUploadLayout.setVisibility(View.VISIBLE);
                            rlCloudAuditing.setVisibility(View.VISIBLE);
                            llCloudRightTitle.setVisibility(View.VISIBLE);
                            edtCloudUploadUrl.setText(pageInfoBean.str_works_sample_cloud_url);
                            edtCloudUploadPsd.setText(pageInfoBean.str_works_sample_cloud_psd);
                            // Service type 0 hides the reject button, so approval is the only
                            // choice; any other type keeps it.
                            if (pageInfoBean.i_service_type == 0) {//选片不提供不通过的选项
                                tvCloudAuditingFail.setVisibility(View.GONE);
                            } else {
                                tvCloudAuditingFail.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // Cloud state 2 shows the waiting message plus the reviewer's earlier remark.
                    // Cloud states other than 0 and 2 show only the header.
                    if (pageInfoBean.i_works_cloud_state == 2) {//等待服务方提交修改后的样片
                        tvCurMsg.setVisibility(View.VISIBLE);
                        llCurMsg.setVisibility(View.VISIBLE);
                        llAuditingMsg.setVisibility(View.VISIBLE);
                        tvAuditingMsg.setText(pageInfoBean.str_works_cloud_remark);
                        tvCurMsg.setText("等待服务方提交修改后的作品");
                    }
                }

            } else if (orderCurState == order_stateList.get(2).i_index) {//确认收货
                mainOrderGrabBean = order_grabList.get(0);
                showMainOrderGrabMember();

                // Same shape as the second step but under state code 30. Here the left title
                // becomes the works-link label and the article link on the right is hidden.
                if (pageInfoBean.i_order_state_demand == 30) {
                    if (pageInfoBean.i_works_cloud_state == 0) {//初始，也就是要提交这个云地址来给拍摄者选片
                        if (TextUtils.isEmpty(pageInfoBean.str_works_sample_cloud_psd)
                                && TextUtils.isEmpty(pageInfoBean.str_works_sample_cloud_url)) {//等待服务方提交作品
                            tvCurMsg.setVisibility(View.VISIBLE);
                            llCurMsg.setVisibility(View.VISIBLE);
                            tvCurMsg.setText("等待服务方提交作品");
                        } else {//等待你审核样片
                            llCloudUploadLayout.setVisibility(View.VISIBLE);
                            tvCloudLeftTitle.setText("作品云地址：");
                            rlCloudAuditing.setVisibility(View.VISIBLE);
                            llCloudRightTitle.setVisibility(View.GONE);
                            edtCloudUploadUrl.setText(pageInfoBean.str_works_sample_cloud_url);
                            edtCloudUploadPsd.setText(pageInfoBean.str_works_sample_cloud_psd);
                        }
                    }
                    if (pageInfoBean.i_works_cloud_state == 2) {//等待服务方提交修改后的样片
                        tvCurMsg.setVisibility(View.VISIBLE);
                        llCurMsg.setVisibility(View.VISIBLE);
                        tvCurMsg.setText("等待服务方提交修改后的作品");
                        llAuditingMsg.setVisibility(View.VISIBLE);
                        tvAuditingMsg.setText(pageInfoBean.str_works_cloud_remark);
                    }
                }
            } else if (orderCurState == order_stateList.get(3).i_index) {//等待签收
                mainOrderGrabBean = order_grabList.get(0);
                showMainOrderGrabMember();

                // State code 40 shows the receiving address only when the order carries one.
                // Without an address the step shows just the provider header.
                if (pageInfoBean.i_order_state_demand == 40) {
                    if (pageInfoBean.receiveWorkAddressBean != null) {
                        llReceiveGoodsLayout.setVisibility(View.VISIBLE);

                        MineOrderDetailItemBean.ReceiveWorkAddressBean addressInfoBean = pageInfoBean.receiveWorkAddressBean;
                        tvReceiveGoodsLinkman.setText(addressInfoBean.str_address_name);
                        tvReceiveGoodsContact.setText(addressInfoBean.str_address_phone);
                        tvReceiveGoodsAddress.setText(addressInfoBean.str_address_content);

                        String msg;
                        // i_inkind_state 0 means waiting for shipment. 1 shows the tracking number
                        // and offers confirmation, 2 asks the user to confirm on receipt, and any
                        // other value reports that receipt is already confirmed. The confirm
                        // button appears only for 1 and 2.
                        switch (pageInfoBean.i_inkind_state) {
                            case 0:
                                msg = "等待服务方邮寄实物！";
                                break;
                            case 1:
                                // With a tracking number of "ABC123", for example, the message
                                // carries that number, a full-width comma, and then a second line
                                // asking the user to confirm receipt.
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

            } else if (orderCurState == order_stateList.get(4).i_index && order_grabList != null
                    && order_grabList.size() > 0) {//评价
                mainOrderGrabBean = order_grabList.get(0);
                showMainOrderGrabMember();
                if (pageInfoBean.i_order_state_demand == 50) {
                    // Shows the final works link and password with no review buttons and no
                    // article link, and only when a link exists.
                    if (!TextUtils.isEmpty(pageInfoBean.str_works_cloud_url)) {
                        llCloudUploadLayout.setVisibility(View.VISIBLE);
                        tvCloudLeftTitle.setText("作品云地址：");
                        rlCloudAuditing.setVisibility(View.GONE);
                        llCloudRightTitle.setVisibility(View.GONE);
                        edtCloudUploadUrl.setText(pageInfoBean.str_works_cloud_url);
                        edtCloudUploadPsd.setText(pageInfoBean.str_works_cloud_psd);
                    }
                    //交易成功的部分，去评价
                    if (pageInfoBean.i_show == 1) {
                        llCloudDealResult.setVisibility(View.VISIBLE);
                        tvCloudDealSuccess.setVisibility(View.VISIBLE);
                        SpannableStringBuilder builder = getSpannableString(context, "交易成功！", "查看评价");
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

    /**
     * Public and static, so it takes the Context it needs to resolve colours. The head text is
     * drawn in the black text colour and the tail in the blue top-bar colour, for example "交易成功！"
     * followed by a blue "查看评价".
     */
    public static SpannableStringBuilder getSpannableString(Context context, String str_source_head, String str_source_end) {
        SpannableStringBuilder msb = new SpannableStringBuilder();

        SpannableString str_head = new SpannableString(str_source_head);

        SpannableString str_end = new SpannableString(str_source_end);

        ForegroundColorSpan head_color = new ForegroundColorSpan(context.getResources().getColor(R.color.black_text_color));
        ForegroundColorSpan end_color = new ForegroundColorSpan(context.getResources().getColor(R.color.base_fragment_topbar_blue_background_color));

        str_head.setSpan(head_color, 0, str_head.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        str_end.setSpan(end_color, 0, str_end.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        msb.append(str_head);
        msb.append(str_end);
        return msb;
    }

    /**
     * Sets the label and shows the button. The action it triggers is still chosen by orderCurState
     * in MainOnClickListener, not by this label.
     */
    private void showConfirmBtn(String text) {
        tvConfirmButton.setText(text);
        tvConfirmButton.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the provider header from mainOrderGrabBean, which the caller must set first. The
     * avatar is loaded with the base activity's image loader and options.
     */
    private void showMainOrderGrabMember() {
        rlEmployInfo.setVisibility(View.VISIBLE);
        mImageLoader.displayImage(mainOrderGrabBean.str_member_avatar, ivEmployPic, mOptions, mReleaseBitmapUtils);
        tvEmployName.setText(mainOrderGrabBean.str_member_serving_realname);
        tvEmployContact.setText(mainOrderGrabBean.str_member_serving_mobile);
        tvEmployWorkQuarters.setText(mainOrderGrabBean.str_serving_grade_name);
        tvEmployWorkYears.setText(String.valueOf(mainOrderGrabBean.i_work_experience));

    }

    /**
     * Dispatches on the clicked view's id. Branches that need another screen only build an Intent,
     * which is started once at the end. Branches that change the order call the request methods
     * directly.
     */
    private class MainOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = null;
            switch (v.getId()) {
                // The article id is 91 for service type 1 and 128 for any other type. The article
                // is then fetched and shown in ArticalContentActivity.
                case R.id.ll_activity_mine_order_detail_cloud_right_title:
                    int articalId;
                    if (pageInfoBean.i_service_type == 1) {//剪辑服务
                        articalId = 91;
                    } else {
                        articalId = 128;
                    }

                    getCutConfirmArtical(articalId);
                    break;
                // The same button does different things by step: on the first it hires the
                // selected candidate, on the fourth it confirms delivery, and on the fifth it
                // opens the evaluation screen. On the second and third steps it does nothing;
                // initOtherView keeps it hidden there.
                case R.id.tv_activity_mine_order_detail_confirm_button:// 1抢单界面...
                    if (orderCurState == order_stateList.get(0).i_index) {
                        //雇佣那个人
                        if (lastOrderGrabBean == null) {
                            CommonUtils.showMsg(context, "请选择勾选一位服务方");
                            return;
                        }

                        MineOrderDetailItemBean.OrderGrabBean selectedOrderGrabBean = lastOrderGrabBean;
                        // Sends the order id from the intent together with the candidate's
                        // serving-order id and member id, all as strings.
                        employServingById(order_id_demand, String.valueOf(selectedOrderGrabBean.i_order_id_serving), String.valueOf(selectedOrderGrabBean.i_member_id));

                    } else if (orderCurState == order_stateList.get(3).i_index) {//等待确认收货
                        // Uses the numeric order id from the fetched bean, not the string id from
                        // the intent.
                        ensureDeliveryForMineDemandOrder(pageInfoBean.i_order_id_demand);
                    } else if (orderCurState == order_stateList.get(4).i_index) {//评价

                        intent = new Intent(context, DemandEvaluteServingActivity.class);
                        intent.putExtra("order_id_demand", order_id_demand);

                    }
                    break;
                // This text is only a link when i_show is 1. In any other case the click does
                // nothing, and evaluation is reached through the confirm button.
                case R.id.tv_activity_mine_order_detail_cloud_deal_success:
                    if (pageInfoBean.i_show == 1) {
                        intent = new Intent(context, DemandEvaluteServingActivity.class);
                        intent.putExtra("order_id_demand", order_id_demand);
                    }
                    break;
                case R.id.tv_activity_mine_order_detail_cloud_auditing_fail:

                    //不通过，然后告诉服务方，需要怎么改
                    showAuditingNotPassDialog(pageInfoBean.i_order_id_demand, pageInfoBean.i_works_cloud_serving);
                    break;
                // State code 20 approves at once. State code 30 first asks for a receiving
                // address, and that dialog submits the approval together with the address. Any
                // other code does nothing.
                case R.id.tv_activity_mine_order_detail_cloud_auditing_success:
                    if (pageInfoBean.i_order_state_demand == 20) {//作品选片、剪辑确认
                        //通过
                        auditingPassForMineDemandOrder(pageInfoBean.i_order_id_demand, pageInfoBean.i_works_cloud_serving);
                    } else if (pageInfoBean.i_order_state_demand == 30) {//作品收货确认
                        //通过，让购买方填写收货地址
                        showConfirmWorksAddressDialog(pageInfoBean.i_order_id_demand, pageInfoBean.i_works_cloud_serving);
                    }
                    break;
                // Passes the header provider's member id under the chat screen's key without
                // converting it, unlike ViewOpusOnClickListener, which passes it as a String.
                case R.id.tv_activity_mine_serving_order_detail_has_select_employ_communicate_button:
                    intent = new Intent(context, SingleChatActivity.class);
                    intent.putExtra("serving_opus_works_member_id", mainOrderGrabBean.i_member_id);
                    break;
                default:
                    break;
            }
            // Only branches that built an Intent start an activity; request branches leave intent
            // null.
            if (intent != null) {
                context.startActivity(intent);
            }

        }
    }

    /**
     * Reads the activity's order_grabList directly, so clearing that list and calling
     * notifyDataSetChanged empties the rows. A null list gives a count of 0.
     */
    private class OrderGrabAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return order_grabList != null ? order_grabList.size() : 0;
        }

        @Override
        public MineOrderDetailItemBean.OrderGrabBean getItem(int position) {
            return order_grabList != null ? order_grabList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id; no stable ids are taken from the data.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MineOrderDetailItemBean.OrderGrabBean orderGrabBean = getItem(position);
            OrderGrabViewHolder viewHolder;
            // Recycled rows keep their holder in the view tag, so findViewById runs only when a
            // row view is first inflated.
            if (convertView != null) {
                viewHolder = (OrderGrabViewHolder) convertView.getTag();
            } else {
                viewHolder = new OrderGrabViewHolder();

                convertView = inflater.inflate(R.layout.layout_mine_order_detail_candidate_item, null);
                //初始化控件
                viewHolder.ivCandidcaPic = (CircleImageView) convertView.findViewById(R.id.iv_activity_mine_order_detail_list_item_candidca_pic);
                viewHolder.tvCandidcaName = (TextView) convertView.findViewById(R.id.tv_activity_mine_order_detail_list_item_candidca_name);
                viewHolder.tvCandidateWorkQuarters = (TextView) convertView.findViewById(R.id.tv_activity_mine_order_detail_list_item_candidate_work_quarters);
                viewHolder.tvCandidateWorkYears = (TextView) convertView.findViewById(R.id.tv_activity_mine_order_detail_list_item_candidate_work_years);
                viewHolder.tvViewOpusButton = (TextView) convertView.findViewById(R.id.tv_activity_mine_order_detail_list_item_view_opus_button);
                viewHolder.tvCommunicateEmployeCandidate = (TextView) convertView.findViewById(R.id.tv_activity_mine_order_detail_list_item_communicate_employe_candidate);
                viewHolder.cbEmployeCandidate = (CheckBox) convertView.findViewById(R.id.cb_activity_mine_order_detail_list_item_employe_candidate);

                convertView.setTag(viewHolder);
            }
            //设置数据
            mImageLoader.displayImage(orderGrabBean.str_member_avatar, viewHolder.ivCandidcaPic, mOptions, mReleaseBitmapUtils);
            viewHolder.tvCandidcaName.setText(orderGrabBean.str_member_serving_realname);
            viewHolder.tvCandidateWorkQuarters.setText(orderGrabBean.str_serving_grade_name);
            viewHolder.tvCandidateWorkYears.setText(String.valueOf(orderGrabBean.i_work_experience));

            // New listeners are made on every bind, so a recycled row always acts on the candidate
            // it currently shows, not the one it showed before.
            ViewOpusOnClickListener viewOpusOnClickListener = new ViewOpusOnClickListener(context, orderGrabBean);
            viewHolder.ivCandidcaPic.setOnClickListener(viewOpusOnClickListener);
            viewHolder.tvViewOpusButton.setOnClickListener(viewOpusOnClickListener);
            viewHolder.tvCommunicateEmployeCandidate.setOnClickListener(new CommunicateEmployeCandidateOnClickListener(context, orderGrabBean));

            // The tick is restored from the candidate's isBeSelected flag, because a recycled
            // CheckBox would otherwise keep the previous row's state.
            if (orderGrabBean.isBeSelected) {
                viewHolder.cbEmployeCandidate.setChecked(true);
            } else {
                viewHolder.cbEmployeCandidate.setChecked(false);
            }

            // A click listener is used instead of a checked-change listener, so the setChecked
            // calls during binding do not run the selection logic.
            viewHolder.cbEmployeCandidate.setOnClickListener(new EmployeCandidateOnCheckedChangeListener(viewHolder.cbEmployeCandidate, orderGrabBean));
            return convertView;
        }
    }

    /**
     * Keeps at most one candidate ticked. Ticking A records A; ticking B then clears A's flag,
     * unticks A's box and records B; unticking B clears the record. Both the bean flag and the box
     * are updated, so the state survives row recycling.
     */
    private class EmployeCandidateOnCheckedChangeListener implements View.OnClickListener {

        private MineOrderDetailItemBean.OrderGrabBean curOrderGrabBean;
        private CompoundButton curButtonView;

        public EmployeCandidateOnCheckedChangeListener(CompoundButton buttonView, MineOrderDetailItemBean.OrderGrabBean orderGrabBean) {
            curOrderGrabBean = orderGrabBean;
            curButtonView = buttonView;
        }

        @Override
        public void onClick(View v) {
            CompoundButton buttonView = (CompoundButton) v;
            // By the time onClick runs, the CheckBox has already toggled itself, so isChecked
            // reports the state after this tap.
            if (buttonView.isChecked()) {

                if (lastOrderGrabBean != null) {
                    lastOrderGrabBean.isBeSelected = false;
                }
                curOrderGrabBean.isBeSelected = true;
                lastOrderGrabBean = curOrderGrabBean;

                if (lastButtonView != null) {
                    lastButtonView.setChecked(false);
                }
                lastButtonView = curButtonView;
            } else if (!buttonView.isChecked()) {
                // Clearing lastOrderGrabBean makes the hire button report that no candidate is
                // selected.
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
     * Static so it holds no hidden reference to the adapter. It keeps the activity and one
     * candidate, and opens the works screen with that member id as a String extra.
     */
    static class ViewOpusOnClickListener implements View.OnClickListener {
        private Activity context;
        private MineOrderDetailItemBean.OrderGrabBean orderGrabBean;

        public ViewOpusOnClickListener(Activity context, MineOrderDetailItemBean.OrderGrabBean orderGrabBean) {
            this.context = context;
            this.orderGrabBean = orderGrabBean;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, ServingOpusWorksActivity.class);
            intent.putExtra("serving_opus_works_member_id", String.valueOf(orderGrabBean.i_member_id));
            context.startActivity(intent);

        }
    }

    /**
     * Opens the chat screen with this candidate's member id, passed without conversion under the
     * same key the header's chat button uses.
     */
    static class CommunicateEmployeCandidateOnClickListener implements View.OnClickListener {
        private Activity context;
        private MineOrderDetailItemBean.OrderGrabBean orderGrabBean;

        public CommunicateEmployeCandidateOnClickListener(Activity context, MineOrderDetailItemBean.OrderGrabBean orderGrabBean) {
            this.context = context;
            this.orderGrabBean = orderGrabBean;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, SingleChatActivity.class);
            intent.putExtra("serving_opus_works_member_id", orderGrabBean.i_member_id);
            context.startActivity(intent);

        }
    }

    /**
     * Caches one row's views in the row's tag, so binding a recycled row skips the lookups.
     */
    static class OrderGrabViewHolder {
        public CircleImageView ivCandidcaPic;
        public TextView tvCandidcaName;
        public TextView tvCandidateWorkQuarters;
        public TextView tvCandidateWorkYears;
        public TextView tvViewOpusButton;
        public TextView tvCommunicateEmployeCandidate;
        public CheckBox cbEmployeCandidate;

    }

    /**
     * Confirms delivery for the order. Network and login are checked first. Once the server
     * returns a non-null result, the user's order list is told to refresh and this page is fetched
     * again. On error the loading dialog is closed and the reason shown.
     */
    private void ensureDeliveryForMineDemandOrder(int i_order_id_demand) {
        boolean isNetAvaliable = CommonUtils.checkNetState(context);
        if (!isNetAvaliable) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        } else {

            boolean isLogin = BaseWebService.checkLogin();
            if (!isLogin) {
                context.startActivity(new Intent(context, LoginActivity.class));
            } else {

                showLoadingDialog("数据提交中...");

                RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
                    @Override
                    public void onSuccess(Object object) {

                        if (object != null) {
                            // runOnUiThread moves the dialog and view work onto the main thread;
                            // if the callback already runs there, it executes at once.
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hidLoadingDialog();
                                    //更新我的订单列表数据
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
                // The int order id is turned into a string and sent with PAGE_ORDER_TYPE. The
                // request is kept so onDestroy can cancel it.
                pageJsonRequest = OrderDetailModel.get().ensureDeliveryForMineDemandOrder(String.valueOf(i_order_id_demand), PAGE_ORDER_TYPE, requestHandler);
            }
        }
    }

    /**
     * On first use it inflates the address form, shows the dialog and sets it as the content, and
     * makes it non-cancelable so only its two buttons close it. Later calls just show the existing
     * dialog.
     */
    private void showConfirmWorksAddressDialog(final int i_order_id_demand, final int i_works_cloud_serving) {
        if (confirmWorksAddressDialog == null) {
            View layoutView = inflater.inflate(R.layout.layout_mine_order_detail_confirm_works_fill_address, null);
            confirmWorksAddressDialog = new AlertDialog.Builder(context).create();
            confirmWorksAddressDialog.show();
            confirmWorksAddressDialog.setContentView(layoutView);
            confirmWorksAddressDialog.setCancelable(false);

            edtAddressDialogLinkman = (EditText) layoutView.findViewById(R.id.edt_mine_order_detail_confirm_works_fill_address_linkman);
            edtAddressDialogContact = (EditText) layoutView.findViewById(R.id.edt_mine_order_detail_confirm_works_fill_address_contact);
            edtAddressDialogDetailAddress = (EditText) layoutView.findViewById(R.id.edt_mine_order_detail_confirm_works_fill_address_detail_address);
            tvAddressDialogCancle = (TextView) layoutView.findViewById(R.id.tv_mine_order_detail_confirm_works_fill_address_cancle);
            tvAddressDialogConfirm = (TextView) layoutView.findViewById(R.id.tv_mine_order_detail_confirm_works_fill_address_confirm);

            // Cancel only dismisses the dialog, so text already typed stays in the fields for the
            // next time it opens.
            tvAddressDialogCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmWorksAddressDialog.dismiss();
                }
            });
            tvAddressDialogConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fields are checked in order: name, phone present, phone format, then
                    // address. The first failure shows a message and leaves the dialog open. For
                    // example, a name with an empty phone reports the missing phone before the
                    // address is looked at.
                    String strAddressContent = edtAddressDialogDetailAddress.getText().toString().trim();
                    String strAddressName = edtAddressDialogLinkman.getText().toString().trim();
                    String strAddressPhone = edtAddressDialogContact.getText().toString().trim();

                    if (TextUtils.isEmpty(strAddressName)) {
                        CommonUtils.showMsg(context, "请输入收货人名称");
                    } else if (TextUtils.isEmpty(strAddressPhone)) {
                        CommonUtils.showMsg(context, "请输入联系方式");
                    } else if (!PhoneFormatCheckUtils.isPhoneLegal(strAddressPhone)) {
                        CommonUtils.showMsg(context, "请输入正确的联系方式");
                    } else if (TextUtils.isEmpty(strAddressContent)) {
                        CommonUtils.showMsg(context, "请输入您的详细收货地址");
                    } else {

                        // A new address bean is built from the trimmed input and sent with the
                        // approval. The dialog closes right away, without waiting for the request
                        // to finish.
                        MineOrderDetailItemBean.ReceiveWorkAddressBean addressInfoBean = new MineOrderDetailItemBean.ReceiveWorkAddressBean();
                        addressInfoBean.str_address_content = strAddressContent;
                        addressInfoBean.str_address_name = strAddressName;
                        addressInfoBean.str_address_phone = strAddressPhone;

                        auditingPassAddressForMineDemandOrder(i_order_id_demand, i_works_cloud_serving, addressInfoBean);
                        confirmWorksAddressDialog.dismiss();
                    }

                }
            });
        } else {
            confirmWorksAddressDialog.show();
        }

        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the EditText fields in
        // this dialog.
        confirmWorksAddressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * The ids are stored on every call, before deciding whether to build the dialog, so a reused
     * dialog submits for the latest order and works.
     */
    private void showAuditingNotPassDialog(final int i_order_id_demand, final int i_works_cloud_serving) {
        auditingNotPassOrderId = i_order_id_demand;
        auditingNotPassWorksId = i_works_cloud_serving;
        if (auditingNotPassDialog == null) {
            View layoutView = inflater.inflate(R.layout.layout_auditing_not_pass_edittext, null);
            auditingNotPassDialog = new AlertDialog.Builder(context).create();
            auditingNotPassDialog.show();
            auditingNotPassDialog.setContentView(layoutView);
            auditingNotPassDialog.setCancelable(false);

            edtAuditingDialogContent = (EditText) layoutView.findViewById(R.id.edt_auditing_not_pass_dialog_edittext);
            tvAuditingDialogCancle = (TextView) layoutView.findViewById(R.id.tv_auditing_not_pass_dialog_cancle);
            tvAuditingDialogConfirm = (TextView) layoutView.findViewById(R.id.tv_auditing_not_pass_dialog_confirm);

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
                    // The trimmed reason must be non-empty; text that is only spaces is rejected
                    // and the dialog stays open.
                    if (TextUtils.isEmpty(strContent)) {
                        CommonUtils.showMsg(context, "请输入您的意见");
                    } else {
                        auditingNotPassForMineDemandOrder(auditingNotPassOrderId, auditingNotPassWorksId, strContent);
                        auditingNotPassDialog.dismiss();
                    }
                }
            });
        } else {
            auditingNotPassDialog.show();
        }
        auditingNotPassDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Sends the rejection reason for the given works. On a non-null success it only refetches this
     * page; unlike the approval and delivery calls, it sends no order-list broadcast.
     */
    private void auditingNotPassForMineDemandOrder(int i_order_id_demand, int i_works_cloud_serving, String str_failure_causes) {
        boolean isNetAvaliable = CommonUtils.checkNetState(context);
        if (!isNetAvaliable) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        } else {

            boolean isLogin = BaseWebService.checkLogin();
            if (!isLogin) {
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
                pageJsonRequest = OrderDetailModel.get().auditingNotPassForMineDemandOrder(String.valueOf(i_order_id_demand), String.valueOf(i_works_cloud_serving), str_failure_causes, PAGE_ORDER_TYPE, requestHandler);
            }
        }
    }

    /**
     * Approves the works without an address, the case used for state code 20. On a non-null
     * success it broadcasts the list refresh and refetches.
     */
    private void auditingPassForMineDemandOrder(int i_order_id_demand, int i_works_cloud_serving) {
        boolean isNetAvaliable = CommonUtils.checkNetState(context);
        if (!isNetAvaliable) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        } else {

            boolean isLogin = BaseWebService.checkLogin();
            if (!isLogin) {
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
                                    //更新我的订单列表数据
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
                pageJsonRequest = OrderDetailModel.get().auditingPassForMineDemandOrder(String.valueOf(i_order_id_demand), String.valueOf(i_works_cloud_serving), PAGE_ORDER_TYPE, requestHandler);
            }
        }
    }

    /**
     * Approves the works together with the receiving address from the dialog, the case used for
     * state code 30. On success it broadcasts the list refresh and refetches the order.
     */
    private void auditingPassAddressForMineDemandOrder(int i_order_id_demand, int i_works_cloud_serving, MineOrderDetailItemBean.ReceiveWorkAddressBean addressInfoBean) {
        boolean isNetAvaliable = CommonUtils.checkNetState(context);
        if (!isNetAvaliable) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        } else {

            boolean isLogin = BaseWebService.checkLogin();
            if (!isLogin) {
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
                                    //更新我的订单列表数据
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
                pageJsonRequest = OrderDetailModel.get().auditingPassAddressForMineDemandOrder(String.valueOf(i_order_id_demand), String.valueOf(i_works_cloud_serving), PAGE_ORDER_TYPE, addressInfoBean, requestHandler);
            }
        }

    }

    /**
     * Fetches a help article by id and opens it in ArticalContentActivity. It checks the network
     * but not the login state. A result of any other type only closes the loading dialog.
     */
    private void getCutConfirmArtical(int articalId) {

        boolean isNetAvaliable = CommonUtils.checkNetState(context);
        if (!isNetAvaliable) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        } else {

            showLoadingDialog("文章获取中...");

            pageJsonRequest = LoginWebModel.get().getWebArticalContentById(articalId, new RequestCallBackHandler() {
                @Override
                public void onSuccess(final Object object) {
                    if (object != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hidLoadingDialog();
                                if (object instanceof WebDataContentItemBean) {
                                    WebDataContentItemBean itemBean = (WebDataContentItemBean) object;//返回数据
                                    //直接进入webview界面
                                    Intent intent = new Intent(context, ArticalContentActivity.class);
                                    // The bean goes in as an intent extra, so
                                    // WebDataContentItemBean has to remain a type putExtra
                                    // accepts, such as Serializable or Parcelable.
                                    intent.putExtra("webview_data_content", itemBean);
                                    context.startActivity(intent);
                                }
                            }
                        });
                    } else {
                        // A null result closes the loading dialog and shows a request-failure
                        // message.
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
                public void onError(final String reason) {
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
     * Hires the chosen candidate. This callback goes through the Handler instead of runOnUiThread:
     * on success it broadcasts the list refresh and sends message 3, and on error it sends message
     * 4 and shows the reason.
     */
    private void employServingById(String str_order_id_demand, String str_order_id_serving, String str_member_id) {
        boolean isNetAvaliable = CommonUtils.checkNetState(context);
        if (!isNetAvaliable) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        } else {

            boolean isLogin = BaseWebService.checkLogin();
            if (!isLogin) {
                context.startActivity(new Intent(context, LoginActivity.class));
            } else {

                showLoadingDialog("数据提交中...");

                RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
                    // Unlike the other write requests, success here does not check the returned
                    // object for null.
                    @Override
                    public void onSuccess(Object object) {
                        //更新我的订单列表数据
                        context.sendBroadcast(new Intent("mine_order_list_update_info"));
                        handler.sendEmptyMessage(3);
                    }

                    @Override
                    public void onError(String reason) {
                        handler.sendEmptyMessage(4);
                        CommonUtils.showMsg(context, reason);
                    }
                };
                pageJsonRequest = OrderDetailModel.get().employServingById(str_order_id_demand, str_order_id_serving, str_member_id, PAGE_ORDER_TYPE, requestHandler);
            }
        }
    }

    @Override
    public void onDestroy() {
        //订单编号缺失时接收器未注册
        if (broadcastReceiver != null) {
            context.unregisterReceiver(broadcastReceiver);
        }
        // Only the last request stored in pageJsonRequest can be cancelled, and only while it is
        // neither cancelled nor finished.
        if (pageJsonRequest != null && !pageJsonRequest.isCanceled() && !pageJsonRequest.isFinished()) {
            pageJsonRequest.cancel();
        }
        super.onDestroy();
    }

    /**
     * Refetches the order when the evaluation-success action arrives, so the page shows the
     * order's new state from the server.
     */
    private class MineBroadcastReveicer extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only this action, so the comparison matches every delivery the
            // receiver gets.
            if (intent.getAction().equals("demand_evalute_serving_success")) {
                getDataFromNet();
            }
        }
    }
}
