package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.solletia.salesapp.helper.WCConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Backend replacement for tests and tries (not the product's server): a small HTTP server on
 * 127.0.0.1 that answers every call of HTTPRequestDAO from seed data in stubs/server/data and
 * from the state it keeps in memory (users, tokens, OTPs, notifications, answers, orders).
 * Every reply is the app's envelope {"s": bool, "d": ..., "e": code}.
 */
public class BackendServer {

    // ------------------------------------------------------------------ every path, one list
    // account
    static final String SIGN_IN = "/user/signin";
    static final String SIGN_UP_OTP = "/user/signup/otp";
    static final String SIGN_UP_OTP_RESEND = "/user/signup/otp/resend";
    static final String SIGN_UP_OTP_VERIFY = "/user/signup/otp/verify";
    static final String SIGN_UP = "/user/signup";
    static final String PASSWORD_OTP = "/user/password/otp";
    static final String PASSWORD_OTP_VERIFY = "/user/password/otp/verify";
    static final String PASSWORD_RESET = "/user/password/reset";
    static final String MOBILE_OTP = "/user/mobile/otp";
    static final String MOBILE_OTP_VERIFY = "/user/mobile/otp/verify";
    static final String MOBILE_CHANGE = "/user/mobile/change";
    static final String USER_TYPES = "/user/types";
    static final String STATES = "/states";
    static final String APPROVE = "/admin/approve";
    // catalogue
    static final String HOME = "/home";
    static final String PRODUCTS = "/products";
    static final String PRODUCT_SEARCH = "/products/search";
    static final String PRODUCT_DETAIL = "/products/detail";
    static final String PRICE_LIST = "/pricelist";
    // engage
    static final String UNATTENDED_COUNT = "/notifications/unattended";
    static final String NOTIFICATIONS = "/notifications";
    static final String NOTIFICATION_READ = "/notifications/read";
    static final String TRAININGS = "/trainings";
    static final String CONTENT_DETAIL = "/contents/detail";
    static final String FEEDBACK_COLLECTIONS = "/feedback/collections";
    static final String FEEDBACK = "/feedback";
    static final String SURVEYS = "/surveys";
    static final String SURVEY_DETAIL = "/surveys/detail";
    static final String SURVEY_ANSWER = "/surveys/answer";
    static final String PASSPORT_SEARCH = "/passports/search";
    static final String PASSPORT_EMPLOYEES = "/passports/employees";
    // road shows
    static final String ROAD_SHOWS = "/roadshows";
    static final String RS_ORDERS = "/roadshows/orders";
    static final String RS_SIZE_SET = "/roadshows/sizeset";
    static final String RS_ORDER_CREATE = "/roadshows/order/create";
    static final String RS_CATALOGUE = "/roadshows/catalogue";
    static final String RS_ITEMS = "/roadshows/items";
    static final String RS_ITEM = "/roadshows/item";
    static final String RS_CART_ADD = "/roadshows/cart/add";
    static final String RS_SUMMARY = "/roadshows/order/summary";
    static final String RS_ORDER_ITEM_DELETE = "/roadshows/order/item/delete";
    static final String RS_ORDER_DELETE = "/roadshows/order/delete";
    static final String RS_ORDER_SUBMIT = "/roadshows/order/submit";
    // places look-up (WCConstants.PLACES_URL) and files (content, survey media, answer photos)
    static final String PLACES = "/place/autocomplete/json";
    static final String FILES = "/files/";

    // ------------------------------------------------------------------ error codes (error_code_<n>)
    static final int E_INVALID = 1;
    static final int E_SESSION = 2;
    static final int E_NOT_REGISTERED = 3;
    static final int E_LOGIN = 5;
    static final int E_PENDING = 6;
    static final int E_REGISTERED = 7;
    static final int E_OTP_WRONG = 8;
    static final int E_OTP_NONE = 9;
    static final int E_PASSWORD = 10;
    static final int E_NOT_FOUND = 11;
    static final int E_ORDER_GONE = 48;
    static final int E_ORDER_SUBMITTED = 50;

    /** One request: its query, body and caller. */
    interface Route {
        JsonObject handle(Call call);
    }

    /** A failed request; the reply is {"s":false,"e":code}. */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code) {
            super("error " + code);
            this.code = code;
        }
    }

    private static final Gson GSON = new Gson();

    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;
    private ExecutorService executor;

    BackendServer(Store store) {
        this.store = store;
        UserHandlers users = new UserHandlers(store);
        CatalogueHandlers catalogue = new CatalogueHandlers(store);
        EngageHandlers engage = new EngageHandlers(store);
        RoadShowHandlers roadShows = new RoadShowHandlers(store);

        routes.put(SIGN_IN, users::signIn);
        routes.put(SIGN_UP_OTP, users::sendSignUpOtp);
        routes.put(SIGN_UP_OTP_RESEND, users::sendSignUpOtp);
        routes.put(SIGN_UP_OTP_VERIFY, users::verifySignUpOtp);
        routes.put(SIGN_UP, users::signUp);
        routes.put(PASSWORD_OTP, users::sendPasswordOtp);
        routes.put(PASSWORD_OTP_VERIFY, users::verifyPasswordOtp);
        routes.put(PASSWORD_RESET, users::resetPassword);
        routes.put(MOBILE_OTP, users::sendMobileOtp);
        routes.put(MOBILE_OTP_VERIFY, users::verifyMobileOtp);
        routes.put(MOBILE_CHANGE, users::changeMobile);
        routes.put(USER_TYPES, users::userTypes);
        routes.put(STATES, users::states);
        routes.put(APPROVE, users::approve);

        routes.put(HOME, catalogue::home);
        routes.put(PRODUCTS, catalogue::productList);
        routes.put(PRODUCT_SEARCH, catalogue::search);
        routes.put(PRODUCT_DETAIL, catalogue::productDetail);
        routes.put(PRICE_LIST, catalogue::priceList);

        routes.put(UNATTENDED_COUNT, engage::unattendedCount);
        routes.put(NOTIFICATIONS, engage::notifications);
        routes.put(NOTIFICATION_READ, engage::markRead);
        routes.put(TRAININGS, engage::trainings);
        routes.put(CONTENT_DETAIL, engage::contentDetail);
        routes.put(FEEDBACK_COLLECTIONS, engage::feedbackCollections);
        routes.put(FEEDBACK, engage::saveFeedback);
        routes.put(SURVEYS, engage::surveys);
        routes.put(SURVEY_DETAIL, engage::surveyDetail);
        routes.put(SURVEY_ANSWER, engage::saveAnswer);
        routes.put(PASSPORT_SEARCH, engage::passportSearch);
        routes.put(PASSPORT_EMPLOYEES, engage::passportEmployees);

        routes.put(ROAD_SHOWS, roadShows::roadShows);
        routes.put(RS_ORDERS, roadShows::orders);
        routes.put(RS_SIZE_SET, roadShows::sizeSet);
        routes.put(RS_ORDER_CREATE, roadShows::createOrder);
        routes.put(RS_CATALOGUE, roadShows::catalogue);
        routes.put(RS_ITEMS, roadShows::items);
        routes.put(RS_ITEM, roadShows::itemDetail);
        routes.put(RS_CART_ADD, roadShows::addToCart);
        routes.put(RS_SUMMARY, roadShows::summary);
        routes.put(RS_ORDER_ITEM_DELETE, roadShows::deleteItem);
        routes.put(RS_ORDER_DELETE, roadShows::deleteOrder);
        routes.put(RS_ORDER_SUBMIT, roadShows::submitOrder);

        routes.put(PLACES, users::places);
    }

    // ------------------------------------------------------------------ public API

    /** Starts on a free port of 127.0.0.1 and points the app's WCConstants at it. */
    public static BackendServer start() {
        return start(0);
    }

    static BackendServer start(int port) {
        Store store = new Store(Paths.get("stubs", "server", "data"));
        BackendServer server = new BackendServer(store);
        server.listen(port);
        String base = "http://127.0.0.1:" + server.port() + "/";
        WCConstants.BASE_URL = base;
        WCConstants.PLACES_URL = base + PLACES.substring(1);
        log("listening on " + base);
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The last OTP sent to that mobile number, whatever its purpose; null if none. */
    public String otpFor(String mobile) {
        synchronized (store) {
            return store.lastOtp.get(mobile);
        }
    }

    /** Approves a pending user and queues a USER_APPROVE notification for them. */
    public void approve(String mobile) {
        synchronized (store) {
            if (!store.approve(mobile)) {
                throw new IllegalArgumentException("no pending user with mobile " + mobile);
            }
        }
    }

    /** How many times that notification has been marked read. */
    public int reads(String notificationId) {
        synchronized (store) {
            for (Store.Notification notification : store.notifications) {
                if (notification.id.equals(notificationId)) {
                    return notification.reads;
                }
            }
            return 0;
        }
    }

    /** The feedback rows stored so far, oldest first: {user, pid, forwhat, rating, feedback}. */
    public List<JsonObject> feedback() {
        synchronized (store) {
            return new ArrayList<>(store.feedback);
        }
    }

    /**
     * The answer stored for one screen of a survey filled for that user id: {id, answer_ids,
     * answer_text, is_attended, is_other, image}; null if none.
     */
    public JsonObject answer(String surveyId, String userId, String screenId) {
        synchronized (store) {
            return store.answers.get(surveyId + "|" + userId + "|" + screenId);
        }
    }

    /** An uploaded answer photo by the name its answer gives under image, as the app sent it; null if none. */
    public byte[] upload(String name) {
        synchronized (store) {
            return store.uploads.get(name);
        }
    }

    /** The seed product with that id as the server holds it, so a test can change what it answers. */
    public JsonObject product(String id) {
        synchronized (store) {
            return Store.find(store.products, "id", id);
        }
    }

    /** Sets a field of a road show's catalogue item, as a changed catalogue would give it. */
    public void setRoadShowItem(String roadShowId, String itemId, String field, String value) {
        synchronized (store) {
            for (JsonElement item : Store.find(store.roadShows, "id", roadShowId).getAsJsonArray("items")) {
                if (Store.str(item.getAsJsonObject(), "itemId").equals(itemId)) {
                    item.getAsJsonObject().addProperty(field, value);
                }
            }
        }
    }

    /** Runs the server for tries: java backend.BackendServer [port] (8080 by default). */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer server = start(port);
        log("seed users (mobile / password / type):");
        for (Store.User user : server.store.users) {
            log("  " + user.mobile + " / " + user.password + " / " + server.store.typeName(user)
                    + (user.approved ? "" : " (pending: " + APPROVE + "?mobile=" + user.mobile + ")"));
        }
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private void listen(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + port, e);
        }
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.start();
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(FILES)) {
                serveFile(ex, path.substring(FILES.length()));
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                send(ex, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Call call = new Call(ex, readAll(ex.getRequestBody()));
            JsonObject reply;
            synchronized (store) {
                try {
                    reply = route.handle(call);
                } catch (ApiError e) {
                    reply = fail(e.code);
                } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
                    reply = fail(E_INVALID);
                }
            }
            log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> s=" + reply.get("s")
                    + (reply.has("e") ? " e=" + reply.get("e") : ""));
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Files are sent with their Content-Length, as the app compares the saved size with it. */
    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] bytes;
        synchronized (store) {
            bytes = store.file(name);
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", ("no such file " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".jpg") ? "image/jpeg" : name.endsWith(".txt") ? "text/plain" : "application/octet-stream";
        log(ex.getRequestMethod() + " " + FILES + name + " -> " + bytes.length + " bytes");
        send(ex, 200, type, bytes);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static void log(String message) {
        System.out.println("[backend] " + message);
    }

    // ------------------------------------------------------------------ replies

    static JsonObject ok(JsonElement d) {
        JsonObject reply = new JsonObject();
        reply.addProperty("s", true);
        if (d != null && !(d instanceof JsonNull)) {
            reply.add("d", d);
        }
        reply.addProperty("e", 0);
        return reply;
    }

    static JsonObject ok() {
        return ok(null);
    }

    static JsonObject fail(int code) {
        JsonObject reply = new JsonObject();
        reply.addProperty("s", false);
        reply.addProperty("e", code);
        return reply;
    }

    /** One page (counted from 1) of a list; a page past the end is empty. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static JsonArray array(List<? extends JsonElement> elements) {
        JsonArray array = new JsonArray();
        for (JsonElement element : elements) {
            array.add(element);
        }
        return array;
    }

    // ------------------------------------------------------------------ one request

    /** The parts of a request the handlers read. */
    static final class Call {
        private final HttpExchange ex;
        private final Map<String, String> query = new LinkedHashMap<>();
        final String body;

        Call(HttpExchange ex, String body) {
            this.ex = ex;
            this.body = body;
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String name = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    query.put(decode(name), decode(value));
                }
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (IOException e) {
                return s;
            }
        }

        /** A query parameter, "" when absent. */
        String query(String name) {
            String value = query.get(name);
            return value == null ? "" : value;
        }

        int page() {
            try {
                return Math.max(1, Integer.parseInt(query("page").trim()));
            } catch (NumberFormatException e) {
                return 1;
            }
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** The body as a JSON object; an empty body is an empty object. */
        JsonObject json() {
            if (body.trim().isEmpty()) {
                return new JsonObject();
            }
            JsonElement element = JsonParser.parseString(body);
            if (!element.isJsonObject()) {
                throw new ApiError(E_INVALID);
            }
            return element.getAsJsonObject();
        }

        /** The body as a JSON array. */
        JsonArray jsonArray() {
            JsonElement element = JsonParser.parseString(body);
            if (!element.isJsonArray()) {
                throw new ApiError(E_INVALID);
            }
            return element.getAsJsonArray();
        }

        /** The address the client used to reach this server, for links to its files. */
        String baseUrl() {
            String host = header("Host");
            if (host == null || host.isEmpty()) {
                host = "127.0.0.1:" + ex.getLocalAddress().getPort();
            }
            return "http://" + host + "/";
        }
    }
}
