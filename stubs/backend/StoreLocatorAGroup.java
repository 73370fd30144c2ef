/*
 * Stand-in backend, generation A store locator group (/genA/storeLocator): the store list over the
 * stores that StoresGroup keeps, nearest first once the app sends its position ("storeNear"), or
 * those whose name, street or city hold the searched text ("searchStoreByAddress", narrowed to the
 * stores with every service asked in its "services" field, answered as the search's results,
 * "searchStoreLocator", whose chosen filters are the services asked); a store's detail
 * (/genA/storeLocator/store/<id>: its name, address, position, and tabs of its hours and services). The list to pick the favourite store (/genA/storeLocator/choose)
 * gives each row the "selectPreferedStore" action, confirmed by a popup whose texts the screen
 * carries; it makes the store the installation's store (the same choice as generation B's "my
 * store") and answers the list, where the store is marked. The list links the map of the stores
 * (/genA/storeLocator/map: each store's position).
 */
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class StoreLocatorAGroup {
    static final String PATH = "/genA/storeLocator";
    private final StoresGroup stores;

    private StoreLocatorAGroup(StoresGroup stores) {
        this.stores = stores;
    }

    public static void register(HttpServer server, StoresGroup stores) {
        server.createContext(PATH, new StoreLocatorAGroup(stores)::handle);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Screens.Request request = new Screens.Request(exchange, PATH);
        StoresGroup.Store store = request.path.length > 1 && "store".equals(request.path[0]) ? store(request.path[1]) : null;
        if (store != null && request.post) {
            stores.chosenStore.put(request.installation, store.id);
            Screens.send(exchange, list(request, new ArrayList<>(stores.stores), false));
        } else if ("choose".equals(request.path[0])) {
            JsonObject choose = list(request, new ArrayList<>(stores.stores), false);
            Screens.property(choose, "alertMessage1", "Vuoi scegliere ");
            Screens.property(choose, "alertMessage2", " come negozio preferito?");
            Screens.property(choose, "buttonNo", "Annulla");
            Screens.property(choose, "buttonOK", "Conferma");
            Screens.send(exchange, choose);
        } else if (store != null) {
            Screens.send(exchange, detail(request, store));
        } else if ("map".equals(request.path[0])) {
            Screens.send(exchange, map());
        } else if (!request.value("address").isEmpty() || !request.value("services").isEmpty()) {
            Screens.send(exchange, search(request, matching(request.value("address"), request.value("services"))));
        } else if (!request.value("latitude").isEmpty()) {
            double lat = Double.parseDouble(request.value("latitude")), lng = Double.parseDouble(request.value("longitude"));
            List<StoresGroup.Store> nearest = new ArrayList<>(stores.stores);
            nearest.sort(Comparator.comparingDouble(candidate -> StoresGroup.distanceKm(lat, lng, candidate)));
            Screens.send(exchange, list(request, nearest, false));
        } else {
            Screens.send(exchange, list(request, new ArrayList<>(stores.stores), true));
        }
    }

    /** The list screen; only the first one asks for the stores near the device. */
    private JsonObject list(Screens.Request request, List<StoresGroup.Store> found, boolean askNear) {
        JsonObject screen = Screens.property(StartGroup.entity("storeLocator", section(request, found), StartGroup.entity("storeLocatorFilter")), "title", "Trova il negozio");
        Screens.property(screen, "emptyMessage", "Nessun negozio trovato");
        JsonObject map = StartGroup.link("map", request.base + "genA/storeLocator/map");
        map.getAsJsonArray("class").add("map");
        screen.getAsJsonArray("links").add(map);
        JsonObject search = searchAction(request);
        screen.add("actions", askNear
                ? Screens.actions(search, Screens.action("storeNear", request.base + "genA/storeLocator", Screens.field("latitude", "hidden", ""), Screens.field("longitude", "hidden", "")))
                : Screens.actions(search));
        return screen;
    }

    /** The search's results: the stores found, and the services asked as its chosen filters. */
    private JsonObject search(Screens.Request request, List<StoresGroup.Store> found) {
        JsonObject services = StartGroup.entity("services");
        for (String service : request.value("services").split(",")) {
            if (StoresGroup.SERVICES.containsKey(service)) {
                services.getAsJsonArray("entities").add(Screens.property(StartGroup.item("filter", "id", service), "title", StoresGroup.SERVICES.get(service)));
            }
        }
        JsonObject section = Screens.property(section(request, found), "storeEmptyMessage", "Nessun negozio trovato");
        JsonObject screen = Screens.property(StartGroup.entity("searchStoreLocator", section, StartGroup.entity("storeLocatorFilter", services)), "title", "Cerca un negozio");
        screen.add("actions", Screens.actions(searchAction(request)));
        return screen;
    }

    private JsonObject searchAction(Screens.Request request) {
        return Screens.action("searchStoreByAddress", request.base + "genA/storeLocator", Screens.field("address", "search", ""), Screens.field("services", "hidden", ""));
    }

    private JsonObject section(Screens.Request request, List<StoresGroup.Store> found) {
        JsonObject section = StartGroup.entity("section");
        String chosen = stores.chosenStore.get(request.installation);
        boolean choosing = "choose".equals(request.path[0]);
        for (StoresGroup.Store store : found) {
            JsonObject row = StartGroup.item("store", "title", store.name);
            Screens.property(row, "code", store.id);
            Screens.property(row, "address", store.street);
            Screens.property(row, "cap", store.city);
            Screens.property(row, "opening", "Aperto " + store.hours);
            Screens.property(row, "preferedStore", String.valueOf(store.id.equals(chosen)));
            String href = request.base + "genA/storeLocator/store/" + store.id;
            if (choosing) {
                row.add("actions", Screens.actions(Screens.action("selectPreferedStore", href)));
            } else {
                Screens.linked(row, "next", href);
            }
            section.getAsJsonArray("entities").add(row);
        }
        return section;
    }

    /** The map of all the stores, each at its position. */
    private JsonObject map() {
        JsonObject all = StartGroup.entity("stores");
        for (StoresGroup.Store store : stores.stores) {
            JsonObject marker = StartGroup.item("store", "title", store.name);
            Screens.property(marker, "latitude", String.valueOf(store.lat));
            Screens.property(marker, "longitude", String.valueOf(store.lng));
            all.getAsJsonArray("entities").add(marker);
        }
        return Screens.property(StartGroup.entity("mapStoreLocator", all), "title", "Mappa dei negozi");
    }

    /** A store's detail: its name, address and position, and its tabs of opening hours and services (two-text rows). */
    private JsonObject detail(Screens.Request request, StoresGroup.Store store) {
        JsonObject detail = Screens.property(StartGroup.entity("storeDetail"), "title", store.name);
        Screens.property(detail, "nameStore", store.name);
        Screens.property(detail, "address", store.street);
        Screens.property(detail, "city", store.city);
        Screens.property(detail, "latitude", String.valueOf(store.lat));
        Screens.property(detail, "longitude", String.valueOf(store.lng));
        Screens.property(detail, "mapRouteMessage", "Raggiungi " + store.name + " con");
        JsonObject hours = StartGroup.entity("section", row("Orari", store.hours));
        JsonObject services = StartGroup.entity("section");
        for (String service : store.services) services.getAsJsonArray("entities").add(row(StoresGroup.SERVICES.get(service), "Sì"));
        JsonObject hoursTab = Screens.property(StartGroup.entity("tab", hours), "title", "Orari");
        Screens.property(hoursTab, "selected", "true");
        detail.getAsJsonArray("entities").add(StartGroup.entity("tabBar", hoursTab, Screens.property(StartGroup.entity("tab", services), "title", "Servizi")));
        return detail;
    }

    private static JsonObject row(String left, String right) {
        return Screens.property(StartGroup.item("itemWith2Text", "textLeft", left), "textRight", right);
    }

    /** The stores whose name, street or city hold the text and that offer every service asked (comma-separated ids). */
    private List<StoresGroup.Store> matching(String text, String services) {
        String wanted = text.toLowerCase(Locale.ROOT);
        List<StoresGroup.Store> found = new ArrayList<>();
        for (StoresGroup.Store store : stores.stores) {
            boolean offered = services.isEmpty() || store.services.containsAll(List.of(services.split(",")));
            if (offered && (store.name + " " + store.street + " " + store.city).toLowerCase(Locale.ROOT).contains(wanted)) found.add(store);
        }
        return found;
    }

    private StoresGroup.Store store(String id) {
        for (StoresGroup.Store store : stores.stores) {
            if (store.id.equals(id)) return store;
        }
        return null;
    }
}
