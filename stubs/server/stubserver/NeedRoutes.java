// Part of the stand-in backend server (see StubServer): the endpoints of the need tab: service catalogues, packages, ordering and paying.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

class NeedRoutes {

    /** A 1x1 PNG served as every package picture and cover. */
    private static final byte[] PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    static void register(final StubServer server) {
        // Catalogue of one service type (1 video, 2 picture): groups with their children, and the activity services.
        server.route("/android/generate_orders/serviceclass.html", call -> {
            int type = call.intParam("service_type_id", 0);
            JSONArray groups = new JSONArray();
            JSONArray activities = new JSONArray();
            JSONArray services = server.list("need_services");
            for (int i = 0; i < services.length(); i++) {
                JSONObject group = services.getJSONObject(i);
                if (group.getInt("service_type") != type || group.getInt("service_deep") != 1) {
                    continue;
                }
                JSONArray children = new JSONArray();
                for (int j = 0; j < services.length(); j++) {
                    JSONObject child = services.getJSONObject(j);
                    if (child.getInt("service_parent_id") == group.getInt("service_id")) {
                        children.put(withPic(server, child));
                        if (child.optInt("service_activity") == 1) {
                            // The activity group is a group of its own in the app, so its rows get a parent id of their own.
                            activities.put(withPic(server, child).put("service_parent_id", 0));
                        }
                    }
                }
                groups.put(withPic(server, group).put("children", children));
            }
            if (groups.length() == 0 || activities.length() == 0) {
                return StubServer.error("暂无该类服务");
            }
            return StubServer.ok(groups).put("service_style_id", type).put("service_activity", activities);
        });

        // Packages of a service, by style.
        server.route("/android/generate_orders/packageSelect.html", call -> {
            JSONObject service = server.find("need_services", "service_id", call.param("service_id"));
            if (service == null) {
                return StubServer.error("该服务不存在");
            }
            JSONArray modules = new JSONArray();
            JSONArray styles = server.list("need_styles");
            for (int i = 0; i < styles.length(); i++) {
                JSONObject style = styles.getJSONObject(i);
                if (style.getInt("service_id") != service.getInt("service_id")) {
                    continue;
                }
                JSONArray packages = new JSONArray();
                JSONArray all = server.list("need_packages");
                for (int j = 0; j < all.length(); j++) {
                    JSONObject pack = all.getJSONObject(j);
                    if (pack.getInt("service_style_id") == style.getInt("service_style_id")) {
                        packages.put(packageReply(server, pack, false));
                    }
                }
                modules.put(new JSONObject(style.toString()).put("package_list", packages));
            }
            return StubServer.ok(modules).put("service_id", service.optString("service_id"))
                    .put("service_type_id", service.getInt("service_type")).put("service_arrangement", 0)
                    .put("areainfo", call.param("areainfo"));
        });

        // One package in full: formats, team, products, pictures and the area the code names.
        server.route("/android/generate_orders/packageDocumentalCommodity.html", call -> {
            JSONObject pack = server.find("need_packages", "package_video_id", call.param("package_video_id"));
            if (pack == null || pack.getInt("service_id") != call.intParam("service_id", -1)) {
                return StubServer.error("该套餐不存在");
            }
            String area = areaText(server, call.param("areainfo"));
            return StubServer.ok(packageReply(server, pack, true)
                    .put("area_info", area.isEmpty() ? "请选择 请选择" : area));
        });

        server.route("/android/generate_orders/generateDocumental.html", call -> createOrder(server, call, false));
        server.route("/android/generate_orders/generateDocumentalCommodity.html", call -> createOrder(server, call, true));

        // The unpaid order with the member's usable cash tickets; entry 0 is "no ticket".
        server.route("/android/order_demand/documentalPayShow.html", call -> {
            if (call.member == null) {
                return StubServer.error("请先登录");
            }
            JSONObject order = unpaidOrder(server, call);
            if (order == null) {
                return StubServer.error("订单不存在或已支付");
            }
            JSONArray vouchers = new JSONArray().put(new JSONObject().put("voucher_id", 0)
                    .put("voucher_name", "不使用现金券").put("voucher_price", "0"));
            JSONArray coupons = server.list("mine_coupons");
            for (int i = 0; i < coupons.length(); i++) {
                JSONObject coupon = coupons.getJSONObject(i);
                if (usable(coupon, call.member, order)) {
                    vouchers.put(new JSONObject().put("voucher_id", coupon.getInt("voucher_id"))
                            .put("voucher_name", coupon.getInt("voucher_price") + "元现金券（" + coupon.optString("voucher_desc") + "）")
                            .put("voucher_price", String.valueOf(coupon.getInt("voucher_price"))));
                }
            }
            JSONObject data = new JSONObject(order.toString()).put("voucher", vouchers);
            data.remove("roles");
            return StubServer.ok(data);
        });

        // Payment data for the SDK of the chosen way; the order is paid only when the provider says so, never here.
        server.route("/android/order_demand/packagePay.html", call -> {
            if (call.member == null) {
                return StubServer.error("请先登录");
            }
            JSONObject order = unpaidOrder(server, call);
            if (order == null) {
                return StubServer.error("订单不存在或已支付");
            }
            double amount = Double.parseDouble(order.getString("order_amount_demand"));
            String voucherId = call.param("voucher_id");
            if (!voucherId.isEmpty()) {
                JSONObject coupon = server.find("mine_coupons", "voucher_id", voucherId);
                if (coupon == null || !usable(coupon, call.member, order)) {
                    return StubServer.error("现金券不可用");
                }
                amount -= coupon.getInt("voucher_price");
            }
            String payAmount = String.format(Locale.US, "%.2f", amount);
            String nonce = Long.toHexString(System.nanoTime());
            JSONObject pay = server.db.getJSONObject("need_pay");
            Object data;
            if ("alipay".equals(call.param("payment_code"))) {
                // Alipay's app payment expects sign to be the RSA2 (SHA256 with RSA) signature of
                // the other parameters, made with the merchant's private key. This stub instead
                // puts a hex value from System.nanoTime() there, so the string has Alipay's shape
                // but is signed by nothing.
                data = "app_id=" + pay.getString("alipay_app_id") + "&method=alipay.trade.app.pay&charset=utf-8"
                        + "&biz_content={\"out_trade_no\":\"" + order.get("order_sn_demand") + "\",\"total_amount\":\"" + payAmount
                        + "\",\"subject\":\"" + order.getString("service_name") + "\"}&sign_type=RSA2&sign=" + nonce;
            } else if ("wxpay".equals(call.param("payment_code"))) {
                // WeChat Pay's APP payment expects prepayid to come from WeChat's own order API.
                // It also expects sign to be an MD5 or HMAC-SHA256 signature over the sorted
                // parameters, made with the merchant key. This stub instead builds prepayid from
                // the order number. Its sign is the upper-case hex of Java's String.hashCode of
                // the nonce plus the amount.
                data = new JSONObject().put("appid", pay.getString("wxpay_appid")).put("partnerid", pay.getString("wxpay_partnerid"))
                        .put("prepayid", "wx" + order.get("order_sn_demand")).put("package", "Sign=WXPay")
                        .put("noncestr", nonce).put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                        .put("sign", Integer.toHexString((nonce + payAmount).hashCode()).toUpperCase(Locale.US));
            } else {
                return StubServer.error("不支持的支付方式");
            }
            order.put("payment_code", call.param("payment_code")).put("voucher_id", voucherId).put("pay_amount", payAmount);
            return StubServer.ok(data);
        });

        server.route("/android/order_demand/orderdemandcancel.html", call -> {
            if (call.member == null) {
                return StubServer.error("请先登录");
            }
            JSONObject order = unpaidOrder(server, call);
            if (order == null) {
                return StubServer.error("订单已支付或已取消，无法取消");
            }
            order.put("order_cancel", 1);
            return StubServer.ok("订单已取消");
        });
    }

    /** generateDocumental(Commodity): a customer order in state 0 ("去支付"), priced from the package. */
    private static JSONObject createOrder(StubServer server, StubServer.Call call, boolean product) throws Exception {
        if (call.member == null) {
            return StubServer.error("请先登录");
        }
        JSONObject pack = server.find("need_packages", "package_video_id", call.param("package_video_id"));
        if (pack == null || pack.getInt("service_id") != call.intParam("service_id", -1)) {
            return StubServer.error("该套餐不存在");
        }
        if (product != "package_documental_commodity".equals(pack.getString("service_process_url"))) {
            return StubServer.error("套餐类型不符");
        }
        if (call.param("order_contacts").trim().isEmpty() || !call.param("order_phone").trim().matches("^1[3-9]\\d{9}$|^0\\d{2,3}-?\\d{7,8}$")) {
            return StubServer.error("请填写正确的联系人和联系方式");
        }
        String[] area = call.param("areainfo").split("_");
        if (area.length != 3 || areaText(server, call.param("areainfo")).isEmpty()) {
            return StubServer.error("请选择拍摄地区");
        }
        int days = 1;
        String commodityName = "";
        int commodityId = 0;
        if (product) {
            days = call.intParam("package_days", 0);
            JSONObject commodity = null;
            JSONArray goods = pack.getJSONArray("service_commodity");
            for (int i = 0; i < goods.length(); i++) {
                if (goods.getJSONObject(i).getInt("service_commodity_id") == call.intParam("service_commodity_id", -1)) {
                    commodity = goods.getJSONObject(i);
                }
            }
            if (days <= 0) {
                return StubServer.error("请填写正确的拍摄款数");
            }
            if (commodity == null) {
                return StubServer.error("请选择拍摄商品");
            }
            commodityId = commodity.getInt("service_commodity_id");
            commodityName = commodity.getString("service_commodity_name");
        }
        JSONObject service = server.find("need_services", "service_id", pack.optString("service_id"));
        double amount = Double.parseDouble(pack.getString("package_price")) * days;
        int id = server.nextId("orders", "order_id_demand");
        Date now = new Date();
        JSONArray roles = new JSONArray();
        JSONArray team = team(server, pack);
        for (int i = 0; i < team.length(); i++) {
            JSONObject member = team.getJSONObject(i);
            roles.put(new JSONObject().put("order_id_serving", id * 100 + i + 1)
                    .put("serving_class_id", member.getInt("serving_class_id"))
                    .put("serving_class_name", member.getString("serving_package_name"))
                    .put("serving_profession_id", member.getInt("serving_profession_id"))
                    .put("serving_responsible", member.getInt("serving_responsible"))
                    .put("order_amount_serving", member.getString("serving_package_price"))
                    .put("serving_duty", member.getString("serving_duty")));
        }
        JSONObject order = new JSONObject()
                .put("order_id_demand", id)
                .put("order_sn_demand", Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.US).format(now)) * 100000 + id)
                .put("member_id_demand", call.member.getInt("member_id"))
                .put("order_type", pack.getString("order_type"))
                .put("order_state_demand", 0).put("order_cancel", 0)
                .put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now))
                .put("service_id", service.getInt("service_id")).put("service_name", service.getString("service_name"))
                .put("service_type_name", service.getInt("service_type") == 1 ? "视频" : "图片")
                .put("service_type", service.getInt("service_type") == 1 ? 1 : 2)
                .put("service_pic", picture(server, "service_" + service.getInt("service_id")))
                .put("service_inkind", service.optString("service_inkind"))
                .put("package_id", pack.getInt("package_id")).put("package_video_id", pack.getInt("package_video_id"))
                .put("package_name", pack.getString("package_name"))
                .put("package_pic", picture(server, "package_" + pack.getInt("package_id")))
                .put("package_days", days).put("service_commodity_id", commodityId).put("service_commodity_name", commodityName)
                .put("order_amount_demand", String.format(Locale.US, "%.2f", amount))
                .put("order_contacts", call.param("order_contacts")).put("order_phone", call.param("order_phone").trim())
                .put("order_remark", call.param("order_remark"))
                .put("province_id", Integer.parseInt(area[0])).put("city_id", Integer.parseInt(area[1]))
                .put("area_id", Integer.parseInt(area[2])).put("order_qudi", areaText(server, call.param("areainfo")))
                .put("send_by_post", 0).put("shooting_start_time", "").put("order_address", "")
                .put("roles", roles).put("grabs", new JSONArray()).put("works", new JSONArray());
        server.list("orders").put(order);
        return StubServer.ok(new JSONObject().put("order_id_demand", String.valueOf(id)));
    }

    /** The caller's order named by order_id_demand, if it is still waiting for payment. */
    private static JSONObject unpaidOrder(StubServer server, StubServer.Call call) {
        JSONObject order = server.find("orders", "order_id_demand", call.param("order_id_demand"));
        if (order == null || order.optInt("member_id_demand") != call.member.optInt("member_id")
                || order.optInt("order_state_demand") != 0 || order.optInt("order_cancel") == 1) {
            return null;
        }
        return order;
    }

    /** A cash ticket of the member's, unused, not expired, whose lower limit the order reaches. */
    private static boolean usable(JSONObject coupon, JSONObject member, JSONObject order) throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        return coupon.getInt("member_id") == member.getInt("member_id") && coupon.getInt("use_state") == 1
                && coupon.getString("voucher_end_time").compareTo(today) >= 0
                && coupon.optInt("voucher_limit") <= Double.parseDouble(order.getString("order_amount_demand"));
    }

    /** A package as the list (brief) or the detail screen (full) reads it. */
    private static JSONObject packageReply(StubServer server, JSONObject pack, boolean full) throws Exception {
        JSONObject reply = new JSONObject(pack.toString());
        int id = pack.getInt("package_id");
        JSONArray pictures = new JSONArray();
        for (int n = 1; n <= 3; n++) {
            pictures.put(picture(server, "package_" + id + "_" + n));
        }
        reply.put("package_pic", picture(server, "package_" + id)).put("package_picture", pictures.getString(0))
                .put("package_picture_array", pictures)
                .put("package_video", server.storeFile("need/package_" + id + ".mp4", new byte[0]));
        reply.remove("package_format");
        reply.remove("serving_package");
        reply.remove("order_type");
        if (full) {
            JSONObject service = server.find("need_services", "service_id", pack.optString("service_id"));
            JSONArray formats = new JSONArray();
            JSONArray ids = pack.getJSONArray("package_format");
            for (int i = 0; i < ids.length(); i++) {
                formats.put(new JSONObject(server.find("need_formats", "meal_id", ids.optString(i)).toString())
                        .put("meal_pic", picture(server, "meal_" + ids.getInt(i))));
            }
            reply.put("package_format", formats).put("serving_package", team(server, pack))
                    .put("service_type", service.getInt("service_type")).put("service_inkind", service.optString("service_inkind"));
        } else {
            reply.remove("service_commodity");
        }
        return reply;
    }

    private static JSONArray team(StubServer server, JSONObject pack) throws Exception {
        JSONArray team = new JSONArray();
        JSONArray ids = pack.getJSONArray("serving_package");
        for (int i = 0; i < ids.length(); i++) {
            team.put(new JSONObject(server.find("need_teams", "serving_class_id", ids.optString(i)).toString())
                    .put("package_id", pack.getInt("package_id")));
        }
        return team;
    }

    private static JSONObject withPic(StubServer server, JSONObject service) throws Exception {
        return new JSONObject(service.toString()).put("service_pic", picture(server, "service_" + service.getInt("service_id")));
    }

    private static String picture(StubServer server, String name) {
        return server.storeFile("need/" + name + ".png", PICTURE);
    }

    /** "Province City[ County]" for a "p_c_county" area code, or "" for an unknown one. */
    private static String areaText(StubServer server, String code) {
        String[] parts = code.split("_");
        JSONObject names = server.db.optJSONObject("need_area_names");
        if (parts.length != 3 || names == null || names.optString(parts[0]).isEmpty() || names.optString(parts[1]).isEmpty()) {
            return "";
        }
        String text = names.optString(parts[0]) + " " + names.optString(parts[1]);
        if ("0".equals(parts[2])) {
            return text;
        }
        return names.optString(parts[2]).isEmpty() ? "" : text + " " + names.optString(parts[2]);
    }
}
