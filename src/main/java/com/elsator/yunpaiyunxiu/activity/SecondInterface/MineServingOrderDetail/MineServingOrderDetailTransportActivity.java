/*
 * Shows the logistics status of a serving order and lets the user submit how the physical item was
 * dispatched. The order id comes in the intent extra "order_id_serving". initData checks the id,
 * then getDataFromNet checks network and login, shows a loading dialog and asks OrderDetailModel
 * for the transport bean. The callback stores that bean in pageInfoBean and posts to the handler,
 * which hides the dialog and fills the views through initMainFace. Tapping the deliver button
 * opens a lazily built dialog whose confirm button calls submitTransportDeliveryWayInfo; a
 * successful submission broadcasts an update and reloads this page.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface.MineServingOrderDetail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.bean.download.MineOrderDetailItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MineOrderDetailTransportItemBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.OrderDetailModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;

import org.json.JSONObject;

public class MineServingOrderDetailTransportActivity extends BaseActivity {
    /**
     * Order id read from the intent in initData; both the page load and the delivery submission
     * send it to the server.
     */
    private String str_order_id_serving;

    private LinearLayout llLayout;
    private TextView tvLinkman, tvContact, tvAddress;
    private TextView tvGift;
    private LinearLayout llGift;
    private RelativeLayout rlCurMsg;
    private TextView tvCurMsg;
    private TextView tvDeliveryImmediate;
    private ImageView ivCar;

    private Dialog choseDeliveryWayDialog;
    private LinearLayout llDeliveryWayDialogLayout;
    private Spinner spDeliveryWayDialogList;
    private EditText edtDeliveryWayDialogSerialNumber;
    private TextView tvDeliveryWayDialogCancle;
    private TextView tvDeliveryWayDialogConfirm;
    /**
     * Spinner entries. Position 0 (home delivery) hides the serial-number field and submits state
     * "2"; position 1 (courier) shows the field and submits state "1" with the entered number.
     */
    private String[] deliveryWayList = new String[]{"送货上门", "快递邮寄"};

    private ArrayAdapter<String> choseDeliveryWayDropDownAdapter;

    /**
     * Set in the success callback before message 1 is posted, and read only by initMainFace, so
     * each render uses the latest bean.
     */
    private MineOrderDetailTransportItemBean pageInfoBean;
    /**
     * Created in a field initializer without a looper argument, so it binds to the thread that
     * builds the activity and its messages run there. Message 1 means a bean arrived: hide the
     * loading dialog and render. Message 2 means there is nothing to render (null result or
     * error): only hide the dialog.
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
            }
        }
    };
    /**
     * Holds the most recent request from either the page load or the submission. Each call
     * overwrites it, so onDestroy can cancel only the latest one.
     */
    private Request<JSONObject> pageJsonRequest;

    @Override
    public View initView() {
        View view = inflater.inflate(R.layout.activity_mine_serving_order_detail_transport, null);
        llLayout = (LinearLayout) view.findViewById(R.id.ll_activity_mine_serving_order_detail_transport_layout);
        tvLinkman = (TextView) view.findViewById(R.id.tv_activity_mine_serving_order_detail_transport_linkman);
        tvContact = (TextView) view.findViewById(R.id.tv_activity_mine_serving_order_detail_transport_contact);
        tvAddress = (TextView) view.findViewById(R.id.tv_activity_mine_serving_order_detail_transport_address);
        llGift = (LinearLayout) view.findViewById(R.id.ll_activity_mine_serving_order_detail_transport_gift);
        tvGift = (TextView) view.findViewById(R.id.tv_activity_mine_serving_order_detail_transport_gift);
        rlCurMsg = (RelativeLayout) view.findViewById(R.id.rl_activity_mine_serving_order_detail_transport_cur_msg);
        tvCurMsg = (TextView) view.findViewById(R.id.tv_activity_mine_serving_order_detail_transport_cur_msg);
        ivCar = (ImageView) view.findViewById(R.id.iv_activity_mine_serving_order_detail_transport_car);
        tvDeliveryImmediate = (TextView) view.findViewById(R.id.tv_activity_mine_serving_order_detail_transport_delivery_immediate);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        screenName = "查看物流信息页面";
        setTitle("查看物流信息");

        // A missing or empty id closes the page before any request is sent or any listener is
        // attached.
        str_order_id_serving = getIntent().getStringExtra("order_id_serving");

        if (TextUtils.isEmpty(str_order_id_serving)) {
            CommonUtils.showMsg(context, "订单发生错误，数据获取失败");
            context.finish();
            return;
        }

        getDataFromNet();

        initListener();
    }

    /**
     * Checks run in this order: with no network a message is shown, when not logged in
     * LoginActivity opens, and only otherwise is the loading dialog shown and the request sent.
     * The first two paths show no loading dialog, so there is nothing to hide.
     */
    private void getDataFromNet() {
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        } else if (!BaseWebService.checkLogin()) {
            //如果没有登录,直接跳转登录页面
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            showLoadingDialog(null);

            RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
                @Override
                public void onSuccess(Object object) {
                    if (object != null) {

                        // Stored before message 1 is sent, so initMainFace reads the new bean. A
                        // null result only hides the dialog.
                        pageInfoBean = (MineOrderDetailTransportItemBean) object;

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

            // The returned request is kept so onDestroy can cancel it if the activity closes
            // first.
            pageJsonRequest = OrderDetailModel.get().getMineOrderDetailTransportInfoByOrderId(str_order_id_serving, requestHandler);
        }

    }

    private void initListener() {
        tvDeliveryImmediate.setOnClickListener(this);
    }

    private void initMainFace() {
        // The address block is filled only when the bean carries an address; otherwise the three
        // text views keep whatever they already showed.
        if (pageInfoBean.receiveWorkAddressBean!=null) {
            MineOrderDetailItemBean.ReceiveWorkAddressBean receiveWorkAddressBean = pageInfoBean.receiveWorkAddressBean;
            tvLinkman.setText(receiveWorkAddressBean.str_address_name);
            tvContact.setText(receiveWorkAddressBean.str_address_phone);
            tvAddress.setText(receiveWorkAddressBean.str_address_content);
        }

        tvGift.setText(pageInfoBean.str_service_inkind);

        String str_cur_msg;
        // Hidden first so that only the default branch below shows it; every render resets it.
        tvDeliveryImmediate.setVisibility(View.GONE);
        // Maps i_inkind_state to the status text. State 1 shows the courier number. State 2 shows
        // no number. State 3 (received) shows the number only when it is non-empty. Any other
        // value, for example 0, asks the user to ship and reveals the deliver button.
        switch (pageInfoBean.i_inkind_state) {
            case 1:
                str_cur_msg = "实物已经发往需求方,\n快递单号：" + pageInfoBean.str_inkind_sn;
                break;
            case 2:
                str_cur_msg = "实物已经发往需求方";
                break;
            case 3:
                if (!TextUtils.isEmpty(pageInfoBean.str_inkind_sn)) {
                    str_cur_msg = "需求方已经确认收货,\n快递单号：" + pageInfoBean.str_inkind_sn;
                } else {
                    str_cur_msg = "需求方已经确认收货";
                }
                break;
            default:
                str_cur_msg = "请及时将实物发往需求方";
                tvDeliveryImmediate.setVisibility(View.VISIBLE);
                break;
        }
        tvCurMsg.setText(str_cur_msg);
    }

    //监听控件点击事件
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_activity_mine_serving_order_detail_transport_delivery_immediate:
                //立即发货
                showChoseDeliveryWayDialog();
                break;
        }
    }

    /**
     * The first call builds the dialog and wires its controls. Later calls show the same instance
     * again, so the last spinner choice and the typed number remain.
     */
    private void showChoseDeliveryWayDialog() {

        if (choseDeliveryWayDialog == null) {
            View layoutView = inflater.inflate(R.layout.layout_mine_serving_order_detail_transport_delivery_way_dialog, null);
            choseDeliveryWayDialog = new AlertDialog.Builder(context).create();
            // show runs before setContentView, so the custom layout replaces the content
            // AlertDialog installs when it is first shown.
            choseDeliveryWayDialog.show();
            choseDeliveryWayDialog.setContentView(layoutView);
            // Not cancelable, so the back key does not close it; only cancel or a valid confirm
            // dismisses it.
            choseDeliveryWayDialog.setCancelable(false);
            llDeliveryWayDialogLayout = (LinearLayout) layoutView.findViewById(R.id.ll_mine_serving_order_detail_transport_delivery_way_dialog_layout);
            spDeliveryWayDialogList = (Spinner) layoutView.findViewById(R.id.sp_mine_serving_order_detail_transport_delivery_way_dialog_list);
            edtDeliveryWayDialogSerialNumber = (EditText) layoutView.findViewById(R.id.edt_mine_serving_order_detail_transport_delivery_way_dialog_serial_number);
            tvDeliveryWayDialogCancle = (TextView) layoutView.findViewById(R.id.tv_mine_serving_order_detail_transport_delivery_way_dialog_cancle);
            tvDeliveryWayDialogConfirm = (TextView) layoutView.findViewById(R.id.tv_mine_serving_order_detail_transport_delivery_way_dialog_confirm);

            choseDeliveryWayDropDownAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, deliveryWayList);
            choseDeliveryWayDropDownAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spDeliveryWayDialogList.setAdapter(choseDeliveryWayDropDownAdapter);

            tvDeliveryWayDialogCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choseDeliveryWayDialog.dismiss();
                }
            });

            tvDeliveryWayDialogConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //发货方式
                    if (edtDeliveryWayDialogSerialNumber.getVisibility() == View.VISIBLE) {
                        //快递邮寄-输入快递单号
                        String strContent = edtDeliveryWayDialogSerialNumber.getText().toString().trim();
                        // An empty or whitespace-only number keeps the dialog open with a prompt,
                        // and nothing is submitted.
                        if (TextUtils.isEmpty(strContent)) {
                            CommonUtils.showMsg(context, "请输入快递编号");
                        } else {
                            // The dialog closes right after the request starts, without waiting
                            // for its result.
                            submitTransportDeliveryWayInfo(str_order_id_serving, "1", strContent);
                            choseDeliveryWayDialog.dismiss();
                        }

                    } else {
                        //送货上门
                        submitTransportDeliveryWayInfo(str_order_id_serving, "2", "");
                        choseDeliveryWayDialog.dismiss();
                    }
                }
            });

            spDeliveryWayDialogList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Only position 0 matches the first array entry, so home delivery hides the
                    // field and courier shows it.
                    if (deliveryWayList[position] == deliveryWayList[0]) {
                        edtDeliveryWayDialogSerialNumber.setVisibility(View.GONE);
                    } else {
                        edtDeliveryWayDialogSerialNumber.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

            });
        } else {
            choseDeliveryWayDialog.show();
        }

        //允许弹窗中的输入框弹出软键盘
        choseDeliveryWayDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

    }

    /**
     * 派单详情中-提交物流信息(发货方式)
     *
     * @param str_order_id_serving 派单id
     * @param str_inkind_state     发货方式
     * @param str_inkind_sn        物流编号
     */
    public void submitTransportDeliveryWayInfo(String str_order_id_serving, String str_inkind_state, String str_inkind_sn) {
        // Same order of checks as getDataFromNet: network first, then login, and only then the
        // request.
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        } else if (!BaseWebService.checkLogin()) {
            //如果没有登录,直接跳转登录页面
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            showLoadingDialog("数据提交中...");

            RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
                @Override
                public void onSuccess(Object object) {
                    // Runs on the UI thread through runOnUiThread rather than the handler. It
                    // broadcasts "mine_serving_order_detail_update_info" so the order detail page
                    // refreshes, then reloads this page so initMainFace shows the new state.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hidLoadingDialog();

                            //发送广播通知派单详情页面刷新数据
                            context.sendBroadcast(new Intent("mine_serving_order_detail_update_info"));

                            // getDataFromNet shows its own loading dialog, which is why the
                            // submission dialog is hidden just before.
                            getDataFromNet();
                        }
                    });
                }

                @Override
                public void onError(String reason) {
                    // Message 2 only hides the loading dialog. The error reason is shown as a
                    // message and the page is not reloaded.
                    handler.sendEmptyMessage(2);
                    CommonUtils.showMsg(context, reason);
                }
            };

            pageJsonRequest = OrderDetailModel.get().submitTransportDeliveryWayInfo(str_order_id_serving, str_inkind_state, str_inkind_sn, requestHandler);
        }

    }


    @Override
    protected void onDestroy() {
        // Only a request that is still pending is cancelled; finished or already cancelled ones
        // are left alone.
        if (pageJsonRequest != null && !pageJsonRequest.isCanceled() && !pageJsonRequest.isFinished()) {
            pageJsonRequest.cancel();
        }
        super.onDestroy();
    }

}
