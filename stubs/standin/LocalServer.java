/*
 * Stand-in for the servers the app talks to (the operation server, log upload, user pages, the cloud
 * pinyin server and the download hosts), which cannot be reached here. One small HTTP
 * server (JDK com.sun.net.httpserver) on 127.0.0.1:47321, the address res/xml/server_urls.xml gives
 * ServerConfig. Tests start it with LocalServer.start(); so does the README's start.
 *
 * It answers from the requests and from the files it serves (stubs/data/server, or the folder in
 * the system property standin.server.root), and keeps what it is sent (uploads, backups, feedback,
 * logs, users) in a store folder (system property standin.server.store, else a temporary folder):
 * - /ossp/do.aspx: operations, POST ?cmd=NAME with the body
 *   <request><cmd/><base>..</base><param>..</param></request>, or a gzip file body for uploads;
 *   replies <response><status>success</status><descinfo/>...</response> as OperationResultFactory
 *   reads: version checks from versions/<version>/info.properties, resource lists from the files
 *   under files/<cmd>/ and files/downres/<type>/ (of the category or ids asked for), user data and
 *   dictionaries stored and handed back, logs and feedback stored;
 * - /log/uplog.aspx: stored;
 * - /user/login.aspx, /user/register.aspx: plain pages;
 * - /pinyincloud/: {"p":{..},"i":"pinyin"} -> {"c":0,"r":[{"w":word,"i":spelling}]} from the
 *   spellings of files/pinyincloud/*.txt ("spelling<TAB>word" lines);
 * - /files/PATH (served files), /versions/PATH (published versions) and /store/PATH (kept uploads):
 *   downloads with Content-Length and
 *   byte ranges (206, Content-Range).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public final class LocalServer {

    public static final int PORT = 47321;
    public static final String BASE = "http://127.0.0.1:" + PORT;

    /** The process's running HttpServer, kept where every class loader sees it. */
    private static final String INSTANCE = "standin.server.instance";

    private static LocalServer running;

    private final HttpServer server;
    private final File root;
    private final File store;
    private int sessions;

    private LocalServer(File root, File store) throws IOException {
        this.root = root;
        this.store = store;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/ossp/", exchange -> handle(exchange, this::operation));
        server.createContext("/log/uplog.aspx", exchange -> handle(exchange, ex -> keep(ex, "uplog")));
        server.createContext("/user/", exchange -> handle(exchange, this::userPage));
        server.createContext("/pinyincloud/", exchange -> handle(exchange, this::pinyinCloud));
        server.createContext("/files/", exchange -> handle(exchange, ex -> download(ex, new File(root, "files"), "/files/")));
        server.createContext("/versions/", exchange -> handle(exchange, ex -> download(ex, new File(root, "versions"), "/versions/")));
        server.createContext("/store/", exchange -> handle(exchange, ex -> download(ex, store, "/store/")));
        server.start();
    }

    /**
     * Starts the server once for this process (later calls return the running one). This class is
     * loaded once per test sandbox, but the port is the process's: a server that another class
     * loader started is stopped first.
     */
    public static synchronized LocalServer start() throws IOException {
        Object current = System.getProperties().get(INSTANCE);
        if (running == null || current != running.server) {
            if (current instanceof HttpServer) {
                ((HttpServer) current).stop(0);
            }
            String rootPath = System.getProperty("standin.server.root", "stubs/data/server");
            String storePath = System.getProperty("standin.server.store");
            File store = storePath != null ? new File(storePath)
                    : Files.createTempDirectory("standin-server").toFile();
            store.mkdirs();
            running = new LocalServer(new File(rootPath).getAbsoluteFile(), store);
            System.getProperties().put(INSTANCE, running.server);
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            System.getProperties().remove(INSTANCE, running.server);
            running = null;
        }
    }

    private interface Handler {
        void handle(HttpExchange exchange) throws IOException;
    }

    private static void handle(HttpExchange exchange, Handler handler) {
        try {
            handler.handle(exchange);
        } catch (Exception e) {
            try {
                reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client went away
            }
        } finally {
            exchange.close();
        }
    }

    // ---------------- operations ----------------

    private void operation(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        byte[] body = body(exchange);
        Map<String, String> request = new LinkedHashMap<String, String>(query);
        String cmd = query.get("cmd");
        String text = new String(body, StandardCharsets.UTF_8);
        boolean xml = text.trim().startsWith("<");
        if (xml) {
            request.putAll(leaves(text));
            if (cmd == null) {
                cmd = request.get("cmd");
            }
        }
        if (cmd == null) {
            reply(exchange, 400, "text/plain", "no cmd".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Response response = new Response();
        switch (cmd) {
            case "config":
                runConfig(request, response);
                break;
            case "login":
                login(request, response);
                break;
            case "version":
                version(request, response);
                break;
            case "updict":
            case "upuserdata":
                keepUserData(request, xml ? body : unzip(exchange, body), response);
                break;
            case "downdict":
            case "downuserdata":
                userData(request, response);
                break;
            case "downres":
                resources(request, response);
                break;
            case "getabout":
                fromConfig(cmd, response);
                break;
            case "getsms":
            case "getsmscategory":
            case "getrecommend":
            case "getrcmdctg":
            case "notice":
            case "gettoast":
                list(cmd, request, response);
                break;
            default:
                // feedback, logs, statistics and the like: kept as sent
                keepFile("operation/" + cmd, xml ? body : unzip(exchange, body));
                response.status(true, cmd + " received");
                break;
        }
        reply(exchange, 200, "text/xml; charset=utf-8", response.toXml().getBytes(StandardCharsets.UTF_8));
    }

    /** Heartbeat: a session id, the user id, the update offered and the grey switches of config. */
    private void runConfig(Map<String, String> request, Response response) throws IOException {
        Properties config = config();
        response.status(true, "config");
        String sid = request.get("sid");
        response.put("sid", sid == null || sid.length() == 0 ? newSession() : sid);
        String uid = request.get("uid");
        response.put("uid", uid == null || uid.length() == 0 ? "u" + Integer.toHexString(request.hashCode()) : uid);
        for (String key : Arrays.asList("userinfo", "adstitle", "adscontent", "sysmsg", "grayctrl")) {
            if (config.getProperty(key) != null) {
                response.put(key, config.getProperty(key));
            }
        }
        update(request, response);
    }

    private void version(Map<String, String> request, Response response) throws IOException {
        response.status(true, "version");
        update(request, response);
    }

    /** The newest published version above the client's, from versions/<version>/info.properties. */
    private void update(Map<String, String> request, Response response) throws IOException {
        String current = request.get("version");
        File newest = null;
        File[] versions = new File(root, "versions").listFiles(File::isDirectory);
        if (versions != null) {
            for (File version : versions) {
                if (compareVersions(version.getName(), current) > 0
                        && (newest == null || compareVersions(version.getName(), newest.getName()) > 0)) {
                    newest = version;
                }
            }
        }
        if (newest == null) {
            response.put("needupdate", "0");
            return;
        }
        Properties info = properties(new File(newest, "info.properties"));
        response.put("needupdate", "true".equals(info.getProperty("force")) ? "2" : "1");
        response.put("updateversion", newest.getName());
        response.put("updateinfo", info.getProperty("info", newest.getName()));
        response.put("updatedetail", info.getProperty("detail", ""));
        File[] packages = newest.listFiles(f -> f.isFile() && !f.getName().endsWith(".properties"));
        if (packages != null && packages.length > 0) {
            response.put("downloadurl", BASE + "/versions/" + newest.getName() + "/" + packages[0].getName());
        }
    }

    private static int compareVersions(String a, String b) {
        if (b == null || b.length() == 0) {
            return 1;
        }
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? number(x[i]) : 0;
            long q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static long number(String s) {
        String digits = s.replaceAll("[^0-9]", "");
        return digits.length() == 0 ? 0 : Long.parseLong(digits.length() > 18 ? digits.substring(0, 18) : digits);
    }

    private synchronized String newSession() {
        return "s" + Long.toHexString(System.currentTimeMillis()) + (++sessions);
    }

    private void register(Map<String, String> request, Response response) throws IOException {
        String user = request.get("username");
        if (user == null || user.length() == 0) {
            response.status(false, "no user name");
            return;
        }
        File file = new File(store, "users/" + safe(user) + ".properties");
        if (file.exists()) {
            response.status(false, "user exists");
            return;
        }
        Properties properties = new Properties();
        properties.setProperty("password", password(request));
        properties.setProperty("registered", now());
        file.getParentFile().mkdirs();
        try (OutputStream out = Files.newOutputStream(file.toPath())) {
            properties.store(out, null);
        }
        response.status(true, "registered");
    }

    private void login(Map<String, String> request, Response response) throws IOException {
        String user = request.get("username");
        File file = new File(store, "users/" + safe(String.valueOf(user)) + ".properties");
        Properties account = properties(file);
        if (user == null || !file.exists() || !password(request).equals(account.getProperty("password"))) {
            response.status(false, "wrong user or password");
            return;
        }
        response.status(true, "login");
        response.put("sid", newSession());
        File data = new File(store, "userdata/" + safe(user));
        response.put("userworduptime", time(new File(data, "dict")));
        response.put("settinguptime", time(new File(data, "setting")));
        response.put("contactuptime", time(new File(data, "contact")));
        response.put("ispersonal", new File(data, "pvoice").exists() ? "1" : "0");
    }

    private static String password(Map<String, String> request) {
        for (String key : Arrays.asList("password", "pwd", "passwd")) {
            if (request.get(key) != null) {
                return request.get(key);
            }
        }
        return "";
    }

    // Backups and dictionaries: kept per user and type.
    private void keepUserData(Map<String, String> request, byte[] data, Response response) throws IOException {
        File file = userFile(request);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        response.status(true, "stored " + data.length + " bytes");
        response.put("updatetime", time(file));
    }

    private void userData(Map<String, String> request, Response response) {
        File file = userFile(request);
        if (!file.exists()) {
            response.status(false, "nothing stored");
            return;
        }
        String url = BASE + "/store/" + store.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
        response.status(true, "stored data");
        response.put("dicturl", url);
        response.put("linkurl", url);
        response.put("updatetime", time(file));
    }

    private File userFile(Map<String, String> request) {
        String user = request.get("username");
        if (user == null || user.length() == 0) {
            user = request.get("userid");
        }
        if (user == null || user.length() == 0) {
            user = request.get("uid");
        }
        String type = request.get("type");
        return new File(store, "userdata/" + safe(user == null || user.length() == 0 ? "anonymous" : user) + "/"
                + safe(type == null || type.length() == 0 ? "dict" : type));
    }

    /**
     * Resources of a kind (param type): the files under files/downres/<type>/ as the list the
     * parser of that type reads, with the newest one's link; a kind with no folder is a user's
     * stored data of that type.
     */
    private void resources(Map<String, String> request, Response response) throws IOException {
        String type = request.get("type");
        File folder = new File(root, "files/downres/" + safe(String.valueOf(type)));
        if (!folder.isDirectory()) {
            userData(request, response);
            return;
        }
        list(folder, new String[] {tag(type)}, request, response);
        File latest = null;
        File[] files = folder.listFiles(f -> f.isFile() && !f.getName().endsWith(".properties"));
        for (File file : files == null ? new File[0] : files) {
            if (latest == null || file.lastModified() > latest.lastModified()) {
                latest = file;
            }
        }
        if (latest != null) {
            response.put("linkurl", url(latest));
            response.put("upgradeinfo", latest.getName());
            response.put("version", properties(new File(folder, latest.getName().replaceAll("\\.[^.]*$", "")
                    + ".properties")).getProperty("version", time(latest)));
        }
    }

    // The element the parser of each resource type reads its list from.
    private static String tag(String type) {
        switch (String.valueOf(type)) {
            case "5":
                return "dict";
            case "12":
                return "plugin";
            case "14":
                return "hotword";
            default:
                return "res";
        }
    }

    // The about page: its fields from config.properties ("getabout.linkurl=...").
    private void fromConfig(String cmd, Response response) throws IOException {
        Properties config = config();
        response.status(true, cmd);
        for (String key : config.stringPropertyNames()) {
            if (key.startsWith(cmd + ".")) {
                response.put(key.substring(cmd.length() + 1), config.getProperty(key));
            }
        }
    }

    /**
     * A list of the files under files/<cmd>/ (or files/<cmd>/<type>/): each an element named as the
     * parser of that reply reads it, with its id, name, size, link and update time, and the fields of
     * its side file NAME.properties.
     */
    private void list(String cmd, Map<String, String> request, Response response) throws IOException {
        File folder = new File(root, "files/" + cmd);
        String type = request.get("type");
        if (type != null && new File(folder, safe(type)).isDirectory()) {
            folder = new File(folder, safe(type));
        }
        list(folder, tags(cmd), request, response);
    }

    /**
     * The items of a folder; a request for a category (param categoryid) gets the items of that
     * category and those with none, a resource request for ids (param id, "a,b") the items whose id
     * or resid it names.
     */
    private void list(File folder, String[] tags, Map<String, String> request, Response response) throws IOException {
        File[] files = folder.listFiles(f -> !f.getName().endsWith(".properties"));
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files);
        response.status(true, folder.getName());
        response.put("time", now());
        int count = 0;
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            String base = file.getName().replaceAll("\\.[^.]*$", "");
            Map<String, String> item = new LinkedHashMap<String, String>();
            item.put("id", String.valueOf(i + 1));
            item.put("resid", base);
            item.put("filename", file.getName());
            item.put("name", base);
            item.put("title", base);
            item.put("size", String.valueOf(file.length()));
            item.put("pkgsize", String.valueOf(file.length()));
            item.put("linkurl", url(file));
            item.put("downurl", url(file));
            item.put("uptime", time(file));
            item.put("updatetime", time(file));
            item.put("lasttime", time(file));
            byte[] data = file.isFile() && file.length() < 65536 ? Files.readAllBytes(file.toPath()) : null;
            if (data != null && new String(data, StandardCharsets.ISO_8859_1).indexOf(0) < 0) {
                // an SMS text or a class dictionary: its lines and header (packages are binary)
                String text = new String(data, StandardCharsets.UTF_8);
                item.put("content", text.trim());
                int words = 0;
                for (String line : text.split("\n")) {
                    words += line.trim().length() > 0 && !line.startsWith("#") ? 1 : 0;
                }
                item.put("wordcount", String.valueOf(words));
                Matcher header = Pattern.compile("(?m)^#(\\w+)=(.*)$").matcher(text);
                while (header.find()) {
                    item.put(header.group(1).equals("id") ? "dictid" : header.group(1), header.group(2).trim());
                }
            }
            Properties side = properties(new File(folder, base + ".properties"));
            for (String key : side.stringPropertyNames()) {
                // "/files/..." links to a file served here
                String value = side.getProperty(key);
                item.put(key, value.startsWith("/") ? BASE + value : value);
            }
            String category = request.get("categoryid");
            String ids = "downres".equals(request.get("cmd")) ? request.get("id") : null;
            if (category != null && item.containsKey("categoryid") && !category.equals(item.get("categoryid"))
                    || ids != null && ids.length() > 0 && !Arrays.asList(ids.split(",")).contains(item.get("id"))
                    && !Arrays.asList(ids.split(",")).contains(item.get("resid"))) {
                continue;
            }
            count++;
            for (String tag : tags) {
                response.item(tag, item);
            }
        }
        response.put("count", String.valueOf(count));
    }

    // The element names the parsers read for each list.
    private static String[] tags(String cmd) {
        switch (cmd) {
            case "getsms":
                return new String[] {"sms"};
            case "getsmscategory":
                return new String[] {"smscategory"};
            case "getrecommend":
                return new String[] {"recommend"};
            case "getrcmdctg":
                return new String[] {"category"};
            case "notice":
                return new String[] {"msg"};
            default:
                return new String[] {"toast"};
        }
    }

    // ---------------- other pages ----------------

    private void keep(HttpExchange exchange, String kind) throws IOException {
        byte[] body = unzip(exchange, body(exchange));
        Map<String, String> query = query(exchange);
        String name = kind + "/" + safe(query.containsKey("type") ? query.get("type") : kind);
        keepFile(name, body);
        Response response = new Response();
        response.status(true, kind + " received " + body.length + " bytes");
        reply(exchange, 200, "text/xml; charset=utf-8", response.toXml().getBytes(StandardCharsets.UTF_8));
    }

    private synchronized void keepFile(String name, byte[] data) throws IOException {
        File file = new File(store, name + "-" + System.currentTimeMillis() + "-" + (++sessions));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    private void userPage(HttpExchange exchange) throws IOException {
        Map<String, String> request = query(exchange);
        if ("POST".equals(exchange.getRequestMethod())) {
            request.putAll(form(new String(body(exchange), StandardCharsets.UTF_8)));
        }
        boolean register = exchange.getRequestURI().getPath().contains("register");
        String message = "";
        if (request.containsKey("username")) {
            Response response = new Response();
            if (register) {
                register(request, response);
            } else {
                login(request, response);
            }
            message = response.fields.get("descinfo");
        }
        String page = "<html><body><h3>" + (register ? "Register" : "Login") + "</h3><p>" + escape(message)
                + "</p><form method=\"post\"><input name=\"username\" value=\""
                + escape(String.valueOf(request.getOrDefault("UserName", ""))) + "\"/>"
                + "<input type=\"password\" name=\"password\"/><input type=\"submit\"/></form></body></html>";
        reply(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** Words whose spelling starts with the pinyin asked for, whole spellings first. */
    private void pinyinCloud(HttpExchange exchange) throws IOException {
        String json = new String(body(exchange), StandardCharsets.UTF_8);
        Matcher input = Pattern.compile("\"i\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        if (!input.find()) {
            reply(exchange, 200, "application/json", "{\"c\":1,\"r\":[]}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String keys = input.group(1).replace("'", "").toLowerCase(Locale.ROOT);
        List<String[]> whole = new ArrayList<String[]>();
        List<String[]> longer = new ArrayList<String[]>();
        File[] files = new File(root, "files/pinyincloud").listFiles(f -> f.getName().endsWith(".txt"));
        if (files != null) {
            for (File file : files) {
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    String[] entry = line.split("\t");
                    if (entry.length < 2 || line.startsWith("#")) {
                        continue;
                    }
                    String spelling = entry[0].replace("'", "").toLowerCase(Locale.ROOT);
                    if (spelling.equals(keys)) {
                        whole.add(entry);
                    } else if (keys.length() > 0 && spelling.startsWith(keys)) {
                        longer.add(entry);
                    }
                }
            }
        }
        whole.addAll(longer);
        StringBuilder reply = new StringBuilder("{\"c\":0,\"r\":[");
        for (int i = 0; i < whole.size(); i++) {
            reply.append(i == 0 ? "" : ",").append("{\"w\":\"").append(jsonEscape(whole.get(i)[1]))
                    .append("\",\"i\":\"").append(jsonEscape(whole.get(i)[0])).append("\"}");
        }
        reply.append("]}");
        reply(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---------------- downloads ----------------

    /** A file, whole or a byte range of it ("Range: bytes=FROM-[TO]"). */
    private void download(HttpExchange exchange, File folder, String prefix) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring(prefix.length()), "UTF-8");
        File file = new File(folder, path).getCanonicalFile();
        File top = folder.getCanonicalFile();
        if (!file.toPath().startsWith(top.toPath()) || !file.isFile()) {
            reply(exchange, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        long length = file.length();
        long from = 0;
        long to = length - 1;
        int code = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null) {
            Matcher m = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
            if (m.matches() && (m.group(1).length() > 0 || m.group(2).length() > 0)) {
                if (m.group(1).length() == 0) {
                    from = Math.max(0, length - Long.parseLong(m.group(2)));
                } else {
                    from = Long.parseLong(m.group(1));
                    if (m.group(2).length() > 0) {
                        to = Math.min(to, Long.parseLong(m.group(2)));
                    }
                }
                if (from >= length || from > to) {
                    exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                    exchange.sendResponseHeaders(416, -1);
                    return;
                }
                code = 206;
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
            }
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.getResponseHeaders().set("Last-Modified", new Date(file.lastModified()).toString());
        long count = to - from + 1;
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(count));
            exchange.sendResponseHeaders(code, -1);
            return;
        }
        exchange.sendResponseHeaders(code, count == 0 ? -1 : count);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(from);
            byte[] buffer = new byte[8192];
            while (count > 0) {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, count));
                if (n < 0) {
                    break;
                }
                out.write(buffer, 0, n);
                count -= n;
            }
        }
    }

    private String url(File file) {
        String relative = new File(root, "files").toPath().relativize(file.toPath()).toString();
        return BASE + "/files/" + relative.replace(File.separatorChar, '/');
    }

    // ---------------- helpers ----------------

    /** The fields of a reply, lists as repeated elements. */
    private static final class Response {
        final Map<String, String> fields = new LinkedHashMap<String, String>();
        final List<String> items = new ArrayList<String>();

        void status(boolean success, String desc) {
            fields.put("status", success ? "success" : "failure");
            fields.put("descinfo", desc);
        }

        void put(String key, String value) {
            fields.put(key, value == null ? "" : value);
        }

        void item(String tag, Map<String, String> values) {
            StringBuilder xml = new StringBuilder("<").append(tag).append('>');
            for (Map.Entry<String, String> entry : values.entrySet()) {
                element(xml, entry.getKey(), entry.getValue());
            }
            items.add(xml.append("</").append(tag).append('>').toString());
        }

        String toXml() {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><response>");
            for (Map.Entry<String, String> entry : fields.entrySet()) {
                element(xml, entry.getKey(), entry.getValue());
            }
            for (String item : items) {
                xml.append(item);
            }
            return xml.append("</response>").toString();
        }

        private static void element(StringBuilder xml, String name, String value) {
            xml.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
        }
    }

    private Properties config() throws IOException {
        return properties(new File(root, "config.properties"));
    }

    private static Properties properties(File file) throws IOException {
        Properties properties = new Properties();
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
            }
        }
        return properties;
    }

    // Leaf elements of an XML text by name, e.g. <request><base><uid>1</uid></base></request> -> uid=1.
    private static Map<String, String> leaves(String xml) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        Matcher m = Pattern.compile("<(\\w+)>([^<]*)</\\1>|<(\\w+)\\s*/>").matcher(xml);
        while (m.find()) {
            if (m.group(1) != null) {
                map.put(m.group(1).toLowerCase(Locale.ROOT), unescape(m.group(2)));
            } else {
                map.put(m.group(3).toLowerCase(Locale.ROOT), "");
            }
        }
        return map;
    }

    private static Map<String, String> query(HttpExchange exchange) throws UnsupportedEncodingException {
        String raw = exchange.getRequestURI().getRawQuery();
        return raw == null ? new LinkedHashMap<String, String>() : form(raw);
    }

    // key=value&... with keys in lower case
    private static Map<String, String> form(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String key = URLDecoder.decode(pair.substring(0, eq), "UTF-8");
                String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                map.put(key.toLowerCase(Locale.ROOT), value);
                if (key.equals("UserName")) {
                    map.put("UserName", value);
                }
            }
        }
        return map;
    }

    private static byte[] body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    private static byte[] unzip(HttpExchange exchange, byte[] body) throws IOException {
        String encoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
        boolean gzip = "gzip".equalsIgnoreCase(encoding)
                || (body.length > 2 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b);
        if (!gzip) {
            return body;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String time(File file) {
        return file.exists() ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(file.lastModified())) : "";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
    }

    private static String safe(String name) {
        return name.replaceAll("[^\\w.@-]", "_");
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    private static String jsonEscape(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
