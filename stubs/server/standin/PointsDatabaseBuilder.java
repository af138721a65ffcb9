/*
 * Stand-in resource builder (compiled as a test source, not part of the app): makes the "points"
 * SQLite database of the resource bundle from the stations and lines of the network data file,
 * with the tables and columns that the app's PointDatabase and SearchMenu query:
 * point, token, point_token, line, point_line.
 */
package standin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class PointsDatabaseBuilder {

    private static final String[] SCHEMA = {
        "CREATE TABLE point (id INTEGER PRIMARY KEY, point_id TEXT, type INTEGER, name TEXT, region TEXT,"
            + " latitude REAL, longitude REAL, bike_and_ride INTEGER, park_and_ride INTEGER,"
            + " handicapped_accessible INTEGER, elivator_information_available INTEGER,"
            + " searchstring TEXT, priority INTEGER, zoom_level INTEGER)",
        "CREATE TABLE token (id INTEGER PRIMARY KEY, token TEXT)",
        "CREATE TABLE point_token (point_id INTEGER, token_id INTEGER)",
        "CREATE TABLE line (id INTEGER PRIMARY KEY, name TEXT, vehicle_type TEXT, vehicle_code INTEGER)",
        "CREATE TABLE point_line (point_id INTEGER, line_id INTEGER)",
        "CREATE INDEX token_token ON token (token)",
        "CREATE INDEX point_token_token ON point_token (token_id)",
        "CREATE INDEX point_line_point ON point_line (point_id)",
    };

    private PointsDatabaseBuilder() {
    }

    /** The database file's bytes. */
    public static byte[] build(File networkFile) throws Exception {
        List<String> records = Files.readAllLines(networkFile.toPath(), StandardCharsets.UTF_8);
        File db = File.createTempFile("points", ".db");
        db.delete();
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db.getAbsolutePath())) {
            c.setAutoCommit(false);
            try (Statement s = c.createStatement()) {
                for (String sql : SCHEMA) {
                    s.execute(sql);
                }
            }
            Map<String, Integer> points = new LinkedHashMap<>();
            Map<String, Integer> tokens = new LinkedHashMap<>();
            Map<String, Integer> lines = new LinkedHashMap<>();
            Set<String> pointLines = new LinkedHashSet<>();
            Map<String, Integer> lineCount = new LinkedHashMap<>();
            for (String record : records) {
                String[] f = fields(record);
                if (f.length >= 8 && "line".equals(f[0])) {
                    for (String stop : f[5].split(",")) {
                        pointLines.add(stop.trim() + "|" + f[2] + "|" + f[3]);
                    }
                }
            }
            for (String pl : pointLines) {
                String stop = pl.substring(0, pl.indexOf('|'));
                lineCount.put(stop, lineCount.containsKey(stop) ? lineCount.get(stop) + 1 : 1);
            }
            // Every point row gets type 0, the four flags 0 and zoom level 1, whatever the data
            // holds. Its priority is the number of distinct lines that list the stop, so a stop
            // listed by two lines gets 2 and a stop no line lists gets 0.
            try (PreparedStatement point = c.prepareStatement("INSERT INTO point VALUES (?, ?, 0, ?, ?, ?, ?, 0, 0, 0, 0, ?, ?, 1)");
                 PreparedStatement token = c.prepareStatement("INSERT INTO token VALUES (?, ?)");
                 PreparedStatement pointToken = c.prepareStatement("INSERT INTO point_token VALUES (?, ?)");
                 PreparedStatement line = c.prepareStatement("INSERT INTO line VALUES (?, ?, ?, ?)");
                 PreparedStatement pointLine = c.prepareStatement("INSERT INTO point_line VALUES (?, ?)")) {
                for (String record : records) {
                    String[] f = fields(record);
                    if (f.length >= 6 && "station".equals(f[0])) {
                        int id = points.size() + 1;
                        points.put(f[1], id);
                        String text = f[2] + " " + f[3];
                        point.setInt(1, id);
                        point.setString(2, f[1]);
                        point.setString(3, f[2]);
                        point.setString(4, f[3]);
                        point.setDouble(5, Double.parseDouble(f[4]));
                        point.setDouble(6, Double.parseDouble(f[5]));
                        point.setString(7, normalize(text));
                        point.setInt(8, lineCount.containsKey(f[1]) ? lineCount.get(f[1]) : 0);
                        point.executeUpdate();
                        // The app looks a point up by the first three letters of a word it was given.
                        Set<String> own = new LinkedHashSet<>();
                        // Tokens are cut from the lower-cased raw text, not from normalize, so
                        // umlauts stay. A name "Mühlweg" in region "Nord" gives the tokens "müh"
                        // and "nor", while its searchstring reads "muehlweg nord". Words shorter
                        // than three letters give no token.
                        for (String word : text.toLowerCase(Locale.US).split("[^\\p{L}\\p{N}]+")) {
                            if (word.length() >= 3) {
                                own.add(word.substring(0, 3));
                            }
                        }
                        for (String t : own) {
                            if (!tokens.containsKey(t)) {
                                tokens.put(t, tokens.size() + 1);
                                token.setInt(1, tokens.get(t));
                                token.setString(2, t);
                                token.executeUpdate();
                            }
                            pointToken.setInt(1, id);
                            pointToken.setInt(2, tokens.get(t));
                            pointToken.executeUpdate();
                        }
                    } else if (f.length >= 8 && "line".equals(f[0])) {
                        String key = f[2] + "|" + f[3];
                        if (!lines.containsKey(key)) {
                            lines.put(key, lines.size() + 1);
                            line.setInt(1, lines.get(key));
                            line.setString(2, f[2]);
                            line.setString(3, f[3]);
                            line.setInt(4, Integer.parseInt(f[4]));
                            line.executeUpdate();
                        }
                    }
                }
                for (String pl : pointLines) {
                    String[] p = pl.split("\\|");
                    // A stop id in a line record that matches no station record gets no point_line
                    // row, though its line still gets a row in line.
                    if (points.containsKey(p[0])) {
                        pointLine.setInt(1, points.get(p[0]));
                        pointLine.setInt(2, lines.get(p[1] + "|" + p[2]));
                        pointLine.executeUpdate();
                    }
                }
            }
            c.commit();
        }
        try {
            return Files.readAllBytes(db.toPath());
        } finally {
            db.delete();
        }
    }

    /** The search form of a text: lower case, umlauts and ß written out as the app searches them. */
    private static String normalize(String text) {
        return text.toLowerCase(Locale.US).replace("ä", "ae").replace("ö", "oe").replace("ü", "ue").replace("ß", "ss");
    }

    private static String[] fields(String record) {
        String trimmed = record.trim();
        if (trimmed.isEmpty() || trimmed.startsWith("#")) {
            return new String[0];
        }
        String[] f = trimmed.split("\\|");
        for (int i = 0; i < f.length; i++) {
            f[i] = f[i].trim();
        }
        return f;
    }
}
