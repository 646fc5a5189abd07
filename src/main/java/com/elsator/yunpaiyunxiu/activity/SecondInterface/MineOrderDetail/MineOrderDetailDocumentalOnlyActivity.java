/*
 * Shows the demand-side detail page for one order that moves through a three-node timeline. It
 * loads the order named by the intent and redraws the whole screen from the returned bean.
 * initData checks the id, registers a refresh receiver, starts the fetch and wires the click
 * listeners. A successful fetch stores the bean and posts message 1 to the handler, whose
 * initMainFace fills the order fields, records the grab list, paints the timeline and then picks
 * which panels to show for the current state. Hiring, rejecting or accepting submitted work each
 * send one request and then fetch the page again, and the candidate check boxes share
 * lastOrderGrabBean and lastButtonView so that at most one candidate is marked.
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
import android.text.Spannable;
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
import com.elsator.yunpaiyunxiu.activity.WebViewModule.ArticalContentActivity;
import com.elsator.yunpaiyunxiu.bean.download.MineOrderDetailItemBean;
import com.elsator.yunpaiyunxiu.bean.download.WebDataContentItemBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.LoginWebModel;
import com.elsator.yunpaiyunxiu.model.OrderDetailModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.view.ModifiedListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONObject;

/**
 * The base class supplies inflater, context, the image loader with its options, the loading-dialog
 * helpers and the initView/initData hooks used throughout this class.
 */
public class MineOrderDetailDocumentalOnlyActivity extends BaseActivity {

    /**
     * Passed as the order-type argument of the three write requests (accept, reject, hire); the
     * detail fetch passes null in that position instead.
     */
    private static final String PAGE_ORDER_TYPE = "documentalonly";

    //订单编号
    private String order_id_demand;
    /**
     * Filter and receiver are kept as fields so onDestroy can unregister the same receiver
     * instance that initBroadcastReceiver registered.
     */
    private IntentFilter intentFilter;
    private MineBroadcastReveicer broadcastReceiver;
    /**
     * Holds only the most recently started request; every network call overwrites it, so onDestroy
     * can cancel at most that last one.
     */
    private Request<JSONObject> pageJsonRequest;
    /**
     * Replaced inside the fetch callback just before message 1 is posted; initMainFace and the
     * click handlers read their values from it.
     */
    private MineOrderDetailItemBean pageInfoBean;
    /**
     * Assigned in initOrderGrab only when the fetched bean has at least one grab entry; otherwise
     * it keeps whatever it held before and stays null on a first load with no grabs. It is the
     * same list object as the bean's list and is shared with OrderGrabAdapter.
     */
    private List<MineOrderDetailItemBean.OrderGrabBean> order_grabList;
    /**
     * Must hold exactly three nodes after initTimeLine; their i_index values are compared with
     * orderCurState to decide both the timeline colours and which panels initOtherView shows.
     */
    private List<MineOrderDetailItemBean.NeedOrderStateBean> order_stateList;

    //当前订单类型所处的状态值
    private int orderCurState;
    //是否无人抢单
    private boolean isNoBodyGrabOrder;
    /**
     * Check box of the currently selected candidate, so selecting another row can uncheck it; null
     * when nothing is selected.
     */
    private CompoundButton lastButtonView;
    /**
     * Candidate bean behind lastButtonView; the confirm button hires this entry, and null means no
     * candidate is chosen yet.
     */
    private MineOrderDetailItemBean.OrderGrabBean lastOrderGrabBean;
    /**
     * The first grab entry, treated as the hired service member once the order is past the first
     * node; set just before showMainOrderGrabMember reads it.
     */
    private MineOrderDetailItemBean.OrderGrabBean mainOrderGrabBean;
    private MainOnClickListener mainOnClickListener;
    /**
     * Built once on first use and reused, so its text box keeps the last entered text between
     * openings.
     */
    private Dialog auditingNotPassDialog;
    /**
     * The ids live in fields because the dialog's confirm listener is created only once and must
     * read the ids of the latest call, not of the first.
     */
    private int auditingNotPassOrderId;
    private int auditingNotPassWorksId;
    private EditText edtAuditingDialogContent;
    private TextView tvAuditingDialogCancle;
    private TextView tvAuditingDialogConfirm;

    //--------------------------------------------
    //选择服务方
    private LinearLayout llSelectServingContent;
    private View vSelectServingLeftLine;
    private ImageView ivSelectServingDot;
    private View vSelectServingRightLine;
    private TextView tvSelectServingTitle;
    private TextView tvSelectServingNumber;

    //待合作确认
    private LinearLayout llWaitConfirmContent;
    private View vWaitConfirmLeftLine;
    private ImageView ivWaitConfirmDot;
    private View vWaitConfirmRightLine;
    private TextView tvWaitConfirmTitle;

    //已完成
    private LinearLayout llFinishContent;
    private View vFinishLeftLine;
    private ImageView ivFinishDot;
    private View vFinishRightLine;
    private TextView tvFinishTitle;

    //==========StartGroup:抢单相关
    private LinearLayout llOrderGrab;
    private ModifiedListView lvOrderGrab;
    private TextView tvConfirmButton;
    //==========EndGroup:抢单相关
    //==========StartGroup:当前订单已确认服务人员情况
    private RelativeLayout rlEmployInfo;
    private CircleImageView ivEmployPic;
    private TextView tvEmployName;
    private TextView tvEmployContact;
    private TextView tvEmployWorkQuarters;
    private TextView tvEmployWorkYears;
    private TextView tvEmployCommunicateButton;
    //==========EndGroup:当前订单已确认服务人员情况
    //==========StartGroup:云地址上传布局==========零散VIEW
    private LinearLayout llCloudUploadLayout;
    private TextView tvCloudLeftTitle;
    private LinearLayout llCloudRightTitle;
    private TextView tvCloudRightTitle;
    private EditText edtCloudUploadUrl;
    private EditText edtCloudUploadPsd;

    private RelativeLayout rlCloudAuditing;
    private TextView tvCloudAuditingFail;
    private TextView tvCloudAuditingSuccess;

    //==========StartGroup:当前消息情况
    private LinearLayout llCurMsg;
    private TextView tvCurMsg;
    private LinearLayout llAuditingMsg;
    private TextView tvAuditingMsg;
    //==========EndGroup:当前消息情况
    //==========EndGroup:云地址上传布局==========零散VIEW

    //==========StartGroup:交易完成并收到寄来的底片和照片
    private LinearLayout llReceiveGoodsLayout;
    private TextView tvReceiveGoodsLinkman;
    private TextView tvReceiveGoodsContact;
    private TextView tvReceiveGoodsAddress;


    private RelativeLayout rlReceiveGoodsCurMsg;
    private TextView tvReceiveGoodsCurMsg;
    //==========EndGroup:交易完成并收到寄来的底片和照片

    //当前订单信息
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

    //========================================================
    private LinearLayout llCloudDealResult;
    private TextView tvCloudDealSuccess;
    private TextView tvCloudDealFail;

    //1:详情获取成功 2:详情获取失败 3:雇佣成功 4:雇佣失败
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    hidLoadingDialog();
                    // Only runs after onSuccess has stored a non-null bean, so initMainFace always
                    // sees fresh data.
                    initMainFace();
                    break;
                case 2:
                    hidLoadingDialog();
                    break;
                case 3:
                    hidLoadingDialog();
                    // Emptying the list and notifying the adapter removes the old candidate rows
                    // at once, before the refetch below redraws the page in its new state.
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

    @Override
    public View initView() {
        // The layout has five timeline nodes; the two that this flow never reaches are hidden
        // below, which leaves three visible nodes.
        View view = inflater.inflate(R.layout.activity_mine_order_detail_documental_five_step, null);
        //选择服务方
        llSelectServingContent = (LinearLayout) view.findViewById(R.id.ll_activity_mine_order_detail_select_serving_content);
        vSelectServingLeftLine = view.findViewById(R.id.v_activity_mine_order_detail_select_serving_left_line);
        ivSelectServingDot = (ImageView) view.findViewById(R.id.iv_activity_mine_order_detail_select_serving_dot);
        vSelectServingRightLine = view.findViewById(R.id.v_activity_mine_order_detail_select_serving_right_line);
        tvSelectServingTitle = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_select_serving_title);
        tvSelectServingNumber = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_select_serving_number);
        //没用操作的时间点
        view.findViewById(R.id.ll_activity_mine_order_detail_cut_confirm_content).setVisibility(View.GONE);
        view.findViewById(R.id.ll_activity_mine_order_detail_confirm_acceptance_content).setVisibility(View.GONE);

        //待合作确认
        llWaitConfirmContent = (LinearLayout) view.findViewById(R.id.ll_activity_mine_order_detail_wait_confirm_content);
        vWaitConfirmLeftLine = view.findViewById(R.id.v_activity_mine_order_detail_wait_confirm_left_line);
        ivWaitConfirmDot = (ImageView) view.findViewById(R.id.iv_activity_mine_order_detail_wait_confirm_dot);
        vWaitConfirmRightLine = view.findViewById(R.id.v_activity_mine_order_detail_wait_confirm_right_line);
        tvWaitConfirmTitle = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_wait_confirm_title);

        //已完成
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

        //当前消息情况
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

    @Override
    public void initData() {
        // Label this screen reports under its screen name, kept separate from the visible title
        // set below.
        screenName = "三步订单流程界面";

        setTitle("订单详情");
        // The order id must arrive as a string extra from the caller; every fetch and the hire and
        // evaluate actions use it.
        order_id_demand = getIntent().getStringExtra("order_id_demand");
        // A missing or empty id ends the screen before anything is registered, so onDestroy's null
        // check then skips the unregister.
        if (TextUtils.isEmpty(order_id_demand)) {
            CommonUtils.showMsg(context, "订单信息获取出现错误");
            context.finish();
        } else {
            // Registering first means an evaluation finished from this page can trigger a refresh;
            // listeners are attached while the fetch is still in flight.
            initBroadcastReceiver();
            getDataFromNet();
            initListener();
        }
    }


    /**
     * Refreshes the page when the evaluation screen broadcasts success, so the final node switches
     * to its evaluated look on return.
     */
    private class MineBroadcastReveicer extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter holds only this one action; the check guards against any other intent
            // reaching the receiver.
            if (intent.getAction().equals("demand_evalute_serving_success")) {
                getDataFromNet();
            }
        }
    }

    private void initBroadcastReceiver() {
        //注册更新广播接受者
        broadcastReceiver = new MineBroadcastReveicer();
        intentFilter = new IntentFilter();
        intentFilter.addAction("demand_evalute_serving_success");
        context.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Does nothing but warn without a network, and opens the login screen instead of fetching when
     * no user is logged in. Otherwise it shows the loading dialog and lets the callback hand the
     * result to the handler, so all view work runs on the main thread.
     */
    private void getDataFromNet() {
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        } else {
            if (!BaseWebService.checkLogin()) {
                context.startActivity(new Intent(context, LoginActivity.class));
            } else {
                showLoadingDialog(null);
                RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
                    @Override
                    public void onSuccess(Object object) {
                        // A null result is treated the same as an error and only closes the
                        // loading dialog; the screen keeps its previous content.
                        if (object != null) {
                            pageInfoBean = (MineOrderDetailItemBean) object;
                            handler.sendEmptyMessage(1);
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    }

                    @Override
                    public void onError(String reason) {
                        handler.sendEmptyMessage(2);
                        CommonUtils.showMsg(context, reason);
                    }
                };
                // The second argument is null here, unlike the write requests, which pass
                // PAGE_ORDER_TYPE.
                pageJsonRequest = OrderDetailModel.get().getMineOrderDetailByOrderId(order_id_demand, null, requestHandler);
            }
        }
    }

    /**
     * One shared listener serves every button and branches on the view id; the list rows get their
     * own listeners in the adapter.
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
     * Fills the plain order fields first, then runs the grab, timeline and panel steps in a fixed
     * order, because each later step reads state the earlier one sets.
     */
    private void initMainFace() {
        //订单编号
        tvOrderId.setText(String.valueOf(pageInfoBean.l_order_sn_demand));
        //拍摄类型
        tvOrderShootType.setText(pageInfoBean.str_service_name);
        //价格
        tvOrderPrice.setText("￥ " + pageInfoBean.str_order_amount_demand + "元");
        //拍摄时间
        tvOrderShootTime.setText(pageInfoBean.str_shooting_start_time);
        //沟通按钮
        tvEmployCommunicateButton.setText("  沟通  ");
        //========================================----------------
        if (pageInfoBean.i_service_commodity_id > 0) {
            tvOrderShootTimeKey.setText("交片时间：");
            tvOrderPackageDaysKey.setText("拍摄款数：");
            tvOrderPackageDays.setText(pageInfoBean.i_package_days + " 款");
            //产品类型
            llOrderShootCommodity.setVisibility(View.VISIBLE);
            tvOrderShootCommodity.setText(pageInfoBean.str_service_commodity_name);
        } else {
            tvOrderShootTimeKey.setText("拍摄时间：");
            tvOrderPackageDaysKey.setText("拍摄天数：");
            tvOrderPackageDays.setText(pageInfoBean.i_package_days + " 天");
            llOrderShootCommodity.setVisibility(View.GONE);
        }
        //发送类型
        if (pageInfoBean.i_send_by_post > 0) {
            tvOrderSendByPostKey.setText("邮寄样品：");
            tvOrderSendByPost.setText("邮寄样品给服务方拍摄");
        } else {
            tvOrderSendByPostKey.setText("拍摄地址：");
            tvOrderSendByPost.setText(pageInfoBean.str_order_address);
        }
        //========================================----------------

        initOrderGrab();
        initTimeLine();
        // initTimeLine finishes the activity when the server does not send three nodes; returning
        // here keeps initOtherView from indexing that bad list.
        if (context.isFinishing()) {
            return;
        }
        initOtherView();
    }

    /**
     * Sets isNoBodyGrabOrder from the fetched list; a null or empty list counts as nobody grabbing
     * and leaves order_grabList unchanged.
     */
    private void initOrderGrab() {
        if (pageInfoBean.order_grabList != null && pageInfoBean.order_grabList.size() > 0) {
            order_grabList = pageInfoBean.order_grabList;
            isNoBodyGrabOrder = false;
        } else {//全局"无"就是无人抢单
            isNoBodyGrabOrder = true;
        }
    }

    /**
     * With a null or empty node list nothing here changes, and orderCurState and order_stateList
     * keep their earlier values. Otherwise each matching branch activates every node up to and
     * including the current one, with the lines between them.
     */
    private void initTimeLine() {
        if (pageInfoBean.order_stateList != null && pageInfoBean.order_stateList.size() > 0) {
            orderCurState = pageInfoBean.i_order_state_demand;
            order_stateList = pageInfoBean.order_stateList;

            // Exactly three nodes are required because the three title views below read indices 0,
            // 1 and 2.
            if (order_stateList.size() != 3) {
                CommonUtils.showMsg(context, "服务器数据错误");
                context.finish();
                return;
            }

            int dotActiveDrawable = R.drawable.ic_activity_mine_serving_order_detail_active_dot;
            int lineActiveColor = context.getResources().getColor(R.color.color_activity_mine_serving_order_detail_time_line_active_color);
            tvSelectServingTitle.setText(order_stateList.get(0).str_state);
            tvWaitConfirmTitle.setText(order_stateList.get(1).str_state);
            tvFinishTitle.setText(order_stateList.get(2).str_state);

            // orderCurState is matched against each node's i_index in turn, and a state that
            // matches none leaves every node in its default look. For example, a match on the
            // second node turns on the first and second dots and titles and the line joining them,
            // while the third stays inactive.
            if (orderCurState == order_stateList.get(0).i_index) {//订单第一个节点，抢单阶段

                ivSelectServingDot.setImageResource(dotActiveDrawable);
                tvSelectServingTitle.setTextColor(lineActiveColor);
                if (!isNoBodyGrabOrder) {
                    tvSelectServingNumber.setVisibility(View.VISIBLE);
                    // Only the first node shows the count; for example four entries give
                    // "(已有4人抢单)".
                    tvSelectServingNumber.setText(getSpannableString(order_grabList.size()));
                } else {
                    // INVISIBLE rather than GONE keeps the badge's space, so the layout does not
                    // shift when there are no grabs.
                    tvSelectServingNumber.setVisibility(View.INVISIBLE);
                }

            } else if (orderCurState == order_stateList.get(1).i_index) {//订单第二个节点，合作确认阶段
                //选择人员的第二个时间节点显示
                ivSelectServingDot.setImageResource(dotActiveDrawable);
                tvSelectServingTitle.setTextColor(lineActiveColor);
                //线激活
                vSelectServingRightLine.setBackgroundColor(lineActiveColor);
                vWaitConfirmLeftLine.setBackgroundColor(lineActiveColor);
                //待确认的第二个时间节点显示
                ivWaitConfirmDot.setImageResource(dotActiveDrawable);
                tvWaitConfirmTitle.setTextColor(lineActiveColor);

            } else if (orderCurState == order_stateList.get(2).i_index) {//订单第三个节点，已完成阶段
                //选择人员的时间节点显示
                ivSelectServingDot.setImageResource(dotActiveDrawable);
                tvSelectServingTitle.setTextColor(lineActiveColor);
                //线段激活
                vSelectServingRightLine.setBackgroundColor(lineActiveColor);
                vWaitConfirmLeftLine.setBackgroundColor(lineActiveColor);
                //待确认的时间节点显示
                ivWaitConfirmDot.setImageResource(dotActiveDrawable);
                tvWaitConfirmTitle.setTextColor(lineActiveColor);
                //线段激活
                vWaitConfirmRightLine.setBackgroundColor(lineActiveColor);
                vFinishLeftLine.setBackgroundColor(lineActiveColor);
                //已完成
                ivFinishDot.setImageResource(dotActiveDrawable);
                tvFinishTitle.setTextColor(lineActiveColor);
            }
        }
    }

    /**
     * Builds "(已有N人抢单)" with the head and tail in the future colour and the number in the active
     * colour. For size 4 the head covers characters 0 to 3, "4" spans 3 to 4, and the tail follows
     * it.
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
        str_head.setSpan(future_color, 0, syr_head.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The tail gets a new span of the same colour because one span object placed twice in the
        // same builder keeps only its last position, which would leave the head uncoloured.
        str_end.setSpan(new ForegroundColorSpan(future_color.getForegroundColor()), 0, syr_end.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str_size.setSpan(active_color, 0, syr_size.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msb.append(str_head);
        msb.append(str_size);
        msb.append(str_end);
        return msb;
    }

    /**
     * Resets every state-dependent panel to hidden and clears the confirm button, then reveals
     * only what the current node needs. Because the page is redrawn in place on each refresh,
     * panels from the previous state would otherwise stay visible.
     */
    private void initOtherView() {
        //全部隐藏
        llOrderGrab.setVisibility(View.GONE);
        llCurMsg.setVisibility(View.GONE);
        tvCurMsg.setVisibility(View.GONE);
        llAuditingMsg.setVisibility(View.GONE);
        //云地址的开关相当于『是否过审稿』
        llCloudUploadLayout.setVisibility(View.GONE);
        rlCloudAuditing.setVisibility(View.GONE);
        llReceiveGoodsLayout.setVisibility(View.GONE);
        // Clearing the text as well as hiding it stops a stale label such as "确定雇佣" from surviving
        // into a later state.
        tvConfirmButton.setText("");
        tvConfirmButton.setVisibility(View.GONE);
        //交易结束 专属
        llCloudDealResult.setVisibility(View.GONE);
        tvCloudDealSuccess.setVisibility(View.GONE);
        tvCloudDealFail.setVisibility(View.GONE);
        //修改文字
        if (pageInfoBean.i_service_type == 1) {
            //修片
            tvCloudLeftTitle.setText("部分剪辑完成地址：");
            //查看剪辑确认
            tvCloudRightTitle.setText("剪辑确认");
        } else {//2
            // Every service type other than 1 takes this wording; the state branches below may
            // overwrite the left title again.
            tvCloudLeftTitle.setText("选片地址：");
            //查看片子
            tvCloudRightTitle.setText("选片");
        }

        // orderCurState is read again from the bean here, so this step does not depend on
        // initTimeLine having reached its assignment.
        if (order_stateList != null && order_stateList.size() > 0) {
            orderCurState = pageInfoBean.i_order_state_demand;
            // First node: with no grabs only a notice appears; otherwise the candidate list and
            // the hire button are shown.
            if (orderCurState == order_stateList.get(0).i_index) {
                if (isNoBodyGrabOrder) {
                    llCurMsg.setVisibility(View.VISIBLE);
                    tvCurMsg.setVisibility(View.VISIBLE);
                    tvCurMsg.setText("当前没有人抢单");
                } else {
                    llOrderGrab.setVisibility(View.VISIBLE);
                    // A new adapter is set on every redraw, so the list always reads the current
                    // order_grabList.
                    lvOrderGrab.setAdapter(new OrderGrabAdapter());
                    showConfirmBtn("确定雇佣");
                }
            } else if (orderCurState == order_stateList.get(1).i_index) {

                // In the second node the first grab entry is taken as the hired member whose card
                // is shown.
                mainOrderGrabBean = order_grabList.get(0);
                showMainOrderGrabMember();
                //底片、照片、云文档地址(服务方第一次上传)
                if (pageInfoBean.i_order_state_demand == 30) {
                    //服务方第一次上传
                    if (pageInfoBean.i_works_cloud_state == 0) {

                        // Either a link or a password is enough to show the submitted work with
                        // the accept and reject bar; the guide-article link is hidden in this
                        // case.
                        if (!TextUtils.isEmpty(pageInfoBean.str_works_sample_cloud_psd) || !TextUtils.isEmpty(pageInfoBean.str_works_sample_cloud_url)) {
                            llCloudUploadLayout.setVisibility(View.VISIBLE);
                            rlCloudAuditing.setVisibility(View.VISIBLE);

                            tvCloudLeftTitle.setText("作品云地址：");
                            llCloudRightTitle.setVisibility(View.GONE);
                            edtCloudUploadUrl.setText(pageInfoBean.str_works_sample_cloud_url);
                            edtCloudUploadPsd.setText(pageInfoBean.str_works_sample_cloud_psd);
                        } else {
                            // Nothing has been uploaded yet, so only the waiting message is shown.
                            tvCurMsg.setVisibility(View.VISIBLE);
                            llCurMsg.setVisibility(View.VISIBLE);
                            tvCurMsg.setText("等待服务方提交作品");
                        }

                    }
                    //服务方修改审稿时上传的已修改
                    if (pageInfoBean.i_works_cloud_state == 2) {
                        // Cloud state 2 shows the waiting message together with the earlier
                        // rejection remark.
                        tvCurMsg.setVisibility(View.VISIBLE);
                        llCurMsg.setVisibility(View.VISIBLE);
                        tvCurMsg.setText("等待服务方提交修改后的作品");

                        llAuditingMsg.setVisibility(View.VISIBLE);
                        tvAuditingMsg.setText(pageInfoBean.str_works_cloud_remark);
                    }
                }

            } else if (orderCurState == order_stateList.get(2).i_index) {
                // The final node draws its panels only when a grab entry exists to show as the
                // hired member.
                if (order_grabList != null && order_grabList.size() > 0) {
                    mainOrderGrabBean = order_grabList.get(0);
                    showMainOrderGrabMember();
                    if (pageInfoBean.i_order_state_demand == 50) {
                        //底片、照片、云文档地址(服务方第2次上传)
                        //服务方完成底片、照片、云文档的最终层传
                        if (!TextUtils.isEmpty(pageInfoBean.str_works_cloud_psd) && !TextUtils.isEmpty(pageInfoBean.str_works_cloud_url)) {
                            // Unlike the first upload, both the link and the password must be
                            // present before the final work address is shown.
                            llCloudUploadLayout.setVisibility(View.VISIBLE);
                            //作品之云地址
                            tvCloudLeftTitle.setText("作品云地址：");
                            // 通过审核 隐藏审稿条
                            rlCloudAuditing.setVisibility(View.GONE);
                            // 隐藏查看按钮
                            llCloudRightTitle.setVisibility(View.GONE);
                            //第二次上传底片照片及资料的云地址
                            edtCloudUploadUrl.setText(pageInfoBean.str_works_cloud_url);
                            // The final upload fields are read here, not the sample fields used in
                            // the second node.
                            edtCloudUploadPsd.setText(pageInfoBean.str_works_cloud_psd);
                        }

                        //去评价
                        if (pageInfoBean.i_show == 1) {
                            // When i_show is 1 the success text carries a "查看评价" link, built by
                            // the helper in MineOrderDetailDocumentalActivity; tapping that text
                            // opens the evaluation screen.
                            llCloudDealResult.setVisibility(View.VISIBLE);
                            tvCloudDealSuccess.setVisibility(View.VISIBLE);
                            SpannableStringBuilder builder = MineOrderDetailDocumentalActivity.getSpannableString(context, "交易成功！", "查看评价");
                            tvCloudDealSuccess.setText(builder);
                        } else {
                            llCloudDealResult.setVisibility(View.VISIBLE);
                            tvCloudDealSuccess.setVisibility(View.VISIBLE);
                            // Plain text without the link; evaluating goes through the confirm
                            // button instead, which the click listener routes to the evaluation
                            // screen in this node.
                            tvCloudDealSuccess.setText("交易成功");
                            showConfirmBtn("去评价");
                        }
                    }
                }
            }
        }
    }

    /**
     * The only place that reveals the confirm button; its meaning comes from the node the click
     * listener checks.
     */
    private void showConfirmBtn(String text) {
        tvConfirmButton.setText(text);
        tvConfirmButton.setVisibility(View.VISIBLE);
    }

    //当前订单的已雇佣的人的详情情况
    private void showMainOrderGrabMember() {
        // Reads mainOrderGrabBean, so callers assign it first; the hired card stays visible
        // through later redraws because initOtherView never hides it.
        rlEmployInfo.setVisibility(View.VISIBLE);
        // The image loader is handed the avatar address and target view together with the shared
        // display options.
        mImageLoader.displayImage(mainOrderGrabBean.str_member_avatar, ivEmployPic, mOptions, mReleaseBitmapUtils);
        tvEmployName.setText(mainOrderGrabBean.str_member_serving_realname);
        tvEmployContact.setText(mainOrderGrabBean.str_member_serving_mobile);
        tvEmployWorkQuarters.setText(mainOrderGrabBean.str_serving_grade_name);
        tvEmployWorkYears.setText(String.valueOf(mainOrderGrabBean.i_work_experience));
    }

    //订单更新为合作
    private void ensureDeliveryForMineDemandOrder(int i_order_id_demand) {
        // Accepts the service side's first upload. On success it tells the order list to refresh
        // through a broadcast and then fetches this page again; both callbacks move to the UI
        // thread before touching views.
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        } else {
            if (!BaseWebService.checkLogin()) {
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
                                    //刷新我的订单界面
                                    context.sendBroadcast(new Intent("mine_order_list_update_info"));
                                    //刷新当前界面
                                    getDataFromNet();
                                }
                            });


                        }
                    }

                    @Override
                    public void onError(String reason) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hidLoadingDialog();
                                CommonUtils.showMsg(context, reason);
                            }
                        });

                    }
                };
                // The order id is sent as a string together with this page's order type.
                pageJsonRequest = OrderDetailModel.get().ensureDeliveryForMineDemandOrder(String.valueOf(i_order_id_demand), PAGE_ORDER_TYPE, requestHandler);
            }
        }

    }

    //底片、照片、云文档地址(服务方第一次上传的审稿不过)
    private void showAuditingNotPassDialog(final int i_order_id_demand, final int i_works_cloud_serving) {
        // Stored before the lazy build so the confirm listener, created once, always sends the
        // latest ids.
        auditingNotPassOrderId = i_order_id_demand;
        auditingNotPassWorksId = i_works_cloud_serving;
        if (auditingNotPassDialog == null) {
            final View layoutView = inflater.inflate(R.layout.layout_auditing_not_pass_edittext, null);
            auditingNotPassDialog = new AlertDialog.Builder(context).create();
            // The dialog is shown before setContentView because an AlertDialog installs its own
            // layout the first time it is shown, which would replace content set earlier.
            auditingNotPassDialog.show();
            auditingNotPassDialog.setContentView(layoutView);
            // Not cancelable, so only the cancel or confirm buttons close it and a stray tap
            // outside cannot lose the typed reason.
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
                    // The reason is trimmed, so input of only spaces counts as empty; the dialog
                    // then stays open with a prompt.
                    String strContent = edtAuditingDialogContent.getText().toString().trim();
                    if (TextUtils.isEmpty(strContent)) {
                        CommonUtils.showMsg(context, "请输入您的意见");
                    } else {
                        // The request is started before the dialog closes; the entered text is not
                        // cleared, so it reappears if the dialog opens again.
                        auditingNotPassForMineDemandOrder(auditingNotPassOrderId, auditingNotPassWorksId, strContent);
                        auditingNotPassDialog.dismiss();
                    }
                }
            });
        } else {
            // A reused dialog keeps its views and listeners; only the ids above change between
            // openings.
            auditingNotPassDialog.show();
        }
        //重点：要实现AlertDialog里面的EditText可以弹出系统键盘进行编辑，需要在show()后清除
        auditingNotPassDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

    }

    //底片、照片、云文档地址(服务方第一次上传)
    private void auditingNotPassForMineDemandOrder(final int i_order_id_demand, final int i_works_cloud_serving, String str_failure_causes) {
        // Sends the rejection with its reason; on success it refetches this page only, without the
        // order-list broadcast that acceptance sends.
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        } else {
            if (!BaseWebService.checkLogin()) {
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
                                    //刷新当前界面
                                    getDataFromNet();
                                }
                            });

                        }
                    }

                    @Override
                    public void onError(String reason) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hidLoadingDialog();
                                CommonUtils.showMsg(context, reason);
                            }
                        });

                    }
                };
                // Both ids go out as strings together with the reason text and this page's order
                // type.
                pageJsonRequest = OrderDetailModel.get().auditingNotPassForMineDemandOrder(String.valueOf(i_order_id_demand), String.valueOf(i_works_cloud_serving), str_failure_causes, PAGE_ORDER_TYPE, requestHandler);
            }
        }

    }

    //获取剪辑确认文章
    private void getCutConfirmArtical(int articalId) {
        // Needs only a network connection, with no login check, since it just reads an article by
        // id.
        if (!CommonUtils.checkNetState(context)) {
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
                                // Only an article bean opens the reader screen; any other result
                                // type just closes the loading dialog.
                                if (object instanceof WebDataContentItemBean) {
                                    WebDataContentItemBean itemBean = (WebDataContentItemBean) object;
                                    Intent intent = new Intent(context, ArticalContentActivity.class);
                                    // The whole bean travels as an extra, so the reader screen
                                    // needs no second request.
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
                        // A null result shows a generic failure message after the loading dialog
                        // is closed on the UI thread.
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

    //雇佣方雇佣一个服务方
    private void employServingById(String str_order_id_demand, String str_order_id_serving, String str_member_id) {
        // Hires the chosen candidate. Success and failure are reported through handler codes 3 and
        // 4, so the list clearing and the refetch run on the main thread.
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        } else {
            if (!BaseWebService.checkLogin()) {
                context.startActivity(new Intent(context, LoginActivity.class));
            } else {
                showLoadingDialog("数据提交中...");
                RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
                    @Override
                    public void onSuccess(Object object) {
                        //刷新我的订单界面
                        context.sendBroadcast(new Intent("mine_order_list_update_info"));
                        //刷新当前界面 order_grabList状态改变
                        handler.sendEmptyMessage(3);
                    }

                    @Override
                    public void onError(String reason) {
                        handler.sendEmptyMessage(4);
                        CommonUtils.showMsg(context, reason);
                    }
                };
                // The demand order id, the candidate's serving order id and the candidate's member
                // id are all sent as strings.
                pageJsonRequest = OrderDetailModel.get().employServingById(str_order_id_demand, str_order_id_serving, str_member_id, PAGE_ORDER_TYPE, requestHandler);
            }
        }

    }

    /**
     * Unregisters the receiver only if initData got far enough to register it, and cancels the
     * last request only while it is still pending.
     */
    @Override
    public void onDestroy() {
        //注销广播接受者
        if (broadcastReceiver != null) {
            context.unregisterReceiver(broadcastReceiver);
        }
        if (pageJsonRequest != null && !pageJsonRequest.isCanceled() && !pageJsonRequest.isFinished()) {
            pageJsonRequest.cancel();
        }
        super.onDestroy();
    }

    //ListView的适配器
    private class OrderGrabAdapter extends BaseAdapter {

        /**
         * Rows come straight from order_grabList, so clearing that list and notifying the adapter
         * empties the view.
         */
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
            // Row position doubles as the item id, since the list has no stable ids of its own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the view holder type and helper listeners declared in
            // MineOrderDetailDocumentalActivity rather than defining new ones here.
            MineOrderDetailDocumentalActivity.OrderGrabViewHolder viewHolder;
            MineOrderDetailItemBean.OrderGrabBean orderGrabBean = getItem(position);
            // Recycled rows carry their holder in the tag, so the views are looked up only when a
            // row is first inflated.
            if (convertView != null) {
                viewHolder = (MineOrderDetailDocumentalActivity.OrderGrabViewHolder) convertView.getTag();
            } else {
                viewHolder = new MineOrderDetailDocumentalActivity.OrderGrabViewHolder();
                convertView = inflater.inflate(R.layout.layout_mine_order_detail_candidate_item, null);
                viewHolder.ivCandidcaPic = (CircleImageView) convertView.findViewById(R.id.iv_activity_mine_order_detail_list_item_candidca_pic);
                viewHolder.tvCandidcaName = (TextView) convertView.findViewById(R.id.tv_activity_mine_order_detail_list_item_candidca_name);
                viewHolder.tvCandidateWorkQuarters = (TextView) convertView.findViewById(R.id.tv_activity_mine_order_detail_list_item_candidate_work_quarters);
                viewHolder.tvCandidateWorkYears = (TextView) convertView.findViewById(R.id.tv_activity_mine_order_detail_list_item_candidate_work_years);
                viewHolder.tvViewOpusButton = (TextView) convertView.findViewById(R.id.tv_activity_mine_order_detail_list_item_view_opus_button);
                viewHolder.tvCommunicateEmployeCandidate = (TextView) convertView.findViewById(R.id.tv_activity_mine_order_detail_list_item_communicate_employe_candidate);
                viewHolder.cbEmployeCandidate = (CheckBox) convertView.findViewById(R.id.cb_activity_mine_order_detail_list_item_employe_candidate);
                convertView.setTag(viewHolder);
            }
            mImageLoader.displayImage(orderGrabBean.str_member_avatar, viewHolder.ivCandidcaPic, mOptions, mReleaseBitmapUtils);
            viewHolder.tvCandidcaName.setText(orderGrabBean.str_member_serving_realname);
            viewHolder.tvCandidateWorkQuarters.setText(orderGrabBean.str_serving_grade_name);
            viewHolder.tvCandidateWorkYears.setText(String.valueOf(orderGrabBean.i_work_experience));

            // New listeners are bound on every call because a recycled row may now show a
            // different candidate.
            MineOrderDetailDocumentalActivity.ViewOpusOnClickListener viewOpusOnClickListener = new MineOrderDetailDocumentalActivity.ViewOpusOnClickListener(context, orderGrabBean);
            viewHolder.ivCandidcaPic.setOnClickListener(viewOpusOnClickListener);
            viewHolder.tvViewOpusButton.setOnClickListener(viewOpusOnClickListener);
            viewHolder.tvCommunicateEmployeCandidate.setOnClickListener(new MineOrderDetailDocumentalActivity.CommunicateEmployeCandidateOnClickListener(context, orderGrabBean));

            // The check state comes from the bean and not from the recycled box, which may still
            // show another row's state.
            if (orderGrabBean.isBeSelected) {//是否被选中
                viewHolder.cbEmployeCandidate.setChecked(true);
            } else {
                viewHolder.cbEmployeCandidate.setChecked(false);
            }
            // A click listener is used, not a checked-change one, so the setChecked calls above
            // and inside the listener do not fire it again.
            viewHolder.cbEmployeCandidate.setOnClickListener(new EmployeCandidateOnCheckedChangeListener(viewHolder.cbEmployeCandidate, orderGrabBean));

            return convertView;
        }
    }

    /**
     * Builds at most one intent across the cases and starts it once at the end; cases that send a
     * request instead leave the intent null.
     */
    private class MainOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent intent = null;
            switch (view.getId()) {
                case R.id.tv_activity_mine_order_detail_confirm_button:
                    // The confirm button hires in the first node and opens evaluation in the
                    // third; in any other node a tap does nothing.
                    if (orderCurState == order_stateList.get(0).i_index) {//订单第一个节点，抢单阶段
                        // Null here means no candidate box is checked, as kept by
                        // EmployeCandidateOnCheckedChangeListener.
                        if (lastOrderGrabBean == null) {
                            CommonUtils.showMsg(context, "请选择勾选一位服务方");
                        } else {
                            MineOrderDetailItemBean.OrderGrabBean selectedOrderGrabBean = lastOrderGrabBean;
                            //雇佣方雇佣一个服务方
                            employServingById(order_id_demand, String.valueOf(selectedOrderGrabBean.i_order_id_serving), String.valueOf(selectedOrderGrabBean.i_member_id));
                        }
                    } else if (orderCurState == order_stateList.get(2).i_index) {
                        //去评价
                        intent = new Intent(context, DemandEvaluteServingActivity.class);
                        // The evaluation screen gets the same demand order id this page was opened
                        // with.
                        intent.putExtra("order_id_demand", order_id_demand);
                    }
                    break;
                case R.id.tv_activity_mine_serving_order_detail_has_select_employ_communicate_button:
                    //和服务方聊天
                    intent = new Intent(context, SingleChatActivity.class);
                    // Chats with the member shown on the hired card, whose bean
                    // showMainOrderGrabMember last displayed.
                    intent.putExtra("serving_opus_works_member_id", mainOrderGrabBean.i_member_id);
                    break;
                case R.id.ll_activity_mine_order_detail_cloud_right_title:
                    //底片、照片、云文档地址(服务方第一次上传)
                    int articalId;
                    // Service type 1 opens the edit-confirmation article and any other type opens
                    // the selection article.
                    if (pageInfoBean.i_service_type == 1) {
                        //修片 ==>跳转 剪辑确认文章 id=91
                        articalId = 91;
                    } else {//2
                        //选片 ==>跳转 选片确认文章 id=128
                        articalId = 128;
                    }
                    getCutConfirmArtical(articalId);
                    break;
                // Opens the reason dialog with the ids of the current bean; the request itself is
                // sent from the dialog's confirm button.
                case R.id.tv_activity_mine_order_detail_cloud_auditing_fail:
                    //服务方第一次上传的审稿不通过
                    showAuditingNotPassDialog(pageInfoBean.i_order_id_demand, pageInfoBean.i_works_cloud_serving);
                    break;
                case R.id.tv_activity_mine_order_detail_cloud_auditing_success:
                    //服务方第1次上传审稿通过
                    if (pageInfoBean.i_order_state_demand == 30) {
                        // Acceptance is sent only when the order state is 30; in any other state
                        // the tap does nothing.
                        ensureDeliveryForMineDemandOrder(pageInfoBean.i_order_id_demand);
                    }
                    break;
                case R.id.tv_activity_mine_order_detail_cloud_deal_success:
                    //交易成功==>去评价
                    if (pageInfoBean.i_show == 1) {
                        // Only the linked "查看评价" text opens evaluation; the plain success text
                        // does nothing when tapped.
                        intent = new Intent(context, DemandEvaluteServingActivity.class);
                        intent.putExtra("order_id_demand", order_id_demand);
                    }
                    break;

            }
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Keeps a single selection across all candidate rows: checking a row records its bean and box
     * and unchecks the previous box, and unchecking clears the selection.
     */
    private class EmployeCandidateOnCheckedChangeListener implements View.OnClickListener {
        private CompoundButton curButtonView;
        private MineOrderDetailItemBean.OrderGrabBean curOrderGrabBean;

        public EmployeCandidateOnCheckedChangeListener(CompoundButton buttonView, MineOrderDetailItemBean.OrderGrabBean orderGrabBean) {
            curOrderGrabBean = orderGrabBean;
            curButtonView = buttonView;
        }

        @Override
        public void onClick(View view) {
            // By the time onClick runs the box has already toggled, so isChecked gives the new
            // state.
            CompoundButton buttonView = (CompoundButton) view;
            //当前勾选了一个
            if (buttonView.isChecked()) {
                // The old bean's flag is cleared so that, once that row is redrawn, the adapter
                // shows it unchecked.
                if (lastOrderGrabBean != null) {
                    lastOrderGrabBean.isBeSelected = false;//上一个未被选中
                }
                // Marking the bean, not just the box, is what keeps the choice when the row
                // scrolls out and is rebound.
                curOrderGrabBean.isBeSelected = true;//当前被选中
                //将当前的设为最后一个
                lastOrderGrabBean = curOrderGrabBean;
                //上一次按钮view不为空的时候
                if (lastButtonView != null) {
                    //将状态置反
                    lastButtonView.setChecked(false);
                }
                //将最后的按钮view设置为当前的按钮view
                lastButtonView = curButtonView;
            } else if (!buttonView.isChecked()) {
                //取消勾选了
                curOrderGrabBean.isBeSelected = false;//当前被取消选中
                // Clearing the selection makes the confirm button ask for a choice again instead
                // of hiring.
                lastOrderGrabBean = null;
                //上一次按钮view不为空的时候
                if (lastButtonView != null) {
                    //将状态置反
                    lastButtonView.setChecked(false);
                }
                // Reset so the next check has no previous box to uncheck.
                lastButtonView = null;
            }
        }
    }
}
