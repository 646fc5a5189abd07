/*
 * Settings screen whose six text entries all route through onClick by view id. Two entries open
 * fixed help pages in WebViewActivity, one opens the phone dialer, and one fetches the about-us
 * article and opens it. Another asks the server for a newer version, and the last logs out. The
 * two network actions share the loading dialog and the pageJsonRequest field, so only the latest
 * request is remembered and cancelled in onDestroy. Logout clears the cached chat credentials and
 * the web session and then finishes every activity held by ActivityCollector.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.activity.ShowNewVersionActivity;
import com.elsator.yunpaiyunxiu.activity.WebViewModule.ArticalContentActivity;
import com.elsator.yunpaiyunxiu.activity.WebViewModule.WebViewActivity;
import com.elsator.yunpaiyunxiu.bean.download.UpdateInfoItemBean;
import com.elsator.yunpaiyunxiu.bean.download.WebDataContentItemBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.LoginWebModel;
import com.elsator.yunpaiyunxiu.model.MainInterfaceModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.ActivityCollector;
import com.elsator.yunpaiyunxiu.utils.CacheUtils;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.utils.EaseClientUtils;

import org.json.JSONObject;

/**
 * 设置中心界面
 */
public class SettingsActivity extends BaseActivity {

    //主界面的相关图标
    private TextView tvAboutUs;
    private TextView tvHelpCenter;
    private TextView tvFrequentlyQuestions;
    private TextView tvContactUs;
    private TextView tvCheckUpdate;
    private TextView tvLogout;
    //网络请求对象
    private Request<JSONObject> pageJsonRequest;

    @Override
    public View initView() {
        View view = inflater.inflate(R.layout.activity_settings, null);

        tvAboutUs = (TextView) view.findViewById(R.id.tv_activity_settings_about_us);
        tvHelpCenter = (TextView) view.findViewById(R.id.tv_activity_settings_help_center);
        tvFrequentlyQuestions = (TextView) view.findViewById(R.id.tv_activity_settings_frequently_questions);
        tvContactUs = (TextView) view.findViewById(R.id.tv_activity_settings_contact_us);
        tvCheckUpdate = (TextView) view.findViewById(R.id.tv_activity_settings_check_update);
        tvLogout = (TextView) view.findViewById(R.id.tv_activity_settings_logout);

        return view;
    }

    @Override
    public void initData() {
        super.initData();

        screenName = "设置中心界面";
        setTitle("设置中心");
        initListener();
    }

    /**
     * Every entry uses the activity itself as listener, so any new entry also needs a case in
     * onClick.
     */
    private void initListener() {
        tvAboutUs.setOnClickListener(this);
        tvHelpCenter.setOnClickListener(this);
        tvFrequentlyQuestions.setOnClickListener(this);
        tvContactUs.setOnClickListener(this);
        tvCheckUpdate.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_activity_settings_about_us:
                getAboutUsWebContent();
                break;
            case R.id.tv_activity_settings_help_center:
                //跳转到帮助中心
                redirect2WebViewActivity("帮助中心", "https://m.service.example/wap/tmpl/person/assistance_ios.html");
                break;
            case R.id.tv_activity_settings_frequently_questions:
                //常见问题
                redirect2WebViewActivity("常见问题", "https://m.service.example/wap/tmpl/person/problem_member_ios.html");
                break;
            case R.id.tv_activity_settings_contact_us:
                //调用系统拨打电话
                redirect2Call("01000000000");
                break;
            case R.id.tv_activity_settings_check_update:
                //版本更新
                checkUpdateFromNet();
                break;
            case R.id.tv_activity_settings_logout:
                //退出登录
                logout();
                break;
            default:
                break;
        }
    }


    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call,
     * so no call permission is needed.
     */
    private void redirect2Call(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + number);
        intent.setData(data);
        context.startActivity(intent);
    }

    /**
     * Wraps a title and address in a WebDataContentItemBean and passes it under the same extra key
     * that the about-us flow uses for ArticalContentActivity.
     */
    private void redirect2WebViewActivity(String str_title, String str_url) {
        WebDataContentItemBean itemBean = new WebDataContentItemBean();
        itemBean.str_title = str_title;
        itemBean.str_url = str_url;
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("webview_data_content", itemBean);
        context.startActivity(intent);
    }

    /**
     * 获取关于我们的网页数据
     */
    public void getAboutUsWebContent() {
        // Without a connection only a message is shown; no dialog opens and no request is sent.
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        } else {
            // The loading dialog is closed on each later path: success, null result and error.
            showLoadingDialog(null);

            // Article id 3 is requested here, and the response is expected as a
            // WebDataContentItemBean.
            pageJsonRequest = LoginWebModel.get().getWebArticalContentById(3, new RequestCallBackHandler() {
                @Override
                public void onSuccess(Object object) {
                    if (object != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hidLoadingDialog();
                                // Any other result type only closes the dialog and opens nothing.
                                if (object instanceof WebDataContentItemBean) {
                                    WebDataContentItemBean itemBean = (WebDataContentItemBean) object;
                                    Intent intent = new Intent(context, ArticalContentActivity.class);
                                    intent.putExtra("webview_data_content", itemBean);
                                    context.startActivity(intent);
                                }
                            }
                        });
                    } else {
                        // A null result closes the dialog and shows a failure message without
                        // opening a page.
                        hidLoadingDialog();
                        CommonUtils.showMsg(context, "数据请求失败");
                    }
                }

                @Override
                public void onError(String reason) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hidLoadingDialog();
                        }
                    });
                    CommonUtils.showMsg(context, reason);
                }
            });
        }
    }


    //退出登录
    private void logout() {
        // The logout broadcast goes out first. Then the stored chat user name and password are
        // overwritten with empty strings, the chat client and the web session are logged out, and
        // finally every collected activity is finished.
        context.sendBroadcast(new Intent("logout_success"));

        //清空用户名和密码
        CacheUtils.putString("easeui_user_name", "");
        CacheUtils.putString("easeui_pass_word", "");
        //退出环信
        EaseClientUtils.logoutFromEaseUi();
        //退出用户的信息保存
        BaseWebService.logout();
        //关闭所有的Activity
        ActivityCollector.finishAll();
    }

    //网络请求检查更新方法
    private void checkUpdateFromNet() {
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        } else {
            showLoadingDialog(null);

            // The version check reuses pageJsonRequest, replacing any about-us request still
            // referenced there.
            pageJsonRequest = MainInterfaceModel.get().checkUpdateVersion(new RequestCallBackHandler() {
                @Override
                public void onSuccess(Object object) {
                    if (object != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hidLoadingDialog();
                                checkUpdateInfo((UpdateInfoItemBean) object);
                            }
                        });
                    } else {
                        hidLoadingDialog();
                        CommonUtils.showMsg(context, "数据请求失败");
                    }
                }

                @Override
                public void onError(String reason) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hidLoadingDialog();
                        }
                    });
                    CommonUtils.showMsg(context, reason);
                }
            });
        }
    }

    //与当前版本比较，根据是否需要更新进行提示或跳转
    private void checkUpdateInfo(UpdateInfoItemBean updateInfoItemBean) {
        //当前已经是最新版本
        int curVersionCode = CommonUtils.getVersionCode(context);
        // Only a strictly greater server version code opens the update screen. With a local code
        // of 12, a server value of 12 or 11 shows the up-to-date message, while 13 starts
        // ShowNewVersionActivity carrying the update bean.
        if (updateInfoItemBean.i_version_code <= curVersionCode) {
            CommonUtils.showMsg(context, "当前已经是最新版本！");
        } else {
            Intent intent = new Intent(context, ShowNewVersionActivity.class);
            intent.putExtra("to_new_version_activity", updateInfoItemBean);
            context.startActivity(intent);
        }
    }

    /**
     * Only the most recent of the about-us or update requests is cancelled, and only when it is
     * neither finished nor already cancelled.
     */
    @Override
    protected void onDestroy() {
        //如果请求对象正在请求数据，则停止请求
        if (pageJsonRequest != null &&
                !pageJsonRequest.isFinished() &&
                !pageJsonRequest.isCanceled()) {
            pageJsonRequest.cancel();
        }

        super.onDestroy();
    }
}
