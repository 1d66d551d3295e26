// Stand-in for the weather server the Weather page asks (api.openweathermap.org): answers
// GET /data/2.5/weather?q=<city>&units=metric&APPID=<any> from a file of cities (lines "name,condition,temperature
// in Celsius", matched case-insensitively) with the fields the page reads; an unknown city gets 404.
// The page puts the typed city into the URL as it is, so the request line is read raw (a city may hold spaces).
package weatherserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class WeatherServer implements Runnable {
    public final ServerSocket socket;
    public final Map<String, String> replies = new HashMap<>();

    /** Serves the cities of file on the loopback address; port 0 takes a free port. */
    public WeatherServer(int port, String file) throws IOException {
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            String[] f = line.split(",");
            if (f.length == 3 && !line.startsWith("#")) {
                // Success bodies hold only these three fields and omit the cod field that the real
                // service sends.
                replies.put(f[0].trim().toLowerCase(Locale.ROOT), "{\"name\":\"" + f[0].trim()
                        + "\",\"weather\":[{\"main\":\"" + f[1].trim() + "\"}],\"main\":{\"temp\":" + f[2].trim() + "}}");
            }
        }
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this, "weather-server");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                String request = in.readLine();
                for (String header = request; header != null && !header.isEmpty(); header = in.readLine()) {
                }
                // "GET <target> HTTP/1.1": the target is all between the first and the last space.
                String target = request == null || request.indexOf(' ') == request.lastIndexOf(' ') ? ""
                        : request.substring(request.indexOf(' ') + 1, request.lastIndexOf(' '));
                // Only q is read, so units is ignored and the temperature is always the file's
                // figure, while the real service gives kelvin when units is absent.
                String reply = target.startsWith("/data/2.5/weather?") ? replies.get(city(target)) : null;
                byte[] body = (reply == null ? "{\"cod\":\"404\",\"message\":\"city not found\"}" : reply)
                        .getBytes(StandardCharsets.UTF_8);
                OutputStream out = client.getOutputStream();
                out.write(((reply == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK")
                        + "\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: " + body.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(body);
                out.flush();
            } catch (IOException | IllegalArgumentException e) {
                // closed by stop(), the client went away, or a bad %-escape
            }
        }
    }

    static String city(String target) {
        for (String param : target.substring(target.indexOf('?') + 1).split("&")) {
            if (param.startsWith("q=")) {
                // The whole q value is the key, so a value with a country suffix such as London,uk
                // finds nothing here, unlike the real service.
                return URLDecoder.decode(param.substring(2), StandardCharsets.UTF_8).trim().toLowerCase(Locale.ROOT);
            }
        }
        return "";
    }

    /** The base URL the app's weather-server setting takes, e.g. http://127.0.0.1:8080 */
    public String baseUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    public void stop() throws IOException {
        socket.close();
    }

    /** java -cp target/classes weatherserver.WeatherServer [port [cities file]] */
    public static void main(String[] args) throws Exception {
        WeatherServer server = new WeatherServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/weatherserver/cities.csv");
        System.out.println("weather server: " + server.baseUrl());
        Thread.currentThread().join();
    }
}
