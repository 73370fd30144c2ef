/*
 * Stand-in backend, widgets group: the shopping-preferences form (`/widgets`), whose widgets show the
 * saved answers (name, newsletter switch, privacy checkbox, store radio group, department chips,
 * household quantity, budget slider, how complete the profile is), and whose save action checks
 * and keeps what the app sends. Every answer is computed from this group's state, per installation.
 */
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class WidgetsGroup {
    public static final String PATH = "/widgets";
    static final String[] STORES = {"Galrivex Centro", "Galrivex Stazione", "Galrivex Lago"};
    static final String[] DEPARTMENTS = {"Ortofrutta", "Latticini", "Panetteria"};
    static final String NAME_RULE = "[A-Za-zÀ-ÿ' ]{2,}";

    static final int PAGE = 8;

    /** Installation identifier to the products of its list, in their order. */
    public final Map<String, java.util.List<String>> products = new HashMap<>();
    /** Installation identifier to its saved answers, by field name. */
    public final Map<String, Map<String, String>> answers = new HashMap<>();

    public static WidgetsGroup register(HttpServer server) {
        WidgetsGroup group = new WidgetsGroup();
        server.createContext(PATH, group::handle);
        return group;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Screens.Request request = new Screens.Request(exchange, PATH);
        if (request.path[0].equals("logo.png")) {
            logo(exchange);
            return;
        }
        if (request.path[0].equals("catalogue") && request.path.length == 3) {
            Screens.send(exchange, WidgetCatalogue.page(Integer.parseInt(request.path[1]), Integer.parseInt(request.path[2]), request.base));
            return;
        }
        if (request.path[0].equals("products")) {
            Screens.send(exchange, products(request));
            return;
        }
        Map<String, String> saved = answers.computeIfAbsent(request.installation, k -> defaults());
        String message = null;
        if (request.post) {
            if (request.values.containsKey("name") && !request.value("name").matches(NAME_RULE)) {
                message = "Il nome non è valido.";
            } else {
                for (String field : saved.keySet()) {
                    if (request.values.containsKey(field)) saved.put(field, request.value(field));
                }
                message = "Preferenze salvate" + (saved.get("name").isEmpty() ? "." : ", " + saved.get("name") + ".");
            }
        }
        Screens.send(exchange, request.path[0].isEmpty() ? Screens.fresh(form(saved, message, request.base), exchange) : null);
    }

    /** The form's logo: a plain placeholder, one solid square in the brand's green. */
    static void logo(HttpExchange exchange) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0x2E7D32));
        graphics.fillRect(0, 0, 48, 48);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    static Map<String, String> defaults() {
        Map<String, String> saved = new LinkedHashMap<>();
        saved.put("name", "");
        saved.put("newsletter", "false");
        saved.put("privacy", "false");
        saved.put("store", STORES[0]);
        saved.put("department", DEPARTMENTS[0]);
        saved.put("people", "1");
        saved.put("budgetFrom", "20");
        saved.put("budgetTo", "80");
        return saved;
    }

    /** The form: one widget a field, filled from the saved answers, and the save button posting them. */
    JsonObject form(Map<String, String> saved, String message, String base) {
        long filled = saved.values().stream().filter(v -> !v.isEmpty() && !v.equals("false")).count();
        int percent = (int) (100 * filled / saved.size());

        // The text field's input binds its child "textField": the value under its text id, the hint, the rule and its message.
        JsonObject input = Screens.property(StartGroup.item("textField", "text_id_name", saved.get("name")), "placeholderText", "Nome");
        input.getAsJsonArray("entities").add(StartGroup.item("validations", NAME_RULE, "Inserisci il tuo nome (almeno 2 lettere)"));
        JsonObject name = StartGroup.entity("itemTextField", input);

        JsonObject radios = StartGroup.entity("radioGroup");
        for (String store : STORES) {
            // A radio button's title stands in the configuration of its state.
            JsonObject radio = Screens.property(StartGroup.entity("itemFakeRadioButton",
                    StartGroup.entity("checkedConfiguration", StartGroup.item("title", "text", store)),
                    StartGroup.entity("uncheckedConfiguration", StartGroup.item("title", "text", store))), "checked", String.valueOf(store.equals(saved.get("store"))));
            radios.getAsJsonArray("entities").add(radio);
        }
        JsonObject chips = StartGroup.entity("itemChipsList");
        for (String department : DEPARTMENTS) {
            chips.getAsJsonArray("entities").add(Screens.property(Screens.property(
                    StartGroup.item("itemChipForGroup", "text", department), "single_selection_department", department), "checked", String.valueOf(department.equals(saved.get("department")))));
        }

        // The switch sends its new state as it is toggled (its binding posts its own action), as the app's other toggles do.
        boolean on = Boolean.parseBoolean(saved.get("newsletter"));
        JsonObject newsletter = Screens.toggle("Ricevi la newsletter", on, Screens.action("save", base + "widgets", Screens.field("newsletter", "checkbox", String.valueOf(!on))));
        newsletter.getAsJsonArray("entities").add(StartGroup.item("description", "text", "Una e-mail a settimana con le offerte"));

        JsonObject button = StartGroup.item("button", "text", "Salva");
        button.add("actions", Screens.actions(Screens.action("save", base + "widgets",
                Screens.field("name", "text", saved.get("name")), Screens.field("newsletter", "checkbox", saved.get("newsletter")),
                Screens.field("privacy", "checkbox", saved.get("privacy")), Screens.field("store", "radio", saved.get("store")),
                Screens.field("department", "radio", saved.get("department")), Screens.field("people", "number", saved.get("people")),
                Screens.field("budgetFrom", "range", saved.get("budgetFrom")), Screens.field("budgetTo", "range", saved.get("budgetTo")))));

        JsonObject screen = StartGroup.entity("genericForm",
                StartGroup.entity("itemSingleImage", Screens.property(StartGroup.item("img", "url", base + "widgets/logo.png"), "contentDescription", "Galrivex")),
                StartGroup.entity("itemBodyText", StartGroup.item("title", "text", message != null ? message : "Le tue preferenze di spesa")),
                name,
                newsletter,
                StartGroup.entity("itemCheckBox", Screens.property(StartGroup.entity("checkBox", StartGroup.item("title", "text", "Accetto l'informativa sulla privacy")), "privacy", saved.get("privacy"))),
                StartGroup.entity("itemRadioGroup", radios),
                StartGroup.entity("itemChips", chips),
                StartGroup.entity("itemQuantity", StartGroup.entity("container", StartGroup.item("buttonMinus", "text", "-"),
                        Screens.property(StartGroup.item("labelQuantity", "text_id_people", saved.get("people")), "text", saved.get("people")), StartGroup.item("buttonPlus", "text", "+"))),
                StartGroup.entity("itemRangeSlider", slider(saved),
                        StartGroup.entity("sliderStartValueTextField", StartGroup.item("textField", "text", saved.get("budgetFrom") + " €")),
                        StartGroup.entity("sliderEndValueTextField", StartGroup.item("textField", "text", saved.get("budgetTo") + " €"))),
                StartGroup.entity("itemProgressV2", StartGroup.item("tooltip", "text", "Profilo completo al " + percent + "%"),
                        StartGroup.item("progress", "progress", String.valueOf(percent))),
                StartGroup.entity("itemButton", button),
                Screens.button("I miei prodotti", base + "widgets/products"),
                Screens.button("Catalogo widget I", base + "widgets/catalogue/1/1"), Screens.button("Catalogo widget II", base + "widgets/catalogue/2/1"));
        return screen;
    }

    /** The weekly budget's slider: the scale (start and end) and the chosen range (its two thumbs). */
    static JsonObject slider(Map<String, String> saved) {
        JsonObject slider = StartGroup.entity("rangeSlider");
        Screens.property(slider, "sliderStartValue", "0");
        Screens.property(slider, "sliderEndValue", "200");
        Screens.property(slider, "sliderMaxScaleValue", saved.get("budgetFrom"));
        return Screens.property(slider, "sliderMinScaleValue", saved.get("budgetTo"));
    }

    /**
     * The list of the installation's products, a page at a time: each row swipes
     * left to remove its product; a page that has more after it links them as its next page, and the
     * pages after the first are appended to the list.
     */
    JsonObject products(Screens.Request request) {
        java.util.List<String> list = products.computeIfAbsent(request.installation, k -> {
            java.util.List<String> names = new java.util.ArrayList<>();
            for (int i = 1; i <= 20; i++) names.add("Prodotto " + i);
            return names;
        });
        if (request.post) list.remove(request.value("product"));
        // A page is the rows from "start", "length" of them (the app tells its pages apart by the two).
        int start = request.values.containsKey("start") ? Integer.parseInt(request.value("start")) : 0;
        int length = request.values.containsKey("length") ? Integer.parseInt(request.value("length")) : PAGE;
        JsonObject screen = StartGroup.entity("genericForm");
        for (String name : list.subList(Math.min(list.size(), start), Math.min(list.size(), start + length))) {
            JsonObject remove = StartGroup.entity("swipeLeft");
            remove.add("actions", Screens.actions(Screens.action("remove", request.base + "widgets/products", Screens.field("product", "hidden", name))));
            screen.getAsJsonArray("entities").add(StartGroup.entity("itemBodyText", StartGroup.item("title", "text", name), remove));
        }
        String page = request.base + "widgets/products?length=" + length + "&start=";
        if (start + length < list.size()) {
            // The list finds its next page by the link's class, and hears its answer by the class the link names ("seq").
            JsonObject next = StartGroup.link("next", page + (start + length));
            next.add("class", StartGroup.entity("nextPage").get("class"));
            next.addProperty("seq", "genericForm");
            screen.getAsJsonArray("links").add(next);
        }
        if (start > 0) screen.getAsJsonArray("class").add("append");
        return Screens.linked(screen, "self", page + start);
    }
}
