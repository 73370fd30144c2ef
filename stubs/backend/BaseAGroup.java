/*
 * Stand-in backend, generation A shell group: the start link of a generation A screen opened with
 * none of its own (/services/auth/home). A signed-in user (a session of AccountGroup named by the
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
        if (!"home".equals(request.path[0])) {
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
