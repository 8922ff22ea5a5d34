/*
 * Stand-in for the outside servers that ogi.diom.util.SourceLoader reads from: the source server
 * (by socket: "read sources", answered with the profiles separated by '|', then the end of the
 * stream; by servlet: <url>/router?read_sources and <url>/router?source_table) and the catalog
 * script (a POSTed SELECT on its table, answered as a column count, the column names, then the
 * fields, one per line). It holds a profile list and one table, read from two files.
 */
package sourceserver;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class SourceServer {

    /** The path of the catalog script, as in the default of Utils.cgiURLString. */
    public static final String CATALOG_PATH = "/query/cgi-bin/oractlg.cgi";

    private static final Pattern SELECT = Pattern.compile(
        "\\s*select\\s+(.+?)\\s+from\\s+(\\w+)(?:\\s+order\\s+by\\s+(\\w+))?\\s*;?\\s*",
        Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private final List<String> profiles;
    private final String tableName;
    /** Row 0 holds the column names. */
    private final String[][] table;
    private ServerSocket serverSocket;
    private HttpServer http;

    public SourceServer(List<String> profiles, String tableName, String[][] table) {
        this.profiles = profiles;
        this.tableName = tableName;
        this.table = table;
    }

    /** Listens for "read sources" on the port (0: a free one); returns the port. */
    public int startSocket(int port) throws Exception {
        serverSocket = new ServerSocket(port, 50, java.net.InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try (Socket s = serverSocket.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
                    String request = in.readLine();
                    if ("read sources".equals(request)) {
                        OutputStream out = s.getOutputStream();
                        out.write(profileText().getBytes("ISO-8859-1"));
                        out.flush();
                    }
                } catch (Exception e) {
                    if (!serverSocket.isClosed())
                        System.err.println("SourceServer socket: " + e);
                }
            }
        }, "SourceServer socket");
        t.setDaemon(true);
        t.start();
        return serverSocket.getLocalPort();
    }

    /** Serves /router and the catalog script on the port (0: a free one); returns the port. */
    public int startHttp(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/router", ex -> {
            String q = ex.getRequestURI().getRawQuery();
            q = q == null ? "" : URLDecoder.decode(q, "ISO-8859-1").trim();
            if (q.equals("read_sources"))
                reply(ex, 200, profileText());
            else if (q.equals("source_table"))
                reply(ex, 200, tableText(table));
            else
                reply(ex, 400, "unknown request: " + q + "\n");
        });
        http.createContext(CATALOG_PATH, ex -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(body);
            String[][] result = select(body.toString("ISO-8859-1"));
            if (result == null)
                reply(ex, 200, "0\n");
            else
                reply(ex, 200, tableText(result));
        });
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        try {
            if (serverSocket != null)
                serverSocket.close();
        } catch (Exception e) {
        }
        if (http != null)
            http.stop(0);
    }

    String profileText() {
        return String.join("|", profiles);
    }

    /** The column count, the column names, then the fields row by row, one per line. */
    static String tableText(String[][] t) {
        StringBuilder sb = new StringBuilder();
        sb.append(t[0].length).append('\n');
        for (String[] row : t)
            for (String field : row)
                sb.append(field).append('\n');
        return sb.toString();
    }

    /**
     * Answers "SELECT c1, c2 ... FROM table [ORDER BY c]" (or "*") on the held table; null for
     * another table, another statement or an unknown column.
     */
    String[][] select(String sql) {
        Matcher m = SELECT.matcher(sql);
        if (!m.matches() || !m.group(2).equalsIgnoreCase(tableName))
            return null;
        int[] cols;
        if (m.group(1).trim().equals("*")) {
            cols = new int[table[0].length];
            for (int i = 0; i < cols.length; i++)
                cols[i] = i;
        } else {
            String[] names = m.group(1).split(",");
            cols = new int[names.length];
            for (int i = 0; i < names.length; i++) {
                cols[i] = column(names[i].trim());
                if (cols[i] < 0)
                    return null;
            }
        }
        List<String[]> rows = new ArrayList<>(Arrays.asList(table).subList(1, table.length));
        if (m.group(3) != null) {
            int key = column(m.group(3));
            if (key < 0)
                return null;
            rows.sort(Comparator.comparing((String[] r) -> r[key], SourceServer::compareValues));
        }
        String[][] result = new String[rows.size() + 1][cols.length];
        for (int i = 0; i < cols.length; i++)
            result[0][i] = table[0][cols[i]];
        for (int r = 0; r < rows.size(); r++)
            for (int i = 0; i < cols.length; i++)
                result[r + 1][i] = rows.get(r)[cols[i]];
        return result;
    }

    private int column(String name) {
        for (int i = 0; i < table[0].length; i++)
            if (table[0][i].equalsIgnoreCase(name))
                return i;
        return -1;
    }

    /** Numbers compare as numbers, other values as text. */
    private static int compareValues(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    private static void reply(HttpExchange ex, int status, String text) throws java.io.IOException {
        byte[] b = text.getBytes("ISO-8859-1");
        ex.getResponseHeaders().set("Content-Type", "text/plain");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    /** One profile per line; blank lines are skipped. */
    static List<String> readProfiles(File f) throws Exception {
        List<String> list = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new FileReader(f))) {
            for (String l = in.readLine(); l != null; l = in.readLine())
                if (l.trim().length() > 0)
                    list.add(l.trim());
        }
        return list;
    }

    /** Tab-separated rows, the first holding the column names. */
    static String[][] readTable(File f) throws Exception {
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new FileReader(f))) {
            for (String l = in.readLine(); l != null; l = in.readLine())
                if (l.trim().length() > 0)
                    rows.add(l.split("\t", -1));
        }
        return rows.toArray(new String[0][]);
    }

    /**
     * SourceServer socketPort httpPort profileFile tableFile: the table is named after its file
     * (demo_repos_list.tsv holds demo_repos_list).
     */
    public static void main(String[] args) throws Exception {
        if (args.length != 4) {
            System.err.println("usage: SourceServer <socket port> <http port> <profile file> <table file>");
            System.exit(2);
        }
        File tf = new File(args[3]);
        String name = tf.getName().replaceFirst("\\.[^.]*$", "");
        SourceServer s = new SourceServer(readProfiles(new File(args[2])), name, readTable(tf));
        int sp = s.startSocket(Integer.parseInt(args[0]));
        int hp = s.startHttp(Integer.parseInt(args[1]));
        System.out.println("source server: socket " + sp + ", servlet http://localhost:" + hp
                           + " (/router), catalog http://localhost:" + hp + CATALOG_PATH
                           + ", table " + name.toLowerCase(Locale.ROOT) + ", " + s.profiles.size() + " profiles");
    }
}
