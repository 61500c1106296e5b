/*
 * Working replacement of the portal web API that the app calls and that these machines cannot
 * reach: webapp.corp.example and webapp.example (/PEGAApp/api/..., /PEGAAppPush/api/FCM/...),
 * appservice.example (the newest app version) and the WebVPN that the portal config names
 * (webvpn.example). It serves HTTPS on this machine; runs point those names at 127.0.0.1 (hosts)
 * and trust its self-signed certificate. Every answer is computed from the request and the data
 * files beside it, read anew on each request: users.tsv, items/LOGIN.json, headers/LOGIN.json,
 * portal-config.json, app-version.txt and images/NAME (the item icons, /PEGAApp/images/NAME).
 * What it records (device and click logs, push devices, WebVPN sessions) goes to the records
 * folder, one line each.
 *
 * Run: java PortalServer.java DATA_DIR RECORDS_DIR KEYSTORE.p12 KEYSTORE_PASSWORD PORT
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PortalServer {
    /** The app's SystemConstant.AES_KEY and AES_IV, with which CheckCredentialTask encrypts. */
    private static final String AES_KEY = "YOUR_AES_KEY_16B";
    private static final String AES_IV = "YOUR_AES_IV_16BY";
    private static final String SESSION_COOKIE = "webvpn";
    private static final String[] DEVICE_FIELDS = {"loginId", "appName", "osVersion", "mobile", "token"};

    private static Path data;
    private static Path records;
    /** WebVPN session id -> the account signed in with it, "" until the validate URL is called. */
    private static final Map<String, String> sessions = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        data = Path.of(args[0]);
        records = Path.of(args[1]);
        Files.createDirectories(records);

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[2])) {
            keyStore.load(in, args[3].toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, args[3].toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[4])), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.createContext("/", PortalServer::handle);
        server.start();
        System.out.println("PortalServer listening on 127.0.0.1:" + args[4]);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            switch (path) {
                case "/PEGAApp/api/CredentialValidator":
                    Map<String, String> form = parseForm(body);
                    String account = decrypt(form.get("account"));
                    send(exchange, 200, String.valueOf(account != null && isPassword(account, decrypt(form.get("password")))));
                    break;
                case "/PEGAApp/api/PortalItemList":
                    sendUserFile(exchange, "items", query.get("value"));
                    break;
                case "/PEGAApp/api/IntegrationConfig":
                    sendUserFile(exchange, "headers", query.get("value"));
                    break;
                case "/PEGAApp/api/UserInfo":
                    String[] user = findUser(query.get("value"));
                    if (user == null) {
                        send(exchange, 404, "");
                    } else {
                        send(exchange, 200, "{\"loginId\":\"" + loginId(user[0]) + "\",\"workId\":\"" + user[3]
                                + "\",\"name\":\"" + user[4] + "\"}");
                    }
                    break;
                case "/PEGAApp/api/VPNGroup":
                    String[] member = findUser(query.get("value"));
                    send(exchange, 200, String.valueOf(member != null && Boolean.parseBoolean(member[2])));
                    break;
                case "/PEGAApp/api/Log/":
                    if (query.containsKey("systemId")) {
                        record("click-log.tsv", query.get("account") + "\t" + query.get("systemId"));
                    } else {
                        record("device-log.tsv", query.get("account") + "\t" + query.get("osVersion") + "\t" + query.get("deviceInfo"));
                    }
                    send(exchange, 200, "true");
                    break;
                case "/PEGAAppPush/api/FCM/saveDeviceInfoToDB":
                    saveDevice(exchange, body);
                    break;
                case "/PEGAApp/api/PortalConfig":
                    send(exchange, 200, read("portal-config.json"));
                    break;
                case "/PEGAApp/api/AndroidAppVersion/PEGAPortal":
                    send(exchange, 200, read("app-version.txt").trim());
                    break;
                case "/webvpn/portal":
                    webVpnPortal(exchange);
                    break;
                case "/webvpn/login":
                    // The page that the portal redirects to: open only with a session it gave out.
                    send(exchange, sessions.containsKey(session(exchange)) ? 200 : 400, "WebVPN");
                    break;
                case "/webvpn/validate":
                    webVpnValidate(exchange, query);
                    break;
                default:
                    // The item icons that the item data names by URL: images/NAME.
                    Path image = data.resolve("images").resolve(path.substring(path.lastIndexOf('/') + 1));
                    if (path.startsWith("/PEGAApp/images/") && Files.isRegularFile(image)) {
                        send(exchange, 200, "image/png", Files.readAllBytes(image));
                    } else {
                        send(exchange, 404, "");
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e));
        }
    }

    /** Without a session of its own, the WebVPN portal starts one and redirects to its login page. */
    private static void webVpnPortal(HttpExchange exchange) throws IOException {
        if (sessions.containsKey(session(exchange))) {
            send(exchange, 200, "WebVPN");
            return;
        }
        String id = UUID.randomUUID().toString();
        sessions.put(id, "");
        exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + id + "; path=/; secure");
        exchange.getResponseHeaders().add("Location", "/webvpn/login");
        send(exchange, 302, "");
    }

    /** Signs the session in when token1 and token2 are a known account and its password, in Base64. */
    private static void webVpnValidate(HttpExchange exchange, Map<String, String> query) throws IOException {
        String id = session(exchange);
        String account = base64(query.get("token1"));
        if (!sessions.containsKey(id) || account == null || !isPassword(account, base64(query.get("token2")))) {
            send(exchange, 401, "");
            return;
        }
        sessions.put(id, account);
        record("webvpn-sessions.tsv", id + "\t" + account);
        send(exchange, 200, "true");
    }

    /** Records a push device; 200 when every field is there, 400 when one is missing or empty. */
    private static void saveDevice(HttpExchange exchange, String json) throws IOException {
        for (String field : DEVICE_FIELDS) {
            Matcher matcher = Pattern.compile("\"" + field + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
            if (!matcher.find() || matcher.group(1).isEmpty()) {
                send(exchange, 400, "missing " + field);
                return;
            }
        }
        record("devices.jsonl", json.replace("\n", ""));
        send(exchange, 200, "true");
    }

    private static void sendUserFile(HttpExchange exchange, String folder, String login) throws IOException {
        if (findUser(login) == null) {
            send(exchange, 404, "");
            return;
        }
        Path file = data.resolve(folder).resolve(login + ".json");
        send(exchange, 200, Files.exists(file) ? Files.readString(file) : "[]");
    }

    /** The users.tsv row (account, password, vpnGroup, workId, name) of a login id, or null. */
    private static String[] findUser(String login) throws IOException {
        List<String> lines = Files.readAllLines(data.resolve("users.tsv"));
        for (String line : lines.subList(1, lines.size())) {
            String[] user = line.split("\t");
            if (loginId(user[0]).equalsIgnoreCase(String.valueOf(login))) {
                return user;
            }
        }
        return null;
    }

    private static boolean isPassword(String account, String password) throws IOException {
        String[] user = findUser(loginId(account));
        return user != null && user[0].equalsIgnoreCase(account) && user[1].equals(password);
    }

    private static String loginId(String account) {
        return account.substring(account.indexOf('\\') + 1);
    }

    private static String read(String name) throws IOException {
        return Files.readString(data.resolve(name));
    }

    private static synchronized void record(String name, String line) throws IOException {
        Files.writeString(records.resolve(name), line + "\n", StandardCharsets.UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    private static String session(HttpExchange exchange) {
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(SESSION_COOKIE)) {
                    return pair[1];
                }
            }
        }
        return "";
    }

    private static String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(AES_IV.getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String base64(String text) {
        try {
            return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> map = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                String[] parts = pair.split("=", 2);
                map.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length == 2 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        send(exchange, status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
