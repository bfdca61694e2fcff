// Stands in for the app's unavailable REST backend: the in-memory state and the route table StubServer serves.
// Administrator content (travels with lead validation codes and groups, ustaz, guides, quizzes with answer keys,
// daily evaluation items, streaming schedules, published consultations) comes from the seed; the rest is made here.
package com.dalbetec.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * All state lives in these fields and is lost with the instance; call is synchronized, so handlers
 * run one at a time and may mutate the shared JSON objects without further locking.
 */
final class Backend {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Fifteen digits, two-digit year first, so strings made with this pattern sort in time order;
     * generateId compares them as text and also parses them as a long.
     */
    private static final DateTimeFormatter GEN_ID = DateTimeFormatter.ofPattern("yyMMddHHmmssSSS");

    /**
     * The parsed request parameters plus the caller's account, which call fills from the bearer
     * token; user stays null on open routes reached without a known token.
     */
    static final class Req {
        final Map<String, List<String>> params;
        JsonObject user;

        Req(Map<String, List<String>> params) {
            this.params = params;
        }

        /**
         * Missing and blank parameters both come back as "", which is why handlers check isEmpty
         * for "required" fields.
         */
        String param(String name) {
            List<String> values = params.get(name);
            return values == null ? "" : values.get(0).trim();
        }

        /**
         * Every value of a repeated name such as "id_evaluation[]", in arrival order; an absent
         * name gives an empty list that is not stored.
         */
        List<String> all(String name) {
            return params.getOrDefault(name, new ArrayList<>());
        }
    }

    /**
     * Keys are "METHOD path", for example "GET profile", matching the string call builds.
     */
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    /**
     * Routes registered with needsToken false; every other route answers with a fail body when no
     * account is found for the token.
     */
    private final Set<String> open = new HashSet<>();
    /**
     * users is keyed by device id and keeps insertion order, which is the order groupMembers lists
     * them; tokens maps each token to that same user object, so edits made through one token show
     * everywhere; sessions is keyed by the client-chosen session id.
     */
    private final Map<String, JsonObject> users = new LinkedHashMap<>(), tokens = new HashMap<>(), sessions = new LinkedHashMap<>();
    private final List<JsonObject> travels = new ArrayList<>(), groups = new ArrayList<>(), schedules = new ArrayList<>(),
            consultations = new ArrayList<>(), quizzes = new ArrayList<>(), logs = new ArrayList<>();
    /**
     * Keyed "userId|date|itemNumber", holding the check flag and note for one evaluation item.
     */
    private final Map<String, JsonObject> reports = new HashMap<>();
    /**
     * Keyed "userId|quizId", counting how many times that user submitted that quiz.
     */
    private final Map<String, Integer> attempts = new HashMap<>();
    private final JsonArray categories, evaluations, published;
    private final Random random = new Random();
    /**
     * One counter for user, group, schedule, consultation and session "_id" values, so ids from
     * different kinds never repeat among themselves.
     */
    private int nextId = 100;
    /**
     * Seeded with "0" so the first generateId result always compares greater.
     */
    private String lastGeneratedId = "0";

    /**
     * Seed travels are kept, but their "groups" and "ustaz" arrays are removed from them, so
     * travel objects returned later do not carry those lists; the groups go to the groups list and
     * each ustaz becomes an account.
     */
    Backend(JsonObject seed) {
        for (JsonElement e : seed.getAsJsonArray("travels")) {
            JsonObject t = e.getAsJsonObject();
            travels.add(t);
            for (JsonElement g : t.remove("groups").getAsJsonArray()) addGroup(g.getAsJsonObject(), t, "admin");
            for (JsonElement u : t.remove("ustaz").getAsJsonArray()) {
                JsonObject us = newUser(str(u.getAsJsonObject(), "device_id"));
                // Every seed field overwrites the default account fields, then role, travel and
                // the ustaz flag are forced; groupMembers relies on that flag.
                for (Map.Entry<String, JsonElement> f : u.getAsJsonObject().entrySet()) us.add(f.getKey(), f.getValue());
                us.addProperty("role", "9");
                us.addProperty("id_travel", num(t, "id"));
                us.addProperty("ustaz", true);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("quizzes")) quizzes.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("schedules")) schedules.add(e.getAsJsonObject());
        categories = seed.getAsJsonArray("categories");
        evaluations = seed.getAsJsonArray("evaluations");
        published = seed.getAsJsonArray("published");

        // The boolean is needsToken: only login, travel validation and the travel list can be
        // called without logging in.
        on("POST auth/login", false, this::login);
        on("POST auth/validation_travel", false, this::validateTravel);
        on("GET profile", true, r -> ok(profile(r.user)));
        on("POST profile", true, this::updateProfile);
        on("GET evaluation/fetch", true, this::dailyFetch);
        on("POST evaluation/insert", true, this::dailyInsert);
        on("GET manage/groupmember", true, this::groupMembers);
        on("GET manage/travel", false, this::travelList);
        on("POST manage/travelgroup/create", true, this::createGroup);
        // A schedule with no group is shown to everyone when it also has no travel, or else only
        // to users of that travel; a group schedule only to that group's members. Example:
        // id_group 0 and id_travel 5 is seen by any user whose id_travel is 5.
        on("GET content/streaming_schedule", true, r -> ok(filter(schedules, s -> typeMatches(s, r) && (num(s, "id_group") == 0
                ? num(s, "id_travel") == 0 || num(s, "id_travel") == num(r.user, "id_travel") : num(s, "id_group") == groupOf(r.user)))));
        on("POST schedule/create", true, this::createSchedule);
        // Fields not sent become "", since editSchedule writes r.param for every listed key.
        on("POST schedule/update", true, r -> editSchedule(r, "title", "date", "hour_start", "hour_end", "description"));
        on("POST schedule/change_status", true, r -> editSchedule(r, "status"));
        on("GET generate_id", true, r -> ok(generateId()));
        on("GET content/quiz_fetch", true, this::quizList);
        on("GET content/quiz_detail", true, this::quizDetail);
        on("POST content/quiz", true, this::quizSubmit);
        // Reading a session id creates that session if it does not exist yet, with the reader as
        // creator.
        on("GET content/streaming_event", true, r -> r.param("id").isEmpty() ? fail("id sesi kosong") : ok(session(r.param("id"), r.user)));
        on("POST content/streaming_event", true, this::streamEvent);
        // Unlike the other two session reads, an empty id is not rejected here and yields a
        // session stored under "".
        on("GET content/streaming_group", true, r -> ok(session(r.param("id"), r.user)));
        on("POST content/streaming_group", true, this::streamJoin);
        on("GET content/streaming_forum", true, r -> r.param("id").isEmpty() ? fail("id sesi kosong") : ok(session(r.param("id"), r.user)));
        on("POST content/streaming_forum", true, this::streamForumSend);
        on("POST consultation/submit", true, this::consultSubmit);
        // consultation(r) runs twice, once to test and once to answer; it only reads state, so
        // both calls find the same object.
        on("GET consultation/fetch", true, r -> consultation(r) == null ? fail("Konsultasi tidak ditemukan") : ok(consultation(r)));
        on("POST consultation/reply", true, this::consultReply);
        on("POST consultation/end", true, this::consultEnd);
        on("GET consultation/history", true, this::consultHistory);
        on("GET content/consultation_published", true, this::consultPublished);
        on("POST log", true, this::log);
        on("GET content/guide_category", true, r -> ok(guides(categories, r.param("complete"))));
    }

    private void on(String route, boolean needsToken, Function<Req, Object> handler) {
        routes.put(route, handler);
        if (!needsToken) open.add(route);
    }

    /** Answers one request: a JSON tree, the bytes of a media file, or null when no such route exists. */
    synchronized Object call(String method, String path, Map<String, List<String>> params, String authorization) {
        if (method.equals("GET") && path.startsWith("media/")) return media(path);
        String route = method + " " + path;
        Function<Req, Object> handler = routes.get(route);
        if (handler == null) return null;
        Req r = new Req(params);
        // The "Bearer " prefix is optional; the bare token is also accepted.
        if (authorization != null) r.user = tokens.get(authorization.replaceFirst("^Bearer ", "").trim());
        if (r.user == null && !open.contains(route)) return fail("Sesi tidak valid, silakan masuk kembali");
        return handler.apply(r);
    }

    // ---- helpers -------------------------------------------------------------------------------------------

    static JsonObject ok(Object message) {
        // Every reply uses the envelope {"success": ..., "message": ...}, where message may be any
        // object Gson can turn into a tree.
        return json("success", true, "message", message);
    }

    static JsonObject fail(String message) {
        return json("success", false, "message", message);
    }

    /**
     * Arguments alternate key and value; values that are already JSON are inserted by reference,
     * others go through Gson, so an Integer becomes a JSON number and a Boolean a JSON boolean.
     */
    static JsonObject json(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            j.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        }
        return j;
    }

    /**
     * Gives "" for a missing or JSON-null field; a number is returned as its text, which lets
     * byField compare numeric ids with request strings.
     */
    static String str(JsonObject j, String k) {
        return j.has(k) && !j.get(k).isJsonNull() ? j.get(k).getAsString() : "";
    }

    /**
     * Gives 0 for a missing or null field and for a string that is not a whole number, so 0 also
     * stands for "none" in id_group and id_travel.
     */
    static int num(JsonObject j, String k) {
        try {
            return j.has(k) && !j.get(k).isJsonNull() ? j.get(k).getAsInt() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Returns the first item whose field text equals value; an empty value never matches, so an
     * absent request parameter always yields null.
     */
    private static JsonObject byField(Iterable<?> items, String key, String value) {
        for (Object e : items) {
            JsonObject j = e instanceof JsonObject ? (JsonObject) e : ((JsonElement) e).getAsJsonObject();
            if (!value.isEmpty() && str(j, key).equals(value)) return j;
        }
        return null;
    }

    /**
     * Kept items are added by reference, so the reply contains the live stored objects, not
     * copies.
     */
    private static JsonArray filter(Iterable<JsonObject> items, Predicate<JsonObject> keep) {
        JsonArray a = new JsonArray();
        for (JsonObject j : items) if (keep.test(j)) a.add(j);
        return a;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static int groupOf(JsonObject user) {
        return num(user, "id_group");
    }

    /**
     * Seed ustaz get role "9", so they count as staff for consultation visibility.
     */
    private static boolean isStaff(JsonObject user) {
        String role = str(user, "role");
        return role.equals("2") || role.equals("3") || role.equals("9");
    }

    /**
     * An absent or empty "type" parameter matches every schedule.
     */
    private static boolean typeMatches(JsonObject schedule, Req r) {
        return r.param("type").isEmpty() || str(schedule, "type").equals(r.param("type"));
    }

    // ---- accounts, travels and groups ----------------------------------------------------------------------

    private JsonObject newUser(String deviceId) {
        // One account per device id: a known device gets its existing account back unchanged, a
        // new one gets the next id, role "1" and no travel or group.
        return users.computeIfAbsent(deviceId, d -> json("id", nextId++, "device_id", d, "name", "", "phone", "", "email", "",
                "avatar", "", "role", "1", "id_travel", 0, "id_group", 0, "created_at", now()));
    }

    /**
     * Seed values for id, passcode, created_by and created_at are kept, but travel fields and
     * uniquecode are always rebuilt; group 101 of travel 7 gets "GRP0010100000007". The object
     * passed in is changed and stored itself.
     */
    private JsonObject addGroup(JsonObject g, JsonObject travel, String createdBy) {
        if (!g.has("id")) g.addProperty("id", nextId++);
        if (!g.has("passcode")) g.addProperty("passcode", newPasscode());
        g.addProperty("id_travel", num(travel, "id"));
        g.addProperty("name_travel", str(travel, "name"));
        g.addProperty("uniquecode", String.format("GRP%05d%08d", num(g, "id"), num(travel, "id")));
        if (!g.has("created_by")) g.addProperty("created_by", createdBy);
        if (!g.has("created_at")) g.addProperty("created_at", now());
        groups.add(g);
        return g;
    }

    /**
     * Draws a four-digit code from 1000 to 9999 and draws again while any group already has it, so
     * passcodes stay unique.
     */
    private String newPasscode() {
        String code;
        do code = String.valueOf(1000 + random.nextInt(9000)); while (byField(groups, "passcode", code) != null);
        return code;
    }

    /**
     * A wrong passcode fails before any account is made; a listed field is overwritten only when
     * its parameter is present, and then with its trimmed value.
     */
    private Object login(Req r) {
        if (r.param("device_id").isEmpty()) return fail("device_id wajib diisi");
        JsonObject group = null;
        if (!r.param("passcode_travel").isEmpty()) {
            group = byField(groups, "passcode", r.param("passcode_travel"));
            if (group == null) return fail("Passcode travel tidak ditemukan");
        }
        JsonObject u = newUser(r.param("device_id"));
        for (String k : new String[]{"name", "phone", "email", "avatar", "role"}) if (r.params.containsKey(k)) u.addProperty(k, r.param(k));
        if (group != null) {
            u.addProperty("id_group", num(group, "id"));
            u.addProperty("id_travel", num(group, "id_travel"));
        }
        // Each login adds a new token; tokens are never removed, so earlier tokens of the same
        // account keep working.
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        // "travel" as soon as the account has a group, including one joined in an earlier login
        // with the same device.
        return ok(json("token", token, "type", groupOf(u) != 0 ? "travel" : "general", "id", num(u, "id"), "role", str(u, "role")));
    }

    /**
     * Matches the travel's validation code ignoring case and answers with the travel and all its
     * groups, passcodes included, without creating or changing any account.
     */
    private Object validateTravel(Req r) {
        for (JsonObject t : travels) {
            if (!r.param("passcode_travel").isEmpty() && str(t, "validation_code").equalsIgnoreCase(r.param("passcode_travel"))) {
                return ok(json("travel", json("id", num(t, "id"), "name", str(t, "name"), "passcode", str(t, "validation_code")),
                        "group", filter(groups, g -> num(g, "id_travel") == num(t, "id"))));
            }
        }
        return fail("Kode validasi travel tidak ditemukan");
    }

    /**
     * Works on a deep copy so the added display fields are not stored in the account; a user with
     * id_group 0 normally finds no group and reports "general".
     */
    private JsonObject profile(JsonObject u) {
        JsonObject p = u.deepCopy(), g = byField(groups, "id", String.valueOf(groupOf(u))), t = byField(travels, "id", str(u, "id_travel"));
        p.addProperty("type", g != null ? "travel" : "general");
        p.addProperty("name_travel", t == null ? "" : str(t, "name"));
        p.addProperty("name_group", g == null ? "" : str(g, "name"));
        p.addProperty("uniquecode", g == null ? "" : str(g, "uniquecode"));
        p.addProperty("passcode", g == null ? "" : str(g, "passcode"));
        return p;
    }

    /**
     * Only name, phone and email can change here, and they are written into the shared account
     * object.
     */
    private Object updateProfile(Req r) {
        for (String k : new String[]{"name", "phone", "email"}) if (r.params.containsKey(k)) r.user.addProperty(k, r.param(k));
        return ok(profile(r.user));
    }

    /**
     * Members are the accounts in the group plus every ustaz of the group's travel, even though
     * ustaz carry no group id.
     */
    private Object groupMembers(Req r) {
        JsonObject g = byField(groups, "id", r.param("id_group"));
        if (g == null) return fail("Group tidak ditemukan");
        return ok(filter(users.values(), u -> num(u, "id_group") == num(g, "id")
                || (u.has("ustaz") && num(u, "id_travel") == num(g, "id_travel"))));
    }

    /**
     * complete=1 also nests each travel's groups under "group".
     */
    private Object travelList(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject t : travels) {
            JsonObject v = json("id", num(t, "id"), "name", str(t, "name"), "created_at", str(t, "created_at"));
            if (r.param("complete").equals("1")) v.add("group", filter(groups, g -> num(g, "id_travel") == num(t, "id")));
            list.add(v);
        }
        return ok(list);
    }


    /**
     * Any logged-in user may create a group in an existing travel; the caller's device id is
     * recorded as its creator.
     */
    private Object createGroup(Req r) {
        JsonObject t = byField(travels, "id", r.param("id_travel"));
        if (t == null) return fail("Travel tidak ditemukan");
        if (r.param("name").isEmpty()) return fail("Nama group wajib diisi");
        return ok(addGroup(json("name", r.param("name")), t, str(r.user, "device_id")));
    }


    // ---- daily report ----------------------------------------------------------------------------------------

    private Object dailyFetch(Req r) {
        if (r.param("date").isEmpty()) return fail("Tanggal wajib diisi");
        JsonArray list = new JsonArray();
        for (int i = 0; i < evaluations.size(); i++) {
            JsonObject saved = reports.get(num(r.user, "id") + "|" + r.param("date") + "|" + (i + 1));
            list.add(json("id", i + 1, "caption", evaluations.get(i).getAsString(), "date", r.param("date"),
                    "check", saved != null && saved.get("check").getAsBoolean(), "description", saved == null ? "" : str(saved, "description")));
        }
        return ok(list);
    }

    /**
     * id_evaluation[], check[] and description[] are matched by index; a missing check counts as
     * false and a missing note as "".
     */
    private Object dailyInsert(Req r) {
        List<String> ids = r.all("id_evaluation[]"), checks = r.all("check[]"), notes = r.all("description[]");
        if (r.param("date").isEmpty() || ids.isEmpty()) return fail("Tanggal dan id_evaluation wajib diisi");
        for (int i = 0; i < ids.size(); i++) {
            int id = toInt(ids.get(i));
            if (id < 1 || id > evaluations.size()) return fail("id_evaluation tidak valid: " + id);
            String key = num(r.user, "id") + "|" + r.param("date") + "|" + id, note = i < notes.size() ? notes.get(i).trim() : "";
            // A blank note is the app's "no new note": the stored one stays.
            if (note.isEmpty() && reports.containsKey(key)) note = str(reports.get(key), "description");
            // Only the literal text "true" marks an item as checked.
            reports.put(key, json("check", i < checks.size() && checks.get(i).trim().equals("true"), "description", note));
        }
        // Answers with the full list for the date, so the app gets every item, not only those just
        // sent.
        return dailyFetch(r);
    }

    // ---- schedules ---------------------------------------------------------------------------------------------

    private Object createSchedule(Req r) {
        // The schedule takes its group and travel from the creator and starts as "draft"; each of
        // the seven copied fields is "" when not sent.
        if (r.param("title").isEmpty() || r.param("date").isEmpty()) return fail("Judul dan tanggal wajib diisi");
        JsonObject s = json("id", nextId++, "created_by", str(r.user, "device_id"), "id_group", groupOf(r.user),
                "id_travel", num(r.user, "id_travel"), "status", "draft", "created_at", now(), "updated_at", now());
        for (String k : new String[]{"title", "date", "hour_start", "hour_end", "description", "type", "metadata"}) s.addProperty(k, r.param(k));
        schedules.add(s);
        return ok(s);
    }

    /**
     * A schedule can be changed by its creator or by anyone in the same non-zero group.
     */
    private JsonObject ownSchedule(Req r) {
        JsonObject s = byField(schedules, "id", r.param("id"));
        return s != null && (str(s, "created_by").equals(str(r.user, "device_id"))
                || (groupOf(r.user) != 0 && num(s, "id_group") == groupOf(r.user))) ? s : null;
    }

    /** schedule/update and schedule/change_status: sets the listed fields of a schedule of the user's group as sent (an absent one empty). */
    private Object editSchedule(Req r, String... keys) {
        JsonObject s = ownSchedule(r);
        if (s == null) return fail("Jadwal tidak ditemukan");
        for (String k : keys) s.addProperty(k, r.param(k));
        s.addProperty("updated_at", now());
        return ok(s);
    }


    /**
     * Uses the current time digits, but when that is not greater than the last id (same
     * millisecond, or the clock went back) it returns last plus one, so ids strictly increase: a
     * repeat of "...123" becomes "...124".
     */
    private String generateId() {
        String id = LocalDateTime.now().format(GEN_ID);
        if (id.compareTo(lastGeneratedId) <= 0) id = String.valueOf(Long.parseLong(lastGeneratedId) + 1);
        return lastGeneratedId = id;
    }

    // ---- quizzes -------------------------------------------------------------------------------------------------

    private Object quizList(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject q : quizzes) {
            list.add(json("id", num(q, "id"), "id_guide", num(q, "id_guide"), "title", str(q, "title"),
                    "attempt", attempts.getOrDefault(num(r.user, "id") + "|" + num(q, "id"), 0)));
        }
        return ok(list);
    }

    /**
     * Choices are sent with keys 1 to n by position; the seed's correct key is never included.
     */
    private Object quizDetail(Req r) {
        JsonObject q = byField(quizzes, "id", r.param("id"));
        if (q == null) return fail("Kuis tidak ditemukan");
        JsonArray questions = new JsonArray();
        for (JsonElement e : q.getAsJsonArray("questions")) {
            JsonArray answers = new JsonArray();
            JsonArray choices = e.getAsJsonObject().getAsJsonArray("answers");
            for (int i = 0; i < choices.size(); i++) answers.add(json("value", choices.get(i).getAsString(), "key", i + 1));
            questions.add(json("question", str(e.getAsJsonObject(), "question"), "answers", answers));
        }
        return ok(json("id", num(q, "id"), "id_guide", num(q, "id_guide"), "title", str(q, "title"), "questions", questions));
    }

    /** "questions" lists 1-based question numbers and "answers" the chosen keys (1-4) in the same order. */
    private Object quizSubmit(Req r) {
        JsonObject q = byField(quizzes, "id", r.param("id"));
        if (q == null) return fail("Kuis tidak ditemukan");
        JsonArray key = q.getAsJsonArray("questions");
        String[] numbers = r.param("questions").split(","), chosen = r.param("answers").split(",");
        Map<Integer, String> byQuestion = new HashMap<>();
        for (int i = 0; i < Math.min(numbers.length, chosen.length); i++) byQuestion.put(toInt(numbers[i]), chosen[i].trim());
        int correct = 0;
        for (int i = 0; i < key.size(); i++) {
            if (str(key.get(i).getAsJsonObject(), "key").equals(byQuestion.get(i + 1))) correct++;
        }
        // Every submission counts, so the first one returns attempt 1.
        int attempt = attempts.merge(num(r.user, "id") + "|" + num(q, "id"), 1, Integer::sum);
        return ok(json("attempt", attempt, "total_correct", correct, "total_question", key.size()));
    }

    /**
     * Gives -1 for text that is not a whole number, which no question number or evaluation id
     * equals.
     */
    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ---- live sessions: events, participants, forum --------------------------------------------------------------

    private JsonObject session(String id, JsonObject u) {
        return sessions.computeIfAbsent(id, k -> json("_id", "log" + nextId++, "id", k, "created_by", num(u, "id"), "created_at", now(),
                "updated_at", now(), "id_group", groupOf(u), "events", new JsonArray(), "members", new JsonArray(), "messages", new JsonArray()));
    }

    /**
     * Adds the event the first time its id_event is seen and afterwards updates it; status and
     * note become "" when not sent.
     */
    private Object streamEvent(Req r) {
        if (r.param("id").isEmpty() || r.param("id_event").isEmpty()) return fail("id sesi dan id_event wajib diisi");
        JsonObject s = session(r.param("id"), r.user);
        JsonObject e = byField(s.getAsJsonArray("events"), "id_event", r.param("id_event"));
        if (e == null) s.getAsJsonArray("events").add(e = json("id_event", r.param("id_event")));
        e.addProperty("status", r.param("status"));
        e.addProperty("note", r.param("note"));
        e.addProperty("inserted_at", now());
        s.addProperty("updated_at", now());
        return ok(s);
    }

    /**
     * Members are matched by account id; the name, device and role snapshot is taken only on the
     * first join, later calls change just the status and time.
     */
    private Object streamJoin(Req r) {
        if (r.param("id").isEmpty() || r.param("status").isEmpty()) return fail("id sesi dan status wajib diisi");
        JsonObject s = session(r.param("id"), r.user);
        JsonObject m = byField(s.getAsJsonArray("members"), "id", str(r.user, "id"));
        if (m == null) {
            s.getAsJsonArray("members").add(m = json("id", num(r.user, "id"), "joined_at", now(),
                    "user", json("name", str(r.user, "name"), "device_id", str(r.user, "device_id"), "role", str(r.user, "role"))));
        }
        m.addProperty("status", r.param("status"));
        m.addProperty("last_update", now());
        s.addProperty("updated_at", now());
        return ok(s);
    }

    /**
     * Without an id_message a new one comes from generateId; without a name the account's name is
     * used.
     */
    private Object streamForumSend(Req r) {
        if (r.param("id").isEmpty() || r.param("message").isEmpty()) return fail("id sesi dan pesan wajib diisi");
        JsonObject s = session(r.param("id"), r.user);
        s.getAsJsonArray("messages").add(json("id_message", r.param("id_message").isEmpty() ? generateId() : r.param("id_message"),
                "name", r.param("name").isEmpty() ? str(r.user, "name") : r.param("name"), "message", r.param("message"),
                "status", r.param("status"), "posted_at", now(), "posted_by", num(r.user, "id")));
        s.addProperty("updated_at", now());
        return ok(s);
    }

    // ---- consultations ---------------------------------------------------------------------------------------------

    private boolean sees(JsonObject c, JsonObject u) {
        return num(c, "created_by") == num(u, "id") || (isStaff(u) && num(u, "id_travel") != 0 && num(c, "id_travel") == num(u, "id_travel"));
    }

    /**
     * Gives null both when the id is unknown and when the caller may not see it, so callers answer
     * the same way in both cases.
     */
    private JsonObject consultation(Req r) {
        JsonObject c = byField(consultations, "id", r.param("id_consultation"));
        return c != null && sees(c, r.user) ? c : null;
    }

    /**
     * The first entry of "list" is the customer's message; id_guide is stored as the text sent.
     */
    private Object consultSubmit(Req r) {
        if (r.param("title").isEmpty() || r.param("message").isEmpty()) return fail("Judul dan pesan wajib diisi");
        JsonArray list = new JsonArray();
        list.add(json("created_by", "customer", "name", str(r.user, "name"), "message", r.param("message"), "created_at", now()));
        JsonObject c = json("id", nextId++, "title", r.param("title"), "id_guide", r.param("id_guide"), "created_by", num(r.user, "id"),
                "id_group", groupOf(r.user), "id_travel", num(r.user, "id_travel"), "finish", "no", "created_at", now(), "list", list);
        consultations.add(c);
        return ok(c);
    }

    private Object consultReply(Req r) {
        JsonObject c = consultation(r);
        if (c == null) return fail("Konsultasi tidak ditemukan");
        if (str(c, "finish").equals("yes")) return fail("Konsultasi sudah selesai");
        if (r.param("message").isEmpty()) return fail("Pesan wajib diisi");
        // The entry is "customer" when the creator replies and "ustaz" for any other account that
        // can see it.
        c.getAsJsonArray("list").add(json("created_by", num(c, "created_by") == num(r.user, "id") ? "customer" : "ustaz",
                "name", str(r.user, "name"), "message", r.param("message"), "created_at", now()));
        return ok(c);
    }

    /**
     * Ending again is accepted and only moves finished_at.
     */
    private Object consultEnd(Req r) {
        JsonObject c = consultation(r);
        if (c == null) return fail("Konsultasi tidak ditemukan");
        c.addProperty("finish", "yes");
        c.addProperty("finished_at", now());
        return ok(c);
    }

    /**
     * Walks the list backwards so the newest consultation comes first; only summary fields are
     * returned.
     */
    private Object consultHistory(Req r) {
        JsonArray list = new JsonArray();
        for (int i = consultations.size() - 1; i >= 0; i--) {
            JsonObject c = consultations.get(i);
            if (sees(c, r.user)) list.add(json("id", num(c, "id"), "title", str(c, "title"), "created_at", str(c, "created_at"), "finish", str(c, "finish")));
        }
        return ok(list);
    }

    /** The administrator's published answers, then every finished consultation, newest first. */
    private Object consultPublished(Req r) {
        JsonArray list = published.deepCopy();
        for (int i = consultations.size() - 1; i >= 0; i--) {
            JsonObject c = consultations.get(i);
            if (str(c, "finish").equals("yes")) list.add(json("id", num(c, "id"), "title", str(c, "title"), "created_at", str(c, "created_at"), "item", c.get("list")));
        }
        return ok(list);
    }

    private Object log(Req r) {
        // The id is the entry's 1-based position in the log.
        JsonObject entry = json("id", logs.size() + 1, "device_id", str(r.user, "device_id"), "received_at", now());
        for (String k : new String[]{"user_id", "action_id", "action_name", "category", "time_id", "time_stay"}) entry.addProperty(k, r.param(k));
        logs.add(entry);
        return ok(json("id", num(entry, "id")));
    }

    // ---- guides ------------------------------------------------------------------------------------------------------

    /** Categories with their guides; the guides' "child" items only when complete=1. */
    private static JsonArray guides(JsonArray cats, String complete) {
        JsonArray out = cats.deepCopy();
        if (!complete.equals("1")) {
            for (JsonElement c : out) for (JsonElement g : c.getAsJsonObject().getAsJsonArray("guide")) g.getAsJsonObject().remove("child");
        }
        return out;
    }



    /** Guide media the seed points at ("{base}media/NAME.wav" or ".png"): a short tone or a plain picture, made here. */
    private static Object media(String path) {
        if (path.endsWith(".wav")) {
            int rate = 8000, n = rate;
            ByteBuffer b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN);
            b.put("RIFF".getBytes()).putInt(36 + n * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                    .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(n * 2);
            for (int i = 0; i < n; i++) b.putShort((short) (Math.sin(2 * Math.PI * 440 * i / rate) * 8000));
            return b.array();
        }
        if (path.endsWith(".png")) {
            BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.4f, 0.8f);
            for (int x = 0; x < img.getWidth(); x++) for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        }
        return null;
    }
}
