// Part of the stand-in backend server (see StubServer): the endpoints of the personal centre screens (wallet, tickets, commission, certification, works, chat).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class MineRoutes {

    /** The member's share link, the one the share screen sends (its page at the website's wap/index.html). */
    private static final String SHARE_LINK = "https://m.app.example/wap/index.html?from=";

    static void register(final StubServer server) {
        // ---- wallet ----
        server.route("/android/wallet/wallet.html", call -> {
            if (call.member == null) {
                return StubServer.error("请先登录");
            }
            JSONObject wallet = wallet(server, call.member);
            return StubServer.ok(new JSONObject()
                    .put("bink", card(server, call.member) == null ? 0 : 1)
                    .put("available_predeposit", wallet.getInt("money") + ".00")
                    .put("member_avatar", call.member.optString("member_avatar")));
        });
        server.route("/android/wallet/mybankcard.html", call -> {
            if (call.member == null) {
                return StubServer.error("请先登录");
            }
            JSONObject card = card(server, call.member);
            if (card == null) {
                return StubServer.ok(new JSONObject().put("add", 1));
            }
            return StubServer.ok(new JSONObject().put("add", 0).put("card_id", card.getInt("card_id"))
                    .put("bankname", card.getString("bankname")).put("banktype", card.getString("banktype"))
                    .put("bankcontent", card.getString("card_place")).put("bankimage", card.optString("bankimage"))
                    .put("card_number", masked(card)));
        });
        server.route("/android/wallet/addcard.html", call -> {
            if (call.member == null) {
                return StubServer.error("请先登录");
            }
            String number = call.param("card_number").trim();
            String place = call.param("card_place").trim();
            if (number.isEmpty() || call.param("card_name").trim().isEmpty() || call.param("card_cardid").trim().isEmpty() || place.isEmpty()) {
                return StubServer.error("银行卡信息不完整");
            }
            if (card(server, call.member) != null) {
                return StubServer.error("已绑定银行卡");
            }
            int bankEnd = place.indexOf("银行");
            server.list("mine_cards").put(new JSONObject().put("card_id", server.nextId("mine_cards", "card_id"))
                    .put("member_id", call.member.getInt("member_id")).put("card_number", number)
                    .put("card_name", call.param("card_name").trim()).put("card_cardid", call.param("card_cardid").trim())
                    .put("card_place", place).put("bankname", bankEnd > 0 ? place.substring(0, bankEnd + 2) : place)
                    .put("banktype", "储蓄卡").put("bankimage", ""));
            return StubServer.ok();
        });
        server.route("/android/wallet/deletecard.html", call -> {
            if (call.member == null) {
                return StubServer.error("请先登录");
            }
            JSONObject card = card(server, call.member);
            if (card == null || !card.optString("card_id").equals(call.param("card_id"))) {
                return StubServer.error("银行卡不存在");
            }
            remove(server.list("mine_cards"), card);
            return StubServer.ok();
        });
        server.route("/android/wallet/withdraw.html", call -> {
            if (call.member == null) {
                return StubServer.error("请先登录");
            }
            JSONObject wallet = wallet(server, call.member);
            JSONObject card = card(server, call.member);
            double today = 0;
            for (JSONObject record : mine(server, "mine_records", call.member)) {
                if (record.getInt("type") != 3 && record.getString("predeposit_add_time").startsWith(today())) {
                    today += record.getDouble("predeposit_amount");
                }
            }
            return StubServer.ok().put("money", wallet.getInt("money")).put("withdrawing_money", wallet.getInt("withdrawing_money"))
                    .put("add", (int) today).put("card_number", card == null ? "" : masked(card));
        });
        server.route("/android/wallet/addwithdraw.html", call -> {
            if (call.member == null) {
                return StubServer.error("请先登录");
            }
            JSONObject card = card(server, call.member);
            if (card == null) {
                return StubServer.error("请先绑定银行卡");
            }
            int amount = call.intParam("record_money", 0);
            JSONObject wallet = wallet(server, call.member);
            if (amount <= 0) {
                return StubServer.error("请输入正整数");
            }
            if (amount > wallet.getInt("money")) {
                return StubServer.error("可提现余额不足");
            }
            wallet.put("money", wallet.getInt("money") - amount).put("withdrawing_money", wallet.getInt("withdrawing_money") + amount);
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
            server.list("mine_withdrawals").put(new JSONObject().put("record_id", server.nextId("mine_withdrawals", "record_id"))
                    .put("member_id", call.member.getInt("member_id")).put("record_money", String.valueOf(amount))
                    .put("record_status", 0).put("record_time", now).put("operate_time", "").put("card_id", card.getInt("card_id")));
            server.list("mine_records").put(new JSONObject().put("record_id", server.nextId("mine_records", "record_id"))
                    .put("member_id", call.member.getInt("member_id")).put("type", 3).put("predeposit_type", "cash_apply")
                    .put("predeposit_add_time", now).put("predeposit_amount", amount + ".00"));
            return StubServer.ok();
        });
        server.route("/android/wallet/withdrawList.html", call -> {
            if (call.member == null) {
                return StubServer.error("请先登录");
            }
            List<JSONObject> rows = mine(server, "mine_withdrawals", call.member);
            rows.sort((a, b) -> b.optString("record_time").compareTo(a.optString("record_time")));
            JSONArray data = new JSONArray();
            for (JSONObject row : page(rows, call.intParam("start_num", 0), call.intParam("get_num", 20))) {
                JSONObject card = server.find("mine_cards", "card_id", row.optString("card_id"));
                String number = card == null ? "" : card.getString("card_number");
                data.put(new JSONObject(row.toString()).put("card_number", number)
                        .put("cardnumber", number.length() > 4 ? number.substring(number.length() - 4) : number)
                        .put("bankname", card == null ? "" : card.getString("bankname")));
            }
            return StubServer.ok(data);
        });
        server.route("/android/wallet/record.html", call -> {
            if (call.member == null) {
                return StubServer.error("请先登录");
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject record : mine(server, "mine_records", call.member)) {
                if (record.getInt("type") == call.intParam("type", 1)) {
                    rows.add(record);
                }
            }
            rows.sort((a, b) -> b.optString("predeposit_add_time").compareTo(a.optString("predeposit_add_time")));
            return StubServer.ok(new JSONArray(page(rows, call.intParam("start_num", 0), call.intParam("get_num", 20))));
        });

        // ---- cash tickets ----
        server.route("/android/coupons/coupons.html", call -> {
            if (call.member == null) {
                return StubServer.error("请先登录");
            }
            int state = call.intParam("coupons_state", 1);
            JSONArray data = new JSONArray();
            for (JSONObject coupon : mine(server, "mine_coupons", call.member)) {
                int couponState = coupon.getInt("use_state");
                if (couponState == 1 && coupon.getString("voucher_end_time").compareTo(today()) < 0) {
                    couponState = 3;
                }
                if (couponState == state) {
                    data.put(new JSONObject(coupon.toString()).put("use_state", String.valueOf(couponState)));
                }
            }
            return StubServer.ok(new JSONObject().put("data", data));
        });
        server.route("/android/coupons/codecoupons.html", call -> {
            if (call.member == null) {
                return StubServer.error("请先登录");
            }
            JSONObject code = server.find("mine_coupon_codes", "voucher_code", call.param("voucher_code"));
            if (code == null) {
                return StubServer.error("现金券码不正确");
            }
            if (code.getInt("taken_by") != 0) {
                return StubServer.error("该现金券已被领取");
            }
            code.put("taken_by", call.member.getInt("member_id"));
            Calendar end = Calendar.getInstance();
            end.add(Calendar.DAY_OF_MONTH, code.getInt("valid_days"));
            server.list("mine_coupons").put(new JSONObject().put("voucher_id", server.nextId("mine_coupons", "voucher_id"))
                    .put("member_id", call.member.getInt("member_id")).put("voucher_price", code.getInt("voucher_price"))
                    .put("voucher_limit", code.getInt("voucher_limit")).put("voucher_desc", code.getString("voucher_desc"))
                    .put("use_state", 1).put("voucher_start_time", today())
                    .put("voucher_end_time", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(end.getTime()))
                    .put("voucher_pic", ""));
            return StubServer.ok();
        });

        // ---- commission ----
        server.route("/android/distribution/index.html", call -> {
            if (call.member == null) {
                return StubServer.error("请先登录");
            }
            double today = 0;
            double total = 0;
            for (JSONObject record : mine(server, "mine_records", call.member)) {
                if (record.getInt("type") == 2) {
                    total += record.getDouble("predeposit_amount");
                    if (record.getString("predeposit_add_time").startsWith(today())) {
                        today += record.getDouble("predeposit_amount");
                    }
                }
            }
            return StubServer.ok(new JSONObject().put("portrait", wallet(server, call.member).getInt("money") + ".00")
                    .put("today_profit", (int) today).put("total_profit", (int) total));
        });
        server.route("/android/distribution/ranking.html", call -> {
            if (call.member == null) {
                return StubServer.error("请先登录");
            }
            boolean byTeam = call.intParam("rank_type", 1) == 2;
            Map<Integer, Double> values = new LinkedHashMap<>();
            JSONArray source = server.list(byTeam ? "mine_team" : "mine_records");
            for (int i = 0; i < source.length(); i++) {
                JSONObject row = source.getJSONObject(i);
                if (byTeam) {
                    values.merge(row.getInt("parent_id"), 1.0, Double::sum);
                } else if (row.getInt("type") == 2) {
                    values.merge(row.getInt("member_id"), row.getDouble("predeposit_amount"), Double::sum);
                }
            }
            List<Map.Entry<Integer, Double>> ranked = new ArrayList<>(values.entrySet());
            ranked.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
            JSONArray data = new JSONArray();
            for (Map.Entry<Integer, Double> entry : ranked) {
                JSONObject person = person(server, entry.getKey());
                data.put(new JSONObject().put("member_id", entry.getKey())
                        .put("member_name", person == null ? "" : person.optString("member_name"))
                        .put("member_real_name", person == null ? "" : person.optString("member_real_name"))
                        .put("nickname", person == null ? "" : person.optString("nickname"))
                        .put("profit", byTeam ? String.valueOf(entry.getValue().intValue()) : String.format(Locale.US, "%.2f", entry.getValue())));
            }
            return StubServer.ok(data);
        });
        server.route("/android/distribution/getteamreport.html", call -> {
            if (call.member == null) {
                return StubServer.error("请先登录");
            }
            String date = call.param("reg_date");
            if (date.isEmpty() || date.equals("0")) {
                date = today();
            }
            int teamNums = 0;
            int orderNums = 0;
            double profit = 0;
            int dayNums = 0;
            int dayOrders = 0;
            double dayProfit = 0;
            JSONArray team = server.list("mine_team");
            for (int i = 0; i < team.length(); i++) {
                JSONObject lower = team.getJSONObject(i);
                if (lower.getInt("parent_id") == call.member.getInt("member_id")) {
                    teamNums++;
                    orderNums += lower.getInt("order_nums");
                    profit += lower.getDouble("profit");
                    if (lower.getString("reg_date").equals(date)) {
                        dayNums++;
                        dayOrders += lower.getInt("order_nums");
                        dayProfit += lower.getDouble("profit");
                    }
                }
            }
            JSONObject data = new JSONObject().put("team_nums", teamNums).put("team_order_nums", orderNums).put("myprofit", profit);
            if (dayNums > 0) {
                data.put("teamlist", new JSONObject().put("reg_date", date).put("team_nums", dayNums)
                        .put("lowers_order_nums", dayOrders).put("lowers_profit", String.format(Locale.US, "%.2f", dayProfit)));
            }
            return StubServer.ok(data);
        });
        server.route("/android/distribution/myqcode.html", call -> {
            if (call.member == null) {
                return StubServer.error("请先登录");
            }
            int id = call.member.getInt("member_id");
            return StubServer.ok(new JSONObject().put("qcode", server.storeFile("mine_qcode_" + id + ".png", qrCode(SHARE_LINK + id))).put("parent_id", id));
        });

        // ---- certification ----
        server.route("/android/legalize/index.html", call -> {
            if (call.member == null) {
                return StubServer.error("请先登录");
            }
            Map<String, JSONArray> video = new LinkedHashMap<>();
            Map<String, JSONArray> picture = new LinkedHashMap<>();
            int done = 0;
            int not = 0;
            for (JSONObject row : mine(server, "mine_legalize", call.member)) {
                Map<String, JSONArray> groups = row.getString("legalize_type").equals("video") ? video : picture;
                groups.computeIfAbsent(row.getString("serving_profession_name"), name -> new JSONArray())
                        .put(new JSONObject().put("serving_grade_id", row.getInt("serving_grade_id")).put("service_name", row.getString("service_name")));
                if (row.getInt("serving_grade_id") > 0) {
                    done++;
                } else {
                    not++;
                }
            }
            return StubServer.ok(new JSONObject().put("legalize_video", professions(video)).put("legalize_picture", professions(picture))
                    .put("member_info", new JSONObject().put("legalize_number", done).put("legalize_not", not)
                            .put("member_avatar", call.member.optString("member_avatar")).put("member_real_name", call.member.optString("member_real_name"))));
        });

        // ---- works ----
        server.route("/android/works/works.html", call -> {
            if (call.member == null) {
                return StubServer.error("请先登录");
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject work : mine(server, "ord_articles", call.member)) {
                if (work.getInt("article_type") == call.intParam("article_type", 1)) {
                    rows.add(new JSONObject(work.toString()).put("article_photo", work.getJSONArray("article_photo").optString(0)));
                }
            }
            rows.sort((a, b) -> b.optString("article_time").compareTo(a.optString("article_time")));
            return StubServer.ok(new JSONArray(page(rows, call.intParam("start_num", 0), call.intParam("get_num", 8))));
        });
        server.route("/android/works/worksdelete.html", call -> {
            if (call.member == null) {
                return StubServer.error("请先登录");
            }
            JSONObject work = server.find("ord_articles", "article_id", call.param("article_id"));
            if (work == null || work.getInt("member_id") != call.member.getInt("member_id")) {
                return StubServer.error("作品不存在");
            }
            remove(server.list("ord_articles"), work);
            return StubServer.ok("删除成功");
        });

        // ---- chat ----
        server.route("/android/easemob/index.html", call -> {
            if (call.member == null) {
                return StubServer.error("请先登录");
            }
            JSONArray data = new JSONArray();
            for (JSONObject friend : mine(server, "mine_friends", call.member)) {
                JSONObject peer = person(server, friend.getInt("to_member_id"));
                if (peer != null) {
                    data.put(new JSONObject().put("connection_id", friend.getInt("connection_id")).put("to_member_id", friend.getInt("to_member_id"))
                            .put("to_member", peer.optString("easemob")).put("to_member_name", name(peer))
                            .put("member_name", peer.optString("member_name")).put("member_avatar", peer.optString("member_avatar"))
                            .put("from_member", call.member.optString("easemob")));
                }
            }
            return StubServer.ok().put("stranger", new JSONObject().put("data", data));
        });
        server.route("/android/easemob/talkroom.html", call -> {
            if (call.member == null) {
                return StubServer.error("请先登录");
            }
            JSONObject peer = person(server, call.intParam("to_member", -1));
            if (peer == null) {
                return StubServer.error("该用户不存在");
            }
            return StubServer.ok().put("from_member", call.member.optString("easemob")).put("from_member_avatar", call.member.optString("member_avatar"))
                    .put("to_member", peer.optString("easemob")).put("to_member_avatar", peer.optString("member_avatar"))
                    .put("to_member_real_name", name(peer));
        });
        server.route("/android/easemob/sendTalkMessage.html", call -> {
            if (call.member == null) {
                return StubServer.error("请先登录");
            }
            int to = call.intParam("to_member", -1);
            if (person(server, to) == null || call.param("bodies_msg").isEmpty()) {
                return StubServer.error("消息发送失败");
            }
            int from = call.member.getInt("member_id");
            int id = server.nextId("mine_talks", "talk_destory_id");
            server.list("mine_talks").put(new JSONObject().put("talk_destory_id", id).put("msg_id", "m" + id)
                    .put("from_member_id", from).put("to_member_id", to).put("bodies_msg", call.param("bodies_msg"))
                    .put("timestamp", System.currentTimeMillis()));
            for (int[] pair : new int[][] {{from, to}, {to, from}}) {
                if (!isFriend(server, pair[0], pair[1])) {
                    server.list("mine_friends").put(new JSONObject().put("connection_id", server.nextId("mine_friends", "connection_id"))
                            .put("member_id", pair[0]).put("to_member_id", pair[1]));
                }
            }
            return StubServer.ok();
        });
        server.route("/android/easemob/talkRoomDestory.html", call -> {
            if (call.member == null) {
                return StubServer.error("请先登录");
            }
            int me = call.member.getInt("member_id");
            int peer = call.intParam("to_member", -1);
            List<JSONObject> rows = new ArrayList<>();
            JSONArray talks = server.list("mine_talks");
            for (int i = 0; i < talks.length(); i++) {
                JSONObject talk = talks.getJSONObject(i);
                int from = talk.getInt("from_member_id");
                int to = talk.getInt("to_member_id");
                if ((from == me && to == peer) || (from == peer && to == me)) {
                    rows.add(talk);
                }
            }
            rows.sort((a, b) -> Long.compare(b.optLong("timestamp"), a.optLong("timestamp")));
            JSONArray data = new JSONArray();
            for (JSONObject talk : page(rows, call.intParam("startnum", 0), call.intParam("getnumber", 10))) {
                data.put(new JSONObject().put("timestamp", talk.getLong("timestamp")).put("talk_destory_id", talk.getInt("talk_destory_id"))
                        .put("msg_id", talk.getString("msg_id"))
                        .put("from_member", person(server, talk.getInt("from_member_id")).optString("easemob"))
                        .put("to_member", person(server, talk.getInt("to_member_id")).optString("easemob"))
                        .put("chat_type", "single").put("type", "txt").put("bodies_type", "txt").put("bodies_msg", talk.getString("bodies_msg"))
                        .put("bodies_filename", "").put("bodies_secret", "").put("bodies_url", "").put("bodies_length", "")
                        .put("bodies_addr", "").put("bodies_lat", "").put("bodies_lng", ""));
            }
            return StubServer.ok(data);
        });
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** The items of a list that belong to the member. */
    private static List<JSONObject> mine(StubServer server, String listName, JSONObject member) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray array = server.list(listName);
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).getInt("member_id") == member.getInt("member_id")) {
                rows.add(array.getJSONObject(i));
            }
        }
        return rows;
    }

    /**
     * One page as the app asks for it: its next page starts at start_num + get_num + 1
     * (PullLoadMoreItemBean.getNextPage), so start_num / (get_num + 1) is the page number.
     */
    private static List<JSONObject> page(List<JSONObject> rows, int start, int size) {
        if (size <= 0) {
            return rows;
        }
        int from = start / (size + 1) * size;
        return rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
    }

    private static void remove(JSONArray array, JSONObject item) {
        for (int i = 0; i < array.length(); i++) {
            if (array.optJSONObject(i) == item) {
                array.remove(i);
                return;
            }
        }
    }

    private static JSONObject wallet(StubServer server, JSONObject member) throws Exception {
        JSONObject wallet = server.find("mine_wallets", "member_id", member.optString("member_id"));
        if (wallet == null) {
            wallet = new JSONObject().put("member_id", member.getInt("member_id")).put("money", 0).put("withdrawing_money", 0);
            server.list("mine_wallets").put(wallet);
        }
        return wallet;
    }

    private static JSONObject card(StubServer server, JSONObject member) {
        return server.find("mine_cards", "member_id", member.optString("member_id"));
    }

    private static String masked(JSONObject card) throws Exception {
        String number = card.getString("card_number");
        return "**** **** **** " + number.substring(Math.max(0, number.length() - 4));
    }

    /** A member, a team member of the commission data, or the customer service (88888). */
    private static JSONObject person(StubServer server, int id) {
        JSONObject person = server.find("members", "member_id", String.valueOf(id));
        if (person == null) {
            person = server.find("mine_team", "member_id", String.valueOf(id));
        }
        JSONObject service = server.db.optJSONObject("mine_chat_service");
        if (person == null && service != null && service.optInt("member_id") == id) {
            person = service;
        }
        return person;
    }

    private static String name(JSONObject person) {
        String name = person.optString("member_real_name");
        return name.isEmpty() ? person.optString("member_name") : name;
    }

    private static boolean isFriend(StubServer server, int member, int peer) throws Exception {
        JSONArray friends = server.list("mine_friends");
        for (int i = 0; i < friends.length(); i++) {
            if (friends.getJSONObject(i).getInt("member_id") == member && friends.getJSONObject(i).getInt("to_member_id") == peer) {
                return true;
            }
        }
        return false;
    }

    /** A PNG of the QR code of the text (ZXing), 8 pixels a module, its 4-module quiet zone included. */
    private static byte[] qrCode(String text) throws Exception {
        com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 0, 0);
        int scale = 8;
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(matrix.getWidth() * scale, matrix.getHeight() * scale, java.awt.image.BufferedImage.TYPE_BYTE_BINARY);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, matrix.get(x / scale, y / scale) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static JSONArray professions(Map<String, JSONArray> groups) throws Exception {
        JSONArray array = new JSONArray();
        for (Map.Entry<String, JSONArray> group : groups.entrySet()) {
            array.put(new JSONObject().put("serving_profession_name", group.getKey()).put("serving_profession_list", group.getValue()));
        }
        return array;
    }
}
