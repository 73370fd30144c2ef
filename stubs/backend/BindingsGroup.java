/*
 * Stand-in backend, bindings group: the store's contact screens (`/bindings`), three tabs under one
 * tab bar: the actions (the pickup day's date picker, the pickup's note and its booking at the opening time, a notice of
 * the offers to select or unselect, call the store, the store on the map, copy the card code, share the hours by
 * e-mail), the opening hours (the pickup time's picker, the hours as a file to download, the holidays' hours shown from the
 * button's own entity as a details screen over the tab, the hours and then the contacts opened in sequence, the booked pickup
 * by a plain link) and the contacts (sent by SMS or WhatsApp, a close button that goes back). The first tab's screen is tagged,
 * and the tabs' links reset to the tag and tag their own screen, so that a tab's screen takes the place of the last one. Every answer is computed from this group's state:
 * the store's details, each installation's booked pickup and its visits to each tab.
 */
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class BindingsGroup {
    public static final String PATH = "/bindings";
    /** The tabs: title and path below the group's prefix. */
    static final String[][] TABS = {{"Azioni", ""}, {"Orari", "orari"}, {"Contatti", "contatti"}};

    final String store = "Galrivex Centro", phone = "+39021234567", opening = "8:00", closing = "20:30";
    final String lat = "45.4642", lng = "9.1900", holidays = "9:00 - 13:00";
    /** Installation identifier to its pickup's time. */
    final Map<String, String> pickups = new HashMap<>();
    /** Installation identifier to its visits to each tab, by tab path. */
    final Map<String, Map<String, Integer>> visits = new HashMap<>();

    public static BindingsGroup register(HttpServer server) {
        BindingsGroup group = new BindingsGroup();
        server.createContext(PATH, group::handle);
        return group;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Screens.Request request = new Screens.Request(exchange, PATH);
        String tab = request.path[0];
        int visit = visits.computeIfAbsent(request.installation, k -> new HashMap<>()).merge(tab, 1, Integer::sum);
        JsonObject screen;
        switch (tab) {
            case "":
                screen = StartGroup.entity("servicesMain", Screens.widget("itemSectionTitle", "title", "Azioni"),
                        pickupDay(),
                        action("Chiama il negozio", StartGroup.item("dialNumber", "phone", phone)),
                        action("Il negozio sulla mappa", Screens.property(Screens.property(StartGroup.item("openMap", "markerLabel", store), "lat", lat), "lng", lng)),
                        share("Copia il codice della carta", "clipboard", "clipboardTextToCopy", card(request.installation), "clipboardFeedbackMessage", "Codice copiato"),
                        share("Condividi gli orari per e-mail", "mail", "mailSubjectToSend", "Orari di " + store, "mailTextToSend", store + " è aperto dalle " + opening + " alle " + closing + "."),
                        field("pickupNote", "Note per il ritiro"),
                        reserve("Ritira all'apertura", opening, request.base),
                        notify("Avvisami delle offerte"));
                // The tab bar's first screen is tagged: each tab's screen takes its place (the tabs' links reset to the tag).
                screen.add("rel", new com.google.gson.JsonArray());
                screen.getAsJsonArray("rel").add("tag");
                break;
            case "orari":
                screen = StartGroup.entity("servicesMain", Screens.widget("itemSectionTitle", "title", "Orari"),
                        Screens.widget("itemBodyText", "title", hours()),
                        picker("pickupTime", "Ora del ritiro", "timePicker", "HH:mm"),
                        linkButton("Scarica gli orari", StartGroup.link("binaryData", request.base + "bindings/orari.txt")),
                        action("Orari dei giorni festivi", StartGroup.entity("fakeNavigation", StartGroup.entity("servicesDetails",
                                Screens.widget("itemSectionTitle", "title", "Festivi"), Screens.widget("itemBodyText", "title", "Domenica e festivi: " + holidays)))),
                        action("Orari e contatti", sequence(request.base + "bindings/orari", request.base + "bindings/contatti")),
                        Screens.button("Il mio ritiro", request.base + "bindings/ritiro"));
                break;
            case "ritiro":
                String slot = request.value("pickupSlot"), note = request.value("pickupNote");
                if (!slot.isEmpty()) pickups.put(request.installation, slot);
                screen = StartGroup.entity("servicesMain", Screens.widget("itemSectionTitle", "title", "Ritiro"),
                        Screens.widget("itemBodyText", "title", slot.isEmpty() ? "Scegli l'ora del ritiro" : "Ritiro prenotato alle " + slot + " da " + store),
                        Screens.widget("itemBodyText", "title", note.isEmpty() ? "Nessuna nota" : "Note: " + note));
                break;
            case "orari.txt":
                byte[] body = hours().getBytes(java.nio.charset.StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
                return;
            case "contatti":
                JsonObject close = StartGroup.entity("itemButton", StartGroup.item("button", "text", "Chiudi"));
                close.getAsJsonArray("entities").get(0).getAsJsonObject().getAsJsonArray("class").add("close");
                screen = StartGroup.entity("servicesMain", Screens.widget("itemSectionTitle", "title", "Contatti"),
                        Screens.widget("itemBodyText", "title", "Telefono: " + phone),
                        share("Invia i contatti per SMS", "sms", "smsTextToSend", contacts()),
                        share("Invia i contatti su WhatsApp", "whatsapp", "whatsappTextToSend", contacts()),
                        close);
                break;
            default:
                Screens.send(exchange, null);
                return;
        }
        screen.getAsJsonArray("entities").add(Screens.widget("itemCaptionNoMargin", "title", "Visite a questa scheda: " + visit));
        screen.getAsJsonArray("entities").add(tabBar(request.base));
        Screens.send(exchange, Screens.fresh(screen, exchange));
    }

    /** A button whose entity carries the click action's child entity. */
    static JsonObject action(String text, JsonObject clickAction) {
        JsonObject button = StartGroup.item("button", "text", text);
        button.getAsJsonArray("entities").add(clickAction);
        return StartGroup.entity("itemButton", button);
    }

    /** The sequential navigation's entity: its links opened one after the other. */
    static JsonObject sequence(String... hrefs) {
        JsonObject sequence = StartGroup.entity("sequentialNavigation");
        for (String href : hrefs) {
            sequence.getAsJsonArray("links").add(StartGroup.link("next", href));
        }
        return sequence;
    }

    /** An editable text field that keeps its text under the id. */
    static JsonObject field(String id, String placeholder) {
        return StartGroup.entity("itemTextField", Screens.property(StartGroup.item("textField", "text_id_" + id, ""), "placeholderText", placeholder));
    }

    /** A button that stores the pickup's time (its storeData child) and then sends it, with the note, to book the pickup. */
    static JsonObject reserve(String text, String time, String base) {
        JsonObject button = StartGroup.item("button", "text", text);
        button.getAsJsonArray("entities").add(StartGroup.item("storeData", "id_pickupSlot", time));
        button.add("actions", Screens.actions(Screens.action("reserve", base + "bindings/ritiro",
                Screens.field("pickupSlot", "text", ""), Screens.field("pickupNote", "text", ""))));
        return StartGroup.entity("itemButton", button);
    }

    /** A text that the user selects and unselects: its selected and unselected configurations show its two states. */
    static JsonObject notify(String text) {
        JsonObject title = StartGroup.entity("title", StartGroup.item("selectedConfiguration", "text", text + ": sì"),
                StartGroup.item("unselectedConfiguration", "text", text + ": no"));
        return StartGroup.entity("itemBodyText", title);
    }

    /** The pickup day's field: its date picker keeps the chosen day under the field's text id. */
    static JsonObject pickupDay() {
        return picker("pickupDay", "Giorno del ritiro", "datePicker", "dd/MM/yyyy");
    }

    /** A text field whose picker (datePicker, timePicker) keeps the chosen value under the field's text id. */
    static JsonObject picker(String id, String placeholder, String kind, String format) {
        JsonObject field = Screens.property(StartGroup.item("textField", "text_id_" + id, ""), "placeholderText", placeholder);
        field.getAsJsonArray("entities").add(Screens.property(StartGroup.item(kind, "value_ref", id), "result_format", format));
        return StartGroup.entity("itemTextField", field);
    }

    /** A button with the link. */
    static JsonObject linkButton(String text, JsonObject link) {
        JsonObject button = StartGroup.item("button", "text", text);
        button.getAsJsonArray("links").add(link);
        return StartGroup.entity("itemButton", button);
    }

    String hours() {
        return store + ": aperto dalle " + opening + " alle " + closing + ".";
    }

    String contacts() {
        return store + ", telefono " + phone;
    }

    /** A button whose link (of the share kind in its rel) carries what to share, as name, value pairs. */
    static JsonObject share(String text, String kind, String... values) {
        JsonObject link = StartGroup.link(kind, "app://share");
        JsonObject properties = new JsonObject();
        for (int i = 0; i + 1 < values.length; i += 2) properties.addProperty(values[i], values[i + 1]);
        link.add("properties", properties);
        JsonObject button = StartGroup.item("button", "text", text);
        button.getAsJsonArray("links").add(link);
        return StartGroup.entity("itemButton", button);
    }

    /** The installation's loyalty card code. */
    static String card(String installation) {
        return String.format("GLX-%08d", Math.floorMod(installation.hashCode(), 100_000_000));
    }

    /** The tab bar: one tabBarItem a tab, each with its menu id, title and link. */
    static JsonObject tabBar(String base) {
        JsonObject bar = Screens.property(StartGroup.entity("tabBarContainer"), "tag", "bindings");
        for (int i = 0; i < TABS.length; i++) {
            JsonObject item = Screens.property(Screens.property(StartGroup.entity("tabBarItem"), "menuId", String.valueOf(i)), "title", TABS[i][0]);
            JsonObject link = StartGroup.link("next", base + "bindings" + (TABS[i][1].isEmpty() ? "" : "/" + TABS[i][1]));
            link.getAsJsonArray("rel").add("resetToTag");
            link.getAsJsonArray("rel").add("tag");
            item.getAsJsonArray("links").add(link);
            bar.getAsJsonArray("entities").add(item);
        }
        return bar;
    }
}
