// Part of the backend stand-in (stubs/api), which replaces the app's REST backend here.
package api;

import static api.ApiServer.arr;
import static api.ApiServer.byId;
import static api.ApiServer.filter;
import static api.ApiServer.given;
import static api.ApiServer.intOr;
import static api.ApiServer.map;
import static api.ApiServer.nextId;
import static api.ApiServer.now;
import static api.ApiServer.num;
import static api.ApiServer.obj;
import static api.ApiServer.page;
import static api.ApiServer.pick;
import static api.ApiServer.route;

import api.ApiServer.Refusal;
import api.ApiServer.Req;
import api.Members.Member;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Purchases and the member's orders: prices from the catalogue, unpaid orders with an expiry,
 * payment requests (never confirmed), the state changes the screens post, follow-ups, surveys,
 * reports. Each order walks its service's status steps.
 */
final class Orders {

    private static final Map<String, Object> statusNames = obj(ApiServer.seed("statuses.json"));
    /** The forms posted on an order, by the prefix of their fields: each field is required. */
    private static final Map<String, Object> forms = obj(ApiServer.seed("forms.json"));
    /** The orders every new member starts with, and what they share. */
    private static final Map<String, Object> seed = obj(ApiServer.seed("orders.json"));
    private static final String[] CHANNELS = {null, "支付宝", "微信", "银联"};
    private static final Map<String, String> MISSING = Map.of("family_id", "请选择服务对象", "address_id", "请选择地址",
            "contact", "请填写联系人", "contact_phone", "请填写联系电话", "custom_address", "请填写服务地址",
            "custom_time", "请填写服务时间", "hospital_id", "请选择医院", "service_package_id", "请选择套餐",
            "consume", "请选择预约时间");
    /** Fields the screens post on an order that are kept on it as they are. */
    private static final List<String> KEPT = List.of("customer_express_no", "coordination_result", "report_time", "reserve");
    private static final int UNPAID_MINUTES = 30;

    static void register() {
        route("POST", "/api/v1/auth/purchase/*", Map.of(), Orders::purchase);
        route("POST", "/api/v1/auth/purchase/*/duplicate/*", Map.of(), Orders::duplicate);
        route("POST", "/api/v1/auth/purchase/*/addition", Map.of(), Orders::addition);
        route("POST", "/api/v1/auth/member/order/*/pay", Map.of(), r -> pay(own(r, r.arg(0)), r.f("payment_channel")));
        route("GET", "/api/v1/auth/member/order", List.of(), Orders::list);
        route("GET", "/api/v1/auth/member/order/report/list", List.of(), Orders::reports);
        route("POST", "/api/v1/auth/member/order/feedback/*", List.of(), Orders::feedback);
        route("GET", "/api/v1/auth/member/order/*/follow/list", List.of(), r -> {
            Object id = own(r, r.arg(0)).get("id");
            return page(filter(r.member.follows, f -> f.get("order_id").equals(id)), r);
        });
        route("GET", "/api/v1/auth/member/order/*", Map.of("extra", Map.of()), r -> own(r, r.arg(0)));
        route("POST", "/api/v1/auth/member/order/*", Map.of(), Orders::update);
        route("DELETE", "/api/v1/auth/member/order/*", Map.of(), Orders::delete);
    }

    private static Object purchase(Req r) {
        Map<String, Object> service = Catalog.service(r.arg(0));
        Map<String, String> f = new LinkedHashMap<>(r.form);
        if (given(f.get("consume")) && f.get("consume").matches("(null,?)+")) {
            f.remove("consume"); // the app sends "null,null,null" when a service has no times
        }
        for (Object k : arr(service.get("requires"))) {
            if (!given(f.get(k))) {
                throw new Refusal(MISSING.get(k));
            }
        }
        if (given(f.get("contact_phone"))) {
            Members.mobile(f.get("contact_phone"));
        }
        channel(f.get("payment_channel"));
        Map<String, Object> place = given(f.get("hospital_id")) ? Catalog.place(service, f.get("hospital_id")) : null;
        Map<String, Object> pkg = given(f.get("service_package_id")) ? Catalog.offer(service, place, f.get("service_package_id")) : null;
        String ids = given(f.get("service_additions")) ? f.get("service_additions") : f.get("service_package_additions");
        Map<String, Object> o = create(r.member, service, pkg, place, person(r, f, null), address(r, f, null), additions(ids, service), f, 4);
        return pay(o, f.get("payment_channel"));
    }

    private static Object duplicate(Req r) {
        Map<String, Object> service = Catalog.service(r.arg(0));
        Map<String, Object> master = own(r, r.arg(1));
        if (num(master.get("service_id")) != num(service.get("id"))) {
            throw new Refusal("订单与服务不符");
        }
        channel(r.f("payment_channel"));
        Map<String, Object> extra = obj(master.get("extra"));
        List<Object> additions = extra.containsKey("package_hospital_additions") ? arr(extra.get("package_hospital_additions")) : List.of();
        Map<String, Object> o = create(r.member, service, obj(extra.get("service_package")), obj(extra.get("hospital")),
                obj(extra.get("family")), address(r, r.form, obj(extra.get("address"))), additions, strings(master), 4);
        return pay(o, r.f("payment_channel"));
    }

    /** Additions bought for an order already in service: an order of their own, linked by parent_id. */
    private static Object addition(Req r) {
        Map<String, Object> service = Catalog.service(r.arg(0));
        Map<String, Object> parent = own(r, r.f("parent_id"));
        if (tab(status(parent)) != 2) {
            throw new Refusal("订单当前状态不能加项");
        }
        channel(r.f("payment_channel"));
        List<Object> additions = additions(r.f("hospital_additions"), service);
        if (additions.isEmpty()) {
            throw new Refusal("请选择加项");
        }
        Map<String, Object> extra = obj(parent.get("extra"));
        Map<String, Object> family = person(r, r.form, obj(extra.get("family")));
        if (family == null) {
            throw new Refusal(MISSING.get("family_id"));
        }
        Map<String, String> f = strings(parent);
        f.put("type", parent.get("type") + "加项单");
        f.put("subject", parent.get("subject") + "（加项）");
        Map<String, Object> o = create(r.member, service, null, obj(extra.get("hospital")),
                family, address(r, r.form, obj(extra.get("address"))), additions, f, 4);
        Map<String, Object> added = obj(o.get("extra"));
        added.remove("service_additions");
        added.put("hospital_additions", added.remove("package_hospital_additions"));
        o.put("parent_id", parent.get("id"));
        return pay(o, r.f("payment_channel"));
    }

    /**
     * A new order of the member's, newest first. Its price is the package's (at the place's price)
     * or, with neither package nor additions, the service's; plus the additions.
     */
    static Map<String, Object> create(Member m, Map<String, Object> service, Map<String, Object> pkg, Map<String, Object> place,
            Map<String, Object> family, Map<String, Object> address, List<Object> additions, Map<String, String> f, int status) {
        int total = pkg != null ? num(pkg.get("price")) : additions.isEmpty() ? num(service.get("price")) : 0;
        int extras = 0;
        List<String> ids = new ArrayList<>();
        for (Object a : additions) {
            extras += num(obj(a).get("price"));
            ids.add(String.valueOf(obj(a).get("id")));
        }
        if (num(service.get("id")) == 6 && additions.size() >= 2) {
            // 阳性备案: 5% off two or more additions; 10% off three or more bought without a package
            boolean alone = pkg != null && num(pkg.get("id")) == -1;
            extras = Math.round(extras * (alone && additions.size() >= 3 ? 0.9f : 0.95f));
        }
        total += extras;
        if (total <= 0) {
            throw new Refusal("请选择服务项目");
        }

        int id = nextId();
        long created = System.currentTimeMillis() / 1000;
        Map<String, Object> extra = map("service", pick(service, "id", "type", "name", "icon", "price", "filter", "description"));
        if (pkg != null) {
            extra.put("service_package", pkg);
        }
        if (place != null) {
            extra.put("hospital", pick(place, "id", "name", "address", "coordinate"));
        }
        if (family != null) {
            extra.put("family", family);
        }
        if (address != null) {
            extra.put("address", address);
        }
        if (!additions.isEmpty()) {
            extra.put("service_additions", String.join(",", ids));
            extra.put("package_hospital_additions", additions);
        }
        String subject = given(f.get("subject")) ? f.get("subject")
                : pkg != null && num(pkg.get("id")) != -1 ? (String) pkg.get("name") : (String) service.get("name");
        Map<String, Object> o = map("id", id, "order_no", "JY" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", id),
                "service_id", service.get("id"), "type", text(f, "type"), "subject", subject, "status", null,
                "status_steps", service.get("steps"), "total_fee", total, "payment_fee", total,
                "payment_channel", text(f, "payment_channel"),
                "created_at", now(), "expire", created + UNPAID_MINUTES * 60, "consume", text(f, "consume"),
                "contact", text(f, "contact"), "contact_phone", text(f, "contact_phone"),
                "custom_address", text(f, "custom_address"), "custom_time", text(f, "custom_time"),
                "express_no", "", "customer_express_no", "", "assess", seed.get("assess"), "extra", extra);
        m.orders.add(0, o);
        setStatus(m, o, status);
        return o;
    }

    /** The orders every new member starts with, so that each order screen has something to show. */
    static void seed(Member m) {
        for (Object t : arr(seed.get("orders"))) {
            Map<String, Object> tpl = obj(t);
            Map<String, Object> service = Catalog.service(String.valueOf(tpl.get("service_id")));
            Map<String, Object> place = tpl.containsKey("hospital_id") ? Catalog.place(service, String.valueOf(tpl.get("hospital_id"))) : null;
            Map<String, Object> pkg = tpl.containsKey("package_id") ? Catalog.offer(service, place, String.valueOf(tpl.get("package_id"))) : null;
            Map<String, Object> family = Boolean.FALSE.equals(tpl.get("family")) ? null : new LinkedHashMap<>(obj(seed.get("family")));
            Map<String, String> f = new LinkedHashMap<>(Map.of("payment_channel", (String) seed.get("paid_by")));
            Map<String, Object> o = create(m, service, pkg, place, family, new LinkedHashMap<>(obj(seed.get("address"))), List.of(), f, num(tpl.get("status")));
            if (tpl.containsKey("set")) {
                o.putAll(obj(tpl.get("set")));
            }
            if (tpl.containsKey("follows")) {
                for (Object info : arr(tpl.get("follows"))) {
                    m.follows.add(map("id", nextId(), "order_id", o.get("id"), "member_id", m.id(), "information", info,
                            "created_at", o.get("created_at"), "updated_at", o.get("created_at")));
                }
            }
        }
    }

    private static Object pay(Map<String, Object> o, String channel) {
        String name = channel(channel);
        if (status(o) != 4) {
            throw new Refusal("订单不是待付款状态");
        }
        o.put("payment_channel", name);
        String no = (String) o.get("order_no");
        Object payment;
        if ("1".equals(channel)) {
            // The sign here is random hex, not the RSA signature over these parameters that
            // Alipay's app payment requires from a merchant backend, so Alipay cannot accept this
            // order string.
            payment = "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + no
                    + "&total_amount=" + String.format("%.2f", num(o.get("payment_fee")) / 100.0) + "&sign=" + ApiServer.hex(32);
        } else if ("2".equals(channel)) {
            // The prepay id is built from the order number instead of being obtained from WeChat
            // Pay's ordering API, and the sign is random hex rather than a signature over these
            // fields, so WeChat Pay cannot accept this request.
            payment = map("appid", "wx0000000000000000", "partnerid", "1900000000", "prepayid", "wx" + no,
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "noncestr", ApiServer.hex(16),
                    "package", "Sign=WXPay", "sign", ApiServer.hex(32));
        } else {
            payment = map("sign", no.substring(2) + String.format("%06d", ApiServer.RANDOM.nextInt(1000000)));
        }
        return map("id", o.get("id"), "order_no", no, "payment", payment);
    }

    private static String channel(String code) {
        if (code == null || !code.matches("[123]")) {
            throw new Refusal("请选择支付方式");
        }
        return CHANNELS[num(code)];
    }

    private static Object list(Req r) {
        int filter = intOr(String.valueOf(r.q("filter")), 0);
        return page(filter(orders(r.member), o -> filter == 0 || tab(status(o)) == filter), r);
    }

    /** What the screens post on an order in service: completion, forms, photos, tracking number, receipt, times, the person served. */
    private static Object update(Req r) {
        Map<String, Object> o = own(r, r.arg(0));
        Map<String, String> f = r.form;
        if (tab(status(o)) != 2) {
            throw new Refusal("订单当前状态不能操作");
        }
        if (f.isEmpty()) {
            throw new Refusal("没有要保存的内容");
        }
        if (f.containsKey("status")) {
            if (!"6".equals(f.get("status"))) {
                throw new Refusal("不支持的订单状态");
            }
            setStatus(r.member, o, 6);
            return o;
        }
        for (Map.Entry<String, Object> form : forms.entrySet()) {
            if (f.keySet().stream().anyMatch(k -> k.startsWith(form.getKey()))) {
                for (Map.Entry<String, Object> field : obj(form.getValue()).entrySet()) {
                    if (!given(f.get(field.getKey()))) {
                        throw new Refusal("请填写" + field.getValue());
                    }
                }
            }
        }
        if (f.containsKey("customer_express_no") && !given(f.get("customer_express_no"))) {
            throw new Refusal("请填写快递单号");
        }
        Map<String, Object> extra = obj(o.get("extra"));
        if (f.containsKey("family_id")) {
            extra.put("family", person(r, f, null));
        }
        if (f.containsKey("address_id")) {
            extra.put("address", address(r, f, null));
        }
        if (f.containsKey("reports[]")) {
            try {
                o.put("reports", Json.parse(f.get("reports[]")));
            } catch (IllegalArgumentException e) {
                throw new Refusal("照片数据有误");
            }
        }
        for (Map.Entry<String, String> e : f.entrySet()) {
            if (e.getKey().startsWith("media") || e.getKey().startsWith("sys_") || KEPT.contains(e.getKey())) {
                o.put(e.getKey(), e.getValue());
            }
        }
        List<Object> steps = arr(o.get("status_steps"));
        int at = steps.indexOf(String.valueOf(status(o)));
        if (at >= 0 && at + 1 < steps.size()) {
            setStatus(r.member, o, num(steps.get(at + 1)));
        }
        return o;
    }

    /** Cancels an unpaid order; deletes one that is cancelled or refunded. */
    private static Object delete(Req r) {
        Map<String, Object> o = own(r, r.arg(0));
        int status = status(o);
        if (status == 4) {
            setStatus(r.member, o, 1);
        } else if (status == 1 || status == 3) {
            r.member.orders.remove(o);
        } else {
            throw new Refusal("订单进行中，不能删除");
        }
        return map();
    }

    private static Object feedback(Req r) {
        Map<String, Object> o = own(r, r.arg(0));
        if (status(o) != 6) {
            throw new Refusal("订单当前状态不能评价");
        }
        if (!given(r.f("assess"))) {
            throw new Refusal("请完成评价");
        }
        o.put("assess_result", r.f("assess"));
        o.put("assess_content", r.f("assess_content") == null ? "" : r.f("assess_content"));
        setStatus(r.member, o, 7);
        return List.of();
    }

    /** A report for each of the member's orders that has one. */
    private static Object reports(Req r) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> o : filter(orders(r.member), o -> o.containsKey("single_report"))) {
            l.add(map("id", o.get("id"), "order_id", o.get("id"), "service_id", o.get("service_id"), "member_id", r.member.id(),
                    "file", obj(o.get("single_report")).get("file"), "record_remark", "", "record_time", o.get("created_at"),
                    "created_at", o.get("created_at"), "updated_at", o.get("created_at"), "type", 1, "information", o.get("subject"),
                    "parent_ids", "", "order", pick(o, "id", "subject", "extra")));
        }
        return page(l, r);
    }

    /** The order tab a status shows under: 1 awaiting payment, 2 in service, 3 awaiting review, 4 refund; 0 only under all. */
    static int tab(int status) {
        return status == 4 ? 1 : status == 6 ? 3 : status == 2 || status == 3 ? 4 : status == 1 || status == 7 ? 0 : 2;
    }

    static int status(Map<String, Object> o) {
        return num(obj(o.get("status")).get("id"));
    }

    /** Sets the order's status and tells the member in an order message. */
    static void setStatus(Member m, Map<String, Object> o, int status) {
        String name = (String) statusNames.get(String.valueOf(status));
        String time = now();
        o.put("status", map("id", status, "name", name));
        m.messages.add(0, map("id", nextId(), "order_no", o.get("order_no"), "service_id", o.get("service_id"), "title", name, "read", 0,
                "extras", map("logo", obj(obj(o.get("extra")).get("service")).get("icon"), "subject", o.get("subject"),
                        "expire", String.valueOf(o.get("expire")), "updated_at", time, "order_id", o.get("id"), "order_status", status),
                "detail", "您的订单「" + o.get("subject") + "」" + (status == 4 ? "已提交，请在" + UNPAID_MINUTES + "分钟内付款" : "状态变为：" + name),
                "created_at", time, "updated_at", time));
    }

    /** The member's orders, newest first; unpaid ones past their expiry are cancelled first. */
    static List<Map<String, Object>> orders(Member m) {
        long now = System.currentTimeMillis() / 1000;
        for (Map<String, Object> o : m.orders) {
            if (status(o) == 4 && now > num(o.get("expire"))) {
                setStatus(m, o, 1);
            }
        }
        return m.orders;
    }

    private static Map<String, Object> own(Req r, String id) {
        Map<String, Object> o = byId(orders(r.member), id);
        if (o == null) {
            throw new Refusal("订单不存在");
        }
        return o;
    }

    private static Map<String, Object> person(Req r, Map<String, String> f, Map<String, Object> fallback) {
        return given(f.get("family_id")) ? new LinkedHashMap<>(Members.find(r.member.family, f.get("family_id"), MISSING.get("family_id")))
                : fallback;
    }

    /** The member's address the body names; the order's own one when the body names that (the details hand it back). */
    private static Map<String, Object> address(Req r, Map<String, String> f, Map<String, Object> fallback) {
        return given(f.get("address_id")) && !(fallback != null && f.get("address_id").equals(String.valueOf(fallback.get("id"))))
                ? new LinkedHashMap<>(Members.find(r.member.addresses, f.get("address_id"), MISSING.get("address_id"))) : fallback;
    }

    /** The service's additions named by a list of ids like "3,7,9". */
    private static List<Object> additions(String ids, Map<String, Object> service) {
        List<Object> l = new ArrayList<>();
        if (given(ids)) {
            for (String id : ids.split(",")) {
                Map<String, Object> a = byId(Catalog.additions, id);
                if (a == null || num(a.get("service_id")) != num(service.get("id"))) {
                    throw new Refusal("加项不存在");
                }
                l.add(a);
            }
        }
        return l;
    }

    /** The order's text fields a repeat or an addition order takes over. */
    private static Map<String, String> strings(Map<String, Object> o) {
        Map<String, String> f = new LinkedHashMap<>();
        for (String k : new String[] {"consume", "contact", "contact_phone", "custom_address", "custom_time"}) {
            f.put(k, String.valueOf(o.get(k)));
        }
        return f;
    }

    private static String text(Map<String, String> f, String key) {
        return f.get(key) == null ? "" : f.get(key);
    }
}
