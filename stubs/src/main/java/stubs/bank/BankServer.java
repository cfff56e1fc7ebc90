// Stand-in for the bank's REST server (not the bank's code): an HTTPS server on 127.0.0.1 serving the open (pre-login)
// entry point of the mobile API, what the open start reads from it, and the logins and secure sessions (Logins.java),
// computed from BankData and the request.
// Its TLS certificate (resource stubs/bank/server.p12, CN/SAN 127.0.0.1) is issued by the "Stand-in Bank CA", which
// debug builds of the app pin (quavalix.RestTrustConfiguration) and which is also the app's key-exchange asset
// prod_key_exchange_req_public_issued_ca_der; that CA's private key is resource stubs/bank/ca-key.pk8.
//
//   GET  /fipriv/open/entrypoint          open entry point (MobiOpenEntryPointDTO): links (menu pages, demo-login,
//                                         pinned-login, pinned-activation, bankid-login, codeapp-login,
//                                         background-login, reference-login) + embedded analytics-config,
//                                         system-messages and test-users
//   POST /fipriv/open/analytics           the Adobe analytics specification (MobiAnalyticsDTO) for the app's version,
//                                         rel analytics, offered while BankData.analyticsSpecification has entries
//   GET  /fipriv/open/startpage-image     the start's mood image bundle (ImageBundleDTO), rel startpage-image
//   GET  /fipriv/open/images/<light|dark>-<width>.png   a PNG of that width, served over plain HTTP on the next port
//                                         (the images' host, trusted by no pin: the app fetches them with a plain client)
//   GET  /fipriv/open/pages/<key>         a menu page for the menu tiles' links: JSON (title + text, and as
//                                         components an OUTPUT row of them for the component screen), or HTML for a
//                                         browser (Accept: text/html); services (rel dummy-components, the debug
//                                         menu's entry): a component of each kind, see ComponentPages.java
//   GET  /fipriv/open/documents/<id>.pdf  a document (plain HTTP on the images' host): see Offices.java
//   GET  /fipriv/secure/<session>/future-payments/<id>/einvoice   an e-invoice as a PDF: see FuturePayments.java
//   GET  /fipriv/open/branches            the office map's and branch list's branches: see Offices.java
//   /fipriv/open/... and /fipriv/secure/<session>/...   the logins, mandates and sessions: see Logins.java
//
// Tests act as the customer, the BankID app or the code app through the public methods below (activation codes, card
// reader answers, completing or cancelling orders, long-lived tickets, expiring sessions).
// Start: java -cp stubs/target/classes:<gson 2.11.0 jar> stubs.bank.BankServer [port]   (default 47443, url_base_open's port)
package stubs.bank;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BankServer implements AutoCloseable {
    /** The port of the app's url_base_open (https://127.0.0.1:47443/fipriv/open/entrypoint). */
    public static final int PORT = 47443;
    public static final String CONTEXT = "/fipriv";
    static final String JSON = "application/json;charset=UTF-8", PROBLEM = "application/problem+json;charset=UTF-8";
    private static final Pattern IMAGE = Pattern.compile("/open/images/(light|dark)-(\\d{2,4})\\.png");
    private static final Pattern PAGE = Pattern.compile("/open/pages/([a-z-]+)");

    /** One request as received: verb, path, headers (names lower-cased), body. */
    public static final class Request {
        public final String method, path, body;
        public final Map<String, String> headers;

        Request(String method, String path, Map<String, String> headers, String body) {
            this.method = method; this.path = path; this.headers = headers; this.body = body;
        }

        public String header(String name) { return headers.get(name.toLowerCase(Locale.ROOT)); }

        @Override public String toString() { return method + " " + path + " " + headers; }
    }

    private final BankData data;
    private final HttpsServer server;
    private final HttpServer images;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private final Gson gson = new Gson();
    private final Logins logins;

    public BankServer(int port, BankData data) throws IOException {
        this.data = data;
        this.logins = new Logins(data);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext(CONTEXT, this::handle);
        server.setExecutor(executor);
        images = HttpServer.create(new InetSocketAddress("127.0.0.1", port + 1), 0);
        images.createContext(CONTEXT + "/open/images/", this::handle);
        images.createContext(CONTEXT + "/open/documents/", this::handle);
        images.setExecutor(executor);
    }

    public BankServer() throws IOException { this(PORT, new BankData()); }

    /** Starts a server on PORT with fresh data. */
    public static BankServer start() throws IOException {
        BankServer s = new BankServer();
        s.server.start();
        s.images.start();
        return s;
    }

    public BankData data() { return data; }

    public int port() { return server.getAddress().getPort(); }

    /** The requests received so far, oldest first. */
    public List<Request> requests() { synchronized (requests) { return new ArrayList<>(requests); } }

    @Override public void close() {
        server.stop(0);
        images.stop(0);
        executor.shutdownNow();
    }

    private static SSLContext tls() throws IOException {
        try (InputStream in = BankServer.class.getResourceAsStream("/stubs/bank/server.p12")) {
            if (in == null) throw new IOException("resource stubs/bank/server.p12 missing");
            char[] password = "stand-in".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("TLS setup failed: " + e, e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> headers = new TreeMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), String.join(", ", v)));
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Request req = new Request(ex.getRequestMethod(), ex.getRequestURI().getPath(), headers, body);
            requests.add(req);
            route(ex, req);
        } catch (RuntimeException e) {
            problem(ex, 500, "Internal error", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, Request req) throws IOException {
        String path = req.path.substring(CONTEXT.length());
        Matcher image = IMAGE.matcher(path);
        Matcher page = PAGE.matcher(path);
        String accept = req.header("Accept");
        if (req.method.equals("GET") && image.matches()) { image(ex, image.group(1), Integer.parseInt(image.group(2))); return; }
        Matcher document = Offices.DOCUMENT.matcher(path);
        if (req.method.equals("GET") && document.matches()) { byte[] pdf = Offices.document(data, document.group(1));
            if (pdf == null) problem(ex, 404, "Not found", req.path); else send(ex, 200, "application/pdf", pdf); return; }
        Matcher eInvoice = FuturePayments.EINVOICE.matcher(path);
        if (req.method.equals("GET") && eInvoice.matches()) { byte[] pdf = FuturePayments.eInvoice(data, eInvoice);
            if (pdf == null) problem(ex, 404, "Not found", req.path); else send(ex, 200, "application/pdf", pdf); return; }
        if (req.method.equals("GET") && page.matches() && data.pages.containsKey(page.group(1)) && accept != null && accept.contains("text/html")) {
            // A menu page opened in a browser (the availability and security tiles hand their href to one).
            String lang = BankData.language(req.header("Accept-Language")), title = data.title(page.group(1), lang);
            send(ex, 200, "text/html;charset=UTF-8", ("<!DOCTYPE html><html lang=\"" + lang + "\"><head><title>" + title
                    + "</title></head><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        // Everything else is JSON for the mobile API: the client must say which API version it speaks and accept JSON.
        String version = req.header("X-SHB-APP-VERSION");
        if (version == null || !data.apiVersions.contains(version.trim())) {
            problem(ex, 400, "Unsupported API version", "X-SHB-APP-VERSION " + version + "; supported " + data.apiVersions);
            return;
        }
        if (accept != null && !accept.contains("json") && !accept.contains("*/*")) {
            problem(ex, 406, "Not acceptable", "Accept " + accept);
            return;
        }
        String base = "https://" + hostOf(ex) + CONTEXT, lang = BankData.language(req.header("Accept-Language"));
        if (path.equals(Offices.PATH) && req.method.equals("GET")) { json(ex, Offices.branches(data, ex.getRequestURI().getRawQuery())); return; }
        if (path.equals("/open/analytics") && req.method.equals("POST")) { json(ex, analytics(jsonBody(req.body))); return; }
        Logins.Answer answer = logins.handle(req.method, path, base, lang, jsonBody(req.body));
        if (answer != null) {
            send(ex, answer.status, answer.problem ? PROBLEM : JSON, gson.toJson(answer.body).getBytes(StandardCharsets.UTF_8));
            return;
        }
        boolean open = path.equals("/open/entrypoint") || path.equals("/open/startpage-image") || page.matches() && data.pages.containsKey(page.group(1));
        if (open && !req.method.equals("GET")) { problem(ex, 405, "Method not allowed", req.method + " " + req.path); return; }
        if (path.equals("/open/entrypoint")) json(ex, openEntryPoint(base, lang));
        else if (path.equals("/open/startpage-image")) json(ex, imageBundle("http://127.0.0.1:" + (port() + 1) + CONTEXT, lang));
        else if (open) json(ex, page(base, page.group(1), lang));
        else problem(ex, 404, "Not found", req.path);
    }

    /** The request body as a JSON object (an array as its "items"); empty for no body, a JSON string ("" from the app) or anything else. */
    private static JsonObject jsonBody(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            if (e != null && e.isJsonArray()) { JsonObject o = new JsonObject(); o.add("items", e); return o; }
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String hostOf(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort();
    }

    /** The analytics specification for the version the app has (MobiAnalyticsRequestDTO): its entries unless it is current. */
    private JsonObject analytics(JsonObject request) {
        boolean current = request.has("version") && data.analyticsVersion.equals(request.get("version").getAsString());
        JsonObject spec = new JsonObject(), adobe = new JsonObject(), config = new JsonObject(), entries = new JsonObject(), answer = new JsonObject();
        spec.addProperty("specificationStatus", current ? "UP_TO_DATE" : "NEEDS_UPDATE");
        spec.addProperty("version", data.analyticsVersion);
        spec.addProperty("timestamp", "2026-12-01T00:00:00Z");
        adobe.addProperty("appId", data.adobeAppId);
        config.add("adobe", adobe);
        config.add("specification", spec);
        if (!current) data.analyticsSpecification.forEach((id, payload) -> { JsonObject e = new JsonObject(); e.addProperty("payload", payload); entries.add(id, e); });
        answer.add("analyticsConfig", config);
        answer.add("specification", entries);
        return answer;
    }

    /** The open entry point: the pre-login links (menu tiles titled in the caller's language) and embedded config. */
    JsonObject openEntryPoint(String base, String lang) {
        Hal hal = new Hal()
                .link("self", base + "/open/entrypoint")
                .link("startpage-image", base + "/open/startpage-image")
                .link("infopage-about", base + "/open/pages/about", data.title("about", lang), null)
                .link("infopage-login", base + "/open/pages/login-info", data.title("login-info", lang), null)
                .link("availability-info", base + "/open/pages/availability", data.title("availability", lang), null)
                .link("security", base + "/open/pages/security", data.title("security", lang), null)
                .link("market-info", base + "/open/pages/market-info", data.title("market-info", lang), null)
                .link("dummy-components", base + "/open/pages/services", data.title("services", lang), null)
                .link("branches", base + Offices.PATH);
        MessagesAndContact.openLinks(hal, base);
        if (data.demoLogin) hal.link("demo-login", base + "/open/demo-login", data.title("demo", lang), null);
        hal.link("pinned-login", base + "/open/tfa/login")
                .link("pinned-activation", base + "/open/tfa/activation")
                .link("bankid-login", base + "/open/bankid/login")
                .link("codeapp-login", base + "/open/codeapp/login")
                .link("background-login", base + "/open/background-login");
        if (!data.analyticsSpecification.isEmpty()) hal.link("analytics", base + "/open/analytics");
        if (!data.testUsers.isEmpty()) {
            hal.link("reference-login", base + "/open/reference-login");
            JsonArray users = new JsonArray();
            for (BankData.TestUser u : data.testUsers) {
                JsonObject o = new JsonObject();
                o.addProperty("name", u.name);
                o.addProperty("referenceNumber", u.referenceNumber);
                if (u.comment != null) o.addProperty("comment", u.comment);
                users.add(o);
            }
            JsonObject list = new JsonObject();
            list.add("users", users);
            hal.embed("test-users", list);
        }
        JsonObject analytics = new JsonObject();
        analytics.addProperty("gaTrackingID", data.analyticsTrackingId);
        analytics.addProperty("gaExceptions", false);
        analytics.addProperty("gaScreenTracking", data.analyticsTracking);
        analytics.addProperty("gaSampleRate", "100");
        analytics.addProperty("shbMarket", "FI");
        analytics.addProperty("shbCustomerType", "PRIVATE");
        analytics.addProperty("shbLoggedIn", "0");
        analytics.add("blacklist", gson.toJsonTree(data.analyticsBlacklist));
        hal.embed("analytics-config", analytics);
        JsonArray messages = new JsonArray();
        for (BankData.SystemMessage m : data.systemMessages) {
            JsonObject o = new JsonObject();
            o.addProperty("id", m.id);
            o.addProperty("severity", m.severity);
            o.addProperty("dismissable", m.dismissable);
            if (m.maxDisplayCount != null) o.addProperty("maxDisplayCount", m.maxDisplayCount);
            o.addProperty("header", m.header);
            o.addProperty("message", m.message);
            messages.add(o);
        }
        hal.embed("system-messages", messages);
        return hal.build();
    }

    /** ImageBundleDTO: one light and one dark variant per configured width, each linking its PNG (rel image). */
    JsonObject imageBundle(String base, String lang) {
        JsonArray variants = new JsonArray();
        for (String type : List.of("LIGHT", "DARK")) for (int w : data.imageWidths) {
            String lower = type.toLowerCase(Locale.ROOT);
            variants.add(new Hal()
                    .property("alt", lang.equals("sv") ? "Startbild" : lang.equals("en") ? "Start image" : "Aloituskuva")
                    .property("width", w).property("height", w * 4 / 3).property("type", type)
                    .link("image", base + "/open/images/" + lower + "-" + w + ".png", null, "image/png").build());
        }
        JsonObject o = new JsonObject();
        o.add("variants", variants);
        return o;
    }

    JsonObject page(String base, String key, String lang) {
        if (key.equals("services")) return ComponentPages.services(data, base, lang);
        String title = data.title(key, lang);
        String text = title + " (" + key + ")";
        return new Hal().property("title", title).property("text", text)
                .property("components", JsonParser.parseString("[{\"components\":[{\"type\":\"OUTPUT\",\"labelValue\":{\"type\":\"LABEL_VALUE\",\"label\":"
                        + gson.toJson(title) + ",\"value\":{\"type\":\"STYLED_STRING\",\"text\":" + gson.toJson(text) + "}}}]}]"))
                .link("self", base + "/open/pages/" + key).build();
    }

    private void image(HttpExchange ex, String type, int width) throws IOException {
        if (width > 4096) { problem(ex, 404, "Not found", "width " + width); return; }
        int height = width * 4 / 3;
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Color top = type.equals("light") ? new Color(0xDCEBF5) : new Color(0x1E2A36);
        Color bottom = type.equals("light") ? new Color(0x8FB8D6) : new Color(0x0A1018);
        for (int y = 0; y < height; y++) {
            float f = (float) y / height;
            int rgb = new Color((int) (top.getRed() + f * (bottom.getRed() - top.getRed())),
                    (int) (top.getGreen() + f * (bottom.getGreen() - top.getGreen())),
                    (int) (top.getBlue() + f * (bottom.getBlue() - top.getBlue()))).getRGB();
            for (int x = 0; x < width; x++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    private void json(HttpExchange ex, JsonElement body) throws IOException {
        send(ex, 200, JSON, gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private void problem(HttpExchange ex, int status, String title, String detail) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("type", "about:blank");
        o.addProperty("title", title);
        o.addProperty("status", status);
        o.addProperty("detail", detail);
        send(ex, status, PROBLEM, gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    // ---- What tests call, as the customer, the BankID app or the code app would ----

    /** Issues a one-time activation code for a TFA username (personal id or Samlink user id); null for no customer. */
    public String issueActivationCode(String username) { return logins.issueActivationCode(username); }

    /** What username's card reader answers to a card reader activation challenge; null for no customer. */
    public String cardReaderResponse(String username, String challenge) { return logins.cardReaderResponse(username, challenge); }

    /** The code number index (1..keyCardSize) of username's Samlink key card; null for none. */
    public String keyCardCode(String username, int index) { return logins.keyCardCode(username, index); }

    /** Removes every device activated for username (its next logon answers urn:mlta:not_activated); the count. */
    public int removeDevices(String username) {
        int n = 0;
        for (String k : new ArrayList<>(data.devices.keySet())) {
            BankData.Device d = data.devices.get(k);
            if (d != null && d.username.equalsIgnoreCase(username) && data.devices.remove(k) != null) n++;
        }
        return n;
    }

    /** Completes the pending BankID order with this auto-start token as personalId's BankID would; false if none. */
    public boolean completeBankIdOrder(String autoStartToken, String personalId) {
        for (BankData.Order o : data.orders.values()) {
            if (o.kind.equals("bankid") && autoStartToken.equals(o.autoStartToken)) return completeOrder(o.ref, personalId);
        }
        return false;
    }

    /** The BankID app on this device takes the moved BankID's order clientOrderRef; false if no move awaits it. */
    public boolean deliverBankIdOrder(String clientOrderRef) {
        for (BankData.BankIdMove m : data.bankIdMoves.values()) {
            if (clientOrderRef.equals(m.clientOrderRef) && m.state.equals("ENROLLING")) { m.state = "DELIVERED"; return true; }
        }
        return false;
    }

    /** Completes a pending BankID order by personalId's BankID (a person who is no customer: NO_ID_FOUND). */
    public boolean completeOrder(String orderRef, String personalId) {
        BankData.Order o = data.orders.get(orderRef);
        if (o == null || !o.status.equals("PENDING")) return false;
        if (o.kind.equals("codeapp")) return personalId.equals(o.personalId) && completeOrder(orderRef);
        o.personalId = personalId;
        o.status = data.customer(personalId) != null ? "COMPLETE" : "UNKNOWN_ID";
        return true;
    }

    /** Completes a pending code-app order (its user confirms in the code app); false if none. */
    public boolean completeOrder(String orderRef) {
        BankData.Order o = data.orders.get(orderRef);
        if (o == null || !o.kind.equals("codeapp") || !o.status.equals("PENDING")) return false;
        o.status = "COMPLETE";
        return true;
    }

    /** The code app of codeAppUserId confirms its newest pending order; returns its ref, or null if it has none. */
    public String completeCodeAppOrder(String codeAppUserId) {
        BankData.Customer c = data.customerByCodeAppUserId(codeAppUserId);
        BankData.Order newest = null;
        for (BankData.Order o : data.orders.values()) {
            if (c != null && o.kind.equals("codeapp") && o.status.equals("PENDING") && c.personalId.equals(o.personalId)
                    && (newest == null || o.created > newest.created)) newest = o;
        }
        return newest != null && completeOrder(newest.ref) ? newest.ref : null;
    }

    /** Cancels a pending order (its next poll answers an error); false if none. */
    public boolean cancelOrder(String orderRef) {
        BankData.Order o = data.orders.get(orderRef);
        if (o == null || !o.status.equals("PENDING")) return false;
        o.status = "CANCELLED";
        return true;
    }

    /** The orders still pending. */
    public List<BankData.Order> pendingOrders() {
        List<BankData.Order> r = new ArrayList<>();
        for (BankData.Order o : data.orders.values()) if (o.status.equals("PENDING")) r.add(o);
        return r;
    }

    /** Issues a long-lived ticket for the app install clientId of personalId (the background login's); null for no customer. */
    public String issueLongLivedTicket(String personalId, String clientId) { return logins.issueTicket(personalId, clientId, false); }

    /**
     * Registers the app install clientId for personalId's quick balance with the empty initial ticket that the app's
     * LongLivedTicket() carries; its first background login renews it. False for no customer.
     */
    public boolean registerLongLivedTicketClient(String personalId, String clientId) { return logins.issueTicket(personalId, clientId, true) != null; }

    /** The sessions not ended (a session idle past sessionIdleMillis ends at its next request). */
    public List<BankData.Session> activeSessions() {
        List<BankData.Session> r = new ArrayList<>();
        for (BankData.Session s : data.sessions.values()) if (!s.ended) r.add(s);
        return r;
    }

    /** Ends a session as its expiry would; its secure links answer 401 from now on. False if it was not active. */
    public boolean expireSession(String sessionId) {
        BankData.Session s = data.sessions.get(sessionId);
        if (s == null || s.ended) return false;
        s.ended = true;
        return true;
    }

    /** Ends every session. */
    public void expireSessions() { for (BankData.Session s : data.sessions.values()) s.ended = true; }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        BankServer s = new BankServer(port, new BankData());
        s.server.start();
        s.images.start();
        System.out.println("bank stand-in: https://127.0.0.1:" + s.port() + CONTEXT + "/open/entrypoint");
        Runtime.getRuntime().addShutdownHook(new Thread(s::close));
        Thread.currentThread().join();
    }
}
