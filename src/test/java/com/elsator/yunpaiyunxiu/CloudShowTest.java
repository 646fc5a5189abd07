/*
 * Robolectric tests drive the app's cloud show screens through AppDriver against a StubServer,
 * then check both what the screens show and what the server's JSON lists hold afterwards. The
 * server field is set before every test and is read by the instance helpers that count, find or
 * rank rows of those lists. Most tests start MainActivity, log in when needed, and wait on
 * conditions with AppDriver.waitFor while queued work runs. Static helpers read view trees as
 * newline-joined visible text, scroll list rows into view, and feed results back to the upload
 * screen through the activity shadow instead of running the picker or type pop-up.
 */
package com.elsator.yunpaiyunxiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.activity.MainActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.CloudShow.CloudShowDetailActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.CloudShow.MineCloudShowActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.CloudShow.MineUploadCloudShowActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.CloudShow.OtherMemberCloudShowActivity;
import com.elsator.yunpaiyunxiu.fragment.CloudShowFragment;
import com.foamtrace.photopicker.PhotoPickerActivity;
import com.foamtrace.photopicker.PhotoPreviewActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.StubServer;

/** The cloud show feed, its posts, members' pages and publishing. */
@RunWith(RobolectricTestRunner.class)
public class CloudShowTest {

    /**
     * Its lists (cloud_shows, cloud_comments, cloud_likes) are both seeded and read back by tests,
     * so expected numbers follow the server's data rather than fixed values.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
    }

    @After
    public void tearDown() throws Exception {
        AppDriver.dropLateReplies();
    }

    @Test
    public void feedShowsEachTypeInItsTabPagesOnAndKeepsTheFirstPage() throws Exception {
        MainActivity main = AppDriver.startMain();
        CloudShowFragment tab = cloudTab(main);
        // Waits until the selected page, the first type, shows at least 9 data rows.
        ListView portraits = feed(tab, 9);
        // texts joins visible tab labels in tree order, so this check also fixes the order of the
        // first three type tabs.
        assertTrue(texts(tab.getView()).contains("人像\n风景\n婚礼"));
        assertTrue(texts(portraits).contains("新年全家福"));
        // Tapping the footer loads the next page; the feed then holds 11 rows, 9 from the first
        // page and 2 more.
        getMore(portraits);
        AppDriver.waitFor("the second page", () -> rows(portraits) == 11);
        clickText(tab.getView().findViewById(R.id.tpi_cloud_show_list_main), "风景");
        // The second type's page must start with the declaration of the server's type-2 show that
        // has the highest show_id.
        assertTrue(texts(row(feed(tab, 2), 0)).contains(newest("show_type_id", 2).getString("show_declaration")));

        // Next start, the server fails the feed: the tab shows what it kept.
        java.util.Map<String, StubServer.Route> routes = AppDriver.routes(server);
        // put returns the route it replaces; the finally block puts it back so later tests get a
        // working feed even if an assertion here fails.
        StubServer.Route index = routes.put("/android/cloud_show/index.html", call -> StubServer.error("服务器繁忙"));
        try {
            // A fresh MainActivity still reaches 9 rows while the server answers with an error,
            // and the toast carries that error's message.
            ListView cached = feed(cloudTab(AppDriver.startMain()), 9);
            AppDriver.waitFor("the failure message", () -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(texts(row(cached, 0)).contains("新年全家福"));
        } finally {
            routes.put("/android/cloud_show/index.html", index);
        }
    }

    @Test
    public void tappingAPictureShowsThePostsPicturesFullScreen() {
        MainActivity main = AppDriver.startMain();
        View row = row(feed(cloudTab(main), 9), 0);
        // The second picture of the first post opens the preview at that picture, so the counter
        // reads 2/3 for a post with three pictures.
        row.findViewById(R.id.iv_fragment_cloud_show_pic_item_2).performClick();
        Activity preview = AppDriver.follow(main);
        assertTrue(preview instanceof PhotoPreviewActivity);
        assertTrue(AppDriver.texts(preview).contains("2/3"));
        // Opened from the feed, the preview shows no 删除 (delete) text.
        assertFalse(AppDriver.texts(preview).contains("删除"));
    }

    @Test
    public void likeAndUnlikeAPostNeedsALogin() throws Exception {
        MainActivity main = AppDriver.startMain();
        CloudShowFragment tab = cloudTab(main);
        CheckBox like = row(feed(tab, 9), 0).findViewById(R.id.cb_fragment_cloud_show_praise_count);
        // Without a login the tap leaves the box unchecked and starts LoginActivity instead of
        // sending a like.
        like.performClick();
        assertFalse(like.isChecked());
        assertEquals(LoginActivity.class.getName(), started(main));

        login();
        // After login the feed reloads as member 1 sees it, where the first post (show 11) is
        // already liked.
        AppDriver.waitFor("the feed as member 1 sees it", () -> row(feed(tab, 9), 0).<CheckBox>findViewById(R.id.cb_fragment_cloud_show_praise_count).isChecked());
        CheckBox liked = row(feed(tab, 9), 0).findViewById(R.id.cb_fragment_cloud_show_praise_count);
        liked.performClick();
        // Unliking brings the count from 2 to 1 and removes the (show 11, member 1) row from
        // cloud_likes.
        AppDriver.waitFor("the like to go", () -> !liked.isChecked() && liked.getText().toString().equals("1"));
        assertFalse(likedBy(11, 1));
        liked.performClick();
        AppDriver.waitFor("the like to come back", () -> liked.isChecked() && liked.getText().toString().equals("2"));
        assertTrue(likedBy(11, 1));
    }

    @Test
    public void detailShowsThePostAndPagesItsComments() throws Exception {
        MainActivity main = AppDriver.startMain();
        // Row 1 is show 10, the post whose comments are counted below.
        row(feed(cloudTab(main), 9), 1).findViewById(R.id.rl_fragment_cloud_show_top_root).performClick();
        CloudShowDetailActivity detail = (CloudShowDetailActivity) AppDriver.follow(main);
        int total = count("cloud_comments", "show_id", 10);
        AppDriver.waitFor("the post", () -> AppDriver.texts(detail).contains("共有" + total + "条评论"));
        assertTrue(AppDriver.texts(detail).contains("儿童成长记录"));
        ListView comments = detail.findViewById(R.id.lv_cloud_show_detail_comment_list);
        // Only the first page of 9 comments arrives at first; scrolling to the end loads the rest
        // until the list holds every comment of show 10.
        assertEquals(9, comments.getAdapter().getCount());
        loadMoreComments(detail, 9);
        assertEquals(total, comments.getAdapter().getCount());

        // An Intent without the post id makes the screen show its parameter error toast and
        // finish.
        Activity broken = AppDriver.start(CloudShowDetailActivity.class, new Intent());
        assertTrue(ShadowToast.showedToast("参数传递错误"));
        assertTrue(broken.isFinishing());
    }

    @Test
    public void commentReplyAndDeleteOwnComment() throws Exception {
        MainActivity main = AppDriver.startMain();
        login();
        // Row 2 of the feed is show 9, whose comment count is checked at the end.
        CloudShowDetailActivity detail = openDetail(main, 2);
        EditText input = detail.findViewById(R.id.edt_cloud_show_detail_chat_send_content);
        View send = detail.findViewById(R.id.tv_cloud_show_detail_chat_send_button);
        // Sending with an empty input only shows a toast.
        send.performClick();
        assertEquals("请输入评论的内容", ShadowToast.getTextOfLatestToast());

        // Tapping the comment count sets a plain comment prompt as the hint, not a reply.
        detail.findViewById(R.id.tv_fragment_cloud_show_comment_count).performClick();
        assertEquals("请输入评论内容", input.getHint().toString());
        input.setText("第一次来看看");
        send.performClick();
        ListView comments = detail.findViewById(R.id.lv_cloud_show_detail_comment_list);
        // A new comment is listed first, starting with member 1's name.
        AppDriver.waitFor("the new comment", () -> texts(comments).startsWith("张三\n"));
        assertTrue(texts(comments).contains("第一次来看看"));
        assertEquals("", input.getText().toString());

        int reply = indexOfText(comments, "谢谢夸奖");
        // Tapping another member's comment turns the next send into a reply, shown in the hint.
        comments.performItemClick(comments.getChildAt(reply), reply, reply);
        assertEquals("回复：李四", input.getHint().toString());
        input.setText("不客气");
        send.performClick();
        AppDriver.waitFor("the reply", () -> texts(comments).contains("回复  李四:  不客气"));
        // The server keeps the reply with comment_service_id 2.
        assertEquals(2, server.find("cloud_comments", "comment_content", "不客气").getInt("comment_service_id"));

        View own = comments.getChildAt(indexOfText(comments, "第一次来看看"));
        // The delete link is hidden on others' comments and shown only on member 1's own.
        assertEquals(View.GONE, comments.getChildAt(indexOfText(comments, "谢谢夸奖")).findViewById(R.id.tv_cloud_show_comment_delete).getVisibility());
        own.findViewById(R.id.tv_cloud_show_comment_delete).performClick();
        AppDriver.waitFor("the comment to go", () -> !texts(comments).contains("第一次来看看"));
        assertEquals(null, server.find("cloud_comments", "comment_content", "第一次来看看"));
        // The header count must match the server's comments for show 9 after the deletion.
        assertTrue(AppDriver.texts(detail).contains("共有" + count("cloud_comments", "show_id", 9) + "条评论"));
    }

    @Test
    public void deleteOwnPostAfterConfirming() throws Exception {
        // A fresh id above the existing ones makes this seeded type-3 post of member 1 the newest
        // wedding post, so it is row 0 of that tab.
        int id = server.nextId("cloud_shows", "show_id");
        server.list("cloud_shows").put(new JSONObject().put("show_id", id).put("show_type_id", 3).put("show_member_id", 1)
                .put("show_declaration", "试拍一组待删").put("show_pictures", new JSONArray()).put("add_time", "2024-06-01 09:00"));
        MainActivity main = AppDriver.startMain();
        login();
        CloudShowFragment tab = cloudTab(main);
        clickText(tab.getView().findViewById(R.id.tpi_cloud_show_list_main), "婚礼");
        ListView weddings = feed(tab, 3);
        // Only the logged-in member's own post offers the delete link; row 1 belongs to someone
        // else.
        assertEquals(View.VISIBLE, row(weddings, 0).findViewById(R.id.tv_fragment_cloud_show_delete).getVisibility());
        assertEquals(View.GONE, row(weddings, 1).findViewById(R.id.tv_fragment_cloud_show_delete).getVisibility());

        row(weddings, 0).findViewById(R.id.tv_fragment_cloud_show_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除这篇文章吗？", shadowOf(confirm).getMessage().toString());
        // The negative button cancels, so the post stays on the server.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(server.find("cloud_shows", "show_id", String.valueOf(id)) != null);

        row(weddings, 0).findViewById(R.id.tv_fragment_cloud_show_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming removes the post from the server and the feed, leaving the 2 other wedding
        // rows.
        AppDriver.waitFor("the post to leave the feed", () -> !texts(weddings).contains("试拍一组待删") && rows(weddings) == 2);
        assertEquals(null, server.find("cloud_shows", "show_id", String.valueOf(id)));
    }

    // a row of the member's list opens that row's post
    @Test
    public void anotherMembersPageShowsTheirCountsAndPosts() throws Exception {
        MainActivity main = AppDriver.startMain();
        login();
        // Row 0 is a post of member 2, so its head icon opens member 2's page.
        row(feed(cloudTab(main), 9), 0).findViewById(R.id.iv_fragment_cloud_show_headicon).performClick();
        Activity other = AppDriver.follow(main);
        assertTrue(other instanceof OtherMemberCloudShowActivity);
        // The header counts are read straight from the server endpoint so the screen is compared
        // with the server's own numbers.
        JSONObject header = memberInfo("membergetinfo", "member_id=2");
        AppDriver.waitFor("the member's page", () -> text(other, R.id.tv_activity_mine_cloud_show_user_name).equals("李四")
                && rows(other.findViewById(R.id.lv_mine_cloud_show_mine_show_view_main)) == count("cloud_shows", "show_member_id", 2));
        assertEquals(header.getString("show_like_count"), text(other, R.id.tv_activity_mine_cloud_show_praise_count));
        assertEquals(header.getString("show_comment_count"), text(other, R.id.tv_activity_mine_cloud_show_comment_count));
        ListView posts = other.findViewById(R.id.lv_mine_cloud_show_mine_show_view_main);
        assertTrue(texts(row(posts, 0)).contains("李四\n") && texts(row(posts, 0)).contains("中式婚礼花絮"));

        // Position 1 is the first data row after the list's header, and its post is show 15.
        posts.performItemClick(row(posts, 0), 1, 1);
        assertEquals("15", shadowOf(other).getNextStartedActivity().getStringExtra("view_cloud_show_artical_id"));
    }

    @Test
    public void myPageFromTheMineTabNeedsALoginAndShowsMyPosts() throws Exception {
        MainActivity main = AppDriver.startMain();
        // The cloud show entry of the mine tab goes to LoginActivity while nobody is logged in.
        main.findViewById(R.id.rb_main_tab_mine).performClick();
        main.findViewById(R.id.tv_fragment_mine_cloud_show).performClick();
        assertTrue(AppDriver.follow(main) instanceof LoginActivity);

        login();
        main.findViewById(R.id.tv_fragment_mine_cloud_show).performClick();
        Activity mine = AppDriver.follow(main);
        assertTrue(mine instanceof MineCloudShowActivity);
        AppDriver.waitFor("my page", () -> text(mine, R.id.tv_activity_mine_cloud_show_user_name).equals("张三")
                && rows(mine.findViewById(R.id.lv_mine_cloud_show_mine_show_view_main)) > 0);
        JSONObject header = memberInfo("membergetinfo", "member_id=1");
        assertEquals(header.getString("show_like_count"), text(mine, R.id.tv_activity_mine_cloud_show_praise_count));
        assertEquals(header.getString("show_comment_count"), text(mine, R.id.tv_activity_mine_cloud_show_comment_count));
        JSONObject newest = newest("show_member_id", 1);
        String first = texts(row(mine.findViewById(R.id.lv_mine_cloud_show_mine_show_view_main), 0));
        assertTrue(first.contains("张三\n") && first.contains(newest.getString("show_declaration")));
        // The top bar's right title opens the publish screen.
        mine.findViewById(R.id.tv_base_topbar_right_title).performClick();
        assertEquals(MineUploadCloudShowActivity.class.getName(), started(mine));
    }

    @Test
    public void publishAPostWithTypeTextAndPictures() throws Exception {
        MainActivity main = AppDriver.startMain();
        login();
        CloudShowFragment tab = cloudTab(main);
        feed(tab, 9);
        tab.getView().findViewById(R.id.iv_base_topbar_msg).performClick();
        MineUploadCloudShowActivity upload = (MineUploadCloudShowActivity) AppDriver.follow(main);
        View publish = upload.findViewById(R.id.tv_mine_cloud_show_upload_view_publish_now);
        // Publishing stays disabled until pictures are picked.
        assertFalse(publish.isEnabled());
        pickPictures(upload, picture("a"), picture("b"));
        publish.performClick();
        // With pictures but no type, publishing stops at the type toast.
        assertEquals("请选择发布类型", ShadowToast.getTextOfLatestToast());
        chooseType(upload, "风景");
        assertEquals("发布类型：风景", text(upload, R.id.tv_mine_cloud_show_upload_types));
        // Removing index 0 twice clears both pictures, since the rest shift down after each
        // removal.
        removePicture(upload, 0);
        removePicture(upload, 0);
        publish.performClick();
        assertEquals("请选择选择需要发布照片", ShadowToast.getTextOfLatestToast());

        pickPictures(upload, picture("c"), picture("d"));
        ((EditText) upload.findViewById(R.id.edt_mine_cloud_show_upload_view_words)).setText("山间晨雾");
        publish.performClick();
        // A successful publish finishes the upload screen.
        AppDriver.waitFor("the post to be published", upload::isFinishing);
        JSONObject show = server.find("cloud_shows", "show_declaration", "山间晨雾");
        // Choosing 风景 stores type 2, member 1 and both pictures.
        assertEquals(2, show.getInt("show_type_id"));
        assertEquals(1, show.getInt("show_member_id"));
        JSONArray pictures = show.getJSONArray("show_pictures");
        assertEquals(2, pictures.length());
        // Each stored picture URL must answer 200, so the files themselves reached the server, not
        // just their names.
        for (int i = 0; i < 2; i++) {
            HttpURLConnection stored = (HttpURLConnection) new URL(pictures.getString(i)).openConnection();
            assertEquals(200, stored.getResponseCode());
        }
        // The 风景 page may still show its earlier rows, whose newest is also 张三's, until its refresh arrives.
        AppDriver.waitFor("the feed to show the new post", () -> ((ViewPager) tab.getView().findViewById(R.id.vp_cloud_show_list_main)).getCurrentItem() == 1
                && texts(row(feed(tab, 1), 0)).contains("山间晨雾"));
        assertTrue(texts(row(feed(tab, 1), 0)).startsWith("张三\n"));
        View post = row(feed(tab, 1), 0);
        AppDriver.waitFor("the post's pictures", () -> loaded(post.findViewById(R.id.iv_fragment_cloud_show_pic_item_1))
                && loaded(post.findViewById(R.id.iv_fragment_cloud_show_pic_item_2)));
        post.findViewById(R.id.iv_fragment_cloud_show_pic_item_2).performClick();
        Activity preview = AppDriver.follow(main);
        // The preview's pager is reached by walking down the content view: its first child, then
        // that child's first child.
        ViewGroup pages = (ViewGroup) ((ViewGroup) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // Tapping the second of two pictures shows 2/2, and both pages hold pictures Glide loaded.
        AppDriver.waitFor("the pictures full screen", () -> AppDriver.texts(preview).contains("2/2") && pages.getChildCount() == 2
                && loaded(pages.getChildAt(0)) && loaded(pages.getChildAt(1)));
    }

    // publishing fetches a missing upload token and then uploads
    @Test
    public void publishFetchesAMissingTokenAndGoesOn() throws Exception {
        // The token is empty only while the screen opens and is restored in finally, so the screen
        // starts without one while the server can hand one out later.
        String token = server.db.getString("qiniu_token");
        server.db.put("qiniu_token", "");
        MineUploadCloudShowActivity upload;
        try {
            upload = openUpload();
        } finally {
            server.db.put("qiniu_token", token);
        }
        chooseType(upload, "婚礼");
        pickPictures(upload, picture("e"));
        ((EditText) upload.findViewById(R.id.edt_mine_cloud_show_upload_view_words)).setText("敬酒环节");
        // Offline, the publish waiting for a token gives up: its dialog closes and it can be tapped again.
        HomeTest.setOnline(false);
        upload.findViewById(R.id.tv_mine_cloud_show_upload_view_publish_now).performClick();
        // Right after the offline tap, no dialog is left showing and the button is enabled again.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing() && upload.findViewById(R.id.tv_mine_cloud_show_upload_view_publish_now).isEnabled());
        HomeTest.setOnline(true);
        upload.findViewById(R.id.tv_mine_cloud_show_upload_view_publish_now).performClick();
        AppDriver.waitFor("the post to be published", upload::isFinishing);
        // 婚礼 is stored as type 3.
        assertEquals(3, server.find("cloud_shows", "show_declaration", "敬酒环节").getInt("show_type_id"));
    }

    // with nine pictures (no add tile) a tapped picture is previewed, not the one before it
    @Test
    public void withNinePicturesATappedPictureIsPreviewed() throws Exception {
        MineUploadCloudShowActivity upload = openUpload();
        // Nine pictures fill the grid, so it shows no add tile and grid positions equal picture
        // indices.
        String[] nine = new String[9];
        for (int i = 0; i < 9; i++) {
            nine[i] = picture("n" + i);
        }
        pickPictures(upload, nine);
        AdapterView<?> grid = upload.findViewById(R.id.gv_mine_cloud_show_upload_view_picture_list);
        for (int position : new int[] {0, 4}) {
            grid.performItemClick(grid.getChildAt(position), position, position);
            Intent next = shadowOf(upload).getNextStartedActivity();
            assertEquals(PhotoPreviewActivity.class.getName(), next.getComponent().getClassName());
            // For taps at positions 0 and 4 the preview opens at that same index.
            assertEquals(position, next.getIntExtra("extra_current_item", -1));
        }
    }

    // the failure dialog names the picture that failed this time
    @Test
    public void uploadFailureDialogNamesTheFailingPicture() throws Exception {
        MineUploadCloudShowActivity upload = openUpload();
        chooseType(upload, "人像");
        // This path is never written, so each upload of it fails.
        String gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "removed.png").getPath();
        // The picks are missing file, real file, missing file, so pictures 1 and 3 fail.
        pickPictures(upload, gone, picture("f"), gone);
        View publish = upload.findViewById(R.id.tv_mine_cloud_show_upload_view_publish_now);
        publish.performClick();
        AppDriver.waitFor("the first failure", () -> failureShown());
        assertEquals("第1张图片上传失败，是否重试？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Declining the retry shows a toast naming the same picture once 50 ms have passed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.passTime(50);
        assertEquals("第1张图片上传失败", ShadowToast.getTextOfLatestToast());

        // Removing the first entry leaves real file then missing file, so the failure now names
        // picture 2.
        removePicture(upload, 0);
        publish.performClick();
        AppDriver.waitFor("the second failure", () -> failureShown());
        assertEquals("第2张图片上传失败，是否重试？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    // a refresh after loading more starts again from the first page
    @Test
    public void commentingAfterLoadingMoreKeepsTheFirstPages() throws Exception {
        // Logged in first: the refresh a login sends the tab must not cross the tap on "more".
        login();
        MainActivity main = AppDriver.startMain();
        ListView portraits = feed(cloudTab(main), 9);
        getMore(portraits);
        AppDriver.waitFor("the second page", () -> rows(portraits) == 11);
        // The detail of the second feed row is opened while the feed still holds its 11 rows.
        CloudShowDetailActivity detail = openDetail(main, 1);
        ListView comments = detail.findViewById(R.id.lv_cloud_show_detail_comment_list);
        loadMoreComments(detail, 9);
        // Back at the top: a refreshed list that ends in view loads its next page by itself.
        detail.findViewById(R.id.sv_cloud_show_detail_mainface).scrollTo(0, 0);
        ((EditText) detail.findViewById(R.id.edt_cloud_show_detail_chat_send_content)).setText("再来一条");
        detail.findViewById(R.id.tv_cloud_show_detail_chat_send_button).performClick();
        AppDriver.waitFor("the comments again", () -> texts(comments).contains("再来一条"));
        // After the send the comments start over from their first page of 9 instead of keeping the
        // loaded pages.
        assertEquals(9, comments.getAdapter().getCount());
        // The feed also goes back to its first page of 9 rows.
        AppDriver.waitFor("the feed's first page again", () -> rows(portraits) == 9);
    }

    // ---- helpers ----

    private static void login() {
        // Logs in as member 1, whose name and posts the tests expect.
        AppDriver.login("13800000001", "123456");
    }

    private static String started(Activity from) {
        // getNextStartedActivity removes the Intent from the shadow's queue, so each started
        // activity is read once.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** Member 1's publish screen, once its types arrived. */
    private static MineUploadCloudShowActivity openUpload() {
        AppDriver.startMain();
        login();
        MineUploadCloudShowActivity upload = AppDriver.start(MineUploadCloudShowActivity.class, new Intent());
        // The types control stays disabled until the types arrive, so waiting on it makes
        // chooseType usable right away.
        AppDriver.waitFor("the types", () -> upload.findViewById(R.id.tv_mine_cloud_show_upload_types).isEnabled());
        return upload;
    }

    private static CloudShowFragment cloudTab(MainActivity main) {
        // Selects the cloud show tab and lets 100 ms pass so its fragment is attached before the
        // fragment manager is searched.
        main.findViewById(R.id.rb_main_tab_rb_cloud_show).performClick();
        AppDriver.passTime(100);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CloudShowFragment) {
                return (CloudShowFragment) fragment;
            }
        }
        // Reaching here means no attached fragment is a CloudShowFragment.
        throw new AssertionError("no cloud show tab");
    }

    /** The list of the selected type tab, once it shows at least the given number of rows. */
    private static ListView feed(CloudShowFragment tab, int atLeast) {
        ViewPager pager = tab.getView().findViewById(R.id.vp_cloud_show_list_main);
        // A one-slot array lets the lambda hand out the list it found.
        ListView[] found = new ListView[1];
        AppDriver.waitFor("the feed rows", () -> {
            // Each poll lets 20 ms of queued work run before looking again.
            AppDriver.passTime(20);
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                // The pager's child order need not follow page order, so the shown page is the one
                // whose left edge equals currentItem times width; for item 1 and width 480 that is
                // the page at 480. The width check keeps unlaid-out pages, all at 0, from
                // matching.
                if (page.getLeft() == pager.getCurrentItem() * pager.getWidth() && pager.getWidth() > 0) {
                    found[0] = page.findViewById(R.id.plv_order_fragment_main);
                    return rows(found[0]) >= atLeast;
                }
            }
            return false;
        });
        return found[0];
    }

    private static int rows(ListView list) {
        // For a list with headers the adapter's count includes them; 9 data rows with one header
        // and one footer give 11 - 1 - 1 = 9. A list with no adapter counts 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The row of the data item at index, scrolled into view. */
    private static View row(ListView list, int index) {
        // Data index 0 sits after the headers; after selection and layout the child index is that
        // position minus the first visible position.
        int position = index + list.getHeaderViewsCount();
        list.setSelection(position);
        AppDriver.passTime(50);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the list's "more" footer, below its last row. */
    private static void getMore(ListView list) {
        // The last position is the footer, and for it the adapter hands back the footer view
        // itself, whose first child takes the click.
        View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
        ((ViewGroup) footer).getChildAt(0).performClick();
    }

    private static CloudShowDetailActivity openDetail(MainActivity main, int index) {
        row(feed(cloudTab(main), 9), index).findViewById(R.id.rl_fragment_cloud_show_top_root).performClick();
        CloudShowDetailActivity detail = (CloudShowDetailActivity) AppDriver.follow(main);
        // The comment list gets an adapter once the post has loaded.
        AppDriver.waitFor("the post", () -> detail.<ListView>findViewById(R.id.lv_cloud_show_detail_comment_list).getAdapter() != null);
        return detail;
    }

    /** Scrolls the detail screen to its end until more than the given number of comments show. */
    private static void loadMoreComments(Activity detail, int shown) {
        android.widget.ScrollView scroll = detail.findViewById(R.id.sv_cloud_show_detail_mainface);
        ListView comments = detail.findViewById(R.id.lv_cloud_show_detail_comment_list);
        AppDriver.waitFor("the next comments", () -> {
            AppDriver.passTime(20);
            // Scrolling to the content's full height reaches the end, which asks for the next
            // comments.
            scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
            return comments.getAdapter().getCount() > shown;
        });
    }

    /** Whether the image view shows a picture Glide loaded, not its placeholder. */
    private static boolean loaded(View image) {
        // Placeholders are other drawables, so only a Glide bitmap counts as a loaded picture.
        return ((android.widget.ImageView) image).getDrawable() instanceof com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
    }

    private static String picture(String name) throws Exception {
        // A 4x4 PNG in the cache directory; the same name reuses and overwrites the file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Taps the add tile and returns the picker's choice, as the picker screen does. */
    private static void pickPictures(MineUploadCloudShowActivity upload, String... paths) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        AppDriver.passTime(50);
        AdapterView<?> grid = upload.findViewById(R.id.gv_mine_cloud_show_upload_view_picture_list);
        // The add tile is the grid's first child while fewer than nine pictures are picked.
        grid.getChildAt(0).findViewById(R.id.rl_mine_cloud_show_upload_view_add_picture).performClick();
        Intent picker = shadowOf(upload).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        // The picker is handed the current picks as default_result and its select_result replaces
        // them, so new paths are appended to keep earlier picks.
        ArrayList<String> chosen = new ArrayList<>(picker.getStringArrayListExtra("default_result"));
        chosen.addAll(Arrays.asList(paths));
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        AppDriver.passTime(50);
    }

    private static void removePicture(MineUploadCloudShowActivity upload, int index) {
        AdapterView<?> grid = upload.findViewById(R.id.gv_mine_cloud_show_upload_view_picture_list);
        AppDriver.passTime(50);
        // The add tile is child 0, so picture index i is child i + 1.
        grid.getChildAt(index + 1).findViewById(R.id.iv_activity_demand_evalute_serving_picture_item_delete).performClick();
        AppDriver.passTime(50);
    }

    /** Opens the type pop-up, taps the type and hands its result back. */
    private static void chooseType(MineUploadCloudShowActivity upload, String type) {
        AppDriver.waitFor("the types", () -> upload.findViewById(R.id.tv_mine_cloud_show_upload_types).isEnabled());
        upload.findViewById(R.id.tv_mine_cloud_show_upload_types).performClick();
        // peek leaves the request queued for AppDriver.follow, and keeps it to match the result to
        // its request.
        Intent request = shadowOf(upload).peekNextStartedActivity();
        Activity popup = AppDriver.follow(upload);
        clickText(popup.findViewById(R.id.fl_cloud_show_publish_type), type);
        assertTrue(popup.isFinishing());
        // Writing the result Intent to a Parcel and reading it back hands the upload screen a new
        // Intent, as a real delivery would, not the pop-up's own object.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        shadowOf(popup).getResultIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        shadowOf(upload).receiveResult(request, shadowOf(popup).getResultCode(), Intent.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }

    /** Taps the text, through the nearest view that listens for taps. */
    private static boolean failureShown() {
        // True only while the latest alert dialog is showing with an upload failure title;
        // String.valueOf turns a missing title into text instead of failing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() && String.valueOf(shadowOf(dialog).getTitle()).contains("上传失败");
    }

    private static void clickText(View root, String text) {
        // find returns null when no view holds the text, and the loop then throws.
        View target = find(root, text);
        // The loop climbs from the label to the first ancestor with a click listener, since labels
        // inside clickable rows usually have none.
        while (!target.hasOnClickListeners()) {
            target = (View) target.getParent();
        }
        target.performClick();
    }

    private static View find(View view, String text) {
        // Only an exact match of the whole text counts; the search is depth-first and returns the
        // first match in child order.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int indexOfText(ListView list, String text) {
        // Only laid-out children are searched, and the result is a child index, not an adapter
        // position.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // A view that is not VISIBLE hides its whole subtree, so gone delete links and hidden rows
        // add nothing.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                // Each non-empty text is followed by a newline, which is why checks such as
                // contains("name\n") can pin a name to the start of a row.
                out.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }

    /** The newest show on the stand-in whose field has the value. */
    private JSONObject newest(String field, int value) {
        JSONObject newest = null;
        JSONArray shows = server.list("cloud_shows");
        for (int i = 0; i < shows.length(); i++) {
            // The highest show_id wins; optInt yields 0 for a missing field, and null comes back
            // when nothing matches.
            if (shows.optJSONObject(i).optInt(field) == value
                    && (newest == null || shows.optJSONObject(i).optInt("show_id") > newest.optInt("show_id"))) {
                newest = shows.optJSONObject(i);
            }
        }
        return newest;
    }

    private boolean likedBy(int show, int member) {
        JSONArray likes = server.list("cloud_likes");
        for (int i = 0; i < likes.length(); i++) {
            // True when cloud_likes holds a row for this show and member.
            if (likes.optJSONObject(i).optInt("show_id") == show && likes.optJSONObject(i).optInt("member_id") == member) {
                return true;
            }
        }
        return false;
    }

    private int count(String list, String field, int value) {
        int count = 0;
        JSONArray items = server.list(list);
        for (int i = 0; i < items.length(); i++) {
            // optInt yields 0 for a missing field, so such items only count when value is 0.
            count += items.optJSONObject(i).optInt(field) == value ? 1 : 0;
        }
        return count;
    }

    /** A header reply of the stand-in, read as the app reads it. */
    private JSONObject memberInfo(String endpoint, String query) throws Exception {
        // The query is added as given, so callers pass it already encoded.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/android/cloud_show/" + endpoint + ".html?" + query).openConnection();
        // The \A delimiter makes the first token the whole body, which is parsed as one JSON
        // object.
        return new JSONObject(new java.util.Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }
}
