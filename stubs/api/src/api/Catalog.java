// Part of the backend stand-in (stubs/api), which replaces the app's REST backend here.
package api;

import static api.ApiServer.arr;
import static api.ApiServer.byId;
import static api.ApiServer.given;
import static api.ApiServer.intOr;
import static api.ApiServer.map;
import static api.ApiServer.num;
import static api.ApiServer.obj;
import static api.ApiServer.page;
import static api.ApiServer.pick;
import static api.ApiServer.route;

import api.ApiServer.Refusal;
import api.ApiServer.Req;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The catalogue from the seed files: services, their packages, the check-up centres and dental
 * clinics with the packages each offers at its own price, the additions, bookable days and slots.
 */
final class Catalog {

    static final List<Object> services = arr(ApiServer.seed("services.json"));
    static final List<Object> packages = arr(ApiServer.seed("packages.json"));
    static final List<Object> centres = arr(ApiServer.seed("centres.json"));
    static final List<Object> clinics = arr(ApiServer.seed("clinics.json"));
    static final List<Object> additions = arr(ApiServer.seed("additions.json"));

    static void register() {
        route("GET", "/api/v1/public/home/services", List.of(), r -> select(services, s -> num(s.get("category")) == num(r.q("category")), "id", "name", "type", "icon"));
        route("GET", "/api/v1/auth/service/*", Map.of(), r -> {
            Map<String, Object> s = service(r.arg(0));
            Map<String, Object> d = pick(s, "id", "type", "name", "icon", "price", "filter", "description", "area");
            // a service kept to some cities is out of area ("0") in any other city the member chose
            String city = r.headers.getFirst("X-CITY-CODE");
            if (s.containsKey("cities") && given(city) && !arr(s.get("cities")).contains(city)) {
                d.put("area", "0");
            }
            return d;
        });
        route("GET", "/api/v1/auth/service/*/package", List.of(), r -> page(select(packages, p -> sameService(p, r) && suits(p, r)), r));
        route("GET", "/api/v1/auth/service/*/package/*", Map.of(), r -> offer(service(r.arg(0)), null, r.arg(1)));
        route("GET", "/api/v1/auth/service/*/medical", List.of(), r -> page(select(centres,
                c -> sameService(c, r) && offers(c).stream().anyMatch(p -> sameService(p, r) && suits(p, r)), "id", "name", "address", "coordinate", "cover"), r));
        route("GET", "/api/v1/auth/service/*/medical/*", Map.of(), r -> detail(place(service(r.arg(0)), r.arg(1))));
        route("GET", "/api/v1/auth/service/*/medical/*/package", List.of(), r -> page(offers(place(service(r.arg(0)), r.arg(1))), r));
        route("GET", "/api/v1/auth/service/*/dental", List.of(), Catalog::clinicList);
        route("GET", "/api/v1/auth/service/*/dental/*", Map.of(), r -> detail(place(service(r.arg(0)), r.arg(1))));
        route("GET", "/api/v1/auth/service/*/dental/*/package", List.of(), r -> page(offers(place(service(r.arg(0)), r.arg(1))), r));
        route("GET", "/api/v1/auth/service/*/dental/*/package/*", Map.of(), r -> {
            Map<String, Object> s = service(r.arg(0));
            return offer(s, place(s, r.arg(1)), r.arg(2));
        });
        route("GET", "/api/v1/auth/service/*/dental/*/reserve/*", List.of(), r -> {
            Map<String, Object> clinic = place(service(r.arg(0)), r.arg(1));
            LocalDate day = date(r.arg(2));
            return day != null && open(clinic, day) ? clinic.get("slots") : List.of();
        });
        route("GET", "/api/v1/auth/date/range/*", List.of(), r -> days(intOr(r.arg(0), 7)));
        route("GET", "/api/v1/auth/hospital/with/service/package/*", List.of(), Catalog::centresOnDay);
        route("GET", "/api/v1/auth/service/*/addition", List.of(),
                r -> select(additions, a -> sameService(a, r) && num(a.get("hospital_id")) == 0 && num(a.get("service_package_id")) == 0));
        route("GET", "/api/v1/auth/service/*/package/*/addition", List.of(),
                r -> select(additions, a -> sameService(a, r) && num(a.get("hospital_id")) == 0 && forPackage(a, r.arg(1))));
        route("GET", "/api/v1/auth/hospital/*/addition", List.of(),
                r -> select(additions, a -> String.valueOf(a.get("hospital_id")).equals(r.arg(0))));
        route("GET", "/api/v1/auth/service/*/package/*/hospital/*/addition", List.of(),
                r -> select(additions, a -> String.valueOf(a.get("hospital_id")).equals(r.arg(2)) && forPackage(a, r.arg(1))));
    }

    static Map<String, Object> service(String id) {
        Map<String, Object> s = byId(services, id);
        if (s == null) {
            throw new Refusal("服务不存在");
        }
        return s;
    }

    /** The service's check-up centre or dental clinic. */
    static Map<String, Object> place(Map<String, Object> service, String id) {
        Map<String, Object> p = byId(num(service.get("type")) == 3 ? clinics : centres, id);
        if (p == null || num(p.get("service_id")) != num(service.get("id"))) {
            throw new Refusal("医院不存在");
        }
        return p;
    }

    /** A package of the service, at the place's price when a place is given. */
    static Map<String, Object> offer(Map<String, Object> service, Map<String, Object> place, String id) {
        Map<String, Object> p = byId(place == null ? packages : offers(place), id);
        if (p == null || place == null && num(p.get("service_id")) != num(service.get("id"))) {
            throw new Refusal("套餐不存在");
        }
        return p;
    }

    /** The packages a place offers, each at the place's price. */
    static List<Map<String, Object>> offers(Map<String, Object> place) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Object o : arr(place.get("packages"))) {
            Map<String, Object> p = new LinkedHashMap<>(byId(packages, obj(o).get("id")));
            p.put("price", obj(o).get("price"));
            l.add(p);
        }
        return l;
    }

    private static Object clinicList(Req r) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> c : select(clinics, c -> sameService(c, r))) {
            Map<String, Object> row = pick(c, "id", "name", "address", "coordinate", "cover");
            row.put("reserve_days", days(7).stream().filter(d -> open(c, LocalDate.parse(d))).collect(Collectors.toList()));
            l.add(row);
        }
        return page(l, r);
    }

    /** The centres offering the package on the day; the app writes the query as "<date>&page=<p>". */
    private static Object centresOnDay(Req r) {
        LocalDate day = r.query.keySet().stream().map(Catalog::date).filter(d -> d != null).findFirst().orElse(null);
        if (day == null) {
            throw new Refusal("请选择日期");
        }
        List<Map<String, Object>> l = new ArrayList<>();
        for (Object o : centres) {
            Map<String, Object> c = obj(o);
            Map<String, Object> p = byId(offers(c), r.arg(0));
            if (p != null && open(c, day)) {
                Map<String, Object> row = pick(c, "id", "name", "address", "coordinate", "cover");
                row.put("price", p.get("price"));
                l.add(row);
            }
        }
        return page(l, r);
    }

    private static Map<String, Object> detail(Map<String, Object> place) {
        return pick(place, "id", "name", "address", "coordinate", "cover", "banner");
    }

    private static List<Map<String, Object>> select(List<Object> from, Predicate<Map<String, Object>> test, String... keys) {
        List<Map<String, Object>> l = ApiServer.filter(from, test);
        l.replaceAll(e -> keys.length == 0 ? e : pick(e, keys));
        return l;
    }

    private static boolean sameService(Map<String, Object> e, Req r) {
        return String.valueOf(e.get("service_id")).equals(r.arg(0));
    }

    /** The audience filters: gender 0 any, 1 women, 2 men; filter (age) 0 any, 1 adults, 2 children. */
    private static boolean suits(Map<String, Object> p, Req r) {
        int gender = intOr(String.valueOf(r.q("gender")), 0);
        int age = intOr(String.valueOf(r.q("filter")), 0);
        return (gender == 0 || num(p.get("gender")) == 0 || num(p.get("gender")) == gender)
                && (age == 0 || num(p.get("filter")) == 0 || num(p.get("filter")) == age);
    }

    private static boolean forPackage(Map<String, Object> addition, String packageId) {
        int p = num(addition.get("service_package_id"));
        return p == 0 || String.valueOf(p).equals(packageId);
    }

    static List<String> days(int n) {
        List<String> l = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            l.add(LocalDate.now().plusDays(i).toString());
        }
        return l;
    }

    private static boolean open(Map<String, Object> place, LocalDate day) {
        return arr(place.get("weekdays")).contains((long) day.getDayOfWeek().getValue());
    }

    /** A date as the app writes it, "2024-05-07" or "2024-5-7"; null when it is none. */
    static LocalDate date(String s) {
        try {
            return LocalDate.parse(s, DateTimeFormatter.ofPattern("u-M-d"));
        } catch (RuntimeException e) {
            return null;
        }
    }
}
