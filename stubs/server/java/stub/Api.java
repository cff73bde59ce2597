// Stand-in for the app's server (api.php), which can't be had here: answers each action that the
// app posts from the in-memory state seeded from seed.json, as /work/shared/API.md describes.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

class Api {

    private final JsonObject state;
    private final String baseUrl;
    private final Map<String, Integer> lastIds = new HashMap<>();

    Api(String baseUrl) {
        this.baseUrl = baseUrl;
        state = JsonParser.parseReader(new InputStreamReader(
                Api.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        state.add("orders", new JsonArray());
        state.add("tokens", new JsonArray());
        for (String name : new String[]{"real_estates", "car_ads"}) {
            int max = 0;
            for (JsonElement e : list(name)) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
            lastIds.put(name, max);
        }
    }

    /** The reply to an action, as JSON text whose image paths point at this server. */
    String answer(String action, JsonObject d) {
        return withUrls(dispatch(action, d == null ? new JsonObject() : d), "").toString();
    }

    /** The seeded places that reverse geocoding answers from: lat, lng, route, city, country. */
    JsonArray places() {
        return list("places");
    }

    private JsonObject dispatch(String action, JsonObject d) {
        return switch (action) {
            case "users.getcategory" -> data(list("categories"));
            case "users.get-subcategory" -> data(where("subcategories", "category", str(d, "category")));
            case "users.get_product" -> {
                JsonArray products = where("products", "category_id", str(d, "category_id"));
                String sub = str(d, "subcategory_id");
                yield data(sub.equals("0") ? products : where(products, "subcategory", sub));
            }
            case "users.get-year-films" -> data(list("film_years"));
            case "users.get-films-category" -> data(list("film_categories"));
            case "users.films-category-year" -> films(str(d, "year"), str(d, "category"));
            case "users.delivery" -> ok(state.get("delivery"));
            case "users.order" -> order(d);
            case "users.get-all-real-estate" -> allRealEstates(d);
            case "users.get-my-real-estate" -> {
                JsonArray mine = new JsonArray();
                for (JsonElement e : where("real_estates", "phone", str(d, "phone"))) mine.add(realEstate(e));
                yield mine.size() == 0 ? error("Объявлений нет") : ok(mine);
            }
            case "users.add-real-estate" -> addRealEstate(d);
            case "users.remove-real-estate" -> remove("real_estates", str(d, "id_estate"), str(d, "phone"));
            case "users.get-cars-felter" -> carAds(d);
            case "users.create-advertisement-auto" -> carStuff(d);
            case "users.get-my-advertisement" -> {
                JsonArray mine = new JsonArray();
                for (JsonElement e : where("car_ads", "phone", str(d, "phone"))) mine.add(shortAd(e.getAsJsonObject()));
                yield ok(mine);
            }
            case "users.view-single-auto" -> {
                JsonObject ad = find("car_ads", str(d, "id"));
                yield ad == null ? error("Объявление не найдено") : ok(fullAd(ad));
            }
            case "users.delete-my-advertisement" -> remove("car_ads", str(d, "id_advertisement"), str(d, "phone"));
            case "users.add-advertisement" -> addCarAd(d);
            case "users.send-token" -> {
                if (str(d, "token").isEmpty()) yield error("no token");
                list("tokens").add(str(d, "token"));
                yield status("success");
            }
            case "users.pharmacys" -> ok(list("pharmacies"));
            case "users.get-product-pharmacy" -> drugs(where("drugs", "id_pharmacy", str(d, "id_pharmacy")));
            case "users.search-product-pharmacy" -> searchDrugs(str(d, "search").toLowerCase(Locale.ROOT));
            case "users.get-banner" -> data(state.get("banner"));
            default -> error("unknown action");
        };
    }

    private JsonObject films(String yearId, String categoryId) {
        JsonArray films = list("films");
        if (!yearId.equals("0")) {
            films = where(films, "year", str(find("film_years", yearId), "year"));
        }
        if (!categoryId.equals("0")) {
            films = where(films, "category", str(find("film_categories", categoryId), "title"));
        }
        return data(films);
    }

    private JsonObject order(JsonObject d) {
        JsonElement items = d.get("order");
        if (str(d, "phone").isEmpty()) return error("Не указан номер телефона");
        if (items == null || !items.isJsonArray() || items.getAsJsonArray().size() == 0) {
            return error("Заказ пуст");
        }
        list("orders").add(d);
        JsonObject reply = status("success");
        reply.addProperty("message", "complite");
        return reply;
    }

    private JsonObject allRealEstates(JsonObject d) {
        JsonArray found = new JsonArray();
        for (JsonElement e : where("real_estates", "is_show", "1")) {
            JsonObject r = e.getAsJsonObject();
            if (matches(r, d, "countRoom", "rubric", "city", "currency", "operation") && priceIn(r, d)) {
                found.add(realEstate(r));
            }
        }
        return found.size() == 0 ? error("Ничего не найдено") : ok(found);
    }

    private JsonObject addRealEstate(JsonObject d) {
        JsonObject r = d.deepCopy();
        r.remove("photos");
        r.addProperty("id", nextId("real_estates"));
        r.add("photo", split(str(d, "photos")));
        r.addProperty("price", str(d, "price"));
        r.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        r.addProperty("is_show", "1");
        list("real_estates").add(r);
        return status("success");
    }

    /** A listing as the app reads it, without the approval flag. */
    private static JsonObject realEstate(JsonElement r) {
        JsonObject copy = r.getAsJsonObject().deepCopy();
        copy.remove("is_show");
        return copy;
    }

    private JsonObject carAds(JsonObject d) {
        boolean all = str(d, "all").equals("1");
        JsonArray found = new JsonArray();
        for (JsonElement e : where("car_ads", "is_show", "1")) {
            JsonObject ad = e.getAsJsonObject();
            if (all || (matches(ad, d, "category", "brand", "model", "year", "currency",
                    "transmission", "gear", "fuel", "displacement") && priceIn(ad, d))) {
                found.add(shortAd(ad));
            }
        }
        return ok(found);
    }

    /** Categories, the brands of a category, or the models of a brand, without the parent's id. */
    private JsonObject carStuff(JsonObject d) {
        String parent = str(d, "category").isEmpty() ? null : str(d, "brand").isEmpty() ? "category" : "brand";
        JsonArray found = parent == null ? list("car_categories")
                : where(parent.equals("category") ? "car_brands" : "car_models", parent, str(d, parent));
        JsonArray out = new JsonArray();
        for (JsonElement e : found) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            if (parent != null) item.remove(parent);
            out.add(item);
        }
        return ok(out);
    }

    private JsonObject shortAd(JsonObject ad) {
        JsonObject s = new JsonObject();
        for (String key : new String[]{"id", "year", "price", "filing_date", "is_show", "problem"}) {
            if (ad.has(key)) s.add(key, ad.get(key));
        }
        s.addProperty("brand", name(ad, "car_brands", "brand"));
        s.addProperty("model", name(ad, "car_models", "model"));
        JsonArray photos = ad.getAsJsonArray("photo");
        s.add("photo", photos.size() == 0 ? JsonNull.INSTANCE : photos.get(0));
        return s;
    }

    private JsonObject fullAd(JsonObject ad) {
        JsonObject f = ad.deepCopy();
        f.remove("is_show");
        f.remove("problem");
        f.addProperty("category", name(ad, "car_categories", "category"));
        f.addProperty("brand", name(ad, "car_brands", "brand"));
        f.addProperty("model", name(ad, "car_models", "model"));
        return f;
    }

    /** The name an ad's category, brand or model id stands for. */
    private String name(JsonObject ad, String list, String key) {
        return str(find(list, str(ad, key)), key);
    }

    private JsonObject addCarAd(JsonObject d) {
        JsonObject ad = d.deepCopy();
        ad.addProperty("id", String.valueOf(nextId("car_ads")));
        ad.add("photo", split(str(d, "photo")));
        ad.addProperty("is_show", "0");
        list("car_ads").add(ad);
        return status("success");
    }

    private JsonObject drugs(JsonArray drugs) {
        JsonArray out = new JsonArray();
        for (JsonElement e : drugs) {
            JsonObject drug = e.getAsJsonObject().deepCopy();
            drug.addProperty("title_pharmacy", str(find("pharmacies", str(drug, "id_pharmacy")), "title"));
            out.add(drug);
        }
        JsonObject reply = status(out.size() == 0 ? "error" : "success");
        reply.addProperty("message", out.size() == 0 ? "Ничего не найдено" : "");
        reply.add("data", out);
        return reply;
    }

    private JsonObject searchDrugs(String query) {
        JsonArray found = new JsonArray();
        for (JsonElement e : list("drugs")) {
            if (!query.isEmpty() && str(e.getAsJsonObject(), "title").toLowerCase(Locale.ROOT).contains(query)) {
                found.add(e);
            }
        }
        return drugs(found);
    }

    /** Removes the item with that id if the phone owns it. */
    private JsonObject remove(String name, String id, String phone) {
        JsonObject item = find(name, id);
        if (item == null || !same("phone", str(item, "phone"), phone)) return status("error");
        list(name).remove(item);
        return status("success");
    }

    /** True when each of the keys that the filter gives (non-empty) has the same value in item. */
    private static boolean matches(JsonObject item, JsonObject filter, String... keys) {
        for (String key : keys) {
            String wanted = str(filter, key);
            if (!wanted.isEmpty() && !wanted.equals(str(item, key))) return false;
        }
        return true;
    }

    private static boolean priceIn(JsonObject item, JsonObject filter) {
        double price = Double.parseDouble(str(item, "price"));
        String from = str(filter, "price_from");
        String to = str(filter, "price_to");
        return (from.isEmpty() || price >= Double.parseDouble(from))
                && (to.isEmpty() || price <= Double.parseDouble(to));
    }

    private JsonArray list(String name) {
        return state.getAsJsonArray(name);
    }

    private JsonArray where(String name, String key, String value) {
        return where(list(name), key, value);
    }

    private static JsonArray where(JsonArray items, String key, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement e : items) {
            if (same(key, str(e.getAsJsonObject(), key), value)) found.add(e);
        }
        return found;
    }

    /** Phones are the same number when their digits are, however they were typed ("+993 12 345678"). */
    private static boolean same(String key, String a, String b) {
        return key.equals("phone") ? a.replaceAll("\\D", "").equals(b.replaceAll("\\D", "")) : a.equals(b);
    }

    private JsonObject find(String name, String id) {
        JsonArray found = where(name, "id", id);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    /** One more than any id the list has held, so a removed item's id is not given again. */
    private int nextId(String name) {
        return lastIds.merge(name, 1, Integer::sum);
    }

    /** Comma-joined URLs as an array; nothing given gives an empty array. */
    private static JsonArray split(String joined) {
        JsonArray urls = new JsonArray();
        for (String url : joined.split(",")) {
            if (!url.trim().isEmpty()) urls.add(url.trim());
        }
        return urls;
    }

    /** The value under key as text, "" when the object or the value is missing. */
    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return "";
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private JsonObject data(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    private JsonObject ok(JsonElement data) {
        JsonObject reply = status("success");
        reply.add("data", data);
        return reply;
    }

    private static JsonObject status(String status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        return reply;
    }

    private static JsonObject error(String message) {
        JsonObject reply = status("error");
        reply.addProperty("message", message);
        return reply;
    }

    /** A copy of the reply whose image paths ("/images/..", "/uploads/..") point at this server. */
    private JsonElement withUrls(JsonElement e, String key) {
        if (e.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) copy.add(withUrls(item, key));
            return copy;
        }
        if (e.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (String k : e.getAsJsonObject().keySet()) copy.add(k, withUrls(e.getAsJsonObject().get(k), k));
            return copy;
        }
        boolean image = key.equals("image") || key.equals("photo") || key.equals("banner");
        if (image && e.isJsonPrimitive() && e.getAsString().startsWith("/")) {
            return new JsonPrimitive(baseUrl + e.getAsString());
        }
        return e;
    }
}
