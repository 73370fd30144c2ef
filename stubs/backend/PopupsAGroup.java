/*
 * Stand-in backend, generation A shell popups: /services/popup/<kind> answers the server-driven
 * popup of that kind (genericError, genericConfirm, openApp, browserAction). Each answer counts the
 * popups this backend has sent; the confirm's OK leads to the error popup, the browser action to
 * the backend's own page.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public final class PopupsAGroup {
    public static final String PATH = "/services/popup/";

    private final AtomicInteger sent = new AtomicInteger();

    public static PopupsAGroup register(HttpServer server) {
        PopupsAGroup group = new PopupsAGroup();
        server.createContext(PATH, group::handle);
        return group;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Screens.Request request = new Screens.Request(exchange, PATH);
        String kind = request.path[0];
        JsonObject popup = StartGroup.entity(kind);
        int number = sent.incrementAndGet();
        switch (kind) {
            case "genericError":
                Screens.property(popup, "title", "Errore");
                Screens.property(popup, "message", "Avviso n. " + number + ": operazione non riuscita.");
                break;
            case "genericConfirm":
                Screens.property(popup, "title", "Conferma");
                Screens.property(popup, "message", "Avviso n. " + number + ": vuoi continuare?");
                Screens.property(popup, "OKLabel", "Continua");
                Screens.property(popup, "cancelLabel", "Annulla");
                Screens.property(popup, "href", "services/popup/genericError");
                break;
            case "openApp":
                Screens.property(popup, "package", request.value("package"));
                break;
            case "browserAction":
                JsonObject link = new JsonObject();
                JsonArray rel = new JsonArray();
                rel.add("browserAction");
                link.add("rel", rel);
                link.addProperty("href", request.base + "services/popup/page/" + number);
                popup.getAsJsonArray("links").add(link);
                break;
            default:
                popup = null;
        }
        Screens.send(exchange, popup);
    }
}
