/*
 * Checks the settings screen, the app-update flow and the WeChat callback activities under
 * Robolectric against the StubServer. setUp logs out first, so each test starts logged out unless
 * it logs in. The settings tests reach SettingsActivity through openSettings and follow each
 * started activity with AppDriver.next, which expects a given class. newVersionPage raises the
 * server's version record only while the page opens, and restores it in a finally block. The
 * WeChat test builds each entry activity directly from a response and reads the broadcasts it
 * sends.
 */
package com.elsator.yunpaiyunxiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.elsator.yunpaiyunxiu.activity.MainActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.SettingsActivity;
import com.elsator.yunpaiyunxiu.activity.ShowNewVersionActivity;
import com.elsator.yunpaiyunxiu.activity.WebViewModule.ArticalContentActivity;
import com.elsator.yunpaiyunxiu.activity.WebViewModule.WebViewActivity;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.utils.CacheUtils;
import com.elsator.yunpaiyunxiu.wxapi.WXEntryActivity;
import com.elsator.yunpaiyunxiu.wxapi.WXPayEntryActivity;
import com.hyphenate.chat.EMClient;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** The new-version page, the settings centre with log out, and the WeChat callbacks. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
        // Logs out before every test, so a login left by an earlier test cannot change what tab 4
        // shows.
        BaseWebService.logout();
    }

    @After
    public void tearDown() throws Exception {
        AppDriver.dropLateReplies();
    }

    @Test
    public void settingsPagesAndLogOut() {
        MainActivity main = AppDriver.startMain();
        AppDriver.login("13800000001", "123456");
        Activity settings = openSettings(main);
        // Tab 4 shows the member's name and phone on consecutive lines once the login has reached
        // it.
        AppDriver.waitFor("tab 4 to show the member", () -> AppDriver.texts(main).contains("张三\n13800000001"));

        settings.findViewById(R.id.tv_activity_settings_about_us).performClick();
        Activity about = AppDriver.next(settings, ArticalContentActivity.class);
        assertTrue(AppDriver.texts(about).contains("关于我们"));
        assertTrue(AppDriver.texts(about).contains("摄影摄像服务平台"));

        settings.findViewById(R.id.tv_activity_settings_help_center).performClick();
        Activity help = AppDriver.next(settings, WebViewActivity.class);
        assertTrue(AppDriver.texts(help).contains("帮助中心"));
        // The web view's last loaded address is read through its shadow; it must be exactly the
        // help page.
        assertEquals("https://m.service.example/wap/tmpl/person/assistance_ios.html", shadowOf(webView(help)).getLastLoadedUrl());
        settings.findViewById(R.id.tv_activity_settings_frequently_questions).performClick();
        Activity faq = AppDriver.next(settings, WebViewActivity.class);
        assertTrue(AppDriver.texts(faq).contains("常见问题"));
        assertEquals("https://m.service.example/wap/tmpl/person/problem_member_ios.html", shadowOf(webView(faq)).getLastLoadedUrl());

        settings.findViewById(R.id.tv_activity_settings_contact_us).performClick();
        // Contact-us starts the dialer with a tel: URI instead of placing a call.
        Intent dial = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01000000000", dial.getDataString());

        AppDriver.click(settings, R.id.tv_activity_settings_check_update, "当前已经是最新版本！");

        // The app login also signs the chat client in under the member's chat account.
        assertEquals("yunpai1876341", EMClient.getInstance().getCurrentUser());
        // Logging out clears the app login, the chat user and the cached chat user name, and
        // closes settings; each is asserted below.
        settings.findViewById(R.id.tv_activity_settings_logout).performClick();
        assertFalse(BaseWebService.checkLogin());
        assertNull("the chat is logged out", EMClient.getInstance().getCurrentUser());
        assertEquals("", CacheUtils.getString("easeui_user_name"));
        assertTrue(settings.isFinishing());
        TextView name = main.findViewById(R.id.tv_fragment_mine_name);
        // Tab 4 returns to the logged-out label with the phone hidden; the test polls for this
        // state.
        AppDriver.waitFor("tab 4 to show the logged-out state", () -> "登录/注册".equals(name.getText().toString())
                && !main.findViewById(R.id.tv_fragment_mine_phone).isShown());
    }

    @Test
    public void newVersionIsDownloadedAndCheckedBeforeInstalling() throws Exception {
        MainActivity main = AppDriver.startMain();
        Activity settings = openSettings(main);
        // The server's download path here points at a real file, so the download succeeds and the
        // package check runs.
        Activity page = newVersionPage(settings, "/files/YunPaiYunXiu.apk");
        assertTrue(AppDriver.texts(page).contains("最新版本v1.1"));
        assertTrue(AppDriver.texts(page).contains("修复若干问题\n优化订单流程"));

        AppDriver.click(page, R.id.tv_show_new_version_update_now, "安装包校验失败！");
        // The stand-in package is no package of this app: it is deleted and not handed to the installer.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "YunPaiYunXiu/YunPaiYunXiu.apk").exists());
        // Nothing may have been started, so last can be null; the assertion fails only when an
        // ACTION_VIEW intent was started.
        Intent last = shadowOf(page).getNextStartedActivity();
        assertFalse(last != null && Intent.ACTION_VIEW.equals(last.getAction()));
        assertTrue("the page does not stay behind, empty", page.isFinishing());
    }

    @Test
    public void aFailedDownloadClosesTheUpdatePage() throws Exception {
        MainActivity main = AppDriver.startMain();
        // A path the server lacks makes the download fail, and the page must then finish.
        Activity page = newVersionPage(openSettings(main), "/files/no-such-package.apk");
        AppDriver.click(page, R.id.tv_show_new_version_update_now, "下载发生错误！");
        assertTrue("the page does not stay behind, invisible", page.isFinishing());
    }

    @Test
    public void weChatPayResultsBecomeBroadcastsAndTheShareCallbackCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // Parallel arrays: errCode 0, -2 and -1 map to the broadcast actions at the same index.
        // Success sends two actions in that order, while cancel and failure send one each.
        int[] codes = {0, -2, -1};
        String[][] broadcasts = {{"mine_order_list_update_info", "wechatpay_pay_order_success"},
                {"wechatpay_pay_order_cancle"}, {"wechatpay_pay_order_fail"}};
        for (int i = 0; i < codes.length; i++) {
            // Recorded broadcasts are cleared each round, so the comparison sees only this
            // response's actions.
            shadowOf(app).clearBroadcastIntents();
            PayResp resp = new PayResp();
            resp.errCode = codes[i];
            resp.prepayId = "wx_prepay_" + i;
            // The activity is built through full setup from the intent that AppDriver.fromWeChat
            // makes, and it must finish after handling the response.
            Activity pay = Robolectric.buildActivity(WXPayEntryActivity.class, AppDriver.fromWeChat(".wxapi.WXPayEntryActivity", resp)).setup().get();
            assertEquals(Arrays.asList(broadcasts[i]), broadcastActions(app));
            assertTrue(pay.isFinishing());
        }

        SendMessageToWX.Resp share = new SendMessageToWX.Resp();
        // A successful share response; its entry activity must also finish at once.
        share.errCode = BaseResp.ErrCode.ERR_OK;
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, AppDriver.fromWeChat(".wxapi.WXEntryActivity", share)).setup().get();
        assertTrue(entry.isFinishing());
    }

    // ---- helpers ----

    private static Activity openSettings(MainActivity main) {
        // Opens tab 4, taps its settings entry, and expects the started activity to be
        // SettingsActivity.
        main.findViewById(R.id.rb_main_tab_mine).performClick();
        main.findViewById(R.id.tv_fragment_mine_settings).performClick();
        return AppDriver.next(main, SettingsActivity.class);
    }

    /** Raises the server's version for this test and opens the new-version page from the manual check. */
    private Activity newVersionPage(Activity settings, String download) throws Exception {
        // The deep copy is made from the JSON text because version itself is changed in place
        // below.
        JSONObject version = server.db.getJSONObject("version");
        JSONObject saved = new JSONObject(version.toString());
        try {
            // Sets a higher version_code with a name and download path; the check-update click
            // reads this record.
            version.put("version_code", 2).put("version_name", "1.1").put("version_download", download);
            settings.findViewById(R.id.tv_activity_settings_check_update).performClick();
            return AppDriver.next(settings, ShowNewVersionActivity.class);
        } finally {
            // Restored in finally, once the page is open or the open has failed, so later requests
            // see the original record.
            server.db.put("version", saved);
        }
    }

    /**
     * Action names come back in the order the shadow recorded the broadcasts.
     */
    private static List<String> broadcastActions(Application app) {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    /**
     * Breadth-first from the decor view; returns the first WebView found and throws if there is
     * none.
     */
    private static WebView webView(Activity activity) {
        List<View> views = new ArrayList<>();
        views.add(activity.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View view = views.remove(0);
            if (view instanceof WebView) {
                return (WebView) view;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        throw new AssertionError("no web view");
    }
}
