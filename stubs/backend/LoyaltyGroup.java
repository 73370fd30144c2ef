/*
 * Stand-in backend, loyalty group: the loyalty card with its barcode, the points balance and its
 * movements, the points donation, the barcode request; the premium card ("Oro": activation with an
 * OTP and a PIN, plafond, transactions, lock, settings, notifications, data); the rewards catalogue
 * (categories, filters, details, reservation with variants) and the vouchers. Every answer is
 * computed from this group's state (cards, movements, donations, Oro accounts, reservations,
 * vouchers) and from the signed-in user of the account group, whose points it spends and shows.
 */
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LoyaltyGroup {
    public static final String PATH = "/loyalty";

    /** A reward: code, title, category, points, variants (empty when it has none), virtual or not. */
    static final String[][] REWARDS = {
            {"R1", "Set di bicchieri", "casa", "800", "", "false"},
            {"R2", "Zaino da trekking", "tempo libero", "1500", "Blu,Rosso", "false"},
            {"R3", "Buono cinema", "tempo libero", "500", "", "true"},
            {"R4", "Padella antiaderente", "casa", "1200", "24 cm,28 cm", "false"}};
    static final Map<String, String> CHARITIES = Map.of("banco", "Banco alimentare", "scuole", "Scuole del territorio");

    /** A premium card: state, plafond, PIN, pending OTP, lock, notifications, transactions. */
    public static final class Oro {
        public String state = "inactive", pin, otp;
        public int plafond = 500, spent;
        public boolean locked, notifications = true;
        public final List<String[]> transactions = new ArrayList<>();
    }

    /** User e-mail to its card number, movements (date, text, points), Oro account, reservations and vouchers. */
    public final Map<String, String> cards = new HashMap<>();
    public final Map<String, List<String[]>> movements = new HashMap<>();
    public final Map<String, Oro> oro = new HashMap<>();
    public final Map<String, List<String>> reservations = new HashMap<>();
    public final Map<String, Map<String, String[]>> vouchers = new HashMap<>();
    /** Charity to the points donated to it. */
    public final Map<String, Integer> donations = new LinkedHashMap<>();
    private final AccountGroup accounts;
    private final StartGroup start;

    LoyaltyGroup(AccountGroup accounts, StartGroup start) {
        this.accounts = accounts;
        this.start = start;
    }

    public static LoyaltyGroup register(HttpServer server, AccountGroup accounts, StartGroup start) {
        LoyaltyGroup group = new LoyaltyGroup(accounts, start);
        server.createContext(PATH, group::handle);
        return group;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Screens.Request request = new Screens.Request(exchange, PATH);
        accounts.sendForUser(exchange, request, "Accedi per vedere la tua carta", this::route);
    }

    JsonObject route(Screens.Request r, AccountGroup.User user) {
        String card = cards.computeIfAbsent(user.email, e -> String.format("04%011d", Math.abs((long) e.hashCode()) % 100_000_000_000L));
        switch (r.path[0]) {
            case "card": return card(user, card, "fidelityMain");
            case "my-card": return card(user, card, "myFidatyCard");
            case "request-barcode": return AccountGroup.text("requestBarcode", "Codice richiesto", "Il codice della carta " + card + " è attivo: mostralo in cassa.");
            case "balance": return balance(user);
            case "donation": return donation(r, user);
            case "oro": return oro(r, user, oro.computeIfAbsent(user.email, e -> new Oro()));
            case "catalog": return catalog(r, user);
            case "vouchers": return vouchers(r, user);
            default: return null;
        }
    }

    JsonObject card(AccountGroup.User user, String card, String screenClass) {
        JsonObject barcode = Screens.property(StartGroup.item("itemBarcodeCard", "title", user.name + " " + user.surname), "barcode", card);
        Screens.property(barcode, "format", "EAN_13");
        JsonObject screen = StartGroup.entity(screenClass, barcode, StartGroup.item("itemFidatyPointsAmount", "title", user.points + " punti"));
        Screens.linked(screen, "balance", "loyalty/balance");
        Screens.linked(screen, "donation", "loyalty/donation");
        return Screens.linked(screen, "catalog", "loyalty/catalog");
    }

    JsonObject balance(AccountGroup.User user) {
        JsonObject screen = StartGroup.entity("fidelityBalance", StartGroup.item("itemFidatyPointsAmount", "title", user.points + " punti"));
        for (String[] movement : movements.getOrDefault(user.email, List.of())) {
            screen.getAsJsonArray("entities").add(Screens.property(StartGroup.item("itemListItem", "title", movement[1]), "subtitle", movement[0] + "  " + movement[2]));
        }
        if (movements.getOrDefault(user.email, List.of()).isEmpty()) screen.getAsJsonArray("entities").add(StartGroup.item("itemBodyText", "text", "Nessun movimento"));
        return screen;
    }

    /** Gives points to a charity: at least 100, within the balance. */
    JsonObject donation(Screens.Request r, AccountGroup.User user) {
        String charity = r.value("charity");
        String points = r.value("points");
        String error = null;
        if (r.post) {
            if (!CHARITIES.containsKey(charity)) error = "Scegli a chi donare.";
            else if (!points.matches("[0-9]{1,7}") || Integer.parseInt(points) < 100) error = "Dona almeno 100 punti.";
            else if (Integer.parseInt(points) > user.points) error = "Hai solo " + user.points + " punti.";
            else {
                spend(user, Integer.parseInt(points), "Donazione a " + CHARITIES.get(charity));
                donations.merge(charity, Integer.parseInt(points), Integer::sum);
                return AccountGroup.text("fidelityPointsDonationSuccess", "Grazie!", "Hai donato " + points + " punti a " + CHARITIES.get(charity)
                        + ". In tutto ha ricevuto " + donations.get(charity) + " punti.");
            }
        }
        JsonObject screen = Screens.form("fidelityPointsDonation", "donate", "loyalty/donation",
                new JsonObject[]{StartGroup.item("itemFidatyPointsAmount", "title", user.points + " punti disponibili")},
                Screens.field("charity", "radio", charity), Screens.field("points", "number", points));
        for (Map.Entry<String, String> entry : CHARITIES.entrySet()) {
            screen.getAsJsonArray("entities").add(Screens.property(StartGroup.item("itemRadio", "title", entry.getValue()), "key", entry.getKey()));
        }
        if (error != null) screen.getAsJsonArray("entities").add(StartGroup.item("itemBodyText", "text", error));
        return screen;
    }

    JsonObject oro(Screens.Request r, AccountGroup.User user, Oro account) {
        String step = r.path.length > 1 ? r.path[1] : "";
        if (account.state.equals("inactive") || step.equals("activation") || step.equals("otp")) return oroActivation(r, user, account, step);
        switch (step) {
            case "": return oroMain(account);
            case "info": return AccountGroup.text("fidatyOroInfo", "Carta Oro", "Paga in negozio con la carta fedeltà: l'importo è addebitato a fine mese entro il tuo plafond.");
            case "pin":
                if (r.post && r.value("pin").equals(account.pin)) return oroMain(account);
                return Screens.form("fidelityOroPin", "verify", "loyalty/oro/pin",
                        new JsonObject[]{StartGroup.item("itemSectionTitle", "title", r.post ? "PIN errato" : "Inserisci il PIN")}, Screens.field("pin", "password", ""));
            case "plafond":
                if (r.post && r.value("plafond").matches("[0-9]{3,4}") && Integer.parseInt(r.value("plafond")) >= account.spent) {
                    account.plafond = Integer.parseInt(r.value("plafond"));
                    return AccountGroup.text("fidatyOroPlafondCompleted", "Plafond aggiornato", "Il nuovo plafond è di " + account.plafond + " euro.");
                }
                JsonObject plafonds = StartGroup.entity("fidatyOroPlafond");
                for (int value : new int[]{250, 500, 1000, 1500}) {
                    JsonObject option = Screens.property(StartGroup.item("itemRadio", "title", value + " euro"), "uuid", String.valueOf(value));
                    option.add("actions", Screens.actions(Screens.action("setPlafond", "loyalty/oro/plafond", Screens.field("plafond", "hidden", String.valueOf(value)))));
                    plafonds.getAsJsonArray("entities").add(option);
                }
                return Screens.property(plafonds, "currentPlafondValue", String.valueOf(account.plafond));
            case "transactions": {
                JsonObject list = StartGroup.entity("fidatyOroTransactions", StartGroup.item("itemSectionTitle", "title", "Speso " + account.spent + " di " + account.plafond + " euro"));
                for (String[] transaction : account.transactions) list.getAsJsonArray("entities").add(Screens.property(StartGroup.item("itemListItem", "title", transaction[1]), "subtitle", transaction[0]));
                if (account.transactions.isEmpty()) list.getAsJsonArray("entities").add(StartGroup.item("itemBodyText", "text", "Nessuna transazione"));
                return list;
            }
            case "lock":
                if (r.post) account.locked = Boolean.parseBoolean(r.value("locked"));
                return Screens.form("fidatyOroLock", "lock", "loyalty/oro/lock",
                        new JsonObject[]{StartGroup.item("itemBodyText", "text", account.locked ? "La carta è bloccata." : "La carta è attiva.")},
                        Screens.field("locked", "hidden", String.valueOf(!account.locked)));
            case "notifications":
                if (r.post) account.notifications = Boolean.parseBoolean(r.value("notifications"));
                return Screens.form("fidatyOroNotifications", "save", "loyalty/oro/notifications",
                        new JsonObject[]{Screens.property(StartGroup.item("itemSwitch", "title", "Avvisi di pagamento"), "toggled", String.valueOf(account.notifications))},
                        Screens.field("notifications", "checkbox", String.valueOf(account.notifications)));
            case "settings": {
                JsonObject screen = StartGroup.entity("fidatyOroSettings");
                for (String[] entry : new String[][]{{"Plafond", "plafond"}, {"Blocca la carta", "lock"}, {"Notifiche", "notifications"}, {"Dati della carta", "data"}}) {
                    screen.getAsJsonArray("entities").add(Screens.linked(StartGroup.item("itemListItem", "title", entry[0]), "next", "loyalty/oro/" + entry[1]));
                }
                return screen;
            }
            case "data": return AccountGroup.text("fidelityOroData", "Dati della carta", "Intestatario: " + user.name + " " + user.surname + " - Plafond: " + account.plafond + " euro");
            default: return null;
        }
    }

    /** Activation: the phone number, then the OTP sent to it and the PIN chosen. */
    JsonObject oroActivation(Screens.Request r, AccountGroup.User user, Oro account, String step) {
        if (step.equals("otp") && r.post) {
            if (account.otp != null && account.otp.equals(r.value("otp")) && r.value("pin").matches("[0-9]{5}")) {
                account.state = "active";
                account.pin = r.value("pin");
                account.otp = null;
                return AccountGroup.text("fidatyOroActivationSuccess", "Carta Oro attiva", "Puoi pagare in negozio fino a " + account.plafond + " euro al mese.");
            }
            return otpForm(account, "Codice o PIN non validi.");
        }
        if (step.equals("activation") && r.post && r.value("phone").matches("\\+?[0-9 ]{6,}")) {
            account.otp = String.format("%06d", Math.abs((user.email + r.value("phone")).hashCode()) % 1_000_000);
            return otpForm(account, "Abbiamo inviato un codice a " + r.value("phone") + ".");
        }
        return Screens.form("fidatyOroActivation", "activate", "loyalty/oro/activation",
                new JsonObject[]{StartGroup.item("itemSectionTitle", "title", "Attiva la carta Oro"),
                        StartGroup.item("itemBodyText", "text", r.post ? "Numero di telefono non valido." : "Conferma il tuo numero di telefono.")},
                Screens.field("phone", "tel", user.phone));
    }

    private static JsonObject otpForm(Oro account, String message) {
        JsonObject screen = Screens.form("fidatyOroActivationOtp", "confirm", "loyalty/oro/otp",
                new JsonObject[]{StartGroup.item("itemBodyText", "text", message)},
                Screens.field("otp", "number", ""), Screens.field("pin", "password", ""));
        // The stand-in has no SMS: the code it sent is shown as the message preview would be.
        return Screens.property(screen, "otpPreview", account.otp);
    }

    JsonObject oroMain(Oro account) {
        JsonObject screen = StartGroup.entity("fidelityOroMain", StartGroup.item("itemSectionTitle", "title", "Carta Oro"),
                StartGroup.item("itemBodyText", "text", (account.locked ? "Bloccata" : "Attiva") + " - disponibili " + (account.plafond - account.spent) + " euro"));
        for (String[] entry : new String[][]{{"Movimenti", "transactions"}, {"Impostazioni", "settings"}, {"Come funziona", "info"}}) {
            screen.getAsJsonArray("entities").add(Screens.linked(StartGroup.item("itemListItem", "title", entry[0]), "next", "loyalty/oro/" + entry[1]));
        }
        return screen;
    }

    JsonObject catalog(Screens.Request r, AccountGroup.User user) {
        String sub = r.path.length > 1 ? r.path[1] : "";
        switch (sub) {
            case "": {
                JsonObject screen = StartGroup.entity("catalogMain", StartGroup.item("itemCatalogPointBalanceV2", "title", user.points + " punti"));
                screen.getAsJsonArray("entities").add(Screens.linked(StartGroup.item("itemListItem", "title", "Premi"), "next", "loyalty/catalog/rewards"));
                screen.getAsJsonArray("entities").add(Screens.linked(StartGroup.item("itemListItem", "title", "Premi digitali"), "next", "loyalty/catalog/virtual"));
                for (String code : reservations.getOrDefault(user.email, List.of())) screen.getAsJsonArray("entities").add(StartGroup.item("itemBodyText", "text", "Prenotato: " + code));
                return screen;
            }
            case "rewards":
            case "virtual": {
                String category = r.value("category");
                JsonObject screen = StartGroup.entity(sub.equals("rewards") ? "catalogRewards" : "catalogVirtualRewards");
                for (String[] reward : REWARDS) {
                    if (!reward[5].equals(String.valueOf(sub.equals("virtual"))) || (!category.isEmpty() && !reward[2].equals(category))) continue;
                    JsonObject item = Screens.property(StartGroup.item("itemCatalogReward", "title", reward[1]), "points", reward[3] + " punti");
                    screen.getAsJsonArray("entities").add(Screens.linked(item, "self", "loyalty/catalog/" + reward[0]));
                }
                return Screens.linked(screen, "filters", "loyalty/catalog/filters");
            }
            case "filters": {
                JsonObject screen = StartGroup.entity("catalogFilters");
                for (String category : new String[]{"casa", "tempo libero"}) {
                    screen.getAsJsonArray("entities").add(Screens.linked(StartGroup.item("itemRadio", "title", category), "next", "loyalty/catalog/rewards?category=" + category.replace(" ", "+")));
                }
                return screen;
            }
            default:
        }
        String[] reward = null;
        for (String[] candidate : REWARDS) if (candidate[0].equals(sub)) reward = candidate;
        if (reward == null) return null;
        int cost = Integer.parseInt(reward[3]);
        String action = r.path.length > 2 ? r.path[2] : "";
        if (action.equals("reserve")) {
            if (!reward[4].isEmpty() && r.value("variant").isEmpty()) {
                JsonObject screen = StartGroup.entity("catalogRewardsReservationVariants", StartGroup.item("itemSectionTitle", "title", reward[1]));
                for (String variant : reward[4].split(",")) {
                    JsonObject option = StartGroup.item("itemRadio", "title", variant);
                    option.add("actions", Screens.actions(Screens.action("reserve", "loyalty/catalog/" + reward[0] + "/reserve", Screens.field("variant", "hidden", variant))));
                    screen.getAsJsonArray("entities").add(option);
                }
                return screen;
            }
            if (r.post && user.points >= cost) {
                spend(user, cost, "Premio " + reward[1]);
                String reserved = reward[1] + (r.value("variant").isEmpty() ? "" : " (" + r.value("variant") + ")");
                reservations.computeIfAbsent(user.email, e -> new ArrayList<>()).add(reserved);
                return AccountGroup.text("catalogRewardReservationSuccess", "Premio prenotato", reserved + ": lo ritiri nel tuo negozio. Ti restano " + user.points + " punti.");
            }
            return Screens.form("catalogRewardReservation", "reserve", "loyalty/catalog/" + reward[0] + "/reserve",
                    new JsonObject[]{StartGroup.item("itemBodyText", "text", user.points >= cost ? "Confermi la prenotazione per " + cost + " punti?" : "Ti servono " + (cost - user.points) + " punti in più.")},
                    Screens.field("variant", "hidden", r.value("variant")));
        }
        JsonObject details = Screens.property(StartGroup.item("itemCatalogReward", "title", reward[1]), "points", cost + " punti");
        return Screens.linked(StartGroup.entity("catalogRewardDetails", details), "reserve", "loyalty/catalog/" + reward[0] + "/reserve");
    }

    /** The vouchers: one earned for each 1000 points, customised ones chosen by the user, a flip card each. */
    JsonObject vouchers(Screens.Request r, AccountGroup.User user) {
        Map<String, String[]> mine = vouchers.computeIfAbsent(user.email, e -> {
            Map<String, String[]> earned = new LinkedHashMap<>();
            earned.put("V1", new String[]{"Sconto 5 euro", "Su una spesa di almeno 40 euro", "false"});
            earned.put("V2", new String[]{"Sconto 10% ortofrutta", "Valido fino a fine mese", "false"});
            return earned;
        });
        String sub = r.path.length > 1 ? r.path[1] : "";
        if (sub.equals("info")) return AccountGroup.text("vouchersInfo", "Buoni sconto", "I buoni si usano in cassa mostrando la carta; quelli personalizzati vanno attivati.");
        if (sub.equals("customized")) {
            if (r.post && mine.containsKey(r.value("voucher"))) mine.get(r.value("voucher"))[2] = "true";
            JsonObject screen = StartGroup.entity("vouchersCustomized");
            for (Map.Entry<String, String[]> voucher : mine.entrySet()) {
                JsonObject item = Screens.property(StartGroup.item("itemSwitch", "title", voucher.getValue()[0]), "toggled", voucher.getValue()[2]);
                item.add("actions", Screens.actions(Screens.action("activate", "loyalty/vouchers/customized", Screens.field("voucher", "hidden", voucher.getKey()))));
                screen.getAsJsonArray("entities").add(item);
            }
            return screen;
        }
        if (mine.containsKey(sub)) {
            String[] voucher = mine.get(sub);
            JsonObject front = Screens.property(StartGroup.item("itemVoucherFront", "title", voucher[0]), "text", voucher[1]);
            JsonObject back = Screens.property(StartGroup.item("itemVoucherBack", "barcode", cards.get(user.email)), "active", voucher[2]);
            return StartGroup.entity("voucherDetailsFlip", front, back);
        }
        JsonObject screen = StartGroup.entity("vouchersMain");
        for (Map.Entry<String, String[]> voucher : mine.entrySet()) {
            JsonObject item = Screens.property(StartGroup.item("itemVoucher", "title", voucher.getValue()[0]), "active", voucher.getValue()[2]);
            screen.getAsJsonArray("entities").add(Screens.linked(item, "self", "loyalty/vouchers/" + voucher.getKey()));
        }
        Screens.linked(screen, "customized", "loyalty/vouchers/customized");
        return Screens.linked(screen, "info", "loyalty/vouchers/info");
    }

    /** Takes points from the user, records the movement and updates the home screen's balance. */
    void spend(AccountGroup.User user, int points, String reason) {
        user.points -= points;
        movements.computeIfAbsent(user.email, e -> new ArrayList<>()).add(0, new String[]{java.time.LocalDate.now().toString(), reason, "-" + points});
        start.points = user.points;
    }
}
