package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import javax.imageio.ImageIO;

/**
 * Stands in for the app's backend (ConnectionConstant.DEV_DOMAIN): what StubServer answers on each
 * path. Accounts, SMS codes, relations, records, plans, eye data, footprints and favourites live in
 * memory while the server runs; the content comes from data.json beside this file.
 * An error is {"error_code":n} with the codes that ToastManager.errorType knows: 10001 bad
 * parameter, 10002 unknown error, 10003 bad date, 20001 unknown user or wrong password, 20002 bad
 * mobile number, 20003 mobile already registered, 20004 already related, 20005 no such user.
 * Scores come from what a user did: an eye chart test, a questionnaire or the guided check earns
 * 20 points, opening a plan 10; a day's score is their sum, at most 100.
 */
class Backend {
    static final int BAD_PARAMETER = 10001;
    static final int UNKNOWN_ERROR = 10002;
    private static final int BAD_DATE = 10003;
    private static final int NO_USER_OR_WRONG_PASSWORD = 20001;
    private static final int BAD_MOBILE = 20002;
    private static final int MOBILE_REGISTERED = 20003;
    private static final int ALREADY_RELATED = 20004;
    private static final int NO_USER = 20005;

    // userType of StringUtil.generatePlatformType; the phone is 1
    private static final int PHONE = 1;
    private static final int QQ = 2;
    private static final int WECHAT = 3;
    private static final int WEIBO = 4;

    private static final int TEST_POINTS = 20;
    private static final int PLAN_POINTS = 10;
    private static final String DEFAULT_EXE_TIME = "20:00:00";

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MONTH_DAY = DateTimeFormatter.ofPattern("MM-dd");
    private static final DateTimeFormatter HOUR_MINUTE = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final DateTimeFormatter MOMENT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] EYES_KEYS = { "dataLeft", "dataRight", "data0", "data1", "data2",
            "data3", "data4", "data5", "data6", "data7", "data8", "data9", "data10", "data11", "problems" };

    /** The request's form fields, and the address the app used to reach the server. */
    static class Form {
        final Map<String, String> values;
        final String base;

        Form(Map<String, String> values, String base) {
            this.values = values;
            this.base = base;
        }

        String get(String name) {
            return values.get(name);
        }

        /** The field as a number, or -1 when it is missing or not a number. */
        int getInt(String name) {
            try {
                return Integer.parseInt(values.get(name));
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }

    /** A user; the fields Gson writes are those of the app's UserInfo. */
    private static class User {
        String uid;
        String password;
        String mobile;
        String wxToken;
        String qqToken;
        String wbToken;
        String deviceToken;
        String nickName;
        String headImg;
        String birthdate;
        // numeric columns: "0" until set, as the app parses them
        String sex = "0";
        String province = "0";
        String city = "0";
        String address;
        transient LocalDate created;
    }

    /** uid relates to ruid; identity is uid's part: "1" parent, "2" child. */
    private static class Relation {
        String uid;
        String ruid;
        String identity;
    }

    /** Something a user did that earns points. */
    private static class Action {
        String uid;
        String title;
        int score;
        LocalDateTime time;
    }

    private static class UserPlan {
        int planId;
        int isOpened;
        String exeTime;
        LocalDate startDate;
    }

    private static class Footprint {
        String uid;
        String address;
        String latitude;
        String longitude;
        LocalDateTime time;
    }

    private final Chat chat;
    private final JsonObject content;
    private final Gson gson = new Gson();
    private final Random random = new SecureRandom();

    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private int nextUid = 100001;
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final List<Relation> relations = new ArrayList<Relation>();
    private final List<Action> actions = new ArrayList<Action>();
    private final List<JsonObject> appUses = new ArrayList<JsonObject>();
    private final Map<String, UserPlan> userPlans = new HashMap<String, UserPlan>();
    private final Map<String, String[]> guideResults = new HashMap<String, String[]>();
    private final Map<String, JsonObject> eyesData = new HashMap<String, JsonObject>();
    private final List<Footprint> footprints = new ArrayList<Footprint>();
    private final Map<String, List<String>> collections = new HashMap<String, List<String>>();
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

    Backend(Chat chat) {
        this.chat = chat;
        this.content = readContent();
    }

    private static JsonObject readContent() {
        try {
            InputStream in = Backend.class.getResourceAsStream("data.json");
            if (in == null) {
                in = new FileInputStream("stubs/server/server/data.json");
            }
            InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            try {
                return JsonParser.parseReader(reader).getAsJsonObject();
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ===================== replies =====================

    static JsonObject error(int code) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error_code", code);
        return reply;
    }

    private static JsonObject data(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.add("data", data == null ? JsonNull.INSTANCE : data);
        return reply;
    }

    private static JsonObject data(boolean data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("data", data);
        return reply;
    }

    private static JsonObject data(int data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("data", data);
        return reply;
    }

    private static JsonObject data(String data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("data", data);
        return reply;
    }

    // ===================== accounts =====================

    JsonObject login(Form f) {
        int type = f.getInt("userType");
        User user = null;
        if (type == PHONE) {
            User byMobile = byMobile(f.get("mobile"));
            if (byMobile != null && byMobile.password != null && byMobile.password.equals(f.get("password"))) {
                user = byMobile;
            }
        } else if (isPlatform(type)) {
            user = byToken(type, f.get("token"));
        } else {
            return error(BAD_PARAMETER);
        }
        return user == null ? error(NO_USER_OR_WRONG_PASSWORD) : data(full(user));
    }

    JsonObject register(Form f) {
        int type = f.getInt("userType");
        User user;
        if (type == PHONE) {
            String mobile = f.get("mobile");
            String password = f.get("password");
            if (!isMobile(mobile)) {
                return error(BAD_MOBILE);
            }
            if (byMobile(mobile) != null) {
                return error(MOBILE_REGISTERED);
            }
            if (isEmpty(password) || !isSmsCode(mobile, f.get("code"))) {
                return error(BAD_PARAMETER);
            }
            user = newUser();
            user.mobile = mobile;
            user.password = password;
        } else if (isPlatform(type)) {
            String token = f.get("token");
            if (isEmpty(token) || byToken(type, token) != null) {
                return error(BAD_PARAMETER);
            }
            user = newUser();
            setToken(user, type, token);
        } else {
            return error(BAD_PARAMETER);
        }
        chat.setAccount(user.uid, chatPassword(user));
        JsonObject reply = new JsonObject();
        reply.addProperty("uid", user.uid);
        return reply;
    }

    /**
     * The stand-in for the SMS gateway: a new random code for the number, printed on the console.
     * The reply only tells that it was sent; register, updatePassword and bindMobile check it.
     */
    JsonObject mobileCode(Form f) {
        String mobile = f.get("mobile");
        if (!isMobile(mobile)) {
            return error(BAD_MOBILE);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[短信] " + mobile + " 的验证码: " + code);
        return data(true);
    }

    /** The code last sent to the number, as the phone that gets the SMS reads it; null if none. */
    String sms(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Whether the code is the one sent to the number; a sent code serves the one request it lets through. */
    private boolean isSmsCode(String mobile, String code) {
        return code != null && smsCodes.remove(mobile, code);
    }

    JsonObject checkMobile(Form f) {
        String mobile = f.get("mobile");
        if (!isMobile(mobile)) {
            return error(BAD_MOBILE);
        }
        return data(byMobile(mobile) != null);
    }

    JsonObject updatePassword(Form f) {
        User user = byMobile(f.get("mobile"));
        if (user == null) {
            return error(NO_USER);
        }
        String password = f.get("password");
        if (isEmpty(password) || !isSmsCode(user.mobile, f.get("code"))) {
            return error(BAD_PARAMETER);
        }
        user.password = password;
        chat.setAccount(user.uid, password);
        return data(true);
    }

    JsonObject userInfo(Form f) {
        User user = users.get(f.get("uid"));
        return user == null ? error(NO_USER) : data(full(user));
    }

    /** Changes only the fields the request carries. */
    JsonObject setUserInfo(Form f) {
        User user = users.get(f.get("uid"));
        if (user == null) {
            return error(NO_USER);
        }
        if (f.get("nickName") != null) {
            user.nickName = f.get("nickName");
        }
        if (f.get("headImg") != null) {
            user.headImg = f.get("headImg");
        }
        if (f.get("birthdate") != null) {
            user.birthdate = f.get("birthdate");
        }
        if (f.get("sex") != null) {
            user.sex = f.get("sex");
        }
        if (f.get("province") != null) {
            user.province = f.get("province");
        }
        if (f.get("city") != null) {
            user.city = f.get("city");
        }
        if (f.get("address") != null) {
            user.address = f.get("address");
        }
        return data(full(user));
    }

    /** Keeps the base64 picture and answers the address it is served at. */
    JsonObject uploadAvatar(Form f) {
        User user = users.get(f.get("uid"));
        if (user == null) {
            return error(NO_USER);
        }
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(String.valueOf(f.get("image")));
        } catch (IllegalArgumentException e) {
            return error(BAD_PARAMETER);
        }
        if (image.length == 0) {
            return error(BAD_PARAMETER);
        }
        String name = user.uid + "-" + (uploads.size() + 1) + ".jpg";
        uploads.put(name, image);
        user.headImg = f.base + "/upload/" + name;
        JsonObject reply = new JsonObject();
        reply.addProperty("headImgUrl", user.headImg);
        return reply;
    }

    byte[] upload(String name) {
        return uploads.get(name);
    }

    JsonObject bindThird(Form f) {
        User user = users.get(f.get("uid"));
        if (user == null) {
            return error(NO_USER);
        }
        int type = f.getInt("userType");
        String token = f.get("token");
        if (!isPlatform(type) || isEmpty(token)) {
            return error(BAD_PARAMETER);
        }
        User owner = byToken(type, token);
        if (owner != null && owner != user) {
            return error(BAD_PARAMETER);
        }
        setToken(user, type, token);
        return data(true);
    }

    JsonObject bindMobile(Form f) {
        User user = users.get(f.get("uid"));
        if (user == null) {
            return error(NO_USER);
        }
        String mobile = f.get("mobile");
        String password = f.get("password");
        if (!isMobile(mobile)) {
            return error(BAD_MOBILE);
        }
        User owner = byMobile(mobile);
        if (owner != null && owner != user) {
            return error(MOBILE_REGISTERED);
        }
        if (isEmpty(password) || !isSmsCode(mobile, f.get("code"))) {
            return error(BAD_PARAMETER);
        }
        user.mobile = mobile;
        user.password = password;
        chat.setAccount(user.uid, password);
        return data(true);
    }

    /** Binds the JPush registration id to the user; an empty one unbinds it. */
    JsonObject bindPush(Form f) {
        User user = users.get(f.get("uid"));
        if (user == null) {
            return error(NO_USER);
        }
        String regId = f.get("regId");
        user.deviceToken = isEmpty(regId) ? null : regId;
        return data(true);
    }

    JsonObject feedback(Form f) {
        String text = f.get("content");
        if (isEmpty(text)) {
            return error(BAD_PARAMETER);
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("uid", f.get("uid"));
        entry.addProperty("title", f.get("title"));
        entry.addProperty("content", text);
        entry.addProperty("tel", f.get("tel"));
        entry.addProperty("time", LocalDateTime.now().format(MOMENT));
        System.out.println("[意见反馈] " + entry);
        return data(true);
    }

    JsonObject areas(Form f) {
        return data(content.getAsJsonArray("areas"));
    }

    // ===================== relations =====================

    JsonObject addRelation(Form f) {
        String uid = f.get("uid");
        String ruid = f.get("ruid");
        String identity = f.get("identity");
        if (!users.containsKey(uid) || !users.containsKey(ruid)) {
            return error(NO_USER);
        }
        if (uid.equals(ruid) || !("1".equals(identity) || "2".equals(identity))) {
            return error(BAD_PARAMETER);
        }
        if (relation(uid, ruid) != null) {
            return error(ALREADY_RELATED);
        }
        Relation relation = new Relation();
        relation.uid = uid;
        relation.ruid = ruid;
        relation.identity = identity;
        relations.add(relation);
        return data(true);
    }

    JsonObject removeRelation(Form f) {
        String uid = f.get("uid");
        if (!users.containsKey(uid)) {
            return error(NO_USER);
        }
        return data(relations.remove(relation(uid, f.get("ruid"))));
    }

    /** The related users, each with identity set to the part the other plays for uid. */
    JsonObject relationList(Form f) {
        String uid = f.get("uid");
        if (!users.containsKey(uid)) {
            return error(NO_USER);
        }
        JsonArray list = new JsonArray();
        for (Relation relation : relations) {
            String other;
            String identity;
            if (relation.uid.equals(uid)) {
                other = relation.ruid;
                identity = "1".equals(relation.identity) ? "2" : "1";
            } else if (relation.ruid.equals(uid)) {
                other = relation.uid;
                identity = relation.identity;
            } else {
                continue;
            }
            JsonObject friend = full(users.get(other));
            friend.remove("password");
            friend.remove("qqToken");
            friend.remove("wxToken");
            friend.remove("wbToken");
            friend.remove("deviceToken");
            friend.addProperty("identity", identity);
            list.add(friend);
        }
        return data(list);
    }

    private Relation relation(String uid, String ruid) {
        for (Relation relation : relations) {
            if ((relation.uid.equals(uid) && relation.ruid.equals(ruid))
                    || (relation.uid.equals(ruid) && relation.ruid.equals(uid))) {
                return relation;
            }
        }
        return null;
    }

    // ===================== scores and records =====================

    /** Today's score and the share (in %) of users who scored less today. */
    JsonObject todayScore(Form f) {
        String uid = f.get("uid");
        if (!users.containsKey(uid)) {
            return error(NO_USER);
        }
        LocalDate today = LocalDate.now();
        int score = dayScore(uid, today);
        int lower = 0;
        for (String other : users.keySet()) {
            if (dayScore(other, today) < score) {
                lower++;
            }
        }
        JsonObject record = new JsonObject();
        record.addProperty("score", score);
        record.addProperty("scoreRate", lower * 100 / users.size());
        return data(record);
    }

    /** One entry per day, oldest first, from the later of the user's first day and days ago. */
    JsonObject scoreList(Form f) {
        User user = users.get(f.get("uid"));
        int days = f.getInt("days");
        if (user == null) {
            return error(NO_USER);
        }
        if (days < 1) {
            return error(BAD_PARAMETER);
        }
        LocalDate today = LocalDate.now();
        LocalDate day = today.minusDays(days - 1);
        if (day.isBefore(user.created)) {
            day = user.created;
        }
        JsonArray list = new JsonArray();
        for (; !day.isAfter(today); day = day.plusDays(1)) {
            JsonObject record = new JsonObject();
            record.addProperty("trandate", day.format(MONTH_DAY));
            record.addProperty("score", dayScore(user.uid, day));
            record.addProperty("alldate", day.format(DAY));
            list.add(record);
        }
        return data(list);
    }

    /** What the user did on the day (alldate), in order. */
    JsonObject actionDetails(Form f) {
        String uid = f.get("uid");
        if (!users.containsKey(uid)) {
            return error(NO_USER);
        }
        LocalDate day = day(f.get("alldate"));
        if (day == null) {
            return error(BAD_DATE);
        }
        JsonArray list = new JsonArray();
        for (Action action : actions) {
            if (action.uid.equals(uid) && action.time.toLocalDate().equals(day)) {
                JsonObject detail = new JsonObject();
                detail.addProperty("title", action.title);
                detail.addProperty("score", action.score);
                detail.addProperty("trandate", action.time.format(HOUR_MINUTE));
                list.add(detail);
            }
        }
        return data(list);
    }

    /** Records one use of an app: pkgName, appName, startTime and endTime (yyyy-MM-dd HH:mm:ss), duration. */
    JsonObject addAppUse(Form f) {
        String uid = f.get("uid");
        if (!users.containsKey(uid)) {
            return error(NO_USER);
        }
        long duration;
        try {
            duration = Long.parseLong(f.get("duration"));
            LocalDateTime.parse(f.get("startTime"), MOMENT);
            LocalDateTime.parse(f.get("endTime"), MOMENT);
        } catch (RuntimeException e) {
            return error(BAD_PARAMETER);
        }
        JsonObject use = new JsonObject();
        use.addProperty("id", appUses.size() + 1);
        use.addProperty("pkgName", f.get("pkgName"));
        use.addProperty("appName", f.get("appName"));
        use.addProperty("startTime", f.get("startTime"));
        use.addProperty("endTime", f.get("endTime"));
        use.addProperty("duration", duration);
        use.addProperty("uid", uid);
        appUses.add(use);
        return data(true);
    }

    /** The apps used on the day (date), in order. */
    JsonObject appUseList(Form f) {
        String uid = f.get("uid");
        if (!users.containsKey(uid)) {
            return error(NO_USER);
        }
        LocalDate day = day(f.get("date"));
        if (day == null) {
            return error(BAD_DATE);
        }
        JsonArray list = new JsonArray();
        for (JsonObject use : appUses) {
            if (use.get("uid").getAsString().equals(uid)
                    && use.get("startTime").getAsString().startsWith(day.format(DAY))) {
                JsonObject info = use.deepCopy();
                info.remove("uid");
                list.add(info);
            }
        }
        return data(list);
    }

    private void act(String uid, String title, int score) {
        Action action = new Action();
        action.uid = uid;
        action.title = title;
        action.score = score;
        action.time = LocalDateTime.now();
        actions.add(action);
    }

    private int dayScore(String uid, LocalDate day) {
        int score = 0;
        for (Action action : actions) {
            if (action.uid.equals(uid) && action.time.toLocalDate().equals(day)) {
                score += action.score;
            }
        }
        return Math.min(score, 100);
    }

    // ===================== plans =====================

    JsonObject planList(Form f) {
        JsonArray list = new JsonArray();
        for (JsonElement element : content.getAsJsonArray("plans")) {
            JsonObject plan = element.getAsJsonObject();
            JsonObject kind = new JsonObject();
            kind.add("planId", plan.get("planId"));
            kind.add("title", plan.get("title"));
            kind.add("desp", plan.get("desp"));
            list.add(kind);
        }
        return data(list);
    }

    JsonObject planDetail(Form f) {
        JsonObject plan = plan(f.getInt("planId"));
        return plan == null ? error(BAD_PARAMETER) : data(plan.getAsJsonArray("days"));
    }

    JsonObject userPlan(Form f) {
        String uid = f.get("uid");
        if (!users.containsKey(uid)) {
            return error(NO_USER);
        }
        UserPlan userPlan = userPlans.get(uid);
        if (userPlan == null) {
            return data((JsonElement) null);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("planId", userPlan.planId);
        reply.addProperty("isOpened", userPlan.isOpened);
        reply.addProperty("exeTime", userPlan.exeTime);
        return data(reply);
    }

    /**
     * isOpened is the plan's state as the app shows it: 0 opens the plan (a user runs one plan at
     * a time), 1 closes it.
     */
    JsonObject openPlan(Form f) {
        String uid = f.get("uid");
        if (!users.containsKey(uid)) {
            return error(NO_USER);
        }
        JsonObject plan = plan(f.getInt("planId"));
        int isOpened = f.getInt("isOpened");
        if (plan == null || (isOpened != 0 && isOpened != 1)) {
            return error(BAD_PARAMETER);
        }
        UserPlan userPlan = userPlans.get(uid);
        if (isOpened == 1) {
            if (userPlan == null || userPlan.planId != plan.get("planId").getAsInt() || userPlan.isOpened == 0) {
                return data(false);
            }
            userPlan.isOpened = 0;
            return data(true);
        }
        String exeTime = f.get("exeTime");
        LocalDate start = f.get("date") == null ? LocalDate.now() : day(f.get("date"));
        if (start == null || (exeTime != null && clock(exeTime) == null)) {
            return error(BAD_DATE);
        }
        userPlan = new UserPlan();
        userPlan.planId = plan.get("planId").getAsInt();
        userPlan.isOpened = 1;
        userPlan.exeTime = exeTime == null ? DEFAULT_EXE_TIME : exeTime;
        userPlan.startDate = start;
        userPlans.put(uid, userPlan);
        act(uid, "开启" + plan.get("title").getAsString(), PLAN_POINTS);
        return data(true);
    }

    JsonObject changeExeTime(Form f) {
        String uid = f.get("uid");
        if (!users.containsKey(uid)) {
            return error(NO_USER);
        }
        String exeTime = f.get("exeTime");
        if (clock(exeTime) == null) {
            return error(BAD_DATE);
        }
        UserPlan userPlan = userPlans.get(uid);
        if (userPlan == null || userPlan.isOpened == 0) {
            return data(false);
        }
        userPlan.exeTime = exeTime;
        return data(true);
    }

    /**
     * The open plan's progress: countDown is the time left until today's (or else tomorrow's)
     * run as HH:mm:ss; a day counts as finished once it has passed.
     */
    JsonObject userPlanDetail(Form f) {
        String uid = f.get("uid");
        if (!users.containsKey(uid)) {
            return error(NO_USER);
        }
        UserPlan userPlan = userPlans.get(uid);
        if (userPlan == null || userPlan.isOpened == 0) {
            return data((JsonElement) null);
        }
        int total = plan(userPlan.planId).getAsJsonArray("days").size();
        long passed = ChronoUnit.DAYS.between(userPlan.startDate, LocalDate.now());
        int finished = (int) Math.max(0, Math.min(total, passed));
        LocalTime now = LocalTime.now().withNano(0);
        long seconds = ChronoUnit.SECONDS.between(now, clock(userPlan.exeTime));
        if (seconds < 0) {
            seconds += 24 * 3600;
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("countDown", LocalTime.ofSecondOfDay(seconds).format(CLOCK));
        detail.addProperty("totalDay", total);
        detail.addProperty("finishDay", finished);
        detail.addProperty("remainDay", total - finished);
        return data(detail);
    }

    /**
     * Keeps the guided check's answers and recommends the plan whose keywords the answers hold
     * most often; with none, the first plan.
     */
    JsonObject recommendPlan(Form f) {
        String uid = f.get("uid");
        String[] answers = { f.get("astigmia"), f.get("colorBlindness"), f.get("fatigue") };
        JsonObject best = null;
        int bestHits = -1;
        for (JsonElement element : content.getAsJsonArray("plans")) {
            JsonObject plan = element.getAsJsonObject();
            int hits = 0;
            for (JsonElement keyword : plan.getAsJsonArray("keywords")) {
                for (String answer : answers) {
                    if (answer != null && answer.contains(keyword.getAsString())) {
                        hits++;
                    }
                }
            }
            if (hits > bestHits) {
                best = plan;
                bestHits = hits;
            }
        }
        if (users.containsKey(uid)) {
            guideResults.put(uid, answers);
            act(uid, "引导检测", TEST_POINTS);
        }
        JsonObject result = new JsonObject();
        result.add("title", best.get("title"));
        result.add("plan_id", best.get("planId"));
        return data(result);
    }

    JsonObject haveGuideResult(Form f) {
        String uid = f.get("uid");
        if (!users.containsKey(uid)) {
            return error(NO_USER);
        }
        return data(guideResults.containsKey(uid) ? 1 : 0);
    }

    private JsonObject plan(int planId) {
        for (JsonElement element : content.getAsJsonArray("plans")) {
            if (element.getAsJsonObject().get("planId").getAsInt() == planId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    // ===================== eye data and vision tests =====================

    /** The user's eye data; fields never saved are empty. */
    JsonObject eyesData(Form f) {
        String uid = f.get("uid");
        if (!users.containsKey(uid)) {
            return error(NO_USER);
        }
        JsonObject saved = eyesData.get(uid);
        JsonObject reply = new JsonObject();
        for (String key : EYES_KEYS) {
            reply.addProperty(key, saved != null && saved.has(key) ? saved.get(key).getAsString() : "");
        }
        return data(reply);
    }

    JsonObject saveEyesData(Form f) {
        String uid = f.get("uid");
        if (!users.containsKey(uid)) {
            return error(NO_USER);
        }
        JsonObject saved = eyesData.get(uid);
        if (saved == null) {
            saved = new JsonObject();
            eyesData.put(uid, saved);
        }
        for (String key : EYES_KEYS) {
            if (f.get(key) != null) {
                saved.addProperty(key, f.get(key));
            }
        }
        return data(true);
    }

    /**
     * The eye chart, largest E first; each row's E opens in a random direction (right 1, left 2,
     * up 4, down 8, as the app reads swipes) and its picture is served under /eyesight/.
     */
    JsonObject eyeChart(Form f) {
        int[] directions = { 1, 2, 4, 8 };
        JsonArray list = new JsonArray();
        for (JsonElement element : content.getAsJsonArray("eyesight")) {
            JsonObject row = element.getAsJsonObject();
            int direction = directions[random.nextInt(directions.length)];
            JsonObject eyeSight = new JsonObject();
            eyeSight.addProperty("imgUrl", f.base + "/eyesight/" + row.get("size").getAsInt() + "-" + direction + ".png");
            eyeSight.addProperty("direction", direction);
            eyeSight.add("score", row.get("score"));
            list.add(eyeSight);
        }
        return data(list);
    }

    /** A black E on white, size px wide, opening towards direction; null for a bad name. */
    static byte[] optotype(String name) {
        String[] parts = name.replace(".png", "").split("-");
        int size;
        int direction;
        try {
            size = Integer.parseInt(parts[0]);
            direction = Integer.parseInt(parts[1]);
        } catch (RuntimeException e) {
            return null;
        }
        if (size < 5 || size > 1000 || (direction != 1 && direction != 2 && direction != 4 && direction != 8)) {
            return null;
        }
        int cell = Math.max(1, Math.round(size / 5f));
        BufferedImage image = new BufferedImage(cell * 5, cell * 5, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, cell * 5, cell * 5);
        g.setColor(Color.BLACK);
        for (int x = 0; x < 5; x++) {
            for (int y = 0; y < 5; y++) {
                boolean black = direction == 1 ? x == 0 || y % 2 == 0
                        : direction == 2 ? x == 4 || y % 2 == 0
                        : direction == 4 ? y == 4 || x % 2 == 0
                        : y == 0 || x % 2 == 0;
                if (black) {
                    g.fillRect(x * cell, y * cell, cell, cell);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return png.toByteArray();
    }

    JsonObject uploadEyeSight(Form f) {
        String uid = f.get("uid");
        if (!users.containsKey(uid)) {
            return error(NO_USER);
        }
        float score;
        try {
            score = Float.parseFloat(f.get("score"));
        } catch (RuntimeException e) {
            return error(BAD_PARAMETER);
        }
        act(uid, "视力检测 " + score, TEST_POINTS);
        return data(1);
    }

    JsonObject testTypes(Form f) {
        JsonArray list = new JsonArray();
        for (JsonElement element : content.getAsJsonArray("testTypes")) {
            JsonObject type = element.getAsJsonObject();
            JsonObject reply = new JsonObject();
            reply.add("f_recno", type.get("f_recno"));
            reply.add("name", type.get("name"));
            reply.add("imgurl", type.get("imgurl"));
            reply.add("standard", type.get("standard"));
            list.add(reply);
        }
        return data(list);
    }

    /** The questions of test type cid; question n of type c is c*100+n, its answers that times 10 plus 1..4. */
    JsonObject questions(Form f) {
        JsonObject type = testType(f.get("cid"));
        JsonArray list = new JsonArray();
        if (type == null) {
            return data(list);
        }
        int cid = type.get("f_recno").getAsInt();
        JsonArray subjects = type.getAsJsonArray("questions");
        JsonArray answers = type.getAsJsonArray("answers");
        for (int i = 0; i < subjects.size(); i++) {
            String tid = String.valueOf(cid * 100 + i + 1);
            JsonArray answerList = new JsonArray();
            for (int j = 0; j < answers.size(); j++) {
                JsonObject answer = new JsonObject();
                answer.addProperty("f_recno", tid + (j + 1));
                answer.addProperty("tid", tid);
                answer.add("answer", answers.get(j).getAsJsonObject().get("answer"));
                answer.add("score", answers.get(j).getAsJsonObject().get("score"));
                answerList.add(answer);
            }
            JsonObject question = new JsonObject();
            question.addProperty("f_recno", tid);
            question.addProperty("cid", String.valueOf(cid));
            question.add("subject", subjects.get(i));
            question.add("answerList", answerList);
            list.add(question);
        }
        return data(list);
    }

    /** The result text of the questionnaire's total (recordTotal); it is recorded for a known uid. */
    JsonObject testResult(Form f) {
        JsonObject type = testType(f.get("cid"));
        int total = f.getInt("recordTotal");
        if (type == null || total < 0) {
            return error(BAD_PARAMETER);
        }
        String text = null;
        for (JsonElement element : type.getAsJsonArray("results")) {
            if (total >= element.getAsJsonObject().get("min").getAsInt()) {
                text = element.getAsJsonObject().get("text").getAsString();
            }
        }
        String name = type.get("name").getAsString();
        if (users.containsKey(f.get("uid"))) {
            act(f.get("uid"), name + " " + total + "分", TEST_POINTS);
        }
        return data(name + " " + total + "分：" + text);
    }

    private JsonObject testType(String cid) {
        for (JsonElement element : content.getAsJsonArray("testTypes")) {
            if (element.getAsJsonObject().get("f_recno").getAsString().equals(cid)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    // ===================== footprints =====================

    JsonObject uploadFootprint(Form f) {
        String uid = f.get("uid");
        if (!users.containsKey(uid)) {
            return error(NO_USER);
        }
        try {
            Double.parseDouble(f.get("latitude"));
            Double.parseDouble(f.get("longitude"));
        } catch (RuntimeException e) {
            return error(BAD_PARAMETER);
        }
        Footprint footprint = new Footprint();
        footprint.uid = uid;
        footprint.address = f.get("address");
        footprint.latitude = f.get("latitude");
        footprint.longitude = f.get("longitude");
        footprint.time = LocalDateTime.now();
        footprints.add(footprint);
        return data(footprint.time.format(MOMENT));
    }

    /** The user's footprints by day, newest day and newest footprint first. */
    JsonObject footprintHistory(Form f) {
        String uid = f.get("uid");
        if (!users.containsKey(uid)) {
            return error(NO_USER);
        }
        Map<String, JsonArray> days = new LinkedHashMap<String, JsonArray>();
        for (int i = footprints.size() - 1; i >= 0; i--) {
            Footprint footprint = footprints.get(i);
            if (!footprint.uid.equals(uid)) {
                continue;
            }
            String date = footprint.time.format(DAY);
            if (!days.containsKey(date)) {
                days.put(date, new JsonArray());
            }
            JsonObject item = new JsonObject();
            item.addProperty("address", footprint.address);
            item.addProperty("time", footprint.time.format(HOUR_MINUTE));
            days.get(date).add(item);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> day : days.entrySet()) {
            JsonObject history = new JsonObject();
            history.addProperty("date", day.getKey());
            history.add("list", day.getValue());
            list.add(history);
        }
        return data(list);
    }

    // ===================== encyclopedia =====================

    /** Each banner: the article it opens and its picture. */
    JsonObject banners(Form f) {
        JsonArray list = new JsonArray();
        for (JsonElement element : content.getAsJsonArray("banners")) {
            JsonObject banner = element.getAsJsonObject();
            JsonObject reply = new JsonObject();
            reply.add("f_recno", banner.get("article"));
            reply.add("imgUrl", banner.get("imgUrl"));
            list.add(reply);
        }
        return data(list);
    }

    JsonObject categories(Form f) {
        return data(content.getAsJsonArray("categories"));
    }

    /** A page (page from 0) of a category's articles, with short texts. */
    JsonObject articleList(Form f) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement element : content.getAsJsonArray("articles")) {
            if (element.getAsJsonObject().get("category").getAsString().equals(f.get("category"))) {
                found.add(element.getAsJsonObject());
            }
        }
        return page(found, f);
    }

    /** The whole article, and whether uid has collected it. */
    JsonObject article(Form f) {
        JsonObject article = article(f.get("f_recno"));
        if (article == null) {
            return error(BAD_PARAMETER);
        }
        List<String> collected = collections.get(f.get("uid"));
        JsonObject reply = data(articleJson(article, false));
        reply.addProperty("isCollect", String.valueOf(collected != null && collected.contains(f.get("f_recno"))));
        return reply;
    }

    /** The articles picked for a page: type "1" the home page, "2" discovery. */
    JsonObject pushedArticles(Form f) {
        JsonArray list = new JsonArray();
        for (JsonElement element : content.getAsJsonArray("articles")) {
            JsonObject article = element.getAsJsonObject();
            for (JsonElement type : article.getAsJsonArray("push")) {
                if (type.getAsString().equals(f.get("type"))) {
                    list.add(articleJson(article, true));
                }
            }
        }
        return data(list);
    }

    /** action "1" collects the article, "2" removes it; "false" when that changes nothing. */
    JsonObject collect(Form f) {
        String uid = f.get("uid");
        String f_recno = f.get("f_recno");
        String action = f.get("action");
        if (!users.containsKey(uid)) {
            return error(NO_USER);
        }
        if (article(f_recno) == null || !("1".equals(action) || "2".equals(action))) {
            return error(BAD_PARAMETER);
        }
        List<String> collected = collections.get(uid);
        if (collected == null) {
            collected = new LinkedList<String>();
            collections.put(uid, collected);
        }
        boolean changed;
        if ("1".equals(action)) {
            changed = !collected.contains(f_recno);
            if (changed) {
                collected.add(0, f_recno);
            }
        } else {
            changed = collected.remove(f_recno);
        }
        return data(String.valueOf(changed));
    }

    /** A page of the user's collected articles, last collected first. */
    JsonObject collectList(Form f) {
        String uid = f.get("uid");
        if (!users.containsKey(uid)) {
            return error(NO_USER);
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        if (collections.containsKey(uid)) {
            for (String f_recno : collections.get(uid)) {
                found.add(article(f_recno));
            }
        }
        return page(found, f);
    }

    private JsonObject page(List<JsonObject> articles, Form f) {
        int page = f.getInt("page");
        int pageSize = f.getInt("pageSize");
        if (page < 0 || pageSize < 1) {
            return error(BAD_PARAMETER);
        }
        JsonArray list = new JsonArray();
        for (int i = page * pageSize; i < articles.size() && i < (page + 1) * pageSize; i++) {
            list.add(articleJson(articles.get(i), true));
        }
        return data(list);
    }

    /** An article as the app reads it; brief gives the text without tags, cut to 40 characters. */
    private static JsonObject articleJson(JsonObject article, boolean brief) {
        JsonObject reply = new JsonObject();
        for (String key : new String[] { "f_recno", "title", "headImg", "imgWidth", "imgHeight", "tag", "tranDate" }) {
            reply.add(key, article.get(key));
        }
        String text = article.get("content").getAsString();
        if (brief) {
            text = text.replaceAll("<[^>]*>", "");
            if (text.length() > 40) {
                text = text.substring(0, 40) + "…";
            }
        }
        reply.addProperty("content", text);
        return reply;
    }

    private JsonObject article(String f_recno) {
        for (JsonElement element : content.getAsJsonArray("articles")) {
            if (element.getAsJsonObject().get("f_recno").getAsString().equals(f_recno)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    // ===================== app version =====================

    /** The newest version; its package is served under /download/. */
    JsonObject version(Form f) {
        JsonObject version = content.getAsJsonObject("version").deepCopy();
        version.addProperty("url", f.base + "/download/" + packageName());
        return data(version);
    }

    /** A small file standing in for the newest package. */
    byte[] download(String name) {
        if (!name.equals(packageName())) {
            return null;
        }
        return ("stand-in package of version " + content.getAsJsonObject("version").get("version").getAsString())
                .getBytes(StandardCharsets.UTF_8);
    }

    private String packageName() {
        return "xxy-" + content.getAsJsonObject("version").get("version").getAsString() + ".apk";
    }

    // ===================== helpers =====================

    private User newUser() {
        User user = new User();
        user.uid = String.valueOf(nextUid++);
        user.created = LocalDate.now();
        users.put(user.uid, user);
        return user;
    }

    private JsonObject full(User user) {
        return gson.toJsonTree(user).getAsJsonObject();
    }

    private User byMobile(String mobile) {
        for (User user : users.values()) {
            if (mobile != null && mobile.equals(user.mobile)) {
                return user;
            }
        }
        return null;
    }

    private User byToken(int type, String token) {
        for (User user : users.values()) {
            if (token != null && token.equals(token(user, type))) {
                return user;
            }
        }
        return null;
    }

    private static String token(User user, int type) {
        return type == QQ ? user.qqToken : type == WECHAT ? user.wxToken : user.wbToken;
    }

    private static void setToken(User user, int type, String token) {
        if (type == QQ) {
            user.qqToken = token;
        } else if (type == WECHAT) {
            user.wxToken = token;
        } else {
            user.wbToken = token;
        }
    }

    private static boolean isPlatform(int type) {
        return type == QQ || type == WECHAT || type == WEIBO;
    }

    /** The chat password: the account's MD5 password, or MD5("123456") when it has none. */
    private static String chatPassword(User user) {
        return isEmpty(user.password) ? md5("123456") : user.password;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    private static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** yyyy-MM-dd, or null. */
    private static LocalDate day(String text) {
        try {
            return LocalDate.parse(text, DAY);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** HH:mm:ss, or null. */
    private static LocalTime clock(String text) {
        try {
            return LocalTime.parse(text, CLOCK);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
