package webservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's PHP web service (/api-onam.php), which can't be had here. It serves on
 * 127.0.0.1, keeps its records in memory, loaded from a JSON data file (dealers, users, sales,
 * slides, rewards; days are offsets from today), and computes every reply from them. Uploaded
 * photos are served back at /photo/{userId}.
 * Run: java webservice.WebService [data file] with -Dwebservice.port (default 8080).
 */
public class WebService {

    private final HttpServer server;
    private final JsonArray dealers, users, sales, slides, rewards;
    private final Map<String, byte[]> photos = new HashMap<>();
    /** userId|userType|likedUserId|likedUserType|likedDate of every like given. */
    private final Set<String> likes = new HashSet<>();

    public static WebService start(String dataFile, int port) throws IOException {
        return new WebService(dataFile, port);
    }

    public static void main(String[] args) throws IOException {
        String data = args.length > 0 ? args[0] : System.getProperty("webservice.data", "stubs/webservice/data.json");
        WebService service = start(data, Integer.getInteger("webservice.port", 8080));
        System.out.println("Web service stand-in at " + service.url());
    }

    private WebService(String dataFile, int port) throws IOException {
        JsonObject data;
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        dealers = data.getAsJsonArray("dealers");
        users = data.getAsJsonArray("users");
        sales = data.getAsJsonArray("sales");
        slides = data.getAsJsonArray("slides");
        rewards = data.getAsJsonArray("rewards");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api-onam.php", this::api);
        server.createContext("/photo/", this::photo);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void api(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        JsonArray reply;
        if (params.containsKey("doLogin")) {
            reply = login(params);
        } else if (params.containsKey("updateProfilePhoto")) {
            reply = updateProfilePhoto(params);
        } else if (params.containsKey("getBookingSalesCount")) {
            reply = bookingSalesCount();
        } else if (params.containsKey("getBranchPerformance")) {
            reply = branchCounts("booking", "bookings");
        } else if (params.containsKey("getBranchRetails")) {
            reply = branchCounts("retail", "sales");
        } else if (params.containsKey("getPeakPerformers")) {
            reply = peakPerformers(day(params.get("dateVal")));
        } else if (params.containsKey("getTVSChamps")) {
            reply = champions(params.get("dateVal"));
        } else if (params.containsKey("updateLike")) {
            reply = status(likes.add(params.get("userId") + "|" + params.get("userType") + "|" + params.get("likedUserId")
                    + "|" + params.get("likedUserType") + "|" + params.get("likedDate")));
        } else if (params.containsKey("getSlides")) {
            reply = slides;
        } else if (params.containsKey("getMyRewards")) {
            reply = myRewards(params);
        } else {
            send(exchange, 404, "text/plain", "unknown operation".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private synchronized void photo(HttpExchange exchange) throws IOException {
        byte[] bytes = photos.get(exchange.getRequestURI().getPath().substring("/photo/".length()));
        if (bytes == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, "image/*", bytes);
        }
    }

    private JsonArray login(Map<String, String> params) {
        for (JsonElement element : users) {
            JsonObject user = element.getAsJsonObject();
            if (text(user, "username").equals(params.get("username")) && text(user, "password").equals(params.get("password"))
                    && text(user, "userType").equals(params.get("userType"))) {
                JsonObject row = row("status", "1");
                row.addProperty("userId", text(user, "userId"));
                row.addProperty("userName", text(user, "userName"));
                return array(row);
            }
        }
        return status(false);
    }

    private JsonArray updateProfilePhoto(Map<String, String> params) {
        JsonObject user = user(params.get("userId"));
        if (user == null || !text(user, "userType").equals(params.get("userType"))) {
            return status(false);
        }
        String photo = params.get("photo");
        if (photo != null && !photo.isEmpty()) {
            photos.put(text(user, "userId"), Base64.getMimeDecoder().decode(photo));
            user.addProperty("photo", url() + "/photo/" + text(user, "userId"));
        }
        return status(true);
    }

    private JsonArray bookingSalesCount() {
        JsonObject row = row("status", "1");
        row.addProperty("todaysBookings", String.valueOf(count("booking", 0L)));
        row.addProperty("overallBookings", String.valueOf(count("booking", null)));
        row.addProperty("todaysSales", String.valueOf(count("retail", 0L)));
        row.addProperty("overallSales", String.valueOf(count("retail", null)));
        return array(row);
    }

    /** Records of this kind, on the given day or on any day when it is null. */
    private int count(String kind, Long day) {
        int count = 0;
        for (JsonElement sale : sales) {
            if (text(sale.getAsJsonObject(), "kind").equals(kind) && (day == null || sale.getAsJsonObject().get("day").getAsLong() == day)) {
                count++;
            }
        }
        return count;
    }

    /** Today's records of this kind, one row per dealer. */
    private JsonArray branchCounts(String kind, String field) {
        JsonArray reply = new JsonArray();
        for (JsonElement dealer : dealers) {
            String name = text(dealer.getAsJsonObject(), "name");
            int count = 0;
            for (JsonElement sale : sales) {
                JsonObject record = sale.getAsJsonObject();
                JsonObject user = user(text(record, "userId"));
                if (record.get("day").getAsLong() == 0 && text(record, "kind").equals(kind) && user != null && text(user, "dealer").equals(name)) {
                    count++;
                }
            }
            JsonObject row = row("dealerName", name);
            row.addProperty(field, String.valueOf(count));
            reply.add(row);
        }
        return reply;
    }

    private JsonArray peakPerformers(long day) {
        JsonObject reply = new JsonObject();
        reply.add("sales_exctv", models("SEXE", day, "executiveName", "name", null));
        reply.add("team_leaders", models("teamLeader", day, "name", "name", null));
        return array(reply);
    }

    /** One role's rankings of the day, by kwid bookings and by other bookings. */
    private JsonObject models(String userType, long day, String kwidName, String name, String date) {
        JsonObject groups = new JsonObject();
        groups.add("kwid", ranking(userType, day, true, null, kwidName, date));
        groups.add("non_kwid", ranking(userType, day, false, null, name, date));
        return groups;
    }

    private JsonArray champions(String date) {
        long day = day(date);
        JsonObject reply = new JsonObject();
        reply.add("sales_exctv", models("SEXE", day, "userName", "userName", date));
        reply.add("team_leaders", models("teamLeader", day, "userName", "userName", date));
        JsonObject managers = new JsonObject();
        for (String category : new String[]{"a", "b", "c", "d"}) {
            managers.add("cat_" + category + "_branch", ranking("manager", day, null, category.toUpperCase(), "userName", date));
        }
        reply.add("sales_manager", managers);
        JsonArray top = ranking("SEXE", day, null, null, "executiveName", date);
        if (top.size() > 0) {
            JsonObject best = top.get(0).getAsJsonObject();
            reply.addProperty("exctvId", text(best, "userId"));
            for (String field : new String[]{"executiveName", "photo", "dealerName", "bookings"}) {
                reply.addProperty(field, text(best, field));
            }
            reply.addProperty("totalLikes", best.get("totalLikes").getAsInt());
        }
        return array(reply);
    }

    /**
     * The users of one role with bookings on the day, highest first. kwid picks the model (null:
     * any); a manager's bookings are those at the manager's dealer, and category, when given, keeps
     * only dealers of that category. date, when given, adds userId and the day's totalLikes.
     */
    private JsonArray ranking(String userType, long day, Boolean kwid, String category, String nameField, String date) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : users) {
            JsonObject user = element.getAsJsonObject();
            if (!text(user, "userType").equals(userType) || (category != null && !category.equals(dealerCategory(text(user, "dealer"))))) {
                continue;
            }
            int bookings = 0;
            for (JsonElement sale : sales) {
                JsonObject record = sale.getAsJsonObject();
                JsonObject seller = user(text(record, "userId"));
                boolean counts = userType.equals("manager") ? seller != null && text(seller, "dealer").equals(text(user, "dealer"))
                        : text(record, "userId").equals(text(user, "userId"));
                if (counts && record.get("day").getAsLong() == day && text(record, "kind").equals("booking")
                        && (kwid == null || kwid == text(record, "model").equals("kwid"))) {
                    bookings++;
                }
            }
            if (bookings == 0) {
                continue;
            }
            JsonObject row = row(nameField, text(user, "userName"));
            row.addProperty("dealerName", text(user, "dealer"));
            row.addProperty("bookings", String.valueOf(bookings));
            row.addProperty("photo", text(user, "photo"));
            if (date != null) {
                row.addProperty("userId", text(user, "userId"));
                int totalLikes = 0;
                for (String like : likes) {
                    if (like.startsWith(text(user, "userId") + "|" + userType + "|") && like.endsWith("|" + date)) {
                        totalLikes++;
                    }
                }
                row.addProperty("totalLikes", totalLikes);
            }
            int at = 0;
            while (at < rows.size() && Integer.parseInt(text(rows.get(at), "bookings")) >= bookings) {
                at++;
            }
            rows.add(at, row);
        }
        JsonArray reply = new JsonArray();
        for (JsonObject row : rows) {
            reply.add(row);
        }
        return reply;
    }

    private JsonArray myRewards(Map<String, String> params) {
        JsonArray reply = new JsonArray();
        for (JsonElement element : rewards) {
            JsonObject reward = element.getAsJsonObject();
            if (text(reward, "userId").equals(params.get("userId")) && text(reward, "userType").equals(params.get("userType"))) {
                JsonObject row = row("date", LocalDate.now().plusDays(reward.get("day").getAsLong()).toString());
                for (String field : new String[]{"caption", "offerType", "value"}) {
                    row.addProperty(field, text(reward, field));
                }
                reply.add(row);
            }
        }
        return reply;
    }

    private String dealerCategory(String dealerName) {
        for (JsonElement dealer : dealers) {
            if (text(dealer.getAsJsonObject(), "name").equals(dealerName)) {
                return text(dealer.getAsJsonObject(), "category");
            }
        }
        return null;
    }

    private JsonObject user(String userId) {
        for (JsonElement user : users) {
            if (text(user.getAsJsonObject(), "userId").equals(userId)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** The date's offset from today, in days. */
    private static long day(String date) {
        return ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(date));
    }

    private static String text(JsonObject object, String field) {
        return object.has(field) ? object.get(field).getAsString() : "";
    }

    private static JsonObject row(String field, String value) {
        JsonObject row = new JsonObject();
        row.addProperty(field, value);
        return row;
    }

    private static JsonArray array(JsonObject row) {
        JsonArray array = new JsonArray();
        array.add(row);
        return array;
    }

    private static JsonArray status(boolean success) {
        return array(row("status", success ? "1" : "0"));
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
