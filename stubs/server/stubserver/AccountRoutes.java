// Part of the stand-in backend server (see StubServer): the start-up, account and member endpoints.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Iterator;
import java.util.UUID;

class AccountRoutes {

    /** captcha_type of getcaptcha: 1 register, 2 SMS login, 3 find back the password. */
    private static final int REGISTER = 1;
    private static final int CODE_LOGIN = 2;
    private static final int FIND_BACK = 3;

    private static final SecureRandom random = new SecureRandom();

    static void register(final StubServer server) {
        server.route("/android/index/getversion.html", call -> {
            JSONObject version = new JSONObject(server.db.getJSONObject("version").toString());
            version.put("version_download", server.baseUrl() + version.getString("version_download"));
            return StubServer.ok(version);
        });
        server.route("/android/login/getcaptcha.html", call -> {
            String phone = call.param("member_name").trim();
            int type = call.intParam("captcha_type", 0);
            if (!phone.matches("1\\d{10}")) {
                return StubServer.error("手机号不合法");
            }
            if (type < REGISTER || type > FIND_BACK) {
                return StubServer.error("验证码类型错误");
            }
            JSONObject member = server.find("members", "member_name", phone);
            if (type == REGISTER && member != null) {
                return StubServer.error("该手机号已注册");
            }
            if (type != REGISTER && member == null) {
                return StubServer.error("该手机号未注册");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            JSONObject sms = server.find("sms_codes", "phone_type", phone + "_" + type);
            if (sms == null) {
                sms = new JSONObject().put("phone_type", phone + "_" + type);
                server.list("sms_codes").put(sms);
            }
            sms.put("member_name", phone).put("captcha_type", type).put("code", code);
            // The SMS the user would receive.
            System.out.println("[SMS to " + phone + "] 【云拍云秀】您的验证码是" + code + "，请勿泄露给他人。");
            return StubServer.ok("验证码已发送，请注意查收");
        });
        server.route("/android/login/dealreg.html", call -> {
            String phone = call.param("member_name").trim();
            if (server.find("members", "member_name", phone) != null) {
                return StubServer.error("该手机号已注册");
            }
            if (call.param("password").isEmpty() || !call.param("password").equals(call.param("password_confirm"))) {
                return StubServer.error("两次输入的密码不一致");
            }
            if (!takeCode(server, phone, REGISTER, call.param("phone_yzm"))) {
                return StubServer.error("验证码错误");
            }
            int id = server.nextId("members", "member_id");
            JSONObject member = new JSONObject().put("member_id", id).put("member_name", phone)
                    .put("password", call.param("password")).put("member_mobile", phone)
                    .put("member_real_name", "").put("member_sex", 0).put("member_avatar", "")
                    .put("nickname", "").put("headimgurl", "").put("old_member_id", "").put("openid", "")
                    .put("new_member_id", 1).put("member_mobile_bind", 1).put("is_wechat", 0).put("count", 1)
                    .put("easemob", "yunpai187634" + id).put("easemobpsd", md5(UUID.randomUUID().toString()));
            server.list("members").put(member);
            return StubServer.ok("注册成功");
        });
        server.route("/android/login/deallogin.html", call -> {
            JSONObject member = server.find("members", "member_name", call.param("member_name"));
            if (member == null || !member.optString("password").equals(call.param("password"))) {
                return StubServer.error("用户名或密码错误");
            }
            return StubServer.ok().put("key", server.newKey(member))
                    .put("easemob", member.optString("easemob")).put("easemobpsd", member.optString("easemobpsd"));
        });
        server.route("/android/login/codelogin.html", call -> {
            JSONObject member = server.find("members", "member_name", call.param("member_name").trim());
            if (member == null) {
                return StubServer.error("该手机号未注册");
            }
            if (!takeCode(server, member.optString("member_name"), CODE_LOGIN, call.param("phone_yzm"))) {
                return StubServer.error("验证码错误");
            }
            return StubServer.ok().put("key", server.newKey(member))
                    .put("easemob", member.optString("easemob")).put("easemobpsd", member.optString("easemobpsd"));
        });
        server.route("/android/login/editpsd.html", call -> {
            JSONObject member = server.find("members", "member_name", call.param("member_name").trim());
            if (member == null) {
                return StubServer.error("该手机号未注册");
            }
            if (call.param("password").isEmpty() || !call.param("password").equals(call.param("password_confirm"))) {
                return StubServer.error("两次输入的密码不一致");
            }
            if (!takeCode(server, member.optString("member_name"), FIND_BACK, call.param("phone_yzm"))) {
                return StubServer.error("验证码错误");
            }
            member.put("password", call.param("password"));
            return StubServer.ok("密码修改成功").put("key", server.newKey(member));
        });
        server.route("/android/member/memberinfo.html", call -> {
            if (call.member == null) {
                return StubServer.error("请先登录");
            }
            JSONObject reply = StubServer.ok();
            for (Iterator<String> names = call.member.keys(); names.hasNext(); ) {
                String name = names.next();
                if (!name.equals("password")) {
                    reply.put(name, call.member.get(name));
                }
            }
            return reply;
        });
        server.route("/android/member/memberedit.html", call -> {
            if (call.member == null) {
                return StubServer.error("请先登录");
            }
            for (String name : new String[] {"member_real_name", "member_mobile", "member_avatar", "member_birthday", "member_address"}) {
                if (call.params.containsKey(name)) {
                    call.member.put(name, call.param(name));
                }
            }
            if (call.params.containsKey("member_sex")) {
                call.member.put("member_sex", call.intParam("member_sex", 0));
            }
            return StubServer.ok("个人信息修改成功");
        });
        server.route("/android/member/upload.html", call -> {
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(call.param("imgurl"));
            } catch (IllegalArgumentException e) {
                image = new byte[0];
            }
            if (image.length == 0) {
                return StubServer.error("头像上传失败");
            }
            return StubServer.ok(server.storeFile("avatar/" + UUID.randomUUID() + ".jpg", image));
        });
        server.route("/android/video_list/arcdetail.html", call -> {
            JSONObject article = server.find("articles", "article_id", call.param("article_id").trim());
            if (article == null) {
                return StubServer.error("文章不存在");
            }
            return StubServer.ok(new JSONObject().put("article_title", article.optString("article_title"))
                    .put("article_content", article.optString("article_content"))
                    .put("article_description", article.optString("article_description")));
        });
    }

    /** Checks the code last sent for (phone, type); a right code is used up. */
    private static boolean takeCode(StubServer server, String phone, int type, String code) {
        JSONObject sms = server.find("sms_codes", "phone_type", phone + "_" + type);
        if (sms == null || code.isEmpty() || !sms.optString("code").equals(code.trim())) {
            return false;
        }
        JSONArray codes = server.list("sms_codes");
        for (int i = 0; i < codes.length(); i++) {
            if (codes.optJSONObject(i) == sms) {
                codes.remove(i);
                break;
            }
        }
        return true;
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
