/*
 * Drives the personal-centre tab. It shows a logged-out header first, loads the member's info from
 * the server when logged in, and switches the header to avatar, name and phone once the reply
 * arrives. A broadcast receiver reloads the info after login or a profile update and resets the
 * header on logout. A network listener retries the load when the connection returns and nothing is
 * loaded yet. One click listener routes every entry and sends logged-out users to LoginActivity,
 * except for settings. The evaluation entry needs the member id, so it can wait on the fetch
 * through isEvaluationPending and a loading dialog.
 */
package com.elsator.yunpaiyunxiu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.CloudShow.MineCloudShowActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.EaseUiChat.MineChatFriendListActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.Evaluate.MineEvaluationActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.GetCommision.MineGetCommisionActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.MineAttestationActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.MineCashTicketActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.MineOrderListActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.MineServingOrderDetail.MineServingOrderListActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.MineWallet.MineWalletActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.MineWorksActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.PersonalSettingsActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.SettingsActivity;
import com.elsator.yunpaiyunxiu.bean.download.MineFragmentPersonalInfoItemBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.LoginWebModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.utils.ImageLoaderCompat;

import org.json.JSONObject;

/**
 * 描述：个人中心页面
 * Shows the member's avatar, name and phone when logged in, and opens the personal-centre
 * screens.
 */
public class MineFragment extends BaseFragment {
    private LinearLayout llHead;
    private ImageView ivHeadIcon;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvOrder;
    private TextView tvServingOrder;
    private TextView tvCloudShow;
    private TextView tvWallet;
    private TextView tvCashTicket;
    private TextView tvGetCommision;
    private TextView tvAttestation;
    private TextView tvEvaluation;
    private TextView tvWorks;
    private TextView tvChatFriend;
    private TextView tvPersonalSettings;
    private TextView tvSettings;

    /**
     * Set in initData before any fetch is started, and read by showLoginState whenever an avatar
     * URL is present.
     */
    private DisplayImageOptions headIconOption;
    /**
     * The logged-in member; null while logged out or not loaded yet.
     */
    private MineFragmentPersonalInfoItemBean personalInfoBean;
    /**
     * Set when "我的评价" was tapped before the member id was loaded; the screen opens once it is.
     */
    private boolean isEvaluationPending = false;

    /**
     * The one member-info request kept by this page; an unfinished one is cancelled before a new
     * fetch is sent, on logout and in onDestroy.
     */
    private Request<JSONObject> pageJsonRequest;
    /**
     * Registered on the hosting context in initData and unregistered in onDestroy, so the two
     * calls must stay paired.
     */
    private MineFragmentBroadcastReveicer broadcastReceiver;

    public MineFragment() {
        screenName = "个人中心页面";
    }

    @Override
    public View initView() {
        View view = inflater.inflate(R.layout.fragment_mine, null);
        llHead = (LinearLayout) view.findViewById(R.id.ll_fragment_mine_head);
        ivHeadIcon = (ImageView) view.findViewById(R.id.iv_fragment_mine_head_icon);
        tvName = (TextView) view.findViewById(R.id.tv_fragment_mine_name);
        tvPhone = (TextView) view.findViewById(R.id.tv_fragment_mine_phone);
        tvOrder = (TextView) view.findViewById(R.id.tv_fragment_mine_order);
        tvServingOrder = (TextView) view.findViewById(R.id.tv_fragment_mine_serving_order);
        tvCloudShow = (TextView) view.findViewById(R.id.tv_fragment_mine_cloud_show);
        tvWallet = (TextView) view.findViewById(R.id.tv_fragment_mine_wallet);
        tvCashTicket = (TextView) view.findViewById(R.id.tv_fragment_mine_cash_ticket);
        tvGetCommision = (TextView) view.findViewById(R.id.tv_fragment_mine_get_commision);
        tvAttestation = (TextView) view.findViewById(R.id.tv_fragment_mine_attestation);
        tvEvaluation = (TextView) view.findViewById(R.id.tv_fragment_mine_evaluation);
        tvWorks = (TextView) view.findViewById(R.id.tv_fragment_mine_works);
        tvChatFriend = (TextView) view.findViewById(R.id.tv_fragment_mine_chat_friend);
        tvPersonalSettings = (TextView) view.findViewById(R.id.tv_fragment_mine_personal_settings);
        tvSettings = (TextView) view.findViewById(R.id.tv_fragment_mine_settings);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        setTitle("个人中心");
        headIconOption = ImageLoaderCompat.getHeadIconOption();

        // The receiver is registered before the first fetch, so a login or logout broadcast that
        // arrives while the page is being set up still reaches it.
        initBroadcastReceiver();
        initListener();
        // The logged-out header is shown even when logged in; showLoginState replaces it only when
        // the member-info reply succeeds, so a failed fetch leaves the default avatar and the
        // "登录/注册" text.
        showLogoutState();
        if (BaseWebService.checkLogin()) {
            getDataFromNet();
        }
        initOnNetChangeListener();
    }

    private void initOnNetChangeListener() {
        setOnNetChangeListener(new OnNetChangeListener() {
            @Override
            public void onConnect() {
                // Reloads only when nothing has loaded yet and the user is still logged in.
                // Example: the first fetch in initData found no network, so the reconnect loads
                // the header.
                if (personalInfoBean == null && BaseWebService.checkLogin()) {
                    getDataFromNet();
                }
            }

            @Override
            public void onDisConnect() {

            }
        });
    }

    private void initBroadcastReceiver() {
        broadcastReceiver = new MineFragmentBroadcastReveicer();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("login_success");
        intentFilter.addAction("logout_success");
        intentFilter.addAction("update_personal_info_success");
        context.registerReceiver(broadcastReceiver, intentFilter);
    }

    private void initListener() {
        MainOnClickListener mainOnClickListener = new MainOnClickListener();
        llHead.setOnClickListener(mainOnClickListener);
        tvOrder.setOnClickListener(mainOnClickListener);
        tvServingOrder.setOnClickListener(mainOnClickListener);
        tvCloudShow.setOnClickListener(mainOnClickListener);
        tvWallet.setOnClickListener(mainOnClickListener);
        tvCashTicket.setOnClickListener(mainOnClickListener);
        tvGetCommision.setOnClickListener(mainOnClickListener);
        tvAttestation.setOnClickListener(mainOnClickListener);
        tvEvaluation.setOnClickListener(mainOnClickListener);
        tvWorks.setOnClickListener(mainOnClickListener);
        tvChatFriend.setOnClickListener(mainOnClickListener);
        tvPersonalSettings.setOnClickListener(mainOnClickListener);
        tvSettings.setOnClickListener(mainOnClickListener);
    }

    /**
     * 获取会员信息
     */
    private void getDataFromNet() {
        // When offline, a waiting evaluation tap is dropped and its loading dialog hidden here,
        // because no reply will come to close it.
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
            if (isEvaluationPending) {
                isEvaluationPending = false;
                hidLoadingDialog();
            }
            return;
        }
        RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
            @Override
            public void onSuccess(final Object object) {
                // The callbacks move their work onto the UI thread because they change views, the
                // dialog and isEvaluationPending.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (object instanceof MineFragmentPersonalInfoItemBean) {
                            personalInfoBean = (MineFragmentPersonalInfoItemBean) object;
                            showLoginState();
                            // A tap on "我的评价" that was waiting for the member id is completed
                            // here, once personalInfoBean has just been set.
                            if (isEvaluationPending) {
                                isEvaluationPending = false;
                                hidLoadingDialog();
                                redirect2MineEvaluation();
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(final String reason) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isEvaluationPending) {
                            isEvaluationPending = false;
                            hidLoadingDialog();
                        }
                        CommonUtils.showMsg(context, reason);
                    }
                });
            }
        };
        // Only an unfinished, uncancelled request is cancelled. Example: login_success followed
        // closely by update_personal_info_success sends two fetches, and the first one is
        // cancelled before the second is sent.
        if (pageJsonRequest != null && !pageJsonRequest.isFinished() && !pageJsonRequest.isCanceled()) {
            pageJsonRequest.cancel();
        }
        pageJsonRequest = LoginWebModel.get().getMemberInfo(requestHandler);
    }

    /**
     * 已登录：头像、名称、手机号
     */
    private void showLoginState() {
        // An empty avatar falls back to the bundled default image; any other value is resolved to
        // a full URL by checkUri before it is loaded.
        if (TextUtils.isEmpty(personalInfoBean.str_member_avatar)) {
            ivHeadIcon.setImageResource(R.mipmap.ic_fragment_mine_headicon);
        } else {
            mImageLoader.displayImage(CommonUtils.checkUri(personalInfoBean.str_member_avatar), ivHeadIcon,
                    headIconOption, mReleaseBitmapUtils);
        }
        // The name falls back from real name to member name to nickname. Example: real name "" and
        // member name "abc" give "abc"; if all three are empty, the empty nickname is shown.
        String str_name = personalInfoBean.str_member_real_name;
        if (TextUtils.isEmpty(str_name)) {
            str_name = !TextUtils.isEmpty(personalInfoBean.str_member_name) ? personalInfoBean.str_member_name
                    : personalInfoBean.str_nickname;
        }
        tvName.setText(str_name);
        // The phone row is made visible again here because showLogoutState hides it without
        // clearing its text.
        if (TextUtils.isEmpty(personalInfoBean.str_member_mobile)) {
            tvPhone.setVisibility(View.GONE);
        } else {
            tvPhone.setText(personalInfoBean.str_member_mobile);
            tvPhone.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 未登录：默认头像和登录入口
     */
    private void showLogoutState() {
        ivHeadIcon.setImageResource(R.mipmap.ic_fragment_mine_headicon);
        tvName.setText("登录/注册");
        tvPhone.setVisibility(View.GONE);
    }

    /**
     * 我的评价：需要本人的会员id
     */
    private void redirect2MineEvaluation() {
        Intent intent = new Intent(context, MineEvaluationActivity.class);
        // Precondition: personalInfoBean is non-null. Both callers ensure it, the click case by
        // checking it first and onSuccess by setting it first. The int id is passed as a string
        // extra.
        intent.putExtra("serving_opus_works_member_id", String.valueOf(personalInfoBean.i_member_id));
        context.startActivity(intent);
    }

    private class MainOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // 除了设置，每个入口的页面都需要会员：未登录时去登录
            if (id != R.id.tv_fragment_mine_settings && !BaseWebService.checkLogin()) {
                context.startActivity(new Intent(context, LoginActivity.class));
                return;
            }
            // Stays null for the evaluation case, which starts its own screen or waits for the
            // fetch, and for any id not listed.
            Intent intent = null;
            switch (id) {
                // A tap on the header and the personal-settings entry open the same screen.
                case R.id.ll_fragment_mine_head:
                case R.id.tv_fragment_mine_personal_settings:// 个人设置
                    intent = new Intent(context, PersonalSettingsActivity.class);
                    break;
                case R.id.tv_fragment_mine_settings:// 设置
                    intent = new Intent(context, SettingsActivity.class);
                    break;
                case R.id.tv_fragment_mine_order:// 我的订单
                    intent = new Intent(context, MineOrderListActivity.class);
                    break;
                case R.id.tv_fragment_mine_serving_order:// 我的服务单
                    intent = new Intent(context, MineServingOrderListActivity.class);
                    break;
                case R.id.tv_fragment_mine_cloud_show:// 我的秀
                    intent = new Intent(context, MineCloudShowActivity.class);
                    break;
                case R.id.tv_fragment_mine_wallet:// 我的钱包
                    intent = new Intent(context, MineWalletActivity.class);
                    break;
                case R.id.tv_fragment_mine_cash_ticket:// 我的现金券
                    intent = new Intent(context, MineCashTicketActivity.class);
                    break;
                case R.id.tv_fragment_mine_get_commision:// 赚佣金
                    intent = new Intent(context, MineGetCommisionActivity.class);
                    break;
                case R.id.tv_fragment_mine_attestation:// 我的认证
                    intent = new Intent(context, MineAttestationActivity.class);
                    break;
                case R.id.tv_fragment_mine_evaluation:// 我的评价：需要本人的会员id
                    // There are three cases. With the info loaded, the screen opens at once.
                    // Without it and with no wait in progress, the flag is set, a dialog shown and
                    // a fetch started. If a wait is already in progress, repeated taps do nothing,
                    // so only one dialog and one request exist.
                    if (personalInfoBean != null) {
                        redirect2MineEvaluation();
                    } else if (!isEvaluationPending) {
                        isEvaluationPending = true;
                        showLoadingDialog("数据获取中...");
                        getDataFromNet();
                    }
                    break;
                case R.id.tv_fragment_mine_works:// 我的作品
                    intent = new Intent(context, MineWorksActivity.class);
                    break;
                case R.id.tv_fragment_mine_chat_friend:// 我的好友
                    intent = new Intent(context, MineChatFriendListActivity.class);
                    break;
            }
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }

    private class MineFragmentBroadcastReveicer extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A profile update is handled like a login: the info is fetched again and the header
            // redrawn from the reply.
            if ("login_success".equals(action) || "update_personal_info_success".equals(action)) {
                getDataFromNet();
            } else if ("logout_success".equals(action)) {
                // Logout cancels any unfinished fetch, drops a waiting evaluation tap with its
                // dialog, and clears the bean. The next evaluation tap or reconnect then loads the
                // info again instead of using the old member's id.
                if (pageJsonRequest != null && !pageJsonRequest.isFinished() && !pageJsonRequest.isCanceled()) {
                    pageJsonRequest.cancel();
                }
                if (isEvaluationPending) {
                    isEvaluationPending = false;
                    hidLoadingDialog();
                }
                personalInfoBean = null;
                showLogoutState();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in initData; the unfinished member-info request is then
        // cancelled as well.
        context.unregisterReceiver(broadcastReceiver);
        if (pageJsonRequest != null && !pageJsonRequest.isFinished() && !pageJsonRequest.isCanceled()) {
            pageJsonRequest.cancel();
        }
        super.onDestroy();
    }
}
