package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.ApiError;
import static backend.BackendServer.Call;
import static backend.BackendServer.E_INVALID;
import static backend.BackendServer.E_NOT_FOUND;
import static backend.BackendServer.E_ORDER_GONE;
import static backend.BackendServer.E_ORDER_SUBMITTED;
import static backend.BackendServer.array;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.Store.bool;
import static backend.Store.lenientInt;
import static backend.Store.str;

/**
 * Part of the backend replacement for tests and tries: road shows, their catalogue and size
 * sets, and orders with their lines. A line holds the pieces per size of one set and the number
 * of sets per colour; every total is computed from the lines:
 * set = sum of size quantities, colour pieces = sets x set, colour price = pieces x mrp.
 */
final class RoadShowHandlers {

    static final int ROAD_SHOW_PAGE = 10;
    /** The order list ends paging at 20 rows whatever psize says, so its pages hold 20. */
    static final int ORDER_PAGE = 20;
    static final int ITEM_PAGE = 6;
    static final int SUMMARY_PAGE = 10;
    static final String EDIT_PERMISSION = "edit_roadshow_order";

    private final Store store;

    RoadShowHandlers(Store store) {
        this.store = store;
    }

    /** Query page: {roadshows:[...], count, psize}, active road shows only. */
    JsonObject roadShows(Call call) {
        store.caller(call);
        List<JsonObject> shows = new ArrayList<>();
        for (JsonElement element : store.roadShows) {
            JsonObject show = element.getAsJsonObject();
            if (bool(show, "isactive") && !bool(show, "isdeleted")) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "roadshowTitle", "roadshowDescription", "createdby",
                        "createdate", "isactive", "isdeleted"}) {
                    row.add(key, show.get(key).deepCopy());
                }
                shows.add(row);
            }
        }
        JsonObject d = new JsonObject();
        d.add("roadshows", array(page(shows, call.page(), ROAD_SHOW_PAGE)));
        d.addProperty("count", shows.size());
        d.addProperty("psize", ROAD_SHOW_PAGE);
        return ok(d);
    }

    private JsonObject roadShow(String id) {
        JsonObject show = Store.find(store.roadShows, "id", id);
        if (show == null || bool(show, "isdeleted")) {
            throw new ApiError(E_NOT_FOUND);
        }
        return show;
    }

    /** Query page; body {roadshowId, category}: the road show's orders of that category. */
    JsonObject orders(Call call) {
        store.caller(call);
        JsonObject body = call.json();
        roadShow(str(body, "roadshowId"));
        List<JsonObject> rows = new ArrayList<>();
        for (Store.Order order : store.orders.values()) {
            if (!order.deleted && order.roadShowId.equals(str(body, "roadshowId"))
                    && order.category.equalsIgnoreCase(str(body, "category"))) {
                JsonObject row = new JsonObject();
                row.addProperty("id", order.id);
                row.addProperty("roadshowId", order.roadShowId);
                row.addProperty("zone", order.zone);
                row.addProperty("branch", order.branch);
                row.addProperty("channel", order.channel);
                row.addProperty("customerId1", order.customerId1);
                if (!order.customerId2.isEmpty()) {
                    row.addProperty("customerId2", order.customerId2);
                }
                row.addProperty("salesId1", order.salesId1);
                if (!order.salesId2.isEmpty()) {
                    row.addProperty("salesId2", order.salesId2);
                }
                row.addProperty("category", order.category);
                row.addProperty("status", order.status);
                row.addProperty("createdate", order.created);
                row.addProperty("createdby", order.createdBy);
                row.addProperty("isactive", true);
                row.addProperty("isdeleted", false);
                row.addProperty("grandTotal", totals(order)[0]);
                rows.add(row);
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("count", rows.size());
        d.addProperty("psize", ORDER_PAGE);
        d.add("orders", array(page(rows, call.page(), ORDER_PAGE)));
        return ok(d);
    }

    /** Query roadshowId: {sizeSet:[{category, sizeArray:[{title, gender, set:[{size, qty}]}]}]}. */
    JsonObject sizeSet(Call call) {
        store.caller(call);
        JsonObject sets = roadShow(call.query("roadshowId")).getAsJsonObject("sizeSets");
        JsonArray list = new JsonArray();
        for (String category : sets.keySet()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("category", category);
            entry.add("sizeArray", sets.get(category).deepCopy());
            list.add(entry);
        }
        JsonObject d = new JsonObject();
        d.add("sizeSet", list);
        return ok(d);
    }

    /**
     * {rsOrderMst:{roadshowId, zone, branch, channel, customerId1, customerId2, salesId1, salesId2,
     * category, sizeSet:{sizeArray}}}: the open order of that road show, category and customer if
     * there is one (with its status), else a new pending order. d = {orderId, isOrderNew[, status]}.
     */
    JsonObject createOrder(Call call) {
        Store.User user = store.caller(call);
        JsonObject head = call.json().getAsJsonObject("rsOrderMst");
        if (head == null) {
            throw new ApiError(E_INVALID);
        }
        JsonObject show = roadShow(str(head, "roadshowId"));
        String category = str(head, "category");
        if (!show.getAsJsonObject("sizeSets").has(category)) {
            throw new ApiError(E_INVALID);
        }
        for (String key : new String[]{"zone", "branch", "channel", "customerId1", "salesId1"}) {
            if (str(head, key).trim().isEmpty()) {
                throw new ApiError(E_INVALID);
            }
        }
        JsonObject d = new JsonObject();
        for (Store.Order order : store.orders.values()) {
            if (!order.deleted && order.roadShowId.equals(str(show, "id")) && order.category.equals(category)
                    && order.customerId1.equalsIgnoreCase(str(head, "customerId1").trim())) {
                d.addProperty("orderId", order.id);
                d.addProperty("isOrderNew", false);
                d.addProperty("status", order.status);
                return ok(d);
            }
        }
        Store.Order order = new Store.Order();
        order.id = store.nextId();
        order.roadShowId = str(show, "id");
        order.category = category;
        order.zone = str(head, "zone").trim();
        order.branch = str(head, "branch").trim();
        order.channel = str(head, "channel").trim();
        order.customerId1 = str(head, "customerId1").trim();
        order.customerId2 = str(head, "customerId2").trim();
        order.salesId1 = str(head, "salesId1").trim();
        order.salesId2 = str(head, "salesId2").trim();
        order.createdBy = user.id;
        order.created = System.currentTimeMillis();
        JsonObject sizes = head.getAsJsonObject("sizeSet");
        JsonArray groups = sizes == null || !sizes.has("sizeArray")
                ? show.getAsJsonObject("sizeSets").getAsJsonArray(category) : sizes.getAsJsonArray("sizeArray");
        for (JsonElement element : groups) {
            JsonObject group = element.getAsJsonObject();
            JsonObject saved = new JsonObject();
            saved.addProperty("title", str(group, "title"));
            saved.addProperty("gender", str(group, "gender"));
            JsonArray set = new JsonArray();
            for (JsonElement s : group.getAsJsonArray("set")) {
                JsonObject size = new JsonObject();
                size.addProperty("size", str(s.getAsJsonObject(), "size"));
                size.addProperty("qty", lenientInt(str(s.getAsJsonObject(), "qty")));
                set.add(size);
            }
            saved.add("set", set);
            order.sizeSet.add(saved);
        }
        store.orders.put(order.id, order);
        d.addProperty("orderId", order.id);
        d.addProperty("isOrderNew", true);
        return ok(d);
    }

    /** {roadshowId, category}: {catalogue:[{category, subCategory:[{title, imageUrl}]}]}. */
    JsonObject catalogue(Call call) {
        store.caller(call);
        JsonObject body = call.json();
        JsonObject catalogue = roadShow(str(body, "roadshowId")).getAsJsonObject("catalogue");
        JsonObject category = new JsonObject();
        category.addProperty("category", str(body, "category"));
        JsonArray subs = catalogue.has(str(body, "category"))
                ? catalogue.getAsJsonArray(str(body, "category")).deepCopy() : new JsonArray();
        category.add("subCategory", subs);
        JsonArray list = new JsonArray();
        list.add(category);
        JsonObject d = new JsonObject();
        d.add("catalogue", list);
        return ok(d);
    }

    private List<JsonObject> items(JsonObject show) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : show.getAsJsonArray("items")) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    private JsonObject item(JsonObject show, String itemId) {
        for (JsonObject item : items(show)) {
            if (str(item, "itemId").equals(itemId.trim())) {
                return item;
            }
        }
        throw new ApiError(E_NOT_FOUND);
    }

    /**
     * Query page; body {roadshowId, category, subCategory, searchQry}: the items of the category,
     * of the sub-category when given, matching the search text when given.
     */
    JsonObject items(Call call) {
        store.caller(call);
        JsonObject body = call.json();
        JsonObject show = roadShow(str(body, "roadshowId"));
        String sub = str(body, "subCategory").trim();
        String search = str(body, "searchQry").trim().toLowerCase();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject item : items(show)) {
            String text = (str(item, "style") + " " + str(item, "articleId") + " " + str(item, "itemId") + " "
                    + str(item, "subcategory") + " " + str(item, "activity")).toLowerCase();
            if (str(item, "category").equalsIgnoreCase(str(body, "category"))
                    && (sub.isEmpty() || str(item, "subcategory").equalsIgnoreCase(sub))
                    && (search.isEmpty() || text.contains(search))) {
                JsonObject row = new JsonObject();
                row.addProperty("id", str(item, "itemId"));
                for (String key : new String[]{"category", "layer", "activity", "gender", "subcategory", "topBottom",
                        "seriesConcept", "itemId", "articleId", "style", "mrp", "isHero", "isRec", "specification",
                        "features", "productDescription", "imageTimeStamp"}) {
                    row.add(key, item.get(key).deepCopy());
                }
                JsonObject colour = item.getAsJsonArray("colours").get(0).getAsJsonObject();
                row.addProperty("color", str(colour, "color"));
                row.addProperty("cScS", str(colour, "cScS"));
                row.addProperty("launchDt", colour.get("launchDt").getAsLong());
                row.addProperty("productType", str(colour, "productType"));
                rows.add(row);
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("count", rows.size());
        d.addProperty("psize", ITEM_PAGE);
        d.add("items", array(page(rows, call.page(), ITEM_PAGE)));
        return ok(d);
    }

    private Store.Order order(String id) {
        Store.Order order = store.orders.get(id);
        if (order == null || order.deleted) {
            throw new ApiError(E_ORDER_GONE);
        }
        return order;
    }

    private void checkEditable(Store.User user, Store.Order order) {
        if (order.status == 1 && !store.permissions(user).contains(EDIT_PERMISSION)) {
            throw new ApiError(E_ORDER_SUBMITTED);
        }
    }

    /**
     * {orderId, itemId}: {itemDtl:{..., sizeSetList, itemsByColor, iconList, cartCount}}. Sizes and
     * colour sets are the order's line when the item is in it, else the order's size set for the
     * item's group and no colour sets.
     */
    JsonObject itemDetail(Call call) {
        store.caller(call);
        JsonObject body = call.json();
        Store.Order order = order(str(body, "orderId"));
        JsonObject item = item(roadShow(order.roadShowId), str(body, "itemId"));
        Store.Line line = order.lines.get(item.get("itemId").getAsInt());

        JsonObject detail = new JsonObject();
        for (String key : new String[]{"itemId", "category", "activity", "subcategory", "gender", "topBottom", "layer",
                "seriesConcept", "mrp", "specification", "features", "productDescription", "imageTimeStamp"}) {
            detail.add(key, item.get(key).deepCopy());
        }
        detail.addProperty("subActivity", "");
        detail.addProperty("buyGuide", "");
        detail.add("iconList", item.getAsJsonArray("icons").deepCopy());

        Map<String, Integer> defaults = defaultSizes(order, item);
        JsonArray sizes = new JsonArray();
        for (JsonElement s : item.getAsJsonArray("sizes")) {
            String size = s.getAsString();
            Integer qty = line != null ? line.sizes.get(size) : defaults.get(size);
            sizes.add(size(size, qty == null ? 0 : qty));
        }
        detail.add("sizeSetList", sizes);

        JsonArray colours = new JsonArray();
        for (JsonElement c : item.getAsJsonArray("colours")) {
            JsonObject colour = c.getAsJsonObject().deepCopy();
            Integer sets = line == null ? null : line.colours.get(str(colour, "color"));
            colour.addProperty("qty", String.valueOf(sets == null ? 0 : sets));
            colour.addProperty("heroProduct", "");
            colour.addProperty("businessRec", "");
            colours.add(colour);
        }
        detail.add("itemsByColor", colours);
        detail.addProperty("cartCount", order.lines.size());
        JsonObject d = new JsonObject();
        d.add("itemDtl", detail);
        return ok(d);
    }

    /** The order's saved group for the item: same title, and same gender except for footwear. */
    private static Map<String, Integer> defaultSizes(Store.Order order, JsonObject item) {
        Map<String, Integer> sizes = new LinkedHashMap<>();
        JsonObject wanted = item.getAsJsonObject("sizeGroup");
        for (JsonElement element : order.sizeSet) {
            JsonObject group = element.getAsJsonObject();
            if (str(group, "title").equalsIgnoreCase(str(wanted, "title"))
                    && (order.category.equalsIgnoreCase("footwear") || str(group, "gender").equalsIgnoreCase(str(wanted, "gender")))) {
                for (JsonElement s : group.getAsJsonArray("set")) {
                    sizes.put(str(s.getAsJsonObject(), "size"), s.getAsJsonObject().get("qty").getAsInt());
                }
                break;
            }
        }
        return sizes;
    }

    private static JsonObject size(String size, int qty) {
        JsonObject object = new JsonObject();
        object.addProperty("size", size);
        object.addProperty("qty", String.valueOf(qty));
        return object;
    }

    /**
     * {orderId, itemId, mrp, sizeSet:[{size, qty}], colorSet:[{color, qty, articleId, ...}]}:
     * replaces the item's line (the price comes from the catalogue). d = {cartCount}.
     */
    JsonObject addToCart(Call call) {
        Store.User user = store.caller(call);
        JsonObject body = call.json();
        Store.Order order = order(str(body, "orderId"));
        checkEditable(user, order);
        JsonObject item = item(roadShow(order.roadShowId), str(body, "itemId"));
        Store.Line line = new Store.Line();
        int pieces = 0;
        for (JsonElement element : body.getAsJsonArray("sizeSet")) {
            JsonObject size = element.getAsJsonObject();
            int qty = lenientInt(str(size, "qty"));
            line.sizes.put(str(size, "size"), qty);
            pieces += qty;
        }
        for (JsonElement element : body.getAsJsonArray("colorSet")) {
            JsonObject colour = element.getAsJsonObject();
            int qty = lenientInt(str(colour, "qty"));
            String name = colourName(item, colour);
            if (qty > 0 && name != null) {
                line.colours.put(name, qty);
            }
        }
        if (pieces <= 0 || line.colours.isEmpty()) {
            throw new ApiError(E_INVALID);
        }
        order.lines.put(item.get("itemId").getAsInt(), line);
        JsonObject d = new JsonObject();
        d.addProperty("cartCount", order.lines.size());
        return ok(d);
    }

    /** The item's colour named by the request's articleId or color; null if it has none such. */
    private static String colourName(JsonObject item, JsonObject colour) {
        for (JsonElement c : item.getAsJsonArray("colours")) {
            JsonObject known = c.getAsJsonObject();
            if (str(known, "articleId").equals(str(colour, "articleId")) || str(known, "color").equalsIgnoreCase(str(colour, "color"))) {
                return str(known, "color");
            }
        }
        return null;
    }

    /** One summary row, built from a line; also used for the totals. */
    private static final class Row {
        JsonObject item;
        Store.Line line;
        String title;
        int mrp;
        long set;
        long pieces;
        long price;
    }

    private List<Row> rows(Store.Order order) {
        JsonObject show = roadShow(order.roadShowId);
        List<Row> rows = new ArrayList<>();
        for (Map.Entry<Integer, Store.Line> entry : order.lines.entrySet()) {
            Row row = new Row();
            row.item = item(show, String.valueOf(entry.getKey()));
            row.line = entry.getValue();
            row.mrp = row.item.get("mrp").getAsInt();
            for (int qty : row.line.sizes.values()) {
                row.set += qty;
            }
            for (int sets : row.line.colours.values()) {
                row.pieces += sets * row.set;
            }
            row.price = row.pieces * row.mrp;
            rows.add(row);
        }
        return rows;
    }

    /** {grand total, total pieces} of the whole order. */
    private long[] totals(Store.Order order) {
        long total = 0, pieces = 0;
        for (Row row : rows(order)) {
            total += row.price;
            pieces += row.pieces;
        }
        return new long[]{total, pieces};
    }

    /**
     * Query page; body {orderId, category, filter, min, max}: the order's lines grouped (title) by
     * subcategory, activity or gender; "pricerange" keeps mrp within [min, max] when both are
     * above 0 and groups by subcategory. Rows sorted by title then item; every group's header.
     */
    JsonObject summary(Call call) {
        store.caller(call);
        JsonObject body = call.json();
        Store.Order order = order(str(body, "orderId"));
        String filter = str(body, "filter");
        int min = body.has("min") ? body.get("min").getAsInt() : 0;
        int max = body.has("max") ? body.get("max").getAsInt() : 0;
        boolean range = filter.equals("pricerange") && min > 0 && max > 0;
        String groupKey = filter.equals("activity") || filter.equals("gender") ? filter : "subcategory";

        List<Row> all = rows(order);
        int lowest = 0, highest = 0;
        for (Row row : all) {
            lowest = lowest == 0 ? row.mrp : Math.min(lowest, row.mrp);
            highest = Math.max(highest, row.mrp);
        }
        List<Row> rows = new ArrayList<>();
        for (Row row : all) {
            if (!range || (row.mrp >= min && row.mrp <= max)) {
                row.title = str(row.item, groupKey);
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((Row r) -> r.title).thenComparingInt(r -> r.item.get("itemId").getAsInt()));

        Map<String, long[]> groups = new LinkedHashMap<>();
        for (Row row : rows) {
            long[] sums = groups.get(row.title);
            if (sums == null) {
                sums = new long[2];
                groups.put(row.title, sums);
            }
            sums[0] += row.pieces;
            sums[1] += row.price;
        }
        JsonArray headers = new JsonArray();
        for (Map.Entry<String, long[]> group : groups.entrySet()) {
            JsonObject header = new JsonObject();
            header.addProperty("title", group.getKey());
            header.addProperty("totalPieces", String.valueOf(group.getValue()[0]));
            header.addProperty("totalMrp", String.valueOf(group.getValue()[1]));
            headers.add(header);
        }

        List<JsonObject> items = new ArrayList<>();
        for (Row row : page(rows, call.page(), SUMMARY_PAGE)) {
            items.add(summaryItem(row));
        }
        long[] totals = totals(order);
        JsonObject summary = new JsonObject();
        summary.addProperty("grandTotal", String.valueOf(totals[0]));
        summary.addProperty("totalPieces", String.valueOf(totals[1]));
        summary.addProperty("min", lowest);
        summary.addProperty("max", highest);
        summary.addProperty("selectedMin", range ? min : lowest);
        summary.addProperty("selectedMax", range ? max : highest);
        summary.add("items", array(items));

        JsonObject d = new JsonObject();
        d.addProperty("count", rows.size());
        d.addProperty("psize", SUMMARY_PAGE);
        d.add("summary", summary);
        d.add("summaryHeaders", headers);
        return ok(d);
    }

    private static JsonObject summaryItem(Row row) {
        JsonObject item = new JsonObject();
        item.addProperty("itemId", str(row.item, "itemId"));
        item.addProperty("title", row.title);
        for (String key : new String[]{"activity", "gender", "subcategory", "style", "imageTimeStamp"}) {
            item.addProperty(key, str(row.item, key));
        }
        item.addProperty("mrp", String.valueOf(row.mrp));

        JsonObject sizeSet = new JsonObject();
        JsonArray sizes = new JsonArray();
        for (Map.Entry<String, Integer> size : row.line.sizes.entrySet()) {
            sizes.add(size(size.getKey(), size.getValue()));
        }
        sizeSet.add("sizeLst", sizes);
        sizeSet.addProperty("totalSet", String.valueOf(row.set));
        sizeSet.addProperty("totalMrp", String.valueOf(row.set * row.mrp));
        item.add("sizeSet", sizeSet);

        JsonObject colorSet = new JsonObject();
        JsonArray colours = new JsonArray();
        for (JsonElement c : row.item.getAsJsonArray("colours")) {
            JsonObject known = c.getAsJsonObject();
            Integer sets = row.line.colours.get(str(known, "color"));
            if (sets == null) {
                continue;
            }
            JsonObject colour = known.deepCopy();
            colour.addProperty("qty", String.valueOf(sets));
            colour.addProperty("totalQty", String.valueOf(sets * row.set));
            colour.addProperty("mrp", String.valueOf(sets * row.set * row.mrp));
            colours.add(colour);
        }
        colorSet.add("colorSetLst", colours);
        colorSet.addProperty("totalPrice", String.valueOf(row.price));
        colorSet.addProperty("totalPieces", String.valueOf(row.pieces));
        item.add("colorSet", colorSet);
        return item;
    }

    /** {orderId, mrpTotal, itemId}: removes the item's line. d = {cartCount}. */
    JsonObject deleteItem(Call call) {
        Store.User user = store.caller(call);
        JsonObject body = call.json();
        Store.Order order = order(str(body, "orderId"));
        checkEditable(user, order);
        if (order.lines.remove(lenientInt(str(body, "itemId"))) == null) {
            throw new ApiError(E_NOT_FOUND);
        }
        JsonObject d = new JsonObject();
        d.addProperty("cartCount", order.lines.size());
        return ok(d);
    }

    /** {orderId}: the order leaves the list; later calls for it fail. */
    JsonObject deleteOrder(Call call) {
        Store.User user = store.caller(call);
        Store.Order order = order(str(call.json(), "orderId"));
        checkEditable(user, order);
        order.deleted = true;
        return ok();
    }

    /** {orderId}: the order becomes submitted. */
    JsonObject submitOrder(Call call) {
        store.caller(call);
        Store.Order order = order(str(call.json(), "orderId"));
        if (order.status == 1) {
            throw new ApiError(E_ORDER_SUBMITTED);
        }
        order.status = 1;
        return ok();
    }
}
