// Stand-in for the app's PHP web server: answers /axis/api/<name>.php (logic in Store) and serves
// /axis/images/<folder>/<file> (uploads kept in memory, else files under stubs/server/images/).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AxisServer {
    private static final String API = "/axis/api/", IMAGES = "/axis/images/";

    private final HttpServer server;
    private final ExecutorService pool;
    private final Store store;
    private final File imageDir;

    private AxisServer(int port, Store store, File imageDir) throws IOException {
        this.store = store;
        this.imageDir = imageDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "axis-stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(pool);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        server.start();
    }

    /** Starts a server with a fresh copy of the seed (system property axis.seed, default stubs/server/seed.json)
     *  on 127.0.0.1:port (0 = a free port). */
    public static AxisServer start(int port) throws IOException {
        File seed = new File(System.getProperty("axis.seed", "stubs/server/seed.json"));
        Store store;
        try {
            store = new Store(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("Bad seed file " + seed + ": " + e.getMessage(), e);
        }
        return new AxisServer(port, store, new File(System.getProperty("axis.images", "stubs/server/images")));
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Value for Url_info.main_url, e.g. http://127.0.0.1:8080/axis/api/ */
    public String apiUrl() {
        return "http://127.0.0.1:" + getPort() + API;
    }

    /** Value for Url_info.img_url, e.g. http://127.0.0.1:8080/axis/images/ */
    public String imageUrl() {
        return "http://127.0.0.1:" + getPort() + IMAGES;
    }

    /** Calls endpoint {@code name} (without ".php") directly, as an HTTP request with that body would;
     *  null for an unknown endpoint. Lets tests look at the server's state. */
    public JSONObject call(String name, JSONObject body) throws JSONException {
        return store.call(name, body == null ? new JSONObject() : body);
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith(API) && path.endsWith(".php")) {
                String name = path.substring(API.length(), path.length() - 4);
                JSONObject res = name.contains("/") ? null : store.call(name, parse(body));
                if (res != null) {
                    send(ex, 200, "application/json; charset=utf-8", res.toString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
            } else if (path.startsWith(IMAGES) && !path.contains("..")) {
                String rel = path.substring(IMAGES.length());
                byte[] img = store.upload(rel);
                File f = new File(imageDir, rel);
                if (img == null && f.isFile()) img = Files.readAllBytes(f.toPath());
                if (img != null) {
                    send(ex, 200, contentType(rel), img);
                    return;
                }
            }
            send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static JSONObject parse(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        try {
            return text.isEmpty() ? new JSONObject() : new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        return "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    public static void main(String[] args) throws Exception {
        AxisServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Axis stand-in server at http://127.0.0.1:" + s.getPort() + "/axis/ (api: " + s.apiUrl()
                + ", images: " + s.imageUrl() + ")");
        new CountDownLatch(1).await();
    }
}
