/*
 * Stand-in backend, account group: sign in (credentials checked here, with a one-time captcha token
 * when the login asks for one; generation A's sign-in screen at account/signin), sign out, password recovery, and the profile screens (account
 * details, security, consents, privacy, legal, contact us, support and FAQ, notification settings,
 * the preferences wizard, two-factor notifications). Every answer is computed from this group's
 * state: the users with their data, consents, settings and answers, the sessions (X-User-Token), the
 * captcha tokens already spent, the recovery requests and the messages sent. Signing in also names
 * the user on the start group's home screen.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class AccountGroup {
    public static final String PATH = "/account";

    /** A user: the sign-in data, the account details, consents, notification settings and wizard answers. */
    public static final class User {
        public final String email;
        public String password, name, surname, phone;
        public final Map<String, Boolean> consents = new LinkedHashMap<>();
        public final Map<String, Boolean> notifications = new LinkedHashMap<>();
        public final Map<Integer, String> preferences = new HashMap<>();
        public int points;

        User(String email, String password, String name, String surname, String phone, int points) {
            this.email = email; this.password = password; this.name = name; this.surname = surname; this.phone = phone; this.points = points;
            consents.put("marketing", false);
            consents.put("profiling", false);
            notifications.put("push", false);
            notifications.put("email", true);
            notifications.put("sms", false);
        }
    }

    /** The preferences wizard: for each step its question and the answers to choose from. */
    static final String[][] WIZARD = {
            {"Benvenuto! Rispondi a poche domande per offerte su misura.", "Inizia"},
            {"Quante persone vivono in casa?", "1", "2", "3", "4 o più"},
            {"Quale reparto preferisci?", "Ortofrutta", "Latticini", "Panetteria", "Dispensa"},
            {"Hai animali domestici?", "Cane", "Gatto", "Nessuno"},
            {"Segui un'alimentazione particolare?", "Vegetariana", "Senza glutine", "Nessuna"},
            {"Quando fai la spesa?", "Mattina", "Pomeriggio", "Sera"},
            {"Come preferisci ricevere le offerte?", "App", "E-mail", "SMS"},
            {"Grazie! Le tue preferenze sono salvate.", "Fine"}};

    /** The settings' names as the switches show them. */
    static final Map<String, String> LABELS = Map.of("marketing", "Offerte e comunicazioni commerciali", "profiling", "Offerte personalizzate",
            "push", "Notifiche sull'app", "email", "E-mail", "sms", "SMS");

    public final Map<String, User> users = new LinkedHashMap<>();
    /** X-User-Token to the signed-in user's e-mail. */
    public final Map<String, String> sessions = new HashMap<>();
    public final Set<String> spentCaptchaTokens = new HashSet<>();
    /** E-mail to the recovery code sent to it. */
    public final Map<String, String> recoveries = new HashMap<>();
    /** Generation A's registrations sent: e-mail to the domicile and contacts given. */
    public final Map<String, Map<String, String>> registrations = new LinkedHashMap<>();
    /** Messages sent through contact us: e-mail, subject, text. */
    public final List<String[]> messages = new ArrayList<>();
    public boolean captchaEnabled = true;
    private final StartGroup start;

    AccountGroup(StartGroup start) {
        this.start = start;
        users.put("mario.rossi@example.com", new User("mario.rossi@example.com", "Password1", "Mario", "Rossi", "+39 333 1234567", 1250));
    }

    public static AccountGroup register(HttpServer server, StartGroup start) {
        AccountGroup group = new AccountGroup(start);
        server.createContext(PATH, group::handle);
        return group;
    }

    /** Answers a signed-in user's request by the route, a guest's with the login. */
    void sendForUser(HttpExchange exchange, Screens.Request request, String guestMessage, java.util.function.BiFunction<Screens.Request, User, JsonObject> route) throws IOException {
        JsonObject answer;
        synchronized (this) {
            User user = user(request.token);
            answer = user == null ? login(guestMessage) : route.apply(request, user);
        }
        Screens.send(exchange, answer);
    }

    /** The user of a request's token, or null for a guest. */
    public synchronized User user(String token) {
        return token == null ? null : users.get(sessions.get(token));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Screens.Request request = new Screens.Request(exchange, PATH);
        JsonObject answer;
        synchronized (this) {
            if ((request.path[0].equals("login") || request.path[0].equals("signin")) && request.post) {
                String token = signIn(request);
                if (token != null) exchange.getResponseHeaders().set("X-User-Token", token);
                answer = token == null && request.path[0].equals("signin") ? signin("Credenziali non valide")
                        : Screens.linked(StartGroup.entity("loginDone"), "self", token != null ? "home" : "account/login?error=true");
            } else {
                answer = route(request);
            }
        }
        Screens.send(exchange, answer);
    }

    /** Ends the token's session: home greets a guest again. */
    synchronized void signOut(String token) {
        sessions.remove(token);
        start.userName = null;
        start.points = 0;
    }

    /** Checks the captcha token (one use each) and the credentials; opens a session. */
    String signIn(Screens.Request request) {
        String captcha = request.value("captchav3").isEmpty() ? request.value("captchav2") : request.value("captchav3");
        if (captchaEnabled && (captcha.isEmpty() || !spentCaptchaTokens.add(captcha))) return null;
        User user = users.get(request.value("username").toLowerCase());
        if (user == null || !user.password.equals(request.value("password"))) return null;
        String token = UUID.randomUUID().toString();
        sessions.put(token, user.email);
        start.userName = user.name;
        start.points = user.points;
        return token;
    }

    JsonObject route(Screens.Request request) {
        User user = user(request.token);
        switch (request.path[0]) {
            case "login": return login(request.value("error").equals("true") ? "Credenziali non valide" : null);
            case "signin": return signin(null);
            case "logout":
                signOut(request.token);
                return Screens.popup(StartGroup.entity("genericAlert", Screens.widget("itemSectionTitle", "title", "Sei uscito"),
                        Screens.widget("itemBodyText", "title", user == null ? "Non eri connesso." : "A presto, " + user.name + "!"), Screens.button("Torna alla home", "home")));
            case "password-recovery": return passwordRecovery(request);
            case "registration": return registration(request);
            case "privacy": return text("profilePrivacy", "Privacy", "I tuoi dati sono trattati solo per gestire il tuo account e la tua carta fedeltà.");
            case "legal": {
                JsonObject legal = text("profileLegalInfo", "Note legali", "Galrivex S.p.A. - Via Roma 1, Milano - P. IVA 01234567890");
                legal.getAsJsonArray("entities").add(Screens.row("Termini e condizioni", null, "web/terms?title=Termini+e+condizioni"));
                return legal;
            }
            case "support": return support();
            case "faq": return faq();
            case "contact": return contact(request, user);
            case "2fa": return text("twoFactorAuthNotifications", "Accesso protetto", "Ti chiederemo un codice via notifica quando accedi da un nuovo dispositivo.");
            default:
        }
        if (user == null) return login("Accedi per continuare");
        switch (request.path[0]) {
            case "profile": return profile(user);
            case "details": return details(request, user);
            case "security": return security(request, user);
            case "consents": return toggles("profileAccountConsents", "consents", user.consents, request);
            case "notifications": return toggles("profileNotificationsSettings", "notifications", user.notifications, request);
            case "preferences": return preferences(request, user);
            default: return null;
        }
    }

    JsonObject login(String error) {
        JsonObject tracked = StartGroup.entity("trackedLogin");
        tracked.add("actions", Screens.actions(Screens.action("default", "account/login",
                Screens.field("username", "email", ""), Screens.field("password", "password", ""),
                Screens.field("captchav2", "hidden", ""), Screens.field("captchav3", "hidden", ""))));
        JsonObject screen = StartGroup.entity("login", Screens.widget("itemSectionTitle", "title", "Accedi"), tracked);
        if (error != null) screen.getAsJsonArray("entities").add(Screens.widget("itemBodyText", "title", error));
        Screens.property(screen, "captchaEnabled", String.valueOf(captchaEnabled));
        Screens.property(screen, "captchaError", "Verifica non riuscita, riprova.");
        screen.getAsJsonArray("entities").add(Screens.row("Password dimenticata?", null, "account/password-recovery"));
        Screens.linked(screen, "passwordRecovery", "account/password-recovery");
        return Screens.linked(screen, "self", "account/login");
    }

    /**
     * Generation A's sign in: the screen whose "login" action sends the credentials (with the
     * captcha's token when the captcha is on) to account/signin/send; refused ones come back with
     * the screen and its error.
     */
    JsonObject signin(String error) {
        JsonObject[] fields = {Screens.field("username", "email", ""), Screens.field("password", "password", ""),
                Screens.field("captchav2", "hidden", ""), Screens.field("captchav3", "hidden", "")};
        for (int i = 0; i < 2; i++) {
            fields[i].add("class", new com.google.gson.JsonArray());
            fields[i].getAsJsonArray("class").add("required");
        }
        JsonObject screen = StartGroup.entity("login");
        screen.add("actions", Screens.actions(Screens.action("login", "account/signin/send", fields)));
        Screens.property(screen, "captchaEnabled", String.valueOf(captchaEnabled));
        Screens.property(screen, "captchaError", "Verifica non riuscita, riprova.");
        if (error != null) Screens.property(screen, "error", error);
        return Screens.linked(screen, "self", "account/signin");
    }

    JsonObject passwordRecovery(Screens.Request request) {
        String email = request.value("email").toLowerCase();
        if (!request.post || !email.contains("@")) {
            return Screens.form("passwordRecovery", "recover", "account/password-recovery",
                    new JsonObject[]{Screens.widget("itemSectionTitle", "title", "Recupera la password"),
                            Screens.widget("itemBodyText", "title", request.post ? "Inserisci un indirizzo e-mail valido." : "Ti invieremo un codice per reimpostarla.")},
                    Screens.field("email", "email", email));
        }
        if (users.containsKey(email)) recoveries.put(email, String.format("%06d", Math.abs(email.hashCode() + recoveries.size()) % 1_000_000));
        // The same answer whether or not the address is known, as a real server gives.
        return text("passwordRecoveryResult", "Controlla la posta", "Se " + email + " è registrato, riceverai un codice per reimpostare la password.");
    }

    /**
     * Generation A's registration: the domicile and contacts form, whose "registration" action
     * needs the address, the town and an e-mail not yet registered; a registration sent is kept and
     * answered with its completed screen, a refused one with the shell's error popup (genericError),
     * over the form, which keeps what was typed.
     */
    JsonObject registration(Screens.Request request) {
        String[] names = {"province", "location", "address", "number", "capCode", "scale", "state", "phone", "cell", "email"};
        String email = request.value("email").toLowerCase();
        String error = !request.post ? null
                : request.value("location").isEmpty() || request.value("address").isEmpty() ? "Inserisci comune e indirizzo."
                : !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? "Indirizzo e-mail non valido."
                : users.containsKey(email) || registrations.containsKey(email) ? "Questo indirizzo e-mail è già registrato." : null;
        if (request.post && error == null) {
            Map<String, String> values = new LinkedHashMap<>();
            for (String name : names) values.put(name, request.value(name));
            registrations.put(email, values);
            JsonObject completed = StartGroup.entity("registration_1_completed");
            Screens.property(completed, "title", "Registrazione completata");
            return Screens.property(completed, "text", "Ti abbiamo scritto a " + email + " per confermare la registrazione.");
        }
        if (error != null) return Screens.property(Screens.property(StartGroup.entity("genericError"), "title", "Registrazione non riuscita"), "message", error);
        JsonObject[] fields = new JsonObject[names.length];
        for (int i = 0; i < names.length; i++) fields[i] = Screens.field(names[i], "text", request.value(names[i]));
        JsonObject action = Screens.action("registration", "account/registration", fields);
        action.addProperty("title", "Registrati");
        JsonObject form = StartGroup.entity("registrationFullDomicile");
        Screens.property(form, "title", "Residenza e contatti");
        form.add("actions", Screens.actions(action));
        return form;
    }

    JsonObject profile(User user) {
        JsonObject screen = StartGroup.entity("profileMain", Screens.widget("itemProfileDetailsHeader", "capitalLetters", user.name.substring(0, 1) + user.surname.substring(0, 1),
                "name", user.name + " " + user.surname), Screens.widget("itemBodyText", "title", user.email));
        String[][] entries = {{"Dati personali", "details"}, {"Sicurezza", "security"}, {"Consensi", "consents"}, {"Notifiche", "notifications"},
                {"Le tue preferenze", "preferences/0"}, {"Privacy", "privacy"}, {"Note legali", "legal"}, {"Assistenza", "support"}, {"Esci", "logout"}};
        for (String[] entry : entries) {
            screen.getAsJsonArray("entities").add(Screens.row(entry[0], null, "account/" + entry[1]));
        }
        return screen;
    }

    JsonObject details(Screens.Request request, User user) {
        String error = null;
        if (request.post) {
            if (request.value("name").isEmpty() || request.value("surname").isEmpty()) error = "Nome e cognome sono obbligatori.";
            else if (!request.value("phone").matches("\\+?[0-9 ]{6,}")) error = "Numero di telefono non valido.";
            else {
                user.name = request.value("name");
                user.surname = request.value("surname");
                user.phone = request.value("phone");
                start.userName = user.name;
            }
        }
        JsonObject screen = Screens.form("profileAccountDetails", "save", "account/details",
                new JsonObject[]{Screens.widget("itemSectionTitle", "title", "Dati personali"), Screens.widget("itemProfileDetail", "title", "Nome e cognome", "description", user.name + " " + user.surname),
                        Screens.widget("itemProfileDetail", "title", "Telefono", "description", user.phone)},
                Screens.field("name", "text", user.name), Screens.field("surname", "text", user.surname), Screens.field("phone", "tel", user.phone));
        screen.getAsJsonArray("entities").add(Screens.widget("itemBodyText", "title", error != null ? error : request.post ? "Dati salvati." : user.email));
        return screen;
    }

    JsonObject security(Screens.Request request, User user) {
        String message = "Scegli una password di almeno 8 caratteri, con una maiuscola e un numero.";
        if (request.post) {
            String next = request.value("newPassword");
            if (!user.password.equals(request.value("oldPassword"))) message = "La password attuale non è corretta.";
            else if (!next.matches("(?=.*[A-Z])(?=.*[0-9]).{8,}")) message = "La nuova password non rispetta i requisiti.";
            else {
                user.password = next;
                message = "Password cambiata.";
            }
        }
        return Screens.form("profileAccountSecurity", "changePassword", "account/security",
                new JsonObject[]{Screens.widget("itemSectionTitle", "title", "Sicurezza"), Screens.widget("itemBodyText", "title", message)},
                Screens.field("oldPassword", "password", ""), Screens.field("newPassword", "password", ""));
    }

    /** A screen of switches over the user's settings; a post sets each one named in the form. */
    JsonObject toggles(String screenClass, String href, Map<String, Boolean> settings, Screens.Request request) {
        if (request.post) {
            for (String key : settings.keySet()) {
                if (request.values.containsKey(key)) settings.put(key, Boolean.parseBoolean(request.value(key)));
            }
        }
        JsonObject screen = StartGroup.entity(screenClass);
        JsonObject[] fields = new JsonObject[settings.size()];
        int i = 0;
        for (Map.Entry<String, Boolean> setting : settings.entrySet()) {
            // Toggling a switch sends its new state.
            JsonObject toggle = Screens.toggle(LABELS.get(setting.getKey()), setting.getValue(),
                    Screens.action("save", "account/" + href, Screens.field(setting.getKey(), "hidden", String.valueOf(!setting.getValue()))));
            // The app's own notifications follow the device's permission: the app's binding of this widget owns its switch.
            if (setting.getKey().equals("push")) toggle.getAsJsonArray("class").set(0, new JsonPrimitive("itemSimpleSwitch"));
            screen.getAsJsonArray("entities").add(toggle);
            fields[i++] = Screens.field(setting.getKey(), "checkbox", String.valueOf(setting.getValue()));
        }
        screen.add("actions", Screens.actions(Screens.action("save", "account/" + href, fields)));
        return screen;
    }

    /** The wizard: a post answers the step and moves on; step 2 has its picker of answers. */
    JsonObject preferences(Screens.Request request, User user) {
        int step = request.path.length > 1 && request.path[1].matches("[0-7]") ? Integer.parseInt(request.path[1]) : 0;
        boolean picker = request.path.length > 2 && request.path[2].equals("picker");
        if (request.post && step < WIZARD.length - 1) {
            if (step > 0) user.preferences.put(step, request.value("answer"));
            step++;
        }
        String[] question = WIZARD[step];
        String screenClass = picker ? "preferencesStep2Picker" : "preferencesStep" + step;
        JsonObject screen = StartGroup.entity(screenClass, Screens.widget("itemSectionTitle", "title", question[0]));
        for (int i = 1; i < question.length; i++) {
            String answer = question[i].equals(user.preferences.get(step)) ? question[i] + " (scelta)" : question[i];
            screen.getAsJsonArray("entities").add(Screens.choice(answer, Screens.action("answer", "account/preferences/" + step, Screens.field("answer", "hidden", question[i]))));
        }
        if (step == 2 && !picker) Screens.linked(screen, "picker", "account/preferences/2/picker");
        return Screens.property(screen, "step", String.valueOf(step));
    }

    JsonObject support() {
        JsonObject screen = StartGroup.entity("profileSupportMain", Screens.widget("itemSectionTitle", "title", "Assistenza"));
        screen.getAsJsonArray("entities").add(Screens.row("Domande frequenti", null, "account/faq"));
        screen.getAsJsonArray("entities").add(Screens.row("Scrivici", null, "account/contact"));
        JsonObject call = Screens.row("Chiamaci", "+39 02 1234 5678", null);
        call.getAsJsonArray("entities").get(0).getAsJsonObject().getAsJsonArray("entities").add(StartGroup.item("dialNumber", "phone", "+390212345678"));
        screen.getAsJsonArray("entities").add(call);
        return screen;
    }

    JsonObject faq() {
        String[][] answers = {{"Come accumulo punti?", "Mostra la carta in cassa: ogni euro speso vale un punto."},
                {"Come cambio il mio negozio?", "Da Trova negozio, scegli il negozio e tocca Imposta come il mio negozio."},
                {"Ho dimenticato la password", "Tocca Recupera la password nella schermata di accesso."}};
        JsonObject screen = StartGroup.entity("profileSupportFAQ");
        for (String[] answer : answers) {
            screen.getAsJsonArray("entities").add(StartGroup.entity("itemAccordionDetails", Screens.widget("accordionTopContainer", "title", answer[0]),
                    Screens.widget("expandedAccordion", "description", answer[1])));
        }
        return screen;
    }

    JsonObject contact(Screens.Request request, User user) {
        String email = user != null ? user.email : request.value("email");
        if (request.post && !request.value("message").isEmpty() && email.contains("@")) {
            messages.add(new String[]{email, request.value("subject"), request.value("message")});
            return Screens.popup(StartGroup.entity("genericAlert", Screens.widget("itemSectionTitle", "title", "Messaggio inviato"),
                    Screens.widget("itemBodyText", "title", "Ti risponderemo a " + email + " (richiesta n. " + messages.size() + ").")));
        }
        return Screens.form("profileContactUs", "send", "account/contact",
                new JsonObject[]{Screens.widget("itemSectionTitle", "title", "Scrivici"),
                        Screens.widget("itemBodyText", "title", request.post ? "Scrivi il messaggio e un indirizzo e-mail valido." : "Rispondiamo entro due giorni lavorativi.")},
                Screens.field("email", "email", email), Screens.field("subject", "text", request.value("subject")), Screens.field("message", "textarea", request.value("message")));
    }

    static JsonObject text(String screenClass, String title, String text) {
        return StartGroup.entity(screenClass, Screens.widget("itemSectionTitle", "title", title), Screens.widget("itemBodyText", "title", text));
    }
}
