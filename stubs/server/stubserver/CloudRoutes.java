// Part of the stand-in backend server (see StubServer): the endpoints of the cloud show.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

class CloudRoutes {

    /** A 1x1 picture served for the seeded shows' pictures. */
    private static final byte[] PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    static void register(final StubServer server) {
        for (JSONObject show : items(server, "cloud_shows", null, null)) {
            JSONArray pictures = show.optJSONArray("show_pictures");
            for (int i = 0; i < pictures.length(); i++) {
                if (!pictures.optString(i).contains("://")) {
                    server.storeFile(pictures.optString(i), PICTURE);
                }
            }
        }
        server.route("/android/Qiniuyun/upToken", call -> StubServer.ok().put("uptoken", server.db.optString("qiniu_token")));
        server.route("/android/cloud_show/showType.html", call -> StubServer.ok(server.list("cloud_types")));
        server.route("/android/cloud_show/index.html", call ->
                StubServer.ok(page(server, call, items(server, "cloud_shows", "show_type_id", call.param("show_type_id")))));
        server.route("/android/cloud_show/homePage.html", call -> {
            JSONObject member = call.intParam("ismyshow", 0) == 1 ? call.member
                    : server.find("members", "member_id", call.param("member_id"));
            if (member == null) {
                return StubServer.error(call.intParam("ismyshow", 0) == 1 ? "请先登录" : "该会员不存在");
            }
            return StubServer.ok(page(server, call, items(server, "cloud_shows", "show_member_id", member.optString("member_id"))))
                    .put("member_avatar", member.optString("member_avatar")).put("member_real_name", member.optString("member_real_name"));
        });
        server.route("/android/cloud_show/showdetail.html", call -> {
            JSONObject show = server.find("cloud_shows", "show_id", call.param("show_id"));
            if (show == null) {
                return StubServer.error("该秀已被删除");
            }
            JSONArray comments = new JSONArray();
            int viewer = call.member == null ? 0 : call.member.optInt("member_id");
            for (JSONObject comment : slice(call, items(server, "cloud_comments", "show_id", show.optString("show_id")))) {
                JSONObject author = server.find("members", "member_id", comment.optString("comment_member_id"));
                JSONObject repliedTo = server.find("members", "member_id", comment.optString("comment_service_id"));
                comments.put(new JSONObject(comment.toString())
                        .put("member_real_name", author == null ? "" : author.optString("member_real_name"))
                        .put("member_avatar", author == null ? "" : author.optString("member_avatar"))
                        .put("member_real_name_service", repliedTo == null ? "" : repliedTo.optString("member_real_name"))
                        .put("comment_delete", comment.optInt("comment_member_id") == viewer ? 1 : 0));
            }
            return StubServer.ok(showJson(server, show, call.member)).put("comment_list", comments);
        });
        server.route("/android/cloud_show/addLikes.html", call -> {
            JSONObject show = server.find("cloud_shows", "show_id", call.param("show_id"));
            if (call.member == null || show == null) {
                return StubServer.error(call.member == null ? "请先登录" : "该秀已被删除");
            }
            JSONArray likes = server.list("cloud_likes");
            for (int i = 0; i < likes.length(); i++) {
                JSONObject like = likes.getJSONObject(i);
                if (like.optInt("show_id") == show.optInt("show_id") && like.optInt("member_id") == call.member.optInt("member_id")) {
                    likes.remove(i);
                    // As the app counts it: a like given or taken back moves the view count too.
                    show.put("show_hits", Math.max(0, show.optInt("show_hits") - 1));
                    return StubServer.ok().put("state", 2);
                }
            }
            likes.put(new JSONObject().put("show_id", show.optInt("show_id")).put("member_id", call.member.optInt("member_id")));
            show.put("show_hits", show.optInt("show_hits") + 1);
            return StubServer.ok();
        });
        server.route("/android/cloud_show/addcomment.html", call -> {
            JSONObject show = server.find("cloud_shows", "show_id", call.param("show_id"));
            if (call.member == null || show == null) {
                return StubServer.error(call.member == null ? "请先登录" : "该秀已被删除");
            }
            if (call.param("comment_content").trim().isEmpty()) {
                return StubServer.error("请输入评论的内容");
            }
            server.list("cloud_comments").put(new JSONObject()
                    .put("comment_id", server.nextId("cloud_comments", "comment_id")).put("show_id", show.optInt("show_id"))
                    .put("comment_member_id", call.member.optInt("member_id"))
                    .put("comment_service_id", call.intParam("comment_service_id", 0))
                    .put("comment_content", call.param("comment_content")).put("comment_time", now()));
            return StubServer.ok();
        });
        server.route("/android/cloud_show/deletecomment.html", call -> {
            JSONObject comment = server.find("cloud_comments", "comment_id", call.param("comment_id"));
            if (call.member == null || comment == null) {
                return StubServer.error(call.member == null ? "请先登录" : "该评论已被删除");
            }
            if (comment.optInt("comment_member_id") != call.member.optInt("member_id")) {
                return StubServer.error("只能删除自己的评论");
            }
            remove(server, "cloud_comments", "comment_id", comment.optString("comment_id"));
            return StubServer.ok();
        });
        server.route("/android/cloud_show/deleteshow.html", call -> {
            JSONObject show = server.find("cloud_shows", "show_id", call.param("show_id"));
            if (call.member == null || show == null) {
                return StubServer.error(call.member == null ? "请先登录" : "该秀已被删除");
            }
            if (show.optInt("show_member_id") != call.member.optInt("member_id")) {
                return StubServer.error("只能删除自己的秀");
            }
            remove(server, "cloud_shows", "show_id", show.optString("show_id"));
            remove(server, "cloud_comments", "show_id", show.optString("show_id"));
            remove(server, "cloud_likes", "show_id", show.optString("show_id"));
            return StubServer.ok();
        });
        server.route("/android/cloud_show/cloudUploadType.html", call -> call.member == null
                ? StubServer.error("请先登录") : memberInfo(server, call.member));
        server.route("/android/cloud_show/membergetinfo.html", call -> {
            JSONObject member = server.find("members", "member_id", call.param("member_id"));
            return member == null ? StubServer.error("该会员不存在") : memberInfo(server, member);
        });
        server.route("/android/cloud_show/addshow.html", call -> {
            if (call.member == null) {
                return StubServer.error("请先登录");
            }
            if (server.find("cloud_types", "show_type_id", call.param("show_type_id")) == null) {
                return StubServer.error("请选择发布类型");
            }
            if (call.param("show_picture").isEmpty()) {
                return StubServer.error("请选择需要发布的照片");
            }
            JSONArray pictures = new JSONArray();
            for (String picture : call.param("show_picture").split("\\|")) {
                pictures.put(picture);
            }
            server.list("cloud_shows").put(new JSONObject()
                    .put("show_id", server.nextId("cloud_shows", "show_id")).put("show_type_id", call.intParam("show_type_id", 0))
                    .put("show_member_id", call.member.optInt("member_id"))
                    .put("show_declaration", call.param("show_declaration"))
                    .put("show_pictures", pictures)
                    .put("add_time", now()).put("show_hits", 0));
            return StubServer.ok();
        });
    }

    /** The items of a list whose field equals value (all when field is null), newest first. */
    private static List<JSONObject> items(StubServer server, String listName, String field, String value) {
        List<JSONObject> found = new ArrayList<>();
        JSONArray array = server.list(listName);
        for (int i = array.length() - 1; i >= 0; i--) {
            JSONObject item = array.optJSONObject(i);
            if (field == null || item.optString(field).equals(value)) {
                found.add(item);
            }
        }
        found.sort((a, b) -> b.optInt(listName.equals("cloud_comments") ? "comment_id" : "show_id")
                - a.optInt(listName.equals("cloud_comments") ? "comment_id" : "show_id"));
        return found;
    }

    /**
     * One page: the app moves start_num on by get_num + 1 (0, 9, 18 ...), so a page holds the
     * items start_num to start_num + get_num, both included.
     */
    private static List<JSONObject> slice(StubServer.Call call, List<JSONObject> all) {
        int start = Math.max(0, call.intParam("start_num", 0));
        int end = Math.min(all.size(), start + Math.max(0, call.intParam("get_num", 8)) + 1);
        return start >= end ? new ArrayList<>() : all.subList(start, end);
    }

    private static JSONArray page(StubServer server, StubServer.Call call, List<JSONObject> shows) throws Exception {
        JSONArray page = new JSONArray();
        for (JSONObject show : slice(call, shows)) {
            page.put(showJson(server, show, call.member));
        }
        return page;
    }

    /** A show as the app reads it, seen by the viewer (null when not logged in). */
    private static JSONObject showJson(StubServer server, JSONObject show, JSONObject viewer) throws Exception {
        String showId = show.optString("show_id");
        int viewerId = viewer == null ? 0 : viewer.optInt("member_id");
        boolean liked = false;
        for (JSONObject like : items(server, "cloud_likes", "show_id", showId)) {
            liked |= like.optInt("member_id") == viewerId;
        }
        JSONObject author = server.find("members", "member_id", show.optString("show_member_id"));
        JSONArray pictures = new JSONArray();
        JSONArray stored = show.getJSONArray("show_pictures");
        for (int i = 0; i < stored.length(); i++) {
            String picture = stored.getString(i);
            pictures.put(picture.contains("://") ? picture : server.baseUrl() + "/files/" + picture);
        }
        return new JSONObject().put("member_id", viewerId).put("show_member_id", show.optInt("show_member_id"))
                .put("show_id", show.optInt("show_id")).put("show_type_id", show.optInt("show_type_id"))
                .put("show_like", items(server, "cloud_likes", "show_id", showId).size())
                .put("show_hits", show.optInt("show_hits"))
                .put("comment_count", items(server, "cloud_comments", "show_id", showId).size())
                .put("show_share", 0).put("vote_member_id", 0).put("is_vote", liked ? 1 : 0)
                .put("add_time", show.optString("add_time")).put("show_declaration", show.optString("show_declaration"))
                .put("member_avatar", author == null ? "" : author.optString("member_avatar"))
                .put("member_real_name", author == null ? "" : author.optString("member_real_name"))
                .put("show_picture_array", pictures);
    }

    /** A member's cloud show header: likes and comments received on their shows, shows published. */
    private static JSONObject memberInfo(StubServer server, JSONObject member) throws Exception {
        int likes = 0;
        int comments = 0;
        List<JSONObject> shows = items(server, "cloud_shows", "show_member_id", member.optString("member_id"));
        for (JSONObject show : shows) {
            likes += items(server, "cloud_likes", "show_id", show.optString("show_id")).size();
            comments += items(server, "cloud_comments", "show_id", show.optString("show_id")).size();
        }
        return StubServer.ok().put("member_avatar", member.optString("member_avatar"))
                .put("member_real_name", member.optString("member_real_name"))
                .put("show_like_count", likes).put("show_comment_count", comments).put("publish_id", shows.size());
    }

    private static void remove(StubServer server, String listName, String field, String value) {
        JSONArray array = server.list(listName);
        for (int i = array.length() - 1; i >= 0; i--) {
            if (array.optJSONObject(i).optString(field).equals(value)) {
                array.remove(i);
            }
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
