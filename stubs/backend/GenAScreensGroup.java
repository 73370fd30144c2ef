/*
 * Stand-in backend, generation A screens group (/genA/): the contact-us screen (the customer
 * service's request text and number) and its form, whose "contact" action checks the reason, the
 * e-mail and the message, keeps each request sent and answers with the form again, with the result
 * (an error, or the request's number) that the screen shows; and the web panel (/genA/panel), with
 * its "logout" action for a signed-in user (the session ends) and its "resetToken" action for
 * anyone else, each answered with the root entity. The panel's page (/genA/panel/page) asks a
 * signed-in user to confirm the access: its link hands the app a two-factor token (a galrivex-scheme
 * URL's token2FA) that this group made for the user; generation A's root (/root, the app's entry
 * endpoint), which the app fetches again with that token as X-Token-2FA, confirms the access, and
 * the page then says so. The contest's chronometer (/genA/chronometer) tells the time left until the
 * contest closes, two days after this backend started. The donations (/genA/donapp): the info screen,
 * the charity list and its search (the charities whose name holds the text), a charity's details
 * with its tabs, whose star chooses it for the user (or installation), and the podium of the
 * charities by the choices kept. The store services (/genA/storeServices) list
 * the services of the installation's store (the first store until a store's code, its id, is scanned
 * and sent by the header's action). The contest (/genA/contest) lists its rows
 * (the closing time and the receipts played so far), the first with the "checkRewardContest"
 * action, which plays a receipt's barcode once: every third new code wins (the winner's screen,
 * with its link to book the prize), the others lose, and a code already played answers the broken
 * play's screen with the link back to the contest. The star wars contest (/genA/starwars) shows the
 * same rows. The value bin (/genA/valueBin): where each part
 * of a scanned product goes in the user's town; the town is chosen first (/genA/valueBin/changeCity),
 * each scan is kept for the archive (/genA/valueBin/archive), whose scans open their detail again.
 * The anniversary contest (/genA/anniversary) draws a winning card a day for three days, the first
 * as this backend starts, among the loyalty cards given by then; its extractions' screen
 * (/genA/anniversary/extractions) lists the draws made, shows a signed-in user's card and holds
 * the winner's card when one of them drew it, else the loser's.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class GenAScreensGroup {
    public static final String PATH = "/genA/";

    static final String PHONE = "800 123 456";
    static final Map<String, String> REASONS = Map.of("order", "Ordini e consegne", "card", "Carta fedelta'", "other", "Altro");

    /** The requests sent through the contact-us form: e-mail, reason, message. */
    final List<String[]> requests = new ArrayList<>();

    /** The two-factor token last made for each user (by e-mail), and the users whose access it confirmed. */
    final Map<String, String> twoFactorTokens = new HashMap<>();
    final Set<String> confirmed = new HashSet<>();

    /** When the contest that the chronometer counts down to closes. */
    final long contestClosing = System.currentTimeMillis() + 2 * 24 * 3600 * 1000L;

    /** The charities (id, name, kind, description) and the one each user or installation chose. */
    static final String[][] CHARITIES = {{"1", "Banco Alimentare", "Alimentazione", "Recupera le eccedenze alimentari e le dona a chi ne ha bisogno."},
            {"2", "Lega del Filo d'Oro", "Disabilita'", "Assiste le persone sordocieche e pluriminorate."},
            {"3", "Amici del Parco", "Ambiente", "Cura i parchi e pianta alberi in citta'."}};
    final Map<String, String> chosenCharities = new HashMap<>();
    /** The receipt codes played in the contest, and how many of them won. */
    final Set<String> played = new HashSet<>();
    int won;
    /** The value bin's products by barcode (name, then each part and its material), and each town's bin of a material. */
    static final Map<String, String[]> PRODUCTS = Map.of("8001", new String[] {"Acqua minerale", "Bottiglia", "plastica", "Tappo", "plastica", "Etichetta", "carta"},
            "8002", new String[] {"Biscotti", "Scatola", "carta", "Sacchetto interno", "plastica"},
            "8003", new String[] {"Passata di pomodoro", "Bottiglia", "vetro", "Tappo", "metallo"});
    static final Map<String, Map<String, String>> BINS = Map.of(
            "Milano", Map.of("plastica", "Plastica e metalli (sacco giallo)", "metallo", "Plastica e metalli (sacco giallo)", "carta", "Carta (bidone bianco)", "vetro", "Vetro (bidone verde)"),
            "Roma", Map.of("plastica", "Multimateriale (bidone blu)", "metallo", "Multimateriale (bidone blu)", "carta", "Carta e cartone (bidone bianco)", "vetro", "Vetro (campana verde)"));

    /** The value bin's town (none until chosen) and the barcodes scanned, the last first. */
    String valueBinCity;
    final List<String> valueBinScans = new ArrayList<>();

    /** The anniversary contest's draws so far: each day's winning card (none when no card was given yet). */
    final List<String> anniversaryDraws = new ArrayList<>();
    final java.util.Random drawing = new java.util.Random();

    /** Installation to the id of the store whose services it sees. */
    final Map<String, String> servicesStore = new HashMap<>();

    private final AccountGroup accounts;
    private final StoresGroup stores;
    private final LoyaltyGroup loyalty;

    private GenAScreensGroup(AccountGroup accounts, StoresGroup stores, LoyaltyGroup loyalty) {
        this.accounts = accounts;
        this.stores = stores;
        this.loyalty = loyalty;
    }

    public static GenAScreensGroup register(HttpServer server, AccountGroup accounts, StoresGroup stores, LoyaltyGroup loyalty) {
        GenAScreensGroup group = new GenAScreensGroup(accounts, stores, loyalty);
        group.anniversaryDraws();
        server.createContext(PATH, group::handle);
        server.createContext("/root", group::root);
        return group;
    }

    /** Generation A's root entity; a signed-in user's two-factor token, sent back as X-Token-2FA, confirms the access. */
    private void root(HttpExchange exchange) throws IOException {
        AccountGroup.User user = accounts.user(new Screens.Request(exchange, "/root").token);
        String token = exchange.getRequestHeaders().getFirst("X-Token-2FA");
        synchronized (this) {
            if (user != null && token != null && token.equals(twoFactorTokens.get(user.email))) confirmed.add(user.email);
        }
        Screens.send(exchange, StartGroup.entity("root"));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Screens.Request request = new Screens.Request(exchange, PATH);
        switch (request.path[0]) {
            case "contactUs":
                JsonObject contactUs = StartGroup.entity("contactUs");
                Screens.property(contactUs, "title", "Contattaci");
                Screens.property(contactUs, "message", "Scrivici dal modulo o chiama il Servizio Clienti");
                Screens.property(contactUs, "phone", PHONE);
                Screens.linked(contactUs, "contactUsForm", request.base + "genA/contactUsForm");
                Screens.send(exchange, contactUs);
                break;
            case "contactUsForm":
                Screens.send(exchange, contactForm(request));
                break;
            case "panel":
                if (request.path.length > 1 && "page".equals(request.path[1])) {
                    PaymentsGroup.page(exchange, panelPage(request));
                } else {
                    Screens.send(exchange, panel(request));
                }
                break;
            case "chronometer":
                JsonObject chronometer = StartGroup.entity("chronometer");
                long left = Math.max(0, contestClosing - System.currentTimeMillis()) / 1000;
                Screens.property(chronometer, "title", "Cronometro");
                Screens.property(chronometer, "text", "Il concorso chiude tra");
                Screens.property(chronometer, "time", String.format("%d:%02d:%02d", left / 3600, left / 60 % 60, left % 60));
                Screens.send(exchange, chronometer);
                break;
            case "donapp":
                Screens.send(exchange, donapp(request));
                break;
            case "storeServices":
                Screens.send(exchange, storeServices(request));
                break;
            case "contest":
                Screens.send(exchange, contest(request));
                break;
            case "starwars":
                Screens.send(exchange, contestScreen(request, "swRollinzContest", "Concorso Star Wars"));
                break;
            case "anniversary":
                Screens.send(exchange, anniversary(request));
                break;
            case "valueBin":
                Screens.send(exchange, valueBin(request));
                break;
            default:
                Screens.send(exchange, null);
        }
    }

    private synchronized JsonObject donapp(Screens.Request request) {
        String page = request.path.length > 1 ? request.path[1] : "";
        String[] charity = null;
        for (String[] candidate : CHARITIES) {
            if (request.path.length > 2 && candidate[0].equals(request.path[2])) charity = candidate;
        }
        if ("charities".equals(page)) {
            String query = request.value("query").toLowerCase();
            JsonObject list = StartGroup.entity("list", StartGroup.item("itemSection", "title", query.isEmpty() ? "Associazioni" : "Risultati per \"" + query + "\""));
            for (String[] candidate : CHARITIES) {
                if (candidate[1].toLowerCase().contains(query)) {
                    list.getAsJsonArray("entities").add(Screens.linked(StartGroup.item("itemCharity", "name", candidate[1]), "next", request.base + "genA/donapp/charity/" + candidate[0]));
                }
            }
            JsonObject charities = Screens.property(StartGroup.entity("donapp", list), "title", "Scegli l'associazione");
            Screens.property(charities, "emptyMessage", "Nessuna associazione trovata");
            charities.add("actions", Screens.actions(Screens.action("search", request.base + "genA/donapp/charities", Screens.field("query", "search", ""))));
            return charities;
        }
        if ("charity".equals(page) && charity != null) {
            String requester = request.token != null ? request.token : request.installation;
            if (request.post) {
                chosenCharities.put(requester, charity[0]);
                JsonObject success = Screens.property(StartGroup.entity("charitySelectorSuccess"), "title", "Grazie!");
                Screens.property(success, "message", "Hai scelto " + charity[1] + ": i tuoi punti andranno a lei.");
                return titledLink(success, "Classifica", request.base + "genA/donapp/podium");
            }
            JsonObject about = Screens.property(StartGroup.item("tab", "title", "Chi siamo"), "selected", "true");
            about.getAsJsonArray("entities").add(StartGroup.entity("section", StartGroup.item("itemDescriptionText", "text", charity[3])));
            JsonObject kind = StartGroup.item("tab", "title", "Ambito");
            kind.getAsJsonArray("entities").add(StartGroup.entity("section", StartGroup.item("itemDescriptionText", "text", charity[2])));
            JsonObject details = StartGroup.entity("charityDetail", StartGroup.entity("tabBar", about, kind));
            Screens.property(details, "title", charity[1]);
            Screens.property(details, "name", charity[2]);
            Screens.property(details, "starThumb", String.valueOf(charity[0].equals(chosenCharities.get(requester))));
            details.add("actions", Screens.actions(Screens.action("choose", request.base + "genA/donapp/charity/" + charity[0])));
            return details;
        }
        if ("podium".equals(page)) {
            JsonObject podium = Screens.property(StartGroup.entity("charityPodium"), "title", "Classifica");
            List<String[]> ranked = new ArrayList<>(List.of(CHARITIES));
            ranked.sort((a, b) -> Long.compare(votes(b[0]), votes(a[0])));
            for (int i = 0; i < ranked.size(); i++) {
                Screens.property(podium, "place" + (i + 1), (i + 1) + ". " + ranked.get(i)[1] + ": " + votes(ranked.get(i)[0]) + " scelte");
            }
            return podium;
        }
        JsonObject info = Screens.property(StartGroup.entity("donappInfo"), "title", "Dona i tuoi punti");
        Screens.property(info, "message", "Scegli l'associazione a cui donare i punti della tua spesa.");
        titledLink(info, "Scegli l'associazione", request.base + "genA/donapp/charities");
        return titledLink(info, "Classifica", request.base + "genA/donapp/podium");
    }

    /** A link that the screen shows as a button with its title. */
    private static JsonObject titledLink(JsonObject entity, String title, String href) {
        JsonObject link = StartGroup.link("next", href);
        link.addProperty("title", title);
        entity.getAsJsonArray("links").add(link);
        return entity;
    }

    private long votes(String charityId) {
        return chosenCharities.values().stream().filter(charityId::equals).count();
    }

    /** The services of the installation's store, under a header whose action sends a scanned store's code. */
    private synchronized JsonObject storeServices(Screens.Request request) {
        if (request.post) {
            for (StoresGroup.Store store : stores.stores) {
                if (store.id.equals(request.value("codice"))) servicesStore.put(request.installation, store.id);
            }
        }
        StoresGroup.Store store = stores.stores.get(0);
        for (StoresGroup.Store candidate : stores.stores) {
            if (candidate.id.equals(servicesStore.get(request.installation))) store = candidate;
        }
        JsonObject header = Screens.property(StartGroup.entity("itemHeader"), "title", store.name + ", " + store.street);
        JsonObject scan = Screens.action("scanStore", request.base + "genA/storeServices", Screens.field("codice", "text", ""));
        scan.addProperty("title", "Scansiona il codice del negozio");
        header.add("actions", Screens.actions(scan));
        JsonObject list = StartGroup.entity("list", header);
        for (String service : store.services) {
            list.getAsJsonArray("entities").add(StartGroup.entity("itemSeparator"));
            list.getAsJsonArray("entities").add(Screens.property(StartGroup.entity("itemService"), "title", StoresGroup.SERVICES.get(service)));
        }
        JsonObject screen = Screens.linked(StartGroup.entity("storeServices", list), "self", request.base + "genA/storeServices");
        return Screens.property(screen, "title", "Servizi del negozio");
    }

    private synchronized JsonObject contest(Screens.Request request) {
        if (request.post) {
            String code = request.value("barcode");
            JsonObject result;
            if (code.isEmpty() || !played.add(code)) {
                result = Screens.linked(StartGroup.entity("contestBroken"), "goContestHome", request.base + "genA/contest");
                titled(result, "Torna al concorso");
                Screens.property(result, "title", "Scontrino gia' giocato");
            } else if (played.size() % 3 == 0) {
                won++;
                result = Screens.linked(StartGroup.entity("contestWinner"), "reservation", request.base + "genA/contest/reservation");
                titled(result, "Prenota il premio");
                Screens.property(result, "title", "Hai vinto!");
                Screens.property(result, "timerToAppearLink", "1000");
            } else {
                result = Screens.linked(StartGroup.entity("contestLoser"), "goHome", request.base + "genA/contest");
                titled(result, "Torna al concorso");
                Screens.property(result, "title", "Non hai vinto");
            }
            return result;
        }
        return contestScreen(request, "contest", "Concorso");
    }

    /** A contest's screen: its rows (the closing time, with the play action, and the receipts played). */
    private synchronized JsonObject contestScreen(Screens.Request request, String sirenClass, String title) {
        long left = Math.max(0, contestClosing - System.currentTimeMillis()) / 3600000;
        JsonObject play = StartGroup.item("itemImageTextHorizontal", "title", "Gioca il tuo scontrino: il concorso chiude tra " + left + " ore");
        play.add("actions", Screens.actions(Screens.action("checkRewardContest", request.base + "genA/contest", Screens.field("barcode", "text", ""))));
        JsonObject list = StartGroup.entity("list", play,
                StartGroup.item("itemImageTextHorizontal", "title", "Scontrini giocati: " + played.size() + ", vincenti: " + won));
        JsonObject contest = Screens.linked(StartGroup.entity(sirenClass, list), "self", request.base + "genA/" + request.path[0]);
        Screens.property(contest, "title", title);
        return contest;
    }

    /** Draws each day's winning card that is due, among the loyalty cards given by then. */
    private synchronized void anniversaryDraws() {
        long day = 24 * 3600 * 1000L;
        while (anniversaryDraws.size() < 3 && contestClosing - 2 * day + anniversaryDraws.size() * day <= System.currentTimeMillis()) {
            List<String> cards;
            synchronized (loyalty) {
                cards = new ArrayList<>(loyalty.cards.values());
            }
            anniversaryDraws.add(cards.isEmpty() ? null : cards.get(drawing.nextInt(cards.size())));
        }
    }

    /** The anniversary contest's screen, or its extractions' (the draws, the user's card, the check's result). */
    private JsonObject anniversary(Screens.Request request) {
        anniversaryDraws();
        AccountGroup.User user = accounts.user(request.token);
        String card = user != null ? loyalty.cardOf(user) : null;
        synchronized (this) {
            if (request.path.length < 2) {
                JsonObject list = StartGroup.entity("list", StartGroup.item("itemImageTextHorizontal", "title", "Un'estrazione al giorno per tre giorni tra le carte fedelta'"),
                        StartGroup.item("itemImageTextHorizontal", "title", "Estrazioni fatte: " + anniversaryDraws.size()));
                JsonObject contest = Screens.linked(StartGroup.entity("anniversaryContest", list), "self", request.base + "genA/anniversary");
                return Screens.property(contest, "title", "Concorso anniversario");
            }
            JsonObject list = StartGroup.entity("list", StartGroup.item("section", "title", "Estrazioni"));
            for (int i = 0; i < anniversaryDraws.size(); i++) {
                if (i > 0) list.getAsJsonArray("entities").add(StartGroup.entity("separator"));
                String winner = anniversaryDraws.get(i);
                list.getAsJsonArray("entities").add(Screens.property(StartGroup.item("itemDoubleText", "textLeft", "Estrazione " + (i + 1)), "textRight", winner != null ? winner : "Nessun vincitore"));
            }
            boolean won = card != null && anniversaryDraws.contains(card);
            JsonObject result = Screens.property(StartGroup.item(won ? "contestWinner" : "contestLoser", "title", won ? "Hai vinto!" : "Non hai vinto"), "backgroundImage", won ? "winner" : "loser");
            JsonObject extractions = Screens.linked(StartGroup.entity("anniversaryContestCardExtraction", list, result), "self", request.base + "genA/anniversary/extractions");
            Screens.property(extractions, "title", "Le estrazioni");
            Screens.property(extractions, "buttonVisibility", "true");
            Screens.property(extractions, "placeHolderNoExtractions", "Nessuna estrazione ancora");
            if (card != null) {
                Screens.property(extractions, "labelCard", "La tua carta");
                Screens.property(extractions, "numberCard", card);
            }
            return extractions;
        }
    }

    /** Gives the entity's last link its title. */
    private static void titled(JsonObject entity, String title) {
        JsonArray links = entity.getAsJsonArray("links");
        links.get(links.size() - 1).getAsJsonObject().addProperty("title", title);
    }

    private synchronized JsonObject valueBin(Screens.Request request) {
        String page = request.path.length > 1 ? request.path[1] : "";
        String href = request.base + "genA/valueBin/";
        if ("changeCity".equals(page)) {
            JsonObject cities = Screens.property(StartGroup.entity("valueBinChangeCity"), "title", "Il tuo comune");
            JsonArray actions = new JsonArray();
            for (String city : new java.util.TreeSet<>(BINS.keySet())) {
                JsonObject action = Screens.action("city", href + "city", Screens.field("city", "hidden", city));
                action.addProperty("title", city);
                actions.add(action);
            }
            cities.add("actions", actions);
            return cities;
        }
        if ("city".equals(page) && request.post && BINS.containsKey(request.value("city"))) {
            valueBinCity = request.value("city");
        }
        if ("scan".equals(page) && request.post) {
            valueBinScans.remove(request.value("barcode"));
            valueBinScans.add(0, request.value("barcode"));
            return valueBinDetail(request.value("barcode"));
        }
        if ("detail".equals(page) && request.path.length > 2) {
            return valueBinDetail(request.path[2]);
        }
        if ("archive".equals(page)) {
            JsonObject archive = Screens.property(StartGroup.entity("valueBinArchive"), "title", "Archivio");
            if (valueBinScans.isEmpty()) Screens.property(archive, "empty", "Nessun prodotto scansionato");
            for (String barcode : valueBinScans) {
                JsonObject link = StartGroup.link("detail", href + "detail/" + barcode);
                link.addProperty("title", PRODUCTS.containsKey(barcode) ? PRODUCTS.get(barcode)[0] : barcode);
                archive.getAsJsonArray("links").add(link);
            }
            return archive;
        }
        JsonObject home = Screens.property(StartGroup.entity("valueBinHome"), "title", "Raccolta differenziata");
        Screens.property(home, "labelSubTitle", "Scansiona il codice a barre di un prodotto: ti diciamo dove buttarne ogni parte.");
        Screens.property(home, "city", valueBinCity == null ? "Scegli il tuo comune" : "Comune: " + valueBinCity);
        if (valueBinCity == null) {
            Screens.property(home, "missingCityAlertTitle", "Comune mancante");
            Screens.property(home, "missingCityAlertMsg", "Scegli il tuo comune prima di scansionare un prodotto.");
            Screens.property(home, "missingCityAlertOk", "Ho capito");
        }
        // A generation A link is found by its class, as its node name.
        for (String name : new String[] {"changeCity", "scanningArchive"}) {
            JsonObject link = StartGroup.link(name, href + ("changeCity".equals(name) ? name : "archive"));
            link.getAsJsonArray("class").add(name);
            home.getAsJsonArray("links").add(link);
        }
        home.add("actions", Screens.actions(Screens.action("scanning", href + "scan", Screens.field("barcode", "text", ""))));
        return home;
    }

    /** Where each part of the product goes in the user's town. */
    private JsonObject valueBinDetail(String barcode) {
        String[] product = PRODUCTS.get(barcode);
        JsonObject parts = StartGroup.entity("recyclable");
        if (product == null) {
            parts.getAsJsonArray("entities").add(StartGroup.item("item", "text", "Prodotto " + barcode + " non riconosciuto"));
        } else {
            for (int i = 1; i < product.length; i += 2) {
                String bin = valueBinCity == null ? product[i + 1] : BINS.get(valueBinCity).get(product[i + 1]);
                parts.getAsJsonArray("entities").add(StartGroup.item("item", "text", product[i] + ": " + bin));
            }
        }
        JsonObject detail = Screens.property(StartGroup.entity("valueBinDetail", parts), "title", product == null ? barcode : product[0]);
        if (product != null) {
            Screens.property(detail, "feedbackStatus", "Indicazioni per " + valueBinCity);
            Screens.property(detail, "feedbackStatusColor", "#2E7D32");
        }
        return detail;
    }

    private JsonObject panel(Screens.Request request) {
        if (request.post && request.path.length > 1) {
            if ("logout".equals(request.path[1])) {
                accounts.signOut(request.token);
            }
            return StartGroup.entity("root");
        }
        JsonObject panel = Screens.linked(StartGroup.entity("webviewForche"), "web", request.base + "genA/panel/page");
        Screens.property(panel, "title", "Pannello");
        String action = accounts.user(request.token) != null ? "logout" : "resetToken";
        panel.add("actions", Screens.actions(Screens.action(action, request.base + "genA/panel/" + action)));
        return panel;
    }

    /** The panel's page: a signed-in user confirms the access once. */
    private synchronized String panelPage(Screens.Request request) {
        AccountGroup.User user = accounts.user(request.token);
        String body;
        if (user == null) {
            body = "<p>Accedi dall'app per usare il pannello.</p>";
        } else if (confirmed.contains(user.email)) {
            body = "<p>Accesso confermato, " + user.name + ".</p>";
        } else {
            String token = UUID.randomUUID().toString();
            twoFactorTokens.put(user.email, token);
            body = "<p>Conferma che sei tu per continuare.</p><a href='galrivex://panel?token2FA=" + token + "'>Conferma l'accesso</a>";
        }
        return "<html><body><h1>Pannello</h1>" + body + "</body></html>";
    }

    private JsonObject contactForm(Screens.Request request) {
        JsonObject sheet = StartGroup.entity("action-sheet-type");
        Screens.property(sheet, "field", "contact.reason");
        for (Map.Entry<String, String> reason : REASONS.entrySet()) {
            sheet.getAsJsonArray("entities").add(Screens.property(StartGroup.item("choice", "text", reason.getValue()), "value", reason.getKey()));
        }
        JsonObject form = StartGroup.entity("contactUsForm", sheet);
        Screens.property(form, "title", "Scrivici");
        Screens.property(form, "subtitle", "Scegli il motivo e scrivi la tua richiesta");
        Screens.property(form, "messageCheckPrivacy", "Acconsento al trattamento dei dati personali");
        form.add("actions", Screens.actions(Screens.action("contact", request.base + "genA/contactUsForm",
                Screens.field("reason", "action-sheet", ""), Screens.field("email", "email", ""), Screens.field("message", "text", ""))));
        if (request.post) {
            String reason = request.value("reason"), email = request.value("email"), message = request.value("message");
            String error = !REASONS.containsKey(reason) ? "Scegli il motivo della richiesta"
                    : !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? "Indirizzo e-mail non valido"
                    : message.isEmpty() ? "Scrivi la tua richiesta" : null;
            if (error == null) {
                requests.add(new String[] {email, reason, message});
            }
            Screens.property(form, "error", String.valueOf(error != null));
            Screens.property(form, "result", error != null ? error
                    : "Richiesta n. " + requests.size() + " inviata: ti risponderemo a " + email);
        }
        return form;
    }
}
