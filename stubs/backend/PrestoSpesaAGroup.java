/*
 * Stand-in backend, generation A self-scan group (PrestoSpesaActivity, /genA/prestoSpesa): the
 * welcome (its title, the scanner's battery dialog texts, the link that opens the cart), the cart
 * of the signed-in user (the in-store cart that ShoppingGroup keeps: its addProduct and
 * removeProduct actions take a scanned barcode; the products with their quantities and amounts,
 * each linked to its detail (/genA/prestoSpesa/cart/item/<code>: its price and quantity, the link back),
 * the product just added or removed, the summary with the total, the tutorial, the close dialog's texts and its
 * link to the shop end) and the shop end (/genA/prestoSpesa/close: the cart paid now, its receipt's
 * amount and pieces, the plus button's addProduct action); the cart's and the promotions' bottom navigation (the cart,
 * the promotions) and the promotions (/genA/prestoSpesa/promo: the flyers' products on offer at a price below their old one).
 */
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PrestoSpesaAGroup {
    public static final String PATH = "/genA/prestoSpesa";

    private final ShoppingGroup shopping;

    private PrestoSpesaAGroup(ShoppingGroup shopping) {
        this.shopping = shopping;
    }

    public static void register(HttpServer server, AccountGroup accounts, ShoppingGroup shopping) {
        PrestoSpesaAGroup group = new PrestoSpesaAGroup(shopping);
        server.createContext(PATH, exchange -> accounts.sendForUser(exchange, new Screens.Request(exchange, PATH), "Accedi per la spesa veloce", group::route));
    }

    private JsonObject route(Screens.Request request, AccountGroup.User user) {
        Map<String, Integer> cart = shopping.carts.computeIfAbsent(user.email, e -> new LinkedHashMap<>());
        String base = request.base + PATH.substring(1);
        switch (request.path[0]) {
            case "welcome": {
                JsonObject battery = Screens.property(Screens.property(StartGroup.item("battery", "title", "Batteria scarica"),
                        "description", "Ricarica il telefono prima di iniziare la spesa"), "batteryPercentage", "20");
                Screens.property(battery, "buttonTitle", "Ho capito");
                JsonObject welcome = Screens.property(StartGroup.entity("prestoSpesaWelcome", battery), "titleMsg", "Benvenuto nella spesa veloce");
                JsonObject open = StartGroup.link("openShopLink", base + "/cart");
                open.addProperty("title", "Inizia la spesa");
                // A link's Siren path is its first class.
                open.getAsJsonArray("class").add("openShopLink");
                welcome.getAsJsonArray("links").add(open);
                return welcome;
            }
            case "cart": {
                String code = request.value("itemCode");
                String change = null;
                if (request.post && request.path.length > 1 && request.path[1].equals("add") && ShoppingGroup.product(code) != null) {
                    cart.merge(code, 1, Integer::sum);
                    change = "itemShoppingCartNew";
                } else if (request.post && request.path.length > 1 && request.path[1].equals("remove") && cart.containsKey(code)) {
                    cart.computeIfPresent(code, (c, quantity) -> quantity > 1 ? quantity - 1 : null);
                    change = "itemShoppingCartDeleted";
                }
                if (request.path.length > 2 && request.path[1].equals("item") && cart.containsKey(request.path[2])) {
                    return detail(base, request.path[2], cart.get(request.path[2]));
                }
                return cart(base, cart, change, code);
            }
            case "promo": {
                JsonObject list = StartGroup.entity("list", StartGroup.item("itemTitle", "title", "Prodotti in offerta"));
                for (FlyersGroup.Flyer flyer : shopping.flyers.flyers) {
                    for (FlyersGroup.Offer offer : flyer.offers) {
                        if (offer.price < offer.oldPrice) list.getAsJsonArray("entities").add(row("itemPromo", offer.code, offer.title, (int) Math.round(offer.price * 100)));
                    }
                }
                JsonObject promo = StartGroup.entity("prespePromo", list, navigation(base));
                promo.add("actions", Screens.actions(scanAction("addProduct", "Aggiungi un prodotto", base + "/cart/add"),
                        scanAction("removeProduct", "Togli un prodotto", base + "/cart/remove")));
                return Screens.linked(Screens.linked(promo, "shopping-cart", base + "/cart"), "self", base + "/promo");
            }
            case "close": {
                int pieces = cart.values().stream().mapToInt(Integer::intValue).sum();
                ShoppingGroup.Receipt receipt = shopping.receipt(cart);
                if (!cart.isEmpty()) shopping.receipts.computeIfAbsent(user.email, e -> new ArrayList<>()).add(0, receipt);
                cart.clear();
                JsonObject receiptItem = Screens.property(Screens.property(StartGroup.item("itemReceipt", "amountLabel", "Totale"),
                        "amount", ShoppingGroup.euro(receipt.total)), "piecesLabel", "Pezzi");
                Screens.property(receiptItem, "piecesBadge", String.valueOf(pieces));
                JsonObject end = Screens.property(StartGroup.entity("prespeCloseShoppingCart", receiptItem), "message", "Grazie! Passa alla cassa veloce per pagare");
                end.add("actions", Screens.actions(scanAction("addProduct", "Aggiungi un prodotto", base + "/cart/add")));
                return end;
            }
            default:
                return null;
        }
    }

    /** The cart: its rows (or its placeholder), the product just added or removed, the summary, the scan actions and the close dialog. */
    private JsonObject cart(String base, Map<String, Integer> cart, String change, String code) {
        JsonObject list = StartGroup.entity("itemList");
        int total = 0;
        for (Map.Entry<String, Integer> line : cart.entrySet()) {
            int amount = shopping.price(line.getKey()) * line.getValue();
            total += amount;
            list.getAsJsonArray("entities").add(Screens.linked(row("itemShoppingCart", line.getKey(), line.getValue() + " x " + ShoppingGroup.product(line.getKey())[1], amount),
                    "detail", base + "/cart/item/" + line.getKey()));
        }
        if (cart.isEmpty()) list.getAsJsonArray("entities").add(StartGroup.item("itemPlaceholder", "title", "Il carrello è vuoto: scansiona un prodotto"));
        int pieces = cart.values().stream().mapToInt(Integer::intValue).sum();
        JsonObject summary = Screens.property(StartGroup.item("itemSummary", "title", "Totale " + ShoppingGroup.euro(total)), "description", pieces + " prodotti");
        JsonObject close = Screens.property(StartGroup.item("closePrespe", "title", "Vuoi concludere la spesa?"), "button", "Concludi");
        Screens.linked(close, "prespeCloseShoppingCart", base + "/close");
        JsonObject tutorial = Screens.property(StartGroup.item("tutorial", "title", "Come funziona"), "description", "Scansiona ogni prodotto con il +, toglilo con il -");
        JsonObject accordion = StartGroup.item("itemAccordion", "title", pieces + " prodotti nel carrello");
        JsonObject screen = Screens.property(StartGroup.entity("shoppingCart", list, summary, accordion, close, tutorial, navigation(base)), "title", "Carrello");
        if (change != null) screen.getAsJsonArray("entities").add(Screens.property(row(change, code, ShoppingGroup.product(code)[1], shopping.price(code)), "animationTime", "3000"));
        screen.add("actions", Screens.actions(scanAction("addProduct", "Aggiungi un prodotto", base + "/cart/add"),
                scanAction("removeProduct", "Togli un prodotto", base + "/cart/remove")));
        return Screens.linked(screen, "self", base + "/cart");
    }

    /** A product's detail (its class, "itemShoppingCart", is the product detail's screen): its price and quantity, the link back to the cart, the scan actions. */
    private JsonObject detail(String base, String code, int quantity) {
        JsonObject list = StartGroup.entity("list", row("itemPrice", code, ShoppingGroup.product(code)[1], shopping.price(code)),
                StartGroup.item("itemText", "title", "Quantità: " + quantity));
        JsonObject detail = StartGroup.entity("itemShoppingCart", list);
        JsonObject back = StartGroup.link("shopping-cart", base + "/cart");
        // A link's Siren name is its first class; the cart is asked again, not taken from the cache.
        back.getAsJsonArray("class").add("shopping-cart");
        back.getAsJsonArray("class").add("BYPASS_CACHE");
        detail.getAsJsonArray("links").add(back);
        detail.add("actions", Screens.actions(scanAction("addProduct", "Aggiungi un prodotto", base + "/cart/add"),
                scanAction("removeProduct", "Togli un prodotto", base + "/cart/remove")));
        return detail;
    }

    /** The bottom navigation: the cart and the promotions. */
    private static JsonObject navigation(String base) {
        return StartGroup.entity("itemBottomNavigation", Screens.linked(StartGroup.item("item", "title", "Carrello"), "shopping-cart", base + "/cart"),
                Screens.linked(StartGroup.item("item", "title", "Promozioni"), "promo", base + "/promo"));
    }

    private static JsonObject row(String itemClass, String code, String title, int cents) {
        return Screens.property(Screens.property(StartGroup.item(itemClass, "title", title), "price", ShoppingGroup.euro(cents)), "code", code);
    }

    private static JsonObject scanAction(String name, String title, String href) {
        JsonObject action = Screens.action(name, href, Screens.field("itemCode", "text", ""), Screens.field("codeType", "text", ""));
        action.addProperty("title", title);
        return action;
    }
}
