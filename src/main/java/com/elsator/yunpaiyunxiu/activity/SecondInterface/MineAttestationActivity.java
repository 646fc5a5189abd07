/*
 * Shows the signed-in member's certification page: a header with avatar, name and certified and
 * uncertified counts, and below it a two-page pager of video and picture items. initData fetches
 * the page data through MinePersonalCommonModel. The callback stores the lists and member info in
 * fields, then sends message 1 (data) or 2 (empty or error) to the Handler, and that is the only
 * place the UI is built. The radio group and the pager drive each other, so tapping a button or
 * swiping keeps both on the same index. onDestroy releases the child fragments and cancels the
 * request if it is still pending.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.bean.download.MineAttestationPageInfoBean;
import com.elsator.yunpaiyunxiu.bean.download.MineAttestationTripleItemBean;
import com.elsator.yunpaiyunxiu.childpager.MineAttestationLayoutView;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.MinePersonalCommonModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CloudShowViewUtil;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.utils.ImageLoaderCompat;
import com.elsator.yunpaiyunxiu.view.CloudScrollViewPager;
import com.elsator.yunpaiyunxiu.view.CloudShowBaseListFragment;
import com.elsator.yunpaiyunxiu.view.CloudShowDoubleScrollView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONObject;

public class MineAttestationActivity extends BaseActivity {
    private CloudShowDoubleScrollView svMainMainface;
    private RelativeLayout rlTop;
    private LinearLayout llHeadIcon;
    private CircleImageView ivHeadIcon;
    private TextView tvUserName;
    private TextView tvHasAttestation;
    private TextView tvNoAttestation;
    private LinearLayout llBottom;
    private LinearLayout llSelector;
    private RadioGroup rgSelector;
    private RadioButton rbVideoType;
    private RadioButton rbPictureType;
    private CloudScrollViewPager nvpMain;
    /**
     * Kept only so onDestroy can cancel a request that is still in flight.
     */
    private Request<JSONObject> pageJsonRequest;
    /**
     * Stays null until a successful load builds the pager, which is why onDestroy checks it for
     * null.
     */
    private ArrayList<CloudShowBaseListFragment> childPagers;
    /**
     * These three fields are written by the success callback before message 1 is sent, and read
     * only after that message arrives.
     */
    private MineAttestationPageInfoBean.MemberInfoBean memberInfoBean;
    private ArrayList<MineAttestationTripleItemBean> videoItemBeanList;
    private ArrayList<MineAttestationTripleItemBean> pictureItemBeanList;
    private MainPagerAdapter mainPagerAdapter;

    @Override
    public View initView() {
        View view = inflater.inflate(R.layout.activity_mine_attestation, null);
        svMainMainface = (CloudShowDoubleScrollView) view.findViewById(R.id.sv_activity_mine_attestation_main_mainface);
        rlTop = (RelativeLayout) view.findViewById(R.id.rl_activity_mine_attestation_top);
        llHeadIcon = (LinearLayout) view.findViewById(R.id.ll_activity_mine_attestation_head_icon);
        ivHeadIcon = (CircleImageView) view.findViewById(R.id.iv_activity_mine_attestation_head_icon);
        tvUserName = (TextView) view.findViewById(R.id.tv_activity_mine_attestation_user_name);
        tvHasAttestation = (TextView) view.findViewById(R.id.tv_activity_mine_attestation_has_attestation);
        tvNoAttestation = (TextView) view.findViewById(R.id.tv_activity_mine_attestation_no_attestation);
        llBottom = (LinearLayout) view.findViewById(R.id.ll_activity_mine_attestation_bottom);
        llSelector = (LinearLayout) view.findViewById(R.id.ll_activity_mine_attestation_selector);
        rgSelector = (RadioGroup) view.findViewById(R.id.rg_activity_mine_attestation_selector);
        rbVideoType = (RadioButton) view.findViewById(R.id.rb_activity_mine_attestation_video_type);
        rbPictureType = (RadioButton) view.findViewById(R.id.rb_activity_mine_attestation_picture_type);
        nvpMain = (CloudScrollViewPager) view.findViewById(R.id.nvp_activity_mine_attestation_main);
        // Hands the header block and the lower content block to the custom scroll view, which
        // coordinates scrolling between them.
        svMainMainface.setupTitleView(llHeadIcon);
        svMainMainface.setContentView(llBottom);
        return view;
    }

    @Override
    public void initData() {
        screenName = "我的认证页面";
        setTitle("我的认证");
        // headIconOption must exist before the request can finish, because initMainFace passes it
        // to the image loader.
        initBaseData();
        getDataFromNet();
        initListener();
    }

    private void initListener() {
        rgSelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Maps the checked button to a page index: the video button selects page 0 and the
                // picture button selects page 1.
                if(checkedId == rbVideoType.getId()) {
                    nvpMain.setCurrentItem(0);
                } else if(checkedId == rbPictureType.getId()) {
                    nvpMain.setCurrentItem(1);
                }
            }
        });

        nvpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Points the outer scroll view at the scrollable child of the page now shown.
                // Checking the button then fires onCheckedChanged, which asks for the same index
                // the pager already shows.
                svMainMainface.setContentInnerScrollableView(mainPagerAdapter.getSlidableView(position));
                if(position == 0) {
                    rbVideoType.setChecked(true);
                } else {
                    rbPictureType.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private DisplayImageOptions headIconOption;

    private void initBaseData() {
        headIconOption = ImageLoaderCompat.getHeadIconOption();
    }

    public void getDataFromNet() {
        // Without a network the method stops before showing the loading dialog, so there is no
        // dialog to hide.
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
            return;
        }
        // A logged-out user is sent to the login screen and no request is made, so the page stays
        // unfilled.
        if (!BaseWebService.checkLogin()) {
            // 跳转到登录页面
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }

        // Both Handler branches hide this dialog, so every path after this point must send message
        // 1 or 2.
        showLoadingDialog(null);

        RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
            @Override
            public void onSuccess(Object object) {
                // A null result counts as a failure: message 2 only hides the dialog, and the
                // pager is never built.
                if (object != null) {
                    MineAttestationPageInfoBean infoBean = (MineAttestationPageInfoBean) object;
                    videoItemBeanList = infoBean.videoItemBeanList;
                    pictureItemBeanList = infoBean.pictureItemBeanList;
                    memberInfoBean = infoBean.memberInfoBean;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onError(String reason) {
                // Error path: the dialog is closed through the Handler, then the server's reason
                // is shown.
                handler.sendEmptyMessage(2);
                CommonUtils.showMsg(context, reason);
            }
        };

        pageJsonRequest = MinePersonalCommonModel.get().getMineAttestationBaseData(requestHandler);
    }

    /**
     * The Handler belongs to the thread that creates the activity, so the view updates run there.
     * Message 1 means the data fields are filled, and 2 means failure or no data.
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

    private void initMainFace() {
        mImageLoader.displayImage(memberInfoBean.str_member_avatar, ivHeadIcon, headIconOption);
        tvUserName.setText(memberInfoBean.str_member_real_name);
        // Counts are shown in brackets, for example i_legalize_number 3 gives "已认证(3)".
        tvHasAttestation.setText("已认证(" + memberInfoBean.i_legalize_number + ")");
        tvNoAttestation.setText("未认证(" + memberInfoBean.i_legalize_not + ")");

        initViewPager();
    }

    private void initViewPager() {
        // A new list is built on each call, but the adapter is created only on the first call and
        // keeps the list it was given then.
        childPagers = new ArrayList<>(2);
        MineAttestationLayoutView videoLayoutView = new MineAttestationLayoutView();
        MineAttestationLayoutView pictureLayoutView = new MineAttestationLayoutView();

        videoLayoutView.setData(videoItemBeanList);
        pictureLayoutView.setData(pictureItemBeanList);

        childPagers.add(videoLayoutView);
        childPagers.add(pictureLayoutView);

        if (mainPagerAdapter == null) {
            mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), childPagers);
            nvpMain.setAdapter(mainPagerAdapter);
        }

        // Runs after 500 ms so that layout has measured the views, since measured heights read as
        // zero before that. For example, a 1200 px scroll view with a 100 px selector gives the
        // pager a tag height of 1100.
        svMainMainface.postDelayed(new Runnable() {
            @Override
            public void run() {
                svMainMainface.setContentInnerScrollableView(mainPagerAdapter.getSlidableView(0));
                nvpMain.setTagHeight(svMainMainface.getMeasuredHeight() - llSelector.getMeasuredHeight());
            }
        }, 500);

        // Starts the freshly filled page scrolled to the top.
        CloudShowViewUtil.scrollToTop(svMainMainface);
    }

    @Override
    protected void onDestroy() {
        if (childPagers != null) {
            for (CloudShowBaseListFragment childPage : childPagers) {
                childPage.releaseBitmapCache();
                childPage.release();
            }
        }

        // Cancels only a request that is neither finished nor already cancelled.
        if (pageJsonRequest != null && !pageJsonRequest.isFinished() && !pageJsonRequest.isCanceled()) {
            pageJsonRequest.cancel();
        }

        super.onDestroy();
    }

    /**
     * Fragment-backed adapter over the two list fragments, indexed 0 for video and 1 for picture.
     * getSlidableView exposes each page's inner scrollable view to the outer scroll view.
     */
    private class MainPagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<CloudShowBaseListFragment> childPagers;

        public MainPagerAdapter(FragmentManager fm, ArrayList<CloudShowBaseListFragment> childPagers) {
            super(fm);
            this.childPagers = childPagers;
        }

        public View getSlidableView(int index) {
            return childPagers.get(index).getSlidableView();
        }

        @Override
        public Fragment getItem(int position) {
            return childPagers.get(position);
        }

        @Override
        public int getCount() {
            return childPagers.size();
        }
    }
}
