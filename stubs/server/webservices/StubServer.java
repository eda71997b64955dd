// Stand-in for the app's two webservice servers (.../Myvoter/admin-panel/webservices/ and .../elections/admin-panel/webservices/) and their image folders, for local runs and tests.
package webservices;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the data of stubs/server/seed.json, held in memory, and the images of stubs/images.
 *
 * <p>The app reaches this server through the JVM proxy settings, so request lines carry absolute
 * URLs; routing looks at the URI path only. Form bodies are read as UTF-8 and every JSON reply is
 * computed from the in-memory data, so updates show up in later replies until {@link #reset()}.
 */
public class StubServer {

    private static final String SEED_FILE = "stubs/server/seed.json";
    private static final String IMAGE_DIR = "stubs/images";
    private static final String MYVOTER = "/Myvoter/admin-panel/webservices/";
    private static final String ELECTIONS = "/elections/admin-panel/webservices/";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Map<String, String>> lastForms = new HashMap<>();
    private final List<Map<String, String>> keyRequests = new ArrayList<>();
    private JsonObject data;
    private HttpServer server;
    private ExecutorService executor;

    /** Loads seed.json into memory. */
    public StubServer() throws IOException {
        reset();
    }

    /** Binds 127.0.0.1 on a free port, starts serving and returns the port. */
    public synchronized int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    /** Reloads seed.json, dropping every change, and forgets the kept requests. */
    public synchronized void reset() throws IOException {
        byte[] json = Files.readAllBytes(Paths.get(SEED_FILE));
        data = gson.fromJson(new String(json, StandardCharsets.UTF_8), JsonObject.class);
        lastForms.clear();
        keyRequests.clear();
    }

    /** The form fields of the last request to a webservice file such as "update_is_voted.php", or null. */
    public synchronized Map<String, String> lastForm(String file) {
        Map<String, String> form = lastForms.get(file);
        return form == null ? null : Collections.unmodifiableMap(new LinkedHashMap<>(form));
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String file = path.substring(path.lastIndexOf('/') + 1);
            if ("GET".equals(ex.getRequestMethod()) && (path.contains("/images/") || path.contains("/uploads/"))) {
                sendImage(ex, file);
                return;
            }
            Map<String, String> form = readForm(ex);
            String reply = null;
            if (path.endsWith(MYVOTER + file)) {
                reply = myVoter(file, form);
            } else if (path.endsWith(ELECTIONS + file)) {
                reply = elections(file, form);
            }
            if (reply == null) {
                send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                record(file, form);
                send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void sendImage(HttpExchange ex, String file) throws IOException {
        Path image = Paths.get(IMAGE_DIR, file);
        if (file.isEmpty() || file.startsWith(".") || file.contains("\\") || !Files.isRegularFile(image)) {
            send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "image/png", Files.readAllBytes(image));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query-string fields followed by the url-encoded body fields (the body wins on a clash). */
    private static Map<String, String> readForm(HttpExchange ex) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        parseInto(form, ex.getRequestURI().getRawQuery());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
        }
        parseInto(form, new String(body.toByteArray(), StandardCharsets.UTF_8));
        return form;
    }

    private static void parseInto(Map<String, String> form, String encoded) throws IOException {
        if (encoded == null) {
            return;
        }
        for (String pair : encoded.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
    }

    private synchronized void record(String file, Map<String, String> form) {
        lastForms.put(file, form);
    }

    // ---- .../Myvoter/admin-panel/webservices/ ----

    private synchronized String myVoter(String file, Map<String, String> f) {
        String ac = field(f, "constituencyId");
        String booth = field(f, "Booth");
        switch (file) {
            case "login.php":
                for (JsonObject user : list("users")) {
                    if (str(user, "phone").equals(field(f, "phone")) && str(user, "password").equals(field(f, "password"))) {
                        JsonObject reply = result(true, "Login successful");
                        reply.add("detail", user);
                        return gson.toJson(reply);
                    }
                }
                return gson.toJson(result(false, "Invalid phone number or password"));
            case "booth_list.php": {
                JsonObject reply = result(true, null);
                reply.add("detail", data.get("booths"));
                return gson.toJson(reply);
            }
            case "booth_wise_voter_list.php": {
                // Same reply for every listType: the app keeps one saved list per booth and sorts it.
                List<JsonObject> voters = boothVoters(ac, booth);
                Set<String> houses = new HashSet<>();
                for (JsonObject v : voters) {
                    houses.add(str(v, "houseno"));
                }
                JsonObject reply = sexCounts(voterList(voters), voters);
                reply.addProperty("address_unique_count", String.valueOf(houses.size()));
                return gson.toJson(reply);
            }
            case "booth_wise_is_voted.php": {
                List<JsonObject> voters = boothVoters(ac, booth);
                int voted = 0;
                for (JsonObject v : voters) {
                    voted += flag(v, "is_voted") ? 1 : 0;
                }
                JsonObject reply = voterList(voters);
                reply.addProperty("is_voted_count", String.valueOf(voted));
                reply.addProperty("is_voted_not_count", String.valueOf(voters.size() - voted));
                return gson.toJson(reply);
            }
            case "booth_wise_is_voted_type.php": {
                boolean wanted = "voted".equals(field(f, "listType"));
                List<JsonObject> voters = new ArrayList<>();
                Map<String, Integer> colours = new HashMap<>();
                for (JsonObject v : boothVoters(ac, booth)) {
                    if (flag(v, "is_voted") == wanted) {
                        voters.add(v);
                        colours.merge(str(v, "Colour").toLowerCase(Locale.ROOT), 1, Integer::sum);
                    }
                }
                JsonObject reply = voterList(voters);
                reply.addProperty("Green_count", String.valueOf(colours.getOrDefault("green", 0)));
                reply.addProperty("Yellow_count", String.valueOf(colours.getOrDefault("yellow", 0)));
                reply.addProperty("Red_count", String.valueOf(colours.getOrDefault("red", 0)));
                return gson.toJson(reply);
            }
            case "update_voter.php":
                return updateVoter(f, "Colour", "Caste", "Mobile2");
            case "update_voter_Effective_Voter.php":
                return updateFlag(f, "Effective_Voter");
            case "update_is_voted.php":
                return updateFlag(f, "is_voted");
            case "AddressWiseSearch.php": {
                List<JsonObject> voters = new ArrayList<>();
                for (JsonObject v : boothVoters(ac, booth)) {
                    if (!str(v, "id").equals(field(f, "id")) && str(v, "houseno").equals(field(f, "houseno"))
                            && str(v, "section_nameen").equals(field(f, "section_nameen"))) {
                        voters.add(v);
                    }
                }
                return gson.toJson(voterList(voters));
            }
            case "DuplicateListByNameAddress.php": {
                List<JsonObject> all = boothVoters(ac, booth);
                Map<String, Integer> seen = new HashMap<>();
                for (JsonObject v : all) {
                    seen.merge(nameAndHouse(v), 1, Integer::sum);
                }
                List<JsonObject> voters = new ArrayList<>();
                for (JsonObject v : all) {
                    if (seen.get(nameAndHouse(v)) > 1) {
                        voters.add(v);
                    }
                }
                return gson.toJson(sexCounts(voterList(voters), voters));
            }
            case "search_voter.php": {
                List<JsonObject> voters = new ArrayList<>();
                for (JsonObject v : list("voters")) {
                    if (str(v, "AC_No").equals(ac)
                            && (contains(v, "Votername", field(f, "name")) || contains(v, "Voternameen", field(f, "name")))
                            // The "houseno" field carries the relation name the user typed.
                            && (contains(v, "relationname", field(f, "houseno")) || contains(v, "relationnameen", field(f, "houseno")))
                            && (field(f, "Age").isEmpty() || str(v, "Age").equals(field(f, "Age")))
                            && (field(f, "sex").isEmpty() || str(v, "sex").equalsIgnoreCase(field(f, "sex")))
                            && (field(f, "VIDNo").isEmpty() || str(v, "VIDNo").equalsIgnoreCase(field(f, "VIDNo")))) {
                        voters.add(v);
                    }
                }
                return gson.toJson(voterList(voters));
            }
            default:
                return null;
        }
    }

    /** Sets the given text fields of voter f["id"]; a field missing from the form is left as it is. */
    private String updateVoter(Map<String, String> f, String... fields) {
        JsonObject voter = findVoter(field(f, "id"));
        if (voter == null) {
            return gson.toJson(result(false, "No voter with id " + field(f, "id")));
        }
        for (String name : fields) {
            if (f.containsKey(name)) {
                voter.addProperty(name, f.get(name));
            }
        }
        return gson.toJson(result(true, "Voter updated successfully"));
    }

    /** Sets the Boolean field name of voter f["id"] from the text "true" or "false". */
    private String updateFlag(Map<String, String> f, String name) {
        JsonObject voter = findVoter(field(f, "id"));
        String value = field(f, name);
        if (voter == null) {
            return gson.toJson(result(false, "No voter with id " + field(f, "id")));
        }
        if (!value.equals("true") && !value.equals("false")) {
            return gson.toJson(result(false, name + " must be true or false"));
        }
        voter.addProperty(name, Boolean.parseBoolean(value));
        return gson.toJson(result(true, "Voter updated successfully"));
    }

    // ---- .../elections/admin-panel/webservices/ ----

    private synchronized String elections(String file, Map<String, String> f) {
        switch (file) {
            case "liscenceKey.php":
                // A licence-server stand-in: no key is ever accepted.
                return gson.toJson(result(false, "Invalid licence key"));
            case "keyRequest.php":
                if (field(f, "name").isEmpty() || field(f, "mobile").isEmpty()) {
                    return gson.toJson(result(false, "Name and mobile number are required"));
                }
                keyRequests.add(f);
                return gson.toJson(result(true, "Your key request has been sent"));
            case "candidates.php": {
                JsonArray candidates = new JsonArray();
                for (JsonObject c : list("candidates")) {
                    if (str(c, "constituency").equals(field(f, "constituency"))) {
                        candidates.add(c);
                    }
                }
                JsonObject reply = result(true, null);
                reply.add("detail", candidates);
                reply.add("parties", data.get("parties"));
                return gson.toJson(reply);
            }
            default:
                return null;
        }
    }

    // ---- data helpers (callers hold the lock) ----

    private List<JsonObject> list(String name) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(name)) {
            items.add(e.getAsJsonObject());
        }
        return items;
    }

    private JsonObject findVoter(String id) {
        for (JsonObject v : list("voters")) {
            if (str(v, "id").equals(id)) {
                return v;
            }
        }
        return null;
    }

    private List<JsonObject> boothVoters(String ac, String booth) {
        List<JsonObject> voters = new ArrayList<>();
        for (JsonObject v : list("voters")) {
            if (str(v, "AC_No").equals(ac) && str(v, "Booth").equals(booth)) {
                voters.add(v);
            }
        }
        return voters;
    }

    private static JsonObject result(boolean status, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        if (msg != null) {
            reply.addProperty("msg", msg);
        }
        return reply;
    }

    private static JsonObject voterList(List<JsonObject> voters) {
        JsonObject reply = result(true, null);
        JsonArray detail = new JsonArray();
        for (JsonObject v : voters) {
            detail.add(v);
        }
        reply.add("detail", detail);
        return reply;
    }

    private static JsonObject sexCounts(JsonObject reply, List<JsonObject> voters) {
        int male = 0;
        int female = 0;
        for (JsonObject v : voters) {
            male += str(v, "sex").equalsIgnoreCase("Male") ? 1 : 0;
            female += str(v, "sex").equalsIgnoreCase("Female") ? 1 : 0;
        }
        reply.addProperty("male_count", String.valueOf(male));
        reply.addProperty("female_count", String.valueOf(female));
        reply.addProperty("other_count", String.valueOf(voters.size() - male - female));
        return reply;
    }

    private static String nameAndHouse(JsonObject v) {
        return str(v, "Voternameen").toLowerCase(Locale.ROOT) + "\n" + str(v, "houseno");
    }

    /** True when wanted is empty or occurs in the voter's field, ignoring case. */
    private static boolean contains(JsonObject v, String key, String wanted) {
        return str(v, key).toLowerCase(Locale.ROOT).contains(wanted.toLowerCase(Locale.ROOT));
    }

    private static String field(Map<String, String> form, String key) {
        String value = form.get(key);
        return value == null ? "" : value;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean flag(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }
}
