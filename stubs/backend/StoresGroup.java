/*
 * Stand-in backend, stores group: the store locator's screens (find a store by location, with the
 * Google and HERE map variants, the list and map, search, suggestions, store details and options,
 * my store, service filters, change of store, a store on the map, the intro) and the product position
 * results of a store. Every answer is computed from this group's state: the stores with their
 * coordinates, services and aisles, and each installation's chosen store and active filters. The
 * chosen store is also the one that the start group's home screen shows.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class StoresGroup {
    public static final String PATH = "/stores";

    /** A store: its id, name, kind of marker, address, city, coordinates, services and opening hours. */
    public static final class Store {
        final String id, name, type, street, city, hours;
        final double lat, lng;
        final Set<String> services;

        Store(String id, String name, String type, String street, String city, double lat, double lng, String hours, String... services) {
            this.id = id; this.name = name; this.type = type; this.street = street; this.city = city;
            this.lat = lat; this.lng = lng; this.hours = hours; this.services = new LinkedHashSet<>(List.of(services));
        }
    }

    /** The services a store may offer, each a filter of the store list. */
    static final Map<String, String> SERVICES = new LinkedHashMap<>();
    static {
        SERVICES.put("parking", "Parcheggio");
        SERVICES.put("pharmacy", "Parafarmacia");
        SERVICES.put("digitalPayments", "Pagamenti digitali");
        SERVICES.put("prestospesa", "Spesa veloce");
    }

    /** Departments to the aisle that holds them, the same in every store here. */
    static final Map<String, String> AISLES = Map.of("LA", "Corsia 3 - Latticini", "PA", "Corsia 1 - Panetteria",
            "GE", "Corsia 5 - Generi vari", "OR", "Corsia 2 - Ortofrutta");

    public final List<Store> stores = new ArrayList<>(List.of(
            new Store("101", "Galrivex Centro", "galrivex", "Via Roma 1", "Milano", 45.4642, 9.1900, "8:00-21:00", "parking", "digitalPayments", "prestospesa"),
            new Store("102", "Galrivex Navigli", "galrivex", "Ripa di Porta Ticinese 20", "Milano", 45.4520, 9.1760, "8:00-20:00", "digitalPayments"),
            new Store("103", "Galrivex Monza", "galrivex", "Via Italia 15", "Monza", 45.5845, 9.2744, "8:30-20:30", "parking", "pharmacy", "prestospesa"),
            new Store("201", "La Esse Bergamo", "laesse", "Viale Papa Giovanni 5", "Bergamo", 45.6983, 9.6773, "9:00-20:00", "parking", "pharmacy")));
    /** Installation to the id of its chosen store. */
    public final Map<String, String> chosenStore = new HashMap<>();
    /** Installation to its active service filters. */
    public final Map<String, Set<String>> activeFilters = new HashMap<>();
    private final StartGroup start;

    StoresGroup(StartGroup start) {
        this.start = start;
    }

    public static StoresGroup register(HttpServer server, StartGroup start) {
        StoresGroup group = new StoresGroup(start);
        server.createContext(PATH, group::handle);
        return group;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(PATH.length()).replaceAll("^/|/$", "").split("/");
        Map<String, String> query = Screens.form(exchange.getRequestURI().getRawQuery());
        if (exchange.getRequestMethod().equals("POST")) {
            query.putAll(Screens.form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        String installation = String.valueOf(exchange.getRequestHeaders().getFirst("X-Installation-Identifier"));
        JsonObject answer = route(path, query, installation, exchange.getRequestMethod().equals("POST"));
        if (answer != null) Screens.fresh(Screens.absolute(answer, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/"), exchange);
        byte[] body = (answer == null ? "{\"error\":\"not found\"}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.siren+json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    JsonObject route(String[] p, Map<String, String> query, String installation, boolean post) {
        // The HERE variant unless Google's is asked for: Google's map view needs Play services, which this host lacks.
        String here = "google".equals(query.get("variant")) ? "" : "HereMaps";
        switch (p[0]) {
            case "find": return find(here.isEmpty() ? "findStore" : "findStoreHereMaps", query, installation);
            case "locator": return find(here.isEmpty() ? "storeLocatorMap" : "storeLocatorMapHereMaps", query, installation);
            case "intro": return intro();
            case "search": return search(query.getOrDefault("q", ""));
            case "suggestions": return suggestions(query.getOrDefault("q", ""));
            case "my":
                if (p.length == 1) return myStore(installation);
                // Where a product lies in the user's store (the first one before any is chosen).
                return p[1].equals("product-position") ? productPosition(store(chosenStore.getOrDefault(installation, stores.get(0).id)), query.getOrDefault("q", "")) : null;
            case "filters":
                if (post) {
                    Set<String> active = new LinkedHashSet<>();
                    for (String service : SERVICES.keySet()) {
                        if (Boolean.parseBoolean(query.get(service))) active.add(service);
                    }
                    activeFilters.put(installation, active);
                    return find(here.isEmpty() ? "findStore" : "findStoreHereMaps", query, installation);
                }
                return filters(installation);
            default:
        }
        Store store = store(p[0]);
        if (store == null) return null;
        if (p.length == 1) return details(store);
        switch (p[1]) {
            case "options": return options(store);
            case "select":
                if (!post) return null;
                chosenStore.put(installation, store.id);
                start.preferredStore = store.name;
                return StartGroup.entity("storeChangeSuccess",
                        Screens.widget("itemSectionTitle", "title", "Negozio cambiato"),
                        Screens.widget("itemBodyText", "title", "Il tuo negozio ora è " + store.name + ", " + store.street + ", " + store.city + "."),
                        Screens.linkButton("itemButton", "Il mio negozio", "stores/my"));
            // The map screens place the stores of their list, the first one on the card below the map.
            case "map": return StartGroup.entity(here.isEmpty() ? "showStoreMap" : "showStoreMapHereMaps", StartGroup.entity("storeList", storeItem("itemStore", store, null)));
            case "product-position": return productPosition(store, query.getOrDefault("q", ""));
            default: return null;
        }
    }

    /** The stores nearest the given position first (or by name without one), less those lacking an active filter. */
    JsonObject find(String screen, Map<String, String> query, String installation) {
        Double lat = number(query.get("latitude")), lng = number(query.get("longitude"));
        Set<String> filters = activeFilters.getOrDefault(installation, Set.of());
        List<Store> found = new ArrayList<>();
        for (Store store : stores) {
            if (store.services.containsAll(filters)) found.add(store);
        }
        if (lat != null && lng != null) {
            found.sort(Comparator.comparingDouble(store -> distanceKm(lat, lng, store)));
        } else {
            found.sort(Comparator.comparing(store -> store.name));
        }
        JsonObject list = StartGroup.entity("storeList");
        for (Store store : found) {
            list.getAsJsonArray("entities").add(storeItem("itemStore", store, lat == null || lng == null ? null : distanceKm(lat, lng, store)));
        }
        if (found.isEmpty()) list.getAsJsonArray("entities").add(Screens.widget("itemStoreListEmpty", "title", "Nessun negozio con i servizi scelti"));
        // The finder's list ends with its buttons; the store locator's map searches its list by each store's name and address.
        if (screen.startsWith("findStore")) {
            list.getAsJsonArray("entities").add(Screens.linkButton("itemButton", "Filtri" + (filters.isEmpty() ? "" : " (" + filters.size() + ")"), "stores/filters"));
            list.getAsJsonArray("entities").add(Screens.linkButton("itemButton", "Cerca un negozio", "stores/search"));
            list.getAsJsonArray("entities").add(Screens.linkButton("itemButton", "Mappa dei negozi", "stores/locator" + (screen.endsWith("HereMaps") ? "" : "?variant=google")));
            list.getAsJsonArray("entities").add(Screens.linkButton("itemButton", "Negozi intorno a te", "stores/intro"));
        }
        // The map/list toggle shows the child of its state: "Lista" over the map, "Mappa" over the list.
        JsonObject fab = StartGroup.entity("fab", StartGroup.item("toggled-false", "text", "Lista"), StartGroup.item("toggled-true", "text", "Mappa"));
        fab.getAsJsonObject("properties").addProperty("toggled", "false");
        JsonObject entity = StartGroup.entity(screen, list, fab);
        entity.getAsJsonObject("properties").addProperty("showListAtTop", String.valueOf(lat == null || lng == null));
        entity.getAsJsonObject("properties").addProperty("activeFilters", String.valueOf(filters.size()));
        // The relevant link is the one that the screen asks again with the device's position.
        JsonObject nearby = StartGroup.link("nearby", "stores/find");
        JsonArray relevant = new JsonArray();
        relevant.add("relevant");
        nearby.add("class", relevant);
        entity.getAsJsonArray("links").add(nearby);
        entity.getAsJsonArray("links").add(StartGroup.link("filters", "stores/filters"));
        entity.getAsJsonArray("links").add(StartGroup.link("search", "stores/search"));
        return entity;
    }

    JsonObject intro() {
        return StartGroup.entity("storeLocatorIntro",
                Screens.widget("itemSectionTitle", "title", "Trova il negozio più vicino"),
                Screens.widget("itemBodyText", "title", "Consenti l'accesso alla posizione per vedere i negozi intorno a te."),
                Screens.linkButton("itemButton", "Continua", "stores/find"));
    }

    /** The search field: a submitted text searches the stores; a typed one asks for their suggestions. */
    private static JsonObject searchField(String text) {
        JsonObject field = Screens.widget("itemSearch", "searchField", text);
        field.add("actions", Screens.actions(Screens.action("searchResult", "stores/search", Screens.field("q", "text", "")),
                Screens.action("suggestedResearch", "stores/suggestions", Screens.field("q", "text", ""))));
        return field;
    }

    JsonObject search(String text) {
        JsonObject screen = StartGroup.entity("storeSearch", searchField(text), Screens.widget("itemSectionTitle", "title", text.isBlank() ? "Negozi per città" : "Negozi per \"" + text + "\""));
        if (text.isBlank()) {
            for (String city : new LinkedHashSet<>(stores.stream().map(store -> store.city).toList())) {
                screen.getAsJsonArray("entities").add(Screens.linkButton("itemButton", city, "stores/search?q=" + city));
            }
        }
        List<Store> found = matching(text);
        for (Store store : found) screen.getAsJsonArray("entities").add(storeItem("itemSearchResult", store, null));
        if (!text.isEmpty() && found.isEmpty()) screen.getAsJsonArray("entities").add(Screens.widget("itemStoreNotFound", "title", "Nessun negozio trovato per \"" + text + "\""));
        return screen;
    }

    /**
     * The suggestions come as a background answer, which reaches the screens subscribed under its class:
     * the search screen that asked takes any "storeSearch" answer (catch-all), so they come as that screen.
     */
    JsonObject suggestions(String text) {
        JsonObject screen = StartGroup.entity("storeSearch", searchField(text), Screens.widget("itemSectionTitle", "title", "Suggerimenti"));
        for (Store store : matching(text)) screen.getAsJsonArray("entities").add(storeItem("itemSuggestionStore", store, null));
        return screen;
    }

    JsonObject myStore(String installation) {
        Store store = store(chosenStore.getOrDefault(installation, ""));
        if (store == null) {
            return StartGroup.entity("myStore", Screens.widget("itemStoreNotFound", "title", "Non hai ancora scelto il tuo negozio"),
                    Screens.linkButton("itemButton", "Trova negozio", "stores/find"));
        }
        return withAddress(StartGroup.entity("myStore", storeItem("itemProfileStoreDefault", store, null),
                Screens.linkButton("itemButton", "Cambia negozio", "stores/find")), store);
    }

    /** The service filters: a tap on one applies the filters with it turned; Applica applies them as they are. */
    JsonObject filters(String installation) {
        Set<String> active = activeFilters.getOrDefault(installation, Set.of());
        JsonObject screen = StartGroup.entity("findStoreFilter");
        for (Map.Entry<String, String> service : SERVICES.entrySet()) {
            JsonObject filter = Screens.submit(StartGroup.entity("itemStoreFilter"), "titleLabel", service.getValue() + (active.contains(service.getKey()) ? ": sì" : ": no"),
                    apply(active, service.getKey()));
            filter.getAsJsonObject("properties").addProperty("key", service.getKey());
            filter.getAsJsonObject("properties").addProperty("toggled", String.valueOf(active.contains(service.getKey())));
            screen.getAsJsonArray("entities").add(filter);
        }
        screen.getAsJsonArray("entities").add(Screens.button("itemBottomBarButtonStoreFilter", "Applica", apply(active, null)));
        return screen;
    }

    /** The action applying the active filters with the given service (if any) turned. */
    private static JsonObject apply(Set<String> active, String turned) {
        JsonObject apply = Screens.action("applyFilters", "stores/filters");
        for (String key : SERVICES.keySet()) apply.getAsJsonArray("fields").add(Screens.field(key, "hidden", String.valueOf(active.contains(key) != key.equals(turned))));
        return apply;
    }

    JsonObject details(Store store) {
        JsonObject card = storeItem("itemStoreDetailCard", store, null);
        card.getAsJsonObject("properties").addProperty("hours", store.hours);
        JsonObject screen = StartGroup.entity("storeBottomSheetDetails", card, Screens.widget("itemBodyText", "title", "Orari: " + store.hours));
        for (String service : store.services) {
            screen.getAsJsonArray("entities").add(Screens.widget("itemBodyText", "title", SERVICES.get(service)));
        }
        screen.getAsJsonArray("entities").add(Screens.button("itemButton", "Imposta come il mio negozio", Screens.action("select", "stores/" + store.id + "/select")));
        screen.getAsJsonArray("entities").add(Screens.linkButton("itemButton", "Altre opzioni", "stores/" + store.id + "/options"));
        screen.getAsJsonArray("links").add(StartGroup.link("options", "stores/" + store.id + "/options"));
        return withAddress(screen, store);
    }

    JsonObject options(Store store) {
        JsonObject choose = Screens.button("itemButton", "Imposta come il mio negozio", Screens.action("select", "stores/" + store.id + "/select"));
        JsonObject map = Screens.linkButton("itemButton", "Mostra sulla mappa", "stores/" + store.id + "/map");
        JsonObject directions = BindingsGroup.action("Indicazioni", StartGroup.item("openExternal", "uri", "geo:" + store.lat + "," + store.lng + "?q=" + store.street.replace(' ', '+')));
        return StartGroup.entity("storeBottomSheetOptions", Screens.widget("itemSectionTitle", "title", store.name), choose, map, directions);
    }

    /** Where the catalogue products matching the text lie in the store, by their department's aisle. */
    JsonObject productPosition(Store store, String text) {
        JsonObject screen = StartGroup.entity("productPositionResults", Screens.widget("itemSectionTitle", "title", store.name));
        String wanted = text.toLowerCase(Locale.ROOT);
        boolean any = false;
        for (String[] product : ShoppingListsGroup.CATALOGUE) {
            if (wanted.isEmpty() || !product[1].toLowerCase(Locale.ROOT).contains(wanted)) continue;
            JsonObject position = Screens.widget("itemProductPosition", "productPositionLabel", product[1] + ": " + AISLES.getOrDefault(product[2], "Chiedi al personale"));
            screen.getAsJsonArray("entities").add(position);
            any = true;
        }
        if (!any) screen.getAsJsonArray("entities").add(Screens.widget("itemProductPositionNotFound", "title", "Prodotto non trovato in " + store.name));
        return screen;
    }

    private JsonObject storeItem(String classType, Store store, Double distanceKm) {
        String address = store.street + ", " + store.city + (distanceKm == null ? "" : String.format(Locale.ITALY, " (%.1f km)", distanceKm));
        JsonObject item = classType.equals("itemStoreDetailCard")
                ? StartGroup.entity(classType, Screens.widget("itemStoreDetailCardContainer", "title", store.name, "description", address))
                : Screens.widget(classType, "name", store.name, "title", store.name, "description", address, "openedLabel", "Orari " + store.hours);
        JsonObject properties = item.getAsJsonObject("properties");
        properties.addProperty("id", store.id);
        properties.addProperty("type", store.type);
        if (classType.equals("itemStore")) {
            Screens.submit(item, "selectStore", "Scegli", Screens.action("select", "stores/" + store.id + "/select"));
            item.getAsJsonArray("entities").add(Screens.linked(StartGroup.item("storeDetails", "text", "Dettagli"), "next", "stores/" + store.id));
        }
        item.getAsJsonArray("links").add(StartGroup.link("next", "stores/" + store.id));
        return withAddress(item, store, address);
    }

    private static JsonObject withAddress(JsonObject entity, Store store) {
        return withAddress(entity, store, store.street + ", " + store.city);
    }

    /** The store's address child: its coordinates for the map, and its text for the views that show it. */
    private static JsonObject withAddress(JsonObject entity, Store store, String text) {
        JsonObject address = StartGroup.item("address", "text", text);
        JsonObject properties = address.getAsJsonObject("properties");
        properties.addProperty("lat", String.valueOf(store.lat));
        properties.addProperty("lng", String.valueOf(store.lng));
        properties.addProperty("street", store.street);
        properties.addProperty("city", store.city);
        entity.getAsJsonArray("entities").add(address);
        return entity;
    }

    private List<Store> matching(String text) {
        String wanted = text.toLowerCase(Locale.ROOT).trim();
        List<Store> found = new ArrayList<>();
        for (Store store : stores) {
            String all = (store.name + " " + store.street + " " + store.city).toLowerCase(Locale.ROOT);
            if (!wanted.isEmpty() && all.contains(wanted)) found.add(store);
        }
        return found;
    }

    private Store store(String id) {
        for (Store store : stores) {
            if (store.id.equals(id)) return store;
        }
        return null;
    }

    /** Great-circle distance in kilometres. */
    static double distanceKm(double lat, double lng, Store store) {
        double dLat = Math.toRadians(store.lat - lat), dLng = Math.toRadians(store.lng - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(store.lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }


    private static Double number(String text) {
        try {
            return text == null ? null : Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

}
