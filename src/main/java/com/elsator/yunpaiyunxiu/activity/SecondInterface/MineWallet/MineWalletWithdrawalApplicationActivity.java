/*
 * Shows the withdrawal form: the bound card number, the amount already being withdrawn, the
 * available balance, and an amount field. initData fetches these through the same handler pattern,
 * registers a receiver that fetches again after a card is added or deleted, and attaches
 * listeners. A TextWatcher checks each edit against i_money and enables the submit button only for
 * a positive whole amount within the balance. Submitting sends the typed text to the server; on
 * success the progress page opens and this one finishes.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface.MineWallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.bean.download.WithdrawalApplicationBaseDataItemBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.MinePersonalCommonModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;

import org.json.JSONObject;

/***
 * 我的钱包-->提现申请
 */

public class MineWalletWithdrawalApplicationActivity extends BaseActivity {


    /**
     * Null until the first fetch succeeds; while it is null the text watcher leaves the button and
     * the warning unchanged for any number it parses.
     */
    private WithdrawalApplicationBaseDataItemBean pageInfoBean;
    /**
     * Shared by the fetch and the submit request; each call overwrites it, so onDestroy can only
     * cancel the latest one.
     */
    private Request<JSONObject> pageJsonRequest;

    private MineBroadcastReveicer broadcastReceiver;
    private IntentFilter intentFilter;

    private EditText edtNeedAmount;
    private TextView tvCardNumber;
    private TextView tvWithdrawing;
    private TextView tvCanWithdraw;
    private TextView tvWithdrawOver;
    private TextView tvWithdrawNow;

    @Override
    public View initView() {
        View view=inflater.inflate(R.layout.activity_mine_wallet_withdrawal_application,null);

        edtNeedAmount = (EditText)view.findViewById(R.id.edt_mine_wallet_withdrawal_application_need_amount);
        tvCardNumber = (TextView)view.findViewById(R.id.tv_mine_wallet_withdrawal_application_card_number);
        tvWithdrawing = (TextView)view.findViewById(R.id.tv_mine_wallet_withdrawal_application_withdrawing);
        tvCanWithdraw = (TextView)view.findViewById(R.id.tv_mine_wallet_withdrawal_application_can_withdraw);
        tvWithdrawOver = (TextView)view.findViewById(R.id.tv_mine_wallet_withdrawal_application_withdraw_over);
        tvWithdrawNow = (TextView)view.findViewById(R.id.tv_mine_wallet_withdrawal_application_withdraw_now);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        screenName = "提现申请页面";
        setTitle("提现申请");
        // Must be registered before onDestroy runs, because onDestroy unregisters without a check.
        initBroadcastReceiver();
        getDataFromNet();
        initListener();
    }

    /***从服务器获取基础数据*/
    private void getDataFromNet(){
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        }else if(!BaseWebService.checkLogin()){
            context.startActivity(new Intent(context, LoginActivity.class));
        }else{
            // Same three-way gate as the submit path: no network gives a message, a logged-out
            // user is sent to LoginActivity, and only otherwise is the request sent.
            showLoadingDialog("数据获取中...");
            RequestCallBackHandler requestHandler =new RequestCallBackHandler() {
                @Override
                public void onSuccess(Object object) {
                    if(object!=null){
                        // On a null result only the loading dialog is hidden and the page is not redrawn.
                        pageInfoBean= (WithdrawalApplicationBaseDataItemBean) object;
                        handler.sendEmptyMessage(1);
                    }else{
                        handler.sendEmptyMessage(2);
                    }
                }

                @Override
                public void onError(String reason) {
                    // Message 2 only hides the dialog; fields from an earlier fetch stay on
                    // screen.
                    handler.sendEmptyMessage(2);
                    CommonUtils.showMsg(context,reason);
                }
            };
            pageJsonRequest=MinePersonalCommonModel.get().getWithdrawalApplicationBaseData(requestHandler);
        }
    }

    /**
     * Bound to the thread that constructs the activity, so the redraw for message 1 runs there and
     * not on the callback's thread.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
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

    /***初始化主界面*/
    private void initMainFace(){

        if(pageInfoBean!=null){
            tvCardNumber.setText(pageInfoBean.str_card_number);
            // The amounts are ints shown after a ￥ sign, e.g. i_money 150 is shown as "￥150".
            tvWithdrawing.setText("￥"+String.valueOf(pageInfoBean.i_withdrawing_money));
            tvCanWithdraw.setText("￥"+String.valueOf(pageInfoBean.i_money));
        }
        // This runs after every redraw, including refreshes triggered by broadcasts, so the button
        // is disabled even if the field still holds a valid amount; the user has to edit the field
        // again to enable it.
        tvWithdrawOver.setVisibility(View.INVISIBLE);//隐藏提现余额不足的提示语
        setWithdrawNowEnable(false);//设置立即提现按钮不可用

    }

    private void initListener(){
        tvWithdrawNow.setOnClickListener(this);
        edtNeedAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Worked cases with i_money 100: "80" enables the button, "150" shows the warning
                // and disables it, "0" or "-5" disables it without the warning, "abc" or a value
                // outside int range such as "3000000000" fails parseInt and shows the message
                // asking for a positive integer.
                String strNum=s.toString();
                if(!TextUtils.isEmpty(strNum)){
                    //edt非空
                    try {
                        int needAmount=Integer.parseInt(strNum);
                        if(pageInfoBean!=null){
                            if(needAmount<=0){
                                tvWithdrawOver.setVisibility(View.INVISIBLE);
                                setWithdrawNowEnable(false);
                            }else if(pageInfoBean.i_money<needAmount){
                                //提现金额不够
                                tvWithdrawOver.setVisibility(View.VISIBLE);
                                setWithdrawNowEnable(false);
                            }else{
                                //余额够了
                                tvWithdrawOver.setVisibility(View.INVISIBLE);
                                setWithdrawNowEnable(true);
                            }
                        }
                    } catch (NumberFormatException e) {
                        tvWithdrawOver.setVisibility(View.INVISIBLE);
                        setWithdrawNowEnable(false);
                        CommonUtils.showMsg(context,"请输入正整数");
                    }
                }else{
                    // An emptied field always disables the button, even before data has loaded.
                    setWithdrawNowEnable(false);
                    tvWithdrawOver.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void initBroadcastReceiver(){
        broadcastReceiver = new MineBroadcastReveicer();
        intentFilter = new IntentFilter();
        intentFilter.addAction("mine_wallet_add_bank_card_success");
        intentFilter.addAction("mine_wallet_delete_bank_card_success");
        context.registerReceiver(broadcastReceiver, intentFilter);
    }

    /***设置提现的按钮状态*/
    private void setWithdrawNowEnable(boolean isEnable){
        // Sets both enabled and clickable so the button cannot start a submit; white text marks
        // the enabled state and the muted color marks the disabled one.
        tvWithdrawNow.setEnabled(isEnable);
        tvWithdrawNow.setClickable(isEnable);
        if(isEnable){
            tvWithdrawNow.setTextColor(Color.WHITE);
        }else{
            tvWithdrawNow.setTextColor(Color.parseColor("#D8C1B8"));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Reached only while the watcher has left the button enabled.
            case R.id.tv_mine_wallet_withdrawal_application_withdraw_now:
                //立即提现
                withdrawNowFromServer();
                break;
        }
    }

    /***从服务器请求立即提现的操作*/
    private void withdrawNowFromServer(){
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        }else if(!BaseWebService.checkLogin()){
            context.startActivity(new Intent(context, LoginActivity.class));
        }else{
            showLoadingDialog("数据提交中...");
            RequestCallBackHandler requestHandler =new RequestCallBackHandler() {
                @Override
                public void onSuccess(Object object) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hidLoadingDialog();
                            // finish() after starting the progress page, so going back does not
                            // return to the form that was just submitted.
                            Intent intent=new Intent(context, MineWalletWithdrawalProgressActivity.class);
                            context.startActivity(intent);
                            context.finish();
                        }
                    });
                }

                @Override
                public void onError(final String reason) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hidLoadingDialog();
                            CommonUtils.showMsg(context,reason);
                        }
                    });
                }
            };
            // The raw field text is sent as typed, e.g. "080" is sent as "080", though it was
            // checked as 80.
            pageJsonRequest=MinePersonalCommonModel.get().withdrawNowFromServer(edtNeedAmount.getText().toString(),requestHandler);
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed before the live request is canceled, so no refresh can start
        // during teardown.
        context.unregisterReceiver(broadcastReceiver);
        if(pageJsonRequest!=null&&!pageJsonRequest.isFinished()&&!pageJsonRequest.isCanceled()){
            pageJsonRequest.cancel();
        }
        super.onDestroy();
    }

    private class MineBroadcastReveicer extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A card change can alter the card number shown here, so both actions reload the whole
            // page.
            if(intent.getAction().equals("mine_wallet_delete_bank_card_success")||intent.getAction().equals("mine_wallet_add_bank_card_success")){
                //刷新界面
                getDataFromNet();
            }
        }
    }

}
