/*
 * Stand-in backend, generation A fidaty world (FidatyWorldActivity): /genA/fidatyWorld answers the
 * signed-in user's loyalty world: its tab bar, whose selected tab, the catalogue, holds the user's
 * points (strawberryPoints) and the rewards (LoyaltyGroup's) by the points they cost, cheapest
 * first; the collections' tab holds the same points and says what the user has to
 * spend on them. A guest gets the login.
 */
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

public final class FidatyWorldAGroup {
    public static final String PATH = "/genA/fidatyWorld";

    private final AccountGroup accounts;

    private FidatyWorldAGroup(AccountGroup accounts) {
        this.accounts = accounts;
    }

    public static void register(HttpServer server, AccountGroup accounts) {
        server.createContext(PATH, new FidatyWorldAGroup(accounts)::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        accounts.sendForUser(exchange, new Screens.Request(exchange, PATH), "Accedi per il mondo fidaty", this::world);
    }

    private JsonObject world(Screens.Request request, AccountGroup.User user) {
        JsonObject rewards = StartGroup.entity("rewards");
        Arrays.stream(LoyaltyGroup.REWARDS).sorted(Comparator.comparingInt(reward -> Integer.parseInt(reward[3])))
                .forEach(reward -> rewards.getAsJsonArray("entities").add(
                        Screens.property(StartGroup.item("itemImageText", "title", reward[1]), "points", reward[3])));
        JsonObject catalogue = Screens.property(Screens.property(StartGroup.entity("catalogoFidaty",
                StartGroup.item("strawberryPoints", "points", String.valueOf(user.points)), rewards),
                "title", "Catalogo"), "selected", "true");
        JsonObject collections = Screens.property(Screens.property(StartGroup.entity("collezioniFidaty",
                StartGroup.item("strawberryPoints", "points", String.valueOf(user.points))), "title", "Collezioni"),
                "description", "Hai " + user.points + " punti da usare nelle collezioni");
        return Screens.property(StartGroup.entity("fidatyWorld", StartGroup.entity("tabBar", catalogue, collections)),
                "title", "Mondo fidaty");
    }
}
