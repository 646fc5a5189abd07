/*
 * Shows the user's promotion QR code and lets them share a web link built from the page data.
 * Loading follows the same path as the commission home page: network and login checks, then a
 * GetCommisionModel request whose callback stores the bean and posts 1 or 2 to a main-thread
 * Handler. The Handler closes the dialog and loads the QR image. Sharing reads the same bean, so
 * it does nothing until that load has succeeded. Results from share activities are forwarded to
 * the share SDK, and a pending page request is cancelled on destroy.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface.GetCommision;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.bean.download.MineGetCommisionPromotionMakeMoneyPageInfoBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.GetCommisionModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;

import org.json.JSONObject;

public class MineGetCommisionPromotionMakeMoneyActivity extends BaseActivity {
    private TextView tvShareNow;
    private ImageView icQrCode;

    private Request<JSONObject> pageJsonRequest;
    private MineGetCommisionPromotionMakeMoneyPageInfoBean pageInfoBean;

    /**
     * Message 1 means the bean was stored and the QR code can be shown. Message 2 covers empty
     * results and errors, where only the loading dialog closes.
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
        View view = inflater.inflate(R.layout.activity_mine_get_commision_promotion_make_money, null);
        this.tvShareNow = (TextView) view.findViewById(R.id.tv_mine_get_commision_promotion_make_money_share_now);
        this.icQrCode = (ImageView) view.findViewById(R.id.ic_mine_get_commision_promotion_make_money_qr_code);
        return view;
    }

    @Override
    public void initData() {
        super.initData();

        screenName = "分享赚佣金页面";
        setTitle("分享赚佣金");

        getDataFromNet();
        initListener();
    }

    public void getDataFromNet() {
        if (CommonUtils.checkNetState(context)) {// 若有网络的情况;

            // Logged-out users go to the login screen and pageInfoBean stays null, which also
            // keeps onShare from doing anything.
            if (!BaseWebService.checkLogin()) {
                context.startActivity(new Intent(context, LoginActivity.class));
                return;
            }

            showLoadingDialog(null);
            RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
                @Override
                public void onSuccess(Object object) {
                    if (object != null) {
                        // The bean is stored before message 1 is posted, so both initMainFace and
                        // onShare see it.
                        pageInfoBean = (MineGetCommisionPromotionMakeMoneyPageInfoBean) object;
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

            // The request is kept so onDestroy can cancel it.
            pageJsonRequest = GetCommisionModel.get().getPromotionMakeMoneyPageData(requestHandler);
        } else {// 若无网络的情况;
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        }
    }

    /**
     * Loads the image at the URL in str_qcode through the image loader, display options and bitmap
     * helper the base class provides.
     */
    private void initMainFace() {
        //二维码图片
        mImageLoader.displayImage(pageInfoBean.str_qcode, icQrCode,
                mOptions, mReleaseBitmapUtils);
    }

    //初始化监听
    private void initListener() {
        tvShareNow.setOnClickListener(this);
    }

    //点击事件
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.tv_mine_get_commision_promotion_make_money_share_now:
                onShare();
                break;
            default:
                break;
        }
    }

    //进行分享
    public void onShare() {
        // 页面数据未加载成功时无法分享
        if (pageInfoBean == null) {
            return;
        }

        // The QR image URL becomes the thumbnail of the shared link.
        UMImage image = new UMImage(MineGetCommisionPromotionMakeMoneyActivity.this, pageInfoBean.str_qcode);
        // The parent id is appended as the from query value; for example, an id of 42 gives a link
        // ending in ?from=42.
        UMWeb web = new UMWeb("https://m.app.example/wap/index.html?from=" + pageInfoBean.i_parent_id);
        web.setThumb(image);
        web.setDescription("在家也能躺着赚钱，快打开看看吧！");
        web.setTitle("太棒啦！分享好友立刻赚佣金！");

        // The share board opens at the bottom with plain item backgrounds and a visible cancel
        // button.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);

        // Offers four share targets. The listener only writes to the log on result and error, so
        // the user sees no message after sharing, failing or cancelling.
        new ShareAction(context).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        Log.d("plat", "platform" + platform);
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        if (t != null) {
                            Log.d("throw", "throw:" + t.getMessage());
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {

                    }
                }).open(config);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to UMShareAPI, which uses it to finish shares that return through
        // another activity and to report to the listener set in onShare.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Cancels only a request still in progress. The field is null if no request was made.
        if (pageJsonRequest != null && !(pageJsonRequest.isCanceled() || pageJsonRequest.isFinished())) {
            pageJsonRequest.cancel();
        }
        super.onDestroy();
    }
}
