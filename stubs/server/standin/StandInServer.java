/*
 * Stand-in for the app's backend servers (compiled as a test source, not part of the app): one
 * small JDK HTTP server for the services and an HTTPS server for the resources and webcams, with
 * the invented network of stubs/server/data. Every answer is computed from the request and that
 * data; errors come back in the "exception" field.
 *
 *   HTTP  GET  /ping.php                                          status and Date header
 *         POST /services.php/services/personalTimetable.json      trips (TripList)
 *         POST /services.php/services/kmPersonalTimetable.json    trips per domain (KmScheduleResponse):
 *                                                                 1 public transport, 2 car sharing,
 *                                                                 4 car rental, 3 and 5 taxi
 *         POST /services.php/services/stationMonitor.json         departures at a station, as many and of
 *                                                                 the vehicle types the adjustments ask;
 *                                                                 late lines with their expected time
 *         POST /services.php/services/reportFolder.json           reports less excludeReportIds
 *         POST /services.php/services/surroundingPoints.json      points inside the searchBox
 *         POST /crashreport.php/crashreport/newCrashReport.json   keeps the crash report
 *   HTTPS GET  /checkManifest.php, /resources/<providerKey>/<sha1> (ResourceHandler)
 *         GET  /webcams/<name>.png                                a picture made at the time asked
 *
 * The certificate (localhost, 127.0.0.1) is made with the JDK's keytool into target/standin when
 * it is missing; the JVM that runs the app trusts it by -Djavax.net.ssl.trustStore (see the pom).
 * Start: main(String[]) (ports from the app's settings.json or the arguments) or start(int, int)
 * from tests (0 = a free port).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    public static final String PASSWORD = "standin";
    private static final String SERVICES = "/services.php/services/";

    private final File baseDir;
    private final Network network;
    private final HttpServer http;
    private final HttpsServer https;
    private final List<JsonObject> crashReports = Collections.synchronizedList(new ArrayList<JsonObject>());

    /** baseDir: stubs/server (data/ and resources/ beside this source) */
    public StandInServer(File baseDir, int httpPort, int httpsPort) throws Exception {
        this.baseDir = baseDir;
        this.network = new Network(new File(baseDir, "data"));
        http = HttpServer.create(new InetSocketAddress("localhost", httpPort), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        // Both servers answer /ping.php with "OK" whatever the request holds, and send puts the
        // current time in the Date header of this and every other answer.
        http.createContext("/ping.php", this::ping);
        http.createContext("/services.php/services/", this::service);
        http.createContext("/crashreport.php/crashreport/newCrashReport.json", this::service);

        https = HttpsServer.create(new InetSocketAddress("localhost", httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.setExecutor(Executors.newCachedThreadPool());
        HttpHandler resources = new ResourceHandler(new File(baseDir, "resources"), new File(baseDir, "data/network.txt"));
        https.createContext("/checkManifest.php", resources);
        https.createContext("/resources/", resources);
        https.createContext("/webcams/", this::webcam);
        https.createContext("/ping.php", this::ping);
    }

    /** starts a stand-in on the given ports (0 = a free one) with the data in stubs/server */
    public static StandInServer start(int httpPort, int httpsPort) throws Exception {
        StandInServer server = new StandInServer(new File(System.getProperty("standin.dir", "stubs/server")), httpPort, httpsPort);
        server.http.start();
        server.https.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int httpsPort() {
        return https.getAddress().getPort();
    }

    /** the crash reports received so far */
    public List<JsonObject> crashReports() {
        return new ArrayList<>(crashReports);
    }

    /**
     * Starts the stand-in and keeps it running. Arguments: [httpPort httpsPort]; without them the
     * ports come from the app's settings file (src/main/assets/settings.json).
     */
    public static void main(String[] args) throws Exception {
        int httpPort, httpsPort;
        if (args.length >= 2) {
            httpPort = Integer.parseInt(args[0]);
            httpsPort = Integer.parseInt(args[1]);
        } else {
            JsonObject settings = JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(
                    new File("src/main/assets/settings.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            httpPort = URI.create(settings.getAsJsonArray("ServerURLs").get(0).getAsString()).getPort();
            httpsPort = URI.create("https://" + settings.getAsJsonArray("ResourceHosts").get(0).getAsString()).getPort();
        }
        StandInServer server = start(httpPort, httpsPort);
        System.out.println("stand-in server: http://localhost:" + server.httpPort() + " https://localhost:" + server.httpsPort());
    }

    // ---------------------------------------------------------------------------------------------
    // TLS

    /** the trust store holding the stand-in's certificate; made with the key store when missing */
    public static synchronized File trustStore() throws Exception {
        File dir = new File(System.getProperty("standin.tls.dir", "target/standin"));
        File keyStore = new File(dir, "keystore.p12");
        File trustStore = new File(dir, "truststore.p12");
        // Both stores are made again when either is missing, so the key store and the trust store
        // hold the same certificate. This needs keytool under java.home.
        if (!keyStore.exists() || !trustStore.exists()) {
            dir.mkdirs();
            keyStore.delete();
            trustStore.delete();
            File cert = new File(dir, "standin.cer");
            keytool("-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
                    "-keystore", keyStore.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD);
            keytool("-exportcert", "-alias", "standin", "-keystore", keyStore.getPath(), "-storepass", PASSWORD,
                    "-file", cert.getPath());
            keytool("-importcert", "-noprompt", "-alias", "standin", "-file", cert.getPath(), "-storetype", "PKCS12",
                    "-keystore", trustStore.getPath(), "-storepass", PASSWORD);
        }
        return trustStore;
    }

    private static void keytool(String... args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(new File(System.getProperty("java.home"), "bin/keytool").getPath());
        Collections.addAll(command, args);
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        byte[] out = readAll(p.getInputStream());
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + new String(out, StandardCharsets.UTF_8));
        }
    }

    private static SSLContext sslContext() throws Exception {
        File keyStoreFile = new File(trustStore().getParentFile(), "keystore.p12");
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    // ---------------------------------------------------------------------------------------------
    // handlers

    private void ping(HttpExchange exchange) throws IOException {
        send(exchange, 200, "text/plain; charset=utf-8", "OK".getBytes(StandardCharsets.UTF_8));
    }

    private void service(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject answer;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                throw new IllegalArgumentException("POST expected");
            }
            JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            String name = path.substring(path.lastIndexOf('/') + 1);
            answer = new JsonObject();
            if (name.equals("personalTimetable.json")) {
                answer.add("personalTimetable", timetable(object(request, "personalTimetable"), false, request));
            } else if (name.equals("kmPersonalTimetable.json")) {
                answer.add("kmPersonalTimetable", timetable(object(request, "kmPersonalTimetable"), true, request));
            } else if (name.equals("stationMonitor.json")) {
                answer.add("stationMonitor", monitor(object(request, "stationMonitor")));
            } else if (name.equals("reportFolder.json")) {
                answer.add("reportFolder", reportFolder(object(request, "reportFolder")));
            } else if (name.equals("surroundingPoints.json")) {
                answer.add("surroundingPoints", surroundings(object(request, "surroundingPoints")));
            } else if (name.equals("newCrashReport.json")) {
                keepCrashReport(object(request, "crashReport"));
            } else {
                send(exchange, 404, "text/plain", ("no service " + name).getBytes(StandardCharsets.UTF_8));
                return;
            }
        } catch (Exception e) {
            answer = new JsonObject();
            answer.add("exception", error(1, e.getMessage() != null ? e.getMessage() : e.toString()));
        }
        // Every service call that gets this far answers 200, also on failure, with the error under
        // "exception" as code 1. An unknown service name gets 404 instead, and a crash report gets
        // an empty object.
        send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject object(JsonObject parent, String name) {
        JsonElement e = parent.get(name);
        if (e == null || !e.isJsonObject()) {
            throw new IllegalArgumentException("the request holds no " + name);
        }
        return e.getAsJsonObject();
    }

    private static JsonObject error(int code, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("message", message);
        e.addProperty("publicMessage", message);
        e.addProperty("technicalMessage", message);
        return e;
    }

    // ---------------------------------------------------------------------------------------------
    // route search

    private JsonObject timetable(JsonObject query, boolean km, JsonObject request) {
        JsonObject answer = query.deepCopy();
        Date desired = date(query.get("desiredDatetime"));
        boolean arriving = query.has("adjustments") && query.get("adjustments").isJsonObject()
                && "arriving".equals(string(query.getAsJsonObject("adjustments"), "desiredDatetimeIs"));
        answer.add("desiredDatetime", dateTime(desired));
        List<Network.Station> from = resolve(query.get("startPoint"));
        List<Network.Station> to = resolve(query.get("destinationPoint"));
        answer.add("verifiedStartPoints", from.size() > 1 ? stations(from) : new JsonArray());
        answer.add("verifiedDestinationPoints", to.size() > 1 ? stations(to) : new JsonArray());
        // The responseId comes from the clock and is kept nowhere, so two calls get unrelated ids;
        // monitor sends the same kind of number as a string.
        answer.addProperty("responseId", Math.abs((int) System.nanoTime()));
        JsonArray trips = new JsonArray();
        if (from.isEmpty() || to.isEmpty()) {
            throw new IllegalArgumentException((from.isEmpty() ? "Start" : "Ziel") + " nicht gefunden");
        }
        if (from.size() == 1 && to.size() == 1) {
            answer.add("startPoint", station(from.get(0)));
            answer.add("destinationPoint", station(to.get(0)));
            if (from.get(0) == to.get(0)) {
                throw new IllegalArgumentException("Start und Ziel sind gleich");
            }
            Calendar day = dayOf(desired);
            int minute = (int) ((desired.getTime() - day.getTimeInMillis()) / 60000);
            // At most four trips are asked for, and only when both points resolve to exactly one
            // station. Otherwise trips stays empty and the verified lists carry the candidates.
            for (List<Network.Leg> trip : network.trips(from.get(0), to.get(0), minute, arriving, 4)) {
                trips.add(trip(trip, day));
            }
        }
        if (!km) {
            answer.add("trips", trips);
        } else {
            JsonArray schedules = new JsonArray();
            for (int domain : domains(query, request)) {
                JsonObject schedule = new JsonObject();
                schedule.addProperty("domain", domain);
                // Domain 1 or lower shares the public-transport trips, and domains 2 to 5 get a
                // road trip. Any other domain, or a road domain whose points did not resolve to
                // one station each, gets an error entry with no trips. A road domain with no car
                // or branch of its kind in the data gets an empty list and no error.
                JsonArray domainTrips = domain <= 1 ? trips : from.size() == 1 && to.size() == 1
                        ? roadTrip(domain, from.get(0), to.get(0), desired, arriving) : null;
                if (domainTrips != null) {
                    schedule.add("trips", domainTrips);
                    if (domainTrips.size() > 0) {
                        schedule.add("overview", domainTrips.get(0));
                    }
                } else {
                    schedule.add("trips", new JsonArray());
                    JsonObject error = new JsonObject();
                    error.addProperty("publicMessage", "Keine Angebote dieser Art im Netz");
                    error.addProperty("technicalMessage", "domain " + domain + " has no data");
                    schedule.add("error", error);
                }
                schedules.add(schedule);
            }
            answer.add("kmSchedules", schedules);
        }
        return answer;
    }

    /**
     * A trip by road for the mobility domains: 2 car sharing (walk to the nearest car of the data,
     * then drive), 4 car rental (walk to the nearest rental branch, then drive), 3 and 5 taxi
     * (drive from the start); null for other domains. Roads are taken as 1.3 times the straight
     * distance, driven at 30 km/h and walked at 5 km/h.
     */
    private JsonArray roadTrip(int domain, Network.Station from, Network.Station to, Date desired, boolean arriving) {
        String kind = domain == 2 ? "car" : domain == 4 ? "rental" : domain == 3 || domain == 5 ? "taxi" : null;
        if (kind == null) {
            return null;
        }
        JsonObject start = station(from);
        JsonObject pickUp = start;
        double lat = from.lat, lon = from.lon;
        int walk = 0;
        if (!kind.equals("taxi")) {
            Network.Record nearest = null;
            for (Network.Record r : network.mobility) {
                if (r.kind.equals(kind) && (nearest == null || Network.distance(from.lat, from.lon, r.number(3), r.number(4))
                        < Network.distance(from.lat, from.lon, nearest.number(3), nearest.number(4)))) {
                    nearest = r;
                }
            }
            if (nearest == null) {
                return new JsonArray();
            }
            pickUp = offer(nearest);
            lat = nearest.number(3);
            lon = nearest.number(4);
            // Straight distance 1000 m times 1.3 is 1300 m walked at 5000 m an hour: 1300 / 5000 *
            // 60 = 15.6, rounded up to 16 minutes. Driving the same 1000 m at 30000 m an hour
            // gives 2.6, so 3 minutes.
            walk = (int) Math.ceil(Network.distance(from.lat, from.lon, lat, lon) * 1.3 / 5000 * 60);
        }
        int drive = (int) Math.ceil(Network.distance(lat, lon, to.lat, to.lon) * 1.3 / 30000 * 60);
        // When arriving, the start is moved back by walk plus drive, so an arrival at 10:00 with
        // 16 and 3 minutes starts at 9:41.
        long begin = arriving ? desired.getTime() - (walk + drive) * 60000L : desired.getTime();
        JsonArray components = new JsonArray();
        if (walk > 0) {
            components.add(roadComponent(0, start, pickUp, from.lat, from.lon, lat, lon, begin, walk));
        }
        components.add(roadComponent(domain == 2 ? 2 : domain == 4 ? 4 : 3, pickUp, station(to), lat, lon, to.lat, to.lon,
                begin + walk * 60000L, drive));
        JsonObject trip = new JsonObject();
        trip.add("tripComponents", components);
        trip.add("tickets", new JsonArray());
        JsonArray list = new JsonArray();
        list.add(trip);
        return list;
    }

    private static JsonObject roadComponent(int type, JsonObject from, JsonObject to, double lat1, double lon1, double lat2,
            double lon2, long begin, int minutes) {
        JsonObject c = new JsonObject();
        JsonObject start = new JsonObject();
        start.add("point", from);
        start.add("scheduledDatetime", dateTime(new Date(begin)));
        JsonObject end = new JsonObject();
        end.add("point", to);
        end.add("scheduledDatetime", dateTime(new Date(begin + minutes * 60000L)));
        JsonObject route = new JsonObject();
        route.addProperty("type", type);
        JsonArray points = new JsonArray();
        points.add(geo(lat1, lon1));
        points.add(geo(lat2, lon2));
        JsonObject path = new JsonObject();
        path.add("points", points);
        route.add("geoPath", path);
        c.add("start", start);
        c.add("destination", end);
        c.add("route", route);
        c.add("reports", new JsonArray());
        return c;
    }

    /** the domains asked for in kmAdjustments or the request's requestConfig; else domain 1 (public transport) */
    private static List<Integer> domains(JsonObject query, JsonObject request) {
        List<Integer> list = new ArrayList<>();
        for (JsonObject holder : new JsonObject[] {query.has("kmAdjustments") && query.get("kmAdjustments").isJsonObject()
                ? query.getAsJsonObject("kmAdjustments") : null,
                request.has("requestConfig") && request.get("requestConfig").isJsonObject()
                ? request.getAsJsonObject("requestConfig") : null}) {
            if (list.isEmpty() && holder != null && holder.has("domains") && holder.get("domains").isJsonArray()) {
                for (JsonElement d : holder.getAsJsonArray("domains")) {
                    if (d.isJsonObject() && d.getAsJsonObject().has("domain")) {
                        list.add(d.getAsJsonObject().get("domain").getAsInt());
                    }
                }
            }
        }
        if (list.isEmpty()) {
            list.add(1);
        }
        return list;
    }

    private List<Network.Station> resolve(JsonElement point) {
        if (point == null || !point.isJsonObject()) {
            return new ArrayList<>();
        }
        JsonObject p = point.getAsJsonObject();
        Double lat = null, lon = null;
        if (p.has("geoPosition") && p.get("geoPosition").isJsonObject()) {
            JsonObject g = p.getAsJsonObject("geoPosition");
            if (g.has("lat") && g.has("lon") && (g.get("lat").getAsDouble() != 0 || g.get("lon").getAsDouble() != 0)) {
                lat = g.get("lat").getAsDouble();
                lon = g.get("lon").getAsDouble();
            }
        }
        return network.resolve(string(p, "pointId"), string(p, "name"), string(p, "region"), lat, lon);
    }

    private JsonObject trip(List<Network.Leg> legs, Calendar day) {
        JsonObject trip = new JsonObject();
        JsonArray components = new JsonArray();
        Set<String> regions = new HashSet<>();
        for (Network.Leg leg : legs) {
            JsonObject c = new JsonObject();
            List<Network.Station> stops = leg.run.line.stops;
            c.add("start", segment(stops.get(leg.from), leg.departure(), day));
            c.add("destination", segment(stops.get(leg.to), leg.arrival(), day));
            c.add("route", route(leg, day));
            c.add("reports", lineReports(leg.run.line.number));
            c.addProperty("dontChange", false);
            c.addProperty("securedChangeover", false);
            components.add(c);
            for (int i = leg.from; i <= leg.to; i++) {
                regions.add(stops.get(i).region);
            }
        }
        trip.add("tripComponents", components);
        JsonObject ticket = new JsonObject();
        ticket.addProperty("name", "Einzelfahrt");
        // Fares are fixed: 3.90 (mobile 3.60) once the legs pass stops of more than one region,
        // else 2.40 (2.20). The tariff level is the number of regions.
        ticket.addProperty("fare", regions.size() > 1 ? 3.9f : 2.4f);
        ticket.addProperty("mobileFare", regions.size() > 1 ? 3.6f : 2.2f);
        ticket.addProperty("currency", "EUR");
        ticket.addProperty("tariffLevel", String.valueOf(regions.size()));
        JsonArray zones = new JsonArray();
        for (String r : regions) {
            zones.add(r);
        }
        ticket.add("tariffZones", zones);
        JsonArray tickets = new JsonArray();
        tickets.add(ticket);
        trip.add("tickets", tickets);
        trip.add("defaultTicket", ticket);
        return trip;
    }

    private JsonObject route(Network.Leg leg, Calendar day) {
        JsonObject route = new JsonObject();
        route.addProperty("type", 1);
        route.addProperty("routeId", leg.run.line.id + "-" + leg.run.start);
        route.add("line", line(leg.run.line));
        JsonArray points = new JsonArray();
        JsonArray events = new JsonArray();
        for (int i = leg.from; i <= leg.to; i++) {
            Network.Station s = leg.run.line.stops.get(i);
            points.add(geo(s.lat, s.lon));
            // Intermediate events leave out the stop where the leg is boarded and the stop where
            // it is left.
            if (i > leg.from && i < leg.to) {
                events.add(segment(s, leg.run.at(i), day));
            }
        }
        JsonObject path = new JsonObject();
        path.add("points", points);
        route.add("geoPath", path);
        JsonObject intermediate = new JsonObject();
        intermediate.add("events", events);
        route.add("intermediateEvents", intermediate);
        return route;
    }

    private JsonObject line(Network.Line line) {
        JsonObject l = new JsonObject();
        l.addProperty("vehicleCode", line.vehicleCode);
        l.addProperty("lineId", line.id);
        l.addProperty("vehicleType", line.vehicleType);
        l.addProperty("name", line.number);
        l.addProperty("direction", line.terminus().name);
        l.add("terminus", station(line.terminus()));
        return l;
    }

    private JsonObject segment(Network.Station s, int minute, Calendar day) {
        JsonObject seg = new JsonObject();
        seg.add("point", station(s));
        Calendar c = (Calendar) day.clone();
        c.add(Calendar.MINUTE, minute);
        seg.add("scheduledDatetime", dateTime(c.getTime()));
        return seg;
    }

    // ---------------------------------------------------------------------------------------------
    // departures

    private JsonObject monitor(JsonObject query) {
        JsonObject answer = query.deepCopy();
        Date desired = date(query.get("desiredDatetime"));
        answer.add("desiredDatetime", dateTime(desired));
        List<Network.Station> at = resolve(query.get("point"));
        if (at.isEmpty()) {
            throw new IllegalArgumentException("Haltestelle nicht gefunden");
        }
        JsonArray events = new JsonArray();
        answer.add("verifiedPoints", at.size() > 1 ? stations(at) : new JsonArray());
        if (at.size() == 1) {
            Network.Station station = at.get(0);
            answer.add("point", station(station));
            answer.add("nearbyPoints", stations(network.near(station, 500)));
            Calendar day = dayOf(desired);
            int minute = (int) ((desired.getTime() - day.getTimeInMillis()) / 60000);
            // the adjustments of the "hst" form; one left out keeps its default
            JsonObject adjustments = query.has("adjustments") && query.get("adjustments").isJsonObject()
                    ? query.getAsJsonObject("adjustments") : new JsonObject();
            // Without maxDepartures, 20 departures are asked for. Without transportModes, modes
            // stays null and goes to departures as is.
            int count = adjustments.has("maxDepartures") ? adjustments.get("maxDepartures").getAsInt() : 20;
            List<String> modes = null;
            if (adjustments.has("transportModes") && adjustments.get("transportModes").isJsonArray()) {
                modes = new ArrayList<>();
                for (JsonElement mode : adjustments.getAsJsonArray("transportModes")) {
                    modes.add(mode.getAsString());
                }
            }
            for (Network.Leg leg : network.departures(station, minute, count, modes)) {
                JsonObject event = new JsonObject();
                JsonObject vehicleEvent = segment(station, leg.departure(), day);
                // A line with a delay in the data has each of its departures late by that same
                // number of minutes; cancelled is always false.
                if (leg.run.line.delay != null) {
                    Calendar expected = (Calendar) day.clone();
                    expected.add(Calendar.MINUTE, leg.departure() + leg.run.line.delay);
                    vehicleEvent.add("expectedDatetime", dateTime(expected.getTime()));
                }
                event.add("vehicleEvent", vehicleEvent);
                event.add("route", route(leg, day));
                event.addProperty("cancelled", false);
                events.add(event);
            }
        }
        answer.add("stationEvents", events);
        answer.addProperty("responseId", String.valueOf(Math.abs((int) System.nanoTime())));
        return answer;
    }

    // ---------------------------------------------------------------------------------------------
    // reports

    private static final String[] REPORT_KINDS = {"deviation", "live", "news"};
    private static final String[] REPORT_LISTS = {"scheduleDeviationReports", "liveReports", "newsReports"};
    private static final String[] REPORT_IDS = {"existingScheduleDeviationReportIds", "existingLiveReportIds",
            "existingNewsReportIds"};

    private JsonObject reportFolder(JsonObject query) {
        Set<String> exclude = new HashSet<>();
        if (query.has("excludeReportIds") && query.get("excludeReportIds").isJsonArray()) {
            for (JsonElement id : query.getAsJsonArray("excludeReportIds")) {
                exclude.add(id.getAsString());
            }
        }
        JsonObject answer = new JsonObject();
        for (int k = 0; k < REPORT_KINDS.length; k++) {
            JsonArray list = new JsonArray();
            JsonArray ids = new JsonArray();
            for (Network.Record r : network.reports) {
                if (r.kind.equals(REPORT_KINDS[k])) {
                    // ids lists every report of the kind, the excluded ones too. Only list leaves
                    // excluded ids out, and excludeReportIds always comes back empty.
                    ids.add(r.get(0));
                    if (!exclude.contains(r.get(0))) {
                        list.add(report(r));
                    }
                }
            }
            answer.add(REPORT_LISTS[k], list);
            answer.add(REPORT_IDS[k], ids);
        }
        answer.add("excludeReportIds", new JsonArray());
        return answer;
    }

    private JsonObject report(Network.Record r) {
        JsonObject report = new JsonObject();
        report.addProperty("reportId", r.get(0));
        report.addProperty("important", "1".equals(r.get(1)));
        report.add("dateOfPublication", dateTime(relative(r.get(2))));
        report.addProperty("headline", r.get(3));
        report.addProperty("message", r.get(4));
        report.addProperty("type", r.kind.equals("news") ? 0 : r.kind.equals("live") ? 1 : 2);
        if (!r.kind.equals("news")) {
            JsonArray involved = new JsonArray();
            for (String number : r.get(5).split(",")) {
                for (Network.Line line : network.lines) {
                    if (line.number.equals(number.trim())) {
                        involved.add(line(line));
                        break;
                    }
                }
            }
            report.add("involvedLines", involved);
        }
        if (r.kind.equals("deviation")) {
            report.add("begin", dateTime(relative(r.get(6))));
            report.add("end", dateTime(relative(r.get(7))));
        }
        return report;
    }

    /** the live and current deviation reports involving a line */
    private JsonArray lineReports(String number) {
        JsonArray list = new JsonArray();
        Date now = new Date();
        for (Network.Record r : network.reports) {
            boolean current = r.kind.equals("live") || (r.kind.equals("deviation")
                    && !relative(r.get(6)).after(now) && !relative(r.get(7)).before(now));
            if (current && java.util.Arrays.asList(r.get(5).split(",")).contains(number)) {
                list.add(report(r));
            }
        }
        return list;
    }

    /** "days HH:MM" from today */
    private static Date relative(String text) {
        String[] p = text.trim().split("\\s+");
        Calendar c = dayOf(new Date());
        c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(p[0]));
        c.add(Calendar.MINUTE, Network.clock(p[1]));
        return c.getTime();
    }

    // ---------------------------------------------------------------------------------------------
    // surroundings

    private JsonObject surroundings(JsonObject query) {
        JsonObject answer = query.deepCopy();
        JsonObject box = object(query, "searchBox");
        JsonObject a = object(box, "topLeft");
        JsonObject b = object(box, "bottomRight");
        double minLat = Math.min(a.get("lat").getAsDouble(), b.get("lat").getAsDouble());
        double maxLat = Math.max(a.get("lat").getAsDouble(), b.get("lat").getAsDouble());
        double minLon = Math.min(a.get("lon").getAsDouble(), b.get("lon").getAsDouble());
        double maxLon = Math.max(a.get("lon").getAsDouble(), b.get("lon").getAsDouble());
        JsonArray points = new JsonArray();
        // Points on the border of the box are included, and the corners may come in either order
        // because min and max are taken.
        for (Network.Station s : network.stations.values()) {
            if (s.lat >= minLat && s.lat <= maxLat && s.lon >= minLon && s.lon <= maxLon) {
                points.add(station(s));
            }
        }
        for (Network.Record r : network.mobility) {
            double lat = r.number(3), lon = r.number(4);
            if (lat >= minLat && lat <= maxLat && lon >= minLon && lon <= maxLon) {
                points.add(offer(r));
            }
        }
        answer.add("surroundingPoints", points);
        return answer;
    }

    private static JsonObject offer(Network.Record r) {
        JsonObject p = new JsonObject();
        p.addProperty("pointId", r.get(0));
        p.addProperty("name", r.get(1));
        p.addProperty("region", r.get(2));
        p.add("geoPosition", geo(r.number(3), r.number(4)));
        JsonObject info = new JsonObject();
        int provider = r.fields.length > 5 ? Integer.parseInt(r.get(5)) : 0;
        info.addProperty("providerCode", provider);
        info.addProperty("stationId", r.get(6));
        info.addProperty("name", r.get(1));
        JsonArray vehicles = new JsonArray();
        // A "car" record returns with provider and no info. A kind other than bike, car,
        // carstation or rental becomes type 5 with neither info nor provider.
        switch (r.kind) {
            case "bike":
                p.addProperty("type", 11);
                for (String bike : r.get(7).split(",")) {
                    JsonObject v = new JsonObject();
                    v.addProperty("type", 4);
                    v.addProperty("providerCode", provider);
                    v.addProperty("name", bike.split(":")[0]);
                    v.addProperty("vehicleId", bike.split(":")[1]);
                    vehicles.add(v);
                }
                break;
            case "car":
                p.addProperty("type", 6);
                JsonObject car = new JsonObject();
                car.addProperty("type", 1);
                car.addProperty("providerCode", provider);
                car.addProperty("vehicleId", r.get(6));
                car.addProperty("carModel", r.get(7));
                car.addProperty("fuelLevel", Integer.parseInt(r.get(8)));
                car.addProperty("fuelType", r.get(9));
                car.addProperty("transmission", r.get(10));
                car.addProperty("licensePlate", r.get(11));
                car.addProperty("smartphoneUnlock", false);
                car.addProperty("reservable", true);
                p.add("provider", car);
                return p;
            case "carstation":
                p.addProperty("type", 10);
                for (String c : r.get(7).split(",")) {
                    JsonObject v = new JsonObject();
                    v.addProperty("type", 5);
                    v.addProperty("providerCode", provider);
                    v.addProperty("carModel", c.split(":")[0]);
                    v.addProperty("vehicleId", c.split(":")[1]);
                    vehicles.add(v);
                }
                break;
            case "rental":
                p.addProperty("type", 8);
                info.addProperty("phone", r.get(7));
                info.addProperty("fax", r.get(8));
                break;
            default:
                p.addProperty("type", 5);
                return p;
        }
        info.addProperty("vehicleCount", vehicles.size());
        info.add("vehicles", vehicles);
        p.add("info", info);
        return p;
    }

    // ---------------------------------------------------------------------------------------------
    // crash reports

    private void keepCrashReport(JsonObject report) throws IOException {
        crashReports.add(report);
        // Besides the in-memory list read by crashReports(), each report is appended to
        // crashreports.log in the TLS directory.
        File dir = new File(System.getProperty("standin.tls.dir", "target/standin"));
        dir.mkdirs();
        try (FileWriter out = new FileWriter(new File(dir, "crashreports.log"), true)) {
            out.write(new Date() + " " + report + "\n");
        }
    }

    // ---------------------------------------------------------------------------------------------
    // webcams

    /** a picture of the webcam's name, made at the time asked: the light changes with the time */
    private void webcam(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (!name.endsWith(".png")) {
            send(exchange, 404, "text/plain", null);
            return;
        }
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        // Brightness follows the current hour of this machine; the path supplies only the name.
        // Hour 12 gives 255, hours 6 and 18 give 127, and midnight gives 0.
        int light = (int) (255 * (1 - Math.abs(hour - 12) / 12.0));
        // The name's hash tints the picture, so each name keeps its colours. The lower half is
        // darker and greener, and the blue shifts with the current second and the column.
        int hue = name.hashCode();
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 320; x++) {
                int sky = y < 120 ? light : light / 2;
                int r = (sky + (hue & 0x3f)) & 0xff;
                int g = (sky + ((hue >> 6) & 0x3f) + (y >= 120 ? 40 : 0)) & 0xff;
                int b = Math.min(255, sky + 60 + (now.get(Calendar.SECOND) * 2 + x / 8) % 40);
                image.setRGB(x, y, (r << 16) | (g << 8) | b);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        // sent as plain bytes: a Java host's URL.getContent() would turn "image/png" into an
        // ImageProducer, where the app (as on Android) expects the stream
        send(exchange, 200, "application/octet-stream", out.toByteArray());
    }

    // ---------------------------------------------------------------------------------------------
    // JSON of the app's model

    private static JsonObject station(Network.Station s) {
        JsonObject p = new JsonObject();
        p.addProperty("type", 0);
        p.addProperty("pointId", s.id);
        p.addProperty("name", s.name);
        p.addProperty("region", s.region);
        p.add("geoPosition", geo(s.lat, s.lon));
        p.add("stationMaps", new JsonArray());
        return p;
    }

    private static JsonArray stations(List<Network.Station> list) {
        JsonArray a = new JsonArray();
        for (Network.Station s : list) {
            a.add(station(s));
        }
        return a;
    }

    private static JsonObject geo(double lat, double lon) {
        JsonObject g = new JsonObject();
        g.addProperty("lat", lat);
        g.addProperty("lon", lon);
        return g;
    }

    /** the app's DateTime: {"datetime": "yyyy-MM-dd'T'HH:mm:ss"} in this machine's time zone */
    static JsonObject dateTime(Date date) {
        JsonObject d = new JsonObject();
        d.addProperty("datetime", format().format(date));
        return d;
    }

    static Date date(JsonElement e) {
        try {
            if (e != null && e.isJsonObject() && e.getAsJsonObject().has("datetime")) {
                return format().parse(e.getAsJsonObject().get("datetime").getAsString());
            }
            if (e != null && e.isJsonPrimitive()) {
                return format().parse(e.getAsString());
            }
        } catch (java.text.ParseException ex) {
            throw new IllegalArgumentException("Datum nicht lesbar: " + e);
        }
        // A missing or unusable desiredDatetime means now. A text that does not parse throws
        // IllegalArgumentException, which service turns into an exception answer.
        return new Date();
    }

    private static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    }

    private static Calendar dayOf(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static String string(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    // ---------------------------------------------------------------------------------------------

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        http.setTimeZone(TimeZone.getTimeZone("GMT"));
        exchange.getResponseHeaders().set("Date", http.format(new Date()));
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
