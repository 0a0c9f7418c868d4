/*
 * Stand-in for the cloud's REST server, in plain Java on the JDK's HTTP server: loopback only, state in
 * memory, first state read from a data file (cloud-data.txt says its format).
 * Run: java stubs/server/CloudServer.java PORT DATA_FILE
 * Each call is a POST of form fields that carries the user's name and password; each answer is JSON
 * {"code":N,"message":"...","data":[...]}, code 0 on success.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class CloudServer {
    private final Map<String, String> users = new HashMap<>();
    private final List<String[]> shares = new ArrayList<>(); // user, serial, name, firmware, LAN address
    private final List<String[]> alarms = new ArrayList<>(); // id, camera serial, time
    public final List<String[]> messages = new ArrayList<>(); // device serial, message
    private HttpServer http;

    public CloudServer(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile))) {
            String[] f = line.split("\\|", -1);
            if (f[0].equals("user")) {
                users.put(f[1], f[2]);
            } else if (f[0].equals("share") || f[0].equals("alarm")) {
                (f[0].equals("share") ? shares : alarms).add(Arrays.copyOfRange(f, 1, f.length));
            }
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println("CloudServer on port " + new CloudServer(args[1]).start(Integer.parseInt(args[0])));
    }

    /** Listens on the port of loopback (0 takes a free one) and returns it. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], URLDecoder.decode(kv[kv.length - 1], UTF_8));
        }
        byte[] answer;
        synchronized (this) {
            answer = answer(exchange.getRequestURI().getPath(), form).getBytes(UTF_8);
        }
        exchange.sendResponseHeaders(200, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    private String answer(String path, Map<String, String> form) {
        String user = form.getOrDefault("user", "");
        String device = form.getOrDefault("device", "");
        if (path.equals("/user/register")) {
            if (user.isEmpty() || users.containsKey(user)) {
                return error(1001, user.isEmpty() ? "The user name is empty" : "The user name is already taken");
            }
            users.put(user, form.get("password"));
            return ok("");
        }
        if (!form.getOrDefault("password", "").equals(users.get(user))) {
            return error(1003, "Wrong user name or password");
        }
        StringBuilder data = new StringBuilder();
        if (path.equals("/device/list")) {
            for (String[] s : shares) {
                if (s[0].equals(user)) {
                    data.append(object("serial", s[1], "name", s[2], "firmware", s[3], "lan", s[4]));
                }
            }
        } else if (path.equals("/alarm/list")) {
            for (String[] a : alarms) {
                if (shared(user, a[1]) != null) {
                    data.append(object("id", a[0], "camera", a[1], "time", a[2]));
                }
            }
        } else if (path.equals("/alarm/delete")) {
            List<String> ids = Arrays.asList(form.getOrDefault("ids", "").split(","));
            if (!alarms.removeIf(a -> ids.contains(a[0]) && shared(user, a[1]) != null)) {
                return error(1005, "No such alarm");
            }
        } else if (path.matches("/device/delete|/message/.*") && shared(user, device) == null) {
            return error(1004, "No such device");
        } else if (path.equals("/device/delete")) {
            shares.remove(shared(user, device));
        } else if (path.equals("/message/create")) {
            messages.add(new String[] {device, form.getOrDefault("message", "")});
        } else if (path.equals("/message/list")) {
            for (String[] m : messages) {
                if (m[0].equals(device)) {
                    data.append(object("message", m[1]));
                }
            }
        } else if (!path.equals("/user/login")) {
            return error(1000, "No such call: " + path);
        }
        return ok(data.length() == 0 ? "" : data.substring(1));
    }

    /** @return the share of the device with the user, or null. */
    private String[] shared(String user, String serial) {
        for (String[] s : shares) {
            if (s[0].equals(user) && s[1].equals(serial)) {
                return s;
            }
        }
        return null;
    }

    /** ",{...}": a JSON object of the keys and values given in turn; an empty value is left out. */
    private static String object(String... keysAndValues) {
        StringBuilder o = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (!keysAndValues[i + 1].isEmpty()) {
                o.append(o.length() == 0 ? ",{" : ",").append(quote(keysAndValues[i])).append(':').append(quote(keysAndValues[i + 1]));
            }
        }
        return o.append('}').toString();
    }

    private static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static String ok(String data) {
        return "{\"code\":0,\"message\":\"OK\",\"data\":[" + data + "]}";
    }

    private static String error(int code, String message) {
        return "{\"code\":" + code + ",\"message\":" + quote(message) + "}";
    }
}
