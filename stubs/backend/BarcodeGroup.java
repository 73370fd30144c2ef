/*
 * Stand-in backend, barcode group: the in-page scanner screens (the barcode SDK's, "nativeBarcode",
 * and the ZXing fallback, "backupBarcode") whose getByBarcode action sends the scanned code, and the
 * answer to it: where the catalogue product of that code lies in the installation's store. Every
 * answer is computed from the catalogue, the aisles and the store the start group holds.
 */
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;

public final class BarcodeGroup {
    public static final String PATH = "/scan";

    private final StartGroup start;

    private BarcodeGroup(StartGroup start) {
        this.start = start;
    }

    public static BarcodeGroup register(HttpServer server, StartGroup start) {
        BarcodeGroup group = new BarcodeGroup(start);
        server.createContext(PATH, group::handle);
        return group;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Screens.Request r = new Screens.Request(exchange, PATH);
        JsonObject answer;
        synchronized (this) {
            answer = scan(r);
        }
        Screens.send(exchange, answer);
    }

    JsonObject scan(Screens.Request r) {
        switch (r.path[0]) {
            case "": return scanner("nativeBarcode", r.base);
            case "backup": return scanner("backupBarcode", r.base);
            case "position": return position(r.value("itemCode"));
            default: return null;
        }
    }

    /** A scanner screen whose scans are sent, with their format, to the product position. */
    static JsonObject scanner(String screenClass, String base) {
        JsonObject screen = StartGroup.entity(screenClass);
        screen.add("actions", Screens.actions(Screens.action("getByBarcode", base + "scan/position",
                Screens.field("itemCode", "text", ""), Screens.field("codeType", "text", ""))));
        return screen;
    }

    /** Where the product of the scanned code lies in the store, by its department's aisle. */
    JsonObject position(String code) {
        JsonObject screen = StartGroup.entity("productPositionResults", StartGroup.entity("itemSectionTitle", StartGroup.item("title", "text", start.preferredStore)));
        for (String[] product : ShoppingListsGroup.CATALOGUE) {
            if (!product[0].equals(code)) continue;
            String aisle = StoresGroup.AISLES.getOrDefault(product[2], "Chiedi al personale");
            screen.getAsJsonArray("entities").add(StartGroup.entity("itemProductPosition", StartGroup.item("productPositionLabel", "text", product[1] + ": " + aisle)));
            return screen;
        }
        screen.getAsJsonArray("entities").add(StartGroup.entity("itemProductPositionNotFound", StartGroup.item("title", "text", "Prodotto " + code + " non trovato")));
        return screen;
    }
}
