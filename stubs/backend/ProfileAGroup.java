/*
 * Stand-in backend, generation A profile (ProfileActivity): /genA/profile answers the signed-in
 * user's profile (its title with the user's name; its cards: the loyalty card, selected, with the
 * user's points and e-mail, its action naming it the preferred card and its link to the cards, and
 * the personal data, to open, with the phone; the logout action; and a row for each section),
 * /genA/profile/cards the user's cards (the loyalty card: its number and points, its action to
 * select it), /genA/profile/promotions the personal promotions by section (a header, then a row a promotion):
 * the personal coupons, each with its action to activate it, which this group keeps, and its link to its detail (/genA/profile/coupon/<id>: its measure, state, codes and
 * conditions), and the Promo44 coupon's row, /genA/profile/promo44 that coupon's
 * detail (its code and its conditions in HTML), /genA/profile/rewards the user's points and the rewards
 * with the points they need against the user's, each linked to its detail (/genA/profile/rewards/<id>:
 * the points it needs, coloured by whether the user has them, and its code), /genA/profile/receipts the user's digital receipts (ShoppingGroup's)
 * under a header a store, each with its link to /genA/profile/receipts/<id>, the receipt's PDF reader
 * (its PDF is ShoppingGroup's). A guest gets the login.
 */
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class ProfileAGroup {
    public static final String PATH = "/genA/profile";

    /** The personal coupons: id, title, measure, currency. */
    static final String[][] COUPONS = {{"C1", "Sconto 10% su frutta e verdura", "10", "%"}, {"C2", "Doppi punti sul pane", "x2", "punti"}};

    private final AccountGroup accounts;
    private final ShoppingGroup shopping;
    private final LoyaltyGroup loyalty;
    /** User e-mail to the coupons activated. */
    private final Map<String, Set<String>> activated = new HashMap<>();

    private ProfileAGroup(AccountGroup accounts, ShoppingGroup shopping, LoyaltyGroup loyalty) {
        this.accounts = accounts;
        this.shopping = shopping;
        this.loyalty = loyalty;
    }

    public static void register(HttpServer server, AccountGroup accounts, ShoppingGroup shopping, LoyaltyGroup loyalty) {
        server.createContext(PATH, new ProfileAGroup(accounts, shopping, loyalty)::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        accounts.sendForUser(exchange, new Screens.Request(exchange, PATH), "Accedi per vedere il tuo profilo", this::route);
    }

    private synchronized JsonObject route(Screens.Request request, AccountGroup.User user) {
        switch (request.path[0]) {
            case "":
                return profile(request, user);
            case "cards":
                JsonObject card = Screens.property(Screens.property(Screens.property(StartGroup.entity("card"), "title", "Carta fedeltà"),
                        "number", "Numero " + loyalty.cardOf(user)), "points", user.points + " punti");
                card.add("actions", Screens.actions(Screens.action("selectedCard", request.base + "genA/profile/cards",
                        Screens.field("card", "hidden", loyalty.cardOf(user)))));
                return Screens.property(StartGroup.entity("profileDetail", card), "title", "Le tue carte");
            case "promotions":
                Set<String> mine = activated.computeIfAbsent(user.email, e -> new HashSet<>());
                if (request.post && request.path.length > 1) mine.add(request.path[1]);
                JsonObject coupons = StartGroup.item("sectionHeader", "title", "Coupon personali");
                JsonObject section = StartGroup.entity("section", coupons);
                for (String[] coupon : COUPONS) {
                    JsonObject row = Screens.linked(StartGroup.item("itemPersonalPromotion", "title",
                            coupon[1] + (mine.contains(coupon[0]) ? ": attivo" : ": da attivare")), "detail", request.base + "genA/profile/coupon/" + coupon[0]);
                    row.add("actions", Screens.actions());
                    if (!mine.contains(coupon[0])) {
                        JsonObject activate = Screens.action("activate" + coupon[0], request.base + "genA/profile/promotions/" + coupon[0]);
                        activate.addProperty("title", "Attiva " + coupon[1]);
                        row.getAsJsonArray("actions").add(activate);
                    }
                    section.getAsJsonArray("entities").add(row);
                }
                section.getAsJsonArray("entities").add(StartGroup.item("sectionHeader", "title", "Buoni"));
                section.getAsJsonArray("entities").add(Screens.linked(StartGroup.item("itemPersonalPromotion", "title", "Buono Promo44"),
                        "promo44", request.base + "genA/profile/promo44"));
                JsonObject promotions = Screens.property(StartGroup.entity("personalPromotion", StartGroup.entity("list", section)), "title", "Le tue promozioni");
                Screens.property(promotions, "placeHolderNoReceipt", "Non hai promozioni personali");
                return promotions;
            case "coupon":
                for (String[] c : COUPONS) {
                    if (request.path.length > 1 && c[0].equals(request.path[1])) {
                        boolean active = activated.getOrDefault(user.email, Set.of()).contains(c[0]);
                        String code = c[0] + loyalty.cardOf(user).substring(2);
                        JsonObject detail = Screens.property(Screens.property(Screens.property(StartGroup.entity("personalCouponDetail"), "title", c[1]),
                                "measure", c[2]), "currency", c[3]);
                        Screens.property(Screens.property(Screens.property(detail, "expiredTxt", active ? "Attivo: mostralo in cassa" : "Da attivare"),
                                "barcode", code), "barcodeImage", "barcode://" + code + "?type=CODE_128");
                        Screens.property(Screens.property(detail, "ecommerceMessage", "Per la spesa online"), "ecommerceCode", "WEB" + code);
                        Screens.property(detail, "usageLimit", "Utilizzabile <b>una volta</b>");
                        return Screens.property(Screens.property(detail, "disclaimer", "Valido con la carta <i>" + loyalty.cardOf(user) + "</i>"), "measureColor", "#1b5e20");
                    }
                }
                return null;
            case "promo44":
                JsonObject coupon = Screens.property(Screens.property(StartGroup.entity("promo44CouponDetail"), "title", "Buono Promo44: 4 euro di sconto"),
                        "code", "Codice 44" + loyalty.cardOf(user).substring(2));
                return Screens.property(coupon, "disclaimer", "Valido su una spesa di almeno <b>44 euro</b>, mostrando la carta " + loyalty.cardOf(user));
            case "rewards":
                JsonObject rows = StartGroup.entity("section");
                for (String[] reward : LoyaltyGroup.REWARDS) {
                    int needed = Integer.parseInt(reward[3]);
                    if (request.path.length > 1 && reward[0].equals(request.path[1])) {
                        JsonObject detail = Screens.property(Screens.property(StartGroup.entity("personalVirtualRewardDetails"), "title", reward[1]),
                                "measure", needed + " punti");
                        Screens.property(detail, "rewardTitleColor", user.points >= needed ? "#1b5e20" : "#b71c1c");
                        String code = reward[0] + loyalty.cardOf(user).substring(2);
                        return Screens.property(Screens.property(detail, "barcode", code), "barcodeImage", "barcode://" + code + "?type=CODE_128");
                    }
                    rows.getAsJsonArray("entities").add(Screens.linked(StartGroup.item("itemVirtualReward", "title", reward[1] + ": " + needed + " punti, "
                            + (user.points >= needed ? "puoi richiederlo" : "ne mancano " + (needed - user.points))), "next", request.base + "genA/profile/rewards/" + reward[0]));
                }
                if (request.path.length > 1) return null;
                JsonObject balance = Screens.property(StartGroup.item("rewards", "title", "Il tuo saldo"), "points", user.points + " punti");
                JsonObject rewards = Screens.property(StartGroup.entity("personalVirtualRewards", balance, StartGroup.entity("list", rows)), "title", "I tuoi premi");
                return Screens.property(rewards, "placeHolderNoRewards", "Non hai ancora premi");
            case "receipts":
                if (request.path.length > 1) {
                    ShoppingGroup.Receipt receipt = shopping.receipt(user, request.path[1]);
                    if (receipt == null) return null;
                    JsonObject reader = Screens.property(StartGroup.entity("pdf-receipt"), "title", "Scontrino " + receipt.id + " - " + receipt.store);
                    Screens.property(reader, "receiptUrl", "shopping/receipts/" + receipt.id + "/pdf");
                    Screens.property(reader, "placeHolderNoReceipt", "Lo scontrino " + receipt.id + " del " + receipt.date + " non si può mostrare qui");
                    JsonObject share = StartGroup.link("share", request.base + "shopping/receipts/" + receipt.id + "/pdf");
                    share.addProperty("title", "Scontrino " + receipt.id);
                    reader.getAsJsonArray("links").add(share);
                    return reader;
                }
                Map<String, JsonObject> stores = new LinkedHashMap<>();
                for (ShoppingGroup.Receipt receipt : shopping.receipts.getOrDefault(user.email, List.of())) {
                    JsonObject bill = Screens.property(StartGroup.item("bill", "title", "Scontrino n. " + receipt.id), "subTitle",
                            receipt.date + ": " + String.format(Locale.ITALY, "%.2f euro", receipt.total / 100.0));
                    stores.computeIfAbsent(receipt.store, store -> StartGroup.item("sectionHeader", "title", store)).getAsJsonArray("entities")
                            .add(Screens.linked(bill, "next", request.base + "genA/profile/receipts/" + receipt.id));
                }
                JsonObject receipts = Screens.property(StartGroup.entity("receipt",
                        StartGroup.entity("list", StartGroup.entity("section", stores.values().toArray(new JsonObject[0])))), "title", "I tuoi scontrini");
                Screens.property(receipts, "placeHolderNoReceipt", "Non hai ancora scontrini digitali");
                return receipts;
            default:
                return null;
        }
    }

    private JsonObject profile(Screens.Request request, AccountGroup.User user) {
        JsonObject loyalty = Screens.property(Screens.property(StartGroup.entity("card",
                StartGroup.entity("collapse", StartGroup.item("subItemTwoLine", "title", "Saldo punti"), StartGroup.item("subItem", "title", user.email))),
                "title", "Carta fedeltà"), "selected", "true");
        Screens.linked(loyalty, "next", request.base + "genA/profile/cards").add("actions", Screens.actions(
                Screens.action("selectCardPrefered", request.base + "genA/profile/cards", Screens.field("cardNumber", "hidden", this.loyalty.cardOf(user)))));
        Screens.property(loyalty.getAsJsonArray("entities").get(0).getAsJsonObject().getAsJsonArray("entities").get(0).getAsJsonObject(), "subTitle", user.points + " punti");
        JsonObject personal = Screens.property(StartGroup.entity("card",
                StartGroup.entity("collapse", StartGroup.item("subItem", "title", user.name + " " + user.surname), StartGroup.item("subItem", "title", user.phone))),
                "title", "Dati personali");
        JsonObject list = StartGroup.entity("list",
                Screens.linked(StartGroup.item("settingsProfile", "title", "Le tue promozioni"), "next", request.base + "genA/profile/promotions"),
                Screens.linked(StartGroup.item("settingsProfile", "title", "I tuoi premi"), "next", request.base + "genA/profile/rewards"),
                Screens.linked(StartGroup.item("settingsProfile", "title", "I tuoi scontrini"), "next", request.base + "genA/profile/receipts"));
        JsonObject profile = Screens.property(StartGroup.entity("profile", StartGroup.entity("cards", loyalty, personal), list), "title", "Profilo di " + user.name);
        JsonObject logout = Screens.action("logout", request.base + "account/logout");
        logout.addProperty("title", "Esci");
        profile.add("actions", Screens.actions(logout));
        return profile;
    }
}
