// Part of the stand-in backend server (see StubServer): the start-up, account and member endpoints.
package stubserver;

import org.json.JSONObject;

import java.util.Iterator;

class AccountRoutes {

    static void register(final StubServer server) {
        server.route("/android/index/getversion.html", call -> {
            JSONObject version = new JSONObject(server.db.getJSONObject("version").toString());
            version.put("version_download", server.baseUrl() + version.getString("version_download"));
            return StubServer.ok(version);
        });
        server.route("/android/login/deallogin.html", call -> {
            JSONObject member = server.find("members", "member_name", call.param("member_name"));
            if (member == null || !member.optString("password").equals(call.param("password"))) {
                return StubServer.error("用户名或密码错误");
            }
            return StubServer.ok().put("key", server.newKey(member))
                    .put("easemob", member.optString("easemob")).put("easemobpsd", member.optString("easemobpsd"));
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
    }
}
