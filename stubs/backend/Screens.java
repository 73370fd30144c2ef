/*
 * Stand-in backend: what the screen groups share to read a request and answer with a Siren entity
 * (its form values, installation and user token; actions with their fields).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

final class Screens {
    private Screens() {
    }

    /** One request to a group: the path below the group's prefix, the query and form values, who asks. */
    static final class Request {
        final String[] path;
        final Map<String, String> values;
        final boolean post;
        final String installation, token;
        /** This backend's address as the app reached it, for what a web view loads. */
        final String base;

        Request(HttpExchange exchange, String prefix) throws IOException {
            path = exchange.getRequestURI().getPath().substring(prefix.length()).replaceAll("^/|/$", "").split("/");
            values = form(exchange.getRequestURI().getRawQuery());
            post = exchange.getRequestMethod().equals("POST");
            if (post) values.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            installation = String.valueOf(exchange.getRequestHeaders().getFirst("X-Installation-Identifier"));
            token = exchange.getRequestHeaders().getFirst("X-User-Token");
            base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        }

        String value(String name) {
            return values.getOrDefault(name, "").trim();
        }
    }

    /** Answers with the entity, or 404 when there is none. */
    static void send(HttpExchange exchange, JsonObject answer) throws IOException {
        byte[] body = (answer == null ? "{\"error\":\"not found\"}" : tabless(answer).toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.siren+json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The screens that the app shows as dialogs (its screen registry's dialog flag): they keep their own bars. */
    static final Set<String> DIALOGS = Set.of("bottomSheetList", "bottomSheetPickerOptions", "determinedProgressSpinner", "fidatyOroPlafond",
            "fidelityOroData", "fidelityOroPin", "flyersGridAddToShoppingList", "indeterminateProgressSpinner", "preferencesStep2Picker", "pspGenericPopup",
            "shoppingListActions", "shoppingListSharedUsers", "shoppingListUsersAdd", "simpleChoiceDialog", "simpleChoiceDialogWithCloseButton",
            "storeBottomSheetDetails", "storeBottomSheetOptions");

    /**
     * A screen with no tabs says "noTabBar", which hides the tab bar that the store's tabs filled (a screen that does
     * not say it shows the bar with the items it last had). The store's screens (a tabBarContainer child), popups
     * (classed or related popup, popupAuto or bottomSheet) and dialogs keep it.
     */
    static JsonObject tabless(JsonObject entity) {
        JsonArray classes = entity.getAsJsonArray("class");
        if (classes == null || classes.isEmpty() || DIALOGS.contains(classes.get(0).getAsString())) return entity;
        for (String kept : new String[]{"popup", "popupAuto", "bottomSheet", "noTabBar"}) {
            if (classes.contains(new JsonPrimitive(kept)) || entity.has("rel") && entity.getAsJsonArray("rel").contains(new JsonPrimitive(kept))) return entity;
        }
        for (JsonElement child : entity.has("entities") ? entity.getAsJsonArray("entities") : new JsonArray()) {
            JsonArray childClasses = child.getAsJsonObject().getAsJsonArray("class");
            if (childClasses != null && childClasses.contains(new JsonPrimitive("tabBarContainer"))) return entity;
        }
        classes.add("noTabBar");
        return entity;
    }

    static Map<String, String> form(String form) {
        Map<String, String> values = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) return values;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            values.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return values;
    }

    static JsonArray actions(JsonObject... actions) {
        JsonArray array = new JsonArray();
        for (JsonObject action : actions) array.add(action);
        return array;
    }

    /** A form action posted to href with the given fields. */
    static JsonObject action(String name, String href, JsonObject... fields) {
        JsonObject action = new JsonObject();
        action.addProperty("name", name);
        action.addProperty("method", "POST");
        action.addProperty("href", href);
        action.addProperty("type", "application/x-www-form-urlencoded");
        JsonArray array = new JsonArray();
        for (JsonObject field : fields) array.add(field);
        action.add("fields", array);
        return action;
    }

    static JsonObject field(String name, String type, String value) {
        JsonObject field = new JsonObject();
        field.addProperty("name", name);
        field.addProperty("type", type);
        field.addProperty("value", value);
        return field;
    }

    /** A screen of the given class with the children and a button that sends the action with the given fields. */
    static JsonObject form(String screenClass, String actionName, String href, JsonObject[] children, JsonObject... fields) {
        JsonObject screen = StartGroup.entity(screenClass, children);
        screen.getAsJsonArray("entities").add(submit(LABELS.getOrDefault(actionName, actionName), action(actionName, href, fields)));
        return screen;
    }

    /** The buttons' words for the actions that the forms send. */
    static final Map<String, String> LABELS = Map.ofEntries(Map.entry("save", "Salva"), Map.entry("send", "Invia"), Map.entry("recover", "Invia"),
            Map.entry("verify", "Verifica"), Map.entry("setPin", "Conferma il PIN"), Map.entry("sendOtp", "Invia il codice"), Map.entry("activate", "Attiva"),
            Map.entry("confirm", "Conferma"), Map.entry("donate", "Dona"), Map.entry("enable", "Attiva"), Map.entry("lock", "Conferma"),
            Map.entry("apply", "Candidati"), Map.entry("request", "Richiedi"), Map.entry("reserve", "Conferma"), Map.entry("changePassword", "Cambia password"), Map.entry("addCard", "Aggiungi la carta"));

    /** A button that sends the action. */
    static JsonObject submit(String text, JsonObject action) {
        JsonObject button = StartGroup.item("button", "text", text);
        button.add("actions", actions(action));
        return StartGroup.entity("itemButton", button);
    }

    /** A list row that sends the action when tapped. */
    static JsonObject choice(String title, JsonObject action) {
        JsonObject text = StartGroup.item("title", "text", title);
        text.add("actions", actions(action));
        return StartGroup.entity("itemProfile", text);
    }

    /** A switch with its label; toggling it sends the action (whose fields carry the new state). */
    static JsonObject toggle(String label, boolean on, JsonObject action) {
        JsonObject toggle = property(StartGroup.item("switch", "text", label), "checked", String.valueOf(on));
        toggle.add("actions", actions(action));
        // Not itemSimpleSwitch: the app's own binding of that one owns its switch (the notifications' permission).
        return StartGroup.entity("itemProfileNotification", toggle);
    }

    static JsonObject linked(JsonObject item, String rel, String href) {
        item.getAsJsonArray("links").add(StartGroup.link(rel, href));
        return item;
    }

    /** Shows the screen as a popup over the one below: the app opens an entity classed popup as a dialog. */
    static JsonObject popup(JsonObject screen) {
        screen.getAsJsonArray("class").add("popup");
        return screen;
    }

    static JsonObject property(JsonObject item, String name, String value) {
        if (!item.has("properties")) item.add("properties", new JsonObject());
        item.getAsJsonObject("properties").addProperty(name, value);
        return item;
    }
    /** The stand-in has no SMS: the code it sent shows on the screen as the message's preview would. */
    static JsonObject sms(JsonObject screen, String code) {
        screen.getAsJsonArray("entities").add(widget("itemCaptionNoMargin", "title", "SMS ricevuto: il tuo codice è " + code));
        return property(screen, "otpPreview", code);
    }

    /** A widget whose child entities, by class name, carry the texts its views show: child, text, child, text ... */
    static JsonObject widget(String widgetClass, String... childTexts) {
        JsonObject widget = StartGroup.entity(widgetClass);
        for (int i = 0; i + 1 < childTexts.length; i += 2) {
            widget.getAsJsonArray("entities").add(StartGroup.item(childTexts[i], "text", childTexts[i + 1]));
        }
        return widget;
    }

    /** A list row with a title and a description (none when null); its title opens href when tapped (none when null). */
    static JsonObject row(String title, String description, String href) {
        JsonObject row = description == null ? widget("itemProfile", "title", title) : widget("itemProfile", "title", title, "subTitle", description);
        if (href != null) linked(row.getAsJsonArray("entities").get(0).getAsJsonObject(), "next", href);
        return row;
    }

    /** A button that opens href. */
    static JsonObject button(String text, String href) {
        return StartGroup.entity("itemButton", linked(StartGroup.item("button", "text", text), "next", href));
    }


    /** Makes the relative hrefs of the entity's links and actions, and of its children's, absolute on the base. */
    static JsonObject absolute(JsonObject entity, String base) {
        for (String member : new String[]{"links", "actions"}) {
            if (!entity.has(member)) continue;
            for (com.google.gson.JsonElement element : entity.getAsJsonArray(member)) {
                JsonObject target = element.getAsJsonObject();
                String href = target.has("href") ? target.get("href").getAsString() : null;
                if (href != null && !href.matches("[a-z]+:.*")) target.addProperty("href", base + href);
            }
        }
        if (entity.has("entities")) entity.getAsJsonArray("entities").forEach(child -> absolute(child.getAsJsonObject(), base));
        return entity;
    }

    /** A widget whose button (its child named "button") shows the text and submits the action. */
    static JsonObject button(String classType, String text, JsonObject action) {
        return submit(StartGroup.entity(classType), "button", text, action);
    }

    /** Gives the widget its view of the given name, showing the text and submitting the action. */
    static JsonObject submit(JsonObject widget, String view, String text, JsonObject action) {
        action.addProperty("name", view);
        JsonObject properties = new JsonObject();
        properties.addProperty("text", text);
        action.add("properties", properties);
        if (!widget.has("actions")) widget.add("actions", new JsonArray());
        widget.getAsJsonArray("actions").add(action);
        return widget;
    }

    /** A widget whose button (its child named "button") shows the text and follows the link. */
    static JsonObject linkButton(String classType, String text, String href) {
        return StartGroup.entity(classType, linked(StartGroup.item("button", "text", text), "next", href));
    }

    /** Marks a fetched answer, computed from state, as one to fetch again on each visit: its self link's refresh interval is zero.
     *  A screen with no tabs says noTabBar here too, for the groups that send their answers themselves. */
    static JsonObject fresh(JsonObject entity, HttpExchange exchange) {
        tabless(entity);
        if (exchange.getRequestMethod().equals("POST")) return entity;
        JsonObject self = StartGroup.link("self", "http://" + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI());
        property(self, "refresh", "0");
        entity.getAsJsonArray("links").add(self);
        return entity;
    }
}
