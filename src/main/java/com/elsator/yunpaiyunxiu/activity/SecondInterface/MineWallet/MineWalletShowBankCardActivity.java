/*
 * Shows the user's bound bank card, or a panel for adding one. initData registers a receiver for
 * the card-added and card-deleted actions, starts the first fetch and attaches click listeners.
 * The fetch callback stores the result in pageInfoBean and posts message 1 or 2 to handler, which
 * hides the loading dialog and, for 1, redraws through initMainFace. Deleting first asks for
 * confirmation, then sends a server request whose success broadcasts the delete action. The
 * receiver catches that action and fetches the page again. onDestroy unregisters the receiver and
 * cancels a pending request.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface.MineWallet;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.bean.download.MineBankCardBaseDataItemBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.MinePersonalCommonModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;

import org.json.JSONObject;

/***
 * 我的钱包-->我的银行卡
 */

public class MineWalletShowBankCardActivity extends BaseActivity {

    /**
     * llShowMineCard and rlAddNewCard are switched against each other by initMainFace, so at most
     * one of them is visible once data has loaded.
     */
    private LinearLayout llShowMineCard;
    private ImageView ivBankPic;
    private TextView tvBankName;
    private TextView tvCardDescription;
    private TextView tvCardType;
    private TextView tvCardNumber;
    private TextView tvDeleteCard;
    private RelativeLayout rlAddNewCard;
    private TextView tvAddNewCard;

    /**
     * Holds whichever request was started last, the fetch or the delete; each call overwrites it,
     * so onDestroy can only cancel the most recent one.
     */
    private Request<JSONObject> pageJsonRequest;
    /**
     * Set in the fetch callback before message 1 is posted; initMainFace draws from it, and the
     * delete request takes i_card_id from it.
     */
    private MineBankCardBaseDataItemBean pageInfoBean;

    private MineBroadcastReveicer broadcastReceiver;
    private IntentFilter intentFilter;

    /**
     * Built once and reused; each show() on an AlertDialog.Builder creates a new dialog with the
     * same message and buttons.
     */
    private AlertDialog.Builder deleteBankCardConfirmDialog;

    @Override
    public View initView() {
        View view=inflater.inflate(R.layout.activity_mine_wallet_show_bank_card,null);

        llShowMineCard = (LinearLayout)view.findViewById(R.id.ll_activity_mine_wallet_show_bank_card_show_mine_card);
        ivBankPic = (ImageView)view.findViewById(R.id.iv_activity_mine_wallet_show_bank_card_bank_pic);
        tvBankName = (TextView)view.findViewById(R.id.tv_activity_mine_wallet_show_bank_card_bank_name);
        tvCardDescription = (TextView)view.findViewById(R.id.tv_activity_mine_wallet_show_bank_card_card_description);
        tvCardType = (TextView)view.findViewById(R.id.tv_activity_mine_wallet_show_bank_card_card_type);
        tvCardNumber = (TextView)view.findViewById(R.id.tv_activity_mine_wallet_show_bank_card_card_number);
        tvDeleteCard = (TextView)view.findViewById(R.id.tv_activity_mine_wallet_show_bank_card_delete_card);

        rlAddNewCard = (RelativeLayout)view.findViewById(R.id.rl_activity_mine_wallet_show_bank_card_add_new_card);
        tvAddNewCard = (TextView)view.findViewById(R.id.tv_activity_mine_wallet_show_bank_card_add_card_now);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        screenName = "展示银行卡的页面";
        // Registration must happen here because onDestroy unregisters without a check, and
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        initBroadcastReceiver();
        setTitle("我的银行卡");
        getDataFromNet();
        initListener();
    }

    private void initBroadcastReceiver(){
        broadcastReceiver = new MineBroadcastReveicer();
        intentFilter = new IntentFilter();
        intentFilter.addAction("mine_wallet_add_bank_card_success");
        intentFilter.addAction("mine_wallet_delete_bank_card_success");
        context.registerReceiver(broadcastReceiver, intentFilter);
    }

    /***从网络获取数据*/
    private void getDataFromNet(){
        // Three-way gate: with no network a message is shown, when not logged in LoginActivity
        // opens, and only otherwise is the request sent. In the first two cases no loading dialog
        // is shown, so nothing is left to hide.
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        }else if(!BaseWebService.checkLogin()){
            context.startActivity(new Intent(context, LoginActivity.class));
        }else{
            showLoadingDialog(null);
            // The callback does not touch any view; it posts to handler, so the view work runs on
            // the thread that owns handler, whichever thread the callback itself runs on.
            RequestCallBackHandler requestHandler=new RequestCallBackHandler() {
                @Override
                public void onSuccess(Object object) {
                    // On a null result only the loading dialog is hidden, so the page is left as it was.
                    if(object!=null){
                        pageInfoBean= (MineBankCardBaseDataItemBean) object;
                        handler.sendEmptyMessage(1);
                    }else{
                        handler.sendEmptyMessage(2);
                    }
                }

                @Override
                public void onError(String reason) {
                    // Message 2 only hides the dialog, so after an error the page keeps what it
                    // showed before.
                    handler.sendEmptyMessage(2);
                    CommonUtils.showMsg(context,reason);
                }
            };
            pageJsonRequest= MinePersonalCommonModel.get().getMineBankCardBaseData(requestHandler);
        }
    }

    /**
     * Created in a field initializer with no Looper argument, so it is bound to the thread that
     * constructs the activity. Message 1 means data arrived and the page is redrawn; message 2
     * means the request ended without new data.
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
            // i_add 0 shows the card details and 1 shows the add panel; any other value changes
            // neither view, so the previous visibility stays.
            if(pageInfoBean.i_add==0){
                llShowMineCard.setVisibility(View.VISIBLE);
                rlAddNewCard.setVisibility(View.GONE);
                mImageLoader.displayImage(pageInfoBean.str_bankimage,ivBankPic, mOptions, mReleaseBitmapUtils);
                tvBankName.setText(pageInfoBean.str_bankname);
                tvCardDescription.setText(pageInfoBean.str_bankcontent);
                tvCardType.setText(pageInfoBean.str_banktype);
                tvCardNumber.setText(pageInfoBean.str_card_number);
            }else if(pageInfoBean.i_add==1){
                llShowMineCard.setVisibility(View.GONE);
                rlAddNewCard.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initListener(){
        // Both views route to this activity's onClick, which dispatches by view id after the base
        // class handles the click.
        tvDeleteCard.setOnClickListener(this);
        tvAddNewCard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_activity_mine_wallet_show_bank_card_delete_card:
                //删除银行卡
                showDeleteBankCardConfirmDialog();
                break;
            case R.id.tv_activity_mine_wallet_show_bank_card_add_card_now:
                //添加新的银行卡
                Intent intent=new Intent(context,MineWalletAddBankCardActivity.class);
                context.startActivity(intent);

                break;
        }
    }

    /***展示删除银行卡的对话框*/
    private void showDeleteBankCardConfirmDialog() {
        if(deleteBankCardConfirmDialog==null){
            deleteBankCardConfirmDialog=new AlertDialog.Builder(context);
            deleteBankCardConfirmDialog.setMessage("确定删除这个银行卡吗？");
            // Not cancelable, so only the two buttons close the dialog; back or an outside tap
            // does nothing.
            deleteBankCardConfirmDialog.setCancelable(false);
            deleteBankCardConfirmDialog.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Deletion starts only after confirmation, using the card id from the most
                    // recent successful fetch.
                    deleteBankCardFromServer();//从服务器删除
                }
            });
            deleteBankCardConfirmDialog.setNegativeButton("再想想", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        deleteBankCardConfirmDialog.show();
    }

    /***从服务器删除银行卡*/
    public void deleteBankCardFromServer(){
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        }else if(!BaseWebService.checkLogin()){
            context.startActivity(new Intent(context, LoginActivity.class));
        }else{
            showLoadingDialog("正在删除银行卡...");
            // The card id is sent as a string. On success the view is not changed directly: the
            // broadcast reaches this activity's own receiver, which fetches again, so the add
            // panel appears only if the server then returns i_add 1.
            pageJsonRequest= MinePersonalCommonModel.get().deleteMineBankCardFromServer(String.valueOf(pageInfoBean.i_card_id), new RequestCallBackHandler() {
                @Override
                public void onSuccess(Object object) {
                    // Unlike the fetch, these callbacks switch to the UI thread with runOnUiThread
                    // rather than through handler.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hidLoadingDialog();
                            CommonUtils.showMsg(context,"银行卡删除成功！");
                            context.sendBroadcast(new Intent("mine_wallet_delete_bank_card_success"));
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
            });
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed first, so no broadcast can start a new fetch during teardown.
        // Then only a request that is still live, neither finished nor already canceled, is
        // canceled.
        context.unregisterReceiver(broadcastReceiver);
        if(pageJsonRequest!=null&&!pageJsonRequest.isFinished()&&!pageJsonRequest.isCanceled()){
            pageJsonRequest.cancel();
        }
        super.onDestroy();
    }

    private class MineBroadcastReveicer extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions lead to the same full reload from the server rather than a local
            // update.
            if(intent.getAction().equals("mine_wallet_delete_bank_card_success")||intent.getAction().equals("mine_wallet_add_bank_card_success")){
                //刷新界面
                getDataFromNet();
            }
        }
    }

}
