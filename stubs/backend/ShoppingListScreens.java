/*
 * Stand-in backend, shopping-list group, its screens: the lists, create a list, a list's products
 * (mark taken, quantity, where it lies in the user's store, delete, reorder, search and add from the catalogue, the camera disclaimer
 * before scanning, the scanner whose codes add catalogue products), the list's actions, the products' sort (drag within a department), settings (group by department), and the users it is shared
 * with (add, remove, leave). Each answer is computed from ShoppingListsGroup's state, the same that
 * the REST endpoints under /auth/v2/shopping-lists change.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class ShoppingListScreens {
    static final String PATH = "/shopping-lists";

    private final ShoppingListsGroup lists;

    ShoppingListScreens(ShoppingListsGroup lists) {
        this.lists = lists;
    }

    void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(PATH.length()).replaceAll("^/|/$", "").split("/");
        Map<String, String> query = Screens.form(exchange.getRequestURI().getRawQuery());
        boolean post = exchange.getRequestMethod().equals("POST");
        if (post) query.putAll(Screens.form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        JsonObject answer;
        synchronized (lists) {
            answer = route(path, query, post);
        }
        if (answer != null) Screens.fresh(Screens.absolute(answer, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/"), exchange);
        byte[] body = (answer == null ? "{\"error\":\"not found\"}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.siren+json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject route(String[] p, Map<String, String> query, boolean post) {
        if (p[0].isEmpty()) {
            if (post && !query.getOrDefault("name", "").isBlank()) return productsList(lists.createList(query.get("name").trim()));
            return masterList();
        }
        if (p[0].equals("new")) return createList();
        if (p[0].equals("camera-disclaimer")) return lists.listName(query.getOrDefault("listId", "")) == null ? null : cameraDisclaimer(query.get("listId"));
        String listId = p[0];
        if (lists.listName(listId) == null) return null;
        if (p.length == 1) return productsList(listId);
        switch (p[1]) {
            case "actions": return actions(listId);
            case "products-list":
            case "products-sort": {
                JsonObject screen = StartGroup.entity(p[1].equals("products-list") ? "shoppingListProductList" : "shoppingListProductSort",
                        Screens.widget("itemSectionTitle", "title", lists.listName(listId)));
                screen.getAsJsonObject("properties").addProperty("listId", listId);
                return screen;
            }
            case "delete":
                if (post) {
                    lists.deleteList(listId);
                    return masterList();
                }
                return confirm("shoppingListDeleteList", "Eliminare la lista \"" + lists.listName(listId) + "\"?", "shopping-lists/" + listId + "/delete");
            case "settings":
                if (!post) return settings(listId);
                lists.setDepartmentMode(listId, Boolean.parseBoolean(query.get("departmentMode")));
                return productsList(listId);
            case "reorder":
                if (post) {
                    lists.reorder(listId, Arrays.asList(query.getOrDefault("order", "").split(",")));
                    return productsList(listId);
                }
                return reorder(listId);
            case "search": return search(listId, query.getOrDefault("q", ""));
            case "scanner": return scanner(listId);
            case "users": return users(listId, p, query, post);
            case "partecipants": return partecipants(listId);
            case "products":
                if (p.length == 2) {
                    if (post) addFromCatalogue(listId, query);
                    return productsList(listId);
                }
                return product(listId, p, query, post);
            default: return null;
        }
    }

    JsonObject masterList() {
        JsonObject screen = StartGroup.entity("shoppingMasterList", Screens.widget("itemSectionTitle", "title", "Le tue liste"));
        for (Map.Entry<String, String> list : lists.listNames().entrySet()) {
            List<JsonObject> products = lists.products(list.getKey());
            JsonObject item = Screens.widget("itemShoppingList", "listName", list.getValue(),
                    "productNumber", products.size() + " prodotti, " + products.stream().filter(this::selected).count() + " presi");
            item.getAsJsonObject("properties").addProperty("shared", String.valueOf(!lists.participants.getOrDefault(list.getKey(), Set.of()).isEmpty()));
            item.getAsJsonArray("links").add(StartGroup.link("next", "shopping-lists/" + list.getKey()));
            screen.getAsJsonArray("entities").add(item);
        }
        if (lists.listNames().isEmpty()) screen.getAsJsonArray("entities").add(Screens.widget("itemShoppingListEmpty", "title", "Non hai ancora liste della spesa"));
        screen.getAsJsonArray("entities").add(Screens.linkButton("itemButton", "Nuova lista", "shopping-lists/new"));
        screen.getAsJsonArray("entities").add(departments());
        screen.getAsJsonArray("entities").add(StartGroup.item("shoppingListDictionary", "added", "aggiunto"));
        return screen;
    }

    /** The departments dictionary the lists' screens group products by, in shop order (priority). */
    static JsonObject departments() {
        String[][] departments = {{"OR", "Ortofrutta", "1"}, {"PA", "Pane e forno", "2"}, {"LA", "Latte e derivati", "3"}, {"GE", "Generico", "9"}};
        JsonObject dictionary = StartGroup.entity("shoppingListCategories");
        for (String[] department : departments) {
            JsonObject category = StartGroup.item("category", "shortName", department[0]);
            category.getAsJsonObject("properties").addProperty("name", department[1]);
            category.getAsJsonObject("properties").addProperty("priority", department[2]);
            dictionary.getAsJsonArray("entities").add(category);
        }
        return dictionary;
    }

    JsonObject createList() {
        JsonObject name = StartGroup.item("name", "text", "");
        Screens.property(name, "text_id_name", "");
        Screens.property(name, "placeholderText", "Nome della lista");
        return StartGroup.entity("shoppingCreateList", Screens.widget("itemSectionTitle", "title", "Nuova lista"), name,
                Screens.button("itemButton", "Crea", Screens.action("createList", "shopping-lists", Screens.field("name", "text", ""))));
    }

    JsonObject productsList(String listId) {
        JsonObject list = StartGroup.entity("list", Screens.linkButton("itemShoppingListAddProduct", "Aggiungi un prodotto", "shopping-lists/" + listId + "/search"));
        for (JsonObject product : lists.products(listId)) {
            JsonObject item = Screens.widget("itemProductShoppingList", "title", product.get("title").getAsString(),
                    "subTitle", "Quantità " + product.get("quantity").getAsString() + (selected(product) ? ", preso" : ", da prendere"));
            JsonObject properties = item.getAsJsonObject("properties");
            properties.addProperty("productId", product.get("id").getAsString());
            properties.addProperty("quantity", product.get("quantity").getAsString());
            properties.addProperty("selected", String.valueOf(selected(product)));
            properties.addProperty("department", product.get("departmentCode").getAsString());
            item.add("actions", Screens.actions(Screens.action("mark", "shopping-lists/" + listId + "/products/" + product.get("id").getAsString() + "/mark",
                    Screens.field("selected", "hidden", String.valueOf(!selected(product))))));
            item.getAsJsonArray("links").add(StartGroup.link("next", "shopping-lists/" + listId + "/products/" + product.get("id").getAsString() + "/actions"));
            list.getAsJsonArray("entities").add(item);
        }
        if (lists.products(listId).isEmpty()) list.getAsJsonArray("entities").add(Screens.widget("itemBodyText", "title", "La lista è vuota: cerca o scansiona un prodotto"));
        list.getAsJsonArray("entities").add(Screens.linkButton("itemButton", "Scansiona un prodotto", "shopping-lists/camera-disclaimer?listId=" + listId));
        list.getAsJsonArray("entities").add(Screens.linkButton("itemButton", "Azioni della lista", "shopping-lists/" + listId + "/actions"));
        JsonObject screen = StartGroup.entity("shoppingProductsList", Screens.widget("itemSectionTitle", "title", lists.listName(listId)), list);
        screen.getAsJsonObject("properties").addProperty("listId", listId);
        screen.getAsJsonObject("properties").addProperty("departmentMode", String.valueOf(lists.departmentMode.getOrDefault(listId, false)));
        for (String[] link : new String[][]{{"actions", "actions"}, {"search", "search"}, {"scan", "../camera-disclaimer"}, {"reorder", "reorder"}, {"users", "users"}}) {
            screen.getAsJsonArray("links").add(StartGroup.link(link[0], link[1].startsWith("..") ? "shopping-lists/camera-disclaimer?listId=" + listId : "shopping-lists/" + listId + "/" + link[1]));
        }
        return screen;
    }

    JsonObject actions(String listId) {
        JsonObject screen = StartGroup.entity("shoppingListActions", Screens.widget("itemSectionTitle", "title", lists.listName(listId)));
        for (String[] button : new String[][]{{"Prodotti della lista", "products-list"}, {"Ordina i prodotti", "products-sort"}, {"Impostazioni", "settings"}, {"Condividi", "users"}, {"Riordina i prodotti", "reorder"}, {"Elimina la lista", "delete"}}) {
            screen.getAsJsonArray("entities").add(Screens.linkButton("itemButton", button[0], "shopping-lists/" + listId + "/" + button[1]));
        }
        return screen;
    }

    JsonObject product(String listId, String[] p, Map<String, String> query, boolean post) {
        JsonObject product = lists.product(listId, p[2]);
        if (product == null || p.length < 4) return null;
        String base = "shopping-lists/" + listId + "/products/" + p[2];
        switch (p[3]) {
            case "actions": {
                JsonObject screen = StartGroup.entity("shoppingListProductActions", Screens.widget("itemSectionTitle", "title", product.get("title").getAsString()));
                screen.getAsJsonArray("entities").add(Screens.button("itemButton", selected(product) ? "Segna da prendere" : "Segna come preso",
                        Screens.action("mark", base + "/mark", Screens.field("selected", "hidden", String.valueOf(!selected(product))))));
                for (String[] button : new String[][]{{"Quantità", "quantity"}, {"Elimina", "delete"}}) {
                    screen.getAsJsonArray("entities").add(Screens.linkButton("itemButton", button[0], base + "/" + button[1]));
                }
                screen.getAsJsonArray("entities").add(Screens.linkButton("itemButton", "Dove si trova nel mio negozio",
                        "stores/my/product-position?q=" + URLEncoder.encode(product.get("title").getAsString(), StandardCharsets.UTF_8)));
                return screen;
            }
            case "mark":
                if (!post) return null;
                product.addProperty("selected", Boolean.parseBoolean(query.get("selected")));
                return productsList(listId);
            case "quantity":
                if (post && query.getOrDefault("quantity", "").matches("[1-9][0-9]*")) {
                    product.addProperty("quantity", query.get("quantity"));
                    return productsList(listId);
                }
                int quantity = Integer.parseInt(product.get("quantity").getAsString());
                JsonObject screen = StartGroup.entity("shoppingListProductQuantity", Screens.widget("itemSectionTitle", "title", product.get("title").getAsString() + ": " + quantity));
                for (int next : quantity > 1 ? new int[]{quantity - 1, quantity + 1} : new int[]{quantity + 1}) {
                    screen.getAsJsonArray("entities").add(Screens.button("itemButton", "Quantità " + next,
                            Screens.action("setQuantity", base + "/quantity", Screens.field("quantity", "number", String.valueOf(next)))));
                }
                return screen;
            case "delete":
                if (post) {
                    lists.removeProduct(listId, p[2]);
                    return productsList(listId);
                }
                return confirm("shoppingListDeleteProduct", "Eliminare " + product.get("title").getAsString() + " dalla lista?", base + "/delete");
            default: return null;
        }
    }

    JsonObject reorder(String listId) {
        JsonObject screen = StartGroup.entity("shoppingListReorderProducts");
        StringBuilder order = new StringBuilder();
        for (JsonObject product : lists.products(listId)) {
            JsonObject item = Screens.widget("itemProductShoppingListMovable", "title", product.get("title").getAsString(), "subTitle", product.get("departmentCode").getAsString());
            item.getAsJsonObject("properties").addProperty("productId", product.get("id").getAsString());
            screen.getAsJsonArray("entities").add(item);
            order.append(order.length() == 0 ? "" : ",").append(product.get("id").getAsString());
        }
        screen.add("actions", Screens.actions(Screens.action("reorder", "shopping-lists/" + listId + "/reorder", Screens.field("order", "hidden", order.toString()))));
        screen.getAsJsonArray("entities").add(Screens.button("itemButton", "Ordina per reparto",
                Screens.action("departmentMode", "shopping-lists/" + listId + "/settings", Screens.field("departmentMode", "hidden", "true"))));
        return screen;
    }

    JsonObject search(String listId, String text) {
        JsonObject screen = StartGroup.entity("shoppingListSearchProducts", Screens.widget("itemSectionTitle", "title", text.isBlank() ? "Prodotti" : "Prodotti per \"" + text.trim() + "\""));
        String wanted = text.toLowerCase(Locale.ROOT).trim();
        for (String[] product : ShoppingListsGroup.CATALOGUE) {
            if (!product[1].toLowerCase(Locale.ROOT).contains(wanted)) continue;
            JsonObject item = Screens.submit(Screens.widget("itemSearchResult", "description", product[2]), "title", product[1],
                    Screens.action("addProduct", "shopping-lists/" + listId + "/products", Screens.field("code", "hidden", product[0])));
            item.getAsJsonObject("properties").addProperty("code", product[0]);
            screen.getAsJsonArray("entities").add(item);
        }
        if (!wanted.isEmpty() && screen.getAsJsonArray("entities").size() == 1) {
            JsonObject generic = Screens.submit(StartGroup.entity("itemProductShoppingListSuggestion"), "title", "Aggiungi \"" + text.trim() + "\"",
                    Screens.action("addProduct", "shopping-lists/" + listId + "/products", Screens.field("title", "hidden", text.trim())));
            screen.getAsJsonArray("entities").add(generic);
        }
        return screen;
    }

    /** Adds a catalogue product by code (a scanned one comes as itemCode), or a product of free text by title. */
    private void addFromCatalogue(String listId, Map<String, String> query) {
        String code = query.getOrDefault("code", query.get("itemCode"));
        for (String[] product : ShoppingListsGroup.CATALOGUE) {
            if (product[0].equals(code)) {
                lists.addProduct(listId, product[1], product[0], product[2], product[3], "1");
                return;
            }
        }
        if (!query.getOrDefault("title", "").isBlank()) lists.addProduct(listId, query.get("title").trim(), "", "GE", null, "1");
    }

    JsonObject settings(String listId) {
        boolean byDepartment = lists.departmentMode.getOrDefault(listId, false);
        JsonObject toggle = Screens.button("itemButton", byDepartment ? "Raggruppa per reparto: sì" : "Raggruppa per reparto: no",
                Screens.action("departmentMode", "shopping-lists/" + listId + "/settings", Screens.field("departmentMode", "hidden", String.valueOf(!byDepartment))));
        JsonObject screen = StartGroup.entity("shoppingListSettings", Screens.widget("itemSectionTitle", "title", lists.listName(listId)), toggle);
        screen.add("actions", Screens.actions(Screens.action("departmentMode", "shopping-lists/" + listId + "/settings",
                Screens.field("departmentMode", "checkbox", String.valueOf(lists.departmentMode.getOrDefault(listId, false))))));
        return screen;
    }

    JsonObject users(String listId, String[] p, Map<String, String> query, boolean post) {
        Set<String> users = lists.participants.computeIfAbsent(listId, id -> new LinkedHashSet<>());
        if (p.length == 3 && p[2].equals("add")) {
            String email = query.getOrDefault("email", "").trim();
            if (!post || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                JsonObject field = Screens.property(Screens.property(StartGroup.item("email", "text", email), "text_id_email", ""), "placeholderText", "E-mail");
                JsonObject screen = StartGroup.entity("shoppingListUsersAdd", Screens.widget("itemSectionTitle", "title", "Condividi la lista"), field);
                if (post) screen.getAsJsonArray("entities").add(Screens.widget("itemBodyText", "title", "Indirizzo e-mail non valido"));
                screen.getAsJsonArray("entities").add(Screens.button("itemButton", "Condividi", Screens.action("addUser", "shopping-lists/" + listId + "/users/add", Screens.field("email", "email", email))));
                return screen;
            }
            users.add(email);
        }
        if (p.length == 3 && p[2].equals("remove") && post) users.remove(query.getOrDefault("email", ""));
        if (p.length == 3 && p[2].equals("leave") && post) {
            lists.deleteList(listId);
            return masterList();
        }
        JsonObject screen = StartGroup.entity("shoppingListSharedUsers", Screens.widget("itemSharedUsersHeader", "title", "Condivisa con " + users.size() + " persone"));
        for (String user : users) screen.getAsJsonArray("entities").add(Screens.widget("itemSharedUser", "name", user.substring(0, user.indexOf('@')), "email", user));
        if (users.isEmpty()) screen.getAsJsonArray("entities").add(Screens.widget("itemSharedUsersEmpty", "title", "La lista non è condivisa"));
        screen.getAsJsonArray("entities").add(Screens.linkButton("itemButton", "Aggiungi una persona", "shopping-lists/" + listId + "/users/add"));
        screen.getAsJsonArray("entities").add(Screens.linkButton("itemButton", "Modifica i partecipanti", "shopping-lists/" + listId + "/partecipants"));
        screen.getAsJsonArray("links").add(StartGroup.link("add", "shopping-lists/" + listId + "/users/add"));
        screen.getAsJsonArray("links").add(StartGroup.link("edit", "shopping-lists/" + listId + "/partecipants"));
        return screen;
    }

    JsonObject partecipants(String listId) {
        JsonObject screen = StartGroup.entity("shoppingListEditPartecipants");
        for (String user : lists.participants.getOrDefault(listId, Set.of())) {
            screen.getAsJsonArray("entities").add(Screens.button("itemButton", "Rimuovi " + user,
                    Screens.action("removeUser", "shopping-lists/" + listId + "/users/remove", Screens.field("email", "hidden", user))));
        }
        JsonObject leave = Screens.button("itemLeaveShoppingList", "Abbandona la lista", Screens.action("leave", "shopping-lists/" + listId + "/users/leave"));
        screen.getAsJsonArray("entities").add(leave);
        return screen;
    }

    JsonObject cameraDisclaimer(String listId) {
        JsonObject screen = StartGroup.entity("shoppingListCameraDisclaimer", Screens.widget("itemSectionTitle", "title", "Scansiona un prodotto"),
                Screens.widget("itemBodyText", "title", "Inquadra il codice a barre del prodotto: l'app usa la fotocamera solo per leggerlo."),
                Screens.linkButton("itemButton", "Ho capito", "shopping-lists/" + listId + "/scanner"));
        return screen;
    }

    /** The ZXing scanner (the barcode SDK has no licence here): each code read is added to the list. */
    JsonObject scanner(String listId) {
        JsonObject screen = StartGroup.entity("shoppingListZxingScanner");
        screen.add("actions", Screens.actions(Screens.action("getByBarcode", "shopping-lists/" + listId + "/products",
                Screens.field("itemCode", "text", ""), Screens.field("codeType", "text", ""))));
        return screen;
    }

    private JsonObject confirm(String screenClass, String question, String href) {
        return StartGroup.entity(screenClass, Screens.widget("itemBodyText", "title", question), Screens.button("itemButton", "Conferma", Screens.action("confirm", href)));
    }

    private boolean selected(JsonObject product) {
        return product.get("selected").getAsBoolean();
    }



}
