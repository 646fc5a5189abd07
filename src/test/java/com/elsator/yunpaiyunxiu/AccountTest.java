/*
 * Robolectric tests that walk the account screens as a user would, through AppDriver taps and
 * typed text. They check both the toast each step shows and the records StubServer keeps. setUp
 * takes the shared server and clears any login left in memory; tearDown drops replies still in
 * flight so they never reach a later test's screens. Most tests open the login screen from the
 * Mine tab with openLoginFromMineTab and log in with logIn, which waits for the login screen to
 * close.
 */
package com.elsator.yunpaiyunxiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.activity.MainActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.PersonalSettingsActivity;
import com.elsator.yunpaiyunxiu.activity.WebViewModule.ArticalContentActivity;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.utils.CacheUtils;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.hyphenate.chat.EMClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

import stubserver.StubServer;

/** Register, the three ways to log in, password reset, the Mine tab and personal settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Shared with sms and newMember, which read and write its tables.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // AppDriver.server also clears CacheUtils' preferences and points the app's server, upload
        // and file addresses at this server.
        server = AppDriver.server();
        // A new start of the app: no key in memory (static state outlives a test in this JVM).
        BaseWebService.logout();
    }

    @After
    public void tearDown() throws Exception {
        // Runs after each test, so replies to its unfinished requests are discarded rather than
        // handled by the next test's screens.
        AppDriver.dropLateReplies();
    }

    @Test
    public void registerWithAnSmsCodeAndReadTheAgreement() throws Exception {
        MainActivity main = AppDriver.startMain();
        Activity login = openLoginFromMineTab(main);
        login.findViewById(R.id.tv_activity_login_topbar_right_title).performClick();
        Activity register = AppDriver.follow(login);

        register.findViewById(R.id.tv_activity_register_protocol).performClick();
        Activity agreement = AppDriver.next(register, ArticalContentActivity.class);
        // The screen's texts are the failure message, so a mismatch shows what was on screen.
        assertTrue(AppDriver.texts(agreement), AppDriver.texts(agreement).contains("云拍云秀用户注册协议"));

        // Each tap is expected to fail on the first field still wrong, so the fields are fixed one
        // at a time, in the order the expected toasts name them.
        AppDriver.click(register, R.id.tv_activity_register_get_validate_code, "手机号为空");
        type(register, R.id.edt_activity_register_phone, "1391234");
        AppDriver.click(register, R.id.tv_activity_register_get_validate_code, "手机号不合法");
        type(register, R.id.edt_activity_register_phone, "13800000001");
        AppDriver.click(register, R.id.tv_activity_register_get_validate_code, "该手机号已注册");
        // Runs a minute of delayed main-looper messages before the next code request.
        AppDriver.passTime(60000);

        String phone = "13912340001";
        type(register, R.id.edt_activity_register_phone, phone);
        AppDriver.click(register, R.id.tv_activity_register_get_validate_code, "验证码已发送，请注意查收");
        // The key is phone plus code type, here 13912340001_1; type 1 is what this screen's
        // request leaves on the server.
        String code = sms(phone, 1);
        // Five digits trip the length check before the code itself is compared.
        type(register, R.id.edt_activity_register_validate_code, "12345");
        AppDriver.click(register, R.id.tv_activity_register_regist, "验证码长度为六位");
        // otherCode differs from the real code only in its last digit, so it passes the length
        // check and is rejected later as wrong.
        type(register, R.id.edt_activity_register_validate_code, otherCode(code));
        type(register, R.id.edt_activity_register_password, "abc12345");
        type(register, R.id.edt_activity_register_confirm_password, "abc12345");
        // abc12345 has no special symbol, so the password rule fails. Adding ! fixes that, while
        // the confirmation still reads abc12345, so the next tap reports the mismatch.
        AppDriver.click(register, R.id.tv_activity_register_regist, "密码长度最少为8位，由数字、字母和特殊符号组成");
        type(register, R.id.edt_activity_register_password, "abc12345!");
        AppDriver.click(register, R.id.tv_activity_register_regist, "密码和确认密码不一致");
        type(register, R.id.edt_activity_register_confirm_password, "abc12345!");
        // Every local check now passes, and only the altered code is left to reject.
        AppDriver.click(register, R.id.tv_activity_register_regist, "验证码错误");
        type(register, R.id.edt_activity_register_validate_code, code);
        AppDriver.click(register, R.id.tv_activity_register_regist, "注册已经成功，请直接登录");

        JSONObject member = server.find("members", "member_name", phone);
        // The server holds the MD5 of the password, not the password itself.
        assertEquals(CommonUtils.md5Encrypt("abc12345!"), member.getString("password"));
        // The chat account name is the fixed prefix followed by the new member id.
        assertEquals("yunpai187634" + member.getInt("member_id"), member.getString("easemob"));

        // Back on the login screen, the new account logs in.
        register.finish();
        // Finishing the register screen returns to the same login screen, which the test goes on
        // to use.
        logIn(login, phone, "abc12345!", false);
        // The first main screen's Mine tab refreshes to show the phone once the login closes.
        AppDriver.waitFor("tab 4 to show the new member", () -> AppDriver.texts(main).contains(phone));
    }

    @Test
    public void passwordLoginShowsTheMemberOnTheMineTab() {
        MainActivity main = AppDriver.startMain();
        main.findViewById(R.id.rb_main_tab_mine).performClick();
        // Before any login, the Mine tab offers 登录/注册.
        assertTrue(AppDriver.texts(main).contains("登录/注册"));
        Activity login = openLoginFromMineTab(main);

        AppDriver.click(login, R.id.tv_activity_login_login, "手机号为空");
        type(login, R.id.edt_activity_login_phone, "1380000000a");
        AppDriver.click(login, R.id.tv_activity_login_login, "手机号不合法");
        type(login, R.id.edt_activity_login_phone, "13800000001");
        AppDriver.click(login, R.id.tv_activity_login_login, "密码为空");
        type(login, R.id.edt_activity_login_password, "654321");
        // A wrong password for an existing account must leave no login key behind.
        AppDriver.click(login, R.id.tv_activity_login_login, "用户名或密码错误");
        assertFalse(BaseWebService.checkLogin());

        logIn(login, "13800000001", "123456", true);
        assertTrue(BaseWebService.checkLogin());
        // The chat login went through (the chat account is created on the first login: error 204).
        assertEquals("yunpai1876341", EMClient.getInstance().getCurrentUser());
        // The user name ends up in CacheUtils, which restartApp does not clear.
        assertEquals("13800000001", CacheUtils.getString("user_name"));
        // texts puts a newline after each TextView, so the name and phone must be adjacent views
        // in traversal order.
        AppDriver.waitFor("tab 4 to show the member",
                () -> AppDriver.texts(main).contains("张三\n13800000001"));
    }

    @Test
    public void loginWithAnSmsCode() {
        MainActivity main = AppDriver.startMain();
        Activity login = openLoginFromMineTab(main);
        login.findViewById(R.id.tv_activity_login_dynamic_phone).performClick();
        Activity dynamic = AppDriver.follow(login);

        AppDriver.click(dynamic, R.id.tv_activity_login_dynamic_byphone_get_validate_code, "手机号为空");
        type(dynamic, R.id.edt_activity_login_dynamic_byphone_phone, "13912349999");
        // 13912349999 has no account, so the code request is refused.
        AppDriver.click(dynamic, R.id.tv_activity_login_dynamic_byphone_get_validate_code, "该手机号未注册");
        AppDriver.passTime(60000);
        type(dynamic, R.id.edt_activity_login_dynamic_byphone_phone, "13800000002");
        AppDriver.click(dynamic, R.id.tv_activity_login_dynamic_byphone_get_validate_code, "验证码已发送，请注意查收");
        // Type 2 is the login code type.
        String code = sms("13800000002", 2);
        AppDriver.click(dynamic, R.id.tv_activity_login_dynamic_byphone_login, "验证码为空");
        type(dynamic, R.id.edt_activity_login_dynamic_byphone_validate_code, otherCode(code));
        AppDriver.click(dynamic, R.id.tv_activity_login_dynamic_byphone_login, "验证码错误");
        type(dynamic, R.id.edt_activity_login_dynamic_byphone_validate_code, code);
        dynamic.findViewById(R.id.tv_activity_login_dynamic_byphone_login).performClick();

        // A good code closes the code screen and the login screen behind it, so waiting on the
        // first is enough for both asserts.
        AppDriver.waitFor("the code login to finish", dynamic::isFinishing);
        assertTrue(login.isFinishing());
        assertTrue(BaseWebService.checkLogin());
        AppDriver.waitFor("tab 4 to show the member", () -> AppDriver.texts(main).contains("李四\n13800000002"));
    }

    @Test
    public void resetAForgottenPassword() throws Exception {
        // A separate account with password 123456, so this test can change the password without
        // touching the accounts other tests log in with.
        String phone = newMember("13912340004");
        MainActivity main = AppDriver.startMain();
        Activity login = openLoginFromMineTab(main);
        login.findViewById(R.id.tv_activity_login_forget_password).performClick();
        Activity forget = AppDriver.follow(login);

        type(forget, R.id.edt_activity_forget_password_phone, "13912349998");
        // Unknown number first; then a minute of delayed messages runs before the real number asks
        // again.
        AppDriver.click(forget, R.id.tv_activity_forget_password_get_validate_code, "该手机号未注册");
        AppDriver.passTime(60000);
        type(forget, R.id.edt_activity_forget_password_phone, phone);
        AppDriver.click(forget, R.id.tv_activity_forget_password_get_validate_code, "验证码已发送，请注意查收");
        // Type 3 is the reset code type.
        type(forget, R.id.edt_activity_forget_password_validate_code, sms(phone, 3));
        type(forget, R.id.edt_activity_forget_password_new_password, "654321");
        type(forget, R.id.edt_activity_forget_password_confirm_password, "654322");
        AppDriver.click(forget, R.id.tv_activity_forget_password_confirm_update, "密码和确认密码不一致");
        type(forget, R.id.edt_activity_forget_password_confirm_password, "654321");
        AppDriver.click(forget, R.id.tv_activity_forget_password_confirm_update, "密码修改成功,请登录");
        // The reset closes its screen on success, leaving the login screen underneath.
        assertTrue(forget.isFinishing());
        // The server holds the MD5 of the new password.
        assertEquals(CommonUtils.md5Encrypt("654321"), server.find("members", "member_name", phone).getString("password"));

        // Clears the in-memory key so both logins below start logged out, and checkLogin reflects
        // only the last one.
        BaseWebService.logout();
        type(login, R.id.edt_activity_login_phone, phone);
        type(login, R.id.edt_activity_login_password, "123456");
        // The old password must now fail.
        AppDriver.click(login, R.id.tv_activity_login_login, "用户名或密码错误");
        logIn(login, phone, "654321", false);
        assertTrue(BaseWebService.checkLogin());
    }

    @Test
    public void autoLoginAtStartOnlyWhenTheBoxWasTicked() {
        // This first login leaves the auto-login box unticked.
        MainActivity main = AppDriver.startMain();
        logIn(openLoginFromMineTab(main), "13800000002", "123456", false);
        // restartApp clears only the in-memory key; what the app saved through CacheUtils
        // survives, as after a real restart.
        restartApp();
        MainActivity again = AppDriver.startMain();
        // With the box unticked, the next start stays logged out.
        assertFalse(BaseWebService.checkLogin());
        assertTrue(AppDriver.texts(again).contains("登录/注册"));

        LoginActivity login = (LoginActivity) openLoginFromMineTab(again);
        logIn(login, "13800000002", "123456", true);
        restartApp();
        MainActivity third = AppDriver.startMain();
        // With the box ticked, the start logs in by itself.
        AppDriver.waitFor("the automatic login", BaseWebService::checkLogin);
        AppDriver.waitFor("tab 4 to show the member", () -> AppDriver.texts(third).contains("李四\n13800000002"));
        // The login screen comes pre-filled, the box ticked.
        Activity prefilled = AppDriver.start(LoginActivity.class, new Intent());
        // A fresh LoginActivity shows whether the phone and the tick were kept.
        assertEquals("13800000002", ((EditText) prefilled.findViewById(R.id.edt_activity_login_phone)).getText().toString());
        assertTrue(((CheckBox) prefilled.findViewById(R.id.cb_activity_login_login_auto)).isChecked());

        // After 退出登录 a later start stays logged out.
        while (shadowOf(third).getNextStartedActivity() != null) {
            // the screens started so far are not the settings
        }
        // The loop above emptied the queue of started screens, so follow picks the screen this tap
        // starts rather than an older one.
        third.findViewById(R.id.tv_fragment_mine_settings).performClick();
        // 退出登录 is tapped on the screen the Mine tab's settings entry opens.
        AppDriver.follow(third).findViewById(R.id.tv_activity_settings_logout).performClick();
        restartApp();
        MainActivity fourth = AppDriver.startMain();
        // One second of real time lets any automatic login at start arrive before the test asserts
        // there was none.
        AppDriver.settle(1000);
        assertFalse(BaseWebService.checkLogin());
        assertTrue(AppDriver.texts(fourth).contains("登录/注册"));
    }

    @Test
    public void editPersonalInfoAndTab4Refreshes() throws Exception {
        // The new member has an empty name and sex 0, so the first save fails on the nickname and
        // the next on the missing sex.
        String phone = newMember("13912340007");
        MainActivity main = AppDriver.startMain();
        logIn(openLoginFromMineTab(main), phone, "123456", false);
        Activity settings = openPersonalSettings(main, phone);

        AppDriver.click(settings, R.id.tv_activity_personal_settings_save_info, "昵称为空");
        // edit taps the label to open its field, then leaves the field with Done.
        edit(settings, R.id.tv_activity_personal_settings_nickname, R.id.edt_activity_personal_settings_nickname, "王五");
        AppDriver.click(settings, R.id.tv_activity_personal_settings_save_info, "请选择性别");
        settings.findViewById(R.id.rb_activity_personal_settings_female).performClick();
        // 139 is too short to pass the mobile number check.
        edit(settings, R.id.tv_activity_personal_settings_phone_number, R.id.edt_activity_personal_settings_phone_number, "139");
        AppDriver.click(settings, R.id.tv_activity_personal_settings_save_info, "手机号不合法");
        edit(settings, R.id.tv_activity_personal_settings_phone_number, R.id.edt_activity_personal_settings_phone_number, "13912347777");
        AppDriver.click(settings, R.id.tv_activity_personal_settings_save_info, "个人信息修改成功");

        JSONObject member = server.find("members", "member_name", phone);
        assertEquals("王五", member.getString("member_real_name"));
        // Female is stored as 2.
        assertEquals(2, member.getInt("member_sex"));
        assertEquals("13912347777", member.getString("member_mobile"));
        // The Mine tab updates to the new name and mobile without another login.
        AppDriver.waitFor("tab 4 to show the new name", () -> AppDriver.texts(main).contains("王五\n13912347777"));
    }

    @Test
    public void changeTheAvatarByCameraAndByGallery() throws Exception {
        // A named member has sex 1, so the final save gets past the nickname and sex checks.
        String phone = newMember("13912340008", "赵六");
        MainActivity main = AppDriver.startMain();
        logIn(openLoginFromMineTab(main), phone, "123456", false);
        PersonalSettingsActivity settings = openPersonalSettings(main, phone);
        // One 640×480 JPEG in the app's cache directory serves as both the camera shot and the
        // gallery pick.
        File photo = jpeg(640, 480);

        // 拍照: the camera writes its picture to the place the intent names.
        Intent camera = chooseAvatarSource(settings, 0);
        // Item 0 of the avatar dialog starts the camera.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The content resolver serves the JPEG at the output URI the app chose, so the app finds a
        // real picture where the camera would have written one.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(output, () -> open(photo));
        // The camera reply carries no data; the app reads from its own output URI.
        avatarUploaded(settings, camera, new Intent());

        // 从相册选择: the gallery returns the chosen picture.
        Intent gallery = chooseAvatarSource(settings, 1);
        // Item 1 starts the gallery picker, which is answered with a file URI.
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        avatarUploaded(settings, gallery, new Intent().setData(Uri.fromFile(photo)));
        // Uploading only stores the file; member_avatar stays empty until the profile is saved.
        assertEquals("the upload alone changes no profile", "", server.find("members", "member_name", phone).getString("member_avatar"));

        // Saving the profile writes the uploaded file's URL into member_avatar.
        AppDriver.click(settings, R.id.tv_activity_personal_settings_save_info, "个人信息修改成功");
        String url = server.find("members", "member_name", phone).getString("member_avatar");
        // The URL lies under the server's /files/avatar/ path.
        assertTrue(url, url.startsWith(server.baseUrl() + "/files/avatar/"));
        try (InputStream in = new URL(url).openStream()) {
            // Reading one byte proves the server serves the stored file.
            assertTrue("the stored avatar is served", in.read() >= 0);
        }
    }

    // ---- steps a user takes ----

    private static Activity openLoginFromMineTab(MainActivity main) {
        // The Mine tab first, then its head area, which is expected to open the login screen.
        main.findViewById(R.id.rb_main_tab_mine).performClick();
        main.findViewById(R.id.ll_fragment_mine_head).performClick();
        Activity login = AppDriver.follow(main);
        // Fails at once if the head area opened any other screen.
        assertTrue(login instanceof LoginActivity);
        return login;
    }

    private static void logIn(Activity login, String phone, String password, boolean autoLogin) {
        type(login, R.id.edt_activity_login_phone, phone);
        type(login, R.id.edt_activity_login_password, password);
        ((CheckBox) login.findViewById(R.id.cb_activity_login_login_auto)).setChecked(autoLogin);
        // The box is set explicitly both ways, because a prefilled login screen can arrive already
        // ticked.
        login.findViewById(R.id.tv_activity_login_login).performClick();
        // A successful login shows as the login screen finishing.
        AppDriver.waitFor("the login to finish", login::isFinishing);
    }

    private static PersonalSettingsActivity openPersonalSettings(MainActivity main, String phone) {
        main.findViewById(R.id.rb_main_tab_mine).performClick();
        // Waits until the Mine tab shows the logged-in phone before tapping into settings.
        AppDriver.waitFor("tab 4 to show the member", () -> AppDriver.texts(main).contains(phone));
        main.findViewById(R.id.tv_fragment_mine_personal_settings).performClick();
        PersonalSettingsActivity settings = (PersonalSettingsActivity) AppDriver.follow(main);
        // Waiting for the phone on the settings screen means the edits are made on the loaded
        // member data.
        AppDriver.waitFor("the member's data", () -> AppDriver.texts(settings).contains(phone));
        return settings;
    }

    /** Taps the avatar and one item of the "我的头像" dialog; returns the intent it started. */
    private static Intent chooseAvatarSource(PersonalSettingsActivity settings, int item) {
        settings.findViewById(R.id.iv_activity_personal_settings_head_icon).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The view argument is null; the list runs its item-click handling for the given position
        // and id.
        dialog.getListView().performItemClick(null, item, item);
        // peek leaves the intent queued; avatarUploaded removes it later.
        Intent started = shadowOf(settings).peekNextStartedActivityForResult().intent;
        assertNotNull(started);
        return started;
    }

    /** Hands the camera's or gallery's answer back; the crop and upload follow. */
    private static void avatarUploaded(PersonalSettingsActivity settings, Intent request, Intent result) {
        // Removes the intent chooseAvatarSource peeked, so the next choice peeks its own.
        shadowOf(settings).getNextStartedActivityForResult();
        // Clears older toasts, so the wait below sees only the upload's toast.
        ShadowToast.reset();
        shadowOf(settings).receiveResult(request, Activity.RESULT_OK, result);
        TextView save = settings.findViewById(R.id.tv_activity_personal_settings_save_info);
        // The save button reads 图片保存中... while the upload runs, and 保存修改 again once it is done.
        assertEquals("图片保存中...", save.getText().toString());
        AppDriver.waitFor("the avatar upload", () -> "头像已保存".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("保存修改", save.getText().toString());
    }

    // ---- helpers ----

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens a label's edit field (a tap on the label), types, and leaves it with Done. */
    private static void edit(Activity activity, int label, int field, String text) {
        activity.findViewById(label).performClick();
        EditText edit = activity.findViewById(field);
        edit.setText(text);
        // Done is the editor action that ends editing of the field.
        edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
    }

    /** The code the SMS brought: the stand-in server keeps it, as the phone would show it. */
    private String sms(String phone, int type) {
        // Codes are keyed by phone plus type. optString does not throw when the found record has
        // no code field.
        return server.find("sms_codes", "phone_type", phone + "_" + type).optString("code");
    }

    private static String otherCode(String code) {
        // Needs at least six characters and keeps only the first six. The last digit becomes 1 if
        // it was 0, and 0 otherwise, so 482730 gives 482731 and 482735 gives 482730.
        return code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0');
    }

    /** An account that only this test uses (password 123456). */
    private String newMember(String phone) throws Exception {
        // An empty name, which the two-argument form also turns into sex 0.
        return newMember(phone, "");
    }

    private String newMember(String phone, String name) throws Exception {
        // Holds server.db's lock over the find and the insert, so nothing else that locks it can
        // add the same phone in between.
        synchronized (server.db) {
            // An existing record is left as it is, so a repeated call changes nothing, even a
            // password an earlier test changed.
            if (server.find("members", "member_name", phone) == null) {
                // nextId supplies the member id, which also names the chat account.
                int id = server.nextId("members", "member_id");
                // Password and chat password are stored as MD5, as the register test finds for
                // accounts the app creates. An empty name means sex 0, otherwise 1.
                server.list("members").put(new JSONObject().put("member_id", id).put("member_name", phone)
                        .put("password", CommonUtils.md5Encrypt("123456")).put("member_mobile", phone)
                        .put("member_real_name", name).put("member_sex", name.isEmpty() ? 0 : 1).put("member_avatar", "")
                        .put("easemob", "yunpai187634" + id).put("easemobpsd", CommonUtils.md5Encrypt("chat" + id)));
            }
        }
        return phone;
    }

    /** The app is closed and started again: what was only in memory is gone. */
    private static void restartApp() {
        // Only the in-memory login is cleared; saved preferences stay.
        BaseWebService.logout();
    }

    private static File jpeg(int width, int height) throws Exception {
        // Uses the JVM's own AWT imaging, since the tests run on the host; the pixels stay at
        // their default value.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        // Every call writes the same cache file, replacing the last picture.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        javax.imageio.ImageIO.write(image, "jpg", file);
        return file;
    }

    private static InputStream open(File file) {
        try {
            return new FileInputStream(file);
        } catch (java.io.FileNotFoundException e) {
            // The input-stream supplier cannot throw checked exceptions, so a missing file fails
            // the test as an assertion.
            throw new AssertionError(e);
        }
    }
}
