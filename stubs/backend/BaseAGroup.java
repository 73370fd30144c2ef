/*
 * Stand-in backend, generation A shell group: a web page screen (/services/auth/web, the page
 * being the web group's), a placeholder section (/services/auth/placeholder), and the start link of
 * a generation A screen opened with none of its own (/services/auth/home). A signed-in user (a session of AccountGroup named by the
 * request's X-User-Token) gets the home entity with a greeting; anyone else gets 401, which the app
 * turns into its "unauthorized" popup.
 */
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

public final class BaseAGroup {
    public static final String PATH = "/services/auth/";

    private final AccountGroup accounts;

    private BaseAGroup(AccountGroup accounts) {
        this.accounts = accounts;
    }

    public static BaseAGroup register(HttpServer server, AccountGroup accounts) {
        BaseAGroup group = new BaseAGroup(accounts);
        server.createContext(PATH, group::handle);
        return group;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Screens.Request request = new Screens.Request(exchange, PATH);
        AccountGroup.User user = accounts.user(request.token);
        if ("web".equals(request.path[0])) {
            // A web page screen: its title and the page (rel "web") that its web view loads, named by the query's title.
            String title = request.values.getOrDefault("title", "Galrivex");
            JsonObject web = Screens.linked(StartGroup.entity("webview"), "web", request.base + "web/page?title=" + title.replace(' ', '+'));
            Screens.property(web, "closeButton", "Chiudi");
            Screens.send(exchange, Screens.property(web, "title", title));
        } else if ("placeholder".equals(request.path[0])) {
            // A section with no content yet: its placeholder text names the section asked for.
            String section = request.values.getOrDefault("section", "Questa sezione");
            JsonObject placeholder = Screens.property(StartGroup.entity("placeholder"), "title", section);
            Screens.send(exchange, Screens.property(placeholder, "placeholderText", section + " sarà presto disponibile"));
        } else if (!"home".equals(request.path[0])) {
            Screens.send(exchange, null);
        } else if (user == null) {
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
        } else {
            JsonObject home = StartGroup.entity("home");
            Screens.property(home, "title", "Ciao " + user.name);
            Screens.send(exchange, home);
        }
    }
}
