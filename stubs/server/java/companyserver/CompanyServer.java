// Stand-in for the company server (plain JDK HTTP server on 127.0.0.1), used by the
// tests and by the README's quick start. It is NOT the real company server: it only
// answers the MobileService.svc methods the app calls, from the JSON files in its data
// directory, and keeps uploaded contact point records in memory while it runs.
package companyserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CompanyServer {
    private static final String SVC = "MobileService.svc/";
    private static final String[] REPORT_KEYS = {"SalesCallId", "empName", "level6Name", "docName",
            "docBrick", "docClass", "speciality", "address", "prod1", "prod2", "prod3", "visitShift",
            "visitDate", "JVManager1", "JVManager2", "JVManager3", "JVManager4", "JVManager5",
            "docDefId", "Latitude", "Longitude", "jointVisit", "MRIdName"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final File dataDir;
    private final List<JsonObject> uploads = new ArrayList<>();

    public CompanyServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() { server.start(); }
    public void stop() { server.stop(0); }
    public int getPort() { return server.getAddress().getPort(); }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        File dir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        CompanyServer s = new CompanyServer(port, dir);
        s.start();
        System.out.println("Company server stand-in at http://127.0.0.1:" + s.getPort() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            int at = path.indexOf(SVC);
            if (at < 0) {
                download(ex, path);
                return;
            }
            String[] parts = path.substring(at + SVC.length()).split("/");
            String method = parts[0];
            String arg1 = parts.length > 1 ? parts[1] : "";
            String arg2 = parts.length > 2 ? parts[2] : "";
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonArray out;
            switch (method) {
                case "UploadContactPointData_New": out = upload(body); break;
                case "Login": out = login(body); break;
                case "GetActivities": out = rowsFor("activities.json", arg1); break;
                case "GetContactPoints": out = rowsFor("contactpoints.json", arg1); break;
                case "GetDoctors": out = rowsFor("doctors.json", arg1); break;
                case "GetDailyCallReport": out = dailyReport(arg1, arg2); break;
                case "GetFiles": out = files(arg1); break;
                default: send(ex, 404, "text/plain", "Unknown method".getBytes(StandardCharsets.UTF_8)); return;
            }
            if (out == null) {
                send(ex, 400, "text/plain", "Body must be a JSON array".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String text = gson.toJson(out);
            String reply = "\"" + text.replace("\"", "\\\"") + "\"";
            send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonArray upload(String body) {
        JsonArray records;
        try {
            records = JsonParser.parseString(body).getAsJsonArray();
            for (JsonElement r : records) r.getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
        JsonArray out = new JsonArray();
        synchronized (uploads) {
            for (JsonElement el : records) {
                JsonObject rec = el.getAsJsonObject();
                JsonObject res = new JsonObject();
                if (alreadyKept(rec)) {
                    res.addProperty("isInsertedSuccessfully", false);
                    res.addProperty("ResponseMessage", str(rec, "ContactPointId").equals("-1")
                            ? str(rec, "activityName") + " Already Marked" : "Already Contact Point Marked");
                } else {
                    uploads.add(rec.deepCopy());
                    res.addProperty("isInsertedSuccessfully", true);
                    res.addProperty("ResponseMessage", "DataSaved");
                }
                out.add(res);
            }
        }
        return out;
    }

    private boolean alreadyKept(JsonObject rec) {
        for (JsonObject k : uploads) {
            if (str(k, "EmpId").equals(str(rec, "EmpId")) && str(k, "activityId").equals(str(rec, "activityId"))
                    && str(k, "ContactPointId").equals(str(rec, "ContactPointId"))
                    && day(k).equals(day(rec))) return true;
        }
        return false;
    }

    private JsonArray login(String body) throws IOException {
        JsonArray out = new JsonArray();
        JsonObject req;
        try { req = JsonParser.parseString(body).getAsJsonObject(); } catch (RuntimeException e) { return out; }
        for (JsonElement el : readArray("employees.json")) {
            JsonObject emp = el.getAsJsonObject();
            if (str(emp, "UserId").equals(str(req, "UserId")) && str(emp, "Password").equals(str(req, "Password"))) {
                JsonObject copy = emp.deepCopy();
                copy.remove("Password");
                out.add(copy);
                break;
            }
        }
        return out;
    }

    private JsonArray rowsFor(String file, String empid) throws IOException {
        JsonArray out = new JsonArray();
        for (JsonElement el : readArray(file)) {
            JsonObject row = el.getAsJsonObject();
            if (str(row, "empid").equals(empid)) {
                JsonObject copy = row.deepCopy();
                copy.remove("empid");
                out.add(copy);
            }
        }
        return out;
    }

    private JsonArray dailyReport(String empid, String date) throws IOException {
        String visitDate = date.replace("-", "/");
        JsonArray out = new JsonArray();
        for (JsonElement el : rowsFor("dailycallreport.json", empid)) {
            if (str(el.getAsJsonObject(), "visitDate").equals(visitDate)) out.add(el);
        }
        List<JsonObject> kept;
        synchronized (uploads) { kept = new ArrayList<>(uploads); }
        for (JsonObject rec : kept) {
            String d = day(rec); // dd/MM/yyyy
            if (!str(rec, "EmpId").equals(empid) || d.length() != 10) continue;
            String mdy = d.substring(3, 5) + "/" + d.substring(0, 2) + "/" + d.substring(6, 10);
            if (!mdy.equals(visitDate)) continue;
            JsonObject row = new JsonObject();
            for (String key : REPORT_KEYS) row.addProperty(key, "");
            row.addProperty("empName", str(rec, "EmpName"));
            row.addProperty("docName", str(rec, "activityName"));
            row.addProperty("visitDate", visitDate);
            row.addProperty("Latitude", str(rec, "Latitude"));
            row.addProperty("Longitude", str(rec, "Longitude"));
            out.add(row);
        }
        return out;
    }

    private JsonArray files(String kind) {
        JsonArray out = new JsonArray();
        if (!Arrays.asList("pdf", "video", "image").contains(kind)) return out;
        File[] list = new File(dataDir, "files/" + kind).listFiles(File::isFile);
        if (list == null) return out;
        Arrays.sort(list, (a, b) -> a.getName().compareTo(b.getName()));
        for (File f : list) {
            JsonObject o = new JsonObject();
            o.addProperty("FileName", f.getName());
            o.addProperty("FilePath", "files/" + kind + "/" + f.getName());
            out.add(o);
        }
        return out;
    }

    private void download(HttpExchange ex, String path) throws IOException {
        String rel = path.startsWith("/") ? path.substring(1) : path;
        Path file = dataDir.toPath().resolve(rel);
        if (rel.contains("..") || rel.isEmpty() || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getFileName().toString());
        send(ex, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file));
    }

    private JsonArray readArray(String name) throws IOException {
        File f = new File(dataDir, name);
        if (!f.isFile()) return new JsonArray();
        return JsonParser.parseString(Files.readString(f.toPath(), StandardCharsets.UTF_8)).getAsJsonArray();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String day(JsonObject rec) {
        String t = str(rec, "MDateTime");
        return t.length() >= 10 ? t.substring(0, 10) : t;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }
}
