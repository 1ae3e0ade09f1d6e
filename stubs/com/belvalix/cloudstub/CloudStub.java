/* Stand-in for the intercom cloud (which can't be had): a small working replacement server on
 * 127.0.0.1, JDK only (com.sun.net.httpserver). It keeps its own in-memory data (accounts and
 * passwords, the tokens it issues, each account's devices, SIP account, alarms, motion alerts,
 * call logs, videos and the settings it is sent) and answers the app's requests from it:
 *   redirect  (http, default port 8080)  /redirectv6
 *   gate      (http)                     /login /servers_list /web_server /ver_check
 *   rest      (http)                     /video_time  DELETE /video_list  /apache-v3.0/*
 *   rest      (https)                    /userconf /commconf /undealedalarm /calllog /opendoor
 *                                        /setcalltype /setnfcconf /getnfcconf /setbleconf
 *                                        /getbleconf /apache-v3.0/*
 *   web       (http)                     /VBell/*.html  /video/<uid> (a recording's file, also on rest)
 *   optional "apache" ports (80 and 443): the rest host without a port, as the app builds
 *                                        /apache-v3.0/* and (platform < 4500) the page URLs.
 * Every other host the app needs comes from its answers as 127.0.0.1:<port>. HTTPS uses the
 * keystore named by -Dcloudstub.keystore (else javax.net.ssl.keyStore / trustStore), password
 * -Dcloudstub.keystore.password (default "changeit"). */
package com.belvalix.cloudstub;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class CloudStub {
    public static final String HOST = "127.0.0.1";
    public static final String HOST_V6 = "[::1]";
    public static final int DEFAULT_REDIRECT_PORT = 8080;

    public static final String DEMO_USER = "demo";
    public static final String DEMO_PASSWORD = "Demo1234";
    public static final String DEMO_MAC = "0C110512AB34";

    /** A token the server issued at login; a limited one only opens the payment page. */
    private static final class Token {
        final String user;
        final boolean full;

        Token(String user, boolean full) {
            this.user = user;
            this.full = full;
        }
    }

    private interface Endpoint {
        Reply handle(Req req) throws IOException;
    }

    /** One request: method, path, and its fields from the form body, the query and the headers. */
    static final class Req {
        final String method;
        final String path;
        final String host;
        final Map<String, String> fields = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final Headers headers;

        Req(String method, String path, String host, Headers headers) {
            this.method = method;
            this.path = path;
            this.host = host;
            this.headers = headers;
        }

        /** A field from the body or the query, else a header of that name; trimmed, or null. */
        String get(String name) {
            String v = fields.get(name);
            if (v == null) {
                v = headers.getFirst(name);
            }
            return v == null ? null : v.trim();
        }
    }

    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private final int wantedRedirectPort;
    private final int wantedGatePort;
    private final int wantedRestPort;
    private final int wantedRestHttpsPort;
    private final int wantedWebPort;
    private int wantedApacheHttpPort = -1;
    private int wantedApacheHttpsPort = -1;

    private HttpServer redirectServer;
    private HttpServer gateServer;
    private HttpServer restServer;
    private HttpsServer restHttpsServer;
    private HttpServer webServer;
    private HttpServer apacheHttpServer;
    private HttpsServer apacheHttpsServer;
    private ExecutorService executor;

    private String keystorePath;
    private String keystorePassword;

    private int platformVersion = 4600;
    private int latestAppVersion = 5300;
    private int minAppVersion = 0;
    private String storeVersion = null;
    private String storeFeatures = "";
    private int sipPort = 5060;
    private int accessPort = 8501;
    private int rtspPort = 554;

    private final Map<String, CloudAccount> accounts = new LinkedHashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final List<String> requestLog = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private long nextNumber = 1;

    /** Redirect on 127.0.0.1:8080, every other port chosen by the system. */
    public CloudStub() {
        this(DEFAULT_REDIRECT_PORT, 0, 0, 0, 0);
    }

    /** Ports for each part; 0 lets the system choose one, -1 leaves that part off. */
    public CloudStub(int redirectPort, int gatePort, int restPort, int restHttpsPort, int webPort) {
        wantedRedirectPort = redirectPort;
        wantedGatePort = gatePort;
        wantedRestPort = restPort;
        wantedRestHttpsPort = restHttpsPort;
        wantedWebPort = webPort;
    }

    // ------------------------------------------------------------------ configuration

    /**
     * Ports where the rest host is served without a port (the app sends /apache-v3.0/* to
     * http://host/ and https://host/, i.e. 80 and 443). -1 (the default) leaves them off. Binding
     * them needs the rights to; a failure is reported on stderr and leaves that part off.
     */
    public synchronized CloudStub setApachePorts(int httpPort, int httpsPort) {
        wantedApacheHttpPort = httpPort;
        wantedApacheHttpsPort = httpsPort;
        return this;
    }

    /** The keystore for HTTPS, instead of the system properties. */
    public synchronized CloudStub setKeystore(String path, String password) {
        keystorePath = path;
        keystorePassword = password;
        return this;
    }

    /** Sent as the "platform_ver" header and datas.platform_ver; 4600 and up encrypts the gate. */
    public synchronized CloudStub setPlatformVersion(int version) {
        platformVersion = version;
        return this;
    }

    public synchronized int getPlatformVersion() {
        return platformVersion;
    }

    /** /ver_check asks for a forced upgrade when the app's version is below this. */
    public synchronized CloudStub setMinAppVersion(int version) {
        minAppVersion = version;
        return this;
    }

    public synchronized CloudStub setLatestAppVersion(int version) {
        latestAppVersion = version;
        return this;
    }

    /** Ports handed out for the native parts (SIP registrar, dclient access server, RTSP). */
    /** The release the app store lists: its version name and what's new. */
    public synchronized CloudStub setStoreRelease(String versionName, String features) {
        storeVersion = versionName;
        storeFeatures = features;
        return this;
    }

    public synchronized CloudStub setNativePorts(int sip, int access, int rtsp) {
        sipPort = sip;
        accessPort = access;
        rtspPort = rtsp;
        return this;
    }

    // ------------------------------------------------------------------ lifecycle

    public synchronized void start() throws IOException {
        if (executor != null) {
            return;
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloudstub");
            t.setDaemon(true);
            return t;
        });
        try {
            Map<String, Endpoint> redirect = new HashMap<>();
            redirect.put("/redirectv6", this::redirect);

            Map<String, Endpoint> gate = new HashMap<>();
            gate.put("/login", this::login);
            gate.put("/servers_list", this::serversList);
            gate.put("/web_server", this::webServerInfo);
            gate.put("/ver_check", this::verCheck);

            Map<String, Endpoint> restHttp = new HashMap<>();
            restHttp.put("/video_time", rest("POST", TOKEN_REFUSED, this::videoTime));
            restHttp.put("/video_list", rest("DELETE", TOKEN_REFUSED, this::videoList));
            restHttp.put("/apache-v3.0/dealpersonalalarm", rest("POST", APACHE_TOKEN_REFUSED, this::dealPersonalAlarm));
            restHttp.put("/apache-v3.0/setmotionread", rest("POST", APACHE_TOKEN_REFUSED, this::setMotionRead));

            Map<String, Endpoint> restHttps = new HashMap<>(restHttp);
            restHttps.put("/userconf", rest("GET", TOKEN_REFUSED, this::userConf));
            restHttps.put("/commconf", rest("GET", TOKEN_REFUSED, this::commConf));
            restHttps.put("/undealedalarm", rest("GET", TOKEN_REFUSED, this::undealedAlarm));
            restHttps.put("/calllog", rest("POST", TOKEN_REFUSED, this::callLog));
            restHttps.put("/opendoor", rest("POST", TOKEN_REFUSED, this::openDoor));
            restHttps.put("/setcalltype", rest("POST", TOKEN_REFUSED, this::setCallType));
            restHttps.put("/setnfcconf", rest("POST", TOKEN_REFUSED, this::setNfcConf));
            restHttps.put("/getnfcconf", rest("GET", TOKEN_REFUSED, this::getNfcConf));
            restHttps.put("/setbleconf", rest("POST", TOKEN_REFUSED, this::setBleConf));
            restHttps.put("/getbleconf", rest("GET", TOKEN_REFUSED, this::getBleConf));

            Map<String, Endpoint> none = Collections.emptyMap();

            redirectServer = http(wantedRedirectPort, redirect, false, true);
            gateServer = http(wantedGatePort, gate, false, true);
            restServer = http(wantedRestPort, restHttp, true, true);
            webServer = http(wantedWebPort, none, true, true);
            SSLContext ssl = wantedRestHttpsPort >= 0 || wantedApacheHttpsPort >= 0 ? sslContext() : null;
            if (ssl == null && wantedRestHttpsPort >= 0) {
                System.err.println("cloudstub: no keystore (-Dcloudstub.keystore); HTTPS is off");
            }
            restHttpsServer = ssl == null ? null : https(wantedRestHttpsPort, restHttps, ssl, true);
            apacheHttpServer = http(wantedApacheHttpPort, restHttp, true, false);
            Map<String, Endpoint> apacheHttps = new HashMap<>(restHttps);
            apacheHttps.put("/store/apps/details", this::storePage);
            apacheHttpsServer = ssl == null ? null : https(wantedApacheHttpsPort, apacheHttps, ssl, false);
        } catch (IOException | RuntimeException e) {
            stop();
            throw e;
        }
    }

    public synchronized void stop() {
        for (HttpServer s : new HttpServer[]{redirectServer, gateServer, restServer, restHttpsServer,
                webServer, apacheHttpServer, apacheHttpsServer}) {
            if (s != null) {
                s.stop(0);
            }
        }
        redirectServer = gateServer = restServer = webServer = apacheHttpServer = null;
        restHttpsServer = apacheHttpsServer = null;
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    private HttpServer http(int port, Map<String, Endpoint> routes, boolean pages, boolean required)
            throws IOException {
        if (port < 0) {
            return null;
        }
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress(HOST, port), 0);
        } catch (IOException e) {
            if (required) {
                throw new IOException("cloudstub: cannot listen on " + HOST + ":" + port + ": " + e, e);
            }
            System.err.println("cloudstub: cannot listen on " + HOST + ":" + port + " (" + e + "), left off");
            return null;
        }
        serve(server, routes, pages);
        return server;
    }

    private HttpsServer https(int port, Map<String, Endpoint> routes, SSLContext ssl, boolean required)
            throws IOException {
        if (port < 0) {
            return null;
        }
        HttpsServer server;
        try {
            server = HttpsServer.create(new InetSocketAddress(HOST, port), 0);
        } catch (IOException e) {
            if (required) {
                throw new IOException("cloudstub: cannot listen on " + HOST + ":" + port + ": " + e, e);
            }
            System.err.println("cloudstub: cannot listen on " + HOST + ":" + port + " (" + e + "), left off");
            return null;
        }
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        serve(server, routes, false);
        return server;
    }

    private void serve(HttpServer server, Map<String, Endpoint> routes, boolean pages) {
        server.createContext("/", exchange -> dispatch(exchange, routes, pages));
        server.setExecutor(executor);
        server.start();
    }

    private SSLContext sslContext() throws IOException {
        String path = keystorePath;
        String password = keystorePassword;
        if (path == null) {
            path = System.getProperty("cloudstub.keystore");
            password = System.getProperty("cloudstub.keystore.password");
        }
        if (path == null) {
            path = System.getProperty("javax.net.ssl.keyStore");
            password = System.getProperty("javax.net.ssl.keyStorePassword");
        }
        if (path == null) {
            path = System.getProperty("javax.net.ssl.trustStore");
            password = System.getProperty("javax.net.ssl.trustStorePassword");
        }
        if (password == null) {
            password = "changeit";
        }
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            ks.load(in, password.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("cloudstub: cannot use keystore " + path + ": " + e, e);
        }
    }

    // ------------------------------------------------------------------ ports and hosts

    private static int port(HttpServer s) {
        return s == null ? -1 : s.getAddress().getPort();
    }

    public synchronized int getRedirectPort() {
        return port(redirectServer);
    }

    public synchronized int getGatePort() {
        return port(gateServer);
    }

    public synchronized int getRestPort() {
        return port(restServer);
    }

    public synchronized int getRestHttpsPort() {
        return port(restHttpsServer);
    }

    public synchronized int getWebPort() {
        return port(webServer);
    }

    public synchronized int getApacheHttpPort() {
        return port(apacheHttpServer);
    }

    public synchronized int getApacheHttpsPort() {
        return port(apacheHttpsServer);
    }

    /** host:port of the gate, what server_data/gate_server holds after the redirect. */
    public synchronized String gateServer() {
        return HOST + ":" + getGatePort();
    }

    public synchronized String restServer() {
        return HOST + ":" + getRestPort();
    }

    public synchronized String restHttpsServer() {
        return HOST + ":" + getRestHttpsPort();
    }

    public synchronized String webServer() {
        return HOST + ":" + getWebPort();
    }

    /** The server addresses login and servers_list hand out. */
    private Map<String, Object> serverKeys() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("access_server", HOST + ":" + accessPort);
        m.put("access_server_ipv6", HOST_V6 + ":" + accessPort);
        m.put("rest_server", restServer());
        m.put("rest_server_ipv6", restServer());
        m.put("rest_server_https", restHttpsServer());
        m.put("rest_server_https_ipv6", restHttpsServer());
        m.put("web_server", webServer());
        m.put("web_server_ipv6", webServer());
        m.put("vrtsp_server", HOST + ":" + rtspPort);
        m.put("vrtsp_server_ipv6", HOST_V6 + ":" + rtspPort);
        m.put("pbx_server", HOST + ":" + sipPort);
        m.put("pbx_server_ipv6", HOST_V6 + ":" + sipPort);
        return m;
    }

    // ------------------------------------------------------------------ data API

    /**
     * Adds an account the operator has set up: preferences done, a master ("20"), not activated
     * (no service period) until {@link #activate}. Returns the live account.
     */
    public synchronized CloudAccount addAccount(String user, String password) {
        return addAccount(user, password, "20", 0);
    }

    /**
     * Adds an account with the given role; expiresAt > 0 activates it until then, 0 leaves it
     * not activated.
     */
    public synchronized CloudAccount addAccount(String user, String password, String role, long expiresAt) {
        CloudAccount acc = newAccount(user, password, role);
        acc.activated = expiresAt > 0;
        acc.expiresAt = expiresAt;
        acc.initialized = true;
        return acc;
    }

    private CloudAccount newAccount(String user, String password, String role) {
        if (user == null || user.isEmpty() || password == null || password.isEmpty()) {
            throw new IllegalArgumentException("user and password are required");
        }
        if (accounts.containsKey(user)) {
            throw new IllegalArgumentException("account exists: " + user);
        }
        CloudAccount acc = new CloudAccount(user, password, role, String.format("U%08d", nextNumber));
        acc.sip = String.format("61%08d", nextNumber++);
        acc.sipPassword = randomCode("ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789", 12);
        accounts.put(user, acc);
        return acc;
    }

    public synchronized CloudAccount getAccount(String user) {
        return accounts.get(user);
    }

    /** The operator activates (or renews) an account until the given time. */
    public synchronized void activate(String user, long expiresAt) {
        CloudAccount acc = require(user);
        acc.activated = true;
        acc.expiresAt = expiresAt;
    }

    public synchronized void setExpiresAt(String user, long expiresAt) {
        require(user).expiresAt = expiresAt;
    }

    public synchronized void setDisabled(String user, boolean disabled) {
        require(user).disabled = disabled;
    }

    public synchronized void setPassword(String user, String password) {
        require(user).setPassword(password);
    }

    /** Binds a device to the account: a door phone with one relay (id 0) and DTMF "#". */
    public synchronized CloudDevice addDevice(String user, String mac, String location) {
        CloudDevice d = addDevice(user, mac, location, String.format("71%08d", nextNumber++), "0");
        d.dtmf = "#";
        d.addRelay(0, location, "#");
        return d;
    }

    /** Binds a device with the given SIP number and type, no relay and no DTMF unlock. */
    public synchronized CloudDevice addDevice(String user, String mac, String location, String sip, String devType) {
        CloudAccount acc = require(user);
        String m = CloudDevice.normaliseMac(mac);
        if (m == null) {
            throw new IllegalArgumentException("MAC must be 12 hex digits: " + mac);
        }
        if (findDeviceOwner(m) != null) {
            throw new IllegalArgumentException("device already bound: " + m);
        }
        CloudDevice d = new CloudDevice(m, location, sip, devType);
        d.rtspPassword = randomCode("0123456789abcdef", 8);
        d.rtspNonce = randomCode("0123456789abcdef", 16);
        acc.devices.add(d);
        return d;
    }

    public synchronized boolean removeDevice(String user, String mac) {
        CloudAccount acc = require(user);
        CloudDevice d = acc.findDevice(mac);
        return d != null && acc.devices.remove(d);
    }

    /** A device alarm waiting to be dealt with; returns its ID. */
    public synchronized String addAlarm(String user, String mac, String description) {
        String id = String.valueOf(nextNumber++);
        require(user).alarms.add(new CloudAccount.Alarm(id, CloudDevice.normaliseMac(mac), description,
                System.currentTimeMillis()));
        return id;
    }

    /** A motion alert not yet read; returns its ID. */
    public synchronized String addMotion(String user, String mac) {
        String id = String.valueOf(nextNumber++);
        require(user).motions.add(new CloudAccount.Motion(id, CloudDevice.normaliseMac(mac),
                System.currentTimeMillis()));
        return id;
    }

    /** A recorded video; returns its uid. */
    public synchronized String addVideo(String user, String title, String mac) {
        String uid = "V" + randomCode("0123456789abcdef", 16);
        require(user).videos.add(new CloudAccount.Video(uid, title, CloudDevice.normaliseMac(mac),
                System.currentTimeMillis()));
        return uid;
    }

    /**
     * The text of a login QR code for the account (before the app's dclient decryption):
     * {"account","pwd","gate_srv_net","gate_srv_net_ipv6"}.
     */
    public synchronized String qrText(String user) {
        CloudAccount acc = require(user);
        return Json.write(Json.obj("account", acc.user, "pwd", acc.password,
                "gate_srv_net", gateServer(), "gate_srv_net_ipv6", gateServer()));
    }

    /**
     * The login QR code's content as Base64 of the AES cipher of {@link #qrText} with the given
     * key (the same scheme as the gate answers), for a dclient stand-in whose aesBase64Decrypt
     * undoes it.
     */
    public synchronized String qrCode(String user, String key) {
        return CloudCipher.encryptToBase64(qrText(user), key);
    }

    /** Ends every session of the account (its tokens stop working). */
    public synchronized void revokeTokens(String user) {
        Iterator<Map.Entry<String, Token>> it = tokens.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue().user.equals(user)) {
                it.remove();
            }
        }
    }

    /** The user a token was issued to, or null. */
    public synchronized String tokenUser(String token) {
        Token t = token == null ? null : tokens.get(token);
        return t == null ? null : t.user;
    }

    /** "METHOD /path" of every request served, oldest first. */
    public synchronized List<String> requestLog() {
        return new ArrayList<>(requestLog);
    }

    /** Adds the demo account (demo / Demo1234), not activated, with one door phone (MAC 0C110512AB34). */
    public synchronized CloudAccount seedDemo() {
        CloudAccount acc = addAccount(DEMO_USER, DEMO_PASSWORD);
        acc.displayName = "Demo";
        addDevice(DEMO_USER, DEMO_MAC, "Front door");
        return acc;
    }

    private CloudAccount require(String user) {
        CloudAccount acc = accounts.get(user);
        if (acc == null) {
            throw new IllegalArgumentException("no account " + user);
        }
        return acc;
    }

    private CloudAccount findDeviceOwner(String mac) {
        for (CloudAccount acc : accounts.values()) {
            if (acc.findDevice(mac) != null) {
                return acc;
            }
        }
        return null;
    }

    private String randomCode(String alphabet, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    private String newToken(String user, boolean full) {
        String t = randomCode("0123456789abcdef", 32);
        tokens.put(t, new Token(user, full));
        return t;
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private void dispatch(HttpExchange ex, Map<String, Endpoint> routes, boolean pages) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null || host.isEmpty()) {
                host = HOST + ":" + ex.getLocalAddress().getPort();
            }
            Req req = new Req(ex.getRequestMethod().toUpperCase(Locale.ROOT), path, host, ex.getRequestHeaders());
            parseQuery(ex.getRequestURI().getRawQuery(), req.fields);
            readBody(ex, req.fields);
            synchronized (this) {
                requestLog.add(req.method + " " + path);
            }
            Endpoint endpoint = routes.get(path);
            if (endpoint != null) {
                reply = endpoint.handle(req);
            } else if (pages && path.startsWith("/VBell/")) {
                reply = page(req);
            } else if (pages && path.startsWith("/video/")) {
                reply = videoFile(path.substring("/video/".length()));
            } else {
                reply = new Reply(404, "text/plain; charset=utf-8", "not found: " + path);
            }
        } catch (Exception e) {
            reply = new Reply(500, "text/plain; charset=utf-8", "server error: " + e);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            ex.getResponseHeaders().set("platform_ver", String.valueOf(getPlatformVersion()));
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } finally {
            ex.close();
        }
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String part : raw.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** Form (urlencoded) or flat JSON bodies; their fields win over the query's. */
    private static void readBody(HttpExchange ex, Map<String, String> into) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) > 0 && buf.size() < 1 << 20) {
                buf.write(chunk, 0, n);
            }
        }
        String body = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        if (body.isEmpty()) {
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.startsWith("{") || (type != null && type.contains("json"))) {
            into.putAll(Json.readFlat(body));
        } else if (body.contains("=")) {
            parseQuery(body, into);
        }
    }

    private static Reply json(Object value) {
        return new Reply(200, "application/json; charset=utf-8", Json.write(value));
    }

    private static Reply result(int result, String message, Map<String, Object> datas) {
        return json(Json.obj("result", result, "message", message,
                "datas", datas == null ? new LinkedHashMap<String, Object>() : datas));
    }

    private static Reply code(int code, String msg) {
        return json(Json.obj("code", code, "msg", msg));
    }

    private static Reply wrongMethod(Req req) {
        return new Reply(405, "application/json; charset=utf-8",
                Json.write(Json.obj("result", -1, "message", "method " + req.method + " not allowed")));
    }

    private static boolean isInt(String s) {
        return s != null && s.matches("-?\\d{1,9}");
    }

    // ------------------------------------------------------------------ redirect

    private synchronized Reply redirect(Req req) {
        String mac = CloudDevice.normaliseMac(req.get("mac"));
        if (mac == null || findDeviceOwner(mac) == null) {
            return result(-1, "invalid mac", null);
        }
        return result(0, "success", Json.obj("gate_serverV4", gateServer(), "gate_serverV6", gateServer()));
    }

    // ------------------------------------------------------------------ gate

    /** Gate answers are encrypted for the user from platform 4600 on. */
    private Reply gateReply(String user, Reply plain) {
        if (platformVersion < 4600 || plain.status != 200) {
            return plain;
        }
        String text = new String(plain.body, StandardCharsets.UTF_8);
        return new Reply(200, "text/plain; charset=utf-8",
                CloudCipher.encryptForUser(text, user == null ? "" : user));
    }

    private synchronized Reply login(Req req) {
        if (!"GET".equals(req.method) && !"POST".equals(req.method)) {
            return wrongMethod(req);
        }
        String user = req.get("user");
        String passwd = req.get("passwd");
        return gateReply(user, loginResult(user, passwd));
    }

    private Reply loginResult(String user, String passwd) {
        CloudAccount acc = user == null ? null : accounts.get(user);
        if (acc == null) {
            return result(1, "invalid user", null);
        }
        if (passwd == null || !acc.passwordHash.equalsIgnoreCase(passwd)) {
            return result(2, "invalid password", null);
        }
        int state = acc.serviceState(System.currentTimeMillis());
        if (state != 0) {
            Map<String, Object> datas = Json.obj("token", newToken(acc.user, false),
                    "platform_ver", String.valueOf(platformVersion),
                    "web_server", webServer(), "web_server_ipv6", webServer(), "role", acc.role);
            String message = state == 3 ? "account expired" : state == 4 ? "account not activated"
                    : "account disabled";
            return result(state, message, datas);
        }
        Map<String, Object> datas = new LinkedHashMap<>();
        datas.put("token", newToken(acc.user, true));
        datas.putAll(serverKeys());
        datas.put("role", acc.role);
        datas.put("is_init", acc.initialized ? "1" : "0");
        datas.put("platform_ver", String.valueOf(platformVersion));
        datas.put("have_public_dev", acc.hasPublicDevice() ? "1" : "0");
        datas.put("show_payment", "0");
        datas.put("show_tempkey", "1");
        datas.put("show_subscription", "0");
        datas.put("push_mode", "0");
        return result(0, "success", datas);
    }

    private synchronized Reply serversList(Req req) {
        String user = req.get("user");
        String passwd = req.get("passwd");
        Token token = tokens.get(req.get("token"));
        CloudAccount acc = user == null ? null : accounts.get(user);
        Reply plain;
        if (acc == null || token == null || !token.full || !token.user.equals(user)
                || passwd == null || !acc.passwordHash.equalsIgnoreCase(passwd)) {
            plain = result(-1, "token invalid", null);
        } else if (acc.serviceState(System.currentTimeMillis()) != 0) {
            plain = result(-1, "service unavailable for this account", null);
        } else {
            Map<String, Object> datas = serverKeys();
            datas.put("platform_ver", String.valueOf(platformVersion));
            datas.put("show_payment", "0");
            plain = result(0, "success", datas);
        }
        return gateReply(user, plain);
    }

    private synchronized Reply webServerInfo(Req req) {
        return result(0, "success", Json.obj("web_server", webServer(), "web_server_ipv6", webServer()));
    }

    /**
     * The app store's details page (the app's store check reads "Current Version" and "WHAT'S NEW"
     * from it), served on the https "apache" port for the store host the hosts file maps here.
     */
    private synchronized Reply storePage(Req req) {
        if (storeVersion == null) {
            return new Reply(404, "text/plain; charset=utf-8", "no release of " + req.get("id"));
        }
        return html("<html><body><div><div>Current Version</div><span>" + storeVersion
                + "</span></div><div><div><h2>WHAT'S NEW</h2></div><div>" + storeFeatures
                + "</div></div></body></html>");
    }

    private synchronized Reply verCheck(Req req) {
        String ver = req.get("ver");
        if (!isInt(ver)) {
            return result(-1, "bad version", null);
        }
        int v = Integer.parseInt(ver);
        return result(0, "success", Json.obj("upgrade", v < minAppVersion ? 1 : 0,
                "latest_ver", String.valueOf(latestAppVersion)));
    }

    // ------------------------------------------------------------------ REST

    /** The usable account behind the request's token (query "token", x-auth-token, X-AUTO-TOKEN). */
    private CloudAccount authed(Req req) {
        String t = req.fields.get("token");
        if (t == null || t.isEmpty()) {
            t = req.headers.getFirst("x-auth-token");
        }
        if (t == null || t.isEmpty()) {
            t = req.get("X-AUTO-TOKEN");
        }
        Token token = t == null ? null : tokens.get(t.trim());
        if (token == null || !token.full) {
            return null;
        }
        CloudAccount acc = accounts.get(token.user);
        if (acc == null || acc.serviceState(System.currentTimeMillis()) != 0) {
            return null;
        }
        return acc;
    }

    /** The answers to a missing, limited or expired token: the REST one and the apache one. */
    private static final Reply TOKEN_REFUSED = result(-1, "token invalid or service expired", null);
    private static final Reply APACHE_TOKEN_REFUSED = code(-1, "token invalid or service expired");

    /** A REST endpoint's work for the account behind the request's token. */
    private interface AccountEndpoint {
        Reply handle(Req req, CloudAccount acc);
    }

    /** An endpoint taking only {@code method} that answers {@code refused} unless {@link #authed} finds the account. */
    private Endpoint rest(String method, Reply refused, AccountEndpoint work) {
        return req -> {
            synchronized (this) {
                if (!method.equals(req.method)) {
                    return wrongMethod(req);
                }
                CloudAccount acc = authed(req);
                return acc == null ? refused : work.handle(req, acc);
            }
        };
    }

    /** The "enable" field of a set-conf request: true, false, or null when it is neither 1 nor 0. */
    private static Boolean enableField(Req req) {
        String enable = req.get("enable");
        return "1".equals(enable) ? Boolean.TRUE : "0".equals(enable) ? Boolean.FALSE : null;
    }

    /** An unlock key's conf as the get-conf and commconf answers give it. */
    private static Map<String, Object> keyConf(String code, boolean enabled) {
        return Json.obj("code", code, "enable", enabled ? "1" : "0");
    }

    private Reply userConf(Req req, CloudAccount acc) {
        Map<String, Object> conf = new LinkedHashMap<>();
        conf.put("have_public_dev", acc.hasPublicDevice() ? "1" : "0");
        conf.put("sip", acc.sip);
        conf.put("display_name", acc.displayName);
        conf.put("sip_server", HOST + ":" + sipPort);
        conf.put("sip_server_ipv6", HOST_V6 + ":" + sipPort);
        conf.put("sip_passwd", acc.sipPassword);
        conf.put("video_res", acc.videoRes);
        conf.put("video_bitrate", acc.videoBitrate);
        conf.put("video_storage_time", acc.videoStorageTime);
        conf.put("motion_alert", acc.motionAlert);
        conf.put("trans_type", acc.transType);
        conf.put("codec", acc.codec);
        conf.put("uid", acc.uid);
        List<Object> devices = new ArrayList<>();
        for (CloudDevice d : acc.devices) {
            devices.add(d.toJson());
        }
        return result(0, "success", Json.obj("app_conf", conf, "dev_list", devices));
    }

    private Reply commConf(Req req, CloudAccount acc) {
        return result(0, "success", Json.obj(
                "ble", keyConf(acc.bleCode, acc.bleEnabled),
                "nfc", keyConf(acc.nfcCode, acc.nfcEnabled),
                "calltype", acc.callType,
                "calltype_show_phone", acc.callTypeShowPhone ? 1 : 0));
    }

    private Reply undealedAlarm(Req req, CloudAccount acc) {
        return result(0, "success", Json.obj("num", String.valueOf(acc.undealtAlarmCount())));
    }

    private Reply callLog(Req req, CloudAccount acc) {
        String sip = req.get("dev_sip");
        String type = req.get("type");
        String time = req.get("time");
        if (sip == null || sip.isEmpty() || !isInt(type) || Integer.parseInt(type) < -1
                || Integer.parseInt(type) > 2 || time == null || time.isEmpty()) {
            return result(1, "dev_sip, type (-1..2) and time are required", null);
        }
        acc.callLogs.add(new CloudAccount.CallLog(sip, req.get("dev_name"), Integer.parseInt(type), time));
        return result(0, "success", null);
    }

    private Reply openDoor(Req req, CloudAccount acc) {
        CloudDevice device = acc.findDevice(req.get("mac"));
        if (device == null) {
            return result(1, "device not found", null);
        }
        String relayText = req.get("relay");
        int relay = isInt(relayText) ? Integer.parseInt(relayText) : -1;
        if (relay < 0) {
            return result(2, "bad relay", null);
        }
        if (!device.relays.isEmpty()) {
            CloudDevice.Relay r = device.findRelay(relay);
            if (r == null || !r.enabled) {
                return result(2, "relay not available", null);
            }
        }
        acc.doorOpenings.add(new CloudAccount.DoorOpening(device.mac, relay, System.currentTimeMillis()));
        return result(0, "door opened", null);
    }

    private Reply setCallType(Req req, CloudAccount acc) {
        String type = req.get("calltype");
        if (!isInt(type) || Integer.parseInt(type) < 0) {
            return result(1, "bad calltype", null);
        }
        acc.callType = Integer.parseInt(type);
        return result(0, "success", null);
    }

    private Reply setNfcConf(Req req, CloudAccount acc) {
        Boolean enable = enableField(req);
        if (enable == null) {
            return result(1, "enable must be 0 or 1", null);
        }
        acc.nfcEnabled = enable;
        if (acc.nfcEnabled && acc.nfcCode.isEmpty()) {
            acc.nfcCode = randomCode("0123456789ABCDEF", 16);
        }
        return result(0, "success", Json.obj("nfccode", acc.nfcCode));
    }

    private Reply getNfcConf(Req req, CloudAccount acc) {
        return result(0, "success", keyConf(acc.nfcCode, acc.nfcEnabled));
    }

    private Reply setBleConf(Req req, CloudAccount acc) {
        Boolean enable = enableField(req);
        if (enable == null) {
            return result(1, "enable must be 0 or 1", null);
        }
        acc.bleEnabled = enable;
        if (acc.bleEnabled && acc.bleCode.isEmpty()) {
            acc.bleCode = randomCode("0123456789", 8);
        }
        return result(0, "success", Json.obj("blecode", acc.bleCode));
    }

    private Reply getBleConf(Req req, CloudAccount acc) {
        return result(0, "success", keyConf(acc.bleCode, acc.bleEnabled));
    }

    private Reply videoTime(Req req, CloudAccount acc) {
        String time = req.get("time");
        if (!isInt(time) || Integer.parseInt(time) < 0) {
            return result(1, "bad time", null);
        }
        acc.videoStorageTime = String.valueOf(Integer.parseInt(time));
        return result(0, "success", null);
    }

    /**
     * The file of a recording (GET /video/<uid> on the page servers): a small MP4 (an ftyp box and an
     * mdat box naming the uid). Unknown uids get 404.
     */
    private synchronized Reply videoFile(String uid) {
        for (CloudAccount acc : accounts.values()) {
            for (CloudAccount.Video v : acc.videos) {
                if (v.uid.equals(uid)) {
                    byte[] data = ("recording " + uid).getBytes(StandardCharsets.UTF_8);
                    java.nio.ByteBuffer mp4 = java.nio.ByteBuffer.allocate(24 + 8 + data.length);
                    mp4.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200)
                            .put("isommp41".getBytes(StandardCharsets.US_ASCII));
                    mp4.putInt(8 + data.length).put("mdat".getBytes(StandardCharsets.US_ASCII)).put(data);
                    return new Reply(200, "video/mp4", mp4.array());
                }
            }
        }
        return new Reply(404, "text/plain; charset=utf-8", "no video " + uid);
    }

    private Reply videoList(Req req, CloudAccount acc) {
        String uid = req.get("VideoUid");
        for (Iterator<CloudAccount.Video> it = acc.videos.iterator(); it.hasNext(); ) {
            if (it.next().uid.equals(uid)) {
                it.remove();
                return result(0, "success", null);
            }
        }
        return result(1, "no such video", null);
    }

    private Reply dealPersonalAlarm(Req req, CloudAccount acc) {
        String id = req.get("ID");
        String result = req.get("Result");
        if (result != null && !result.isEmpty() && !"Deal".equalsIgnoreCase(result)) {
            return code(2, "unknown result " + result);
        }
        for (CloudAccount.Alarm a : acc.alarms) {
            if (a.id.equals(id)) {
                a.dealt = true;
                return code(0, "success");
            }
        }
        return code(1, "no such alarm");
    }

    private Reply setMotionRead(Req req, CloudAccount acc) {
        String id = req.get("ID");
        for (CloudAccount.Motion m : acc.motions) {
            if (m.id.equals(id)) {
                m.read = true;
                return code(0, "success");
            }
        }
        return code(1, "no such motion alert");
    }

    // ------------------------------------------------------------------ pages

    private static Reply html(String body) {
        return new Reply(200, "text/html; charset=utf-8", body);
    }

    /** The account behind a page's TOKEN; limited tokens count only when allowed. */
    private CloudAccount pageAccount(Req req, boolean allowLimited) {
        String t = req.fields.get("TOKEN");
        Token token = t == null ? null : tokens.get(t);
        if (token == null || (!token.full && !allowLimited)) {
            return null;
        }
        CloudAccount acc = accounts.get(token.user);
        if (acc == null || (token.full && acc.serviceState(System.currentTimeMillis()) != 0)) {
            return null;
        }
        return acc;
    }

    private synchronized Reply page(Req req) {
        String path = req.path;
        String base = "http://" + req.host + "/VBell/";
        if ("POST".equals(req.method)) {
            if (path.equals("/VBell/register")) {
                return html(registerPost(req, base));
            } else if (path.equals("/VBell/forgetpw")) {
                return html(forgetPost(req, base));
            } else if (path.equals("/VBell/preferences")) {
                return html(preferencesPost(req, base));
            }
            return wrongMethod(req);
        }
        if (!path.endsWith(".html")) {
            return new Reply(404, "text/plain; charset=utf-8", "not found: " + path);
        }
        String name = path.substring("/VBell/".length(), path.length() - ".html".length());
        String title = Pages.TITLES.get(name);
        if (title == null) {
            return new Reply(404, "text/plain; charset=utf-8", "no page " + name);
        }
        Pages.Page page = new Pages.Page(title);
        switch (name) {
            case "index":
                indexPage(page, req, base);
                break;
            case "Device":
            case "DeviceCapture":
                devicePage(page, req, base, name.equals("Device"));
                break;
            case "Preferences":
                preferencesPage(page, req);
                break;
            case "OncePay":
                oncePayPage(page, req, base);
                break;
            case "Register":
                registerForm(page, "", "");
                break;
            case "ForgetPw":
                forgetForm(page, req.fields.get("account"));
                break;
            case "Notification":
                page.text("p", "Notifications after ID " + req.fields.get("ID"));
                page.call("Show edit button", "ShowRightButton", "1");
                page.call("Mark latest", "GetLastestNotification", String.valueOf(req.fields.get("ID")));
                break;
            case "TmpKey":
                page.call("Show add button", "ShowRightButton", "1");
                page.call("Show delete button", "ShowRightDelButton", "1");
                break;
            case "Subscription":
            case "OrderList":
                page.call("Show button", "ShowRightButton", "1");
                page.call("Home", "goToMainActivity");
                break;
            case "VideoList":
            case "VideoOpera":
                page.call("Show button", "ShowRightButton", "1");
                page.call("Record time", "ShowRecordTimeVC", "1", "00:00", "23:59", "0123456");
                page.call("Refresh home", "RefreshHomeVC");
                break;
            default:
                page.text("p", title);
                break;
        }
        Pages.addBaseCalls(page);
        page.call("Sign out", "SignOut", "");
        return html(page.html());
    }

    private void indexPage(Pages.Page page, Req req, String base) {
        CloudAccount acc = pageAccount(req, false);
        if (acc == null) {
            page.text("p", "Your session has ended. Please sign in again.");
            return;
        }
        String token = req.fields.get("TOKEN");
        page.text("p", "Welcome, " + acc.displayName);
        page.text("p", "Unresolved alarms: " + acc.undealtAlarmCount());
        page.raw("<ul id=\"devices\">");
        for (CloudDevice d : acc.devices) {
            page.raw("<li class=\"device\" data-mac=\"" + Pages.esc(d.mac) + "\">" + Pages.esc(d.location)
                    + " (" + Pages.esc(d.mac) + ", " + Pages.esc(d.sip) + ")</li>");
            page.call("Call " + d.location, "MakeCall", d.sip, d.location);
            page.call("Audio call " + d.location, "MakeCall", d.sip, d.location, 0);
            page.call("Open " + d.location, "OpenDoor", d.mac);
            page.call("Details " + d.location, "DeviceInfo",
                    base + "Device.html?mac=" + d.mac + "&TOKEN=" + token);
            page.call("Captures " + d.location, "DeviceCaptureInfo",
                    base + "DeviceCapture.html?mac=" + d.mac + "&TOKEN=" + token);
            page.call("Motion " + d.location, "OpenMotionView", d.sip);
            page.call("Arming " + d.location, "showArming", d.sip);
        }
        page.raw("</ul>");
        page.raw("<ul id=\"videos\">");
        for (CloudAccount.Video v : acc.videos) {
            page.raw("<li class=\"video\">" + Pages.esc(v.title) + "</li>");
            CloudDevice d = acc.findDevice(v.mac);
            page.call("Play " + v.title, "ShowVideoPlayVC", "http://" + req.host + "/video/" + v.uid,
                    new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new java.util.Date(v.time)),
                    v.uid, d == null ? v.mac : d.location);
        }
        page.raw("</ul>");
        page.call("Refresh", "RefreshHomeVC");
        page.call("Temporary keys", "OpenTempKeyView");
    }

    private void devicePage(Pages.Page page, Req req, String base, boolean info) {
        CloudAccount acc = pageAccount(req, false);
        CloudDevice d = acc == null ? null : acc.findDevice(req.fields.get("mac"));
        if (d == null) {
            page.text("p", "No such device.");
            return;
        }
        page.text("p", d.location + " (" + d.mac + ")");
        page.text("p", "SIP " + d.sip + ", firmware " + d.firmware);
        page.call("Call", "MakeCall", d.sip, d.location);
        page.call("Audio call", "MakeCall", d.sip, d.location, 0);
        if (info) {
            page.call("Captures", "DeviceCaptureInfo",
                    base + "DeviceCapture.html?mac=" + d.mac + "&TOKEN=" + req.fields.get("TOKEN"));
            page.call("Messages", "showMessageList");
            page.call("Arming", "showArming", d.sip);
            page.call("Scan code", "showScanQrActivity");
            page.call("Show button", "ShowRightButton", "1");
            page.call("Home", "goToMainActivity");
        } else {
            page.raw("<ul id=\"captures\">");
            for (CloudAccount.Motion m : acc.motions) {
                if (d.mac.equals(m.mac)) {
                    page.raw("<li class=\"capture\">" + m.id + " " + (m.read ? "read" : "new") + "</li>");
                }
            }
            page.raw("</ul>");
            page.call("Motion", "OpenMotionView", d.sip);
        }
    }

    private void preferencesPage(Pages.Page page, Req req) {
        CloudAccount acc = pageAccount(req, true);
        if (acc == null) {
            page.text("p", "Your session has ended. Please sign in again.");
        } else {
            page.text("p", "Finish the preferences of " + acc.user + ".");
            page.raw("<form method=\"post\" action=\"preferences\">"
                    + "<input type=\"hidden\" name=\"TOKEN\" value=\"" + Pages.esc(req.fields.get("TOKEN")) + "\">"
                    + "<label>Display name <input name=\"display_name\" value=\"" + Pages.esc(acc.displayName)
                    + "\"></label><button type=\"submit\">Save</button></form>");
        }
        page.call("Sign in", "showLoginActivity");
    }

    private String preferencesPost(Req req, String base) {
        Pages.Page page = new Pages.Page(Pages.TITLES.get("Preferences"));
        CloudAccount acc = pageAccount(req, true);
        if (acc == null) {
            page.text("p", "Your session has ended. Please sign in again.");
        } else {
            String name = req.fields.get("display_name");
            if (name != null && !name.trim().isEmpty()) {
                acc.displayName = name.trim();
            }
            acc.initialized = true;
            page.text("p", "Preferences saved. Please sign in again.");
        }
        page.call("Sign in", "showLoginActivity");
        Pages.addBaseCalls(page);
        return page.html();
    }

    private void oncePayPage(Pages.Page page, Req req, String base) {
        CloudAccount acc = pageAccount(req, true);
        if (acc == null) {
            page.text("p", "Your session has ended. Please sign in again.");
        } else {
            int state = acc.serviceState(System.currentTimeMillis());
            String type = req.fields.get("TYPE");
            page.text("p", "Account " + acc.user + ": " + (state == 0 ? "in service"
                    : state == 3 ? "the service period has ended"
                    : state == 4 ? "not activated" : "disabled") + " (TYPE " + type + ").");
            page.text("p", "Payments are not taken here; the service provider activates or renews the account.");
        }
        page.call("Sign in", "showLoginActivity");
        page.call("Charge plans", "JumpToLink", base + "ChargePlan.html");
        page.call("Home", "goToMainActivity");
    }

    private void registerForm(Pages.Page page, String account, String error) {
        if (!error.isEmpty()) {
            page.raw("<p class=\"error\">" + Pages.esc(error) + "</p>");
        }
        page.raw("<form method=\"post\" action=\"register\">"
                + "<label>Account <input name=\"account\" value=\"" + Pages.esc(account) + "\"></label>"
                + "<label>Password <input type=\"password\" name=\"password\"></label>"
                + "<label>Email <input name=\"email\"></label>"
                + "<button type=\"submit\">Sign up</button></form>");
        page.call("Sign in", "showLoginActivity");
        page.call("Scan code", "showScanQrActivity");
    }

    private String registerPost(Req req, String base) {
        Pages.Page page = new Pages.Page(Pages.TITLES.get("Register"));
        String account = req.fields.get("account");
        String password = req.fields.get("password");
        account = account == null ? "" : account.trim();
        String error = "";
        if (!account.matches("[A-Za-z0-9_.@-]{3,64}")) {
            error = "The account must be 3 to 64 letters, digits or _ . @ -";
        } else if (password == null || password.length() < 6 || password.length() > 32) {
            error = "The password must be 6 to 32 characters";
        } else if (accounts.containsKey(account)) {
            error = "The account " + account + " exists already";
        }
        if (error.isEmpty()) {
            CloudAccount acc = newAccount(account, password, "20");
            acc.email = req.fields.get("email");
            page.text("p", "Account " + account + " created. It can sign in once the service provider has activated it.");
            page.call("Sign in", "showLoginActivity");
        } else {
            registerForm(page, account, error);
        }
        Pages.addBaseCalls(page);
        return page.html();
    }

    private void forgetForm(Pages.Page page, String account) {
        page.raw("<form method=\"post\" action=\"forgetpw\">"
                + "<label>Account <input name=\"account\" value=\"" + Pages.esc(account) + "\"></label>"
                + "<button type=\"submit\">Reset password</button></form>");
        page.call("Sign in", "showLoginActivity");
    }

    private String forgetPost(Req req, String base) {
        Pages.Page page = new Pages.Page(Pages.TITLES.get("ForgetPw"));
        String account = req.fields.get("account");
        CloudAccount acc = account == null ? null : accounts.get(account.trim());
        if (acc == null) {
            page.raw("<p class=\"error\">No account named " + Pages.esc(account) + "</p>");
            forgetForm(page, account);
        } else {
            acc.passwordResetRequests++;
            page.text("p", "A password reset for " + acc.user
                    + " has been recorded; the service provider will send the new password.");
            page.call("Sign in", "showLoginActivity");
        }
        Pages.addBaseCalls(page);
        return page.html();
    }

    // ------------------------------------------------------------------ command line

    /**
     * Starts the server beside the app. Options: --redirect=PORT (8080) --gate=PORT (8090)
     * --rest=PORT (8091) --https=PORT (8443) --web=PORT (8092) --apache-http=PORT (80)
     * --apache-https=PORT (443) --platform=VER (4600) --keystore=PATH --storepass=PASS --no-demo.
     */
    public static void main(String[] args) throws Exception {
        Map<String, String> opt = new HashMap<>();
        for (String a : args) {
            if (a.startsWith("--")) {
                int eq = a.indexOf('=');
                opt.put(eq < 0 ? a.substring(2) : a.substring(2, eq), eq < 0 ? "" : a.substring(eq + 1));
            }
        }
        CloudStub stub = new CloudStub(
                Integer.parseInt(opt.getOrDefault("redirect", "8080")),
                Integer.parseInt(opt.getOrDefault("gate", "8090")),
                Integer.parseInt(opt.getOrDefault("rest", "8091")),
                Integer.parseInt(opt.getOrDefault("https", "8443")),
                Integer.parseInt(opt.getOrDefault("web", "8092")));
        stub.setApachePorts(Integer.parseInt(opt.getOrDefault("apache-http", "80")),
                Integer.parseInt(opt.getOrDefault("apache-https", "443")));
        if (opt.containsKey("platform")) {
            stub.setPlatformVersion(Integer.parseInt(opt.get("platform")));
        }
        if (opt.containsKey("keystore")) {
            stub.setKeystore(opt.get("keystore"), opt.getOrDefault("storepass", "changeit"));
        }
        if (!opt.containsKey("no-demo")) {
            stub.seedDemo();
        }
        stub.start();
        Runtime.getRuntime().addShutdownHook(new Thread(stub::stop));
        System.out.println("cloudstub redirect     http://" + HOST + ":" + stub.getRedirectPort() + "/redirectv6");
        System.out.println("cloudstub gate         " + stub.gateServer());
        System.out.println("cloudstub rest http    " + stub.restServer());
        System.out.println("cloudstub rest https   " + (stub.getRestHttpsPort() < 0 ? "off" : stub.restHttpsServer()));
        System.out.println("cloudstub web          " + stub.webServer());
        System.out.println("cloudstub apache http  " + (stub.getApacheHttpPort() < 0 ? "off" : HOST + ":" + stub.getApacheHttpPort()));
        System.out.println("cloudstub apache https " + (stub.getApacheHttpsPort() < 0 ? "off" : HOST + ":" + stub.getApacheHttpsPort()));
        System.out.println("cloudstub platform_ver " + stub.getPlatformVersion());
        if (!opt.containsKey("no-demo")) {
            System.out.println("cloudstub demo account " + DEMO_USER + " / " + DEMO_PASSWORD
                    + ", device MAC " + DEMO_MAC + ", not activated");
            System.out.println("cloudstub demo QR text " + stub.qrText(DEMO_USER));
        }
        Thread.currentThread().join();
    }
}
