// Part of the backend stand-in (stubs/api), which replaces the app's REST backend here.
package api;

import static api.ApiServer.byId;
import static api.ApiServer.given;
import static api.ApiServer.map;
import static api.ApiServer.nextId;
import static api.ApiServer.now;
import static api.ApiServer.num;
import static api.ApiServer.page;
import static api.ApiServer.route;

import api.ApiServer.Refusal;
import api.ApiServer.Req;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** SMS codes, login, the member's profile, family members and addresses, upload tokens, the agreement page. */
final class Members {

    /** The customer-service line every member is given. */
    static final String SERVICE_LINE = "400-800-1234";

    /** A member and what belongs to them. */
    static final class Member {
        final Map<String, Object> profile;
        final List<Map<String, Object>> family = new ArrayList<>();
        final List<Map<String, Object>> addresses = new ArrayList<>();
        /** Newest first, as are the messages. */
        final List<Map<String, Object>> orders = new ArrayList<>();
        final List<Map<String, Object>> messages = new ArrayList<>();
        final List<Map<String, Object>> follows = new ArrayList<>();

        Member(String mobile) {
            profile = map("id", nextId(), "mobile", mobile, "avatar", "", "nick", "", "name", "", "gender", 0,
                    "birthday", "", "identity_number", "", "last_login_at", now(), "status", 1, "jpush_uuid", "",
                    "coordinate", "", "im_token", "im-" + ApiServer.hex(12));
        }

        int id() {
            return num(profile.get("id"));
        }
    }

    private static final Map<String, Member> byMobile = new HashMap<>();
    private static final Map<String, Member> byToken = new HashMap<>();
    /** The codes sent to each mobile, oldest first. */
    private static final Map<String, List<Map<String, Object>>> codes = new HashMap<>();

    static Member byToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    static void register() {
        route("POST", "/api/v1/public/sms/code", Map.of(), Members::sendCode);
        route("POST", "/api/v1/public/sms/code/*", Map.of(), Members::sentCodes);
        route("POST", "/api/v1/public/authenticate/login", Map.of(), Members::login);
        route("GET", "/api/v1/public/html/agreement", Map.of(), r -> agreement());
        route("GET", "/api/v1/auth/member/profile", Map.of(), r -> view(r.member));
        route("POST", "/api/v1/auth/member/profile", Map.of(), Members::saveProfile);
        route("GET", "/api/v1/auth/member/family", List.of(), r -> page(r.member.family, r));
        route("POST", "/api/v1/auth/member/family", Map.of(), r -> saveFamily(r, null));
        route("POST", "/api/v1/auth/member/family/*", Map.of(), r -> saveFamily(r, find(r.member.family, r.arg(0), "家庭成员不存在")));
        route("DELETE", "/api/v1/auth/member/family/*", Map.of(), r -> remove(r.member.family, r.arg(0), "家庭成员不存在"));
        route("GET", "/api/v1/auth/member/address", List.of(), r -> page(r.member.addresses, r));
        route("POST", "/api/v1/auth/member/address", Map.of(), r -> saveAddress(r, null));
        route("POST", "/api/v1/auth/member/address/*", Map.of(), r -> saveAddress(r, find(r.member.addresses, r.arg(0), "地址不存在")));
        route("DELETE", "/api/v1/auth/member/address/*", Map.of(), r -> remove(r.member.addresses, r.arg(0), "地址不存在"));
        route("GET", "/api/v1/auth/file/upload/token", Map.of(), Members::uploadToken);
    }

    private static Object sendCode(Req r) {
        String mobile = mobile(r.f("mobile"));
        String code = String.format("%06d", ApiServer.RANDOM.nextInt(1000000));
        codes.computeIfAbsent(mobile, k -> new ArrayList<>())
                .add(map("id", nextId(), "mobile", mobile, "code", code, "used", false, "created_at", now()));
        return map("code", code);
    }

    /** The codes sent to a mobile, newest first, page {p}; answered in the older status/msg/data envelope. */
    private static Object sentCodes(Req r) {
        List<Map<String, Object>> sent = new ArrayList<>(codes.getOrDefault(r.f("mobile"), List.of()));
        Collections.reverse(sent);
        String reply = Json.write(map("status", "1", "msg", "ok", "data", page(sent, ApiServer.intOr(r.arg(0), 1))));
        return new ApiServer.Raw(ApiServer.JSON, reply.getBytes(StandardCharsets.UTF_8));
    }

    private static Object login(Req r) {
        String mobile = mobile(r.f("mobile"));
        List<Map<String, Object>> sent = codes.get(mobile);
        Map<String, Object> last = sent == null ? null : sent.get(sent.size() - 1);
        if (last == null || (Boolean) last.get("used") || !last.get("code").equals(r.f("sms_code"))) {
            throw new Refusal("验证码错误");
        }
        last.put("used", true);
        Member m = byMobile.get(mobile);
        if (m == null) {
            m = new Member(mobile);
            byMobile.put(mobile, m);
            Orders.seed(m);
        }
        m.profile.put("last_login_at", now());
        String token = ApiServer.hex(16);
        byToken.put(token, m);
        Map<String, Object> d = view(m);
        d.put("token", token);
        return d;
    }

    /** The member as login and the profile answer it. */
    static Map<String, Object> view(Member m) {
        Map<String, Object> d = new LinkedHashMap<>(m.profile);
        Map<String, Object> chat = Messages.chat(m);
        d.put("default_address", m.addresses.stream().filter(a -> num(a.get("defaults")) == 1).findFirst().orElse(null));
        d.put("service_line", SERVICE_LINE);
        d.put("im_state", chat.get("im_state"));
        d.put("im_service_24_order_id", chat.get("im_service_24_order_id"));
        return d;
    }

    private static Object saveProfile(Req r) {
        for (String k : new String[] {"avatar", "name", "identity_number"}) {
            if (r.f(k) != null) {
                r.member.profile.put(k, r.f(k));
            }
        }
        if (r.f("birthday") != null) {
            r.member.profile.put("birthday", birthday(r.f("birthday")));
        }
        if (r.f("gender") != null) {
            r.member.profile.put("gender", num(r.f("gender")));
        }
        return view(r.member);
    }

    private static Object saveFamily(Req r, Map<String, Object> p) {
        String name = need(r, "name", "请填写姓名");
        String birthday = birthday(need(r, "birthday", "请选择出生日期"));
        String phone = mobile(need(r, "contact_information", "请填写联系电话"));
        if (p == null) {
            p = map("id", nextId(), "avatar", "", "created_at", now());
            r.member.family.add(p);
        }
        p.put("name", name);
        p.put("gender", num(r.f("gender")));
        p.put("birthday", birthday);
        p.put("identity_number", r.f("identity_number") == null ? "" : r.f("identity_number"));
        p.put("contact_information", phone);
        p.put("relation", num(r.f("relation")));
        return p;
    }

    private static Object saveAddress(Req r, Map<String, Object> a) {
        String detail = need(r, "detail", "请填写地址");
        String contact = need(r, "contact", "请填写联系人");
        String phone = mobile(need(r, "contact_information", "请填写联系电话"));
        if (a == null) {
            a = map("id", nextId(), "defaults", 0, "created_at", now());
            r.member.addresses.add(a);
        }
        a.put("detail", detail);
        a.put("contact", contact);
        a.put("contact_information", phone);
        if ("1".equals(r.f("defaults"))) {
            for (Map<String, Object> other : r.member.addresses) {
                other.put("defaults", 0);
            }
            a.put("defaults", 1);
        }
        return a;
    }

    private static Object uploadToken(Req r) {
        String token = ApiServer.hex(16);
        ApiServer.uploadTokens.add(token);
        return map("token", token, "key", ApiServer.hex(16) + ".jpg");
    }

    private static Object agreement() {
        try {
            return new ApiServer.Raw("text/html; charset=utf-8", Files.readAllBytes(Paths.get(ApiServer.DIR + "seed/agreement.html")));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> find(List<Map<String, Object>> list, String id, String missing) {
        Map<String, Object> e = byId(list, id);
        if (e == null) {
            throw new Refusal(missing);
        }
        return e;
    }

    private static Object remove(List<Map<String, Object>> list, String id, String missing) {
        list.remove(find(list, id, missing));
        return map();
    }

    private static String need(Req r, String key, String missing) {
        if (!given(r.f(key))) {
            throw new Refusal(missing);
        }
        return r.f(key).trim();
    }

    static String mobile(String s) {
        if (s == null || !s.matches("1\\d{10}")) {
            throw new Refusal("手机号码有误");
        }
        return s;
    }

    private static String birthday(String s) {
        if (!s.isEmpty() && !s.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            throw new Refusal("出生日期格式有误");
        }
        return s;
    }
}
