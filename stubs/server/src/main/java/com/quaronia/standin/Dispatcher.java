// Stands in for the backend's request handling: tells the app's requests apart by the shape of their JSON body and
// computes each answer from standin-data.json and the server's own state (users, collects, works, visit counts).
package com.quaronia.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Dispatcher {

    static final class Answer {
        final int status;
        final String json;

        Answer(int status, String json) {
            this.status = status;
            this.json = json;
        }
    }

    /** What each AI service does to the uploaded image. */
    private static final Map<String, String> EFFECTS = Map.of(
        "fuseFace", "mirror", "segmentPortraitPic", "mask", "styleConvert", "invert", "changeAge", "grey",
        "swapGender", "mirror", "jpCartoon", "invert", "facePretty", "brighten", "convertPhoto", "grey",
        "imageAnimation", "brighten", "styleTrans", "invert");
    private static final Set<String> FACE_SERVICES =
        Set.of("fuseFace", "segmentPortraitPic", "detectFace", "styleConvert", "changeAge", "swapGender");

    private final String base;
    private final JsonObject data;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Set<String>> collects = new HashMap<>();
    private final Map<String, JsonArray> works = new HashMap<>();
    private String currentUserId = "";
    private int serial;

    Dispatcher(String base) {
        this.base = base;
        try (Reader in = new InputStreamReader(Dispatcher.class.getResourceAsStream("/standin-data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonElement u : data.getAsJsonArray("users")) users.put(str(u.getAsJsonObject(), "userId"), u.getAsJsonObject().deepCopy());
    }

    synchronized Answer answer(String body) {
        JsonElement parsed;
        try {
            parsed = body.isBlank() ? new JsonObject() : JsonParser.parseString(body);
        } catch (JsonParseException e) {
            parsed = null;
        }
        if (parsed == null || !parsed.isJsonObject()) return fail(1400, "the body is not a JSON object");
        try {
            return dispatch(parsed.getAsJsonObject());
        } catch (RuntimeException e) {
            return new Answer(500, envelope(1500, String.valueOf(e), null));
        }
    }

    private Answer dispatch(JsonObject q) {
        if (q.has("service")) return ai(q);
        if (q.size() == 0) return ok(common());
        if (q.has("userWorkId")) return ok(null);
        if (q.has("loginType")) return login(q);
        if (q.size() == 1 && q.has("phone")) return str(q, "phone").isEmpty() ? fail(1001, "phone number missing") : ok(null);
        if (q.has("userId")) return q.has("page") ? ok(userWorks(q)) : userDetail(str(q, "userId"));
        if (hasAny(q, "avatarUrl", "gender", "nickname", "province", "city", "district", "describe")) return updateUser(q);
        if (q.has("key")) {
            JsonElement value = data.getAsJsonObject("configs").get(str(q, "key"));
            return ok(obj("value", value == null ? "" : value.getAsString()));
        }
        if (q.has("videoId")) {
            if (q.has("status")) return collect(str(q, "videoId"));
            if (hasAny(q, "localPath", "endActive", "type")) {
                return ok(obj("playAuth", "auth-" + str(q, "videoId"), "videoMeta", obj("videoId", str(q, "videoId"))));
            }
            if (q.has("videoType")) return detail(str(q, "videoId"));
            JsonObject t = template(str(q, "videoId"));
            if (t != null) t.addProperty("visitCount", num(t, "visitCount", 0) + 1);
            return ok(null);
        }
        if (q.has("templateId") && q.has("useFreeUse")) {
            JsonObject t = template(str(q, "templateId"));
            if (t != null) t.addProperty("makeCount", num(t, "makeCount", 0) + 1);
            return ok(null);
        }
        if (q.size() == 1 && q.has("templateId")) return saveWork(str(q, "templateId"));
        if (q.has("watermark")) return ok(obj("downloadUrl", downloadUrl(str(q, "id"))));
        if (hasAny(q, "content", "contact", "imgs", "code")) return ok(null);
        if (q.has("templateType")) return ok(categories(num(q, "type", 0)));
        if (hasAny(q, "typeId", "classify_id") || (q.has("actionType") && !q.has("page"))) return ok(effects(q));
        if (hasAny(q, "pageType", "placeCode")) return ok(banners(num(q, q.has("pageType") ? "pageType" : "placeCode", 0)));
        if (q.has("filterStatu")) return ok(obj("bannerList", banners(null), "faceIconList", categories(2)));
        if (q.has("payType")) return ok(data.getAsJsonArray("vipPlans"));
        if (hasAny(q, "page", "pageSize", "classify", "classIds", "templateId", "showList", "shuffleStatus", "video")) return videoList(q);
        if (q.size() == 1 && q.has("type")) {
            JsonElement money = data.getAsJsonObject("cashRewards").get(str(q, "type"));
            return ok(obj("money", money == null ? "0.00" : money.getAsString()));
        }
        System.err.println("[standin] unrecognised request " + q.keySet());
        return fail(1404, "unrecognised request " + q.keySet());
    }

    /** The answer to the requests that send only the common body: the fields each of their answer types reads. */
    private JsonObject common() {
        JsonObject c = data.getAsJsonObject("common").deepCopy();
        JsonObject user = users.get(currentUserId);
        c.addProperty("lastLoginType", user == null ? 0 : num(user, "registerType", 0));
        c.add("list", withDefaults(data.getAsJsonArray("tabs"), "tab"));
        c.add("bannerList", banners(null));
        c.add("activityList", banners(null));
        c.add("classifyList", categories(1));
        c.add("faceIconList", categories(2));
        c.add("fontInfoList", data.getAsJsonArray("fonts"));
        c.add("dictList", data.getAsJsonArray("feedbackTypes"));
        JsonArray lamps = new JsonArray();
        for (JsonObject u : users.values()) {
            if (num(u, "vip", 0) > 0) lamps.add(obj("userHeadUrl", str(u, "avatarUrl"), "userName", str(u, "nickname"), "timeMinutes", lamps.size() * 3 + 1));
        }
        c.add("lamps", lamps);
        c.add("lotteryResponses", data.getAsJsonArray("wheelPrizes"));
        c.add("winConfigResponse", data.getAsJsonArray("wheelPrizes").get(0));
        return c;
    }

    private Answer login(JsonObject q) {
        int loginType = num(q, "loginType", 0);
        JsonObject user;
        if (q.has("openId") || q.has("unionId")) {
            user = userBy("openId", str(q, q.has("openId") ? "openId" : "unionId"), loginType);
        } else if (loginType == 2) {
            if (str(q, "phone").isEmpty()) return fail(1001, "phone number missing");
            if (!str(q, "code").equals(data.get("smsCode").getAsString())) return fail(1002, "wrong SMS code");
            user = userBy("phone", str(q, "phone"), loginType);
        } else {
            user = userBy("guest", "1", loginType);
        }
        if (q.has("nickname") && str(user, "nickname").isEmpty()) user.addProperty("nickname", str(q, "nickname"));
        currentUserId = str(user, "userId");
        return ok(userAnswer(user));
    }

    /** The user whose [field] is [value]; a new one (no VIP) when there is none. */
    private JsonObject userBy(String field, String value, int registerType) {
        for (JsonObject u : users.values()) if (str(u, field).equals(value)) return u;
        String id = "u" + (users.size() + 1);
        JsonObject u = obj("userId", id, field, value, "nickname", "User " + id, "vip", 0, "registerType", registerType);
        users.put(id, u);
        return u;
    }

    private Answer userDetail(String userId) {
        JsonObject user = users.get(userId);
        if (user == null) return fail(1003, "no such user");
        currentUserId = userId;
        return ok(userAnswer(user));
    }

    private Answer updateUser(JsonObject q) {
        JsonObject user = users.get(currentUserId);
        if (user == null) return fail(1004, "not logged in");
        for (String key : new String[]{"avatarUrl", "gender", "nickname", "province", "city", "district", "describe"}) {
            if (q.has(key)) user.add(key, q.get(key));
        }
        return ok(userAnswer(user));
    }

    private JsonObject userAnswer(JsonObject user) {
        JsonObject u = user.deepCopy();
        u.addProperty("accessToken", "token-" + str(user, "userId"));
        u.addProperty("collectCount", collects.getOrDefault(str(user, "userId"), Set.of()).size());
        return u;
    }

    private Answer collect(String id) {
        JsonObject t = template(id);
        if (t == null) return fail(1005, "no such template");
        Set<String> set = collects.computeIfAbsent(currentUserId, k -> new HashSet<>());
        boolean collected = !set.remove(str(t, "id"));
        if (collected) set.add(str(t, "id"));
        return ok(obj("isCollect", collected, "status", collected ? 1 : 0));
    }

    private Answer detail(String id) {
        JsonObject t = template(id);
        if (t == null) return fail(1005, "no such template");
        JsonObject d = item(t);
        d.addProperty("videoTemplateId", str(t, "id"));
        d.addProperty("coverUrlShort", d.get("coverUrl").getAsString());
        d.addProperty("materialUrl", "/files/material/" + str(t, "id") + ".zip");
        d.addProperty("isCollect", collects.getOrDefault(currentUserId, Set.of()).contains(str(t, "id")));
        return ok(d);
    }

    private Answer saveWork(String templateId) {
        JsonObject t = template(templateId);
        if (t == null) return fail(1005, "no such template");
        JsonObject work = obj("id", "w" + (++serial), "name", str(t, "name"), "coverUrl", "/files/cover/" + str(t, "id") + ".png",
            "videoId", str(t, "videoId"), "videoTemplateId", str(t, "id"), "progressState", 1, "allLikeUser", 0);
        works.computeIfAbsent(currentUserId, k -> new JsonArray()).add(work);
        return ok(null);
    }

    private JsonObject userWorks(JsonObject q) {
        JsonArray all = works.getOrDefault(str(q, "userId"), new JsonArray());
        int page = Math.max(1, num(q, "page", 1)), size = Math.max(1, num(q, "pageSize", 20));
        JsonArray videos = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) videos.add(all.get(i));
        int visits = 0;
        for (JsonElement w : all) {
            JsonObject t = template(str(w.getAsJsonObject(), "videoTemplateId"));
            visits += t == null ? 0 : num(t, "visitCount", 0);
        }
        JsonArray groups = new JsonArray();
        groups.add(obj("videos", videos));
        return obj("videoCount", all.size(), "visitCount", visits, "currPage", page, "isHasNext", page * size < all.size(), "videoList", groups);
    }

    private String downloadUrl(String id) {
        for (JsonArray list : works.values())
            for (JsonElement w : list) if (str(w.getAsJsonObject(), "id").equals(id)) id = str(w.getAsJsonObject(), "videoTemplateId");
        return template(id) == null ? "" : "/files/video/" + id + ".mp4";
    }

    /** A page of the templates the request picks: by category (templateId, classIds or classify naming one), or, when
     *  templateId names a template, the others of its category, else all; without a page, by visit count (the ranking). */
    private Answer videoList(JsonObject q) {
        JsonObject self = template(str(q, "templateId"));
        String category = self != null ? str(self, "categoryId")
            : firstNonEmpty(str(q, "templateId"), str(q, "classIds"), str(q, "classify"));
        Set<String> known = new HashSet<>();
        for (JsonElement c : data.getAsJsonArray("categories")) known.add(str(c.getAsJsonObject(), "id"));
        List<String> wanted = new ArrayList<>(List.of(category.split(",")));
        wanted.retainAll(known);
        List<JsonObject> picked = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("templates")) {
            JsonObject t = e.getAsJsonObject();
            if (t != self && (wanted.isEmpty() || wanted.contains(str(t, "categoryId")))) picked.add(t);
        }
        if (!q.has("page")) {
            if (num(q, "type", 0) == 3) {
                JsonArray materials = new JsonArray();
                for (JsonObject t : picked) materials.add(obj("id", str(t, "id"), "name", str(t, "name"), "coverUrl", "/files/cover/" + str(t, "id") + ".png"));
                return ok(materials);
            }
            picked.sort(Comparator.comparingInt((JsonObject t) -> num(t, "visitCount", 0)).reversed());
        }
        int page = Math.max(1, num(q, "page", 1)), size = Math.max(1, num(q, "pageSize", 20));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(picked.size(), page * size); i++) items.add(item(picked.get(i)));
        String name = "";
        for (JsonElement c : data.getAsJsonArray("categories")) if (wanted.contains(str(c.getAsJsonObject(), "id"))) name = str(c.getAsJsonObject(), "name");
        JsonArray groups = new JsonArray();
        groups.add(obj("name", name, "classifyName", name, "describe", "", "topicUrl", "", "topicColor", "",
            "count", String.valueOf(picked.size()), "videoTemplates", items));
        return ok(obj("videos", groups, "isHasNext", page * size < picked.size(), "list", items));
    }

    /** A template as the lists show it, with the URLs of its files; a face template is a photo item (3), others video items (1). */
    private JsonObject item(JsonObject t) {
        JsonObject i = t.deepCopy();
        String id = str(t, "id");
        putIfAbsent(i, "coverUrl", "/files/cover/" + id + ".png");
        putIfAbsent(i, "coverGifUrl", "/files/cover/" + id + ".gif");
        putIfAbsent(i, "videoUrl", "/files/video/" + id + ".mp4");
        putIfAbsent(i, "classId", str(t, "categoryId"));
        putIfAbsent(i, "templateLockType", num(t, "lockType", 0));
        putIfAbsent(i, "itemType", num(t, "templateType", 1) == 2 ? 3 : 1);
        i.addProperty("visitCountStr", String.valueOf(num(t, "visitCount", 0)));
        return i;
    }

    private JsonArray effects(JsonObject q) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("effects")) {
            JsonObject f = e.getAsJsonObject();
            if (q.has("typeId") && num(f, "typeId", -1) != num(q, "typeId", 0)) continue;
            if (q.has("actionType") && num(f, "actionType", -1) != num(q, "actionType", 0)) continue;
            if (q.has("classify_id") && !str(f, "classifyId").equals(str(q, "classify_id"))) continue;
            JsonObject i = f.deepCopy();
            putIfAbsent(i, "bgUrl", "/files/cover/" + str(f, "id") + ".png");
            putIfAbsent(i, "bgUrlSmall", "/files/cover/" + str(f, "id") + "-small.png");
            out.add(i);
        }
        return out;
    }

    /** The categories of [type], with the defaults under them. */
    private JsonArray categories(int type) {
        JsonArray out = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("categories")) {
            if (num(c.getAsJsonObject(), "type", 0) == type) out.add(c);
        }
        return withDefaults(out, "category");
    }

    /** The banners of [page] (all when null, but those kept for their page only). */
    private JsonArray banners(Integer page) {
        JsonArray out = new JsonArray();
        for (JsonElement b : data.getAsJsonArray("banners")) {
            if (page == null ? !b.getAsJsonObject().has("pageOnly") : num(b.getAsJsonObject(), "adPage", 0) == page) out.add(b);
        }
        return withDefaults(out, "banner");
    }

    private JsonArray withDefaults(JsonArray items, String kind) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject o = data.getAsJsonObject("defaults").getAsJsonObject(kind).deepCopy();
            e.getAsJsonObject().entrySet().forEach(en -> o.add(en.getKey(), en.getValue()));
            out.add(o);
        }
        return out;
    }

    /** The AI services: a plainly transformed copy of the uploaded image, in the answer shape of the service's family. */
    private Answer ai(JsonObject q) {
        String service = str(q, "service");
        String image = str(q, "image");
        if (q.has("mergeInfos") && q.getAsJsonArray("mergeInfos").size() > 0) image = str(q.getAsJsonArray("mergeInfos").get(0).getAsJsonObject(), "image");
        boolean face = FACE_SERVICES.contains(service);
        if (!face && !EFFECTS.containsKey(service)) return new Answer(400, obj("message", "unknown service " + service).toString());
        BufferedImage img = Images.decode(image);
        if (img == null) {
            String message = "the image could not be read";
            if (face) return new Answer(200, obj("response", obj("error", obj("code", "InvalidParameterValue.ImageDecodeFailed", "message", message))).toString());
            if (service.equals("styleTrans")) return new Answer(200, obj("error_code", 216201, "error_msg", message, "log_id", ++serial).toString());
            return new Answer(400, obj("message", message).toString());
        }
        if (service.equals("detectFace")) {
            // Age and gender come from the image's mean brightness, whether or not a face is in
            // it, so a given picture always gives the same age in 18..57 and gender 0 or 1; a real
            // face-detection service estimates these from the face it finds.
            int b = Images.brightness(img);
            JsonArray faces = new JsonArray();
            faces.add(obj("faceAttributesInfo", obj("age", 18 + b % 40, "gender", b % 2)));
            return new Answer(200, obj("response", obj("faceInfos", faces)).toString());
        }
        String out = Images.base64Png(Images.transform(img, EFFECTS.get(service)));
        if (face) return new Answer(200, obj("response", obj("resultImage", out, "fusedImage", out)).toString());
        if (service.equals("styleTrans")) return new Answer(200, obj("image", out, "log_id", ++serial).toString());
        return new Answer(200, obj("image", out, "video", out).toString());
    }

    private JsonObject template(String idOrVideoId) {
        for (JsonElement e : data.getAsJsonArray("templates")) {
            JsonObject t = e.getAsJsonObject();
            if (!idOrVideoId.isEmpty() && (str(t, "id").equals(idOrVideoId) || str(t, "videoId").equals(idOrVideoId))) return t;
        }
        return null;
    }

    private Answer ok(JsonElement payload) {
        return new Answer(200, envelope(0, "ok", payload == null ? null : expand(payload)));
    }

    private Answer fail(int code, String message) {
        return new Answer(200, envelope(code, message, null));
    }

    private static String envelope(int code, String message, JsonElement payload) {
        JsonObject o = obj("code", code, "message", message, "msg", message);
        if (payload != null) o.add("data", payload);
        return o.toString();
    }

    /** [e] with every string that starts with /files/ turned into a URL of this server. */
    private JsonElement expand(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/files/")) {
            return new JsonPrimitive(base + e.getAsString().substring(1));
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(en -> o.add(en.getKey(), expand(en.getValue())));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(expand(x)));
            return a;
        }
        return e;
    }

    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            String k = (String) pairs[i];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, (String) v);
        }
        return o;
    }

    private static void putIfAbsent(JsonObject o, String key, Object value) {
        if (!o.has(key)) o.add(key, obj(key, value).get(key));
    }

    private static boolean hasAny(JsonObject o, String... keys) {
        for (String k : keys) if (o.has(k)) return true;
        return false;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject o, String key, int otherwise) {
        try {
            return o.has(key) ? o.get(key).getAsInt() : otherwise;
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static String firstNonEmpty(String... values) {
        for (String v : values) if (!v.isEmpty()) return v;
        return "";
    }
}
