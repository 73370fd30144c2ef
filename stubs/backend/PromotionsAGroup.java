/*
 * Stand-in backend, generation A promotions (PromotionsActivity): /genA/promotions answers the
 * promotions' tab bar, whose selected tab, the flyers (promozioniVolatini), lists FlyersGroup's
 * flyers, each linked to its reader (/genA/promotions/flyers/<id>: the flyer, whose PDF is
 * FlyersGroup's, and its share link); the categories' and deals' tabs follow it.
 */
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

public final class PromotionsAGroup {
    public static final String PATH = "/genA/promotions";

    private final FlyersGroup flyers;

    private PromotionsAGroup(FlyersGroup flyers) {
        this.flyers = flyers;
    }

    public static void register(HttpServer server, FlyersGroup flyers) {
        server.createContext(PATH, new PromotionsAGroup(flyers)::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Screens.Request request = new Screens.Request(exchange, PATH);
        JsonObject answer;
        synchronized (flyers) {
            answer = request.path[0].equals("flyers") && request.path.length > 1 ? flyer(request, request.path[1]) : promotions(request);
        }
        Screens.send(exchange, answer);
    }

    private JsonObject promotions(Screens.Request request) {
        JsonObject list = StartGroup.entity("list");
        for (FlyersGroup.Flyer flyer : flyers.flyers) {
            list.getAsJsonArray("entities").add(Screens.linked(StartGroup.item("itemImageText", "title", flyer.name + " " + flyer.validity),
                    "flyer", request.base + PATH.substring(1) + "/flyers/" + flyer.id));
        }
        JsonObject flyersTab = Screens.property(Screens.property(StartGroup.entity("promozioniVolatini", list), "title", "Volantini"), "selected", "true");
        JsonObject categoriesTab = Screens.property(StartGroup.entity("promoCategories"), "title", "Categorie");
        JsonObject dealsTab = Screens.property(StartGroup.entity("promoScegliIlTuoSconto"), "title", "Scegli il tuo sconto");
        return Screens.property(StartGroup.entity("promotions", StartGroup.entity("tabBar", flyersTab, categoriesTab, dealsTab)), "title", "Promozioni");
    }

    /** A flyer's reader ("flyers"): its PDF at FlyersGroup's address, and its share link. */
    private JsonObject flyer(Screens.Request request, String id) {
        for (FlyersGroup.Flyer flyer : flyers.flyers) {
            if (flyer.id.equals(id)) {
                JsonObject reader = Screens.property(StartGroup.entity("flyers"), "title", flyer.name);
                Screens.property(reader, "flyerUrl", "flyers/" + flyer.id + "/pdf");
                Screens.property(reader, "placeHolderNoReceipt", "Il volantino " + flyer.name + " " + flyer.validity + " non si può mostrare qui");
                JsonObject share = StartGroup.link("share", request.base + "flyers/" + flyer.id + "/pdf");
                share.addProperty("title", flyer.name);
                reader.getAsJsonArray("links").add(share);
                return reader;
            }
        }
        return null;
    }
}
