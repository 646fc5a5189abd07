/*
 * Shows the commission home page. When its data is set up, the page checks network and login,
 * requests the summary from GetCommisionModel, and fills three text views from the returned bean.
 * The network callback never touches views itself. It stores the bean and posts message 1 or 2 to
 * a Handler, which hides the loading dialog and, on 1, writes the wallet and commission figures.
 * Three rows open the team report, promotion and ranking screens, and a pending request is
 * cancelled when the activity is destroyed.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface.GetCommision;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.bean.download.MineGetCommisionPageInfoBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.GetCommisionModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;

import org.json.JSONObject;

public class MineGetCommisionActivity extends BaseActivity {
    private TextView tvTopWallet;
    private TextView tvTodayCommission;
    private TextView tvTotalCommission;
    private LinearLayout llTeamReport;
    private LinearLayout llPromotionMakeMoney;
    private LinearLayout llRecordRanking;

    private Request<JSONObject> pageJsonRequest;
    private MineGetCommisionPageInfoBean pageInfoBean;

    /**
     * Connects the request callback to the view code. Message 1 means the bean was stored and the
     * labels can be filled; message 2 means an error or an empty result, where only the loading
     * dialog is closed. The handler is built with the no-argument constructor while the activity
     * is constructed, so it handles messages on the main thread.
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
                default:
                    break;
            }
        }
    };

    @Override
    public View initView() {
        View view = inflater.inflate(R.layout.activity_mine_get_commision, null);
        this.tvTopWallet = (TextView) view.findViewById(R.id.tv_mine_get_commision_top_wallet);
        this.tvTodayCommission = (TextView) view.findViewById(R.id.tv_mine_get_commision_today_commission);
        this.tvTotalCommission = (TextView) view.findViewById(R.id.tv_mine_get_commision_total_commission);
        this.llTeamReport = (LinearLayout) view.findViewById(R.id.ll_mine_get_commision_team_report);
        this.llPromotionMakeMoney = (LinearLayout) view.findViewById(R.id.ll_mine_get_commision_promotion_make_money);
        this.llRecordRanking = (LinearLayout) view.findViewById(R.id.ll_mine_get_commision_record_ranking);
        return view;
    }

    @Override
    public void initData() {
        super.initData();

        screenName = "赚佣金主页面";
        setTitle("赚佣金");

        getDataFromNet();
        initListener();
    }

    public void getDataFromNet() {
        if (CommonUtils.checkNetState(context)) {// 若有网络的情况;

            // When the user is logged out, the login screen opens and neither the request nor the
            // loading dialog is started, so the labels keep their layout text.
            if (!BaseWebService.checkLogin()) {
                context.startActivity(new Intent(context, LoginActivity.class));
                return;
            }

            // The dialog is shown here and hidden only by the handler. Each callback path below
            // sends 1 or 2, so the dialog closes once the request answers.
            showLoadingDialog(null);
            RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
                @Override
                public void onSuccess(Object object) {
                    if (object != null) {
                        // The field is set before message 1 is posted, so initMainFace reads the
                        // new bean.
                        pageInfoBean = (MineGetCommisionPageInfoBean) object;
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

            // The request is kept so onDestroy can cancel it while it is still running.
            pageJsonRequest = GetCommisionModel.get().getCommisionBaseData(requestHandler);
        } else {// 若无网络的情况;
            // No dialog was opened on this path, so nothing needs hiding.
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        }
    }

    /**
     * Called only for message 1, after pageInfoBean has been set, so it is not null here. Each
     * label is a fixed prefix plus a bean value; for example, a today profit of 12 gives
     * "今日佣金：￥12".
     */
    private void initMainFace() {
        // 钱包余额
        tvTopWallet.setText("钱包余额：￥" + pageInfoBean.str_portrait);
        // 今日佣金
        tvTodayCommission.setText("今日佣金：￥" + pageInfoBean.i_today_profit);
        // 累计佣金
        tvTotalCommission.setText("累计佣金：￥" + pageInfoBean.i_total_profit);
    }

    //初始化监听
    private void initListener() {
        llTeamReport.setOnClickListener(this);
        llPromotionMakeMoney.setOnClickListener(this);
        llRecordRanking.setOnClickListener(this);
    }

    //点击事件
    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The intent stays null for any id not listed, so clicks on other views that the base
        // class handles start nothing here.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_mine_get_commision_team_report:
                intent = new Intent(context, MineGetCommisionTeamReportActivity.class);
                break;
            case R.id.ll_mine_get_commision_promotion_make_money:
                intent = new Intent(context, MineGetCommisionPromotionMakeMoneyActivity.class);
                break;
            case R.id.ll_mine_get_commision_record_ranking:
                intent = new Intent(context, MineGetCommisionRecordRankingActivity.class);
                break;
            default:
                break;
        }

        if (intent != null) {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels only a request still pending and leaves a finished or already-cancelled one
        // alone. The field is null when no request was made, either because there was no network
        // or because the user was not logged in.
        if (pageJsonRequest != null && !(pageJsonRequest.isCanceled() || pageJsonRequest.isFinished())) {
            pageJsonRequest.cancel();
        }
        super.onDestroy();
    }
}
