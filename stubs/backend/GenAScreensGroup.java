/*
 * Stand-in backend, generation A screens group (/genA/): the contact-us screen (the customer
 * service's request text and number) and its form, whose "contact" action checks the reason, the
 * e-mail and the message, keeps each request sent and answers with the form again, with the result
 * (an error, or the request's number) that the screen shows; and the web panel (/genA/panel), whose
 * page is the web group's, with its "logout" action for a signed-in user (the session ends) and its
 * "resetToken" action for anyone else, each answered with the root entity.
 */
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class GenAScreensGroup {
    public static final String PATH = "/genA/";

    static final String PHONE = "800 123 456";
    static final Map<String, String> REASONS = Map.of("order", "Ordini e consegne", "card", "Carta fedelta'", "other", "Altro");

    /** The requests sent through the contact-us form: e-mail, reason, message. */
    final List<String[]> requests = new ArrayList<>();

    private final AccountGroup accounts;

    private GenAScreensGroup(AccountGroup accounts) {
        this.accounts = accounts;
    }

    public static GenAScreensGroup register(HttpServer server, AccountGroup accounts) {
        GenAScreensGroup group = new GenAScreensGroup(accounts);
        server.createContext(PATH, group::handle);
        return group;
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
                Screens.send(exchange, panel(request));
                break;
            default:
                Screens.send(exchange, null);
        }
    }

    private JsonObject panel(Screens.Request request) {
        if (request.post && request.path.length > 1) {
            if ("logout".equals(request.path[1])) {
                synchronized (accounts) {
                    accounts.sessions.remove(request.token);
                }
            }
            return StartGroup.entity("root");
        }
        JsonObject panel = Screens.linked(StartGroup.entity("webviewForche"), "web", request.base + "web/page?title=Pannello");
        Screens.property(panel, "title", "Pannello");
        String action = accounts.user(request.token) != null ? "logout" : "resetToken";
        panel.add("actions", Screens.actions(Screens.action(action, request.base + "genA/panel/" + action)));
        return panel;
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
