/*
 * Stand-in for the game's server, which is not part of this project: a plain HTTP server on
 * loopback that answers the calls the client makes to it (NetworkProvider):
 *
 *   POST /payment/market/, /payment/market/debug   legacy Google Play receipt verification
 *   POST /payment/rustore/                         legacy RuStore receipt verification
 *   POST /donate2/transactions/{platform}/verify   Donate2 receipt verification
 *   GET  /donate2/packages/{platform}              Donate2 catalog ("site", a store, "<store>-legacy")
 *   GET  /cdn/feature-flags.json, /cdn-backup/...  the URL config: a list of BaseRequestModel
 *   GET  /donate                                   the donate site's payment page (no payment here)
 *
 * A verification request missing a field, or with a field of the wrong type, is refused with 400.
 * A well-formed one is verified (200) only when its receipt was paid, that is when a test added
 * it with addPaidReceipt; any other receipt is refused with 402. answerNext makes the next
 * verifications or URL config requests answer with a given status instead (e.g. 408 or 503, to
 * exercise retries, or the launcher's fallback from the main CDN to the backup one).
 *
 * Start it with GameServer.start(0) (any free port); the base URL it returns is what the setting
 * game.server.url (or GAME_SERVER_URL) must name.
 */
package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GameServer {

    private static final Map<String, GameServer> RUNNING = new ConcurrentHashMap<>();
    private static final Pattern DONATE2_VERIFY = Pattern.compile("/donate2/transactions/([^/]+)/verify");
    private static final Pattern DONATE2_PACKAGES = Pattern.compile("/donate2/packages/([^/]+)");

    private final HttpServer server;
    private final String baseUrl;
    /** Paid receipts: the token (Google) or invoice id (RuStore) and the product it paid for. */
    private final Map<String, String> paidReceipts = new ConcurrentHashMap<>();
    private final Set<String> verified = ConcurrentHashMap.newKeySet();
    private final Deque<Integer> nextAnswers = new ArrayDeque<>();
    private final List<String> verificationPaths = new ArrayList<>();

    private GameServer(HttpServer server) {
        this.server = server;
        this.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts a server on loopback (port 0: any free port) and returns its base URL. */
    public static String start(int port) {
        try {
            HttpServer http = HttpServer.create(
                    new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            GameServer gameServer = new GameServer(http);
            http.createContext("/", gameServer::handle);
            http.start();
            RUNNING.put(gameServer.baseUrl, gameServer);
            return gameServer.baseUrl;
        } catch (IOException e) {
            throw new IllegalStateException("Game server stand-in could not start", e);
        }
    }

    /** The server started at this base URL. */
    public static GameServer at(String baseUrl) {
        GameServer gameServer = RUNNING.get(baseUrl);
        if (gameServer == null) {
            throw new IllegalArgumentException("No game server stand-in at " + baseUrl);
        }
        return gameServer;
    }

    public void stop() {
        RUNNING.remove(baseUrl);
        server.stop(0);
    }

    /** Marks a receipt as paid for the product, as the store would report it to the server. */
    public void addPaidReceipt(String token, String productId) {
        paidReceipts.put(token, productId);
    }

    /**
     * The next verification or URL config requests answer with these statuses, in order, whatever
     * they hold.
     */
    public synchronized void answerNext(int... statuses) {
        for (int status : statuses) {
            nextAnswers.add(status);
        }
    }

    /** Receipts this server has verified. */
    public boolean isVerified(String token) {
        return verified.contains(token);
    }

    /** Paths of the verification requests received, in order. */
    public synchronized List<String> verificationPaths() {
        return new ArrayList<>(verificationPaths);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            Matcher donate2Verify = DONATE2_VERIFY.matcher(path);
            Matcher donate2Packages = DONATE2_PACKAGES.matcher(path);
            if ("POST".equals(method) && (path.equals("/payment/market/") || path.equals("/payment/market/debug"))) {
                verify(exchange, path, "system_payment_id", "product_id",
                        new String[] {"account", "summa", "currency"},
                        new String[] {"server", "bc", "player_id", "client_id"});
            } else if ("POST".equals(method) && path.equals("/payment/rustore/")) {
                verify(exchange, path, "invoiceId", "productId",
                        new String[] {"account", "purchaseId"},
                        new String[] {"playerId", "serverId", "summa", "client_id"});
            } else if ("POST".equals(method) && donate2Verify.matches()) {
                verifyDonate2(exchange, path, donate2Verify.group(1));
            } else if ("GET".equals(method) && donate2Packages.matches()) {
                send(exchange, 200, "application/json", packages(donate2Packages.group(1)));
            } else if ("GET".equals(method) && (path.equals("/cdn/feature-flags.json")
                    || path.equals("/cdn-backup/feature-flags.json"))) {
                Integer forced;
                synchronized (this) {
                    forced = nextAnswers.poll();
                }
                if (forced != null) {
                    send(exchange, forced, "application/json", "{\"error\":\"answered " + forced + "\"}");
                } else {
                    send(exchange, 200, "application/json", urlConfig());
                }
            } else if ("GET".equals(method) && path.equals("/donate")) {
                send(exchange, 200, "text/html; charset=utf-8",
                        "<!doctype html><title>Payment</title><p>No payment can be made here.</p>");
            } else {
                send(exchange, 404, "application/json", "{\"error\":\"not found\"}");
            }
        } finally {
            exchange.close();
        }
    }

    private void verify(HttpExchange exchange, String path, String tokenField, String productField,
            String[] textFields, String[] numberFields) throws IOException {
        JsonObject body = readObject(exchange);
        if (body == null || !hasIds(body, new String[] {tokenField, productField})
                || !hasTexts(body, textFields) || !hasNumbers(body, numberFields)) {
            answerVerification(exchange, path, 400, "malformed request", null);
            return;
        }
        String token = body.get(tokenField).getAsString();
        boolean paid = body.get(productField).getAsString().equals(paidReceipts.get(token));
        answerVerification(exchange, path, paid ? 200 : 402, paid ? null : "receipt not paid", token);
    }

    private void verifyDonate2(HttpExchange exchange, String path, String platform) throws IOException {
        JsonObject body = readObject(exchange);
        boolean wellFormed = body != null
                && (platform.equals("google") || platform.equals("rustore"))
                && hasIds(body, new String[] {"packageCode", "purchaseToken"})
                && hasTexts(body, new String[] {"nickname"})
                && hasNumbers(body, new String[] {"serverId", "playerId"})
                && body.get("meta") instanceof JsonObject
                && body.get("analyticData") instanceof JsonObject;
        if (!wellFormed) {
            answerVerification(exchange, path, 400, "malformed request", null);
            return;
        }
        String token = body.get("purchaseToken").getAsString();
        JsonElement productId = body.getAsJsonObject("meta").get("productId");
        boolean paid = paidReceipts.containsKey(token) && (productId == null || productId.isJsonNull()
                || productId.getAsString().equals(paidReceipts.get(token)));
        answerVerification(exchange, path, paid ? 200 : 402, paid ? null : "receipt not paid", token);
    }

    private void answerVerification(HttpExchange exchange, String path, int status, String error,
            String token) throws IOException {
        Integer forced;
        synchronized (this) {
            verificationPaths.add(path);
            forced = nextAnswers.poll();
        }
        if (forced != null) {
            send(exchange, forced, "application/json", "{\"error\":\"answered " + forced + "\"}");
            return;
        }
        if (status == 200) {
            verified.add(token);
            send(exchange, 200, "application/json", "{\"status\":\"verified\"}");
        } else {
            send(exchange, status, "application/json", "{\"error\":\"" + error + "\"}");
        }
    }

    /**
     * One region whose addresses are this server's, as NetworkProvider names them; the pages it
     * does not serve are paths of their names here (they answer 404).
     */
    private String urlConfig() {
        JsonObject region = new JsonObject();
        region.addProperty("region", "CIS");
        region.addProperty("cdnUrl", baseUrl + "/cdn/");
        region.addProperty("cdnBackupUrl", baseUrl + "/cdn-backup/");
        region.addProperty("apiUsername", "launcher");
        region.addProperty("apiBackupUsername", "launcher-backup");
        region.addProperty("apiPassword", "launcher-password");
        region.addProperty("apiBackupPassword", "launcher-backup-password");
        region.addProperty("donateUrl", baseUrl + "/donate");
        region.addProperty("donate2ApiUrl", baseUrl + "/donate2/");
        region.addProperty("paymentMarketVerificationUrl", baseUrl + "/payment/market/");
        region.addProperty("paymentRustoreVerificationUrl", baseUrl + "/payment/rustore/");
        for (String page : new String[] {"serverRules", "registrationSite", "registrationService",
                "characterService", "telegramUrl", "telegramBotUrl", "vkUrl", "discordUrl", "policyUrl",
                "offerUrl", "dataPolicyUrl", "cdnAudioUrl"}) {
            region.addProperty(page, baseUrl + "/" + page);
        }
        JsonArray config = new JsonArray();
        config.add(region);
        return config.toString();
    }

    /** A small catalog: one package per platform; store packages name their store product. */
    private static String packages(String platform) {
        JsonObject pack = new JsonObject();
        pack.addProperty("code", platform + "_coins_100");
        pack.addProperty("name", "100 BC");
        pack.addProperty("coins", 100);
        if (platform.equals("site")) {
            pack.addProperty("price", 99.0);
        } else {
            pack.addProperty("productId", "coins_100");
        }
        JsonArray list = new JsonArray();
        list.add(pack);
        JsonObject response = new JsonObject();
        response.add("packages", list);
        return response.toString();
    }

    private static JsonObject readObject(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            JsonElement element = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Strings that must not be empty. */
    private static boolean hasIds(JsonObject body, String[] fields) {
        if (!hasTexts(body, fields)) {
            return false;
        }
        for (String field : fields) {
            if (body.get(field).getAsString().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private static boolean hasTexts(JsonObject body, String[] fields) {
        for (String field : fields) {
            JsonElement value = body.get(field);
            if (!(value instanceof JsonPrimitive) || !((JsonPrimitive) value).isString()) {
                return false;
            }
        }
        return true;
    }

    private static boolean hasNumbers(JsonObject body, String[] fields) {
        for (String field : fields) {
            JsonElement value = body.get(field);
            if (!(value instanceof JsonPrimitive) || !((JsonPrimitive) value).isNumber()) {
                return false;
            }
        }
        return true;
    }

    private static void send(HttpExchange exchange, int status, String type, String body)
            throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
