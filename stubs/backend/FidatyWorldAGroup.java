/*
 * Stand-in backend, generation A fidaty world (FidatyWorldActivity): /genA/fidatyWorld answers the
 * signed-in user's loyalty world: its tab bar, whose selected tab, the catalogue, holds the user's
 * points (strawberryPoints) and the rewards (LoyaltyGroup's) by the points they cost, cheapest
 * first; the collections' tab holds the same points and says what the user has to
 * spend on them; the rewards' tab (rewardsCatalog) lists their categories, each linked to its rewards
 * (rewardsList at /genA/fidatyWorld/rewards/<category>): all, and those that the user's points
 * reach; a reward's reservation for shipment (reservationDetail at /genA/fidatyWorld/reservation/<reward>): the
 * shipment form, its fields seeded from the user's, whose reservationReward action needs every
 * required field and the reward's points, which it takes from the user's. A guest gets the login.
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
        if (request.path[0].equals("rewards") && request.path.length > 1) {
            return rewardsList(user, request.path[1]);
        }
        if (request.path[0].equals("reservation") && request.path.length > 1) {
            return reservation(request, user, request.path[1]);
        }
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
        JsonObject categories = StartGroup.entity("list");
        Arrays.stream(LoyaltyGroup.REWARDS).map(reward -> reward[2]).distinct().forEach(category -> categories.getAsJsonArray("entities")
                .add(Screens.linked(StartGroup.item("itemText", "title", category), "rewardsList", request.base + PATH.substring(1) + "/rewards/" + category.replace(" ", "%20"))));
        JsonObject rewardsCatalog = Screens.property(Screens.property(StartGroup.entity("rewardsCatalog",
                StartGroup.item("strawberryPoints", "points", String.valueOf(user.points)),
                StartGroup.entity("tabBar", Screens.property(Screens.property(StartGroup.entity("categories", categories),
                        "title", "Categorie"), "selected", "true"))), "title", "Premi"), "searchHint", "Cerca un premio");
        return Screens.property(StartGroup.entity("fidatyWorld", StartGroup.entity("tabBar", catalogue, collections, rewardsCatalog)),
                "title", "Mondo fidaty");
    }

    /** A category's rewards (rewardsList): all of them, and those that the user's points reach, cheapest first. */
    private static JsonObject rewardsList(AccountGroup.User user, String category) {
        JsonObject all = StartGroup.entity("list"), reachable = StartGroup.entity("list");
        Arrays.stream(LoyaltyGroup.REWARDS).filter(reward -> reward[2].equals(category))
                .sorted(Comparator.comparingInt(reward -> Integer.parseInt(reward[3]))).forEach(reward -> {
                    all.getAsJsonArray("entities").add(Screens.property(StartGroup.item("itemReward", "title", reward[1]), "points", reward[3]));
                    if (Integer.parseInt(reward[3]) <= user.points) {
                        reachable.getAsJsonArray("entities").add(Screens.property(StartGroup.item("itemReward", "title", reward[1]), "points", reward[3]));
                    }
                });
        return Screens.property(Screens.property(StartGroup.entity("rewardsList",
                StartGroup.item("strawberryPoints", "points", String.valueOf(user.points)),
                StartGroup.entity("tabBar", Screens.property(Screens.property(StartGroup.entity("all", all), "title", "Tutti"), "selected", "true"),
                        Screens.property(Screens.property(StartGroup.entity("reachable", reachable), "title", "Con i tuoi " + user.points + " punti"),
                                "placeholderText", "I tuoi punti non bastano ancora per questi premi"))), "title", "Premi " + category),
                "searchHint", "Cerca un premio");
    }

    /**
     * A reward's reservation for shipment: the form (its fields of class "shipping", the required
     * ones also "required"), or, sent, the reservation kept by taking the reward's points.
     */
    private static JsonObject reservation(Screens.Request request, AccountGroup.User user, String id) {
        String[] reward = Arrays.stream(LoyaltyGroup.REWARDS).filter(candidate -> candidate[0].equals(id)).findFirst().orElse(null);
        if (reward == null) return null;
        String[][] fields = {{"name", user.name, "Nome"}, {"surname", user.surname, "Cognome"}, {"province", "", "Provincia"},
                {"location", "", "Comune"}, {"address", "", "Indirizzo"}, {"addressNumber", "", "Numero civico"}, {"capCode", "", "CAP"},
                {"scale", null, "Scala"}, {"phone", user.phone, "Telefono"}, {"note", null, "Note"}};
        boolean missing = Arrays.stream(fields).anyMatch(field -> field[1] != null && request.value(field[0]).isEmpty());
        int points = Integer.parseInt(reward[3]);
        if (request.post && !missing && user.points >= points) {
            user.points -= points;
            return Screens.property(Screens.property(StartGroup.entity("reservationResult"), "title", "Prenotazione confermata"),
                    "text", reward[1] + " ti sarà spedito a " + request.value("address") + " " + request.value("addressNumber") + ", " + request.value("location") + ".");
        }
        JsonObject[] actionFields = new JsonObject[fields.length];
        for (int i = 0; i < fields.length; i++) {
            actionFields[i] = Screens.field(fields[i][0], "text", request.post ? request.value(fields[i][0]) : fields[i][1] == null ? "" : fields[i][1]);
            actionFields[i].addProperty("title", fields[i][2]);
            actionFields[i].add("class", new com.google.gson.JsonArray());
            actionFields[i].getAsJsonArray("class").add("shipping");
            if (fields[i][1] != null) actionFields[i].getAsJsonArray("class").add("required");
        }
        JsonObject form = Screens.property(Screens.property(StartGroup.entity("reservationDetail",
                StartGroup.entity("list", StartGroup.item("claimReward", "title", reward[1]))), "title", "Spedizione"), "buttonTitle", "Conferma");
        if (request.post) Screens.property(form, "error", missing ? "Compila i campi obbligatori." : "I tuoi punti non bastano per questo premio.");
        form.add("actions", Screens.actions(Screens.action("reservationReward", PATH.substring(1) + "/reservation/" + id, actionFields)));
        return form;
    }
}
