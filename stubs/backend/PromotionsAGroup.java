/*
 * Stand-in backend, generation A promotions (PromotionsActivity): /genA/promotions answers the
 * promotions' tab bar, whose selected tab, the flyers (promozioniVolatini), lists FlyersGroup's
 * flyers, each linked to its reader (/genA/promotions/flyers/<id>: the flyer, whose PDF is
 * FlyersGroup's, and its share link); the categories' tab lists this stand-in's own categories, each
 * linked to its products on offer (/genA/promotions/categories/<n>), and links the search
 * (/genA/promotions/search: the search screen, whose action posts the description and answers the
 * products whose name holds it, or that none does); the deals' tab
 * (promoScegliIlTuoSconto) shows its sestina, this stand-in's discounted products, and the
 * categories, each discount and category linked to the category's deals (/genA/promotions/sts/<n>). A product
 * of a category (or of its deals) opens its details (/genA/promotions/details/<n>/<m>, "stsDetailProducts"), which add it to a
 * shopping list of ShoppingListAGroup.
 */
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class PromotionsAGroup {
    public static final String PATH = "/genA/promotions";
    private static final String VALIDITY = "Sconti validi dal 14 al 31 dicembre";

    private final FlyersGroup flyers;

    /** The categories on offer, each with its products: name, price and description. */
    private final Map<String, List<String[]>> categories = new LinkedHashMap<>();

    /** The discounted products of the sestina, each with its discount. */
    private final Map<String, String> discounts = new LinkedHashMap<>();

    private PromotionsAGroup(FlyersGroup flyers) {
        this.flyers = flyers;
        categories.put("Frutta e verdura", List.of(new String[]{"Mele Golden 1 kg", "1,49 €", "Mele Golden del Trentino, categoria I"},
                new String[]{"Banane 1 kg", "1,19 €", "Banane dell'Ecuador, mature al punto giusto"}));
        categories.put("Colazione", List.of(new String[]{"Biscotti frollini 700 g", "1,99 €", "Frollini al burro con uova da galline allevate a terra"},
                new String[]{"Caffè macinato 250 g", "2,79 €", "Miscela arabica per moka, tostatura media"}));
        categories.put("Bevande", List.<String[]>of(new String[]{"Acqua naturale 6 x 1,5 l", "1,89 €", "Acqua minerale oligominerale naturale"}));
        discounts.put("Banane 1 kg", "-20%");
        discounts.put("Caffè macinato 250 g", "-30%");
    }

    public static void register(HttpServer server, FlyersGroup flyers) {
        server.createContext(PATH, new PromotionsAGroup(flyers)::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Screens.Request request = new Screens.Request(exchange, PATH);
        JsonObject answer;
        synchronized (flyers) {
            if (request.path[0].equals("flyers") && request.path.length > 1) {
                answer = flyer(request, request.path[1]);
            } else if (request.path[0].equals("categories") && request.path.length > 1) {
                answer = category(request, Integer.parseInt(request.path[1]));
            } else if (request.path[0].equals("sts") && request.path.length > 1) {
                answer = deals(request, Integer.parseInt(request.path[1]));
            } else if (request.path[0].equals("details") && request.path.length > 2) {
                answer = details(request, Integer.parseInt(request.path[1]), Integer.parseInt(request.path[2]));
            } else if (request.path[0].equals("search")) {
                answer = request.post ? search(request.value("description")) : searchScreen(request);
            } else {
                answer = promotions(request);
            }
        }
        Screens.send(exchange, answer);
    }

    private JsonObject promotions(Screens.Request request) {
        JsonObject list = StartGroup.entity("list");
        for (FlyersGroup.Flyer flyer : flyers.flyers) {
            list.getAsJsonArray("entities").add(Screens.linked(StartGroup.item("itemImageText", "title", flyer.name + " " + flyer.validity),
                    "flyer", request.base + PATH.substring(1) + "/flyers/" + flyer.id));
        }
        JsonObject flyersTab = Screens.property(Screens.property(StartGroup.entity("promozioniVolatini", list), "title", "Volantini"), "selected", "true");
        JsonObject categoryList = StartGroup.entity("list");
        int index = 0;
        for (String category : categories.keySet()) {
            categoryList.getAsJsonArray("entities").add(Screens.linked(StartGroup.item("itemCategory", "title", category),
                    "category", request.base + PATH.substring(1) + "/categories/" + index++));
        }
        JsonObject categoriesTab = Screens.property(StartGroup.entity("promoCategories", categoryList), "title", "Categorie");
        JsonObject search = StartGroup.link("search", request.base + PATH.substring(1) + "/search");
        search.getAsJsonArray("class").add("search");
        categoriesTab.getAsJsonArray("links").add(search);
        JsonObject dealsTab = Screens.property(Screens.property(StartGroup.entity("promoScegliIlTuoSconto", sestina(request), StartGroup.entity("list")),
                "title", "Scegli il tuo sconto"), "validity", VALIDITY);
        index = 0;
        for (String category : categories.keySet()) {
            dealsTab.getAsJsonArray("entities").get(1).getAsJsonObject().getAsJsonArray("entities").add(Screens.linked(
                    StartGroup.item("itemCategory", "title", category), "category", request.base + PATH.substring(1) + "/sts/" + index++));
        }
        dealsTab.getAsJsonArray("links").add(search);
        return Screens.property(StartGroup.entity("promotions", StartGroup.entity("tabBar", flyersTab, categoriesTab, dealsTab)), "title", "Promozioni");
    }

    /** The sestina: its discounted products, each with its discount and linked to its category's deals. */
    private JsonObject sestina(Screens.Request request) {
        JsonObject sestina = StartGroup.entity("sestina");
        int index = 0;
        for (List<String[]> products : categories.values()) {
            for (String[] product : products) {
                if (discounts.containsKey(product[0])) {
                    sestina.getAsJsonArray("entities").add(Screens.linked(Screens.property(StartGroup.item("itemSTS", "title", product[0]),
                            "subtitle", discounts.get(product[0])), "deal", request.base + PATH.substring(1) + "/sts/" + index));
                }
            }
            index++;
        }
        return sestina;
    }

    /** A category's deals ("categories_sts"): its title, the sestina's validity and its products on offer; null past the last one. */
    private JsonObject deals(Screens.Request request, int index) {
        JsonObject category = category(request, index);
        if (category != null) {
            category.getAsJsonArray("class").set(0, new com.google.gson.JsonPrimitive("categories_sts"));
            Screens.property(category, "validity", VALIDITY);
        }
        return category;
    }

    /** A category ("categories"): its products on offer, each linked to its details; null past the last one. */
    private JsonObject category(Screens.Request request, int index) {
        List<String[]> products = products(index);
        if (products == null) {
            return null;
        }
        JsonObject list = products(products, "", "itemProduct");
        for (int product = 0; product < products.size(); product++) {
            Screens.linked(list.getAsJsonArray("entities").get(product).getAsJsonObject(), "detail",
                    request.base + PATH.substring(1) + "/details/" + index + "/" + product);
        }
        return Screens.property(StartGroup.entity("categories", list), "title", new ArrayList<>(categories.keySet()).get(index));
    }

    /** The products of the category at the index, or null past the last one. */
    private List<String[]> products(int index) {
        return index >= 0 && index < categories.size() ? new ArrayList<>(categories.values()).get(index) : null;
    }

    /**
     * A product's details ("stsDetailProducts"): its one "item", with its name, description, price and discount if any;
     * the item offers adding it to a shopping list ("addShoppingList": its name, thumbnail and code) and links the
     * shopping list's screen entity (ShoppingListAGroup's "screen", Siren class "shoppinglist"), which a tap follows.
     */
    private JsonObject details(Screens.Request request, int category, int index) {
        List<String[]> products = products(category);
        if (products == null || index < 0 || index >= products.size()) {
            return null;
        }
        String[] product = products.get(index);
        JsonObject item = Screens.property(Screens.property(StartGroup.item("item", "title", product[0]), "description", product[2]), "price",
                discounts.containsKey(product[0]) ? product[1] + " (" + discounts.get(product[0]) + ")" : product[1]);
        String config = request.base + ShoppingListAGroup.PATH.substring(1) + "screen";
        JsonObject add = Screens.property(Screens.property(Screens.property(StartGroup.entity("addShoppingList"), "item", product[0]),
                "thumb", "/img/promo-" + category + "-" + index + ".png"), "productID", "PROMO-" + category + "-" + index);
        JsonObject link = StartGroup.link("shoppingListConfig", config);
        link.getAsJsonArray("class").add("shoppingListConfig");
        add.getAsJsonArray("links").add(link);
        item.getAsJsonArray("entities").add(add);
        item.getAsJsonArray("links").add(link);
        return Screens.property(StartGroup.entity("stsDetailProducts", item), "title", product[0]);
    }

    /** The search screen ("search"): its action searches by description or barcode. */
    private JsonObject searchScreen(Screens.Request request) {
        JsonObject screen = Screens.property(StartGroup.entity("search"), "title", "Cerca");
        screen.add("actions", Screens.actions(Screens.action("search", request.base + PATH.substring(1) + "/search",
                Screens.field("description", "search", ""), Screens.field("barcode", "text", ""))));
        return screen;
    }

    /**
     * The search's results ("results"): the products, of every category, whose name holds the query, each an "item";
     * "searchNoResults" when none does (the products have no barcodes, so a barcode's search, with no description, finds none).
     */
    private JsonObject search(String query) {
        JsonObject found = StartGroup.entity("list");
        for (List<String[]> products : categories.values()) {
            found.getAsJsonArray("entities").addAll(products(products, query, "item").getAsJsonArray("entities"));
        }
        if (query.isEmpty() || found.getAsJsonArray("entities").isEmpty()) {
            return Screens.property(StartGroup.entity("searchNoResults"), "title", "Nessun prodotto trovato per \"" + query + "\"");
        }
        return Screens.property(StartGroup.entity("results", found), "title", "Risultati per \"" + query + "\"");
    }

    /** The list of the products whose name holds the query, each a row of the class with its name and price. */
    private static JsonObject products(List<String[]> products, String query, String rowClass) {
        JsonObject list = StartGroup.entity("list");
        for (String[] product : products) {
            if (product[0].toLowerCase(Locale.ITALIAN).contains(query.toLowerCase(Locale.ITALIAN))) {
                list.getAsJsonArray("entities").add(Screens.property(StartGroup.item(rowClass, "title", product[0]), "price", product[1]));
            }
        }
        return list;
    }

    /** A flyer's reader ("flyers"): its PDF at FlyersGroup's address, and its share link. */
    private JsonObject flyer(Screens.Request request, String id) {
        for (FlyersGroup.Flyer flyer : flyers.flyers) {
            if (flyer.id.equals(id)) {
                JsonObject reader = Screens.property(StartGroup.entity("flyers"), "title", flyer.name);
                Screens.property(reader, "flyerUrl", "flyers/" + flyer.id + "/pdf");
                Screens.property(reader, "placeHolderNoReceipt", "Il volantino " + flyer.name + " " + flyer.validity + " non si può mostrare qui");
                JsonObject share = StartGroup.link("share", request.base + "flyers/" + flyer.id + "/pdf");
                share.addProperty("title", flyer.name);
                reader.getAsJsonArray("links").add(share);
                return reader;
            }
        }
        return null;
    }
}
