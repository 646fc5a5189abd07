/*
 * Shows the wallet screen: it checks connectivity and login, requests the wallet summary, and
 * fills in the balance and avatar once the result arrives. The network callback stores the result
 * in pageInfoBean and posts message 1 or 2 to handler, which hides the loading dialog and, for 1,
 * updates the views. Taps on the four entries are ignored until pageInfoBean is set, then routed
 * by its i_bink flag. A receiver registered in initData and unregistered in onDestroy reloads the
 * summary whenever a bank card is added or deleted.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface.MineWallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.bean.download.MineWalletBaseDataItemBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.MinePersonalCommonModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.utils.ImageLoaderCompat;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONObject;

public class MineWalletActivity extends BaseActivity {
    /**
     * Only the most recent request is kept; each reload overwrites it, so onDestroy can cancel
     * only the latest one.
     */
    private Request<JSONObject> pageJsonRequest;
    private CircleImageView ivHeadIcon;
    private TextView tvCurrentBalance;
    private TextView tvMineBankCard;
    private TextView tvMineBusinessRecord;
    private TextView tvWithdrawalApplication;
    private TextView tvWithdrawalProgress;

    /**
     * Null until the first successful load; onClick checks it and ignores every tap before then.
     */
    private MineWalletBaseDataItemBean pageInfoBean;
    private DisplayImageOptions headIconOption;
    private MineBroadcastReveicer broadcastReceiver;
    private IntentFilter intentFilter;

    @Override
    public View initView() {
        View view = inflater.inflate(R.layout.activity_mine_wallet, null);
        ivHeadIcon = (CircleImageView) view.findViewById(R.id.iv_mine_wallet_head_icon);
        tvCurrentBalance = (TextView) view.findViewById(R.id.tv_mine_wallet_current_balance);
        tvMineBankCard = (TextView) view.findViewById(R.id.tv_mine_wallet_mine_bank_card);
        tvMineBusinessRecord = (TextView) view.findViewById(R.id.tv_mine_wallet_mine_business_record);
        tvWithdrawalApplication = (TextView) view.findViewById(R.id.tv_mine_wallet_withdrawal_application);
        tvWithdrawalProgress = (TextView) view.findViewById(R.id.tv_mine_wallet_withdrawal_progress);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        screenName = "我的钱包界面";
        setTitle("我的钱包");

        // The receiver and avatar options are set up before the asynchronous load starts, because
        // the load's callback leads to initMainFace, which uses headIconOption; listeners are
        // attached last.
        initBroadcastReceiver();
        initImageOption();
        getDataFromNet();
        initListener();
    }

    /**
     * 添加广播接收者
     */
    private void initBroadcastReceiver() {
        broadcastReceiver = new MineBroadcastReveicer();
        intentFilter = new IntentFilter();
        intentFilter.addAction("mine_wallet_add_bank_card_success");
        intentFilter.addAction("mine_wallet_delete_bank_card_success");
        // Registered on context here and unregistered in onDestroy; the two calls must stay
        // paired, since unregistering a receiver that was never registered throws.
        context.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * 初始化头像的DisplayImageOption
     */
    private void initImageOption() {
        headIconOption = ImageLoaderCompat.getHeadIconOption();
    }

    /**
     * 获取钱包的基本数据
     */
    private void getDataFromNet() {
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(this.context, "网络未连接，请核对后重试");
            return;
        } else if (!BaseWebService.checkLogin()) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        showLoadingDialog("数据获取中...");
        // The callback does not touch views directly: it hands off to handler, whose messages run
        // on the looper of the thread that created this activity.
        RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
            @Override
            public void onSuccess(final Object object) {
                // A null result leaves pageInfoBean unchanged and only hides the dialog.
                if (object != null) {
                    pageInfoBean = (MineWalletBaseDataItemBean) object;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onError(final String reason) {
                handler.sendEmptyMessage(2);
                /** 显示错误信息 **/
                CommonUtils.showMsg(context, reason);
            }
        };
        pageJsonRequest = MinePersonalCommonModel.get().getMineWalletBaseData(requestHandler);
    }

    /**
     * Message 1 means data arrived and the views are refreshed; message 2 covers a null result or
     * an error and only dismisses the loading dialog. Other codes are ignored.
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

    /** 数据获取成功，更新主界面 **/
    private void initMainFace() {
        // The balance string from the server is shown as-is after the prefix, so a value of
        // "88.00" is displayed as 余额：￥88.00.
        tvCurrentBalance.setText("余额：￥" + pageInfoBean.str_available_predeposit);
        mImageLoader.displayImage(pageInfoBean.str_member_avatar, ivHeadIcon, headIconOption, mReleaseBitmapUtils);
    }

    private void initListener() {
        tvMineBankCard.setOnClickListener(this);
        tvMineBusinessRecord.setOnClickListener(this);
        tvWithdrawalApplication.setOnClickListener(this);
        tvWithdrawalProgress.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (pageInfoBean != null) {
            Intent intent = null;
            switch (view.getId()) {
            case R.id.tv_mine_wallet_mine_bank_card:
                // An i_bink of 0 opens the add-card form and 1 opens the card display; any other
                // value leaves intent null, so the tap does nothing.
                if (pageInfoBean.i_bink == 0) {//表示没绑定信息
                    intent = new Intent(context, MineWalletAddBankCardActivity.class);
                } else if (pageInfoBean.i_bink == 1) {//表示绑定信息
                    intent = new Intent(context, MineWalletShowBankCardActivity.class);
                }
                break;
            case R.id.tv_mine_wallet_mine_business_record:
                intent = new Intent(context, MineWalletBusinessRecordActivity.class);
                break;
            case R.id.tv_mine_wallet_withdrawal_application:
                // Withdrawal also needs a bound card: with i_bink 0 the user is sent to add one
                // first instead of to the application form.
                if (pageInfoBean.i_bink == 0) {//表示没绑定信息
                    intent = new Intent(context, MineWalletAddBankCardActivity.class);
                } else if (pageInfoBean.i_bink == 1) {//表示绑定信息
                    intent = new Intent(context, MineWalletWithdrawalApplicationActivity.class);
                }

                break;
            case R.id.tv_mine_wallet_withdrawal_progress:
                intent = new Intent(context, MineWalletWithdrawalProgressActivity.class);
                break;
            }
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        context.unregisterReceiver(broadcastReceiver);
        // Only a request still in flight is cancelled; one that has finished or was already
        // cancelled is left alone.
        if (pageJsonRequest != null && !pageJsonRequest.isCanceled() && !pageJsonRequest.isFinished()) {
            pageJsonRequest.cancel();
        }
        super.onDestroy();
    }

    private class MineBroadcastReveicer extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits delivery to these two actions; either one triggers a full
            // reload of the summary, repeating the network and login checks.
            if (intent.getAction().equals("mine_wallet_add_bank_card_success")
                    || intent.getAction().equals("mine_wallet_delete_bank_card_success")) {
                getDataFromNet();
            }
        }

    }
}
