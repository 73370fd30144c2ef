/*
 * Stand-in backend, generation A home (HomeActivity): /genA/home answers the signed-in user's home
 * (the loyalty card's bar with the user's name and points, and the card that it opens: its code
 * (LoyaltyGroup's) with its barcode and the user's points; the short links (the flyer); the
 * reward links, one for each reward of LoyaltyGroup's catalogue), /genA/home/flyer the flyer that a
 * short link opens, /genA/home/itemDetail/<id> a reward with the points it needs against the user's.
 * A guest gets the home that HomeMainFragment shows a guest: its welcome bar (which opens generation
 * A's registration) and the "login" link of its toolbar (generation A's sign in).
 */
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

public final class HomeAGroup {
    public static final String PATH = "/genA/home";

    private final AccountGroup accounts;
    private final LoyaltyGroup loyalty;

    private HomeAGroup(AccountGroup accounts, LoyaltyGroup loyalty) {
        this.accounts = accounts;
        this.loyalty = loyalty;
    }

    public static void register(HttpServer server, AccountGroup accounts, LoyaltyGroup loyalty) {
        server.createContext(PATH, new HomeAGroup(accounts, loyalty)::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Screens.Request request = new Screens.Request(exchange, PATH);
        if (request.path[0].isEmpty() && accounts.user(request.token) == null) {
            JsonObject bar = Screens.property(StartGroup.entity("guestWelcomeBar"), "message", "Accedi per vedere la tua home, o registrati");
            bar.getAsJsonArray("links").add(named("show-registration-button", "Registrati", request.base + "account/registration"));
            JsonObject home = Screens.property(StartGroup.entity("home", bar), "title", "Home");
            home.getAsJsonArray("links").add(named("login", "Accedi", request.base + "account/signin"));
            Screens.send(exchange, Screens.fresh(home, exchange));
            return;
        }
        accounts.sendForUser(exchange, request, "Accedi per vedere la tua home", this::route);
    }

    /** A link that the app finds by its name (its first class). */
    private static JsonObject named(String name, String title, String href) {
        JsonObject link = StartGroup.link(name, href);
        link.getAsJsonArray("class").add(name);
        link.addProperty("title", title);
        return link;
    }

    private JsonObject route(Screens.Request request, AccountGroup.User user) {
        switch (request.path[0]) {
            case "":
                return home(request, user);
            case "flyer":
                return Screens.property(Screens.property(StartGroup.entity("flyer"), "title", "Volantino"), "validity", "Offerte valide fino a domenica");
            case "itemDetail":
                for (String[] reward : LoyaltyGroup.REWARDS) {
                    if (request.path.length > 1 && reward[0].equals(request.path[1])) {
                        int needed = Integer.parseInt(reward[3]);
                        return Screens.property(Screens.property(StartGroup.entity("itemDetail"), "title", reward[1]), "points", needed + " punti, "
                                + (user.points >= needed ? "puoi richiederlo" : "ne mancano " + (needed - user.points)));
                    }
                }
                return null;
            default:
                return null;
        }
    }

    private JsonObject home(Screens.Request request, AccountGroup.User user) {
        JsonObject card = Screens.property(Screens.property(StartGroup.entity("fidaty-card"), "welcomeMessage", "Ciao"), "nameMessage", user.name);
        Screens.property(card, "points", user.points + " punti");
        String code = loyalty.cardOf(user);
        Screens.property(Screens.property(Screens.property(card, "title", "La tua carta"), "card-code", code), "barcodeImage", "barcode://" + code + "?type=EAN_13");
        card.getAsJsonArray("entities").add(StartGroup.item("strawberryPoints", "points", String.valueOf(user.points)));
        JsonObject iconLinks = StartGroup.entity("iconLinks",
                Screens.linked(StartGroup.item("iconLink", "title", "Volantino"), "next", request.base + "genA/home/flyer"));
        JsonObject rewardLinks = StartGroup.entity("rewardLinks");
        for (String[] reward : LoyaltyGroup.REWARDS) {
            rewardLinks.getAsJsonArray("entities").add(Screens.linked(StartGroup.item("rewardLink", "title", reward[1]), "next",
                    request.base + "genA/home/itemDetail/" + reward[0]));
        }
        return Screens.property(StartGroup.entity("home", card, iconLinks, rewardLinks), "title", "Home");
    }
}
