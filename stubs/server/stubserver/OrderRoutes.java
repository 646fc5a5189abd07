// Part of the stand-in backend server (see StubServer): the endpoints of the order hall, the customer's orders and the provider's serving orders.
//
// Data: "orders" (one object per customer order, field list in seed_orders.json's first order). Each order has
// "roles" (one per team place; a role's order_id_serving is what the hall lists and a provider grabs), "grabs"
// (one per member and role: the member's serving order is the pair role + member) and "works" (uploads, one per
// role and works_type). A grab's serving state is computed from the order (servingState). Evaluations are kept
// in "ord_comments" (those of the personal centre too); providers' profile, services and works in "ord_providers"
// and "ord_articles" (MineRoutes lists and deletes a member's own works there).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class OrderRoutes {

    private static final String[] TYPES = {"documental", "documentalonly", "documentalnoinkind", "documentalnoelection"};

    static void register(final StubServer server) {
        final OrderRoutes r = new OrderRoutes(server);
        try {
            for (JSONObject article : r.list(server.db, "ord_articles")) {
                article.put("article_defaultpic", r.stored(article.optString("article_defaultpic"))).put("article_video", r.stored(article.optString("article_video")));
                JSONArray photos = article.getJSONArray("article_photo");
                for (int i = 0; i < photos.length(); i++) {
                    photos.put(i, r.stored(photos.optString(i)));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }

        // ---- order hall ----
        server.route("/android/compete_orders/index.html", call -> {
            int serviceId = call.intParam("service_id", 0);
            int professionId = call.intParam("serving_profession_id", 0);
            int sort = call.intParam("orderstr", 0);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject order : r.orders()) {
                if (order.optInt("order_state_demand") != 10 || order.optInt("order_cancel") == 1
                        || (serviceId != 0 && order.optInt("service_id") != serviceId)) {
                    continue;
                }
                for (JSONObject role : r.roles(order)) {
                    if (professionId == 0 || role.optInt("serving_profession_id") == professionId) {
                        rows.add(r.hallRow(order, role, call.member));
                    }
                }
            }
            if (sort != 0) {
                rows.sort((a, b) -> Double.compare(a.optDouble("order_amount_serving"), b.optDouble("order_amount_serving")) * (sort == 1 ? 1 : -1));
            }
            return StubServer.ok(new JSONObject().put("order_serving", r.page(rows, call)))
                    .put("start_num", call.intParam("start_num", 0)).put("service_id", serviceId)
                    .put("serving_profession_id", professionId).put("orderstr", sort)
                    .put("serving_profession", server.list("ord_professions")).put("service_class", server.list("ord_service_class"));
        });
        server.route("/android/compete_orders/competedocumentalshow.html", call -> {
            JSONObject order = r.orderOfRole(call.intParam("order_id_serving", 0));
            if (order == null) {
                return StubServer.error("订单不存在");
            }
            JSONObject role = r.role(order, call.intParam("order_id_serving", 0));
            JSONObject row = r.hallRow(order, role, call.member);
            row.put("order_sn_serving", r.servingSn(order, role)).put("order_grab", row.optInt("grab_id"))
                    .put("serving_package_id", order.optInt("package_video_id")).put("service_process", 1)
                    .put("serving_duty", role.optString("serving_duty")).put("service_inkind", order.optString("service_inkind"))
                    .put("service_duty", "<p>" + order.optString("service_name") + "：按约定时间完成拍摄并交付作品</p>");
            return StubServer.ok(row);
        });
        server.route("/android/compete_orders/competedocumental.html", call -> {
            if (call.member == null) {
                return StubServer.error("请先登录");
            }
            int roleId = call.intParam("order_id_serving", 0);
            JSONObject order = r.orderOfRole(roleId);
            if (order == null || order.optInt("order_state_demand") != 10) {
                return StubServer.error("该订单已不能抢单");
            }
            if (order.optInt("member_id_demand") == call.member.optInt("member_id")) {
                return StubServer.error("不能抢自己的订单");
            }
            JSONObject grab = r.grab(order, roleId, call.member.optInt("member_id"));
            if (grab != null && grab.optInt("order_state_serving") != 50) {
                return StubServer.error("您已经抢过这个订单了");
            }
            if (grab == null) {
                grab = new JSONObject().put("order_id_serving", roleId).put("member_id", call.member.optInt("member_id"));
                order.getJSONArray("grabs").put(grab);
            }
            grab.put("order_state_serving", 9).put("chosen", 0);
            return StubServer.ok("抢单成功");
        });

        // ---- the provider's serving orders ----
        server.route("/android/order_serving/index.html", call -> {
            if (call.member == null) {
                return StubServer.error("请先登录");
            }
            int state = call.intParam("order_state", 0);
            int serviceId = call.intParam("service_id", 0);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject order : r.orders()) {
                for (JSONObject grab : r.list(order, "grabs")) {
                    if (grab.optInt("member_id") != call.member.optInt("member_id")) {
                        continue;
                    }
                    int servingState = r.servingState(order, grab);
                    if ((state == 0 || state == servingState) && (serviceId == 0 || serviceId == order.optInt("service_id"))) {
                        rows.add(r.servingRow(order, r.role(order, grab.optInt("order_id_serving")), servingState));
                    }
                }
            }
            return StubServer.ok(r.page(rows, call)).put("order_state", state).put("service_id", serviceId)
                    .put("service_name", "").put("start_num", call.param("start_num")).put("service_class", server.list("ord_service_class"));
        });
        server.route("/android/order_serving/documentalShow.html", call -> {
            JSONObject[] mine = r.myGrab(call);
            if (mine == null) {
                return StubServer.error(call.member == null ? "请先登录" : "订单不存在");
            }
            return StubServer.ok(new JSONObject().put("order_info", r.servingInfo(mine[0], mine[1], call.member.optInt("member_id"))));
        });
        server.route("/android/order_serving/cancelOrderServing.html", call -> {
            JSONObject[] mine = r.myGrab(call);
            if (mine == null) {
                return StubServer.error(call.member == null ? "请先登录" : "订单不存在");
            }
            if (r.servingState(mine[0], mine[1]) != 9) {
                return StubServer.error("当前状态不能取消订单");
            }
            mine[1].put("order_state_serving", 50);
            return StubServer.ok("订单已取消");
        });
        server.route("/android/order_serving/documentalSelectServing.html", call -> {
            JSONObject[] mine = r.myGrab(call);
            if (mine == null || r.role(mine[0], mine[1].optInt("order_id_serving")).optInt("serving_responsible") != 1) {
                return StubServer.error(call.member == null ? "请先登录" : "您不是该订单的负责人");
            }
            JSONObject order = mine[0];
            JSONArray data = new JSONArray();
            for (JSONObject role : r.roles(order)) {
                if (role.optInt("serving_responsible") == 1) {
                    continue;
                }
                JSONArray people = new JSONArray();
                for (JSONObject grab : r.grabsOfRole(order, role.optInt("order_id_serving"))) {
                    if (order.optInt("team_chosen") == 0 || grab.optInt("chosen") == 1) {
                        people.put(r.person(grab.optInt("member_id")));
                    }
                }
                data.put(new JSONObject().put("member_id_serving", call.member.optInt("member_id"))
                        .put("order_id_serving", role.optInt("order_id_serving")).put("serving_class_id", role.optInt("serving_class_id"))
                        .put("serving_class_name", role.optString("serving_class_name")).put("order_servinger", people));
            }
            return StubServer.ok(data);
        });
        server.route("/android/order_serving/documentalSelectServingConfirm.html", call -> {
            JSONObject[] mine = r.myGrab(call);
            if (mine == null || r.servingState(mine[0], mine[1]) != 10) {
                return StubServer.error(call.member == null ? "请先登录" : "当前不能选择团队");
            }
            JSONObject order = mine[0];
            for (String pair : call.param("select_info").split("\\|")) {
                String[] ids = pair.split("_");
                JSONObject grab = ids.length == 2 ? r.grab(order, Integer.parseInt(ids[0].trim()), Integer.parseInt(ids[1].trim())) : null;
                if (grab == null) {
                    return StubServer.error("请选择团队成员");
                }
                grab.put("chosen", 1);
            }
            order.put("team_chosen", 1);
            return StubServer.ok();
        });
        server.route("/android/order_serving/documentalUpload.html", call -> {
            JSONObject[] mine = r.myGrab(call);
            if (mine == null) {
                return StubServer.error(call.member == null ? "请先登录" : "订单不存在");
            }
            JSONObject order = mine[0];
            JSONObject role = r.role(order, mine[1].optInt("order_id_serving"));
            int type = r.phaseType(order);
            boolean responsible = role.optInt("serving_responsible") == 1;
            JSONArray works = new JSONArray();
            for (JSONObject item : r.list(order, "works")) {
                if (item.optInt("works_type") == type && (responsible || item.optInt("order_id_serving") == role.optInt("order_id_serving"))) {
                    works.put(item);
                }
            }
            return StubServer.ok().put("serving_responsible", role.optInt("serving_responsible")).put("upload_type", type)
                    .put("serving_class_name", role.optString("serving_class_name")).put("order_works", works);
        });
        StubServer.Route submit = call -> {
            JSONObject[] mine = r.myGrab(call);
            if (mine == null) {
                return StubServer.error(call.member == null ? "请先登录" : "订单不存在");
            }
            JSONObject order = mine[0];
            int type = call.path.endsWith("submittedSampleWorks.html") ? 2 : 1;
            if (r.servingState(order, mine[1]) != 20 || r.phaseType(order) != type) {
                return StubServer.error("当前不能上传作品");
            }
            String prefix = type == 2 ? "works_sample_cloud_" : "works_cloud_";
            JSONObject role = r.role(order, mine[1].optInt("order_id_serving"));
            JSONObject item = r.work(order, role.optInt("order_id_serving"), type);
            if (item == null) {
                item = new JSONObject().put("order_id_serving", role.optInt("order_id_serving")).put("works_type", type)
                        .put("serving_class_name", role.optString("serving_class_name"));
                order.getJSONArray("works").put(item);
            }
            item.put("works_cloud_url", call.param(prefix + "url")).put("works_cloud_psd", call.param(prefix + "psd")).put("works_cloud_remark", "");
            if (role.optInt("serving_responsible") == 1) {
                item.put("works_state", 6);
                order.put("works_sample_cloud_url", item.optString("works_cloud_url")).put("works_sample_cloud_psd", item.optString("works_cloud_psd"))
                        .put("works_cloud_state", 0).put("works_cloud_serving", role.optInt("order_id_serving"));
            } else {
                item.put("works_state", 3);
            }
            return StubServer.ok("作品提交成功");
        };
        server.route("/android/order_serving/submittedWorks.html", submit);
        server.route("/android/order_serving/submittedSampleWorks.html", submit);
        StubServer.Route review = call -> {
            if (call.member == null) {
                return StubServer.error("请先登录");
            }
            int roleId = call.intParam("order_id_serving", 0);
            JSONObject order = r.orderOfRole(roleId);
            JSONObject item = order == null ? null : r.work(order, roleId, call.intParam("cloud_type", 0));
            if (item == null || item.optInt("works_state") != 3 || r.hired(order) == null
                    || r.hired(order).optInt("member_id") != call.member.optInt("member_id")) {
                return StubServer.error("没有待审核的作品");
            }
            if (call.path.endsWith("servingWorksNoPassed.html")) {
                item.put("works_state", 2).put("works_cloud_remark", call.param("failure_causes"));
                return StubServer.ok("已通知成员修改作品");
            }
            item.put("works_state", 1);
            return StubServer.ok("审核通过");
        };
        server.route("/android/order_serving/servingWorksPassed.html", review);
        server.route("/android/order_serving/servingWorksNoPassed.html", review);
        server.route("/android/order_serving/documentalTransport.html", call -> {
            JSONObject[] mine = r.myGrab(call);
            if (mine == null) {
                return StubServer.error(call.member == null ? "请先登录" : "订单不存在");
            }
            return StubServer.ok(r.transport(mine[0]));
        });
        server.route("/android/order_serving/servingWorksInkind.html", call -> {
            JSONObject[] mine = r.myGrab(call);
            if (mine == null || r.servingState(mine[0], mine[1]) != 30 || mine[0].optInt("inkind_state") != 0) {
                return StubServer.error(call.member == null ? "请先登录" : "当前不能发货");
            }
            mine[0].put("inkind_state", call.intParam("inkind_state", 2)).put("inkind_sn", call.param("inkind_sn"));
            return StubServer.ok(r.transport(mine[0]));
        });

        // ---- the customer's orders ----
        server.route("/android/order_demand/index.html", call -> {
            if (call.member == null) {
                return StubServer.error("请先登录");
            }
            int serviceId = call.intParam("service_id", 0);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject order : r.orders()) {
                if (order.optInt("member_id_demand") == call.member.optInt("member_id") && (serviceId == 0 || order.optInt("service_id") == serviceId)) {
                    JSONObject row = r.copy(order, "order_id_demand", "order_state_demand", "package_days", "package_video_id", "send_by_post",
                            "service_commodity_id", "order_remark", "order_address", "order_amount_demand", "service_commodity_name",
                            "service_name", "service_pic", "shooting_start_time", "order_sn_demand");
                    row.put("serving_class_name", r.roles(order).get(0).optString("serving_class_name"));
                    rows.add(row.put("order_state", new JSONArray().put(r.action(order)).put(r.type(order))));
                }
            }
            return StubServer.ok(r.page(rows, call)).put("service_id", serviceId).put("member_mobile", call.member.optString("member_mobile"))
                    .put("service_name", "").put("start_num", call.param("start_num")).put("service_class", server.list("ord_service_class"));
        });
        server.route("/android/order_demand/billWrite.html", call -> {
            JSONObject order = r.myOrder(call);
            if (order == null) {
                return StubServer.error(call.member == null ? "请先登录" : "订单不存在");
            }
            return StubServer.ok(r.demandInfo(order));
        });
        server.route("/android/order_demand/orderunlock.html", call -> {
            JSONObject order = r.myOrder(call);
            if (order == null || order.optInt("order_state_demand") != 1) {
                return StubServer.error(call.member == null ? "请先登录" : "该订单不需要完善信息");
            }
            if (call.param("shooting_start_time").isEmpty()) {
                return StubServer.error("请输入拍摄时间");
            }
            r.roles(order);
            order.put("shooting_start_time", call.param("shooting_start_time")).put("order_address", call.param("order_address"))
                    .put("send_by_post", call.intParam("send_by_post", 0)).put("order_state_demand", 10);
            return StubServer.ok();
        });
        server.route("/android/order_demand/documentalShow.html", call -> {
            JSONObject order = r.myOrder(call);
            if (order == null) {
                return StubServer.error(call.member == null ? "请先登录" : "订单不存在");
            }
            JSONObject data = r.demandInfo(order);
            JSONArray candidates = new JSONArray();
            if (order.optInt("order_state_demand") == 10) {
                for (JSONObject grab : r.grabsOfRole(order, r.roles(order).get(0).optInt("order_id_serving"))) {
                    candidates.put(r.person(grab.optInt("member_id")).put("order_id_serving", grab.optInt("order_id_serving"))
                            .put("service_id", order.optInt("service_id")).put("serving_class_id", r.roles(order).get(0).optInt("serving_class_id")));
                }
            } else if (r.hired(order) != null) {
                candidates.put(r.person(r.hired(order).optInt("member_id")).put("order_id_serving", r.hired(order).optInt("order_id_serving")));
            }
            JSONArray steps = new JSONArray();
            for (int state : r.steps(order)) {
                steps.put(new JSONArray().put(state).put(r.stepTitle(order, state)));
            }
            return StubServer.ok(data.put("order_grab", candidates).put("order_state", steps));
        });
        StubServer.Route employ = call -> {
            String[] ids = call.param("serving_info").split("_");
            JSONObject order = ids.length == 3 ? server.find("orders", "order_id_demand", ids[0]) : null;
            if (call.member == null || order == null || order.optInt("member_id_demand") != call.member.optInt("member_id")) {
                return StubServer.error(call.member == null ? "请先登录" : "订单不存在");
            }
            JSONObject grab = r.grab(order, Integer.parseInt(ids[1]), Integer.parseInt(ids[2]));
            if (order.optInt("order_state_demand") != 10 || grab == null || grab.optInt("order_state_serving") == 50) {
                return StubServer.error("请选择勾选一位服务方");
            }
            grab.put("chosen", 1);
            order.put("hired_member", grab.optInt("member_id")).put("team_chosen", r.roles(order).size() > 1 && !"documentalonly".equals(r.type(order)) ? 0 : 1)
                    .put("order_state_demand", r.steps(order)[1]).put("works_cloud_state", 0);
            return StubServer.ok();
        };
        server.route("/android/order_demand/documentalDemandSelectServing.html", employ);
        server.route("/android/order_demand_only/documentalDemandSelectServing.html", employ);
        server.route("/android//order_demand_no_election/documentalDemandSelectServing.html", employ);
        server.route("/android/order_demand/demandWorksSampleNoPassed.html", call -> {
            JSONObject order = r.myOrder(call);
            JSONObject item = order == null ? null : r.work(order, order.optInt("works_cloud_serving"), r.phaseType(order));
            if (item == null || order.optInt("works_cloud_state") != 0) {
                return StubServer.error(call.member == null ? "请先登录" : "没有待审核的作品");
            }
            item.put("works_state", 5).put("works_cloud_remark", call.param("failure_causes"));
            order.put("works_cloud_state", 2).put("works_cloud_remark", call.param("failure_causes"))
                    .put("works_sample_cloud_url", "").put("works_sample_cloud_psd", "");
            return StubServer.ok("已通知服务方修改作品");
        });
        server.route("/android/order_demand/demandWorksSamplePassed.html", call -> r.pass(call, 20, 30, null));
        server.route("/android/order_demand/demandWorksSampleMiddlePassed.html", call -> {
            if (call.param("address_name").isEmpty() || call.param("address_phone").isEmpty() || call.param("address_content").isEmpty()) {
                return StubServer.error("请填写完整的收货信息");
            }
            return r.pass(call, 30, 40, new JSONObject().put("address_name", call.param("address_name"))
                    .put("address_phone", call.param("address_phone")).put("address_content", call.param("address_content")));
        });
        server.route("/android/order_demand/demandWorksEndPassedNoInkind.html", call -> r.pass(call, 30, 50, null));
        server.route("/android/order_demand_only/demandWorksEndPassed.html", call -> r.pass(call, 30, 50, null));
        server.route("/android/order_demand/demandWorksEndPassed.html", call -> {
            JSONObject order = r.myOrder(call);
            if (order == null || order.optInt("order_state_demand") != 40 || order.optInt("inkind_state") == 0) {
                return StubServer.error(call.member == null ? "请先登录" : "服务方还没有发出实物");
            }
            order.put("order_state_demand", 50).put("inkind_state", 3);
            return StubServer.ok("确认收货成功");
        });

        // ---- evaluations ----
        server.route("/android/comment/commentCommit.html", call -> {
            JSONObject order = call.member == null ? null : server.find("orders", "order_id_demand", call.param("order_id"));
            if (order == null || order.optInt("member_id_demand") != call.member.optInt("member_id") || r.hired(order) == null) {
                return StubServer.error(call.member == null ? "请先登录" : "订单不存在");
            }
            JSONObject person = r.person(r.hired(order).optInt("member_id"));
            JSONObject data = new JSONObject().put("comment_order", order.optInt("order_id_demand")).put("to_member_id", person.optInt("member_id"))
                    .put("work_experience", person.optInt("work_experience")).put("member_avatar", person.optString("member_avatar"))
                    .put("member_serving_mobile", person.optString("member_serving_mobile")).put("member_serving_realname", person.optString("member_serving_realname"))
                    .put("service_name", order.optString("service_name")).put("serving_class_name", r.roles(order).get(0).optString("serving_class_name"))
                    .put("serving_grade", person.optString("serving_grade_name")).put("comment_type", server.list("ord_comment_types"));
            JSONObject comment = server.find("ord_comments", "comment_order", order.optString("order_id_demand"));
            JSONObject reply = StubServer.ok(data).put("iscomment", comment == null ? 0 : 1);
            if (comment != null) {
                reply.put("comment", new JSONObject().put("comment_score", comment.optInt("comment_score")).put("comment_content", comment.optString("comment_content"))
                        .put("comment_picture", r.pictures(comment)).put("comment_type", comment.optString("comment_type_id")));
            }
            return reply;
        });
        server.route("/android/comment/commentAdd.html", call -> {
            JSONObject order = call.member == null ? null : server.find("orders", "order_id_demand", call.param("comment_order"));
            if (order == null || order.optInt("member_id_demand") != call.member.optInt("member_id")) {
                return StubServer.error(call.member == null ? "请先登录" : "订单不存在");
            }
            if (order.optInt("order_state_demand") != 50 || order.optInt("show") == 1) {
                return StubServer.error("该订单不能评价");
            }
            int score = call.intParam("comment_score", 0);
            if (score < 1 || score > 5 || call.param("comment_content").trim().isEmpty()) {
                return StubServer.error("请输入评分和文字评论");
            }
            server.list("ord_comments").put(new JSONObject().put("comment_id", server.nextId("ord_comments", "comment_id"))
                    .put("comment_member_id", call.member.optInt("member_id")).put("comment_order", order.optInt("order_id_demand"))
                    .put("comment_score", score).put("comment_service_id", call.intParam("comment_service_id", 0))
                    .put("comment_content", call.param("comment_content")).put("comment_picture", call.param("comment_picture"))
                    .put("comment_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
                    .put("comment_type_id", call.param("comment_type")));
            order.put("show", 1);
            return StubServer.ok();
        });
        StubServer.Route servingComments = call -> {
            int provider = call.intParam("comment_service_id", 0);
            int typeId = call.intParam("comment_type_id", 0);
            List<JSONObject> rows = new ArrayList<>();
            JSONArray all = server.list("ord_comments");
            for (int i = all.length() - 1; i >= 0; i--) {
                JSONObject comment = all.getJSONObject(i);
                if (comment.optInt("comment_service_id") == provider
                        && (typeId == 0 || ("," + comment.optString("comment_type_id") + ",").contains("," + typeId + ","))) {
                    JSONObject member = r.person(comment.optInt("comment_member_id"));
                    rows.add(new JSONObject(comment.toString()).put("member_avatar", member.optString("member_avatar"))
                            .put("member_name", member.optString("member_serving_mobile")).put("member_real_name", member.optString("member_serving_realname"))
                            .put("pshow", r.pictures(comment)));
                }
            }
            int[] score = r.score(provider);
            return StubServer.ok(r.page(rows, call)).put("avg", score[0]).put("count", score[1])
                    .put("comment_service_id", call.param("comment_service_id")).put("comment_type_id", call.param("comment_type_id"))
                    .put("start_num", call.param("start_num")).put("comment_type", server.list("ord_comment_types"));
        };
        server.route("/android/comment/commentServing.html", servingComments);
        // The member's own page (对我的评价): the evaluations of the member as provider.
        server.route("/android/comment/commenta.html", call -> call.member == null ? StubServer.error("请先登录") : servingComments.handle(call));
        // 我的评价: the member's finished orders still to evaluate (comment_state 0), or evaluated with their evaluation (1); newest first.
        server.route("/android/comment/commentb.html", call -> {
            if (call.member == null) {
                return StubServer.error("请先登录");
            }
            boolean evaluated = call.intParam("comment_state", 0) == 1;
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject order : r.orders()) {
                JSONObject comment = server.find("ord_comments", "comment_order", order.optString("order_id_demand"));
                if (order.optInt("member_id_demand") != call.member.optInt("member_id") || order.optInt("order_state_demand") != 50
                        || r.hired(order) == null || (comment != null) != evaluated) {
                    continue;
                }
                JSONObject role = r.roles(order).get(0);
                JSONObject person = r.person(r.hired(order).optInt("member_id"));
                JSONObject row = evaluated ? new JSONObject(comment.toString()).put("pshow", r.pictures(comment)) : new JSONObject();
                rows.add(row.put("comment_state", evaluated ? 1 : 0).put("order_id_demand", order.optInt("order_id_demand")).put("add_time", order.optString("add_time"))
                        .put("member_id_demand", order.optInt("member_id_demand")).put("service_id", order.optInt("service_id"))
                        .put("service_name", order.optString("service_name")).put("order_id_serving", role.optInt("order_id_serving"))
                        .put("serving_class_id", role.optInt("serving_class_id")).put("serving_class_name", role.optString("serving_class_name"))
                        .put("serving_responsible", role.optInt("serving_responsible")).put("member_id_serving", person.optInt("member_id"))
                        .put("member_avatar", person.optString("member_avatar")).put("member_name", person.optString("member_serving_mobile"))
                        .put("member_serving_realname", person.optString("member_serving_realname")));
            }
            String newest = evaluated ? "comment_time" : "add_time";
            rows.sort((a, b) -> b.optString(newest).compareTo(a.optString(newest)));
            return StubServer.ok(r.page(rows, call));
        });

        // ---- a provider's works ----
        server.route("/android/member/serviceworks.html", call -> {
            int memberId = call.intParam("member_id", 0);
            JSONObject provider = server.find("ord_providers", "member_id", String.valueOf(memberId));
            if (provider == null) {
                return StubServer.error("该服务方不存在");
            }
            JSONArray video = new JSONArray();
            JSONArray picture = new JSONArray();
            for (JSONObject service : r.list(provider, "services")) {
                (service.optInt("service_type") == 1 ? video : picture).put(new JSONArray().put(service));
            }
            JSONArray pics = new JSONArray();
            JSONArray vids = new JSONArray();
            JSONArray articles = server.list("ord_articles");
            for (int i = 0; i < articles.length(); i++) {
                JSONObject article = articles.getJSONObject(i);
                if (article.optInt("member_id") == memberId) {
                    JSONObject cell = r.copy(article, "article_id", "article_type", "article_defaultpic", "article_title", "article_video")
                            .put("article_photo", article.optJSONArray("article_photo").optString(0));
                    (article.optInt("article_type") == 1 ? vids : pics).put(cell);
                }
            }
            int[] score = r.score(memberId);
            JSONObject member = new JSONObject().put("member_id", memberId).put("member_avatar", provider.optString("member_avatar"))
                    .put("member_mobile", provider.optString("member_serving_mobile")).put("member_name", provider.optString("member_serving_mobile"))
                    .put("member_real_name", provider.optString("member_serving_realname")).put("member_serving_mobile", provider.optString("member_serving_mobile"));
            return StubServer.ok(new JSONObject().put("member", member).put("video", video).put("picture", picture)
                    .put("upload_pic", pics).put("upload_vid", vids)).put("avg", score[0]).put("count", score[1]);
        });
        server.route("/android/member/worksdetial.html", call -> {
            JSONObject article = server.find("ord_articles", "article_id", call.param("article_id"));
            return article == null ? StubServer.error("作品不存在") : StubServer.ok(article);
        });
    }

    private final StubServer server;

    private OrderRoutes(StubServer server) {
        this.server = server;
    }

    List<JSONObject> list(JSONObject owner, String name) throws Exception {
        if (owner.optJSONArray(name) == null) {
            owner.put(name, new JSONArray());
        }
        JSONArray array = owner.getJSONArray(name);
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.getJSONObject(i));
        }
        return items;
    }

    List<JSONObject> orders() throws Exception {
        List<JSONObject> orders = new ArrayList<>();
        JSONArray array = server.list("orders");
        for (int i = 0; i < array.length(); i++) {
            orders.add(array.getJSONObject(i));
        }
        return orders;
    }

    /** The order's roles; an order made by the need side without roles gets one responsible role. */
    List<JSONObject> roles(JSONObject order) throws Exception {
        if (order.optJSONArray("roles") == null || order.getJSONArray("roles").length() == 0) {
            boolean video = "视频".equals(order.optString("service_type_name"));
            order.put("roles", new JSONArray().put(new JSONObject().put("order_id_serving", order.optInt("order_id_demand") * 100 + 1)
                    .put("serving_class_id", video ? 1 : 3).put("serving_class_name", video ? "导演" : "摄影师")
                    .put("serving_profession_id", video ? 11 : 13).put("serving_responsible", 1)
                    .put("order_amount_serving", order.optString("order_amount_demand")).put("serving_duty", "<p>负责整体拍摄与交付</p>")));
        }
        return list(order, "roles");
    }

    JSONObject orderOfRole(int roleId) throws Exception {
        for (JSONObject order : orders()) {
            if (order.optJSONArray("roles") != null && role(order, roleId) != null) {
                return order;
            }
        }
        return null;
    }

    JSONObject role(JSONObject order, int roleId) throws Exception {
        for (JSONObject role : roles(order)) {
            if (role.optInt("order_id_serving") == roleId) {
                return role;
            }
        }
        return null;
    }

    JSONObject grab(JSONObject order, int roleId, int memberId) throws Exception {
        for (JSONObject grab : list(order, "grabs")) {
            if (grab.optInt("order_id_serving") == roleId && grab.optInt("member_id") == memberId) {
                return grab;
            }
        }
        return null;
    }

    /** The live (not cancelled) grabs of a role. */
    List<JSONObject> grabsOfRole(JSONObject order, int roleId) throws Exception {
        List<JSONObject> grabs = new ArrayList<>();
        for (JSONObject grab : list(order, "grabs")) {
            if (grab.optInt("order_id_serving") == roleId && grab.optInt("order_state_serving") != 50) {
                grabs.add(grab);
            }
        }
        return grabs;
    }

    /** The grab of the provider the customer hired, or null. */
    JSONObject hired(JSONObject order) throws Exception {
        return order.has("hired_member") ? grab(order, roles(order).get(0).optInt("order_id_serving"), order.optInt("hired_member")) : null;
    }

    JSONObject work(JSONObject order, int roleId, int type) throws Exception {
        for (JSONObject item : list(order, "works")) {
            if (item.optInt("order_id_serving") == roleId && item.optInt("works_type") == type) {
                return item;
            }
        }
        return null;
    }

    /** The caller's order (order_id_demand), or null. */
    JSONObject myOrder(StubServer.Call call) {
        JSONObject order = call.member == null ? null : server.find("orders", "order_id_demand", call.param("order_id_demand"));
        return order != null && order.optInt("member_id_demand") == call.member.optInt("member_id") ? order : null;
    }

    /** The caller's serving order (order_id_serving) as {order, grab}, or null. */
    JSONObject[] myGrab(StubServer.Call call) throws Exception {
        int roleId = call.intParam("order_id_serving", 0);
        JSONObject order = call.member == null ? null : orderOfRole(roleId);
        JSONObject grab = order == null ? null : grab(order, roleId, call.member.optInt("member_id"));
        return grab == null ? null : new JSONObject[] {order, grab};
    }

    String type(JSONObject order) {
        String type = order.optString("order_type");
        return java.util.Arrays.asList(TYPES).contains(type) ? type : "documental";
    }

    int[] steps(JSONObject order) {
        switch (type(order)) {
            case "documentalonly":
                return new int[] {10, 30, 50};
            case "documentalnoinkind":
                return new int[] {10, 20, 30, 50};
            case "documentalnoelection":
                return new int[] {10, 30, 40, 50};
            default:
                return new int[] {10, 20, 30, 40, 50};
        }
    }

    String stepTitle(JSONObject order, int state) {
        switch (state) {
            case 10:
                return "选择服务方";
            case 20:
                return order.optInt("service_type") == 1 ? "剪辑确认" : "选片";
            case 30:
                return "documentalonly".equals(type(order)) ? "待合作确认" : "确认作品";
            case 40:
                return "等待签收";
            default:
                return "评价";
        }
    }

    String action(JSONObject order) {
        if (order.optInt("order_cancel") == 1) {
            return "已取消";
        }
        switch (order.optInt("order_state_demand")) {
            case 0:
                return "去支付";
            case 1:
                return "完善信息";
            case 10:
                return "选择服务方";
            case 50:
                return "已完成";
            default:
                return "服务中";
        }
    }

    /** The works_type being worked on: 2 (samples) while the order is at 20, else 1 (works). */
    int phaseType(JSONObject order) {
        return order.optInt("order_state_demand") == 20 ? 2 : 1;
    }

    /** A member's serving state on a grab: 9, 10, 20, 30, 40, 50 or 60. */
    int servingState(JSONObject order, JSONObject grab) throws Exception {
        int demand = order.optInt("order_state_demand");
        if (grab.optInt("order_state_serving") == 50) {
            return 50;
        }
        if (demand <= 10 || order.optInt("order_cancel") == 1) {
            return 9;
        }
        JSONObject hired = hired(order);
        boolean isHired = hired == grab || (hired != null && hired.optInt("member_id") == grab.optInt("member_id")
                && hired.optInt("order_id_serving") == grab.optInt("order_id_serving"));
        if (!isHired && grab.optInt("chosen") != 1) {
            boolean teamPlace = role(order, grab.optInt("order_id_serving")).optInt("serving_responsible") != 1;
            return teamPlace && order.optInt("team_chosen") == 0 ? 9 : 60;
        }
        if (isHired && order.optInt("team_chosen") == 0) {
            return 10;
        }
        return demand >= 50 ? 40 : demand >= 40 ? 30 : 20;
    }

    private static final String[] STATE_NAMES = {"待确认", "选择服务方", "服务中", "待客户收货", "已完成", "已取消", "未中包"};
    private static final int[] STATE_CODES = {9, 10, 20, 30, 40, 50, 60};

    JSONObject hallRow(JSONObject order, JSONObject role, JSONObject member) throws Exception {
        JSONObject grab = member == null ? null : grab(order, role.optInt("order_id_serving"), member.optInt("member_id"));
        return copy(order, "package_days", "send_by_post", "service_commodity_id", "service_id", "order_address", "order_remark",
                "service_commodity_name", "service_name", "service_type_name", "shooting_start_time")
                .put("order_id_serving", role.optInt("order_id_serving")).put("serving_class_id", role.optInt("serving_class_id"))
                .put("serving_num", roles(order).size()).put("serving_responsible", role.optInt("serving_responsible"))
                .put("grab_id", grab != null && grab.optInt("order_state_serving") != 50 ? role.optInt("order_id_serving") : 0)
                .put("order_amount_serving", role.optString("order_amount_serving")).put("order_amount_serving_show", role.optString("order_amount_serving"))
                .put("serving_class_name", role.optString("serving_class_name"));
    }

    long servingSn(JSONObject order, JSONObject role) {
        return order.optLong("order_sn_demand") * 10 + role.optInt("order_id_serving") % 10;
    }

    JSONObject servingRow(JSONObject order, JSONObject role, int state) throws Exception {
        String text = STATE_NAMES[java.util.Arrays.binarySearch(STATE_CODES, state)];
        return copy(order, "package_days", "service_commodity_id", "send_by_post", "order_address", "shooting_start_time",
                "service_commodity_name", "service_type_name", "service_name")
                .put("order_id_serving", role.optInt("order_id_serving")).put("order_state_serving", state)
                .put("serving_package_id", order.optInt("package_video_id")).put("serving_responsible", role.optInt("serving_responsible"))
                .put("order_sn_serving", servingSn(order, role)).put("serving_class_name", role.optString("serving_class_name"))
                .put("order_amount_serving", role.optString("order_amount_serving")).put("order_amount_serving_show", role.optString("order_amount_serving"))
                .put("order_state", new JSONArray().put(text).put(type(order)));
    }

    JSONObject servingInfo(JSONObject order, JSONObject grab, int memberId) throws Exception {
        JSONObject role = role(order, grab.optInt("order_id_serving"));
        int state = servingState(order, grab);
        boolean chosen = state >= 10 && state <= 40;
        boolean responsible = role.optInt("serving_responsible") == 1;
        JSONObject own = work(order, role.optInt("order_id_serving"), phaseType(order));
        boolean pending = false;
        JSONArray submitted = new JSONArray();
        for (JSONObject item : list(order, "works")) {
            if (item.optInt("works_state") == 3) {
                pending = true;
            }
            if (responsible || item.optInt("order_id_serving") == role.optInt("order_id_serving")) {
                submitted.put(item.optString("serving_class_name") + (item.optInt("works_type") == 2 ? "已提交带水印的作品" : "已提交作品"));
            }
        }
        JSONObject hired = hired(order);
        JSONObject info = copy(order, "order_sn_demand", "order_id_demand", "member_id_demand", "province_id", "city_id", "area_id",
                "service_commodity_id", "send_by_post", "package_days", "order_address", "shooting_start_time", "service_type_name",
                "service_name", "order_contacts", "order_phone", "order_remark", "works_cloud_remark")
                .put("order_sn_serving", servingSn(order, role)).put("order_id_serving", role.optInt("order_id_serving"))
                .put("serving_package_id", order.optInt("package_video_id")).put("member_id_serving", memberId)
                .put("order_state_serving", state).put("serving_class_id", role.optInt("serving_class_id"))
                .put("serving_responsible", role.optInt("serving_responsible")).put("serving_responsible_id", hired == null ? 0 : hired.optInt("member_id"))
                .put("serving_responsible_implement", order.optInt("team_chosen")).put("serving_class_name", role.optString("serving_class_name"))
                .put("order_amount_serving", role.optString("order_amount_serving")).put("order_amount_serving_show", role.optString("order_amount_serving"))
                .put("isselectyou", chosen ? 1 : 0)
                .put("mustupload", state == 20 && (own == null || own.optInt("works_state") == 2 || own.optInt("works_state") == 5) ? 1 : 0)
                .put("mustpending", pending && responsible ? 1 : 0).put("noupload", 0)
                .put("musttransport", state == 30 && responsible && order.optInt("inkind_state") == 0 ? 1 : 0)
                .put("unpaid", state == 9 ? "等待需求方确认" : "").put("noselection", state == 10 ? "请选择团队成员" : "")
                .put("submittedworks", submitted)
                .put("inkindworks", order.optInt("inkind_state") > 0 ? new JSONArray().put(order.optInt("inkind_state") == 3 ? "需求方已确认收货" : "实物已发出") : new JSONArray());
        if (!info.has("order_contacts")) {
            info.put("order_contacts", "");
        }
        return info;
    }

    JSONObject demandInfo(JSONObject order) throws Exception {
        JSONObject info = copy(order, "order_sn_demand", "order_id_demand", "inkind_state", "member_id_demand", "order_state_demand",
                "package_days", "send_by_post", "service_commodity_id", "works_cloud_serving", "works_cloud_state", "province_id",
                "city_id", "area_id", "service_id", "package_video_id", "order_qudi", "inkind_sn", "order_address", "order_amount_demand",
                "service_commodity_name", "service_name", "shooting_start_time", "works_cloud_psd", "works_cloud_remark", "works_cloud_url",
                "works_sample_cloud_psd", "works_sample_cloud_url", "service_type", "show")
                .put("serving_num", roles(order).size()).put("address_id", order.optInt("order_id_demand"))
                .put("serving_class_id", String.valueOf(roles(order).get(0).optInt("serving_class_id")));
        if (order.optJSONObject("address_info") != null) {
            info.put("address_info", order.getJSONObject("address_info"));
        }
        return info;
    }

    JSONObject transport(JSONObject order) throws Exception {
        JSONObject address = order.optJSONObject("address_info");
        return new JSONObject().put("address", address == null ? new JSONObject() : address).put("inkind_state", order.optInt("inkind_state"))
                .put("service_id", order.optInt("service_id")).put("inkind_sn", order.optString("inkind_sn"))
                .put("service_inkind", order.optString("service_inkind"));
    }

    /** The customer passes the works under review: from state `from` to `to` (an address stored when given). */
    JSONObject pass(StubServer.Call call, int from, int to, JSONObject address) throws Exception {
        JSONObject order = myOrder(call);
        if (order == null) {
            return StubServer.error(call.member == null ? "请先登录" : "订单不存在");
        }
        JSONObject item = work(order, order.optInt("works_cloud_serving"), phaseType(order));
        if (order.optInt("order_state_demand") != from || item == null || item.optInt("works_state") != 6) {
            return StubServer.error("没有待审核的作品");
        }
        item.put("works_state", 4);
        if (from == 30) {
            order.put("works_cloud_url", item.optString("works_cloud_url")).put("works_cloud_psd", item.optString("works_cloud_psd"));
        }
        if (address != null) {
            order.put("address_info", address).put("inkind_state", 0);
        }
        order.put("order_state_demand", to).put("works_cloud_state", 0).put("works_cloud_remark", "")
                .put("works_sample_cloud_url", "").put("works_sample_cloud_psd", "");
        return StubServer.ok("操作成功");
    }

    /** A provider's (or customer's) card: member_id, real name, phone, avatar, grade, years. */
    JSONObject person(int memberId) throws Exception {
        JSONObject provider = server.find("ord_providers", "member_id", String.valueOf(memberId));
        if (provider == null) {
            JSONObject member = server.find("members", "member_id", String.valueOf(memberId));
            provider = new JSONObject().put("member_id", memberId).put("member_serving_realname", member == null ? "" : member.optString("member_real_name"))
                    .put("member_serving_mobile", member == null ? "" : member.optString("member_mobile")).put("member_avatar", "")
                    .put("serving_grade_name", "").put("work_experience", 0);
        }
        return copy(provider, "member_id", "member_serving_realname", "member_serving_mobile", "member_avatar", "serving_grade_name", "work_experience");
    }

    int[] score(int provider) throws Exception {
        int sum = 0;
        int count = 0;
        JSONArray all = server.list("ord_comments");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optInt("comment_service_id") == provider) {
                sum += all.getJSONObject(i).optInt("comment_score");
                count++;
            }
        }
        return new int[] {count == 0 ? 0 : Math.round((float) sum / count), count};
    }

    JSONArray pictures(JSONObject comment) {
        JSONArray pictures = new JSONArray();
        for (String url : comment.optString("comment_picture").split("\\|")) {
            if (!url.trim().isEmpty()) {
                pictures.put(url.trim());
            }
        }
        return pictures;
    }

    /** One page of rows: start_num counts get_num+1 per page (the app's getNextPage), so page = start_num / (get_num+1). */
    JSONArray page(List<JSONObject> rows, StubServer.Call call) {
        int size = Math.max(1, call.intParam("get_num", 8));
        int from = call.intParam("start_num", 0) / (size + 1) * size;
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            page.put(rows.get(i));
        }
        return page;
    }

    /** A seeded "/files/<name>" path of a provider's works, stored on this server (a picture, or a stand-in video); its address. */
    String stored(String path) {
        if (!path.startsWith("/files/")) {
            return path;
        }
        String name = path.substring("/files/".length());
        return server.storeFile(name, name.endsWith(".png") ? java.util.Base64.getDecoder().decode(PICTURE)
                : ("stand-in video " + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static final String PICTURE = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    JSONObject copy(JSONObject from, String... names) throws Exception {
        JSONObject to = new JSONObject();
        for (String name : names) {
            to.put(name, from.has(name) ? from.get(name) : "");
        }
        return to;
    }
}
