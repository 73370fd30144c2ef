/*
 * Stand-in backend, payments group: the payment methods and their enabling by phone, OTP and PIN,
 * generation A's payment home and address normalization search, the prepaid cards, the payment notifications (request and status), the partner-store payments,
 * the payment service popup and the payment web page (an HTML checkout that ends on the app's
 * galrivexOpenSirenLink success or failure address), and the plain web views (a page by URL, an HTML
 * body, a self-refreshing page). Every answer is computed from this group's state: each user's
 * enabled methods, pending OTPs, PINs, prepaid cards with their balances, notification requests and
 * the payments made; the user is the account group's signed-in one. The wallet's screens (Masterpass) show the
 * user's state in the stand-in wallet server and carry the user's wallet data, by which the app signs in to it.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class PaymentsGroup {
    public static final String PATH = "/payments";
    static final Map<String, String> METHODS = new LinkedHashMap<>();
    static {
        METHODS.put("card", "Carta di credito");
        METHODS.put("fidelity", "Carta fedeltà Oro");
        METHODS.put("app", "Paga con l'app");
    }

    /** The towns that the normalization search finds. */
    static final List<String> TOWNS = List.of("Milano", "Monza", "Bergamo", "Brescia", "Como", "Lecco", "Varese", "Pavia");

    /** User e-mail to its enabled methods, pending OTP, PIN, prepaid cards (code to balance in cents), notification state and payments. */
    public final Map<String, Set<String>> enabled = new HashMap<>();
    public final Map<String, String> otps = new HashMap<>();
    /** What otps holds for a user once the OTP is confirmed, until the PIN is set. */
    static final String VERIFIED = "verified";
    public final Map<String, String> pins = new HashMap<>();
    public final Map<String, Map<String, Integer>> prepaid = new HashMap<>();
    public final Map<String, String> notifications = new HashMap<>();
    public final Map<String, List<String>> payments = new HashMap<>();
    private final AccountGroup accounts;
    private final WalletGroup wallet;

    PaymentsGroup(AccountGroup accounts, WalletGroup wallet) {
        this.accounts = accounts;
        this.wallet = wallet;
    }

    public static PaymentsGroup register(HttpServer server, AccountGroup accounts, WalletGroup wallet) {
        PaymentsGroup group = new PaymentsGroup(accounts, wallet);
        server.createContext(PATH, group::handle);
        server.createContext("/web", group::web);
        return group;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Screens.Request request = new Screens.Request(exchange, PATH);
        if (request.path[0].equals("checkout")) {
            checkout(exchange, request);
            return;
        }
        accounts.sendForUser(exchange, request, "Accedi per gestire i pagamenti", this::route);
    }

    JsonObject route(Screens.Request r, AccountGroup.User user) {
        Set<String> mine = enabled.computeIfAbsent(user.email, e -> new LinkedHashSet<>());
        Map<String, Integer> cards = prepaid.computeIfAbsent(user.email, e -> new LinkedHashMap<>(Map.of("GIFT-" + Math.abs(e.hashCode() % 10000), 2500)));
        switch (r.path[0]) {
            case "": {
                JsonObject screen = StartGroup.entity("paymentsMain", Screens.widget("itemSectionTitle", "title", "Pagamenti"));
                for (String[] entry : new String[][]{{"Metodi di pagamento", "methods"}, {"Carte prepagate", "prepaid"}, {"Notifiche di pagamento", "notifications"},
                        {"Pagamenti nei negozi La Esse", "laesse"}, {"Paga online", "web"}}) {
                    screen.getAsJsonArray("entities").add(Screens.row(entry[0], null, "payments/" + entry[1]));
                }
                for (String payment : payments.getOrDefault(user.email, List.of())) screen.getAsJsonArray("entities").add(Screens.widget("itemBodyText", "title", payment));
                return screen;
            }
            case "home": {
                // Generation A's payment home (PaymentActivity): its methods, each with the user's state, under a header.
                JsonObject list = StartGroup.entity("list", Screens.property(StartGroup.entity("itemPaymentHeader"), "title", "I tuoi metodi di pagamento"));
                METHODS.forEach((key, name) -> list.getAsJsonArray("entities").add(
                        Screens.property(StartGroup.entity("itemPayment"), "title", name + (mine.contains(key) ? " (attivo)" : " (da attivare)"))));
                list.getAsJsonArray("entities").add(Screens.linked(Screens.property(StartGroup.entity("itemMasterpassPayment"), "title",
                        "Masterpass" + (wallet.signedIn(walletId(user)) ? " (attivo)" : " (da attivare)")), "next", "payments/masterpass"));
                // The wallet's screen changes with its activation: the row's link asks the app to bypass its cache.
                list.getAsJsonArray("entities").get(list.getAsJsonArray("entities").size() - 1).getAsJsonObject().getAsJsonArray("links").get(0).getAsJsonObject().getAsJsonArray("class").add("BYPASS_CACHE");
                return Screens.property(StartGroup.entity("paymentHome", list), "title", "Pagamenti");
            }
            case "masterpass": {
                // The wallet's activation until the wallet server knows the user with a PIN, then its main screen with the cards.
                String id = walletId(user);
                JsonObject screen;
                synchronized (wallet) {
                    WalletGroup.User walletUser = wallet.users.get(id);
                    if (walletUser == null || walletUser.pin == null) {
                        screen = StartGroup.entity("masterpassActivation", StartGroup.entity("list", Screens.property(StartGroup.entity("itemImageText"), "title",
                                "Paga con le tue carte in negozio: attiva Masterpass su questo telefono.")), Screens.property(StartGroup.entity("sendSMS"), "title", "Attiva Masterpass"));
                    } else {
                        JsonObject list = StartGroup.entity("list");
                        for (WalletGroup.Card card : walletUser.cards) list.getAsJsonArray("entities").add(Screens.property(Screens.property(StartGroup.entity("itemMasterpass"), "title", card.alias), "number", card.pan));
                        list.getAsJsonArray("entities").add(Screens.property(StartGroup.entity("addCardButton"), "title", "Aggiungi una carta"));
                        screen = StartGroup.entity("masterpass", list);
                    }
                }
                for (String[] property : new String[][]{{"title", "Masterpass"}, {"hashCf", id}, {"cardHash", "card-" + id}, {"cellphone", user.phone}, {"externalSessionId", "session-" + id}}) {
                    Screens.property(screen, property[0], property[1]);
                }
                return Screens.linked(screen, "self", "payments/masterpass");
            }
            case "normalization": {
                // The address normalization search: a search typed there answers with the towns that contain it, or none found.
                if (!r.post) {
                    JsonObject search = Screens.property(Screens.property(StartGroup.entity("normalizationSearch"), "title", "Comune"), "hint", "Cerca il comune");
                    JsonArray actions = new JsonArray();
                    actions.add(Screens.action("search", "payments/normalization", Screens.field("searchStr", "text", "")));
                    search.add("actions", actions);
                    return search;
                }
                String query = r.value("searchStr").toLowerCase(Locale.ITALY);
                JsonObject results = StartGroup.entity("resultsNormalization");
                for (String town : TOWNS) {
                    if (!query.isEmpty() && town.toLowerCase(Locale.ITALY).contains(query)) {
                        results.getAsJsonArray("entities").add(Screens.property(StartGroup.entity("itemCity"), "title", town));
                    }
                }
                return results.getAsJsonArray("entities").isEmpty()
                        ? Screens.property(StartGroup.entity("searchNoResults"), "title", "Nessun comune per \"" + r.value("searchStr") + "\"") : results;
            }
            case "methods": {
                String method = r.path.length > 1 ? r.path[1] : "";
                if (!METHODS.containsKey(method)) return methods(mine, "paymentsMethods");
                return enable(r, user, mine, method, r.path.length > 2 ? r.path[2] : "phone");
            }
            case "prepaid": {
                if (r.post && r.value("code").matches("GIFT-[0-9]{1,4}") && !cards.containsKey(r.value("code"))) cards.put(r.value("code"), 1000);
                JsonObject screen = StartGroup.entity("paymentsPrepaidCards", Screens.widget("itemSectionTitle", "title", "Carte prepagate"));
                cards.forEach((code, cents) -> {
                    screen.getAsJsonArray("entities").add(Screens.widget("itemPrepaidCard", "title", code));
                    screen.getAsJsonArray("entities").add(Screens.widget("itemPrepaidCardFooterDetails", "key", "Saldo", "value", String.format(Locale.ITALY, "€ %.2f", cents / 100.0)));
                });
                screen.getAsJsonArray("entities").add(Screens.submit("Aggiungi la carta", Screens.action("addCard", "payments/prepaid", Screens.field("code", "text", ""))));
                return screen;
            }
            case "prepaidCards": {
                // Generation A's prepaid cards' list (PaymentActivity): the user's cards under their section's title.
                JsonObject list = StartGroup.entity("list", Screens.property(StartGroup.entity("section"), "title", "Le tue carte"));
                cards.keySet().forEach(code -> list.getAsJsonArray("entities").add(Screens.property(StartGroup.entity("itemPrepaid"), "title", code)));
                return Screens.linked(Screens.property(StartGroup.entity("prepaidCards", list), "title", "Carte prepagate"), "self", "payments/prepaidCards");
            }
            case "fidatyPin": {
                // Generation A's PIN step of the Oro card's activation: a PIN of five digits enables the card, another is refused and deleted.
                if (!r.post) {
                    JsonObject screen = Screens.property(StartGroup.entity("fidatyActivation3"), "title", "Scegli il PIN della carta Oro");
                    JsonArray actions = new JsonArray();
                    actions.add(Screens.action("sendToken", "payments/fidatyPin", Screens.field("pin", "password", "")));
                    screen.add("actions", actions);
                    return Screens.linked(screen, "self", "payments/fidatyPin");
                }
                if (!r.value("pin").matches("[0-9]{5}")) {
                    return Screens.property(Screens.property(StartGroup.entity("deleteInputError"), "title", "PIN non valido"), "message", "Il PIN deve avere 5 cifre.");
                }
                pins.put(user.email, r.value("pin"));
                mine.add("fidelity");
                return Screens.property(StartGroup.entity("fidatyActivation4"), "title", "Carta Oro attivata");
            }
            case "notifications":
                if (r.post) notifications.put(user.email, Boolean.parseBoolean(r.value("enabled")) ? "active" : "off");
                String state = notifications.getOrDefault(user.email, "off");
                if (r.post || state.equals("active")) {
                    return AccountGroup.text("paymentNotificationsStatus", "Notifiche di pagamento", state.equals("active") ? "Riceverai una notifica per ogni pagamento." : "Notifiche disattivate.");
                }
                return Screens.form("paymentNotificationRequest", "enable", "payments/notifications",
                        new JsonObject[]{Screens.widget("itemBodyText", "title", "Vuoi una notifica per ogni pagamento?")}, Screens.field("enabled", "hidden", "true"));
            case "laesse":
                return AccountGroup.text("paymentsLaEsse", "Negozi La Esse", mine.isEmpty() ? "Attiva un metodo di pagamento per pagare anche nei negozi La Esse."
                        : "Puoi pagare con: " + String.join(", ", mine.stream().map(METHODS::get).toList()) + ".");
            case "popup":
                return Screens.popup(AccountGroup.text("pspGenericPopup", "Pagamento", "Il servizio di pagamento ha risposto: " + r.value("result")));
            case "web": {
                String amount = r.value("amount").matches("[0-9]+(\\.[0-9]{1,2})?") ? r.value("amount") : "10.00";
                JsonObject web = Screens.property(StartGroup.entity("web"), "url", r.base + "payments/checkout?user=" + user.email + "&amount=" + amount);
                JsonObject screen = StartGroup.entity("paymentWebView", web);
                Screens.property(screen, "successUrl", "payments/methods");
                Screens.property(screen, "errorUrl", "payments/popup?result=failure");
                return Screens.linked(screen, "self", "payments/checkout?user=" + user.email + "&amount=" + amount);
            }
            default: return null;
        }
    }

    /** The user's id in the wallet (the hashed fiscal code that the wallet's sign-in carries): here, from the account's e-mail. */
    static String walletId(AccountGroup.User user) {
        return "CF-" + Integer.toHexString(user.email.toLowerCase(Locale.ITALY).hashCode());
    }

    JsonObject methods(Set<String> mine, String screenClass) {
        JsonObject screen = StartGroup.entity(screenClass);
        for (Map.Entry<String, String> method : METHODS.entrySet()) {
            JsonObject item = Screens.row(method.getValue(), mine.contains(method.getKey()) ? "Attivo" : "Da attivare", null);
            screen.getAsJsonArray("entities").add(mine.contains(method.getKey()) ? item : Screens.linked(item, "next", "payments/methods/" + method.getKey()));
        }
        return screen;
    }

    /** Enabling a method: the phone number, the OTP sent to it, then a PIN of five digits. */
    JsonObject enable(Screens.Request r, AccountGroup.User user, Set<String> mine, String method, String step) {
        String base = "payments/methods/" + method;
        if (step.equals("otp") && r.post && otps.containsKey(user.email) && r.value("otp").equals(otps.get(user.email))) {
            otps.put(user.email, VERIFIED);
            return Screens.form("paymentsMethodsEnablePIN", "setPin", base + "/pin", new JsonObject[]{Screens.widget("itemBodyText", "title", "Scegli un PIN di 5 cifre.")},
                    Screens.field("pin", "password", ""));
        }
        if (step.equals("pin") && !VERIFIED.equals(otps.get(user.email))) step = "phone";
        if (step.equals("pin") && r.post && r.value("pin").matches("[0-9]{5}")) {
            otps.remove(user.email);
            pins.put(user.email, r.value("pin"));
            mine.add(method);
            return methods(mine, "paymentMethodsEnabled");
        }
        if ((step.equals("phone") && r.post && r.value("phone").matches("\\+?[0-9 ]{6,}")) || step.equals("otp")) {
            if (step.equals("phone")) otps.put(user.email, String.format("%06d", Math.abs((method + r.value("phone") + user.email).hashCode()) % 1_000_000));
            JsonObject screen = Screens.form("paymentsMethodsEnableOTP", "verify", base + "/otp",
                    new JsonObject[]{Screens.widget("itemBodyText", "title", step.equals("otp") ? "Codice errato, riprova." : "Inserisci il codice ricevuto via SMS.")},
                    Screens.field("otp", "number", ""));
            return Screens.sms(screen, otps.get(user.email));
        }
        if (step.equals("pin")) return Screens.form("paymentsMethodsEnablePIN", "setPin", base + "/pin", new JsonObject[]{Screens.widget("itemBodyText", "title", "Il PIN deve avere 5 cifre.")},
                Screens.field("pin", "password", ""));
        return Screens.form("paymentsMethodsEnablePhone", "sendOtp", base + "/phone",
                new JsonObject[]{Screens.widget("itemSectionTitle", "title", METHODS.get(method))}, Screens.field("phone", "tel", user.phone));
    }

    /** The payment page: a form for the PIN; its answer sends the browser to the app's success or failure address. */
    private void checkout(HttpExchange exchange, Screens.Request r) throws IOException {
        String user = r.value("user");
        String html;
        synchronized (accounts) {
            if (r.post) {
                boolean paid = r.value("pin").equals(pins.get(user));
                if (paid) payments.computeIfAbsent(user, e -> new ArrayList<>()).add("Pagato € " + r.value("amount") + " alle " + LocalTime.now().withNano(0));
                html = "<html><body><p>" + (paid ? "Pagamento riuscito" : "PIN errato") + "</p><script>location.href='galrivexOpenSirenLink?result="
                        + (paid ? "success" : "failure") + "';</script></body></html>";
            } else {
                html = "<html><body><h1>Paga € " + r.value("amount") + "</h1><form method='post'><input type='hidden' name='user' value='" + user
                        + "'><input type='hidden' name='amount' value='" + r.value("amount") + "'><input name='pin' type='password'><button>Paga</button></form></body></html>";
            }
        }
        page(exchange, html);
    }

    /** The plain web views: a page, an HTML body carried in the entity, a page that reloads itself. */
    private void web(HttpExchange exchange) throws IOException {
        Screens.Request r = new Screens.Request(exchange, "/web");
        switch (r.path[0]) {
            case "page":
                page(exchange, "<html><body><h1>" + (r.value("title").isEmpty() ? "Galrivex" : r.value("title")) + "</h1><p>Pagina servita alle " + LocalTime.now().withNano(0) + "</p></body></html>");
                return;
            case "html": {
                JsonObject screen = StartGroup.entity("webviewWithHtml");
                Screens.property(screen, "html", "<h1>Informativa</h1><p>Questa pagina arriva nel contenuto della schermata.</p>");
                Screens.send(exchange, screen);
                return;
            }
            case "refreshing": {
                JsonObject screen = StartGroup.entity("selfRefreshingWebview", Screens.property(StartGroup.entity("web"), "url", r.base + "web/page?title=Aggiornata"));
                Screens.send(exchange, Screens.property(screen, "backToAppUrl", "home"));
                return;
            }
            default: {
                JsonObject screen = StartGroup.entity("webview", Screens.property(StartGroup.entity("web"), "url", r.base + "web/page?title=" + r.value("title").replace(' ', '+')));
                Screens.send(exchange, Screens.property(screen, "backToAppUrl", "home"));
            }
        }
    }

    static void page(HttpExchange exchange, String html) throws IOException {
        byte[] body = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
