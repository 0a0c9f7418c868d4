/*
 * Stand-in for a camera on the LAN: a TCP listener on loopback that keeps plug-in settings per
 * plug-in serial. One text line each way: the app writes "SET <plug-in serial> <setting>", the camera
 * answers "OK <plug-in serial> <setting it now holds>", or "ERR <reason>" for a line it can't take.
 * Run: java stubs/server/CameraDevice.java PORT
 */
package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static java.nio.charset.StandardCharsets.UTF_8;

public class CameraDevice {
    public final Map<String, String> settings = new ConcurrentHashMap<>();
    private ServerSocket server;

    public static void main(String[] args) throws IOException {
        System.out.println("CameraDevice on port " + new CameraDevice().start(Integer.parseInt(args[0])));
    }

    /** Listens on the port of loopback (0 takes a free one) and returns it. */
    public int start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            while (!server.isClosed()) {
                serve();
            }
        }).start();
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
    }

    /** Serves one connection at a time. */
    private void serve() {
        try (Socket s = server.accept();
             BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF_8));
             PrintWriter out = new PrintWriter(s.getOutputStream(), true)) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.split(" ", 3);
                if (f.length == 3 && f[0].equals("SET")) {
                    settings.put(f[1], f[2]);
                    out.println("OK " + f[1] + " " + settings.get(f[1]));
                } else {
                    out.println("ERR cannot take: " + line);
                }
            }
        } catch (IOException closed) {
            // the app closed the connection, or stop closed the listener
        }
    }
}
