/*
 * Stand-in backend, in-store shopping group: self-scan shopping (enabling it by phone and OTP, its
 * tutorial while the app's flag says it is still to show, the welcome with the scanner's battery,
 * the cart that the in-page scanner's products fill, product details, the exit
 * dialog, the checkout that ends the visit with a receipt), the digital receipts (enabling them, the
 * list, the details with a PDF) and the notifications inbox (list, details, mark read, delete). Every
 * answer is computed from this group's state (each user's self-scan enabling, cart, receipts,
 * notifications) and from the account group's signed-in user; prices come from the flyers group's
 * offers where a product is on offer, else from the catalogue's list price.
 */
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ShoppingGroup {
    public static final String PATH = "/shopping";
    /** The self-scan welcome, with the flag that the app fills in: whether its tutorial is still to show. */
    static final String WELCOME = "shopping/self-scan/welcome?tutorial={prestoSpesaTutorialVisible}";

    /** A receipt: its number, date, store, lines (title, quantity, cents) and total in cents. */
    public static final class Receipt {
        public final String id, date, store;
        public final List<String[]> lines = new ArrayList<>();
        public int total;

        Receipt(String id, String date, String store) {
            this.id = id; this.date = date; this.store = store;
        }
    }

    /** A notification: id, title, text, read. */
    public static final class Notice {
        public final String id, title, text;
        public boolean read;

        Notice(String id, String title, String text) {
            this.id = id; this.title = title; this.text = text;
        }
    }

    public final Map<String, String> selfScanState = new HashMap<>();
    public final Map<String, String> otps = new HashMap<>();
    /** User e-mail to its cart: product code to quantity. */
    public final Map<String, Map<String, Integer>> carts = new HashMap<>();
    public final Map<String, Boolean> receiptsEnabled = new HashMap<>();
    public final Map<String, List<Receipt>> receipts = new HashMap<>();
    public final Map<String, List<Notice>> notices = new HashMap<>();
    /** The scanner's battery, as the welcome screen shows it. */
    public int battery = 80;
    private int nextReceipt = 1;
    private final AccountGroup accounts;
    final FlyersGroup flyers;

    ShoppingGroup(AccountGroup accounts, FlyersGroup flyers) {
        this.accounts = accounts;
        this.flyers = flyers;
        // Each user's last visit, paid at the till, left its digital receipt.
        for (AccountGroup.User user : accounts.users.values()) {
            Map<String, Integer> visit = new LinkedHashMap<>();
            visit.put(ShoppingListsGroup.CATALOGUE[0][0], 2);
            visit.put(ShoppingListsGroup.CATALOGUE[1][0], 1);
            receipts.computeIfAbsent(user.email, e -> new ArrayList<>()).add(receipt(visit));
        }
    }

    /** The receipt of a cart paid now in the store. */
    Receipt receipt(Map<String, Integer> cart) {
        Receipt receipt = new Receipt(String.valueOf(nextReceipt++), LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")), "Galrivex Centro");
        cart.forEach((code, quantity) -> {
            receipt.lines.add(new String[]{product(code)[1], String.valueOf(quantity), String.valueOf(price(code) * quantity)});
            receipt.total += price(code) * quantity;
        });
        return receipt;
    }

    public static ShoppingGroup register(HttpServer server, AccountGroup accounts, FlyersGroup flyers) {
        ShoppingGroup group = new ShoppingGroup(accounts, flyers);
        server.createContext(PATH, group::handle);
        return group;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Screens.Request request = new Screens.Request(exchange, PATH);
        if (request.path[0].equals("receipts") && request.path.length == 3 && request.path[2].equals("pdf")) {
            byte[] pdf;
            synchronized (accounts) {
                AccountGroup.User user = accounts.user(request.token);
                Receipt receipt = user == null ? null : receipt(user, request.path[1]);
                pdf = receipt == null ? null : pdf(receipt);
            }
            exchange.getResponseHeaders().set("Content-Type", pdf == null ? "text/plain" : "application/pdf");
            exchange.sendResponseHeaders(pdf == null ? 404 : 200, pdf == null ? -1 : pdf.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (pdf != null) out.write(pdf);
            }
            return;
        }
        accounts.sendForUser(exchange, request, "Accedi per continuare", this::route);
    }

    JsonObject route(Screens.Request r, AccountGroup.User user) {
        switch (r.path[0]) {
            case "": return myShopping(user);
            case "self-scan": return selfScan(r, user);
            case "receipts": return receiptsScreen(r, user);
            case "notifications": return notifications(r, user);
            default: return null;
        }
    }

    JsonObject myShopping(AccountGroup.User user) {
        boolean enabled = "enabled".equals(selfScanState.get(user.email));
        JsonObject screen = StartGroup.entity(enabled ? "myShoppingMain" : "myShoppingEnablePrespeMain", Screens.widget("itemSectionTitle", "title", "La mia spesa"));
        screen.getAsJsonArray("entities").add(Screens.row(enabled ? "Inizia la spesa veloce" : "Attiva la spesa veloce", null,
                enabled ? WELCOME : "shopping/self-scan/enable"));
        screen.getAsJsonArray("entities").add(Screens.row("Scontrini digitali", null, "shopping/receipts"));
        screen.getAsJsonArray("entities").add(Screens.row("Notifiche", null, "shopping/notifications"));
        return screen;
    }

    JsonObject selfScan(Screens.Request r, AccountGroup.User user) {
        String step = r.path.length > 1 ? r.path[1] : "home";
        if (!"enabled".equals(selfScanState.get(user.email)) && !step.startsWith("enable")) step = "enable";
        Map<String, Integer> cart = carts.computeIfAbsent(user.email, e -> new LinkedHashMap<>());
        switch (step) {
            case "enable": return next(AccountGroup.text("prespeEnableInfo", "Spesa veloce", "Scansiona i prodotti mentre fai la spesa e paga senza fare la fila."), "Attiva", "shopping/self-scan/enable-phone");
            case "enable-phone":
                if (r.post && r.value("phone").matches("\\+?[0-9 ]{6,}")) {
                    otps.put(user.email, String.format("%06d", Math.abs((user.email + r.value("phone")).hashCode()) % 1_000_000));
                    return Screens.sms(Screens.form("prespeEnableOTP", "verify", "shopping/self-scan/enable-otp",
                            new JsonObject[]{Screens.widget("itemBodyText", "title", "Inserisci il codice ricevuto.")}, Screens.field("otp", "number", "")), otps.get(user.email));
                }
                return Screens.form("prespeEnablePhone", "sendOtp", "shopping/self-scan/enable-phone",
                        new JsonObject[]{Screens.widget("itemBodyText", "title", r.post ? "Numero non valido." : "Conferma il tuo numero di telefono.")}, Screens.field("phone", "tel", user.phone));
            case "enable-otp":
                if (r.post && otps.containsKey(user.email) && otps.get(user.email).equals(r.value("otp"))) {
                    otps.remove(user.email);
                    selfScanState.put(user.email, "enabled");
                    return next(AccountGroup.text("prespeEnabled", "Spesa veloce attiva", "Al prossimo ingresso in negozio prendi uno scanner o usa l'app."), "Inizia la spesa", WELCOME);
                }
                return Screens.form("prespeEnableOTP", "verify", "shopping/self-scan/enable-otp", new JsonObject[]{Screens.widget("itemBodyText", "title", "Codice errato.")}, Screens.field("otp", "number", ""));
            case "welcome": {
                if (r.value("tutorial").equals("true")) return tutorial();
                JsonObject screen = next(AccountGroup.text("prespeWelcome", "Benvenuto", "Scansiona il primo prodotto per iniziare."), "Vai al carrello", "shopping/self-scan/home");
                Screens.property(screen, "batteryPercentage", String.valueOf(battery));
                if (!cart.isEmpty()) screen.getAsJsonArray("entities").add(Screens.button("Riprendi la spesa aperta", "shopping/self-scan/warning"));
                return screen;
            }
            case "warning": return next(AccountGroup.text("prespeOpenWarning", "Spesa in corso", "Hai una spesa aperta con " + cart.size() + " prodotti."), "Continua", "shopping/self-scan/home");
            case "scanner": {
                // The in-page scanner (ZXing's): its getByBarcode action sends the code to the cart.
                JsonObject screen = StartGroup.entity("backupBarcode");
                screen.add("actions", Screens.actions(Screens.action("getByBarcode", r.base + "shopping/self-scan/scan",
                        Screens.field("itemCode", "text", ""), Screens.field("codeType", "text", ""))));
                return screen;
            }
            case "scan": {
                String[] product = product(r.value("itemCode"));
                if (product != null) cart.merge(product[0], 1, Integer::sum);
                return home(cart, product == null ? "Prodotto " + r.value("itemCode") + " non trovato" : null);
            }
            case "remove":
                cart.computeIfPresent(r.value("code"), (code, quantity) -> quantity > 1 ? quantity - 1 : null);
                return home(cart, null);
            case "detail": {
                String[] product = product(r.value("code"));
                if (product == null) return null;
                JsonObject item = Screens.widget("itemProductOffer", "title", product[1], "description", cart.getOrDefault(product[0], 0) + " x " + euro(price(product[0])));
                return StartGroup.entity("prespeDetail", item, Screens.submit("Togli uno", Screens.action("remove", "shopping/self-scan/remove", Screens.field("code", "hidden", product[0]))));
            }
            case "exit": {
                JsonObject screen = StartGroup.entity("prestospesaExitDialog", Screens.widget("itemBodyText", "title", "Uscire? La spesa resta aperta."),
                        Screens.button("Esci", "home"));
                return Screens.popup(screen);
            }
            case "checkout": {
                if (cart.isEmpty()) return home(cart, null);
                Receipt receipt = receipt(cart);
                cart.clear();
                receipts.computeIfAbsent(user.email, e -> new ArrayList<>()).add(0, receipt);
                user.points += receipt.total / 100;
                noticesOf(user).add(0, new Notice("N" + receipt.id, "Spesa conclusa", "Totale " + euro(receipt.total) + ", scontrino n. " + receipt.id));
                JsonObject screen = AccountGroup.text("prespeEnding", "Grazie!", "Hai speso " + euro(receipt.total) + " e guadagnato " + receipt.total / 100 + " punti.");
                return next(screen, "Vedi lo scontrino", "shopping/receipts/" + receipt.id);
            }
            default: return home(cart, null);
        }
    }

    /** The cart: each product with its quantity and amount, the total, scan and checkout actions. */
    /** The cart, with the note (e.g. an unknown code's answer) under its total, where the scanner's user sees it. */
    JsonObject home(Map<String, Integer> cart, String note) {
        JsonObject list = StartGroup.entity("list");
        int total = 0;
        for (Map.Entry<String, Integer> line : cart.entrySet()) {
            list.getAsJsonArray("entities").add(Screens.row(line.getValue() + " x " + product(line.getKey())[1], euro(price(line.getKey()) * line.getValue()),
                    "shopping/self-scan/detail?code=" + line.getKey()));
            total += price(line.getKey()) * line.getValue();
        }
        if (cart.isEmpty()) list.getAsJsonArray("entities").add(Screens.widget("itemBodyText", "title", "Il carrello è vuoto: scansiona un prodotto"));
        JsonObject screen = StartGroup.entity("prespeHome", Screens.widget("itemSectionTitle", "title", "Totale " + euro(total)));
        if (note != null) screen.getAsJsonArray("entities").add(Screens.widget("itemBodyText", "title", note));
        list.getAsJsonArray("entities").forEach(line -> screen.getAsJsonArray("entities").add(line));
        screen.getAsJsonArray("entities").add(Screens.button("Scansiona un prodotto", "shopping/self-scan/scanner"));
        screen.getAsJsonArray("entities").add(Screens.submit("Paga e concludi", Screens.action("checkout", "shopping/self-scan/checkout")));
        screen.getAsJsonArray("entities").add(Screens.button("Esci dalla spesa", "shopping/self-scan/exit"));
        return Screens.linked(screen, "exit", "shopping/self-scan/exit");
    }

    JsonObject receiptsScreen(Screens.Request r, AccountGroup.User user) {
        List<Receipt> mine = receipts.computeIfAbsent(user.email, e -> new ArrayList<>());
        if (r.path.length > 1 && r.path[1].equals("enable")) {
            if (r.post) receiptsEnabled.put(user.email, Boolean.parseBoolean(r.value("enabled")));
            boolean on = receiptsEnabled.getOrDefault(user.email, false);
            return Screens.form("virtualReceiptEnabled", "enable", "shopping/receipts/enable",
                    new JsonObject[]{Screens.widget("itemBodyText", "title", on ? "Ricevi gli scontrini solo in digitale." : "Vuoi ricevere gli scontrini solo in digitale?")},
                    Screens.field("enabled", "hidden", String.valueOf(!on)));
        }
        if (r.path.length > 1) {
            Receipt receipt = receipt(user, r.path[1]);
            if (receipt == null) return null;
            JsonObject screen = StartGroup.entity("virtualReceiptDetails", Screens.widget("itemSectionTitle", "title", "Scontrino n. " + receipt.id + " - " + receipt.store));
            for (String[] line : receipt.lines) {
                screen.getAsJsonArray("entities").add(Screens.row(line[1] + " x " + line[0], euro(Integer.parseInt(line[2])), null));
            }
            screen.getAsJsonArray("entities").add(Screens.widget("itemSectionTitle", "title", "Totale " + euro(receipt.total)));
            Screens.property(screen, "pdfDownloadUrl", "shopping/receipts/" + receipt.id + "/pdf");
            screen.getAsJsonArray("entities").add(BindingsGroup.linkButton("Scarica il PDF", StartGroup.link("binaryData", r.base + "shopping/receipts/" + receipt.id + "/pdf")));
            return Screens.linked(screen, "pdf", r.base + "shopping/receipts/" + receipt.id + "/pdf");
        }
        JsonObject list = StartGroup.entity("list");
        for (Receipt receipt : mine) {
            list.getAsJsonArray("entities").add(Screens.row("Scontrino n. " + receipt.id + " - " + receipt.store, receipt.date + " - " + euro(receipt.total), "shopping/receipts/" + receipt.id));
        }
        if (mine.isEmpty()) list.getAsJsonArray("entities").add(Screens.widget("itemNoNotifications", "title", "Nessuno scontrino", "description", "Gli scontrini delle tue spese compariranno qui."));
        JsonObject screen = StartGroup.entity("virtualReceiptList", Screens.widget("itemSectionTitle", "title", "I tuoi scontrini"));
        list.getAsJsonArray("entities").forEach(receipt -> screen.getAsJsonArray("entities").add(receipt));
        screen.getAsJsonArray("entities").add(Screens.button("Scontrino digitale", "shopping/receipts/enable"));
        return Screens.linked(screen, "settings", "shopping/receipts/enable");
    }

    JsonObject notifications(Screens.Request r, AccountGroup.User user) {
        List<Notice> mine = noticesOf(user);
        if (r.post && r.path.length > 1 && r.path[1].equals("delete")) {
            List<String> ids = List.of(r.value("ids").split(","));
            mine.removeIf(notice -> ids.contains(notice.id));
        }
        if (r.path.length > 1 && !r.path[1].equals("delete")) {
            for (Notice notice : mine) {
                if (!notice.id.equals(r.path[1])) continue;
                notice.read = true;
                return AccountGroup.text("notificationsDetails", notice.title, notice.text);
            }
            return null;
        }
        JsonObject list = StartGroup.entity("list");
        StringBuilder all = new StringBuilder();
        for (Notice notice : mine) {
            JsonObject item = Screens.widget("itemNotification", "title", notice.title, "description", notice.text, "badge", notice.read ? "Letta" : "Nuova");
            Screens.linked(item.getAsJsonArray("entities").get(0).getAsJsonObject(), "next", "shopping/notifications/" + notice.id);
            list.getAsJsonArray("entities").add(item);
            all.append(all.length() == 0 ? "" : ",").append(notice.id);
        }
        if (mine.isEmpty()) list.getAsJsonArray("entities").add(Screens.widget("itemNoNotifications", "title", "Nessuna notifica", "description", "Qui trovi i messaggi che ti inviamo."));
        JsonObject screen = StartGroup.entity("notificationsMain", Screens.widget("itemSectionTitle", "title", "Notifiche"));
        list.getAsJsonArray("entities").forEach(notice -> screen.getAsJsonArray("entities").add(notice));
        if (!mine.isEmpty()) screen.getAsJsonArray("entities").add(Screens.submit("Elimina tutte", Screens.action("delete", "shopping/notifications/delete", Screens.field("ids", "hidden", all.toString()))));
        return screen;
    }

    /** The screen with a button that opens href. */
    /** The self-scan tutorial: its three pages, and the end label that goes on to the welcome. */
    static JsonObject tutorial() {
        return StartGroup.entity("prestoSpesaTutorial",
                tutorialPage(1, "Scansiona i prodotti", "Inquadra il codice a barre di ogni prodotto che metti nel carrello."),
                tutorialPage(2, "Controlla il carrello", "Il carrello mostra i prodotti e il totale della spesa."),
                tutorialPage(3, "Paga e concludi", "Alla fine paga dall'app, senza fare la fila."),
                Screens.linked(StartGroup.item("endLabel", "text", "Inizia la spesa"), "next", WELCOME));
    }

    static JsonObject tutorialPage(int number, String title, String description) {
        return StartGroup.entity("page" + number, StartGroup.item("title", "text", title), StartGroup.item("description", "text", description));
    }

    static JsonObject next(JsonObject screen, String button, String href) {
        screen.getAsJsonArray("entities").add(Screens.button(button, href));
        return Screens.linked(screen, "next", href);
    }

    /** A user's notifications, starting with the welcome one. */
    List<Notice> noticesOf(AccountGroup.User user) {
        return notices.computeIfAbsent(user.email, e -> new ArrayList<>(List.of(new Notice("N0", "Benvenuto", "Scopri le offerte della settimana nel volantino."))));
    }

    /** The price in cents: the lowest offer of the flyers, else the catalogue's list price. */
    int price(String code) {
        int best = 100 + Integer.parseInt(code) % 7 * 50;
        for (FlyersGroup.Flyer flyer : flyers.flyers) {
            for (FlyersGroup.Offer offer : flyer.offers) {
                if (offer.code.equals(code)) best = Math.min(best, (int) Math.round(offer.price * 100));
            }
        }
        return best;
    }

    static String[] product(String code) {
        for (String[] product : ShoppingListsGroup.CATALOGUE) {
            if (product[0].equals(code)) return product;
        }
        return null;
    }

    Receipt receipt(AccountGroup.User user, String id) {
        for (Receipt receipt : receipts.getOrDefault(user.email, List.of())) {
            if (receipt.id.equals(id)) return receipt;
        }
        return null;
    }

    /** The receipt as a one-page PDF. */
    static byte[] pdf(Receipt receipt) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 40 800 Td (Scontrino " + receipt.id + " - " + receipt.date + ") Tj ET\n");
        int y = 770;
        for (String[] line : receipt.lines) {
            text.append("BT /F1 11 Tf 40 ").append(y).append(" Td (").append(line[1]).append(" x ").append(line[0].replace("(", "").replace(")", ""))
                    .append("  ").append(String.format(Locale.ROOT, "%.2f", Integer.parseInt(line[2]) / 100.0)).append(") Tj ET\n");
            y -= 16;
        }
        text.append("BT /F1 12 Tf 40 ").append(y - 10).append(" Td (Totale EUR ").append(String.format(Locale.ROOT, "%.2f", receipt.total / 100.0)).append(") Tj ET\n");
        return FlyersGroup.pdfOfPages(List.of(text.toString()));
    }

    static String euro(int cents) {
        return String.format(Locale.ITALY, "€ %.2f", cents / 100.0);
    }
}
