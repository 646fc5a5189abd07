/*
 * Robolectric tests that drive the app through AppDriver against the server from
 * AppDriver.server(). They cover the splash-guide-main start, tab switching, the two-press back
 * exit, each tab's server data, the refused-permission toast and the update check. setUp fetches
 * the server before each test and tearDown calls dropLateReplies after each. Checks that depend on
 * replies poll with waitFor instead of sleeping a fixed time.
 */
package com.elsator.yunpaiyunxiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.elsator.yunpaiyunxiu.activity.GuideActivity;
import com.elsator.yunpaiyunxiu.activity.MainActivity;
import com.elsator.yunpaiyunxiu.activity.ShowNewVersionActivity;
import com.elsator.yunpaiyunxiu.activity.SplashActivity;
import com.elsator.yunpaiyunxiu.utils.CacheUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The start, the main screen, the permission request and the update check. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Read by assertShowsSome to learn which values each tab should show. It is fetched again
     * before each test.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs this after every test, whether it passed or failed.
        AppDriver.dropLateReplies();
    }

    @Test
    public void firstStartShowsTheGuideAndALaterStartGoesStraightToTheMainScreen() {
        Activity splash = AppDriver.start(SplashActivity.class, new Intent());
        // The wait is split into two 1000 ms steps. After the first, nothing has been started yet.
        // After the second (2000 ms in all), the splash has started the guide.
        AppDriver.passTime(1000);
        assertNull("the splash waits", shadowOf(splash).peekNextStartedActivity());
        AppDriver.passTime(1000);
        Activity guide = AppDriver.follow(splash);
        assertTrue(guide instanceof GuideActivity);
        AppDriver.finishGuide(guide);
        assertTrue(AppDriver.follow(guide) instanceof MainActivity);

        // This second start comes after the guide was finished, and it reaches MainActivity
        // directly. A tap on the splash image is enough, with no time passed, and the splash
        // finishes itself.
        Activity again = AppDriver.start(SplashActivity.class, new Intent());
        again.findViewById(R.id.iv_splash_main).performClick();
        assertTrue("a tap skips the wait", AppDriver.follow(again) instanceof MainActivity);
        assertTrue(again.isFinishing());
    }

    @Test
    public void tabsSwitchByTapAndByExtraAndBackTwiceExits() {
        // Written before the activity is built, so its setup already sees the key.
        CacheUtils.putInteger("is_guide_used", 10);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ViewPager pages = main.findViewById(R.id.vp_main_content_main);
        main.findViewById(R.id.rb_main_tab_need).performClick();
        assertEquals(MainActivity.TAB_NEED, pages.getCurrentItem());
        assertTrue(AppDriver.texts(main).contains("视频"));
        // newIntent delivers the extra to the running activity through onNewIntent. That must move
        // the pager and also check the matching radio button.
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("to_main_activity", MainActivity.TAB_MINE));
        assertEquals(MainActivity.TAB_MINE, pages.getCurrentItem());
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.rb_main_tab_mine)).isChecked());

        // The first press only shows the toast and keeps the activity. The second comes straight
        // after with no time passed and finishes it.
        pressBack(main);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void everyTabShowsTheServersData() throws Exception {
        MainActivity main = AppDriver.startMain();
        AppDriver.login("13800000001", "123456");
        // Each number is a minimum count of list entries whose field text appears on the page. The
        // cloud-show tab is checked twice, once for type names and once for shows.
        assertShowsSome(main, R.id.rb_main_tab_main, "home_parts", "title", 2);
        assertShowsSome(main, R.id.rb_main_tab_order, "orders", "service_name", 1);
        assertShowsSome(main, R.id.rb_main_tab_need, "need_services", "service_name", 3);
        assertShowsSome(main, R.id.rb_main_tab_rb_cloud_show, "cloud_types", "show_type_name", 3);
        assertShowsSome(main, R.id.rb_main_tab_rb_cloud_show, "cloud_shows", "show_declaration", 1);
        assertShowsSome(main, R.id.rb_main_tab_mine, "members", "member_mobile", 1);
    }

    /** Taps the tab and waits until its page shows at least the given number of the list's values. */
    private void assertShowsSome(MainActivity main, int tab, String list, String field, int atLeast) {
        main.findViewById(tab).performClick();
        ViewPager pages = main.findViewById(R.id.vp_main_content_main);
        // Polled because the page fills only after the server's reply. Each round rebuilds the
        // text of the current page from scratch.
        AppDriver.waitFor(list + " on the tab", () -> {
            String shown = AppDriver.texts(((android.support.v4.app.FragmentPagerAdapter) pages.getAdapter())
                    .getItem(pages.getCurrentItem()).getView());
            int count = 0;
            for (int i = 0; i < server.list(list).length(); i++) {
                String value = server.list(list).optJSONObject(i).optString(field);
                // Empty values are skipped because contains("") is true for any text and would
                // count blank entries. For example, with atLeast 2 and three titles, two of which
                // are shown, count reaches 2 and the wait ends.
                if (!value.isEmpty() && shown.contains(value)) {
                    count++;
                }
            }
            return count >= atLeast;
        });
    }

    @Test
    public void refusedPermissionsAtMainStartShowTheAppsMessage() {
        // The main screen's start must launch the permission library's AcpActivity. That intent is
        // then started itself so its recorded permission request can be answered.
        Intent ask = findStarted(AppDriver.startMain(), "com.mylhyl.acp.AcpActivity");
        Activity prompt = AppDriver.start(asActivity(ask), ask);
        String[] asked = shadowOf(prompt).getLastRequestedPermission().requestedPermissions;
        // Every permission asked is answered as denied, in one call using the request code
        // Robolectric recorded.
        int[] answers = new int[asked.length];
        java.util.Arrays.fill(answers, PackageManager.PERMISSION_DENIED);
        prompt.onRequestPermissionsResult(shadowOf(prompt).getLastRequestedPermission().requestCode, asked, answers);
        // String.valueOf turns a missing toast into "null", so the check can run before any toast
        // exists.
        AppDriver.waitFor("the refusal message", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("权限拒绝"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(Manifest.permission.CAMERA));
    }

    @Test
    public void aNewerVersionOnTheServerOpensTheNewVersionPage() throws Exception {
        // The next startMain's request sees changes to this object, which is why finally restores
        // it for later tests.
        JSONObject version = server.db.getJSONObject("version");
        MainActivity main = AppDriver.startMain();
        AppDriver.passTime(500);
        // the screen's version request is finished once its reply has been handled
        java.lang.reflect.Field check = MainActivity.class.getDeclaredField("pageJsonRequest");
        check.setAccessible(true);
        com.yanzhenjie.nohttp.rest.Request<?> request = (com.yanzhenjie.nohttp.rest.Request<?>) check.get(main);
        AppDriver.waitFor("the version reply", request::isFinished);
        // findStarted consumes the started intents it passes over, so this check also empties both
        // queues before the second start.
        assertNull("the same version opens nothing", findStarted(main, ShowNewVersionActivity.class.getName()));
        int current = version.getInt("version_code");
        // For example, a version_code of 3 becomes 4, one above the value that opened nothing, and
        // the fresh main screen must then start ShowNewVersionActivity.
        version.put("version_code", current + 1);
        try {
            MainActivity again = AppDriver.startMain();
            AppDriver.waitFor("the update page", () -> findStarted(again, ShowNewVersionActivity.class.getName()) != null);
        } finally {
            version.put("version_code", current);
        }
    }

    private static void pressBack(Activity activity) {
        // Both down and up are dispatched, as a real press delivers them, so code reacting to
        // either event sees it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The intent of the given screen among those started so far from the activity or the app, or null. */
    private static Intent findStarted(Activity from, String className) {
        // Drains both queues one intent at a time, the application's first. Every intent taken
        // before a match is consumed and will not be seen by a later call.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                || (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent().getClassName().equals(className)) {
                return next;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> asActivity(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A missing class fails the test as an assertion error, so callers need not declare a
            // checked exception.
            throw new AssertionError(e);
        }
    }
}
