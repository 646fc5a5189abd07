package com.elsator.yunpaiyunxiu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.widget.EditText;

import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.activity.MainActivity;
import com.elsator.yunpaiyunxiu.activity.SplashActivity;
import com.elsator.yunpaiyunxiu.utils.CacheUtils;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Test helper: drives the app's screens as a user would, against the stand-in server. */
public class AppDriver {

    /**
     * Starts the stand-in server (once per process) and points the app at it. Each test gets a new
     * application, so the app's static state of an earlier test (cached preferences, login key) goes.
     */
    public static StubServer server() throws Exception {
        java.lang.reflect.Field preferences = CacheUtils.class.getDeclaredField("sp");
        preferences.setAccessible(true);
        preferences.set(null, null);
        com.elsator.yunpaiyunxiu.common.webservice.BaseWebService.logout();
        dropLateReplies();
        StubServer server = StubServer.get();
        System.setProperty("server_uri", server.baseUrl());
        System.setProperty("upload_uri", server.baseUrl());
        System.setProperty("file_uri", server.baseUrl() + "/files/");
        return server;
    }

    /**
     * Replies to requests still on their way are dropped, not handed to the next test's screens: called
     * after each test, before its looper is reset, and again at the start of the next.
     */
    public static void dropLateReplies() throws Exception {
        java.lang.reflect.Field queue = com.elsator.yunpaiyunxiu.common.webservice.BaseWebService.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        if (queue.get(null) != null) {
            java.lang.reflect.Field delivery = queue.get(null).getClass().getDeclaredField("mainHandler");
            delivery.setAccessible(true);
            delivery.set(queue.get(null), new android.os.Handler(Looper.getMainLooper()) {
                @Override
                public boolean sendMessageAtTime(android.os.Message message, long uptimeMillis) {
                    return false;
                }
            });
            java.lang.reflect.Field threads = queue.get(null).getClass().getDeclaredField("executor");
            threads.setAccessible(true);
            ((java.util.concurrent.ExecutorService) threads.get(queue.get(null))).shutdown();
            queue.set(null, com.yanzhenjie.nohttp.NoHttp.newRequestQueue(3));
        }
    }

    /** The stand-in server's endpoints by path, for a test to make one fail for a while. */
    @SuppressWarnings("unchecked")
    public static java.util.Map<String, StubServer.Route> routes(StubServer server) throws Exception {
        java.lang.reflect.Field field = StubServer.class.getDeclaredField("routes");
        field.setAccessible(true);
        return (java.util.Map<String, StubServer.Route>) field.get(server);
    }

    /** Starts the app from its splash screen, as a returning user (guide seen), up to the main screen. */
    public static MainActivity startMain() {
        CacheUtils.putInteger("is_guide_used", 10);
        Activity splash = start(SplashActivity.class, new Intent());
        passTime(2000);
        MainActivity main = (MainActivity) follow(splash);
        waitFor("the main screen's first requests", () -> true);
        return main;
    }

    /** Logs in through the login screen with a phone number and password, as a user does. */
    public static void login(String phone, String password) {
        LoginActivity login = start(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.edt_activity_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_activity_login_password)).setText(password);
        login.findViewById(R.id.tv_activity_login_login).performClick();
        waitFor("the login to finish", login::isFinishing);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen that the given one started last, as the system would. */
    public static Activity follow(Activity from) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started from " + from.getClass().getSimpleName(), next);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, network replies included, until the condition holds (10 s at most). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for the given real time, so network replies that arrive meanwhile are handled. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            passTime(50);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets delayed messages of the main looper run. */
    public static void passTime(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Taps a view and waits for the message the app shows. */
    public static void click(Activity activity, int id, String message) {
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        try {
            AppDriver.waitFor("the message " + message, () -> message.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; the app showed: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Waits for the screen the app opens after a reply, and opens it. */
    public static Activity next(Activity from, Class<? extends Activity> type) {
        AppDriver.waitFor("the screen " + type.getSimpleName(), () -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName());
        });
        return AppDriver.follow(from);
    }

    /** Pages through the guide to its last page and taps its button, as a first-time user does. */
    public static void finishGuide(Activity guide) {
        android.support.v4.view.ViewPager pager = guide.findViewById(R.id.vp_activity_guide_viewpager);
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.iv_guide_viewpager_main_button);
            if (button.getVisibility() == View.VISIBLE) {
                button.performClick();
                return;
            }
        }
        fail("the guide shows no enter button");
    }

    /** The texts a user sees on the screen, one per line. */
    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts a user sees in a part of a screen, one per line. */
    public static String texts(View part) {
        StringBuilder out = new StringBuilder();
        collect(part, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The intent WeChat sends back to the app, built with the SDK's own channel. */
    public static Intent fromWeChat(String entry, BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + entry;
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        return shadowOf(app).getNextStartedActivity();
    }
}
