/*
 * Answers HTTPS requests in memory, keying each one on its method plus the last path segment,
 * where a purely numeric last segment keeps the segment before it, so a POST to
 * /x/deleteAppMessageBorad/5 becomes "POST deleteAppMessageBorad/5". A key present in data.json
 * gets its stored value. Otherwise answer() works on the in-memory board, saves uploads, searches
 * the channel tree, sums points, or records subscribe and openApp parameters in calls. JSON
 * replies pass through ok(), which adds _success and data; other GETs return a file from the
 * folder, and anything else gets 404. start() must run first, and it makes its self-signed
 * certificate the JVM-wide default for HttpsURLConnection.
 */
package com.solmelio.gansu.stub;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.*;
import java.util.*;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stands in for the remote server, which can't be had here: HTTPS for app.example on 127.0.0.1:443.
 * The board is kept in memory; data.json holds what other calls read, under method and last path
 * segment. Any other GET is a file from the folder, where uploads go too.
 */
public class RemoteServer {
    public static final List<Map<String, String>> calls = new ArrayList<>();
    private static final String DELETE = "POST deleteAppMessageBorad/";
    private static final Map<String, JsonObject> messages = new LinkedHashMap<>();
    private static int lastId;
    private static Path folder;
    private static JsonObject data;

    /** Starts once in this JVM, serving the given folder. */
    public static synchronized void start(Path given) throws Exception {
        if (folder == null) {
            folder = given;
            data = JsonParser.parseString(Files.readString(folder.resolve("data.json"))).getAsJsonObject();
            HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("app.example").build();
            HandshakeCertificates certificates = new HandshakeCertificates.Builder()
                    .heldCertificate(certificate).addTrustedCertificate(certificate.certificate()).build();
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(certificates.sslContext()));
            HttpsURLConnection.setDefaultSSLSocketFactory(certificates.sslSocketFactory());
            server.createContext("/", RemoteServer::handle);
            server.start();
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String call = exchange.getRequestMethod() + " " + path.replaceFirst(".*/(?!\\d+$)", "");
        byte[] body = exchange.getRequestBody().readAllBytes();
        String form = "application/x-www-form-urlencoded".equals(exchange.getRequestHeaders().getFirst("Content-Type")) ? new String(body, UTF_8) : "";
        Map<String, String> params = new HashMap<>();
        for (String pair : (exchange.getRequestURI().getRawQuery() + "&" + form).split("&")) {
            String[] nameValue = URLDecoder.decode(pair, UTF_8).split("=", 2);
            if (nameValue.length == 2) {
                params.put(nameValue[0], nameValue[1]);
            }
        }
        JsonObject answer = data.has(call) ? ok(data.get(call)) : answer(call, params, body);
        Path file = folder.resolve(path.substring(1));
        boolean served = answer != null || call.startsWith("GET") && Files.isRegularFile(file);
        byte[] bytes = answer != null ? answer.toString().getBytes(UTF_8) : served ? Files.readAllBytes(file) : new byte[0];
        exchange.sendResponseHeaders(served ? 200 : 404, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static JsonObject answer(String call, Map<String, String> params, byte[] body) throws IOException {
        JsonObject message = messages.get(params.get("id"));
        JsonArray found = new JsonArray();
        int total = 0;
        switch (call) {
            case "POST upload":
                String text = new String(body, ISO_8859_1);
                int start = text.indexOf("name=\"file\"; filename=\"") + 23;
                String name = text.substring(start, text.indexOf('"', start));
                Files.write(folder.resolve(name), text.substring(text.indexOf("\r\n\r\n", start) + 4, text.indexOf("\r\n--", start)).getBytes(ISO_8859_1));
                return ok(new JsonPrimitive("https://app.example/" + name));
            case "GET getAppMessageBoradContent":
                return ok(message);
            case "POST addAppMessageBorad":
                message = new JsonObject();
                params.put("id", String.valueOf(++lastId));
                messages.put(params.get("id"), message);
                // An added message takes its fields as an edit does.
            case "POST editAppMessageBorad":
                if (message != null) {
                    params.forEach(message::addProperty);
                }
                return ok(message == null ? null : message.get("id"));
            case "GET getAppMessageBoradList":
            case "POST getAppMessageBoradSearchList":
                for (JsonObject each : messages.values()) {
                    if ((each.get("title") + " " + each.get("content")).contains(params.getOrDefault("keyword", ""))) {
                        found.add(each);
                    }
                }
                return ok(found);
            case "GET appMessageBoradStatistics":
                return ok(new JsonPrimitive(messages.size()));
            case "POST getChannelById":
            case "POST getChildChannelListByCode":
                String key = call.endsWith("ById") ? "id" : "code";
                return ok(find(data.getAsJsonObject("POST getChannelList").getAsJsonArray("list"), key, params.get(key)));
            case "POST subscribe":
            case "GET openApp":
                calls.add(params);
                return ok(new JsonObject());
            case "POST list":
            case "POST query":
                for (JsonElement each : data.getAsJsonArray("points")) {
                    if (each.getAsJsonObject().get("userId").getAsString().equals(params.get("userId"))) {
                        found.add(each);
                        total += each.getAsJsonObject().get("points").getAsInt();
                    }
                }
                return ok(call.equals("POST list") ? found : new JsonPrimitive(total));
            default:
                return call.startsWith(DELETE) ? ok(messages.remove(call.substring(DELETE.length()))) : null;
        }
    }

    private static JsonObject find(JsonArray channels, String key, String value) {
        for (JsonElement each : channels) {
            JsonObject channel = each.getAsJsonObject();
            JsonObject found = channel.get(key).getAsString().equals(value) ? channel
                    : channel.has("children") ? find(channel.getAsJsonArray("children"), key, value) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** An object's fields stand at the top too; none fails. */
    private static JsonObject ok(JsonElement value) {
        JsonObject answer = value instanceof JsonObject ? value.getAsJsonObject().deepCopy() : new JsonObject();
        answer.addProperty("_success", value != null);
        answer.add("data", value);
        return answer;
    }
}
