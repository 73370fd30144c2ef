/*
 * Stand-in backend, start group: the root entity, shown as the splash, with its startup link, then the
 * onboarding on an installation's first start, the forced update for a build below the minimum, and
 * the home screen. The answers are Siren entities computed from this group's state: the minimum
 * build, the installations seen, each one's visits, and the account shown on the home screen.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.time.LocalTime;
import java.util.HashMap;
import java.util.Map;

public final class StartGroup {

    /** Builds below this one get the forced update screen (the system property backend.minimumBuild sets it). */
    public int minimumBuild = Integer.getInteger("backend.minimumBuild", 1);
    /** The account that the home screen shows: a guest until another group signs one in. */
    public String userName = null;
    public int points = 0;
    public String preferredStore = "Galrivex Centro";
    /** Installation identifier to the number of times its home screen was served. */
    public final Map<String, Integer> visits = new HashMap<>();
    /** Installations that have been served the onboarding (the root may be asked again before home). */
    public final java.util.Set<String> onboarded = new java.util.HashSet<>();

    public static StartGroup register(HttpServer server) {
        StartGroup group = new StartGroup();
        server.createContext("/", exchange -> group.handle(exchange));
        return group;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Screens.Request request = new Screens.Request(exchange, "");
        JsonObject answer;
        switch (path) {
            case "/": answer = root(request.installation, exchange.getRequestHeaders().getFirst("X-APP-Build")); break;
            case "/onboarding": onboarded.add(request.installation); answer = onboarding(request.base); break;
            case "/forcedUpdate": answer = forcedUpdate(); break;
            case "/home": answer = home(request.installation, request.base); break;
            default: answer = null;
        }
        Screens.send(exchange, answer);
    }

    /** The root is the splash screen: its startup child names the screen after it, and nextUrl the one after home. */
    JsonObject root(String installation, String build) {
        boolean outdated = build != null && build.matches("\\d+") && Integer.parseInt(build) < minimumBuild;
        JsonObject startup = entity("startup");
        startup.getAsJsonObject("properties").addProperty("startupUrl", outdated ? "forcedUpdate" : "home");
        if (!outdated && !onboarded.contains(installation)) {
            startup.getAsJsonObject("properties").addProperty("nextUrl", "onboarding");
        }
        JsonObject constants = entity("constants");
        JsonObject texts = constants.getAsJsonObject("properties");
        texts.addProperty("genericErrorTitle", "Errore");
        texts.addProperty("genericErrorMessage", "Si è verificato un errore, riprova.");
        texts.addProperty("genericOfflineTitle", "Sei offline");
        texts.addProperty("genericOfflineMessage", "Controlla la connessione e riprova.");
        texts.addProperty("genericTimeOutTitle", "Tempo scaduto");
        texts.addProperty("genericTimeOutMessage", "Il server non ha risposto in tempo.");
        texts.addProperty("genericInvalidSessionMessage", "La sessione è scaduta, accedi di nuovo.");
        JsonObject root = entity("splash", startup, constants);
        root.get("links").getAsJsonArray().add(link("self", ""));
        return root;
    }

    /** The onboarding's pages, and its next button leading home once they have been seen. */
    JsonObject onboarding(String base) {
        JsonObject pages = entity("pages",
                item("itemBodyText", "title", "La spesa, più semplice"),
                item("itemBodyText", "title", "Sfoglia le offerte dei volantini."),
                item("itemBodyText", "title", "Scansiona i prodotti in negozio."),
                item("itemBodyText", "title", "Paga con il tuo portafoglio."));
        JsonObject next = entity("buttonNext");
        next.getAsJsonArray("links").add(link("next", base + "home"));
        return entity("onboarding", pages, next);
    }

    JsonObject forcedUpdate() {
        return entity("forcedUpdate",
                item("itemSectionTitle", "title", "Aggiorna l'app"),
                item("itemBodyText", "title", "Questa versione non è più supportata: installa l'aggiornamento (build " + minimumBuild + " o successiva)."));
    }

    /** The home: a greeting for the hour and the account, the points, the store and the visits. */
    JsonObject home(String installation, String base) {
        int visit = visits.merge(installation, 1, Integer::sum);
        int hour = LocalTime.now().getHour();
        String greeting = (hour < 13 ? "Buongiorno" : hour < 18 ? "Buon pomeriggio" : "Buonasera")
                + (userName == null ? "" : ", " + userName);
        JsonObject home = entity("home",
                item(userName == null ? "itemToolbarHomeGuest" : "itemToolbarHome", "title", greeting),
                entity("itemFidatyPointsAmount", item("remainingAmountLabel", "text", "I tuoi punti"),
                        item("remainingAmountValue", "text", points + " punti")),
                entity("itemPreferredStore", item("headerLabel", "text", "Il tuo negozio: " + preferredStore)),
                entity("itemBodyText", item("title", "text", visit == 1 ? "Prima visita" : "Visita numero " + visit)));
        // One button a screen group, each opening that group's entry point (the barcode group's two scanners have one each).
        String[][] sections = {{"Trova negozio", "stores/find"}, {"Volantini", "flyers"}, {"Liste della spesa", "shopping-lists"},
                {"Profilo", "account/profile"}, {"Carta fedeltà", "loyalty/card"}, {"Pagamenti", "payments"},
                {"La mia spesa", "shopping"}, {"Servizi", "services"}, {"Dove si trova", "scan"}, {"Dove si trova (ZXing)", "scan/backup"}, {"Preferenze di spesa", "widgets"}, {"Il negozio", "bindings"}};
        for (String[] section : sections) {
            home.getAsJsonArray("entities").add(entity("itemButton", Screens.linked(item("button", "text", section[0]), "next", base + section[1])));
        }
        return home;
    }

    static JsonObject entity(String classType, JsonObject... children) {
        JsonObject entity = new JsonObject();
        JsonArray classes = new JsonArray();
        classes.add(classType);
        entity.add("class", classes);
        entity.add("properties", new JsonObject());
        JsonArray entities = new JsonArray();
        for (JsonObject child : children) {
            entities.add(child);
        }
        entity.add("entities", entities);
        entity.add("links", new JsonArray());
        return entity;
    }

    static JsonObject item(String classType, String property, String value) {
        JsonObject item = entity(classType);
        item.getAsJsonObject("properties").addProperty(property, value);
        return item;
    }

    static JsonObject link(String rel, String href) {
        JsonObject link = new JsonObject();
        JsonArray rels = new JsonArray();
        rels.add(rel);
        link.add("rel", rels);
        link.addProperty("href", href);
        // Every link carries its class list (empty here), which the app reads with no null check.
        link.add("class", new JsonArray());
        return link;
    }
}
