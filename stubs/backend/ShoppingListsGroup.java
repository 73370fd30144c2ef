/*
 * Stand-in backend, shopping-list group: the REST endpoints under /auth/v2/shopping-lists that the
 * app's ShoppingListRepository calls (products of a list, add, update, mark taken, delete, sort,
 * department mode, offline sync, product search and suggestions). Every answer is computed from this
 * group's own state: the lists' products and a small product catalogue to search. Mounted on the
 * stand-in backend's JDK HttpServer by register().
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Serves list, product, sort, sync and catalogue-search requests from in-memory maps, and every
 * read or change of those maps runs while holding this object's monitor, so the HTTP handler and
 * the screen methods never interleave. handle() strips PATH, splits the rest into segments and
 * picks a branch in route() by segment count, segment names and HTTP method. An
 * IllegalArgumentException becomes a 404 and any other RuntimeException a 400, each sent as a JSON
 * object with a message. Products are keyed by a random UUID, and list order comes from their
 * numeric position field, which adding, sorting, reordering and department mode set or renumber. A
 * list's product map is created on first access by any call that names its id.
 */
public final class ShoppingListsGroup implements HttpHandler {
    public static final String PATH = "/auth/v2/shopping-lists";

    /** A product of the catalogue: code, title, department, thumbnail. */
    static final String[][] CATALOGUE = {
            {"8001", "Latte intero", "LA", "/img/latte.png"},
            {"8002", "Latte scremato", "LA", "/img/latte-scremato.png"},
            {"8003", "Pane comune", "PA", "/img/pane.png"},
            {"8004", "Pasta di semola", "GE", "/img/pasta.png"},
            {"8005", "Mele golden", "OR", "/img/mele.png"},
            {"8006", "Banane", "OR", "/img/banane.png"},
            {"8007", "Yogurt bianco", "LA", "/img/yogurt.png"},
            {"8008", "Caffè macinato", "GE", "/img/caffe.png"},
    };

    /** listId to its products (id to product JSON), in insertion order. */
    private final Map<String, Map<String, JsonObject>> lists = new LinkedHashMap<>();
    /** listId to the name of the list, for the lists that the shopping-list screens show. */
    final Map<String, String> names = new LinkedHashMap<>();
    /** listId to the e-mail addresses of the users it is shared with. */
    final Map<String, Set<String>> participants = new LinkedHashMap<>();
    /** listId to whether its products are grouped by department. */
    final Map<String, Boolean> departmentMode = new LinkedHashMap<>();
    private int nextList = 2;

    ShoppingListsGroup() {
        names.put("1", "Spesa settimanale");
        addProduct("1", "Latte intero", "8001", "LA", "/img/latte.png", "2");
        addProduct("1", "Pane comune", "8003", "PA", "/img/pane.png", "1");
    }

    public static ShoppingListsGroup register(HttpServer server) {
        ShoppingListsGroup group = new ShoppingListsGroup();
        server.createContext(PATH, group);
        server.createContext(ShoppingListScreens.PATH, new ShoppingListScreens(group)::handle);
        return group;
    }

    public synchronized String listName(String listId) {
        return names.get(listId);
    }

    public synchronized Map<String, String> listNames() {
        return new LinkedHashMap<>(names);
    }

    synchronized String createList(String name) {
        String id = String.valueOf(nextList++);
        names.put(id, name);
        list(id);
        return id;
    }

    synchronized void deleteList(String listId) {
        names.remove(listId);
        lists.remove(listId);
        participants.remove(listId);
        departmentMode.remove(listId);
    }

    /** Adds a product to a list as the REST endpoint does; returns its id. */
    public synchronized String addProduct(String listId, String title, String code, String department, String image, String quantity) {
        JsonObject request = new JsonObject();
        request.addProperty("title", title);
        request.addProperty("galrivexID", code);
        request.addProperty("departmentCode", department);
        request.addProperty("image", image);
        request.addProperty("quantity", quantity);
        return add(listId, request).get("id").getAsString();
    }

    synchronized JsonObject product(String listId, String productId) {
        return list(listId).get(productId);
    }

    synchronized void removeProduct(String listId, String productId) {
        list(listId).remove(productId);
    }

    /** Renumbers the products in the given order; those not named follow in their order. */
    synchronized void reorder(String listId, List<String> order) {
        List<JsonObject> all = sorted(list(listId));
        all.sort(Comparator.comparingInt(product -> {
            int index = order.indexOf(product.get("id").getAsString());
            return index < 0 ? order.size() : index;
        }));
        for (int i = 0; i < all.size(); i++) all.get(i).addProperty("position", i);
    }

    /** Department mode on: the products are renumbered grouped by department, keeping their order inside each. */
    synchronized void setDepartmentMode(String listId, boolean on) {
        departmentMode.put(listId, on);
        if (!on) return;
        List<JsonObject> byDepartment = products(listId);
        byDepartment.sort(Comparator.comparing(product -> product.get("departmentCode").getAsString()));
        for (int i = 0; i < byDepartment.size(); i++) byDepartment.get(i).addProperty("position", i);
    }

    /** The products of a list as the server holds them (for the other groups' screens). */
    public synchronized List<JsonObject> products(String listId) {
        return sorted(list(listId));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(PATH.length()).replaceAll("^/|/$", "").split("/");
        String method = exchange.getRequestMethod();
        Map<String, String> query = Screens.form(exchange.getRequestURI().getRawQuery());
        String body = read(exchange.getRequestBody());
        int status = 200;
        JsonElement answer;
        synchronized (this) {
            try {
                answer = route(method, path, query, body, exchange.getRequestHeaders().getFirst("Content-Type"));
            } catch (IllegalArgumentException e) {
                status = 404;
                answer = error(e.getMessage());
            } catch (RuntimeException e) {
                status = 400;
                answer = error(String.valueOf(e.getMessage()));
            }
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement route(String method, String[] p, Map<String, String> query, String body, String contentType) {
        if (p.length == 1 && p[0].equals("sync-products") && method.equals("POST")) return sync(JsonParser.parseString(body).getAsJsonObject());
        if (p.length >= 2 && p[0].equals("products") && p[1].equals("search")) {
            return p.length == 2 ? search(query) : suggestions(query.getOrDefault("query", ""));
        }
        if (p.length < 2 || !p[1].equals("products")) throw new IllegalArgumentException("No such endpoint");
        String listId = p[0];
        if (p.length == 2 && method.equals("GET")) return productsAnswer(listId);
        if (p.length == 2 && method.equals("POST")) return add(listId, JsonParser.parseString(body).getAsJsonObject());
        if (p.length == 3 && p[2].equals("sort") && method.equals("POST")) {
            sort(listId, JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("products"));
            return productsAnswer(listId);
        }
        if (p.length == 4 && p[2].equals("sort") && p[3].equals("department") && method.equals("POST")) {
            Map<String, String> form = contentType != null && contentType.startsWith("application/json") ? new LinkedHashMap<>() : Screens.form(body);
            setDepartmentMode(listId, Boolean.parseBoolean(form.getOrDefault("switch", "false")));
            return productsAnswer(listId);
        }
        JsonObject product = find(listId, p[2]);
        if (p.length == 4 && p[3].equals("mark") && method.equals("POST")) {
            product.addProperty("selected", JsonParser.parseString(body).getAsJsonObject().get("selected").getAsBoolean());
            return product;
        }
        if (p.length == 3 && method.equals("PUT")) {
            update(product, JsonParser.parseString(body).getAsJsonObject());
            return product;
        }
        if (p.length == 3 && method.equals("DELETE")) {
            list(listId).remove(product.get("id").getAsString());
            return productsAnswer(listId);
        }
        throw new IllegalArgumentException("No such endpoint");
    }

    private JsonObject productsAnswer(String listId) {
        JsonObject answer = new JsonObject();
        JsonArray items = new JsonArray();
        products(listId).forEach(items::add);
        answer.add("items", items);
        return answer;
    }

    private JsonObject add(String listId, JsonObject request) {
        Map<String, JsonObject> products = list(listId);
        JsonObject product = new JsonObject();
        String id = UUID.randomUUID().toString();
        product.addProperty("id", id);
        product.addProperty("galrivexId", string(request, "galrivexID"));
        product.addProperty("title", string(request, "title"));
        product.addProperty("departmentCode", string(request, "departmentCode") == null ? "GE" : string(request, "departmentCode"));
        product.addProperty("thumbImage", string(request, "image"));
        product.addProperty("quantity", string(request, "quantity") == null ? "1" : string(request, "quantity"));
        product.addProperty("position", products.size());
        product.addProperty("selected", false);
        product.addProperty("generic", string(request, "galrivexID") == null || string(request, "galrivexID").isEmpty());
        products.put(id, product);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        answer.addProperty("position", products.size() - 1);
        return answer;
    }

    private static void update(JsonObject product, JsonObject update) {
        for (String[] names : new String[][]{{"title", "title"}, {"quantity", "quantity"}, {"image", "thumbImage"}, {"departmentCode", "departmentCode"}}) {
            String value = string(update, names[0]);
            if (value != null) product.addProperty(names[1], value);
        }
    }

    private void sort(String listId, JsonArray items) {
        for (JsonElement item : items) {
            JsonObject sort = item.getAsJsonObject();
            JsonObject product = list(listId).get(sort.get("id").getAsString());
            if (product == null) continue;
            product.addProperty("position", sort.get("position").getAsInt());
            if (string(sort, "departmentCode") != null) product.addProperty("departmentCode", string(sort, "departmentCode"));
        }
    }

    /** Applies the queued offline operations in order: creations, updates, deletes of each list. */
    private JsonObject sync(JsonObject request) {
        int applied = 0;
        for (JsonElement element : request.getAsJsonArray("operations")) {
            JsonObject operation = element.getAsJsonObject();
            String listId = string(operation, "id");
            for (JsonElement c : array(operation, "creations")) {
                JsonObject creation = c.getAsJsonObject();
                JsonObject add = new JsonObject();
                add.addProperty("title", string(creation, "title"));
                add.addProperty("quantity", string(creation, "quantity"));
                add.addProperty("departmentCode", string(creation, "departmentCode"));
                JsonObject created = list(listId).get(add(listId, add).get("id").getAsString());
                if (creation.has("select") && !creation.get("select").isJsonNull()) created.addProperty("selected", creation.get("select").getAsBoolean());
                if (creation.has("position") && !creation.get("position").isJsonNull()) created.addProperty("position", creation.get("position").getAsInt());
                applied++;
            }
            for (JsonElement u : array(operation, "updates")) {
                JsonObject update = u.getAsJsonObject();
                JsonObject product = list(listId).get(string(update, "id"));
                if (product == null) continue;
                for (JsonElement field : array(update, "modifiedFields")) {
                    String name = field.getAsString();
                    if (name.equals("select")) product.add("selected", update.get("select"));
                    else if (name.equals("sort")) product.add("position", update.get("position"));
                    else if (name.equals("department")) product.add("departmentCode", update.get("departmentCode"));
                    else product.add(name, update.get(name));
                }
                applied++;
            }
            for (JsonElement d : array(operation, "deletes")) {
                if (list(listId).remove(string(d.getAsJsonObject(), "id")) != null) applied++;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("applied", applied);
        return answer;
    }

    private static JsonObject search(Map<String, String> query) {
        String itemCode = query.get("itemCode");
        String text = query.getOrDefault("description", query.getOrDefault("searchKey", "")).toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (String[] product : CATALOGUE) {
            boolean matches = itemCode != null ? product[0].equals(itemCode) : product[1].toLowerCase(Locale.ROOT).contains(text);
            if (!matches) continue;
            JsonObject item = new JsonObject();
            item.addProperty("thumb", product[3]);
            item.addProperty("title", product[1]);
            item.addProperty("codArt", product[0]);
            item.addProperty("departmentCode", product[2]);
            found.add(item);
        }
        int start = Integer.parseInt(query.getOrDefault("start", "0"));
        int length = Integer.parseInt(query.getOrDefault("length", String.valueOf(found.size())));
        JsonObject answer = new JsonObject();
        answer.addProperty("totalCount", found.size());
        answer.addProperty("defaultQuantity", "1");
        JsonArray items = new JsonArray();
        found.stream().skip(start).limit(length).forEach(items::add);
        answer.add("items", items);
        return answer;
    }

    /** Catalogue words that start with the query, weighted by how many products hold them. */
    private static JsonObject suggestions(String query) {
        Map<String, Integer> words = new LinkedHashMap<>();
        String prefix = query.toLowerCase(Locale.ROOT);
        for (String[] product : CATALOGUE) {
            for (String word : product[1].toLowerCase(Locale.ROOT).split(" ")) {
                if (word.startsWith(prefix)) words.merge(word, 1, Integer::sum);
            }
        }
        JsonArray items = new JsonArray();
        words.forEach((word, weight) -> {
            JsonObject item = new JsonObject();
            item.addProperty("query", word);
            item.addProperty("weight", String.valueOf(weight));
            items.add(item);
        });
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        return answer;
    }

    private Map<String, JsonObject> list(String listId) {
        return lists.computeIfAbsent(listId, id -> new LinkedHashMap<>());
    }

    private JsonObject find(String listId, String productId) {
        JsonObject product = list(listId).get(productId);
        if (product == null) throw new IllegalArgumentException("No product " + productId + " in list " + listId);
        return product;
    }

    private static List<JsonObject> sorted(Map<String, JsonObject> products) {
        List<JsonObject> all = new ArrayList<>(products.values());
        all.sort(Comparator.comparingInt(p -> p.get("position").getAsInt()));
        return all;
    }

    private static JsonArray array(JsonObject object, String name) {
        return object.has(name) && object.get(name).isJsonArray() ? object.getAsJsonArray(name) : new JsonArray();
    }

    private static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        return error;
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

}
