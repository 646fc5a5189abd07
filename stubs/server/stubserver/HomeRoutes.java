// Part of the stand-in backend server (see StubServer): the endpoints of the home tab and works appreciation.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;
import java.util.Iterator;

class HomeRoutes {

    /** A 1x1 PNG, served for every picture the home data names. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    static void register(final StubServer server) {
        server.storeFile("home_guide.html", "<html><body><h3>拍摄指南</h3><p>下单前请先选择拍摄地区。</p></body></html>"
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));

        // The home page of a business range (special_id): banners, menu and sample lists.
        server.route("/android/index/index.html", call -> {
            JSONArray parts = new JSONArray();
            JSONArray all = server.list("home_parts");
            for (int i = 0; i < all.length(); i++) {
                JSONObject part = all.getJSONObject(i);
                if (part.optString("special_id").equals(call.param("special_id"))) {
                    parts.put(absolute(server, part));
                }
            }
            return StubServer.ok(parts);
        });

        // A sample of the home page, picture set or video.
        server.route("/android/video_list/sampledetailForAndroid.html", call -> {
            JSONObject sample = server.find("home_samples", "sample_id", call.param("sample_id"));
            if (sample == null) {
                return StubServer.error("样片不存在");
            }
            return StubServer.ok(absolute(server, sample));
        });

        // "我要拍" on a sample: the package it stands for, in the user's city, and the screen kind that shows it.
        server.route("/android/video_list/getPackageVideoId.html", call -> {
            if (call.intParam("city_id", 0) <= 0) {
                return StubServer.error("请选择城市");
            }
            JSONObject pack = server.find("need_packages", "package_video_id", call.param("package_video_id"));
            if (pack == null) {
                return StubServer.error("该地区暂未开通此套餐");
            }
            return StubServer.ok().put("package_video_id", pack.optInt("package_video_id"))
                    .put("service_id", pack.optInt("service_id"))
                    .put("service_documental", pack.optString("service_process_url"));
        });

        // Works appreciation: one section per service under the given one, with its newest get_num works.
        server.route("/android/video_list/works.html", call -> {
            int getNum = Math.max(call.intParam("get_num", 4), 0);
            JSONArray sections = new JSONArray();
            JSONArray services = server.list("home_work_services");
            for (int i = 0; i < services.length(); i++) {
                JSONObject service = services.getJSONObject(i);
                if (!service.optString("service_parent_id").equals(call.param("service_id"))) {
                    continue;
                }
                JSONArray works = worksOf(server, service.optInt("service_id"));
                JSONArray articles = new JSONArray();
                for (int n = 0; n < works.length() && n < getNum; n++) {
                    articles.put(works.get(n));
                }
                sections.put(new JSONObject().put("service_id", service.optInt("service_id"))
                        .put("service_type", service.optInt("service_type"))
                        .put("service_name", service.optString("service_name"))
                        .put("article_list", articles));
            }
            if (sections.length() == 0) {
                return StubServer.error("暂无作品");
            }
            return StubServer.ok(sections);
        });

        // All works of one service, paged. The app moves start_num on by get_num + 1 (0, 9, 18 ...), so a
        // page holds the works start_num to start_num + get_num, both included, and none is skipped.
        server.route("/android/video_list/worksList.html", call -> {
            JSONObject service = server.find("home_work_services", "service_id", call.param("service_id"));
            if (service == null) {
                return StubServer.error("作品分类不存在");
            }
            int start = Math.max(call.intParam("start_num", 0), 0);
            int getNum = Math.max(call.intParam("get_num", 8), 0);
            JSONArray works = worksOf(server, service.optInt("service_id"));
            JSONArray page = new JSONArray();
            for (int n = start; n < works.length() && n <= start + getNum; n++) {
                page.put(works.get(n));
            }
            return StubServer.ok(page).put("start_num", String.valueOf(start))
                    .put("service_name", service.optString("service_name"));
        });

        // The detail of one picture work / one video work.
        server.route("/android/video_list/picdetail.html", call -> workDetail(server, call, "picture"));
        server.route("/android/video_list/videodetail.html", call -> workDetail(server, call, "video"));
    }

    private static JSONObject workDetail(StubServer server, StubServer.Call call, String kind) throws Exception {
        JSONObject work = server.find("home_works", "article_id", call.param("article_id"));
        if (work == null || !kind.equals(work.optString("result_url"))) {
            return StubServer.error("作品不存在");
        }
        JSONObject detail = absolute(server, work);
        return StubServer.ok(new JSONObject().put("article_title", detail.optString("article_title"))
                .put("article_content", detail.optString("article_content"))
                .put("article_defaultpic", detail.optString("article_defaultpic"))
                .put("article_video", detail.optString("article_video"))
                .put("article_photo", detail.optJSONArray("article_photo")));
    }

    /** The works of a service as list items, newest (highest id) first; a list item names one photo. */
    private static JSONArray worksOf(StubServer server, int serviceId) throws Exception {
        java.util.List<JSONObject> found = new java.util.ArrayList<>();
        JSONArray all = server.list("home_works");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optInt("service_id") == serviceId) {
                found.add(absolute(server, all.getJSONObject(i)));
            }
        }
        found.sort((a, b) -> b.optInt("article_id") - a.optInt("article_id"));
        JSONArray items = new JSONArray();
        for (JSONObject work : found) {
            JSONArray photos = work.optJSONArray("article_photo");
            JSONObject service = server.find("home_work_services", "service_id", String.valueOf(serviceId));
            items.put(new JSONObject().put("article_id", work.optInt("article_id"))
                    .put("service_id", serviceId).put("service_type", service == null ? 0 : service.optInt("service_type"))
                    .put("result_url", work.optString("result_url"))
                    .put("article_title", work.optString("article_title"))
                    .put("article_defaultpic", work.optString("article_defaultpic"))
                    .put("article_video", work.optString("article_video"))
                    .put("article_photo", photos == null || photos.length() == 0 ? "" : photos.optString(0)));
        }
        return items;
    }

    /** A copy of the item whose stored-file paths ("/files/...") are full addresses of this server. */
    private static JSONObject absolute(StubServer server, JSONObject item) throws Exception {
        return (JSONObject) absolute(server, (Object) new JSONObject(item.toString()));
    }

    private static Object absolute(StubServer server, Object value) throws Exception {
        if (value instanceof String && ((String) value).startsWith("/files/")) {
            String path = (String) value;
            String name = path.substring("/files/".length());
            return name.endsWith(".png") ? server.storeFile(name, PNG)
                    : name.endsWith(".html") ? server.baseUrl() + path
                    : server.storeFile(name, ("stand-in video " + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                object.put(key, absolute(server, object.get(key)));
            }
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                array.put(i, absolute(server, array.get(i)));
            }
        }
        return value;
    }
}
