/*
 * Stand-in backend, flyers group: the flyers grid (flyers, categories, products with filters, product
 * details, add a product to a shopping list) and the flyer viewer with its PDF. Every answer is
 * computed from this group's state: the flyers with their offers, each installation's product
 * filters, and the shopping lists of the shopping-list group, which the add-to-list action fills. The
 * PDF is written here from the flyer's offers, one page per category.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class FlyersGroup {
    public static final String PATH = "/flyers";

    /** An offer of a flyer: a catalogue product (code, title, department) with its prices. */
    static final class Offer {
        final String code, title, category;
        final double price, oldPrice;

        Offer(String code, double price, double oldPrice) {
            String[] product = catalogue(code);
            this.code = code; this.title = product[1]; this.category = product[2]; this.price = price; this.oldPrice = oldPrice;
        }
    }

    static final class Flyer {
        final String id, name, validity;
        final List<Offer> offers;

        Flyer(String id, String name, String validity, Offer... offers) {
            this.id = id; this.name = name; this.validity = validity; this.offers = List.of(offers);
        }
    }

    static final Map<String, String> CATEGORIES = Map.of("LA", "Latticini", "PA", "Panetteria", "GE", "Dispensa", "OR", "Frutta e verdura");

    public final List<Flyer> flyers = new ArrayList<>(List.of(
            new Flyer("F1", "Offerte della settimana", "dal 14 al 20 dicembre",
                    new Offer("8001", 0.99, 1.29), new Offer("8004", 0.79, 0.79), new Offer("8005", 1.49, 1.99), new Offer("8008", 3.49, 4.29)),
            new Flyer("F2", "Speciale colazione", "dal 14 al 31 dicembre",
                    new Offer("8002", 0.95, 0.95), new Offer("8003", 1.20, 1.50), new Offer("8007", 0.59, 0.79))));
    /** Installation to its product filters: "category" (a department code or empty) and "offer" ("true" for discounts only). */
    public final Map<String, Map<String, String>> filters = new HashMap<>();
    /** Installation to the products screen it opened last: the filters' answer names it as its self, so the app goes back to that screen, whose filters store stays. */
    private final Map<String, String> productsScreens = new HashMap<>();
    private final ShoppingListsGroup shoppingLists;

    FlyersGroup(ShoppingListsGroup shoppingLists) {
        this.shoppingLists = shoppingLists;
    }

    public static FlyersGroup register(HttpServer server, ShoppingListsGroup shoppingLists) {
        FlyersGroup group = new FlyersGroup(shoppingLists);
        server.createContext(PATH, group::handle);
        return group;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(PATH.length()).replaceAll("^/|/$", "").split("/");
        Map<String, String> query = Screens.form(exchange.getRequestURI().getRawQuery());
        if (exchange.getRequestMethod().equals("POST")) {
            query.putAll(Screens.form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        String installation = String.valueOf(exchange.getRequestHeaders().getFirst("X-Installation-Identifier"));
        byte[] body;
        String type = "application/vnd.siren+json; charset=utf-8";
        int status = 200;
        synchronized (this) {
            Flyer flyer = path[0].isEmpty() ? null : flyer(path[0]);
            if (flyer != null && path.length == 2 && path[1].equals("pdf")) {
                body = pdf(flyer);
                type = "application/pdf";
            } else {
                JsonObject answer = path[0].isEmpty() ? main() : flyer == null ? null : route(flyer, path, query, installation, exchange.getRequestMethod().equals("POST"));
                if (answer != null) Screens.fresh(Screens.absolute(answer, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/"), exchange);
                status = answer == null ? 404 : 200;
                body = (answer == null ? "{\"error\":\"not found\"}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject route(Flyer flyer, String[] p, Map<String, String> query, String installation, boolean post) {
        if (p.length == 1 || p[1].equals("products") && p.length == 2) productsScreens.put(installation, "flyers/" + flyer.id
                + (p.length == 1 ? "" : "/products" + (query.containsKey("category") ? "?category=" + query.get("category") : "")));
        if (p.length == 1) return products(flyer, installation);
        switch (p[1]) {
            case "viewer": return viewer(flyer);
            case "categories": return categories(flyer);
            case "filters":
                if (post) {
                    Map<String, String> chosen = new HashMap<>();
                    chosen.put("category", query.getOrDefault("category", ""));
                    chosen.put("offer", query.getOrDefault("offer", "false"));
                    filters.put(installation, chosen);
                    return Screens.linked(products(flyer, installation), "self", productsScreens.getOrDefault(installation, "flyers/" + flyer.id));
                }
                return filtersScreen(flyer, installation);
            case "products":
                if (p.length == 2) {
                    if (query.containsKey("category")) filters.computeIfAbsent(installation, i -> new HashMap<>()).put("category", query.get("category"));
                    return products(flyer, installation);
                }
                Offer offer = offer(flyer, p[2]);
                if (offer == null) return null;
                if (p.length == 3) return details(flyer, offer);
                if (p[3].equals("add")) return addToList(flyer, offer, query.get("listId"), post);
                return null;
            default: return null;
        }
    }

    JsonObject main() {
        JsonObject list = StartGroup.entity("flyers");
        for (Flyer flyer : flyers) {
            JsonObject item = Screens.widget("itemFlyer", "title", flyer.name + ", " + flyer.validity + " (" + flyer.offers.size() + " offerte)");
            item.getAsJsonArray("links").add(StartGroup.link("next", "flyers/" + flyer.id + "/categories"));
            list.getAsJsonArray("entities").add(item);
        }
        return StartGroup.entity("flyersGridMain", Screens.widget("itemSectionTitle", "title", "Volantini"), StartGroup.entity("itemFlyers", list));
    }

    JsonObject viewer(Flyer flyer) {
        JsonObject viewer = StartGroup.entity("flyerViewer", StartGroup.item("itemSectionTitle", "title", flyer.name));
        JsonObject properties = viewer.getAsJsonObject("properties");
        properties.addProperty("flyerName", flyer.name);
        properties.addProperty("pdfDownloadUrl", "flyers/" + flyer.id + "/pdf");
        properties.addProperty("downloadingMsg", "Scaricamento del volantino…");
        properties.addProperty("snapping", "true");
        return viewer;
    }

    JsonObject categories(Flyer flyer) {
        JsonObject screen = StartGroup.entity("flyersGridCategories", Screens.widget("itemSectionTitle", "title", flyer.name));
        JsonObject all = Screens.widget("itemFlyerCategory", "title", "Tutte le offerte", "description", flyer.offers.size() + " prodotti");
        all.getAsJsonArray("links").add(StartGroup.link("next", "flyers/" + flyer.id + "/products?category="));
        screen.getAsJsonArray("entities").add(all);
        screen.getAsJsonArray("entities").add(Screens.button("Sfoglia il volantino", "flyers/" + flyer.id + "/viewer"));
        for (String category : categoriesOf(flyer)) {
            JsonObject item = Screens.widget("itemFlyerCategory", "title", CATEGORIES.get(category),
                    "description", flyer.offers.stream().filter(o -> o.category.equals(category)).count() + " prodotti");
            item.getAsJsonArray("links").add(StartGroup.link("next", "flyers/" + flyer.id + "/products?category=" + category));
            screen.getAsJsonArray("entities").add(item);
        }
        return screen;
    }

    /** The flyer's offers that pass the installation's filters. */
    JsonObject products(Flyer flyer, String installation) {
        Map<String, String> chosen = filters.getOrDefault(installation, Map.of());
        String category = chosen.getOrDefault("category", "");
        boolean discountsOnly = Boolean.parseBoolean(chosen.get("offer"));
        JsonObject grid = StartGroup.entity("list");
        for (Offer offer : flyer.offers) {
            if (!category.isEmpty() && !offer.category.equals(category)) continue;
            if (discountsOnly && offer.price >= offer.oldPrice) continue;
            JsonObject item = offerItem("itemFlyerProduct", offer);
            item.getAsJsonArray("links").add(StartGroup.link("next", "flyers/" + flyer.id + "/products/" + offer.code));
            item.getAsJsonArray("entities").add(Screens.linked(StartGroup.entity("buttonAddToShoppingList"), "next", "flyers/" + flyer.id + "/products/" + offer.code + "/add"));
            grid.getAsJsonArray("entities").add(item);
        }
        JsonObject filtersButton = Screens.linkButton("itemFlyerProductsFiltersPlainButton", "Filtri", "flyers/" + flyer.id + "/filters");
        JsonObject products = StartGroup.entity("flyersGridProducts", Screens.widget("itemSectionTitle", "title", category.isEmpty() ? flyer.name : CATEGORIES.get(category)), filtersButton,
                grid.getAsJsonArray("entities").isEmpty() ? Screens.widget("itemFlyerProductsNoResults", "title", "Nessun prodotto con questi filtri") : StartGroup.entity("itemGrid2List", grid));
        return products;
    }

    /** The filters: a tap on a category or on the discount switch applies the filters with it changed; Applica keeps them.
     *  The switch's entity carries the filter's key and value, which the app's filters store keeps while it is on. */
    JsonObject filtersScreen(Flyer flyer, String installation) {
        Map<String, String> chosen = filters.getOrDefault(installation, Map.of());
        String category = chosen.getOrDefault("category", ""), offer = chosen.getOrDefault("offer", "false");
        String href = "flyers/" + flyer.id + "/filters";
        JsonObject screen = StartGroup.entity("flyersGridProductsFilters");
        for (String key : categoriesOf(flyer)) {
            JsonObject item = StartGroup.entity("itemFlyerProductFilter", Screens.submit(StartGroup.entity("checkbox"), "title", CATEGORIES.get(key) + (key.equals(category) ? " (scelta)" : ""),
                    Screens.action("applyFilters", href, field("category", key.equals(category) ? "" : key), field("offer", offer))));
            item.getAsJsonObject("properties").addProperty("key", key);
            item.getAsJsonObject("properties").addProperty("selected", String.valueOf(key.equals(category)));
            screen.getAsJsonArray("entities").add(item);
        }
        JsonObject offerSwitch = Screens.property(Screens.property(Screens.property(StartGroup.item("switch", "text", "Solo prodotti scontati"), "checked", offer), "key", "offer"), "value", "true");
        offerSwitch.add("actions", Screens.actions(Screens.action("applyFilters", href, field("category", category), field("offer", String.valueOf(!Boolean.parseBoolean(offer))))));
        screen.getAsJsonArray("entities").add(StartGroup.entity("itemFlyerFilterOfferSwitch", offerSwitch));
        screen.getAsJsonArray("entities").add(Screens.button("itemFlyerProductsFiltersBottomBarButton", "Applica",
                Screens.action("applyFilters", href, field("category", category), field("offer", offer))));
        return screen;
    }

    JsonObject details(Flyer flyer, Offer offer) {
        JsonObject item = Screens.widget("itemProductOffer", "title", offer.title, "description", CATEGORIES.get(offer.category) + ": " + prices(offer));
        JsonObject add = Screens.linkButton("itemButton", "Aggiungi alla lista della spesa", "flyers/" + flyer.id + "/products/" + offer.code + "/add");
        return StartGroup.entity("flyersGridProductDetails", item, add);
    }

    /** Without a list: the lists to choose from. With one: the offer is added to it, and the list shows. */
    JsonObject addToList(Flyer flyer, Offer offer, String listId, boolean post) {
        if (post && listId != null && shoppingLists.listName(listId) != null) {
            shoppingLists.addProduct(listId, offer.title, offer.code, offer.category, "/img/" + offer.code + ".png", "1");
            return new ShoppingListScreens(shoppingLists).productsList(listId);
        }
        JsonObject screen = StartGroup.entity("flyersGridAddToShoppingList", Screens.widget("itemSectionTitle", "title", "Scegli la lista"));
        for (Map.Entry<String, String> list : shoppingLists.listNames().entrySet()) {
            JsonObject item = Screens.submit(Screens.widget("itemShoppingList", "productNumber", shoppingLists.products(list.getKey()).size() + " prodotti"), "listName", list.getValue(),
                    Screens.action("add", "flyers/" + flyer.id + "/products/" + offer.code + "/add", Screens.field("listId", "hidden", list.getKey())));
            screen.getAsJsonArray("entities").add(item);
        }
        if (shoppingLists.listNames().isEmpty()) screen.getAsJsonArray("entities").add(Screens.widget("itemShoppingListEmpty", "title", "Non hai ancora liste della spesa"));
        return screen;
    }

    /** A PDF of the flyer: a page per department with its offers. */
    byte[] pdf(Flyer flyer) {
        List<String> pages = new ArrayList<>();
        for (String category : categoriesOf(flyer)) {
            StringBuilder text = new StringBuilder("BT /F1 18 Tf 40 780 Td (" + pdfText(flyer.name + " - " + CATEGORIES.get(category)) + ") Tj ET\n");
            int y = 740;
            for (Offer offer : flyer.offers) {
                if (!offer.category.equals(category)) continue;
                text.append("BT /F1 12 Tf 40 ").append(y).append(" Td (")
                        .append(pdfText(String.format(Locale.ROOT, "%s  EUR %.2f (prima %.2f)", offer.title, offer.price, offer.oldPrice))).append(") Tj ET\n");
                y -= 20;
            }
            pages.add(text.toString());
        }
        return pdfOfPages(pages);
    }

    /** A PDF whose pages draw the given content streams in Helvetica. */
    static byte[] pdfOfPages(List<String> pages) {
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) kids.append(4 + 2 * i).append(" 0 R ");
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < pages.size(); i++) {
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * i) + " 0 R >>");
            byte[] content = pages.get(i).getBytes(StandardCharsets.ISO_8859_1);
            objects.add("<< /Length " + content.length + " >>\nstream\n" + pages.get(i) + "endstream");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.size());
            write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int xref = out.size();
        StringBuilder table = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) table.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        write(out, table + "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        out.writeBytes(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    private static String pdfText(String text) {
        return text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }

    private static JsonObject offerItem(String classType, Offer offer) {
        JsonObject item = Screens.widget(classType, "title", offer.title, "subTitle", CATEGORIES.get(offer.category), "price", String.format(Locale.ITALY, "€ %.2f", offer.price));
        if (offer.price < offer.oldPrice) item.getAsJsonArray("entities").add(StartGroup.item("oldPrice", "text", String.format(Locale.ITALY, "€ %.2f", offer.oldPrice)));
        item.getAsJsonObject("properties").addProperty("productId", offer.code);
        return item;
    }

    private static String prices(Offer offer) {
        return String.format(Locale.ITALY, offer.price < offer.oldPrice ? "€ %.2f invece di € %.2f" : "€ %.2f", offer.price, offer.oldPrice);
    }

    private static JsonObject field(String name, String value) {
        JsonObject field = new JsonObject();
        field.addProperty("name", name);
        field.addProperty("type", "hidden");
        field.addProperty("value", value);
        return field;
    }

    private static Set<String> categoriesOf(Flyer flyer) {
        Set<String> categories = new LinkedHashSet<>();
        for (Offer offer : flyer.offers) categories.add(offer.category);
        return categories;
    }

    private Flyer flyer(String id) {
        for (Flyer flyer : flyers) {
            if (flyer.id.equals(id)) return flyer;
        }
        return null;
    }

    private static Offer offer(Flyer flyer, String code) {
        for (Offer offer : flyer.offers) {
            if (offer.code.equals(code)) return offer;
        }
        return null;
    }

    private static String[] catalogue(String code) {
        for (String[] product : ShoppingListsGroup.CATALOGUE) {
            if (product[0].equals(code)) return product;
        }
        throw new IllegalArgumentException("No product " + code);
    }
}
