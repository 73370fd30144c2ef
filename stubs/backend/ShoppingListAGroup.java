/*
 * Stand-in backend, generation A shopping-list group: the sync server under /shoppinglist/ that
 * the generation A shopping list (SLDataManager through its SyncService, SLIntentService) talks to:
 * the lists (GET, or POST with the device's pending "changes" applied first), a list's products
 * likewise, the notifications about shared lists, a list's users, and the product search (by
 * description or barcode, over ShoppingListsGroup's catalogue); and the shopping list's screen entity
 * ("screen", Siren class "shoppinglist"), whose properties are the screens' texts and the sync
 * server's address. Every answer is computed from this group's own state; each change gives the
 * list a new update date.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class ShoppingListAGroup {
    public static final String PATH = "/shoppinglist/";

    /** listID to the list: title, shared, rootNode, updateDate, and its products by productID. */
    final Map<String, JsonObject> lists = new LinkedHashMap<>();
    final Map<String, Map<String, JsonObject>> products = new LinkedHashMap<>();
    final Map<String, JsonObject> notifications = new LinkedHashMap<>();
    final Map<String, JsonArray> users = new LinkedHashMap<>();
    private long clock = 1_700_000_000_000L;
    /** This server's address, as the app's requests name it. */
    private String endpoint;

    ShoppingListAGroup() {
        putList("L1", "Spesa del sabato", "");
        putProduct("L1", change(1, "L1-P1", "Latte intero", "2"));
        putProduct("L1", change(1, "L1-P2", "Pane comune", "1"));
        JsonObject user = new JsonObject();
        user.addProperty("email", "anna@example.com");
        user.addProperty("listID", "L1");
        user.addProperty("statusID", 1);
        user.addProperty("galrivexListID", "L1");
        users.computeIfAbsent("L1", k -> new JsonArray()).add(user);
        JsonObject notification = new JsonObject();
        notification.addProperty("notificationID", "N1");
        notification.addProperty("listID", "L1");
        notification.addProperty("title", "Lista condivisa");
        notification.addProperty("content", "anna@example.com ti ha condiviso Spesa del sabato");
        notification.addProperty("typeID", 1);
        notification.addProperty("creationDate", date());
        notification.addProperty("read", false);
        notifications.put("N1", notification);
    }

    public static ShoppingListAGroup register(HttpServer server) {
        ShoppingListAGroup group = new ShoppingListAGroup();
        server.createContext(PATH, group::handle);
        return group;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PATH.length());
        Map<String, String> query = Screens.form(exchange.getRequestURI().getRawQuery());
        Map<String, String> form = Screens.form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        boolean post = "POST".equals(exchange.getRequestMethod());
        endpoint = "http://" + exchange.getRequestHeaders().getFirst("Host") + PATH;
        JsonElement answer;
        synchronized (this) {
            answer = route(path, post, query, form);
        }
        byte[] bytes = (answer == null ? "{}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement route(String path, boolean post, Map<String, String> query, Map<String, String> form) {
        JsonArray changes = JsonParser.parseString(form.getOrDefault("changes", "[]")).getAsJsonArray();
        String listId = query.getOrDefault("listID", form.get("listID"));
        switch (path) {
            case "screen":
                return screen();
            case "lists":
                for (JsonElement change : changes) applyListChange(change.getAsJsonObject());
                return listsAnswer();
            case "products":
                if (!lists.containsKey(listId)) return error(1, "La lista non esiste più");
                for (JsonElement change : changes) applyProductChange(listId, change.getAsJsonObject());
                return detailAnswer(listId);
            case "notifications":
                if (post && notifications.containsKey(form.get("notificationID"))) {
                    notifications.get(form.get("notificationID")).addProperty("read", true);
                }
                JsonArray all = new JsonArray();
                notifications.values().forEach(all::add);
                return all;
            case "users":
                if (!lists.containsKey(listId)) return error(1, "La lista non esiste più");
                JsonArray listUsers = users.computeIfAbsent(listId, k -> new JsonArray());
                if (post) {
                    JsonObject user = new JsonObject();
                    user.addProperty("email", form.get("email"));
                    user.addProperty("listID", listId);
                    user.addProperty("statusID", 0);
                    user.addProperty("galrivexListID", listId);
                    listUsers.add(user);
                    lists.get(listId).addProperty("shared", true);
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("admin", true);
                answer.add("users", listUsers);
                return answer;
            case "search":
                return search(query.get("q"), query.get("barcode"));
            case "operations":
                // The answer to a list shared with this user (accepted or declined) settles its notifications.
                if ("option".equals(form.get("operation"))) notifications.values().removeIf(n -> n.get("listID").getAsString().equals(listId));
                return new JsonObject();
            default:
                return null;
        }
    }

    private JsonObject screen() {
        JsonObject screen = StartGroup.entity("shoppinglist");
        String[][] texts = {
            {"shoppingListEndpoint", endpoint}, {"sectionName", "Lista della spesa"},
            {"firstLabelText", "Non hai ancora liste"}, {"secondLabelText", "Crea la tua prima lista con +"},
            {"emptyListText", "Nessuna notifica"}, {"emptyListWithNotifText", "Nessuna notifica da leggere"},
            {"countPrefix", "Hai"}, {"singularSuffix", "notifica da leggere"}, {"pluralSuffix", "notifiche da leggere"},
            {"progressTitle", "Lista della spesa"}, {"progressMessage", "Sincronizzazione in corso"},
            {"actionIcon", ""}, {"actionLabel", "Apri"}, {"editLabel", "Modifica"}, {"selectLabel", "Seleziona"},
            {"deleteLabel", "Condividi"}, {"modifyTitlePrefix", "Lista"}, {"shareHeader", "Lista della spesa"},
            {"quantityLabel", "quantità"}, {"shareChooserTitle", "Condividi con"},
            {"notificationsMenuLabel", "Notifiche"}, {"notificationsTitle", "Notifiche"},
            {"acceptLabel", "Accetta"}, {"declineLabel", "Rifiuta"},
            {"loadingDialogTitle", "Lista della spesa"}, {"loadingDialogMessage", "Caricamento"},
            {"errorDialogTitle", "Errore"}, {"errorDialogMessage", "Riprova più tardi"}, {"errorDialogButton", "OK"},
            {"alertTitle", "Attenzione"}, {"okButtonLabel", "OK"}, {"noResultsMessage", "Nessun prodotto trovato"},
            {"scanUnavailableMessage", "Scansione non disponibile offline"},
            {"newProductTitle", "Nuovo prodotto"}, {"addProductLabel", "Aggiungi"}, {"newProductHint", "Cerca un prodotto"},
            {"headerText", "Scegli la lista"}, {"productDialogTitle", "Quantità"}, {"productAddedMessage", "Prodotto aggiunto alla lista"},
        };
        for (String[] text : texts) Screens.property(screen, text[0], text[1]);
        return screen;
    }

    private void applyListChange(JsonObject change) {
        String id = change.get("listID").getAsString();
        switch (change.get("action").getAsInt()) {
            case 1:
            case 2:
                putList(id, change.get("title").getAsString(), change.has("rootNode") ? change.get("rootNode").getAsString() : "");
                break;
            case 3:
                lists.remove(id);
                products.remove(id);
                users.remove(id);
                break;
            default:
                break;
        }
    }

    private void applyProductChange(String listId, JsonObject change) {
        switch (change.get("action").getAsInt()) {
            case 1:
            case 2:
                putProduct(listId, change);
                break;
            case 3:
                products.get(listId).remove(change.get("productID").getAsString());
                touch(listId);
                break;
            default:
                break;
        }
    }

    private void putList(String id, String title, String rootNode) {
        JsonObject list = lists.computeIfAbsent(id, k -> new JsonObject());
        list.addProperty("listID", id);
        list.addProperty("title", title);
        list.addProperty("rootNode", rootNode);
        if (!list.has("shared")) list.addProperty("shared", false);
        products.computeIfAbsent(id, k -> new LinkedHashMap<>());
        touch(id);
    }

    private void putProduct(String listId, JsonObject change) {
        JsonObject product = change.deepCopy();
        product.remove("action");
        if (!product.has("checked")) product.addProperty("checked", false);
        products.get(listId).put(product.get("productID").getAsString(), product);
        touch(listId);
    }

    private void touch(String listId) {
        lists.get(listId).addProperty("updateDate", date());
    }

    private String date() {
        clock += 1000;
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ITALY).format(new java.util.Date(clock));
    }

    private JsonObject listsAnswer() {
        JsonObject answer = new JsonObject();
        answer.addProperty("notificationNumber", notifications.size());
        answer.addProperty("notificationNumberToRead", notifications.values().stream().filter(n -> !n.get("read").getAsBoolean()).count());
        JsonArray all = new JsonArray();
        lists.values().forEach(all::add);
        answer.add("list", all);
        return answer;
    }

    private JsonObject detailAnswer(String listId) {
        JsonObject detail = new JsonObject();
        detail.addProperty("listID", listId);
        detail.addProperty("updateDate", lists.get(listId).get("updateDate").getAsString());
        JsonArray all = new JsonArray();
        products.get(listId).values().forEach(all::add);
        detail.add("products", all);
        JsonObject answer = new JsonObject();
        answer.add("lists", new JsonArray());
        answer.getAsJsonArray("lists").add(detail);
        return answer;
    }

    private static JsonArray search(String text, String barcode) {
        JsonArray found = new JsonArray();
        for (String[] product : ShoppingListsGroup.CATALOGUE) {
            boolean match = barcode != null ? product[0].equals(barcode)
                    : text != null && product[1].toLowerCase(Locale.ITALY).contains(text.toLowerCase(Locale.ITALY));
            if (match) {
                JsonObject item = new JsonObject();
                item.addProperty("productId", product[0]);
                item.addProperty("title", product[1]);
                item.addProperty("thumbImg", product[3]);
                item.addProperty("quantity", "1");
                found.add(item);
            }
        }
        return found;
    }

    private static JsonObject change(int action, String id, String title, String quantity) {
        JsonObject change = new JsonObject();
        change.addProperty("action", action);
        change.addProperty("productID", id);
        change.addProperty("title", title);
        change.addProperty("quantity", quantity);
        return change;
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("title", "Errore");
        error.addProperty("message", message);
        error.addProperty("code", code);
        return error;
    }
}
