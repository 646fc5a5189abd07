/*
 * Redeems a cash voucher code typed by the user. A tap on the button passes a non-empty code to
 * takeOutCashTicket, which checks the connection and the login state before sending the request.
 * On success a non-cancelable dialog confirms the result and a broadcast tells other screens; the
 * dialog's OK button closes this activity. Errors close the loading dialog and show the server's
 * reason.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.MinePersonalCommonModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;

import org.json.JSONObject;

/**
 * 领取现金券界面
 */

public class TakeOutCashTicketActvity extends BaseActivity {

    private EditText edtTicketNumber;
    private TextView tvTakeOutButton;

    //请求对象
    private Request<JSONObject> pageJsonRequest;
    //领取现金券成功的Dialog
    private AlertDialog.Builder takeOutCashTicketSuccessDialog;

    @Override
    public View initView() {
        View view = inflater.inflate(R.layout.actvity_take_out_cash_ticket, null);

        edtTicketNumber = (EditText) view.findViewById(R.id.edt_take_out_cash_ticket_number);
        tvTakeOutButton = (TextView) view.findViewById(R.id.tv_take_out_cash_ticket_take_out_button);

        return view;
    }

    @Override
    public void initData() {
        super.initData();

        screenName = "领取现金券界面";
        setTitle("领取现金券");
        setTopBackgroundColor(context.getResources().getColor(R.color.base_fragment_topbar_red_background_color));
        initListener();
    }

    private void initListener() {
        tvTakeOutButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_take_out_cash_ticket_take_out_button:
                //判断现金券号码是否为空
                String cashTicketContent = edtTicketNumber.getText().toString();
                // Only an empty field is rejected, and silently; whitespace-only text still counts
                // as a code and is sent.
                if (!TextUtils.isEmpty(cashTicketContent))
                    takeOutCashTicket(cashTicketContent);
                break;
            default:
                break;
        }
    }


    /**
     * 领取现金券的方法
     * voucher_code
     */
    private void takeOutCashTicket(String voucher_code) {
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        } else if (!BaseWebService.checkLogin()) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            showLoadingDialog("现金券领取中...");

            //领取结果回调
            RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
                @Override
                public void onSuccess(Object object) {
                    // Any call to onSuccess counts as success; the result object is not inspected.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hidLoadingDialog();
                            showTakeOutCashTicketSuccessDialog("现金券领取成功");
                            //发送订单领取现金券的广播
                            context.sendBroadcast(new Intent("take_out_cash_ticket_order_success"));
                        }
                    });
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
            // Kept so that onDestroy can cancel the redemption if the screen closes while it is
            // running.
            pageJsonRequest = MinePersonalCommonModel.get().takeOutCashTicketByVoucherCode(voucher_code, requestHandler);
        }
    }

    //弹出确定领取现金券的dialog
    private void showTakeOutCashTicketSuccessDialog(String msg) {
        // The builder is created once and then reused, so its message and button come from the
        // first call; a later call with another msg still shows the first text.
        if (takeOutCashTicketSuccessDialog == null) {
            takeOutCashTicketSuccessDialog = new AlertDialog.Builder(context);
            takeOutCashTicketSuccessDialog.setMessage(msg);
            // Back key and outside taps cannot dismiss it, so only OK closes it, and OK also
            // finishes the activity.
            takeOutCashTicketSuccessDialog.setCancelable(false);
            takeOutCashTicketSuccessDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    context.finish();
                }
            });
        }
        takeOutCashTicketSuccessDialog.show();
    }

    @Override
    protected void onDestroy() {
        //如果请求对象正在请求请求数据，则停止请求
        if (pageJsonRequest != null &&
                !pageJsonRequest.isFinished() &&
                !pageJsonRequest.isCanceled()) {
            // Cancels the redemption request only while it is still running and not already
            // cancelled.
            pageJsonRequest.cancel();
        }
        super.onDestroy();
    }
}
