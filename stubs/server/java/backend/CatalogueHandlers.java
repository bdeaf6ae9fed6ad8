package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static backend.BackendServer.ApiError;
import static backend.BackendServer.Call;
import static backend.BackendServer.E_NOT_FOUND;
import static backend.BackendServer.array;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.Store.bool;
import static backend.Store.str;

/**
 * Part of the backend replacement for tests and tries: home, product lists with search, filters,
 * sort and paging, product detail (which counts hits) and the price list.
 */
final class CatalogueHandlers {

    static final int PRODUCT_PAGE = 6;
    static final int NEW_ARRIVALS_SHOWN = 4;
    /** Request keys that are not product attributes. */
    private static final String Q = "q", SORT_FIELD = "sfield", SORT_ORDER = "sorder";
    private static final String MAX_AMOUNT = "maxamount", MIN_AMOUNT = "minamount";

    private final Store store;

    CatalogueHandlers(Store store) {
        this.store = store;
    }

    JsonObject home(Call call) {
        Store.User user = store.caller(call);
        JsonObject d = new JsonObject();

        JsonArray banners = new JsonArray();
        for (JsonElement element : store.banners) {
            JsonObject banner = element.getAsJsonObject();
            if (bool(banner, "isactive") && !bool(banner, "isdeleted")) {
                banners.add(banner.deepCopy());
            }
        }
        d.add("banners", banners);

        JsonArray categories = new JsonArray();
        JsonArray top = new JsonArray();
        for (JsonElement element : store.categories) {
            JsonObject category = element.getAsJsonObject();
            JsonObject tile = new JsonObject();
            tile.addProperty("name", str(category, "name"));
            tile.addProperty("image_time_stamp", str(category, "image_time_stamp"));
            categories.add(tile);
            JsonObject node = new JsonObject();
            node.addProperty("name", str(category, "name"));
            JsonArray subs = new JsonArray();
            for (JsonElement sub : category.getAsJsonArray("subCategories")) {
                JsonObject leaf = new JsonObject();
                leaf.addProperty("name", sub.getAsString());
                leaf.add("subCategories", new JsonArray());
                subs.add(leaf);
            }
            node.add("subCategories", subs);
            top.add(node);
        }
        d.add("categories", categories);
        d.add("topcategories", top);

        JsonArray collections = new JsonArray();
        for (JsonElement element : store.collections) {
            JsonObject collection = element.getAsJsonObject();
            JsonObject tile = new JsonObject();
            tile.addProperty("name", str(collection, "name"));
            tile.addProperty("image_time_stamp", str(collection, "image_time_stamp"));
            collections.add(tile);
        }
        d.add("collections", collections);

        List<JsonObject> newItems = new ArrayList<>();
        for (JsonObject product : products()) {
            if (bool(product, "isnew")) {
                newItems.add(product);
            }
        }
        newItems.sort(Comparator.comparingInt(p -> p.get("newitemorder").getAsInt()));
        JsonObject newArrivals = new JsonObject();
        newArrivals.addProperty("psize", NEW_ARRIVALS_SHOWN);
        newArrivals.addProperty("count", newItems.size());
        newArrivals.add("items", listItems(page(newItems, 1, NEW_ARRIVALS_SHOWN)));
        d.add("newarrivals", newArrivals);

        JsonObject type = store.userType(user);
        d.add("feedback", type.has("feedback") ? type.get("feedback").deepCopy() : new JsonObject());
        return ok(d);
    }

    /**
     * Query name, page, type (ProductType ordinal: 0 category at either level, 1 collection);
     * body: the filter map (q, sfield, sorder, filter params).
     */
    JsonObject productList(Call call) {
        store.caller(call);
        String name = call.query("name");
        String type = call.query("type");
        List<JsonObject> base = new ArrayList<>();
        for (JsonObject product : products()) {
            boolean in;
            if (type.equals("0")) {
                in = str(product, "itemcategory1").equalsIgnoreCase(name) || str(product, "itemcategory2").equalsIgnoreCase(name);
            } else if (type.equals("1")) {
                in = str(product, "itemcollection").equalsIgnoreCase(name);
            } else {
                in = true;
            }
            if (in) {
                base.add(product);
            }
        }
        return listReply(base, call.json(), call.page());
    }

    /** Query page; body: the filter map with "q" and any banner keys. */
    JsonObject search(Call call) {
        store.caller(call);
        return listReply(products(), call.json(), call.page());
    }

    /** Query id. Each view counts as a hit ("Most Popular"). */
    JsonObject productDetail(Call call) {
        store.caller(call);
        JsonObject product = Store.find(store.products, "id", call.query("id"));
        if (product == null) {
            throw new ApiError(E_NOT_FOUND);
        }
        product.addProperty("hits", product.get("hits").getAsInt() + 1);
        JsonObject d = product.deepCopy();
        JsonArray params = new JsonArray();
        for (JsonElement element : store.feedbackParams.getAsJsonArray("item")) {
            JsonObject param = element.getAsJsonObject().deepCopy();
            param.addProperty("forwhat", str(product, "id"));
            param.addProperty("noOfValues", 2);
            param.addProperty("feedback", "");
            params.add(param);
        }
        d.add("feedbacparams", params);
        return ok(d);
    }

    /** {items:[{id, name, price}], collections:[{name, ids}], categories:[{name, ids, subcategories}]} */
    JsonObject priceList(Call call) {
        store.caller(call);
        JsonArray items = new JsonArray();
        for (JsonObject product : products()) {
            JsonObject item = new JsonObject();
            item.addProperty("id", str(product, "itemid"));
            item.addProperty("name", str(product, "itemname"));
            item.addProperty("price", String.valueOf(Math.round(product.get("amount").getAsDouble())));
            items.add(item);
        }
        JsonArray collections = new JsonArray();
        for (JsonElement element : store.collections) {
            String name = str(element.getAsJsonObject(), "name");
            JsonObject collection = new JsonObject();
            collection.addProperty("name", name);
            collection.add("ids", itemIds("itemcollection", name));
            collections.add(collection);
        }
        JsonArray categories = new JsonArray();
        for (JsonElement element : store.categories) {
            JsonObject category = element.getAsJsonObject();
            JsonObject node = new JsonObject();
            node.addProperty("name", str(category, "name"));
            node.add("ids", itemIds("itemcategory1", str(category, "name")));
            JsonArray subs = new JsonArray();
            for (JsonElement sub : category.getAsJsonArray("subCategories")) {
                JsonObject leaf = new JsonObject();
                leaf.addProperty("name", sub.getAsString());
                leaf.add("ids", itemIds("itemcategory2", sub.getAsString()));
                leaf.add("subcategories", new JsonArray());
                subs.add(leaf);
            }
            node.add("subcategories", subs);
            categories.add(node);
        }
        JsonObject d = new JsonObject();
        d.add("items", items);
        d.add("collections", collections);
        d.add("categories", categories);
        return ok(d);
    }

    // ------------------------------------------------------------------ lists

    private List<JsonObject> products() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : store.products) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    private JsonArray itemIds(String key, String value) {
        JsonArray ids = new JsonArray();
        for (JsonObject product : products()) {
            if (str(product, key).equals(value)) {
                ids.add(str(product, "itemid"));
            }
        }
        return ids;
    }

    /**
     * Applies the text query and the filter params, sorts and pages. The filter groups offered
     * are computed from the products before the filter params.
     */
    private JsonObject listReply(List<JsonObject> base, JsonObject filter, int page) {
        String q = str(filter, Q).trim().toLowerCase();
        List<JsonObject> searched = new ArrayList<>();
        for (JsonObject product : base) {
            if (q.isEmpty() || text(product).contains(q)) {
                searched.add(product);
            }
        }
        List<JsonObject> matched = new ArrayList<>();
        for (JsonObject product : searched) {
            if (matches(product, filter)) {
                matched.add(product);
            }
        }
        String field = str(filter, SORT_FIELD);
        if (field.equals("amount") || field.equals("hits")) {
            Comparator<JsonObject> order = Comparator.comparingDouble(p -> p.get(field).getAsDouble());
            if (!str(filter, SORT_ORDER).equalsIgnoreCase("ASC")) {
                order = order.reversed();
            }
            matched.sort(order);
        }
        JsonObject d = new JsonObject();
        d.addProperty("count", matched.size());
        d.addProperty("psize", PRODUCT_PAGE);
        d.add("items", listItems(page(matched, page, PRODUCT_PAGE)));
        d.add("filters", filters(searched));
        return ok(d);
    }

    private static String text(JsonObject product) {
        return (str(product, "itemname") + " " + str(product, "itemid") + " " + str(product, "productdescription")
                + " " + str(product, "shortdescription") + " " + str(product, "itemcollection") + " "
                + str(product, "itemcategory1") + " " + str(product, "itemcategory2")).toLowerCase();
    }

    /**
     * Every other key of the filter map is a product attribute: true for a flag, a list for any
     * of the values, a text for a part of the value; maxamount / minamount bound the price.
     */
    private static boolean matches(JsonObject product, JsonObject filter) {
        for (String key : filter.keySet()) {
            JsonElement want = filter.get(key);
            if (key.equals(Q) || key.equals(SORT_FIELD) || key.equals(SORT_ORDER) || want.isJsonNull()) {
                continue;
            }
            double amount = product.get("amount").getAsDouble();
            if (key.equals(MAX_AMOUNT)) {
                if (amount > want.getAsDouble()) {
                    return false;
                }
                continue;
            }
            if (key.equals(MIN_AMOUNT)) {
                if (amount < want.getAsDouble()) {
                    return false;
                }
                continue;
            }
            JsonElement have = product.get(key);
            if (have == null) {
                continue;
            }
            if (want.isJsonArray()) {
                boolean any = false;
                for (JsonElement value : want.getAsJsonArray()) {
                    any |= has(have, value.getAsString(), true);
                }
                if (!any) {
                    return false;
                }
            } else if (want.isJsonPrimitive() && want.getAsJsonPrimitive().isBoolean()) {
                if (!have.isJsonPrimitive() || have.getAsBoolean() != want.getAsBoolean()) {
                    return false;
                }
            } else if (!has(have, want.getAsString(), false)) {
                return false;
            }
        }
        return true;
    }

    /** Whether the attribute (a value or a list) equals, or contains when not exact, the text. */
    private static boolean has(JsonElement have, String text, boolean exact) {
        if (have.isJsonArray()) {
            for (JsonElement value : have.getAsJsonArray()) {
                if (has(value, text, exact)) {
                    return true;
                }
            }
            return false;
        }
        String value = have.getAsString().toLowerCase();
        return exact ? value.equals(text.toLowerCase()) : value.contains(text.toLowerCase());
    }

    /** The refine groups: gender, colour, size, season, price and an "advance" item-code text. */
    private static JsonArray filters(List<JsonObject> products) {
        JsonArray filters = new JsonArray();
        if (products.isEmpty()) {
            return filters;
        }
        Set<String> colours = new TreeSet<>();
        Set<String> sizes = new TreeSet<>();
        Set<String> seasons = new TreeSet<>();
        long min = Long.MAX_VALUE, max = 0;
        for (JsonObject product : products) {
            for (JsonElement colour : product.getAsJsonArray("colors")) {
                colours.add(colour.getAsString());
            }
            for (JsonElement size : product.getAsJsonArray("sizes")) {
                sizes.add(size.getAsString());
            }
            seasons.add(str(product, "itemseason"));
            long amount = Math.round(product.get("amount").getAsDouble());
            min = Math.min(min, amount);
            max = Math.max(max, amount);
        }
        JsonArray gender = new JsonArray();
        gender.add(group("Men", "boolean", new String[]{"men"}, new ArrayList<>()));
        gender.add(group("Women", "boolean", new String[]{"women"}, new ArrayList<>()));
        filters.add(category("Gender", gender));
        filters.add(category("Colour", one(group("Colour", "multiselect", new String[]{"colors"}, new ArrayList<>(colours)))));
        filters.add(category("Size", one(group("Size", "multiselect", new String[]{"sizes"}, new ArrayList<>(sizes)))));
        filters.add(category("Season", one(group("Season", "singleselect", new String[]{"itemseason"}, new ArrayList<>(seasons)))));
        List<String> bounds = new ArrayList<>();
        bounds.add(String.valueOf(max));
        bounds.add(String.valueOf(min));
        filters.add(category("Price", one(group("Price", "integer", new String[]{MAX_AMOUNT, MIN_AMOUNT}, bounds))));
        filters.add(category("advance", one(group("Item code", "text", new String[]{"itemid"}, new ArrayList<>()))));
        return filters;
    }

    private static JsonObject category(String title, JsonArray groups) {
        JsonObject category = new JsonObject();
        category.addProperty("title", title);
        category.add("filters", groups);
        return category;
    }

    private static JsonArray one(JsonObject group) {
        JsonArray groups = new JsonArray();
        groups.add(group);
        return groups;
    }

    private static JsonObject group(String name, String type, String[] params, List<String> values) {
        JsonObject group = new JsonObject();
        group.addProperty("name", name);
        group.addProperty("type", type);
        JsonArray param = new JsonArray();
        for (String p : params) {
            param.add(p);
        }
        group.add("param", param);
        JsonArray valueArray = new JsonArray();
        for (String value : values) {
            valueArray.add(value);
        }
        group.add("values", valueArray);
        group.add("forc", new JsonArray());
        return group;
    }

    /** The list-item shape (HomeNewArrivalsItemModel). */
    private static JsonArray listItems(List<JsonObject> products) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject product : products) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "itemname", "productdescription", "shortdescription", "amount",
                    "isnew", "newitemorder", "itembarcode", "itemid", "defaultcolor", "image_time_stamp"}) {
                item.add(key, product.get(key) == null ? new JsonPrimitive("") : product.get(key).deepCopy());
            }
            items.add(item);
        }
        return array(items);
    }
}
