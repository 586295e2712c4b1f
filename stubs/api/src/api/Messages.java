// Part of the backend stand-in (stubs/api), which replaces the app's REST backend here.
package api;

import static api.ApiServer.map;
import static api.ApiServer.num;
import static api.ApiServer.obj;
import static api.ApiServer.page;
import static api.ApiServer.route;

import api.ApiServer.Refusal;
import api.ApiServer.Req;
import api.Members.Member;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Private doctors (the member's private-doctor orders that have a doctor), the order messages, the
 * chat check (a question-and-answer order in service with its doctor) and the chat surveys.
 */
final class Messages {

    /** Each rated chat record with its rating. */
    private static final Map<String, String> ratings = new HashMap<>();

    static void register() {
        route("GET", "/api/v1/auth/member/order/doctor/private", List.of(), r -> page(doctors(r.member), r));
        route("GET", "/api/v1/auth/member/order/doctor/private/*", Map.of(), Messages::doctor);
        route("GET", "/api/v1/auth/member/order/message/list", List.of(), r -> page(r.member.messages, r));
        route("GET", "/api/v1/auth/member/check/im", Map.of(), r -> chat(r.member));
        route("POST", "/api/v1/auth/survey/*", Map.of(), Messages::survey);
    }

    private static List<Map<String, Object>> doctors(Member m) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> o : Orders.orders(m)) {
            if (num(o.get("service_id")) == 25 && o.containsKey("doctor")) {
                Map<String, Object> d = obj(o.get("doctor"));
                l.add(map("id", o.get("id"), "name", d.get("name"), "avatar", d.get("avatar"), "doctor_id", d.get("id"),
                        "mobile", d.get("mobile"), "gender", d.get("gender"), "about", d.get("about"), "payment_date", o.get("created_at")));
            }
        }
        return l;
    }

    private static Object doctor(Req r) {
        for (Map<String, Object> d : doctors(r.member)) {
            if (String.valueOf(d.get("id")).equals(r.arg(0))) {
                return d;
            }
        }
        throw new Refusal("医生不存在");
    }

    /** Whether the member can chat: a question-and-answer order (service 24) in service, with its doctor. */
    static Map<String, Object> chat(Member m) {
        for (Map<String, Object> o : m.orders) {
            if (num(o.get("service_id")) == 24 && o.containsKey("doctor") && Orders.tab(Orders.status(o)) == 2) {
                return map("im_state", true, "im_service_24_order_id", o.get("id"), "doctor", o.get("doctor"));
            }
        }
        return map("im_state", false, "im_service_24_order_id", 0);
    }

    private static Object survey(Req r) {
        String record = r.arg(0);
        String satisfy = r.f("satisfy");
        if (satisfy == null || !satisfy.matches("[123]")) {
            throw new Refusal("请选择满意度");
        }
        if (ratings.containsKey(record)) {
            throw new Refusal("您已评价过了");
        }
        ratings.put(record, satisfy);
        return map("record_id", record, "satisfy", satisfy);
    }
}
