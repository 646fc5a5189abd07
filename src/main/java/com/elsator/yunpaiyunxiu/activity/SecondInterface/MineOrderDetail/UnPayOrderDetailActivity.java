/*
 * Shows one unpaid demand order fetched by the id passed in the intent, lets the user pick a
 * voucher that lowers the displayed amount, and then either pays by WeChat or Alipay or cancels
 * the order. initData reads the id, registers a receiver for payment-result actions, starts the
 * detail request and wires the listeners; the response is passed through a Handler, which fills
 * the views on the main thread. Paying first asks the server for authorization data for the chosen
 * way and voucher, then hands that data to the WeChat or Alipay SDK. Alipay results are turned
 * into package-scoped broadcasts, and the receiver reacts to success actions with a dialog that
 * leads to the order list. pageJsonRequest holds the latest request so onDestroy can cancel it.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface.MineOrderDetail;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.MineOrderListActivity;
import com.elsator.yunpaiyunxiu.bean.download.AilpaySdkPayResultItemBean;
import com.elsator.yunpaiyunxiu.bean.download.PaymentWayEnum;
import com.elsator.yunpaiyunxiu.bean.download.ReturnReceiptOrderInfoBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.NeedWebModel;
import com.elsator.yunpaiyunxiu.model.OrderDetailModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONObject;

public class UnPayOrderDetailActivity extends BaseActivity {

    /**
     * Message 1 comes after a successful detail load: it hides the loading dialog and fills the
     * views. Message 2 comes after an error and only hides the dialog. The network callback posts
     * these messages instead of touching views itself, so initMainFace runs on the thread that
     * created this Handler, the one that builds the activity.
     */
    private Handler handler = new Handler() {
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
     * Each builder is created on first use and kept, so later calls reuse the same configuration.
     */
    private AlertDialog.Builder cancleOrderConfirmDialog;
    private AlertDialog.Builder cancleOrderSuccessDialog;
    private AlertDialog.Builder payOrderSuccessDialog;
    private AlertDialog.Builder selectPaymentDialog;
    private TextView tvOrderId;
    private TextView tvOrderAddTime;
    private TextView tvOrderServiceName;
    private LinearLayout llProductOrder;
    private TextView tvProductServiceCommodityName;
    private TextView tvProductShootSectionAmount;
    private TextView tvOrderContactLinkman;
    private TextView tvOrderContactPhoneNumber;
    private TextView tvOrderBookRmark;
    private Spinner spCashTicketList;
    private FrameLayout flCashTicketList;
    private LinearLayout llOrderPrice;
    private TextView tvOrderPrice;
    private TextView tvCashTicketPrice;

    /**
     * After the first load this field is the bean's own list; on a reload it is cleared and
     * refilled, so the same instance is kept and spinner positions keep indexing it.
     */
    private List<ReturnReceiptOrderInfoBean.Voucher> voucherList;
    private ArrayAdapter<ReturnReceiptOrderInfoBean.Voucher> dropDownAdapter;
    private TextView tvNeedPayPrice;

    /**
     * Set only by a successful detail response; initMainFace and updateCurVoucherState read it, so
     * both must run only after that load.
     */
    private ReturnReceiptOrderInfoBean pageItemBean;
    private String order_id_demand;
    private TextView tvPayOrderNow;
    private TextView tvCancleOrderNow;
    private MineBroadcastReveicer broadcastReceiver;
    private IntentFilter intentFilter;

    /**
     * Binds every view field used later by initMainFace, initListener and updateCurVoucherState,
     * so it has to run before any of them.
     */
    @Override
    public View initView() {
        View view = inflater.inflate(R.layout.activity_unpay_order_detail, null);
        tvOrderId = (TextView) view.findViewById(R.id.tv_unpay_order_detail_order_id);
        tvOrderAddTime = (TextView) view.findViewById(R.id.tv_unpay_order_detail_order_add_time);
        tvOrderServiceName = (TextView) view.findViewById(R.id.tv_unpay_order_detail_order_service_name);
        llProductOrder = (LinearLayout) view.findViewById(R.id.ll_unpay_order_detail_product_order);
        tvProductServiceCommodityName = (TextView) view.findViewById(R.id.tv_unpay_order_detail_product_service_commodity_name);
        tvProductShootSectionAmount = (TextView) view.findViewById(R.id.tv_unpay_order_detail_product_shoot_section_amount);
        tvOrderContactLinkman = (TextView) view.findViewById(R.id.tv_unpay_order_detail_order_contact_linkman);
        tvOrderContactPhoneNumber = (TextView) view.findViewById(R.id.tv_unpay_order_detail_order_contact_phone_number);
        tvOrderBookRmark = (TextView) view.findViewById(R.id.tv_unpay_order_detail_order_book_rmark);

        flCashTicketList = (FrameLayout) view.findViewById(R.id.fl_unpay_order_detail_cash_ticket_list);
        spCashTicketList = (Spinner) view.findViewById(R.id.sp_unpay_order_detail_cash_ticket_list);
        llOrderPrice = (LinearLayout) view.findViewById(R.id.ll_unpay_order_detail_order_price);
        tvOrderPrice = (TextView) view.findViewById(R.id.tv_unpay_order_detail_order_price);
        tvCashTicketPrice = (TextView) view.findViewById(R.id.tv_unpay_order_detail_cash_ticket_price);
        tvNeedPayPrice = (TextView) view.findViewById(R.id.tv_unpay_order_detail_need_pay_price);
        tvPayOrderNow = (TextView) view.findViewById(R.id.tv_unpay_order_detail_pay_order_now);
        tvCancleOrderNow = (TextView) view.findViewById(R.id.tv_unpay_order_detail_cancle_order_now);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        screenName = "支付订单界面";
        setTitle("支付订单");
        // Without this id nothing can be loaded, so a null or empty value shows an error and
        // closes the screen before any receiver is registered or request is sent.
        order_id_demand = getIntent().getStringExtra("order_id_demand");
        if (TextUtils.isEmpty(order_id_demand)) {
            CommonUtils.showMsg(context, "订单信息获取出现错误");
            context.finish();
        } else {
            // The receiver is registered before the request starts, so payment results broadcast
            // later during this screen's life are not missed.
            initBroadcastReceiver();
            getDataFromNet();
            initListener();
        }
    }

    private void initBroadcastReceiver() {
        broadcastReceiver = new MineBroadcastReveicer();
        intentFilter = new IntentFilter();
        intentFilter.addAction("wechatpay_pay_order_success");
        intentFilter.addAction("wechatpay_pay_order_fail");
        intentFilter.addAction("wechatpay_pay_order_cancle");
        intentFilter.addAction("alipay_pay_order_success");
        intentFilter.addAction("alipay_pay_order_fail");
        intentFilter.addAction("alipay_pay_order_cancle");
        intentFilter.addAction("unionpay_pay_order_success");
        intentFilter.addAction("unionpay_pay_order_fail");
        intentFilter.addAction("unionpay_pay_order_cancle");
        // From Android 13 a dynamic receiver needs an export flag; RECEIVER_NOT_EXPORTED restricts
        // delivery to broadcasts from within this app, which is why the Alipay path sets its
        // package on the result intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    /**
     * Every network call in this class except the Alipay SDK call reassigns this field, so only
     * the most recent request can be canceled in onDestroy.
     */
    private Request<JSONObject> pageJsonRequest;

    /**
     * Checks run in order: with no network only a toast is shown; if not logged in the login
     * screen opens and no request is sent; otherwise the loading dialog shows until the Handler
     * hides it.
     */
    private void getDataFromNet() {
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        } else if (!BaseWebService.checkLogin()) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            showLoadingDialog(null);
            // The callback posts to the Handler rather than updating views, which keeps view work
            // off whatever thread the callback runs on.
            pageJsonRequest = NeedWebModel.get().getOrderReturnReceipt(order_id_demand, new RequestCallBackHandler() {
                @Override
                public void onSuccess(Object object) {
                    if (object != null) {
                        pageItemBean = (ReturnReceiptOrderInfoBean) object;
                        // Refilling the existing list instead of replacing it keeps the reference
                        // held by voucherList stable across reloads.
                        if (voucherList != null) {
                            voucherList.clear();
                            voucherList.addAll(pageItemBean.voucherList);
                        } else {
                            voucherList = pageItemBean.voucherList;
                        }
                        handler.sendEmptyMessage(1);
                    }
                }

                @Override
                public void onError(final String reason) {
                    CommonUtils.showMsg(context, reason);
                    handler.sendEmptyMessage(2);
                }
            });
        }
    }

    /**
     * 取消需求订单
     */
    public void cancleOrder() {
        // Uses the same three-way gate as getDataFromNet: a network check, then a login check,
        // then the request.
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        } else if (!BaseWebService.checkLogin()) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            showLoadingDialog("正在取消订单...");
            pageJsonRequest = NeedWebModel.get().cancleOrderById(order_id_demand, new RequestCallBackHandler() {
                @Override
                public void onSuccess(final Object object) {
                    if (object != null) {
                        // UI work is wrapped in runOnUiThread because the callback may not be on
                        // the main thread; hiding the loading dialog comes first so it does not
                        // sit over the result dialog.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hidLoadingDialog();
                                showCancleOrderSuccessDialog(object.toString());
                                // Sent after the success dialog is shown, so other screens
                                // registered for this action can react to the cancelled order.
                                context.sendBroadcast(new Intent("cancle_need_order_success"));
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
    }

    /**
     * 设置取消订单成功
     *
     * @param message
     */
    private void showCancleOrderSuccessDialog(String message) {
        // The message is set only when the builder is first created; any later call shows the text
        // from that first call.
        if (cancleOrderSuccessDialog == null) {
            cancleOrderSuccessDialog = new AlertDialog.Builder(context);
            cancleOrderSuccessDialog.setMessage(message);
            cancleOrderSuccessDialog.setCancelable(false);
            cancleOrderSuccessDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    // The dialog cannot be cancelled, so this button is the only way out, and it
                    // closes the order screen because the order no longer exists.
                    context.finish();
                }
            });
        }
        cancleOrderSuccessDialog.show();
    }

    /**
     * 设置支付订单成功
     *
     * @param message
     */
    private void showPayOrderSuccessDialog(String message) {
        if (payOrderSuccessDialog == null) {
            payOrderSuccessDialog = new AlertDialog.Builder(context);
            payOrderSuccessDialog.setMessage(message);
            payOrderSuccessDialog.setCancelable(false);
            payOrderSuccessDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    // Opens the order list and then finishes this screen, so going back does not
                    // return to an order that has already been paid.
                    Intent intent = new Intent(context, MineOrderListActivity.class);
                    context.startActivity(intent);
                    context.finish();
                }
            });
        }
        payOrderSuccessDialog.show();
    }


    /**
     * Asks before cancelling: only the positive button calls cancleOrder, while the negative one
     * just dismisses.
     */
    private void showCancleOrderConfirmDialog() {
        if (cancleOrderConfirmDialog == null) {
            cancleOrderConfirmDialog = new AlertDialog.Builder(context);
            cancleOrderConfirmDialog.setMessage("确定删除这笔订单吗？");
            cancleOrderConfirmDialog.setCancelable(false);
            cancleOrderConfirmDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    cancleOrder();
                }
            });
            cancleOrderConfirmDialog.setNegativeButton("再想想", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
        }
        cancleOrderConfirmDialog.show();
    }

    /**
     * 初始化页面信息
     */
    private void initMainFace() {
        // Fills the fixed order fields from pageItemBean; called only from Handler message 1,
        // after a successful load.
        tvOrderId.setText(String.valueOf(pageItemBean.l_order_sn_demand));
        tvOrderAddTime.setText(pageItemBean.str_add_time);
        tvOrderServiceName.setText(pageItemBean.str_service_name);
        tvOrderContactLinkman.setText(pageItemBean.str_order_contacts);
        tvOrderContactPhoneNumber.setText(pageItemBean.str_order_phone);
        tvOrderBookRmark.setText(pageItemBean.str_order_remark);
        //需支付的金额
        tvOrderPrice.setText("￥ " + pageItemBean.str_order_amount_demand);
        // Before any voucher applies, the amount to pay equals the order amount;
        // updateCurVoucherState later changes it when a voucher is picked.
        tvNeedPayPrice.setText("￥ " + pageItemBean.str_order_amount_demand);
        // The product block is shown only when the bean carries a commodity name; otherwise it is
        // hidden along with its amount line.
        if (TextUtils.isEmpty(pageItemBean.str_service_commodity_name)) {
            llProductOrder.setVisibility(View.GONE);
        } else {
            llProductOrder.setVisibility(View.VISIBLE);
            tvProductServiceCommodityName.setText(pageItemBean.str_service_commodity_name);
            tvProductShootSectionAmount.setText(pageItemBean.i_package_days + " 款");
        }
        // The voucher picker is made visible only when the list has entries; ArrayAdapter labels
        // each voucher with its toString.
        if (voucherList != null && voucherList.size() > 0) {
            dropDownAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, voucherList);
            dropDownAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spCashTicketList.setAdapter(dropDownAdapter);
            flCashTicketList.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        tvPayOrderNow.setOnClickListener(this);
        tvCancleOrderNow.setOnClickListener(this);
        // pos indexes voucherList directly because the adapter was built on that same list, so the
        // selected item and the list entry match.
        spCashTicketList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                selectedVoucher = voucherList.get(pos);
                updateCurVoucherState(selectedVoucher);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Stays null until the spinner reports a selection; showSelectPaymentDialog treats null the
     * same as the zero-id entry and sends no voucher.
     */
    private ReturnReceiptOrderInfoBean.Voucher selectedVoucher;

    /**
     * 更新当前优惠券的状态
     *
     * @param voucher
     */
    private void updateCurVoucherState(ReturnReceiptOrderInfoBean.Voucher voucher) {
        // An id of 0 is treated as "no voucher": the original-price and discount rows are hidden
        // and the full order amount is shown again.
        if (voucher.i_voucher_id == 0) {
            llOrderPrice.setVisibility(View.GONE);
            tvCashTicketPrice.setVisibility(View.GONE);
            tvNeedPayPrice.setText("￥ " + pageItemBean.str_order_amount_demand);
        } else {
            // Both prices must be numeric strings, or parseDouble throws NumberFormatException.
            // Example: order "100" and voucher "20" give needPayPrice 80.0. That shows "￥ 80.0" to
            // pay and "- ￥ 20.0" off, with no fixed decimals.
            double orderPrice = Double.parseDouble(pageItemBean.str_order_amount_demand);
            double voucherPrice = Double.parseDouble(voucher.str_voucher_price);
            // BigDecimal.valueOf goes through Double.toString, so the difference keeps the short
            // decimal form; for example "100.1" minus "20.05" gives 80.05 and displays "80.05",
            // not a long binary tail.
            BigDecimal needPayPrice = BigDecimal.valueOf(orderPrice).subtract(BigDecimal.valueOf(voucherPrice));
            tvOrderPrice.setText("￥ " + pageItemBean.str_order_amount_demand);
            tvNeedPayPrice.setText("￥ " + needPayPrice.toPlainString());
            tvCashTicketPrice.setText("- ￥ " + String.valueOf(voucherPrice));
            llOrderPrice.setVisibility(View.VISIBLE);
            tvCashTicketPrice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The base class handles the click first; this class then dispatches on the id of the two
     * buttons registered in initListener.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_unpay_order_detail_pay_order_now:
                showSelectPaymentDialog();
                break;
            case R.id.tv_unpay_order_detail_cancle_order_now:
                showCancleOrderConfirmDialog();
                break;
        }
    }

    /**
     * 显示选择支付方式的对话框
     */
    private void showSelectPaymentDialog() {
        if (selectPaymentDialog == null) {
            // The array order fixes the mapping used below: index 0 means WeChat and index 1 means
            // Alipay, and these are the only two entries shown.
            String[] items = new String[]{PaymentWayEnum.WXPAY.getName(), PaymentWayEnum.ALIPAY.getName()};
            selectPaymentDialog = new AlertDialog.Builder(this);
            selectPaymentDialog.setTitle("请选择支付方式");
            selectPaymentDialog.setCancelable(true);
            selectPaymentDialog.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    PaymentWayEnum paymentWay = null;
                    switch (which) {
                        case 0:
                            paymentWay = PaymentWayEnum.WXPAY;
                            break;
                        case 1:
                            paymentWay = PaymentWayEnum.ALIPAY;
                            break;
                        case 2:
                            paymentWay = PaymentWayEnum.UNIONPAY;
                            break;
                    }
                    //开始支付
                    String voucherId = "";
                    if (selectedVoucher != null && selectedVoucher.i_voucher_id != 0) {
                        voucherId = String.valueOf(selectedVoucher.i_voucher_id);
                    }
                    payOrderById(order_id_demand, voucherId, paymentWay);
                }
            });
            // The first call builds and shows the dialog; later calls use Builder.show, which
            // creates a fresh dialog from the stored setup.
            selectPaymentDialog.create().show();
        } else {
            selectPaymentDialog.show();
        }
    }

    /**
     * The server reply type depends on the payment way: WXPAY yields a PayReq and ALIPAY yields
     * order info read with toString; any other way is received but ignored.
     */
    private void payOrderById(String order_id_demand, String voucherId, final PaymentWayEnum paymentWay) {
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        } else if (!BaseWebService.checkLogin()) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            showLoadingDialog(null);
            pageJsonRequest = OrderDetailModel.get().getPayOrderAuthorizeInfoById(order_id_demand, voucherId, paymentWay, new RequestCallBackHandler() {
                @Override
                public void onSuccess(final Object object) {
                    if (object != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hidLoadingDialog();
                                // paymentWay is final, so this switch sees the way chosen when the
                                // request started; the casts depend on the model returning the
                                // matching type for that way.
                                switch (paymentWay) {
                                    case WXPAY:
                                        PayReq request = (PayReq) object;
                                        invokWeChat2Pay(request);
                                        break;
                                    case ALIPAY:
                                        String orderInfo = object.toString();
                                        invokAlipay2Pay(orderInfo);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });

                    }
                }

                @Override
                public void onError(final String reason) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.showMsg(context, reason);
                            hidLoadingDialog();
                        }
                    });
                }
            });
        }
    }

    /**
     * Runs the Alipay SDK call through the model with this activity as context, then maps the
     * returned status to one of the alipay_* actions this screen's receiver listens for.
     */
    private void invokAlipay2Pay(String orderInfo) {
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        } else if (!BaseWebService.checkLogin()) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            OrderDetailModel.get().payOrderByAlipay(context, orderInfo, new RequestCallBackHandler() {
                @Override
                public void onSuccess(final Object object) {
                    if (object != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AilpaySdkPayResultItemBean payResult = (AilpaySdkPayResultItemBean) object;
                                payResult.getResult();

                                String resultStatus = payResult.getResultStatus();
                                String broadCastResult = "";
                                // 判断resultStatus 为“9000”则代表支付成功
                                if (TextUtils.equals(resultStatus, "9000")) {
                                    broadCastResult = "alipay_pay_order_success";
                                } else {
                                    // 判断resultStatus 为非"9000"则代表可能支付失败
                                    // "8000"代表支付结果还在等待确认
                                    if (TextUtils.equals(resultStatus, "8000")) {
                                        CommonUtils.showMsg(context, "支付结果确认中");
                                        // "6001"代表用户中途取消
                                    } else if (TextUtils.equals(resultStatus, "6001")) {
                                        broadCastResult = "alipay_pay_order_cancle";
                                        // "6002"代表网络连接出错
                                    } else if (TextUtils.equals(resultStatus, "6002")) {
                                        CommonUtils.showMsg(context, "网络异常");
                                        // "5000"代表重复请求
                                    } else if (TextUtils.equals(resultStatus, "5000")) {
                                        CommonUtils.showMsg(context, "重复请求");
                                        // 其它支付错误
                                    } else {
                                        broadCastResult = "alipay_pay_order_fail";
                                    }
                                }
                                // An empty value means the status was one handled only by a toast,
                                // such as pending confirmation, a network error or a repeated
                                // request, so no broadcast is sent.
                                if (!TextUtils.isEmpty(broadCastResult)) {
                                    Intent resultIntent = new Intent(broadCastResult);
                                    // Setting the package keeps the broadcast inside this app,
                                    // which matches the not-exported registration done in
                                    // initBroadcastReceiver.
                                    resultIntent.setPackage(context.getPackageName());
                                    context.sendBroadcast(resultIntent);
                                }
                            }
                        });

                    }
                }

                @Override
                public void onError(final String reason) {
                    CommonUtils.showMsg(context, reason);
                }
            });
        }
    }


    /**
     * Creates the WeChat API with the app id from the server's PayReq and hands the request to
     * WeChat; the outcome is not returned here, and this screen reacts to it only through the
     * wechatpay_* actions its receiver listens for.
     */
    private void invokWeChat2Pay(PayReq request) {
        IWXAPI api;
        api = WXAPIFactory.createWXAPI(context, request.appId);
        api.sendReq(request);
    }

    /**
     * 发送更新订单列表的广播
     */
    private void sendUpdateOrderListBroadcastRequest() {
        // Sent on each success action before the success dialog, so receivers of this action can
        // refresh their order data.
        context.sendBroadcast(new Intent("mine_order_list_update_info"));
    }

    @Override
    protected void onDestroy() {
        // 订单号为空时未注册广播接收者
        if (broadcastReceiver != null) {
            context.unregisterReceiver(broadcastReceiver);
        }
        // Only a request still in flight is cancelled; requests that have already finished or been
        // cancelled are left alone.
        if (pageJsonRequest != null && !pageJsonRequest.isCanceled() && !pageJsonRequest.isFinished()) {
            pageJsonRequest.cancel();
        }
        super.onDestroy();
    }

    /**
     * Success actions refresh the order list and show the success dialog; the fail and cancel
     * actions are received but do nothing, so the user stays on this page and can choose a payment
     * way again.
     */
    private class MineBroadcastReveicer extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msg = "";
            // Only intents matching the nine actions in the filter reach this receiver, so
            // getAction returns one of these case labels.
            switch (intent.getAction()) {
                case "wechatpay_pay_order_success":
                    sendUpdateOrderListBroadcastRequest();
                    msg = "微信支付成功";
                    showPayOrderSuccessDialog(msg);
                    break;
                case "wechatpay_pay_order_fail":
                    break;
                case "wechatpay_pay_order_cancle":
                    break;
                case "alipay_pay_order_success":
                    sendUpdateOrderListBroadcastRequest();
                    msg = "支付宝支付成功";
                    showPayOrderSuccessDialog(msg);
                    break;
                case "alipay_pay_order_fail":
                    break;
                case "alipay_pay_order_cancle":
                    break;
                case "unionpay_pay_order_success":
                    sendUpdateOrderListBroadcastRequest();
                    showPayOrderSuccessDialog(msg);
                    break;
                case "unionpay_pay_order_fail":
                    break;
                case "unionpay_pay_order_cancle":
                    break;
            }
        }
    }
}
