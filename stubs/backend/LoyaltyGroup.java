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

/**
 * Requests under /loyalty go through the account group's sendForUser with route as the callback.
 * route first makes sure the user has a card number through cardOf, then picks a screen builder by
 * the first path segment, and returns null for a segment it does not know. Per-user state lives in
 * maps keyed by the user's e-mail and is created lazily with computeIfAbsent: the Oro account on
 * the first oro request, the two starting vouchers on the first vouchers request, and movements
 * and reservations on the first spend. Donations and reward reservations both pay through spend,
 * which lowers the user's points, puts the new movement at the head of the list and copies the new
 * balance into the start group's points field. Oro screens other than activation and OTP open only
 * once the account's state is active, which oroActivation sets after the OTP from the phone step
 * and a five-digit PIN are accepted.
 */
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

    /** The user's loyalty card number, given on first use. */
    synchronized String cardOf(AccountGroup.User user) {
        return cards.computeIfAbsent(user.email, e -> String.format("04%011d", Math.abs((long) e.hashCode()) % 100_000_000_000L));
    }

    JsonObject route(Screens.Request r, AccountGroup.User user) {
        String card = cardOf(user);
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
        // The barcode's image is drawn by the app from its barcode: address.
        JsonObject image = Screens.property(StartGroup.entity("barcodeImage"), "url", "barcode://" + card + "?type=EAN_13");
        JsonObject barcode = StartGroup.entity("itemBarcode", StartGroup.entity("barcodeContainer", image, StartGroup.item("barcodeTitle", "text", card)));
        JsonObject screen = StartGroup.entity(screenClass, Screens.widget("itemSectionTitle", "title", "Carta di " + user.name + " " + user.surname), barcode, points(user));
        for (String[] entry : new String[][]{{"Movimenti", "balance"}, {"Dona i tuoi punti", "donation"}, {"Catalogo premi", "catalog"}, {"Buoni sconto", "vouchers"},
                {"Carta Oro", "oro"}, {"Richiedi il codice della carta", "request-barcode"}}) {
            screen.getAsJsonArray("entities").add(Screens.row(entry[0], null, "loyalty/" + entry[1]));
        }
        return screen;
    }

    static JsonObject points(AccountGroup.User user) {
        return Screens.widget("itemFidatyPointsAmount", "remainingAmountLabel", "I tuoi punti", "remainingAmountValue", user.points + " punti");
    }

    JsonObject balance(AccountGroup.User user) {
        JsonObject screen = StartGroup.entity("fidelityBalance", points(user));
        for (String[] movement : movements.getOrDefault(user.email, List.of())) {
            screen.getAsJsonArray("entities").add(Screens.widget("itemBalanceAmount", "date", movement[0], "description", movement[1], "amount", movement[2] + " punti"));
        }
        if (movements.getOrDefault(user.email, List.of()).isEmpty()) screen.getAsJsonArray("entities").add(Screens.widget("itemBodyText", "title", "Nessun movimento"));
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
        // A button a charity, each sending the points typed with its charity.
        JsonObject screen = StartGroup.entity("fidelityPointsDonation", points(user),
                Screens.widget("itemBodyText", "title", error != null ? error : "Scrivi quanti punti donare (almeno 100) e scegli a chi."));
        for (Map.Entry<String, String> entry : new java.util.TreeMap<>(CHARITIES).entrySet()) {
            screen.getAsJsonArray("entities").add(Screens.submit("Dona a " + entry.getValue(), Screens.action("donate", "loyalty/donation",
                    Screens.field("charity", "hidden", entry.getKey()), Screens.field("points", "number", ""))));
        }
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
                        new JsonObject[]{Screens.widget("itemSectionTitle", "title", r.post ? "PIN errato" : "Inserisci il PIN")}, Screens.field("pin", "password", ""));
            case "plafond":
                if (r.post && r.value("plafond").matches("[0-9]{3,4}") && Integer.parseInt(r.value("plafond")) >= account.spent) {
                    account.plafond = Integer.parseInt(r.value("plafond"));
                    return toOro(AccountGroup.text("fidatyOroPlafondCompleted", "Plafond aggiornato", "Il nuovo plafond è di " + account.plafond + " euro."));
                }
                JsonObject plafonds = StartGroup.entity("fidatyOroPlafond", Screens.widget("itemSectionTitle", "title", "Plafond attuale: " + account.plafond + " euro"));
                for (int value : new int[]{250, 500, 1000, 1500}) {
                    plafonds.getAsJsonArray("entities").add(Screens.choice(value + " euro", Screens.action("setPlafond", "loyalty/oro/plafond", Screens.field("plafond", "hidden", String.valueOf(value)))));
                }
                return Screens.property(plafonds, "currentPlafondValue", String.valueOf(account.plafond));
            case "transactions": {
                JsonObject list = StartGroup.entity("fidatyOroTransactions", Screens.widget("itemSectionTitle", "title", "Speso " + account.spent + " di " + account.plafond + " euro"));
                for (String[] transaction : account.transactions) list.getAsJsonArray("entities").add(Screens.widget("itemTransactionV3", "title", transaction[1], "date", transaction[0]));
                if (account.transactions.isEmpty()) list.getAsJsonArray("entities").add(Screens.widget("itemBodyText", "title", "Nessuna transazione"));
                return list;
            }
            case "lock": {
                if (r.post) account.locked = Boolean.parseBoolean(r.value("locked"));
                JsonObject lock = Screens.form("fidatyOroLock", "lock", "loyalty/oro/lock",
                        new JsonObject[]{Screens.widget("itemBodyText", "title", account.locked ? "La carta è bloccata." : "La carta è attiva.")},
                        Screens.field("locked", "hidden", String.valueOf(!account.locked)));
                return r.post ? toOro(lock) : lock;
            }
            case "notifications":
                if (r.post) account.notifications = Boolean.parseBoolean(r.value("notifications"));
                return StartGroup.entity("fidatyOroNotifications", Screens.toggle("Avvisi di pagamento", account.notifications,
                        Screens.action("save", "loyalty/oro/notifications", Screens.field("notifications", "hidden", String.valueOf(!account.notifications)))));
            case "settings": {
                JsonObject screen = StartGroup.entity("fidatyOroSettings");
                for (String[] entry : new String[][]{{"Plafond", "plafond"}, {"Blocca la carta", "lock"}, {"Notifiche", "notifications"}, {"Dati della carta", "data"}}) {
                    screen.getAsJsonArray("entities").add(Screens.row(entry[0], null, "loyalty/oro/" + entry[1]));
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
                return toOro(AccountGroup.text("fidatyOroActivationSuccess", "Carta Oro attiva", "Puoi pagare in negozio fino a " + account.plafond + " euro al mese."));
            }
            return otpForm(account, "Codice o PIN non validi.");
        }
        if (step.equals("activation") && r.post && r.value("phone").matches("\\+?[0-9 ]{6,}")) {
            account.otp = String.format("%06d", Math.abs((user.email + r.value("phone")).hashCode()) % 1_000_000);
            return otpForm(account, "Abbiamo inviato un codice a " + r.value("phone") + ".");
        }
        return Screens.form("fidatyOroActivation", "activate", "loyalty/oro/activation",
                new JsonObject[]{Screens.widget("itemSectionTitle", "title", "Attiva la carta Oro"),
                        Screens.widget("itemBodyText", "title", r.post ? "Numero di telefono non valido." : "Conferma il tuo numero di telefono.")},
                Screens.field("phone", "tel", user.phone));
    }

    private static JsonObject otpForm(Oro account, String message) {
        JsonObject screen = Screens.form("fidatyOroActivationOtp", "confirm", "loyalty/oro/otp",
                new JsonObject[]{Screens.widget("itemBodyText", "title", message)},
                Screens.field("otp", "number", ""), Screens.field("pin", "password", ""));
        return Screens.sms(screen, account.otp);
    }

    /** A done screen of the premium card, with its way back to the card. */
    static JsonObject toOro(JsonObject screen) {
        screen.getAsJsonArray("entities").add(Screens.linkButton("itemButton", "Vai alla carta Oro", "loyalty/oro"));
        return screen;
    }

    JsonObject oroMain(Oro account) {
        JsonObject screen = StartGroup.entity("fidelityOroMain", Screens.widget("itemSectionTitle", "title", "Carta Oro"),
                Screens.widget("itemBodyText", "title", (account.locked ? "Bloccata" : "Attiva") + " - disponibili " + (account.plafond - account.spent) + " euro"));
        for (String[] entry : new String[][]{{"Movimenti", "transactions"}, {"Impostazioni", "settings"}, {"Come funziona", "info"}}) {
            screen.getAsJsonArray("entities").add(Screens.row(entry[0], null, "loyalty/oro/" + entry[1]));
        }
        return screen;
    }

    JsonObject catalog(Screens.Request r, AccountGroup.User user) {
        String sub = r.path.length > 1 ? r.path[1] : "";
        switch (sub) {
            case "": {
                JsonObject screen = StartGroup.entity("catalogMain", Screens.widget("itemCatalogPointBalanceV2", "title", "Il tuo saldo", "points", user.points + " punti"));
                screen.getAsJsonArray("entities").add(Screens.row("Premi", null, "loyalty/catalog/rewards"));
                screen.getAsJsonArray("entities").add(Screens.row("Premi digitali", null, "loyalty/catalog/virtual"));
                for (String code : reservations.getOrDefault(user.email, List.of())) screen.getAsJsonArray("entities").add(Screens.widget("itemBodyText", "title", "Prenotato: " + code));
                return screen;
            }
            case "rewards":
            case "virtual": {
                String category = r.value("category");
                JsonObject screen = StartGroup.entity(sub.equals("rewards") ? "catalogRewards" : "catalogVirtualRewards");
                for (String[] reward : REWARDS) {
                    if (!reward[5].equals(String.valueOf(sub.equals("virtual"))) || (!category.isEmpty() && !reward[2].equals(category))) continue;
                    screen.getAsJsonArray("entities").add(Screens.row(reward[1], reward[3] + " punti", "loyalty/catalog/" + reward[0]));
                }
                screen.getAsJsonArray("entities").add(Screens.button("Filtra per categoria", "loyalty/catalog/filters"));
                return Screens.linked(screen, "filters", "loyalty/catalog/filters");
            }
            case "filters": {
                JsonObject screen = StartGroup.entity("catalogFilters");
                for (String category : new String[]{"casa", "tempo libero"}) {
                    screen.getAsJsonArray("entities").add(Screens.row(category, null, "loyalty/catalog/rewards?category=" + category.replace(" ", "+")));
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
                JsonObject screen = StartGroup.entity("catalogRewardsReservationVariants", Screens.widget("itemSectionTitle", "title", reward[1]));
                for (String variant : reward[4].split(",")) {
                    screen.getAsJsonArray("entities").add(Screens.choice(variant, Screens.action("reserve", "loyalty/catalog/" + reward[0] + "/reserve", Screens.field("variant", "hidden", variant))));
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
                    new JsonObject[]{Screens.widget("itemBodyText", "title", user.points >= cost ? "Confermi la prenotazione per " + cost + " punti?" : "Ti servono " + (cost - user.points) + " punti in più.")},
                    Screens.field("variant", "hidden", r.value("variant")));
        }
        JsonObject details = Screens.widget("itemCatalogReward", "title", reward[1], "pointLabelHtml1", cost + " punti", "pointLabelHtml2", "Hai " + user.points + " punti");
        return Screens.linked(StartGroup.entity("catalogRewardDetails", details, Screens.button("Prenota", "loyalty/catalog/" + reward[0] + "/reserve")), "reserve", "loyalty/catalog/" + reward[0] + "/reserve");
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
                screen.getAsJsonArray("entities").add(Screens.toggle(voucher.getValue()[0], Boolean.parseBoolean(voucher.getValue()[2]),
                        Screens.action("activate", "loyalty/vouchers/customized", Screens.field("voucher", "hidden", voucher.getKey()))));
            }
            return screen;
        }
        if (mine.containsKey(sub)) {
            String[] voucher = mine.get(sub);
            JsonObject image = Screens.property(StartGroup.entity("barcodeImage"), "url", "barcode://" + cards.get(user.email) + "?type=EAN_13");
            return StartGroup.entity("voucherDetailsFlip", voucher(voucher, null), StartGroup.entity("itemBarcode", StartGroup.entity("barcodeContainer", image,
                    StartGroup.item("barcodeTitle", "text", "Mostra la carta in cassa: " + cards.get(user.email)))));
        }
        JsonObject screen = StartGroup.entity("vouchersMain", Screens.widget("itemSectionTitle", "title", "I tuoi buoni"));
        for (Map.Entry<String, String[]> voucher : mine.entrySet()) {
            screen.getAsJsonArray("entities").add(voucher(voucher.getValue(), "loyalty/vouchers/" + voucher.getKey()));
        }
        screen.getAsJsonArray("entities").add(Screens.button("Buoni personalizzati", "loyalty/vouchers/customized"));
        screen.getAsJsonArray("entities").add(Screens.button("Come funzionano", "loyalty/vouchers/info"));
        Screens.linked(screen, "customized", "loyalty/vouchers/customized");
        return Screens.linked(screen, "info", "loyalty/vouchers/info");
    }

    /** A voucher's card: its state, title and conditions; the title opens href (none when null). */
    static JsonObject voucher(String[] voucher, String href) {
        JsonObject title = StartGroup.item("title", "text", voucher[0]);
        if (href != null) Screens.linked(title, "next", href);
        return StartGroup.entity("itemVoucher", StartGroup.entity("badge", StartGroup.item("title", "text", Boolean.parseBoolean(voucher[2]) ? "Attivo" : "Da attivare")),
                StartGroup.entity("card", title, StartGroup.item("subTitle", "text", voucher[1])));
    }

    /** Takes points from the user, records the movement and updates the home screen's balance. */
    void spend(AccountGroup.User user, int points, String reason) {
        user.points -= points;
        movements.computeIfAbsent(user.email, e -> new ArrayList<>()).add(0, new String[]{java.time.LocalDate.now().toString(), reason, "-" + points});
        start.points = user.points;
    }
}
