// Stand-in for the app's API server behind Global.app_url: a small HTTP server on the JDK's
// com.sun.net.httpserver. Courses and related apps come from a catalog JSON (system property
// stubs.api.catalog, default stubs/apiserver/catalog.json); purchases are recorded in a JSON file
// (system property stubs.api.purchases, default target/apiserver/purchases.json).
// Endpoints: POST /api/purchaseCourse, GET /api/myPurchasedCourses/<package>,
// POST /api/restorePurchase, GET /api/appInfo/<package>. The user is the Email_Address header.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ApiServer {
    private final HttpServer server;
    private final JsonObject catalog;
    private final File purchasesFile;

    private ApiServer(HttpServer server, JsonObject catalog, File purchasesFile) {
        this.server = server;
        this.catalog = catalog;
        this.purchasesFile = purchasesFile;
    }

    /** Starts the server on the given port (0 = a free port). */
    public static ApiServer start(int port) throws IOException {
        File catalogFile = new File(System.getProperty("stubs.api.catalog", "stubs/apiserver/catalog.json"));
        File purchasesFile = new File(System.getProperty("stubs.api.purchases", "target/apiserver/purchases.json"));
        JsonObject catalog = JsonParser.parseString(new String(Files.readAllBytes(catalogFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        final ApiServer apiServer = new ApiServer(server, catalog, purchasesFile);
        server.createContext("/api/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    apiServer.route(exchange);
                } catch (JsonParseException | IllegalStateException e) {
                    send(exchange, 400, message("Bad request: " + e.getMessage()));
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
        return apiServer;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://localhost:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiServer apiServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server running at " + apiServer.url());
    }

    private void route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String email = exchange.getRequestHeaders().getFirst("Email_Address");
        if (method.equals("POST") && path.equals("/api/purchaseCourse")) {
            purchaseCourse(exchange, email);
        } else if (method.equals("GET") && path.startsWith("/api/myPurchasedCourses/")) {
            myPurchasedCourses(exchange, email, path.substring("/api/myPurchasedCourses/".length()));
        } else if (method.equals("POST") && path.equals("/api/restorePurchase")) {
            restorePurchase(exchange, email);
        } else if (method.equals("GET") && path.startsWith("/api/appInfo/")) {
            appInfo(exchange, path.substring("/api/appInfo/".length()));
        } else {
            send(exchange, 404, message("Not found: " + method + " " + path));
        }
    }

    // Body: userName, identityPoolId, appId, courseId, bundleId, purchasePrice, purchaseReceipt.
    private void purchaseCourse(HttpExchange exchange, String email) throws IOException {
        JsonObject body = readBody(exchange);
        String courseId = string(body, "courseId");
        JsonObject course = course(courseId);
        if (email == null || email.equals("")) {
            send(exchange, 400, message("The Email_Address header is required"));
            return;
        }
        if (course == null) {
            send(exchange, 404, message("Unknown course: " + courseId));
            return;
        }
        JsonObject record = new JsonObject();
        record.addProperty("email", email);
        for (String key : new String[]{"userName", "identityPoolId", "appId", "courseId", "bundleId", "purchasePrice", "purchaseReceipt"}) {
            if (body.has(key)) {
                record.add(key, body.get(key));
            }
        }
        record.addProperty("purchaseTime", System.currentTimeMillis());
        synchronized (this) {
            JsonArray purchases = readPurchases();
            JsonArray kept = new JsonArray();
            for (JsonElement e : purchases) {
                JsonObject p = e.getAsJsonObject();
                boolean same = email.equals(string(p, "email")) && courseId.equals(string(p, "courseId"))
                        && string(p, "appId").equals(string(record, "appId"));
                if (!same) {
                    kept.add(p);
                }
            }
            kept.add(record);
            writePurchases(kept);
        }
        send(exchange, 200, courseAnswer("Course purchased", course));
    }

    // The Email_Address user's purchases made from the given app: [{courseId, courseName,
    // description, oldBundleId, icon {url}, price, bundles}].
    private void myPurchasedCourses(HttpExchange exchange, String email, String appId) throws IOException {
        JsonArray answer = new JsonArray();
        JsonArray listed = new JsonArray();
        synchronized (this) {
            for (JsonElement e : readPurchases()) {
                JsonObject p = e.getAsJsonObject();
                JsonObject course = course(string(p, "courseId"));
                if (string(p, "email").equals(email) && string(p, "appId").equals(appId) && course != null
                        && !listed.contains(p.get("courseId"))) {
                    listed.add(p.get("courseId"));
                    JsonObject item = course.deepCopy();
                    item.remove("courseS3Key");
                    answer.add(item);
                }
            }
        }
        send(exchange, 200, answer);
    }

    // Answers the course's S3 key when the Email_Address user has bought the course, else 404.
    private void restorePurchase(HttpExchange exchange, String email) throws IOException {
        JsonObject body = readBody(exchange);
        String courseId = string(body, "courseId");
        boolean bought = false;
        synchronized (this) {
            for (JsonElement e : readPurchases()) {
                JsonObject p = e.getAsJsonObject();
                if (string(p, "email").equals(email) && string(p, "courseId").equals(courseId)) {
                    bought = true;
                }
            }
        }
        JsonObject course = course(courseId);
        if (!bought || course == null) {
            send(exchange, 404, message("No purchase of " + courseId + " found for " + email));
            return;
        }
        send(exchange, 200, courseAnswer("Purchase restored", course));
    }

    private void appInfo(HttpExchange exchange, String appId) throws IOException {
        JsonObject answer = new JsonObject();
        JsonObject apps = catalog.getAsJsonObject("apps");
        if (apps != null && apps.has(appId) && apps.getAsJsonObject(appId).has("relatedApps")) {
            answer.add("relatedApps", apps.getAsJsonObject(appId).get("relatedApps"));
        } else {
            answer.add("relatedApps", new JsonArray());
        }
        send(exchange, 200, answer);
    }

    private JsonObject course(String courseId) {
        for (JsonElement e : catalog.getAsJsonArray("courses")) {
            if (string(e.getAsJsonObject(), "courseId").equals(courseId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject courseAnswer(String text, JsonObject course) {
        String key = string(course, "courseS3Key");
        JsonObject answer = message(text);
        answer.addProperty("courseS3Link", "https://" + string(catalog, "courseBucket") + ".s3.amazonaws.com/" + key);
        answer.addProperty("courseS3Key", key);
        return answer;
    }

    private JsonArray readPurchases() throws IOException {
        if (!purchasesFile.exists()) {
            return new JsonArray();
        }
        return JsonParser.parseString(new String(Files.readAllBytes(purchasesFile.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
    }

    private void writePurchases(JsonArray purchases) throws IOException {
        File dir = purchasesFile.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        Files.write(purchasesFile.toPath(), purchases.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject message(String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", text);
        return answer;
    }

    private static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
