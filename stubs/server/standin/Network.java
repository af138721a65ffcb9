/*
 * Stand-in server (test source, not part of the app): the invented network of data/network.txt
 * (stations, lines, departures), data/reports.txt and data/mobility.txt, and the searches the
 * stand-in answers from it: points by id, name or position, trips direct or with one change,
 * departures at a station.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Network {

    /** minutes a change at a station takes at least */
    static final int MIN_CHANGE = 2;
    /** minutes a change may wait at most */
    static final int MAX_CHANGE_WAIT = 60;

    public static final class Station {
        final String id, name, region;
        final double lat, lon;

        Station(String id, String name, String region, double lat, double lon) {
            this.id = id;
            this.name = name;
            this.region = region;
            this.lat = lat;
            this.lon = lon;
        }
    }

    public static final class Line {
        final String id, number, vehicleType;
        final int vehicleCode;
        final List<Station> stops = new ArrayList<>();
        final int[] minutes;
        final List<Integer> departures = new ArrayList<>();
        /** minutes every run of the line is late, as its real-time times tell; null without them */
        Integer delay;

        Line(String id, String number, String vehicleType, int vehicleCode, int[] minutes) {
            this.id = id;
            this.number = number;
            this.vehicleType = vehicleType;
            this.vehicleCode = vehicleCode;
            this.minutes = minutes;
        }

        Station terminus() {
            return stops.get(stops.size() - 1);
        }
    }

    /** one journey of a line: the departure at its first stop, in minutes from the day's start */
    public static final class Run {
        final Line line;
        final int start;

        Run(Line line, int start) {
            this.line = line;
            this.start = start;
        }

        int at(int index) {
            return start + line.minutes[index];
        }
    }

    /** one ride of a trip: a run from stop index from to stop index to */
    public static final class Leg {
        final Run run;
        final int from, to;

        Leg(Run run, int from, int to) {
            this.run = run;
            this.from = from;
            this.to = to;
        }

        int departure() {
            return run.at(from);
        }

        int arrival() {
            return run.at(to);
        }
    }

    /** a record of reports.txt or mobility.txt: its kind and fields */
    public static final class Record {
        final String kind;
        final String[] fields;

        Record(String kind, String[] fields) {
            this.kind = kind;
            this.fields = fields;
        }

        String get(int i) {
            return i < fields.length ? fields[i] : "";
        }

        double number(int i) {
            return Double.parseDouble(get(i));
        }
    }

    final Map<String, Station> stations = new LinkedHashMap<>();
    final List<Line> lines = new ArrayList<>();
    final List<Record> reports;
    final List<Record> mobility;

    public Network(File dataDir) throws IOException {
        for (String[] f : read(new File(dataDir, "network.txt"))) {
            if (f[0].equals("station")) {
                stations.put(f[1], new Station(f[1], f[2], f[3], Double.parseDouble(f[4]), Double.parseDouble(f[5])));
            } else if (f[0].equals("line")) {
                String[] stops = f[5].split(",");
                String[] mins = f[6].split(",");
                int[] minutes = new int[mins.length];
                for (int i = 0; i < mins.length; i++) {
                    minutes[i] = Integer.parseInt(mins[i].trim());
                }
                Line line = new Line(f[1], f[2], f[3], Integer.parseInt(f[4]), minutes);
                if (f.length > 8 && !f[8].isEmpty()) {
                    line.delay = Integer.parseInt(f[8]);
                }
                for (String stop : stops) {
                    line.stops.add(stations.get(stop.trim()));
                }
                for (String part : f[7].split(",")) {
                    part = part.trim();
                    if (part.contains("-")) {
                        String[] range = part.split("[-/]");
                        for (int t = clock(range[0]); t <= clock(range[1]); t += Integer.parseInt(range[2])) {
                            line.departures.add(t);
                        }
                    } else {
                        line.departures.add(clock(part));
                    }
                }
                lines.add(line);
            }
        }
        reports = records(new File(dataDir, "reports.txt"));
        mobility = records(new File(dataDir, "mobility.txt"));
    }

    private static List<String[]> read(File file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String l : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (l.trim().isEmpty() || l.trim().startsWith("#")) {
                continue;
            }
            String[] f = l.split("\\|", -1);
            for (int i = 0; i < f.length; i++) {
                f[i] = f[i].trim();
            }
            rows.add(f);
        }
        return rows;
    }

    private static List<Record> records(File file) throws IOException {
        List<Record> list = new ArrayList<>();
        if (file.exists()) {
            for (String[] f : read(file)) {
                String[] rest = new String[f.length - 1];
                System.arraycopy(f, 1, rest, 0, rest.length);
                list.add(new Record(f[0], rest));
            }
        }
        return list;
    }

    static int clock(String hhmm) {
        String[] p = hhmm.trim().split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    /** distance in metres */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * The stations a point of a request stands for: the one with its id; else those whose name
     * (or "region name", "name, region") equals the given name, else those whose name contains
     * it; else, with a position only, the nearest one. More than one means the name is ambiguous.
     */
    public List<Station> resolve(String pointId, String name, String region, Double lat, Double lon) {
        List<Station> found = new ArrayList<>();
        if (pointId != null && stations.containsKey(pointId)) {
            found.add(stations.get(pointId));
            return found;
        }
        if (name != null && !name.trim().isEmpty()) {
            String n = name.trim().toLowerCase(Locale.GERMAN);
            String r = region == null ? null : region.trim().toLowerCase(Locale.GERMAN);
            for (Station s : stations.values()) {
                String sn = s.name.toLowerCase(Locale.GERMAN);
                String sr = s.region.toLowerCase(Locale.GERMAN);
                boolean regionOk = r == null || r.isEmpty() || r.equals(sr);
                if ((sn.equals(n) && regionOk) || n.equals(sr + " " + sn) || n.equals(sn + ", " + sr)) {
                    found.add(s);
                }
            }
            if (found.isEmpty()) {
                for (Station s : stations.values()) {
                    if (s.name.toLowerCase(Locale.GERMAN).contains(n)) {
                        found.add(s);
                    }
                }
            }
            return found;
        }
        if (lat != null && lon != null) {
            Station best = null;
            for (Station s : stations.values()) {
                if (best == null || distance(lat, lon, s.lat, s.lon) < distance(lat, lon, best.lat, best.lon)) {
                    best = s;
                }
            }
            if (best != null) {
                found.add(best);
            }
        }
        return found;
    }

    /** the runs of every line on the day before, the day of and the day after, in day minutes */
    List<Run> runs() {
        List<Run> runs = new ArrayList<>();
        for (int day = -1; day <= 1; day++) {
            for (Line line : lines) {
                for (int d : line.departures) {
                    runs.add(new Run(line, d + day * 1440));
                }
            }
        }
        return runs;
    }

    /**
     * Trips from one station to another: direct or with one change, leaving at or after the given
     * minute (arriving = false) or arriving at or before it (arriving = true); at most count trips,
     * ordered by departure, none that another trip beats (leaves no earlier and arrives later).
     */
    public List<List<Leg>> trips(Station from, Station to, int minute, boolean arriving, int count) {
        List<List<Leg>> all = new ArrayList<>();
        List<Run> runs = runs();
        for (Run r1 : runs) {
            int i = r1.line.stops.indexOf(from);
            if (i < 0) {
                continue;
            }
            for (int k = i + 1; k < r1.line.stops.size(); k++) {
                Station x = r1.line.stops.get(k);
                if (x == to) {
                    List<Leg> trip = new ArrayList<>();
                    trip.add(new Leg(r1, i, k));
                    all.add(trip);
                    continue;
                }
                for (Run r2 : runs) {
                    if (r2.line.number.equals(r1.line.number)) {
                        continue;
                    }
                    int m = r2.line.stops.indexOf(x);
                    int n = r2.line.stops.indexOf(to);
                    if (m < 0 || n <= m || r2.line.stops.subList(0, m).contains(from)) {
                        continue;
                    }
                    int wait = r2.at(m) - r1.at(k);
                    if (wait >= MIN_CHANGE && wait <= MAX_CHANGE_WAIT) {
                        List<Leg> trip = new ArrayList<>();
                        trip.add(new Leg(r1, i, k));
                        trip.add(new Leg(r2, m, n));
                        all.add(trip);
                    }
                }
            }
        }
        List<List<Leg>> fitting = new ArrayList<>();
        for (List<Leg> t : all) {
            int dep = t.get(0).departure();
            int arr = t.get(t.size() - 1).arrival();
            if (arriving ? arr <= minute : dep >= minute) {
                fitting.add(t);
            }
        }
        List<List<Leg>> best = new ArrayList<>();
        for (List<Leg> t : fitting) {
            boolean beaten = false;
            for (List<Leg> o : fitting) {
                if (o != t && beats(o, t)) {
                    beaten = true;
                    break;
                }
            }
            if (!beaten) {
                best.add(t);
            }
        }
        Comparator<List<Leg>> byDeparture = Comparator.comparingInt((List<Leg> t) -> t.get(0).departure())
                .thenComparingInt(t -> t.get(t.size() - 1).arrival()).thenComparingInt(List::size);
        best.sort(arriving ? byDeparture.reversed() : byDeparture);
        List<List<Leg>> result = new ArrayList<>(best.subList(0, Math.min(count, best.size())));
        result.sort(byDeparture);
        return result;
    }

    /** o beats t: o leaves no earlier, arrives no later, changes no more often, and differs */
    private static boolean beats(List<Leg> o, List<Leg> t) {
        int od = o.get(0).departure(), oa = o.get(o.size() - 1).arrival();
        int td = t.get(0).departure(), ta = t.get(t.size() - 1).arrival();
        if (od < td || oa > ta || o.size() > t.size()) {
            return false;
        }
        return od > td || oa < ta || o.size() < t.size();
    }

    /**
     * the departures at a station at or after the given minute, at most count, by time; with
     * modes, only those of lines whose vehicle type is one of them
     */
    public List<Leg> departures(Station at, int minute, int count, List<String> modes) {
        List<Leg> list = new ArrayList<>();
        for (Run run : runs()) {
            int i = run.line.stops.indexOf(at);
            if (i >= 0 && i < run.line.stops.size() - 1 && run.at(i) >= minute
                    && (modes == null || modes.contains(run.line.vehicleType))) {
                list.add(new Leg(run, i, run.line.stops.size() - 1));
            }
        }
        Collections.sort(list, Comparator.comparingInt(Leg::departure));
        return new ArrayList<>(list.subList(0, Math.min(count, list.size())));
    }

    /** the stations within the given distance of a station, the station itself left out */
    public List<Station> near(Station at, double metres) {
        List<Station> list = new ArrayList<>();
        for (Station s : stations.values()) {
            if (s != at && distance(at.lat, at.lon, s.lat, s.lon) <= metres) {
                list.add(s);
            }
        }
        return list;
    }
}
