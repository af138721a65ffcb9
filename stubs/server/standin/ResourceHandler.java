/*
 * Stand-in for the resource server (compiled as a test source, not part of the app).
 * GET /checkManifest.php?identifier=..&resolution=..[&sha1=..] answers the manifest of the resource
 * bundle (stubs/server/resources) as ResourceManifest reads it: each resource with its real sha1,
 * size and type; 304 when the app sends the sha1 of the current manifest.
 * GET /resources/<providerKey>/<sha1> answers the file with that hash.
 * The bundle is read from text: a file's name less its extension is the resource name,
 * "x.png.txt" ("width height #rrggbb") becomes the PNG "x", and "points" is the SQLite database
 * built from the stations and lines of the network data file. The names listed in "optional.txt"
 * (the map plans) are optional: the app fetches them on demand. The bundle is read again for each
 * manifest request, so a changed file gets a new sha1 and a new manifest.
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class ResourceHandler implements HttpHandler {

    private final File bundleDir;
    private final File networkFile;
    /** Every file served so far, by sha1, so a cached manifest's files stay reachable. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private long pointsStamp = -1;
    private byte[] points;

    public ResourceHandler(File bundleDir, File networkFile) {
        this.bundleDir = bundleDir;
        this.networkFile = networkFile;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/checkManifest.php")) {
                String known = query(exchange.getRequestURI().getRawQuery()).get("sha1");
                byte[] manifest = manifest();
                if (sha1(manifest).equals(known)) {
                    send(exchange, 304, null, null);
                } else {
                    send(exchange, 200, "application/json; charset=utf-8", manifest);
                }
            } else if (path.startsWith("/resources/")) {
                if (files.isEmpty()) {
                    manifest();
                }
                byte[] body = files.get(path.substring(path.lastIndexOf('/') + 1));
                send(exchange, body != null ? 200 : 404, "application/octet-stream", body);
            } else {
                send(exchange, 404, null, null);
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The manifest as one line of JSON (the app stores it without line breaks). */
    @SuppressWarnings("unchecked")
    public synchronized byte[] manifest() throws Exception {
        Map<String, Object> resources = new TreeMap<>();
        long newest = networkFile.lastModified();
        File optionalFile = new File(bundleDir, "optional.txt");
        List<String> optional = optionalFile.exists() ? Files.readAllLines(optionalFile.toPath()) : new ArrayList<String>();
        add(resources, "points", "application/x-sqlite3", points());
        for (File file : list(bundleDir, new TreeMap<String, File>()).values()) {
            String rel = bundleDir.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
            newest = Math.max(newest, file.lastModified());
            if (file.equals(optionalFile)) {
                continue;
            }
            if (rel.endsWith(".png.txt")) {
                add(resources, rel.substring(0, rel.length() - 8), "image/png", png(file));
            } else {
                int dot = rel.lastIndexOf('.');
                String ext = rel.substring(dot + 1);
                String type = "html".equals(ext) ? "text/html" : "svg".equals(ext) ? "image/svg+xml"
                        : "json".equals(ext) ? "application/json" : "text/plain";
                add(resources, rel.substring(0, dot), type, Files.readAllBytes(file.toPath()));
            }
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        StringBuilder revision = new StringBuilder();
        for (Object entry : resources.values()) {
            revision.append(((Map<?, ?>) entry).get("sha1"));
        }
        Map<String, Object> manifest = new LinkedHashMap<>();
        manifest.put("revision", sha1(revision.toString().getBytes(StandardCharsets.UTF_8)).substring(0, 8));
        manifest.put("createdate", format.format(new Date(newest)));
        for (String name : optional) {
            if (resources.containsKey(name.trim())) {
                ((Map<String, Object>) resources.get(name.trim())).put("optional", true);
            }
        }
        manifest.put("resources", resources);
        return new Gson().toJson(manifest).getBytes(StandardCharsets.UTF_8);
    }

    private void add(Map<String, Object> resources, String name, String type, byte[] body) throws Exception {
        String sha1 = sha1(body);
        files.put(sha1, body);
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("sha1", sha1);
        entry.put("size", body.length);
        entry.put("type", type);
        entry.put("optional", false);
        entry.put("external", false);
        resources.put(name, entry);
    }

    private synchronized byte[] points() throws Exception {
        if (points == null || pointsStamp != networkFile.lastModified()) {
            pointsStamp = networkFile.lastModified();
            points = PointsDatabaseBuilder.build(networkFile);
        }
        return points;
    }

    private static Map<String, File> list(File dir, Map<String, File> out) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    list(child, out);
                } else {
                    out.put(child.getPath(), child);
                }
            }
        }
        return out;
    }

    /** A placeholder icon: "width height #rrggbb", one solid colour. */
    private static byte[] png(File spec) throws IOException {
        String[] parts = new String(Files.readAllBytes(spec.toPath()), StandardCharsets.UTF_8).trim().split("\\s+");
        BufferedImage image = new BufferedImage(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), BufferedImage.TYPE_INT_ARGB);
        int rgb = Color.decode(parts[2]).getRGB();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static String sha1(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA1").digest(bytes)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new TreeMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
