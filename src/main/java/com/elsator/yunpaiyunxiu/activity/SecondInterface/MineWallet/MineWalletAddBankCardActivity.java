/*
 * Collects cardholder name, ID number, card number and branch, validates them, and submits them as
 * a new bank card. Tapping the add button runs checkEmpty, which writes the trimmed inputs into
 * requestInfoBean and reports the first failing check; only when it returns true does
 * submitInfo2Server send that same bean. On success the activity broadcasts the add-card action,
 * which MineWalletActivity listens for to reload, then opens the card display screen and finishes
 * itself.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface.MineWallet;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.bean.submit.MineWalletAddBankCardRequestInfoBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.MinePersonalCommonModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.utils.ValidatorCheckUtils;

import org.json.JSONObject;

public class MineWalletAddBankCardActivity extends BaseActivity {
    private EditText edtUserName;
    private EditText edtUserIdCode;
    private EditText edtCardNumber;
    private EditText edtBankName;
    private TextView tvAddNow;

    private Request<JSONObject> pageJsonRequest;
    /**
     * Created once in initData and refilled by each checkEmpty call; submitInfo2Server sends
     * whatever it last holds, so checkEmpty must run first.
     */
    private MineWalletAddBankCardRequestInfoBean requestInfoBean;

    @Override
    public View initView() {
        View view = inflater.inflate(R.layout.activity_mine_wallet_add_bank_card, null);
        edtUserName = (EditText) view.findViewById(R.id.edt_mine_wallet_add_bank_card_user_name);
        edtUserIdCode = (EditText) view.findViewById(R.id.edt_mine_wallet_add_bank_card_user_id_code);
        edtCardNumber = (EditText) view.findViewById(R.id.edt_mine_wallet_add_bank_card_card_number);
        edtBankName = (EditText) view.findViewById(R.id.edt_mine_wallet_add_bank_card_bank_name);
        tvAddNow = (TextView) view.findViewById(R.id.tv_mine_wallet_add_bank_card_add_now);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        screenName = "添加银行卡界面";
        requestInfoBean = new MineWalletAddBankCardRequestInfoBean();
        setTitle("添加银行卡");
        initListener();
    }

    private void initListener() {
        tvAddNow.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
        case R.id.tv_mine_wallet_add_bank_card_add_now:
            if (checkEmpty()) {
                submitInfo2Server();
            }
            break;
        }
    }

    /**
     * 检查各项数据是否为空以及格式是否正确
     */
    public boolean checkEmpty() {
        boolean flag = true;
        String msg = "";
        String strUserName = edtUserName.getText().toString().trim();
        // Upper-casing happens before trimming, so a lowercase letter in the ID, such as a
        // trailing x, is stored and validated as X.
        String strUserIdCode = edtUserIdCode.getText().toString().toUpperCase().trim();
        String strCardNumber = edtCardNumber.getText().toString().trim();
        String strBankName = edtBankName.getText().toString().trim();

        // The bean is filled before validation, so it holds the latest input even when a check
        // fails.
        requestInfoBean.str_card_cardid = strUserIdCode;
        requestInfoBean.str_card_name = strUserName;
        requestInfoBean.str_card_number = strCardNumber;
        requestInfoBean.str_card_place = strBankName;
        // Checks run in a fixed order and stop at the first failure: empty fields first, then ID
        // format, then card number format. For example, an empty name together with a bad card
        // number reports only 持卡人名称为空.
        if (TextUtils.isEmpty(strUserName)) {
            flag = false;
            msg = "持卡人名称为空";
        } else if (TextUtils.isEmpty(strUserIdCode)) {
            flag = false;
            msg = "持卡人身份证号为空";
        } else if (TextUtils.isEmpty(strCardNumber)) {
            flag = false;
            msg = "银行卡号为空";
        } else if (TextUtils.isEmpty(strBankName)) {
            flag = false;
            msg = "所属支行为空";
        } else if (!ValidatorCheckUtils.isIDCard(strUserIdCode)) {
            flag = false;
            msg = "持卡人身份证号不正确";
        } else if (!ValidatorCheckUtils.checkBankCard(strCardNumber)) {
            flag = false;
            msg = "银行卡号不正确";
        }
        // msg is non-empty exactly when flag has turned false, so a message appears only on
        // failure.
        if (!TextUtils.isEmpty(msg)) {
            CommonUtils.showMsg(context, msg);
        }
        return flag;
    }

    /**
     * 向服务器提交信息，添加银行卡
     */
    private void submitInfo2Server() {
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(this.context, "网络未连接，请核对后重试");
            return;
        } else if (!BaseWebService.checkLogin()) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        showLoadingDialog("数据提交中...");
        // Both callbacks switch to the UI thread with runOnUiThread because they dismiss the
        // dialog, show messages and start or finish activities.
        pageJsonRequest = MinePersonalCommonModel.get().addBankCardForMineWallet(requestInfoBean,
                new RequestCallBackHandler() {
                    @Override
                    public void onSuccess(final Object object) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hidLoadingDialog();
                                // Sent before this screen finishes so that the wallet screen, if
                                // its receiver is registered, reloads its summary.
                                context.sendBroadcast(new Intent("mine_wallet_add_bank_card_success"));
                                CommonUtils.showMsg(context, "银行卡添加成功！");
                                Intent intent = new Intent(context, MineWalletShowBankCardActivity.class);
                                // CLEAR_TOP with SINGLE_TOP reuses a card display instance already
                                // in the task, clearing activities above it, instead of stacking
                                // another one.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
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
                                /** 显示错误信息 **/
                                CommonUtils.showMsg(context, reason);
                            }
                        });
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Only a submission still in flight is cancelled when the screen closes; a finished or
        // cancelled one is left alone.
        if (pageJsonRequest != null && !pageJsonRequest.isCanceled() && !pageJsonRequest.isFinished()) {
            pageJsonRequest.cancel();
        }
        super.onDestroy();
    }
}
