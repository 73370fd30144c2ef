/*
 * Stand-in backend, generation A shell popups: /services/popup/<kind> answers the server-driven
 * popup of that kind (genericError, genericErrorDismissing, genericConfirm, pendingPaymentNotification,
 * genericConfirmWithAction, prespeError, openApp, browserAction). Each answer counts the popups this backend has
 * sent; the confirm's OK leads to the error popup, the confirm with action's OK sends its action
 * (the popup's number, which the error popup then names as confirmed), the browser action to the
 * backend's own page.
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
            case "genericErrorDismissing":
                String confirmed = request.value("confirmed");
                Screens.property(popup, "title", "Errore");
                Screens.property(popup, "message", "Avviso n. " + number + ": operazione non riuscita."
                        + (confirmed.isEmpty() ? "" : " Avviso n. " + confirmed + " confermato."));
                break;
            case "genericConfirmWithAction":
                Screens.property(popup, "title", "Conferma");
                Screens.property(popup, "message", "Avviso n. " + number + ": vuoi confermare?");
                Screens.property(popup, "OKLabel", "Conferma");
                Screens.property(popup, "cancelLabel", "Annulla");
                popup.add("actions", Screens.actions(Screens.action("confirm", request.base + "services/popup/genericError",
                        Screens.field("confirmed", "hidden", String.valueOf(number)))));
                break;
            case "genericConfirm":
            case "pendingPaymentNotification":
                Screens.property(popup, "title", "Conferma");
                Screens.property(popup, "message", "Avviso n. " + number + ": vuoi continuare?");
                Screens.property(popup, "OKLabel", "Continua");
                Screens.property(popup, "cancelLabel", "Annulla");
                Screens.property(popup, "href", "services/popup/genericError");
                break;
            case "prespeError":
                // The self-scan's error, a slide-up panel with its text and a button that closes it.
                Screens.property(popup, "title", "Spesa non riuscita");
                Screens.property(popup, "description", "Avviso n. " + number + ": riprova alla cassa.");
                Screens.property(popup, "buttonTitle", "Ho capito");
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
