package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Part of the backend replacement for tests and tries: the seed data read from
 * stubs/server/data and all the state the server keeps in memory. Callers hold its lock.
 */
final class Store {

    // ------------------------------------------------------------------ seed data
    final Path dataDir;
    final JsonArray userTypes;
    final JsonArray states;
    final JsonArray categories;
    final JsonArray collections;
    final JsonArray products;
    final JsonArray banners;
    final JsonObject feedbackParams;
    final JsonArray notificationSeeds;
    final JsonArray trainings;
    final JsonArray surveys;
    final JsonArray employees;
    final JsonArray roadShows;
    final JsonArray places;

    // ------------------------------------------------------------------ state
    final List<User> users = new ArrayList<>();
    final Map<String, User> tokens = new HashMap<>();
    /** Key purpose + ":" + mobile. */
    final Map<String, Otp> otps = new HashMap<>();
    /** The last OTP sent to each mobile number. */
    final Map<String, String> lastOtp = new HashMap<>();
    final List<Notification> notifications = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();
    /** Key survey + "|" + subject user + "|" + screen. */
    final Map<String, JsonObject> answers = new LinkedHashMap<>();
    /** Key survey + "|" + subject user. */
    final Map<String, Draft> drafts = new HashMap<>();
    /** Stored answer photos by file name under /files/. */
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();

    private final Random random = new SecureRandom();
    private int sequence = 5000;

    static final class User {
        String id;
        String mobile;
        String password;
        boolean approved;
        String typeId;
        /** firstname, lastname, email, company, designation (id), address, city, state, pin,
         *  phone, distributor, employeeid, repcontact. */
        JsonObject details = new JsonObject();
    }

    static final class Otp {
        String code;
        boolean verified;
    }

    static final class Notification {
        String id;
        String userId;
        int type;
        String title;
        String body;
        String contentId;
        boolean attended;
        int reads;
    }

    static final class Draft {
        String lastScreen = "";
        boolean completed;
    }

    static final class Order {
        String id;
        String roadShowId;
        String category;
        String zone;
        String branch;
        String channel;
        String customerId1;
        String customerId2;
        String salesId1;
        String salesId2;
        String createdBy;
        long created;
        int status;
        boolean deleted;
        /** The size-set groups saved with the order: {title, gender, set:[{size, qty}]}, qty ints. */
        JsonArray sizeSet = new JsonArray();
        final Map<Integer, Line> lines = new LinkedHashMap<>();
    }

    /** One item of an order: quantity per size (one set) and number of sets per colour. */
    static final class Line {
        final Map<String, Integer> sizes = new LinkedHashMap<>();
        /** Colour name to sets. */
        final Map<String, Integer> colours = new LinkedHashMap<>();
    }

    Store(Path dataDir) {
        this.dataDir = dataDir;
        userTypes = readArray("usertypes.json");
        states = readArray("states.json");
        categories = readArray("categories.json");
        collections = readArray("collections.json");
        products = readArray("products.json");
        banners = readArray("banners.json");
        feedbackParams = read("feedback.json").getAsJsonObject();
        notificationSeeds = readArray("notifications.json");
        trainings = readArray("trainings.json");
        surveys = readArray("surveys.json");
        employees = readArray("employees.json");
        roadShows = readArray("roadshows.json");
        places = readArray("places.json");

        for (JsonElement element : readArray("users.json")) {
            JsonObject seed = element.getAsJsonObject();
            User user = new User();
            user.id = str(seed, "id");
            user.mobile = str(seed, "mobile");
            user.password = str(seed, "password");
            user.approved = seed.has("approved") && seed.get("approved").getAsBoolean();
            user.typeId = str(seed, "usertype");
            for (String key : seed.keySet()) {
                if (!key.equals("id") && !key.equals("mobile") && !key.equals("password")
                        && !key.equals("approved") && !key.equals("usertype")) {
                    user.details.add(key, seed.get(key));
                }
            }
            users.add(user);
            if (user.approved) {
                Notification approved = addNotification(user, 1, "Account approved",
                        "Your account is approved. Welcome!", "");
                approved.attended = true;
                assignDefaults(user);
            }
        }
    }

    private JsonElement read(String name) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed file " + dataDir.resolve(name).toAbsolutePath(), e);
        }
    }

    private JsonArray readArray(String name) {
        return read(name).getAsJsonArray();
    }

    // ------------------------------------------------------------------ small helpers

    /** A member as a string, "" when absent or null. */
    static String str(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        if (value == null || value.isJsonNull()) {
            return "";
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    static boolean bool(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonPrimitive() && value.getAsBoolean();
    }

    /** A whole number from a string such as "", "2" or "1.0"; anything else is 0. */
    static int lenientInt(String text) {
        try {
            return (int) Math.round(Double.parseDouble(text.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            JsonObject object = element.getAsJsonObject();
            if (str(object, key).equals(value)) {
                return object;
            }
        }
        return null;
    }

    String nextId() {
        return String.valueOf(++sequence);
    }

    static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("[0-9]{10}");
    }

    // ------------------------------------------------------------------ users

    User userByMobile(String mobile) {
        for (User user : users) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    JsonObject userType(User user) {
        return find(userTypes, "id", user.typeId);
    }

    String typeName(User user) {
        return str(userType(user), "name");
    }

    List<String> permissions(User user) {
        List<String> list = new ArrayList<>();
        JsonObject type = userType(user);
        if (type != null && type.has("permissions")) {
            for (JsonElement permission : type.getAsJsonArray("permissions")) {
                list.add(permission.getAsString());
            }
        }
        return list;
    }

    /** The signed-in, approved user who sent the request. */
    User caller(BackendServer.Call call) {
        String token = call.header("accesstoken");
        User user = token == null ? null : tokens.get(token);
        if (user == null) {
            throw new BackendServer.ApiError(BackendServer.E_SESSION);
        }
        if (!user.approved) {
            throw new BackendServer.ApiError(BackendServer.E_PENDING);
        }
        return user;
    }

    String newToken(User user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return token;
    }

    /** The sign-in / sign-up reply's profile. */
    JsonObject profile(User user, String token) {
        JsonObject d = new JsonObject();
        d.addProperty("id", user.id);
        d.addProperty("firstname", str(user.details, "firstname"));
        d.addProperty("lastname", str(user.details, "lastname"));
        d.addProperty("email", str(user.details, "email"));
        d.addProperty("mobile", user.mobile);
        d.addProperty("accesstoken", token);
        d.addProperty("varified", user.approved);
        JsonObject type = userType(user);
        JsonObject usertype = new JsonObject();
        usertype.addProperty("id", str(type, "id"));
        usertype.addProperty("name", str(type, "name"));
        d.add("usertype", usertype);
        d.addProperty("repcontact", str(user.details, "repcontact"));
        JsonArray permissions = new JsonArray();
        for (String permission : permissions(user)) {
            permissions.add(permission);
        }
        d.add("permissions", permissions);
        d.addProperty("company", str(user.details, "company"));
        JsonObject designation = type == null || !type.has("designations") ? null
                : find(type.getAsJsonArray("designations"), "id", str(user.details, "designation"));
        d.addProperty("designation", str(designation, "name"));
        d.addProperty("address", str(user.details, "address"));
        d.addProperty("city", str(user.details, "city"));
        d.addProperty("state", str(user.details, "state"));
        d.addProperty("pin", str(user.details, "pin"));
        d.addProperty("phone", str(user.details, "phone"));
        d.addProperty("distributor", str(user.details, "distributor"));
        d.addProperty("employeeid", str(user.details, "employeeid"));
        return d;
    }

    /** Approves a pending user; false if there is none with that number. */
    boolean approve(String mobile) {
        User user = userByMobile(mobile);
        if (user == null || user.approved) {
            return false;
        }
        user.approved = true;
        assignDefaults(user);
        addNotification(user, 1, "Account approved", "Your account is approved. You can log in now.", "");
        BackendServer.log("approved " + mobile);
        return true;
    }

    /** The notifications every approved user gets: the seed ones and one per training content. */
    private void assignDefaults(User user) {
        String typeName = typeName(user);
        for (JsonElement element : notificationSeeds) {
            JsonObject seed = element.getAsJsonObject();
            if (seed.has("usertypes") && !forType(seed.getAsJsonArray("usertypes"), typeName)) {
                continue;
            }
            addNotification(user, seed.get("type").getAsInt(), str(seed, "title"), str(seed, "body"),
                    str(seed, "contentid"));
        }
        for (JsonElement element : trainings) {
            JsonObject content = element.getAsJsonObject();
            addNotification(user, EngageHandlers.CONTENT_DETAIL, str(content, "title"), "New training: " + str(content, "title"),
                    str(content, "id"));
        }
    }

    static boolean forType(JsonArray types, String typeName) {
        for (JsonElement type : types) {
            if (type.getAsString().equals("all") || type.getAsString().equals(typeName)) {
                return true;
            }
        }
        return false;
    }

    Notification addNotification(User user, int type, String title, String body, String contentId) {
        Notification notification = new Notification();
        notification.id = "N" + nextId();
        notification.userId = user.id;
        notification.type = type;
        notification.title = title;
        notification.body = body;
        notification.contentId = contentId;
        notifications.add(notification);
        return notification;
    }

    /** The user's notifications, newest first. */
    List<Notification> notificationsOf(User user) {
        List<Notification> list = new ArrayList<>();
        for (int i = notifications.size() - 1; i >= 0; i--) {
            if (notifications.get(i).userId.equals(user.id)) {
                list.add(notifications.get(i));
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ OTPs

    String sendOtp(String purpose, String mobile) {
        Otp otp = new Otp();
        otp.code = String.format("%04d", random.nextInt(10000));
        otps.put(purpose + ":" + mobile, otp);
        lastOtp.put(mobile, otp.code);
        BackendServer.log("OTP for " + mobile + " (" + purpose + "): " + otp.code);
        return otp.code;
    }

    void verifyOtp(String purpose, String mobile, String code) {
        Otp otp = otps.get(purpose + ":" + mobile);
        if (otp == null) {
            throw new BackendServer.ApiError(BackendServer.E_OTP_NONE);
        }
        if (!otp.code.equals(code)) {
            throw new BackendServer.ApiError(BackendServer.E_OTP_WRONG);
        }
        otp.verified = true;
    }

    /** Uses up a verified OTP; fails if there is none. */
    void consumeVerifiedOtp(String purpose, String mobile) {
        Otp otp = otps.get(purpose + ":" + mobile);
        if (otp == null || !otp.verified) {
            throw new BackendServer.ApiError(BackendServer.E_OTP_NONE);
        }
        otps.remove(purpose + ":" + mobile);
    }

    // ------------------------------------------------------------------ files

    /** A seed file (stubs/server/data/files) or a stored answer photo; null if none. */
    byte[] file(String name) {
        if (uploads.containsKey(name)) {
            return uploads.get(name);
        }
        if (name.isEmpty() || name.contains("..") || name.startsWith("/")) {
            return null;
        }
        Path path = dataDir.resolve("files").resolve(name);
        try {
            return Files.isRegularFile(path) ? Files.readAllBytes(path) : null;
        } catch (IOException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ team (passports)

    /** Employees whose manager is this user. */
    List<JsonObject> team(User user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : employees) {
            if (str(element.getAsJsonObject(), "manager").equals(user.id)) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }
}
