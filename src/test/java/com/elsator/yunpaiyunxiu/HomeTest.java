/*
 * Robolectric tests that drive the app's home tab, sample detail screens, package screens,
 * full-screen play and the works-appreciation screens against a StubServer obtained from
 * AppDriver. A test starts the main screen and waits for the home sections to arrive. It taps
 * items by their visible text and follows each started intent into the next screen, asserting on
 * texts, intent extras, the cache and the shadowed video views. Connectivity is switched with
 * setOnline. One test adds a home section to the server's data under a lock and removes it again
 * in a finally block. After every test, tearDown calls AppDriver.dropLateReplies.
 */
package com.elsator.yunpaiyunxiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.elsator.yunpaiyunxiu.activity.MainActivity;
import com.elsator.yunpaiyunxiu.activity.SplashActivity;
import com.elsator.yunpaiyunxiu.activity.WebViewModule.ArticalContentActivity;
import com.elsator.yunpaiyunxiu.activity.WebViewModule.WebViewActivity;
import com.elsator.yunpaiyunxiu.bean.download.WebDataContentItemBean;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.MainFragmentPictureDetailActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.MainFragmentVideoDetailActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.NeedMenuProductPictureDetailActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.NeedMenuProductVideoDetailActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.NeedMenuTimePictureDetailActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.NeedMenuTimeVideoDetailActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.VideoPlayActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.WorksAppreciation.WorksAppreciationMainActivty;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.WorksAppreciation.WorksAppreciationMoreActivty;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.WorksAppreciation.WorksAppreciationPictureDetailActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.WorksAppreciation.WorksAppreciationVideoDetailActivity;
import com.elsator.yunpaiyunxiu.utils.CacheUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The home tab, sample details and "我要拍", full-screen play, works appreciation. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Set before each test from AppDriver; tests build expected URLs from its baseUrl and read or
     * change its data through list and db.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Obtained anew in every setUp, so a test never relies on a field left from an earlier
        // test.
        server = AppDriver.server();
        // Permissions already given: the main screen asks for none, so the screens a test opens come next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs @After methods whether the test passed or failed, so this call follows every
        // test.
        AppDriver.dropLateReplies();
    }

    /**
     * Covers the online home page, its cache entry, the banner and menu targets, an offline start,
     * sample screens while offline, and a reload once the connection returns.
     */
    @Test
    public void homeTabShowsBannerAndSectionsAndKeepsThemForOfflineStarts() throws Exception {
        MainActivity main = AppDriver.startMain();
        // The sections appear only after the page has loaded, so the test polls for one title
        // before it checks the rest.
        AppDriver.waitFor("the home sections", () -> AppDriver.texts(main).contains("视频样片"));
        // Each title is searched depth-first inside the home parts container only, through find
        // and home.
        for (String shown : new String[] {"作品欣赏", "视频作品", "拍摄指南", "图片样片", "棚拍写真样片", "白底商品图样片", "企业宣传片样片", "品牌故事短片"}) {
            assertTrue(shown, find(home(main), shown) != null);
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_fragment_main_banner).getVisibility());
        assertEquals("two banners and their two mirror pages", 4,
                ((ViewPager) main.findViewById(R.id.vp_fragment_main_banner)).getAdapter().getCount());
        // The loaded page data must have been written to the cache under this key during the
        // online start.
        assertTrue(CacheUtils.getString("main_fraggment_data").contains("产品展示视频样片"));

        // The banners open their samples; the menu opens a web page and an article.
        ViewPager banner = main.findViewById(R.id.vp_fragment_main_banner);
        // A sorted set makes the result independent of child order and merges duplicates. Four
        // banner pages that open only two distinct samples give two entries.
        java.util.Set<String> opened = new java.util.TreeSet<>();
        // Only the pages the ViewPager has created are children, and pages without a click
        // listener are skipped.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).hasOnClickListeners()) {
                banner.getChildAt(i).performClick();
                Intent next = shadowOf(main).getNextStartedActivity();
                // The regex strips everything up to the last dot. A start of
                // ...SecondInterface.MainFragmentPictureDetailActivity with SAMPLE_ID 1 becomes
                // "MainFragmentPictureDetailActivity 1"; a missing extra gives -1.
                opened.add(next.getComponent().getClassName().replaceAll(".*\\.", "") + " " + next.getIntExtra("SAMPLE_ID", -1));
            }
        }
        // TreeSet.toString lists entries in string order, which is why Picture comes before Video
        // here.
        assertEquals("[MainFragmentPictureDetailActivity 1, MainFragmentVideoDetailActivity 3]", opened.toString());
        Activity guide = openFromHome(main, "拍摄指南");
        assertTrue(guide instanceof WebViewActivity);
        WebDataContentItemBean page = guide.getIntent().getParcelableExtra("webview_data_content");
        assertEquals(server.baseUrl() + "/files/home_guide.html", page.str_url);
        // waitForScreen is used here instead of openFromHome: it first polls until the article
        // start is queued and only then follows it.
        tap(main, "关于我们");
        Activity article = waitForScreen(main);
        assertTrue(article instanceof ArticalContentActivity);
        assertTrue(AppDriver.texts(article).contains("云拍云秀是一个摄影摄像服务平台"));

        // setOnline(false) leaves no active network, which the splash and main screens report with
        // the toast checked below.
        setOnline(false);
        Activity splash = AppDriver.start(SplashActivity.class, new Intent());
        assertEquals("网络未连接，请核对后重试", ShadowToast.getTextOfLatestToast());
        // The splash toast is cleared so that the next assertion can only pass on a toast raised
        // after the tap.
        ShadowToast.reset();
        splash.findViewById(R.id.iv_splash_main).performClick();
        // The main screen is expected to show its sections even with the connection reported as
        // down.
        MainActivity offline = (MainActivity) AppDriver.follow(splash);
        assertTrue(find(home(offline), "品牌故事短片") != null);
        assertEquals("网络未连接，请核对后重试", ShadowToast.getTextOfLatestToast());

        // Offline, a sample screen says so and keeps its buttons off.
        for (String sample : new String[] {"棚拍写真样片", "企业宣传片样片"}) {
            // Reset for each sample so that each toast check belongs to the detail screen just
            // opened.
            ShadowToast.reset();
            Activity detail = openFromHome(offline, sample);
            assertEquals("网络未连接，请核对后重试", ShadowToast.getTextOfLatestToast());
            // Picture and video detail screens use different ids for the ordering button, so the
            // id is picked by the screen's class.
            int need = detail instanceof MainFragmentPictureDetailActivity ? R.id.tv_picture_detail_need : R.id.tv_video_detail_need;
            assertTrue(!detail.findViewById(need).isClickable());
        }

        // Back online, the page reloads from the server: a section added meanwhile shows, the banner stays.
        JSONArray parts = server.list("home_parts");
        // The change is made while holding server.db's monitor, so it cannot interleave with other
        // code that synchronizes on that object.
        synchronized (server.db) {
            parts.put(new JSONObject().put("special_id", 3).put("item_type", "adv_list").put("title", "新品样片")
                    .put("item", new JSONArray().put(new JSONObject().put("type", "samplepic").put("title", "新品写真样片").put("datas", "1"))));
        }
        try {
            setOnline(true);
            // Changing the shadow's network info notifies nobody, so the connectivity broadcast is
            // sent explicitly to trigger the reload.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            AppDriver.waitFor("the reloaded home page", () -> find(home(offline), "新品写真样片") != null);
            // The reload must keep the four banner pages, not only add the new section.
            assertEquals(4, ((ViewPager) offline.findViewById(R.id.vp_fragment_main_banner)).getAdapter().getCount());
        } finally {
            // The finally block removes the appended section even when an assertion fails, so
            // later tests see the original home data.
            synchronized (server.db) {
                parts.remove(parts.length() - 1);
            }
        }
    }

    /**
     * Opens two picture samples: the first with no area cached, which goes through the area
     * picker; the second with the area already stored.
     */
    @Test
    public void pictureSamplesShowTheirPicturesAndOpenTheirPackage() {
        MainActivity main = AppDriver.startMain();
        Activity detail = openFromHome(main, "棚拍写真样片");
        assertTrue(detail instanceof MainFragmentPictureDetailActivity);
        AppDriver.waitFor("the sample", () -> AppDriver.texts(detail).contains("样片欣赏"));
        assertEquals("棚拍写真样片", text(detail, R.id.tv_picture_detail_picture_title));
        // The first sample's list holds three picture rows.
        assertEquals(3, ((ListView) detail.findViewById(R.id.lv_picture_detail)).getAdapter().getCount());

        // No area chosen yet: the picker comes first, and it insists on a province.
        detail.findViewById(R.id.tv_picture_detail_need).performClick();
        AlertDialog picker = waitForPicker();
        // Confirming before turning any wheel leaves the province unchosen, which yields the
        // province message instead of a package start.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor("the province message", () -> "请选择省份".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.tv_picture_detail_need).performClick();
        pickFirstCity(waitForPicker());
        // The chosen area is stored in the cache in the same form that the package intent carries
        // as address_code.
        assertEquals("11_1101_0", CacheUtils.getString("address_cache"));
        // waitForStart only peeks, so the intent stays queued for the AppDriver.follow inside
        // showsPackage.
        Intent pack = waitForStart(detail);
        assertEquals(NeedMenuTimePictureDetailActivity.class.getName(), pack.getComponent().getClassName());
        assertEquals("11_1101_0", pack.getStringExtra("address_code"));
        assertEquals(2, pack.getIntExtra("package_video_id", -1));
        showsPackage(detail, "时光棚拍套餐");

        Activity second = openFromHome(main, "白底商品图样片");
        AppDriver.waitFor("the second sample", () -> "白底商品图样片".equals(text(second, R.id.tv_picture_detail_picture_title)));
        assertEquals(2, ((ListView) second.findViewById(R.id.lv_picture_detail)).getAdapter().getCount());
        // The area is already cached, so this sample's second button starts its package directly,
        // with no picker.
        second.findViewById(R.id.iv_picture_detail_attestation_flow).performClick();
        pack = waitForStart(second);
        assertEquals(NeedMenuProductPictureDetailActivity.class.getName(), pack.getComponent().getClassName());
        assertEquals(4, pack.getIntExtra("package_video_id", -1));
        showsPackage(second, "白底商品图套餐");
    }

    @Test
    public void videoSamplesPlayAndOpenTheirPackage() {
        // A cached area lets the ordering button skip the picker, and each package intent must
        // carry this value.
        CacheUtils.putString("address_cache", "32_3201_0");
        MainActivity main = AppDriver.startMain();
        // Each row lists the sample title, the expected package screen class, the package id, the
        // package title and the video path under the server's base URL.
        String[][] samples = {{"企业宣传片样片", NeedMenuTimeVideoDetailActivity.class.getName(), "1", "时光宣传片套餐", "/files/home_sample_3.mp4"},
                {"产品展示视频样片", NeedMenuProductVideoDetailActivity.class.getName(), "3", "产品展示视频套餐", "/files/home_sample_4.mp4"}};
        for (String[] sample : samples) {
            Activity detail = openFromHome(main, sample[0]);
            assertTrue(detail instanceof MainFragmentVideoDetailActivity);
            AppDriver.waitFor("the sample", () -> sample[0].equals(text(detail, R.id.tv_video_detail_video_title)));
            // Tapping start must hand the sample's URL to the VideoView and hide the cover image.
            detail.findViewById(R.id.iv_video_player_startplay).performClick();
            VideoView video = videoView(detail, R.id.sp_video_player_player);
            assertTrue(shadowOf(video).getVideoURIString().equals(server.baseUrl() + sample[4]));
            assertEquals(View.GONE, detail.findViewById(R.id.iv_video_player_cover_image).getVisibility());
            // Robolectric's VideoView does not play, so the app's completion listener is called
            // directly, with no MediaPlayer.
            shadowOf(video).getOnCompletionListener().onCompletion(null);
            assertEquals("视频播放完了", ShadowToast.getTextOfLatestToast());
            // After completion the start button is visible again, so the sample can be replayed.
            assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_video_player_startplay).getVisibility());

            detail.findViewById(R.id.tv_video_detail_need).performClick();
            Intent pack = waitForStart(detail);
            assertEquals(sample[1], pack.getComponent().getClassName());
            assertEquals("32_3201_0", pack.getStringExtra("address_code"));
            assertEquals(Integer.parseInt(sample[2]), pack.getIntExtra("package_video_id", -1));
            showsPackage(detail, sample[3]);
        }
    }

    /**
     * Opens a home video in the full-screen player, then starts the same player with an empty
     * intent.
     */
    @Test
    public void homeVideoPlaysFullScreenAndAMissingVideoIsReported() {
        MainActivity main = AppDriver.startMain();
        Activity play = openFromHome(main, "品牌故事短片");
        assertTrue(play instanceof VideoPlayActivity);
        assertTrue(AppDriver.texts(play).contains("品牌故事短片"));
        VideoView video = videoView(play, R.id.sp_video_play_player);
        assertTrue(shadowOf(video).getVideoURIString().startsWith(server.baseUrl()));
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/files/home_brand_story.mp4"));
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals("视频播放完了", ShadowToast.getTextOfLatestToast());

        // With no extras the player has nothing to play, so it shows an error toast and finishes
        // at once.
        Activity nothing = AppDriver.start(VideoPlayActivity.class, new Intent());
        assertEquals("视频播放出现错误", ShadowToast.getTextOfLatestToast());
        assertTrue(nothing.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h3000dp") // a screen tall enough for every row of the works lists
    public void worksAppreciationGridMoreAndDetailsLeadToTheNeedTab() {
        MainActivity main = AppDriver.startMain();
        Activity pictures = openFromHome(main, "图片作品");
        AppDriver.waitFor("the picture works", () -> AppDriver.texts(pictures).contains("产品摄影"));
        assertTrue(AppDriver.texts(pictures).contains("韩式婚纱照"));

        Activity grid = openFromHome(main, "视频作品");
        assertTrue(grid instanceof WorksAppreciationMainActivty);
        AppDriver.waitFor("the video works", () -> AppDriver.texts(grid).contains("企业宣传"));
        String texts = AppDriver.texts(grid);
        for (String shown : new String[] {"作品欣赏", "婚礼纪实", "婚礼花絮", "雪山婚礼", "游轮婚礼", "古堡婚礼", "工厂宣传片", "科技公司宣传片"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        // "森系婚礼" belongs to a section that has more than four works, and only four per section
        // appear on the grid.
        assertTrue("four works a section", !texts.contains("森系婚礼"));
        View secondRow = ((ListView) grid.findViewById(R.id.lv_activity_works_appreciation_list_main)).getChildAt(1);
        // The second section has fewer than four works, so its third slot is hidden.
        assertEquals(View.GONE, secondRow.findViewById(R.id.ll_works_appreciation_quatra_item_3_layout).getVisibility());

        View firstRow = ((ListView) grid.findViewById(R.id.lv_activity_works_appreciation_list_main)).getChildAt(0);
        firstRow.findViewById(R.id.tv_works_appreciation_quatra_item_top_getmore).performClick();
        Activity more = AppDriver.follow(grid);
        assertTrue(more instanceof WorksAppreciationMoreActivty);
        ListView list = more.findViewById(R.id.plv_works_appreciation_more_main);
        AppDriver.waitFor("the first page", () -> AppDriver.texts(more).contains("婚礼花絮"));
        assertEquals("婚礼纪实", ((TextView) more.findViewById(R.id.tv_base_topbar_title)).getText().toString());
        assertEquals("a header and five rows of nine works", 6, list.getAdapter().getCount() - 2);
        // The footer is a private field of the pull-list class, read by reflection; clicking it
        // asks for the next page.
        View footer = ReflectionHelpers.getField(list, "footerContent");
        footer.performClick();
        // The second page adds one row, raising the count, less two, from 6 to 7.
        AppDriver.waitFor("the second page", () -> list.getAdapter().getCount() - 2 == 7);
        footer.performClick();
        // The third page is empty, so the test waits for the list's loading flag to drop and then
        // expects the count unchanged.
        AppDriver.waitFor("the empty third page", () -> !(Boolean) ReflectionHelpers.getField(list, "isGettingMore"));
        assertEquals(7, list.getAdapter().getCount() - 2);

        // firstRow was taken from the grid before the more screen opened; the grid is still alive,
        // so its tiles can still be tapped.
        firstRow.findViewById(R.id.iv_works_appreciation_quatra_item_1_image).performClick();
        Activity picture = AppDriver.follow(grid);
        assertTrue(picture instanceof WorksAppreciationPictureDetailActivity);
        AppDriver.waitFor("the picture work", () -> "婚礼花絮".equals(text(picture, R.id.tv_picture_detail_picture_title)));
        assertEquals(2, ((ListView) picture.findViewById(R.id.lv_picture_detail)).getAdapter().getCount());
        backToNeedTab(main, picture, R.id.tv_picture_detail_need);

        firstRow.findViewById(R.id.iv_works_appreciation_quatra_item_2_image).performClick();
        Activity video = AppDriver.follow(grid);
        assertTrue(video instanceof WorksAppreciationVideoDetailActivity);
        AppDriver.waitFor("the video work", () -> "雪山婚礼".equals(text(video, R.id.tv_video_detail_video_title)));
        video.findViewById(R.id.iv_video_player_startplay).performClick();
        assertTrue(shadowOf(videoView(video, R.id.sp_video_player_player)).getVideoURIString().endsWith("/files/home_work_110.mp4"));
        // The home tab is selected first, so the assertions in backToNeedTab prove that the intent
        // switched the tab, not that it was already showing.
        main.findViewById(R.id.rb_main_tab_main).performClick();
        backToNeedTab(main, video, R.id.iv_video_detail_attestation_flow);
    }

    /**
     * Both works screens are started with empty intents and must give up with an error toast.
     */
    @Test
    public void worksScreensWithoutAServiceSaySoAndClose() {
        for (Class<? extends Activity> screen : java.util.Arrays.asList(WorksAppreciationMainActivty.class, WorksAppreciationMoreActivty.class)) {
            Activity works = AppDriver.start(screen, new Intent());
            // Wall-clock time bounds the wait, so any reply that might still arrive gets half a
            // second before the assertions.
            long until = System.currentTimeMillis() + 500;
            AppDriver.waitFor("a reply that might come", () -> System.currentTimeMillis() > until);
            assertEquals("数据传输错误", ShadowToast.getTextOfLatestToast());
            assertTrue(works.isFinishing());
        }
    }

    /** Taps the button, then lets the system hand the started intent to the running (singleTask) main screen. */
    private static void backToNeedTab(MainActivity main, Activity detail, int button) {
        // The detail screen's button must start MainActivity, and the intent is handed to the
        // running main screen instead of creating a new one.
        detail.findViewById(button).performClick();
        Intent back = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, back);
        // The main pager must now sit on the need tab, with its tab button checked.
        assertEquals(MainActivity.TAB_NEED, ((ViewPager) main.findViewById(R.id.vp_main_content_main)).getCurrentItem());
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.rb_main_tab_need)).isChecked());
    }

    /** Opens the package screen the sample started; it loads the package from the need area's data. */
    private static void showsPackage(Activity sample, String name) {
        // follow consumes the start that the sample screen queued.
        Activity pack = AppDriver.follow(sample);
        AppDriver.waitFor(name, () -> AppDriver.texts(pack).contains(name));
    }

    private static View home(MainActivity main) {
        // Restricting text searches to this container keeps matches from landing on other parts of
        // the main screen.
        return main.findViewById(R.id.ll_fragment_main_parts);
    }

    /** Waits for the home page, taps the home item with this title and opens the screen it starts. */
    private static Activity openFromHome(MainActivity main, String title) {
        tap(main, title);
        return AppDriver.follow(main);
    }

    private static void tap(MainActivity main, String title) {
        // Waits until the item exists, because home content loads asynchronously.
        AppDriver.waitFor("the home item " + title, () -> find(home(main), title) != null);
        View item = find(home(main), title);
        // The matched TextView usually has no listener itself, so the walk climbs until an
        // ancestor does, for example the item layout around a title.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
    }

    private static Activity waitForScreen(Activity from) {
        // Polls until a start is queued before following it, for starts that happen after the tap
        // returns.
        waitForStart(from);
        return AppDriver.follow(from);
    }

    private static TextView find(View view, String text) {
        // contentEquals compares characters, so a styled or non-String CharSequence still matches
        // plain text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // Depth-first, pre-order: the first matching TextView in child order wins, and null means
        // no match anywhere below.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static VideoView videoView(Activity activity, int player) {
        // The player id names a container whose first child is the actual VideoView.
        return (VideoView) ((ViewGroup) activity.findViewById(player)).getChildAt(0);
    }

    private static Intent waitForStart(Activity from) {
        // A one-element array lets the lambda hand the peeked intent out; peeking leaves it queued
        // for a later follow.
        Intent[] started = new Intent[1];
        AppDriver.waitFor("the next screen", () -> (started[0] = shadowOf(from).peekNextStartedActivity()) != null);
        return started[0];
    }

    private static AlertDialog waitForPicker() {
        // The latest-dialog record is cleared so the wait can succeed only on a dialog shown after
        // this call.
        ShadowDialog.reset();
        AppDriver.waitFor("the area picker", () -> ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Chooses the first province and its first city in the area picker, as a user turns its wheels. */
    private static void pickFirstCity(AlertDialog picker) {
        // The wheels' parent is the first group whose first child is a NumberPicker; its children
        // 0 and 1 are the province and city wheels.
        ViewGroup wheels = (ViewGroup) find(picker.getWindow().getDecorView(), NumberPicker.class);
        for (int i = 0; i < 2; i++) {
            NumberPicker wheel = (NumberPicker) wheels.getChildAt(i);
            // NumberPicker.setValue does not notify the change listener, so the listener is
            // fetched by reflection and called with old value 0 and new value 1.
            wheel.setValue(1);
            NumberPicker.OnValueChangeListener listener = ReflectionHelpers.getField(wheel, "mOnValueChangeListener");
            listener.onValueChange(wheel, 0, 1);
        }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the dialog to close so that the cache write and the package start can follow.
        AppDriver.waitFor("the picker to close", () -> !picker.isShowing());
    }

    private static ViewGroup find(View view, Class<?> childType) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Only the first child is checked, so the result is the group that starts with a child
            // of the given type, found in pre-order.
            if (group.getChildCount() > 0 && childType.isInstance(group.getChildAt(0))) {
                return group;
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewGroup found = find(group.getChildAt(i), childType);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A null active network means offline; online installs a connected Wi-Fi network. No broadcast
     * is sent here, so callers send one themselves when the app must react.
     */
    static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
