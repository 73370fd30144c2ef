/*
 * Stand-in backend, services group: the store services and their details, the service requests
 * (a form whose requests are listed with their state), the job applications, and the generic screens
 * (alert, dialog with a list, form, search, search picker, simple choices, bottom sheets, progress,
 * spinner, close dialog, error). Every answer is computed from this group's state: the services, each
 * installation's requests and applications, the choices made and the progress of the long tasks.
 */
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ServicesGroup {
    public static final String PATH = "/services";

    /** A service: id, name, description, whether it takes requests. */
    static final String[][] SERVICES = {
            {"bakery", "Banco panetteria", "Prenota il pane e ritiralo senza fare la fila.", "true"},
            {"butcher", "Macelleria", "Tagli su richiesta, pronti all'ora che scegli.", "true"},
            {"parcel", "Ritiro pacchi", "Ritira in negozio i pacchi dei corrieri convenzionati.", "false"}};
    /** The generic dialogs and screens and the web views that the services' screen opens: its button's word, where it leads. */
    static final String[][] GENERIC = {{"Avviso", "generic/alert"}, {"Errore", "generic/error"}, {"Finestra da chiudere", "generic/close"},
            {"Comuni dal basso", "generic/bottom-sheet"}, {"Opzioni", "generic/picker-options"}, {"Modulo", "generic/form"},
            {"Cerca un comune", "generic/search"}, {"Scegli un comune", "generic/picker"}, {"Elaborazione", "generic/progress"},
            {"Attesa", "generic/spinner"}, {"Informativa", "web/html"}, {"Pagina aggiornata", "web/refreshing"}};
    static final String[] CITIES = {"Bergamo", "Brescia", "Como", "Lecco", "Milano", "Monza", "Pavia", "Varese"};

    /** Installation to its requests (service, note, state) and job applications (position, e-mail). */
    public final Map<String, List<String[]>> requests = new HashMap<>();
    public final Map<String, List<String[]>> applications = new HashMap<>();
    /** Installation to its last simple choice and to the progress of its long task. */
    public final Map<String, String> choices = new HashMap<>();
    public final Map<String, Integer> progress = new HashMap<>();

    public static ServicesGroup register(HttpServer server) {
        ServicesGroup group = new ServicesGroup();
        server.createContext(PATH, group::handle);
        server.createContext("/generic", group::generic);
        return group;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Screens.Request r = new Screens.Request(exchange, PATH);
        JsonObject answer;
        synchronized (this) {
            answer = services(r);
        }
        Screens.send(exchange, answer);
    }

    JsonObject services(Screens.Request r) {
        List<String[]> mine = requests.computeIfAbsent(r.installation, i -> new ArrayList<>());
        switch (r.path[0]) {
            case "": {
                JsonObject screen = StartGroup.entity("servicesMain", Screens.widget("itemSectionTitle", "title", "Servizi del negozio"));
                for (String[] service : SERVICES) {
                    screen.getAsJsonArray("entities").add(Screens.row(service[1], service[2], "services/" + service[0]));
                }
                screen.getAsJsonArray("entities").add(Screens.button("Le tue richieste", "services/requests"));
                String city = choices.getOrDefault(r.installation, "");
                screen.getAsJsonArray("entities").add(Screens.row("Il tuo comune", city.isEmpty() ? "Scegli" : city, "generic/list"));
                screen.getAsJsonArray("entities").add(Screens.button("Lavora con noi", "services/job"));
                for (String[] generic : GENERIC) screen.getAsJsonArray("entities").add(Screens.button(generic[0], generic[1]));
                return screen;
            }
            case "requests": {
                if (r.post && service(r.value("service")) != null && "true".equals(service(r.value("service"))[3])) {
                    mine.add(new String[]{r.value("service"), r.value("note"), "In preparazione"});
                }
                JsonObject screen = StartGroup.entity("requestsMain", Screens.widget("itemSectionTitle", "title", "Le tue richieste"));
                for (int i = 0; i < mine.size(); i++) {
                    String[] request = mine.get(i);
                    // A request is ready once a later one was made: the counter works in order.
                    String state = i < mine.size() - 1 ? "Pronta da ritirare" : request[2];
                    screen.getAsJsonArray("entities").add(Screens.row(service(request[0])[1] + (request[1].isEmpty() ? "" : ": " + request[1]), state, null));
                }
                if (mine.isEmpty()) screen.getAsJsonArray("entities").add(Screens.widget("itemBodyText", "title", "Nessuna richiesta"));
                return screen;
            }
            case "job": {
                List<String[]> mineJobs = applications.computeIfAbsent(r.installation, i -> new ArrayList<>());
                if (r.post && !(r.value("email").contains("@") && !r.value("position").isEmpty())) {
                    // A screen over the form (back shows the form again), not a popup.
                    return AccountGroup.text("genericAlert", "Attenzione", "Indica la posizione e un indirizzo e-mail valido.");
                }
                if (r.post) mineJobs.add(new String[]{r.value("position"), r.value("email")});
                JsonObject[] children = {Screens.widget("itemSectionTitle", "title", "Lavora con noi"),
                        Screens.widget("itemBodyText", "title", mineJobs.isEmpty() ? "Candidati: addetto vendite, cassiere, magazziniere." : "Candidature inviate: " + mineJobs.size())};
                return Screens.form("galrivexJob", "apply", "services/job", children, Screens.field("position", "text", ""), Screens.field("email", "email", ""));
            }
            default:
        }
        String[] service = service(r.path[0]);
        if (service == null) return null;
        JsonObject[] children = {Screens.widget("itemSectionTitle", "title", service[1]), Screens.widget("itemBodyText", "title", service[2])};
        if (!"true".equals(service[3])) return StartGroup.entity("servicesDetails", children);
        return Screens.form("servicesDetails", "request", "services/requests", children, Screens.field("service", "hidden", service[0]), Screens.field("note", "text", ""));
    }

    /** The generic screens and dialogs that the other screens open. */
    private void generic(HttpExchange exchange) throws IOException {
        Screens.Request r = new Screens.Request(exchange, "/generic");
        JsonObject answer;
        synchronized (this) {
            answer = genericScreen(r);
        }
        Screens.send(exchange, answer);
    }

    JsonObject genericScreen(Screens.Request r) {
        String text = r.value("q").toLowerCase(Locale.ROOT);
        switch (r.path[0]) {
            case "alert": return Screens.popup(AccountGroup.text("genericAlert", r.value("title").isEmpty() ? "Attenzione" : r.value("title"), r.value("text").isEmpty() ? "Operazione completata." : r.value("text")));
            case "error": return AccountGroup.text("error", "Errore", "Si è verificato un errore, riprova.");
            case "close": {
                // Its close icon (classed dismiss) closes it.
                JsonObject close = StartGroup.entity("itemCloseDialog", StartGroup.entity("img"));
                close.getAsJsonArray("entities").get(0).getAsJsonObject().getAsJsonArray("class").add("dismiss");
                return Screens.popup(StartGroup.entity("closeDialog", close, Screens.widget("itemBodyText", "title", "Tocca la X per chiudere.")));
            }
            case "list":
            case "bottom-sheet":
            case "picker-options": {
                String screenClass = r.path[0].equals("list") ? "genericDialogWithList" : r.path[0].equals("bottom-sheet") ? "bottomSheetList" : "bottomSheetPickerOptions";
                JsonObject screen = StartGroup.entity(screenClass);
                for (String city : CITIES) screen.getAsJsonArray("entities").add(choice(city, "generic/choice"));
                // The list dialog is a screen (its screen's factory is no dialog); the choices it sends open the choice popup.
                return r.path[0].equals("list") ? screen : Screens.popup(screen);
            }
            case "form": {
                String name = r.value("name");
                if (r.post && !name.isEmpty()) return Screens.popup(AccountGroup.text("genericAlert", "Grazie", "Ciao " + name + ", abbiamo ricevuto i tuoi dati."));
                return Screens.form("genericForm", "send", "generic/form", new JsonObject[]{Screens.widget("itemBodyText", "title", r.post ? "Il nome è obbligatorio." : "Come ti chiami?")},
                        Screens.field("name", "text", name));
            }
            case "search":
            case "picker": {
                boolean picker = r.path[0].equals("picker");
                JsonObject field = Screens.widget("itemSearch", "searchField", text);
                field.add("actions", Screens.actions(Screens.action("searchResult", "generic/" + r.path[0], Screens.field("q", "text", ""))));
                // The picker lists its search field with its results: its list binding swaps a "list" answer into the whole list.
                JsonObject list = picker ? StartGroup.entity("list", field) : StartGroup.entity("list");
                for (String city : CITIES) {
                    if (!text.isEmpty() && !city.toLowerCase(Locale.ROOT).contains(text)) continue;
                    JsonObject item = choice(city, "generic/choice");
                    if (picker) item.getAsJsonArray("class").add("dismiss");
                    list.getAsJsonArray("entities").add(item);
                }
                if (list.getAsJsonArray("entities").size() == (picker ? 1 : 0)) list.getAsJsonArray("entities").add(Screens.widget("itemGenericSearchNoResults", "title", "Nessun risultato per \"" + text + "\""));
                // A submitted search answers the results, which the search screen takes by its subscription ("searchResults")
                // and the picker by its list binding's ("list").
                if (picker && !r.post) {
                    JsonObject screen = StartGroup.entity("genericSearchPicker");
                    screen.add("entities", list.get("entities"));
                    return screen;
                }
                if (r.post) return picker ? list : StartGroup.entity("searchResults", list);
                return StartGroup.entity("genericSearch", field, list);
            }
            case "choice": {
                if (r.post) choices.put(r.installation, r.value("value"));
                String chosen = choices.getOrDefault(r.installation, "");
                boolean close = r.value("close").equals("true");
                JsonObject screen = StartGroup.entity(close ? "simpleChoiceDialogWithCloseButton" : "simpleChoiceDialog",
                        Screens.widget("itemBodyText", "title", chosen.isEmpty() ? "Scegli una città" : "Hai scelto " + chosen));
                // A choice made in this popup answers with the variant that has a close button (classed dismiss: it closes the popup).
                for (String city : new String[]{"Milano", "Monza"}) screen.getAsJsonArray("entities").add(choice(city, "generic/choice", Screens.field("close", "hidden", "true")));
                // The plain choice is a popup too (its screen's factory is a dialog, and the app's own choice dialogs are classed popup).
                if (!close) return Screens.popup(screen);
                // The close button closes the popup.
                JsonObject closeButton = StartGroup.entity("closeButton");
                closeButton.getAsJsonArray("class").add("dismiss");
                screen.getAsJsonArray("entities").add(closeButton);
                return Screens.popup(screen);
            }
            case "progress": {
                // Each request moves the task on by a quarter, until it is done and the dialog is dismissed.
                int done = progress.merge(r.installation, 25, (old, step) -> Math.min(100, old + step));
                JsonObject screen = Screens.property(StartGroup.entity("determinedProgressSpinner", Screens.widget("itemBodyText", "title", "Elaborazione " + done + "%")), "progress", String.valueOf(done));
                if (done == 100) progress.remove(r.installation);
                return Screens.popup(Screens.property(screen, "dismiss", String.valueOf(done == 100)));
            }
            case "spinner": return Screens.popup(StartGroup.entity("indeterminateProgressSpinner", Screens.widget("itemBodyText", "title", "Attendi un momento...")));
            default: return null;
        }
    }

    private static JsonObject choice(String value, String href, JsonObject... more) {
        JsonObject action = Screens.action("choose", href, Screens.field("value", "hidden", value));
        for (JsonObject field : more) action.getAsJsonArray("fields").add(field);
        return Screens.choice(value, action);
    }

    private static String[] service(String id) {
        for (String[] service : SERVICES) {
            if (service[0].equals(id)) return service;
        }
        return null;
    }
}
