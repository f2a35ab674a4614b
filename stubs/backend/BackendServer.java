// Stands in for the app's backend: the room join/leave over https on port 9012 for
// www.app-server.example, www.service.example and www.signal-host.example, the wss socket that carries
// the app's {"type","content"} commands, and plain http on port 80 for the images the data names.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.java_websocket.WebSocket;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {
    public static final int HTTPS_PORT = 9012;
    public static final int WS_PORT = 9013;
    public static final int HTTP_PORT = 80;
    /** JVM-wide: set while a server runs, whichever class loader started it. */
    public static final String STARTED_FLAG = "backend.started";
    static final String KEEPER_THREAD = "backend-server";

    final JSONObject seed;
    final byte[] png;
    HttpsServer https;
    HttpServer http;
    Socket socket;
    final AtomicInteger nextClient = new AtomicInteger(1);

    // Real state, one lock (this).
    final Map<String, String[]> accounts = new LinkedHashMap<>();           // id -> pw, name, phone, email
    final List<Booking> bookings = new ArrayList<>();
    final Map<String, Map<String, Map<String, String[]>>> foodBaskets = new LinkedHashMap<>(); // user -> restaurant -> menu -> count, price, total
    final Map<String, Map<String, List<String>>> chosenTips = new LinkedHashMap<>(); // user -> restaurant -> tips
    final Map<String, Map<String, String[]>> ticketBaskets = new LinkedHashMap<>();  // user -> ticket -> R, S, count, total, url

    static class Booking {
        int no;
        boolean open = true;
        String user, country, r, s, address, start, end, time, amount;
    }

    /**
     * Binds the three servers once per JVM; later calls (from any class loader) return at once.
     */
    public static void start() {
        synchronized (System.getProperties()) {
            if (System.getProperty(STARTED_FLAG) != null)
                return;
            try {
                BackendServer server = new BackendServer();
                server.open();
                CountDownLatch forever = new CountDownLatch(1);
                // The keeper owns the server; stop() reaches it by name, so any class loader can stop it.
                Thread keeper = new Thread(() -> {
                    try {
                        forever.await();
                    } catch (InterruptedException e) {
                        server.close();
                    }
                }, KEEPER_THREAD);
                keeper.start();
                System.setProperty(STARTED_FLAG, "true");
            } catch (Exception e) {
                throw new IllegalStateException("backend: could not start", e);
            }
        }
    }

    /** Sends bye to each registered socket, then closes everything. */
    public static void stop() {
        synchronized (System.getProperties()) {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t.getName().equals(KEEPER_THREAD)) {
                    t.interrupt();
                    try {
                        t.join();
                    } catch (InterruptedException ignored) {
                    }
                }
            }
            System.clearProperty(STARTED_FLAG);
        }
    }

    public static void main(String[] args) {
        start();
        Runtime.getRuntime().addShutdownHook(new Thread(BackendServer::stop));
    }

    BackendServer() throws IOException, JSONException {
        String seedPath = System.getProperty("backend.seed", "stubs/backend/seed.json");
        seed = new JSONObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 48; y++)
            for (int x = 0; x < 64; x++)
                image.setRGB(x, y, 0x3C8DBC);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        png = out.toByteArray();
    }

    void open() throws Exception {
        String keystore = System.getProperty("backend.keystore", "target/backend-keystore.p12");
        char[] password = System.getProperty("backend.keystorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        https = HttpsServer.create(new InetSocketAddress(HTTPS_PORT), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::room);
        https.start();

        http = HttpServer.create(new InetSocketAddress(HTTP_PORT), 0);
        http.createContext("/", ex -> answer(ex, 200, "image/png", png));
        http.start();

        socket = new Socket(ssl);
        socket.started.await();
        if (socket.failure != null)
            throw socket.failure;
        System.out.println("backend: https " + HTTPS_PORT + ", wss " + WS_PORT + ", http " + HTTP_PORT);
    }

    void close() {
        for (WebSocket ws : socket.registered)
            try {
                ws.send(frame("{\"type\":\"bye\"}"));
            } catch (WebsocketNotConnectedException closedMeanwhile) {
                // A socket already on its way out needs no bye.
            }
        try {
            socket.stop(1000);
        } catch (InterruptedException ignored) {
        }
        https.stop(0);
        http.stop(0);
    }

    // POST /join/<roomId>[/<token>], POST /leave/<roomId>/<clientId>[/<token>], DELETE /<roomId>/<clientId>
    void room(HttpExchange ex) throws IOException {
        ex.getRequestBody().readAllBytes();
        String path = ex.getRequestURI().getPath();
        if (ex.getRequestMethod().equals("POST") && path.startsWith("/join/")) {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host.replaceFirst(":\\d+$", "");
            int id = nextClient.getAndIncrement();
            String reply = "{\"result\":\"SUCCESS\",\"client_id\":\"" + id + "\",\"connection_id\":\"c" + id
                    + "\",\"wss_url\":" + JSONObject.quote("wss://" + host + ":" + WS_PORT + "/ws")
                    + ",\"wss_post_url\":" + JSONObject.quote("https://" + host + ":" + HTTPS_PORT) + "}";
            answer(ex, 200, "application/json", reply.getBytes(StandardCharsets.UTF_8));
        } else if (ex.getRequestMethod().equals("DELETE") || path.startsWith("/leave/")) {
            answer(ex, 200, "text/plain", new byte[0]);
        } else {
            answer(ex, 404, "text/plain", new byte[0]);
        }
    }

    static void answer(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    class Socket extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);
        final Set<WebSocket> registered = ConcurrentHashMap.newKeySet();
        Exception failure;

        Socket(SSLContext ssl) {
            super(new InetSocketAddress(WS_PORT));
            setWebSocketFactory(new DefaultSSLWebSocketServerFactory(ssl));
            setReuseAddr(true);
            setConnectionLostTimeout(0);
            start();
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket ws, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket ws, int code, String reason, boolean remote) {
            registered.remove(ws);
        }

        @Override
        public void onError(WebSocket ws, Exception e) {
            if (ws == null) {   // bind failure
                failure = e;
                started.countDown();
            }
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            try {
                JSONObject json = new JSONObject(text);
                if (json.optString("cmd").equals("register")) {
                    registered.add(ws);
                } else if (json.optString("cmd").equals("send")) {
                    JSONObject msg = new JSONObject(json.getString("msg"));
                    for (JSONObject reply : handle(msg.getString("type"), msg.optString("content")))
                        ws.send(frame(reply.toString()));
                }
            } catch (JSONException e) {
                ws.send("{\"msg\":\"\",\"error\":" + JSONObject.quote(e.getMessage()) + "}");
            }
        }
    }

    static String frame(String msg) {
        return "{\"msg\":" + JSONObject.quote(msg) + ",\"error\":\"\"}";
    }

    static JSONObject reply(String type, String key, Object value) throws JSONException {
        return new JSONObject().put("type", type).put(key, value);
    }

    static JSONObject reply(String type, Object value) throws JSONException {
        return reply(type, type, value);
    }

    /** One command; returns the replies in order (none, one, or one per record). */
    synchronized List<JSONObject> handle(String type, String content) throws JSONException {
        List<String> f = new ArrayList<>(Arrays.asList(content.split("\\|")));
        List<String> rest = new ArrayList<>(f.subList(Math.min(1, f.size()), f.size()));   // the fields after the id
        while (f.size() < 13)
            f.add("");
        String user = f.get(0);
        List<JSONObject> out = new ArrayList<>();
        JSONArray list = new JSONArray();
        switch (type) {
            case "Login": {
                String[] account = accounts.get(user);
                boolean ok = f.get(1).equals("KAKAO") || f.get(1).equals("FACEBOOK") || (account != null && account[0].equals(f.get(1)));
                out.add(reply("login", ok ? "OK" : "NOT"));
                break;
            }
            case "customer":
                if (accounts.containsKey(user)) {
                    out.add(reply("customer", "NOT"));
                } else {
                    accounts.put(user, new String[]{f.get(1), f.get(2), f.get(3), f.get(4)});
                    out.add(reply("customer", "OK"));
                }
                break;
            case "Find_ID": {
                String found = "없음";
                for (Map.Entry<String, String[]> e : accounts.entrySet())
                    if (e.getValue()[1].equals(f.get(0)) && e.getValue()[2].equals(f.get(1)))
                        found = e.getKey();
                out.add(reply("Find_ID", found));
                break;
            }
            case "Find_PW": {
                String[] account = accounts.get(f.get(2));
                boolean match = account != null && account[1].equals(f.get(0)) && account[2].equals(f.get(1));
                out.add(reply("Find_PW", match ? account[0] : "없음"));
                break;
            }
            case "myinfo": {
                String[] account = accounts.get(user);
                if (account != null)
                    list.put(new JSONObject().put("id", user).put("name", account[1]).put("phone", account[2]).put("email", account[3]));
                out.add(reply("myinfo", "myinfo_content", list.toString()));
                break;
            }
            case "guidecall":
            case "guidetalk": {
                Booking b = new Booking();
                b.no = bookings.size() + 1;
                b.user = user;
                b.country = f.get(1);
                b.r = f.get(2);
                b.s = f.get(3);
                b.address = f.get(4);
                b.start = f.get(5);
                b.end = f.get(6);
                b.time = f.get(7);
                b.amount = f.get(8);
                bookings.add(b);
                out.add(reply(type, "OK"));
                break;
            }
            case "guidecall_calc":
            case "guidetalk_calc": {
                int count = 0;
                for (Booking b : bookings)
                    if (b.r.equals(f.get(2)) && b.s.equals(f.get(3)))
                        count++;
                out.add(reply(type, String.valueOf(count)));
                break;
            }
            case "Record":
                for (Booking b : bookings)
                    if (b.user.equals(user))
                        out.add(reply("record", "record_content", b.start + "|" + describe(b) + "|"));
                break;
            case "Receipt":
                for (Booking b : bookings) {
                    if (!b.open)
                        continue;
                    String[] account = accounts.get(b.user);
                    list.put(new JSONObject().put("no", b.no).put("job", b.time.equals("TALK") ? "가이드톡" : "가이드콜")
                            .put("address", b.address).put("price", b.amount).put("phone", account != null ? account[2] : "")
                            .put("via", b.time.equals("TALK") ? "TALK" : "CALL"));
                }
                out.add(reply("receipt", "receipt_list", list));
                break;
            case "Accept":
            case "NotAccept":
                for (Booking b : bookings)
                    if (String.valueOf(b.no).equals(f.get(1)))
                        b.open = false;
                break;
            case "country":
                for (JSONObject c : seedList("countries"))
                    list.put(new JSONObject().put("location", c.getString("location")).put("country", c.getString("country"))
                            .put("url", c.getString("url")).put("plusid", c.getString("plusid")));
                out.add(reply("country", list.toString()));
                break;
            case "foodaddress":
                for (JSONObject a : seedList("areas"))
                    list.put(new JSONObject().put("location", a.getString("location")).put("country", a.getString("country")));
                out.add(reply("foodaddress", list.toString()));
                break;
            case "foodrestaurant":
                for (JSONObject r : seedList("restaurants"))
                    if (r.getString("country").equals(f.get(1)) && r.getString("location").equals(f.get(2)))
                        list.put(new JSONObject().put("url", r.getString("url")).put("name", r.getString("name"))
                                .put("address", r.getString("address")).put("description", r.getString("description")));
                out.add(reply("foodrestaurant", list.toString()));
                break;
            case "foodrestaurantdetail": {
                JSONObject r = restaurant(f.get(1));
                Map<String, String[]> basket = foodBasket(user).getOrDefault(f.get(1), new LinkedHashMap<>());
                if (r != null)
                    for (int i = 0; i < r.getJSONArray("menus").length(); i++) {
                        JSONObject m = r.getJSONArray("menus").getJSONObject(i);
                        String[] in = basket.get(m.getString("name"));
                        list.put(new JSONObject().put("url", m.getString("url")).put("name", m.getString("name"))
                                .put("price", m.getString("price")).put("count", in != null ? in[0] : "")
                                .put("description", m.getString("description")));
                    }
                out.add(reply("foodrestaurantdetail", list.toString()));
                break;
            }
            case "foodrestaurantbasket": {
                Map<String, String[]> basket = foodBasket(user).computeIfAbsent(f.get(1), k -> new LinkedHashMap<>());
                // f.get(2), f.get(3): the area; then name, count, price, total per menu
                for (int i = 3; i + 3 < rest.size(); i += 4)
                    basket.put(rest.get(i), new String[]{rest.get(i + 1), rest.get(i + 2), rest.get(i + 3)});
                out.add(reply("foodrestaurantbasket", "OK"));
                break;
            }
            case "foodrestaurantbasketview":
                for (Map.Entry<String, Map<String, String[]>> e : foodBasket(user).entrySet()) {
                    JSONObject r = restaurant(e.getKey());
                    if (r == null || !r.getString("country").equals(f.get(1)) || !r.getString("location").equals(f.get(2)))
                        continue;
                    int count = 0, total = 0;
                    for (String[] m : e.getValue().values()) {
                        count += Integer.parseInt(m[0]);
                        total += Integer.parseInt(m[2]);
                    }
                    list.put(new JSONObject().put("url", r.getString("url")).put("name", e.getKey())
                            .put("address", r.getString("address")).put("description", r.getString("description"))
                            .put("price", String.valueOf(total)).put("count", String.valueOf(count))
                            .put("tip", !tips(user, e.getKey()).isEmpty()));
                }
                out.add(reply("foodrestaurantbasketview", list.toString()));
                break;
            case "foodrestaurantbasketdelete":
                for (String name : rest) {
                    foodBasket(user).remove(name);
                    tips(user, name).clear();
                }
                out.add(reply("foodrestaurantbasketdelete", "OK"));
                break;
            case "foodrestaurantbasketdetailview1":
            case "foodrestaurantorder1": {
                JSONObject r = restaurant(f.get(1));
                for (Map.Entry<String, String[]> e : foodBasket(user).getOrDefault(f.get(1), new LinkedHashMap<>()).entrySet()) {
                    JSONObject item = new JSONObject().put("url", menuUrl(r, e.getKey())).put("name", e.getKey())
                            .put("price", e.getValue()[1]).put("count", e.getValue()[0]).put("tprice", e.getValue()[2]);
                    if (type.equals("foodrestaurantbasketdetailview1"))
                        item.put("restaurantname", f.get(1));
                    list.put(item);
                }
                out.add(reply(type, list.toString()));
                break;
            }
            case "foodrestaurantbasketdetailview2": {
                JSONArray all = seed.getJSONArray("tips");
                for (int i = 0; i < all.length(); i++)
                    list.put(new JSONObject().put("check", tips(user, f.get(1)).contains(all.getString(i))).put("tip", all.getString(i)));
                out.add(reply(type, list.toString()));
                break;
            }
            case "foodrestauranttip": {
                List<String> chosen = tips(user, f.get(1));
                chosen.clear();
                chosen.addAll(rest.subList(Math.min(1, rest.size()), rest.size()));
                out.add(reply(type, "OK"));
                break;
            }
            case "foodrestaurantorder2":
                for (String tip : tips(user, f.get(1)))
                    list.put(new JSONObject().put("tip", tip));
                out.add(reply(type, list.toString()));
                break;
            case "ticketgroup":
                for (JSONObject g : seedList("ticketgroups"))
                    if (g.getString("country").equals(f.get(1)) && g.getString("location").equals(f.get(2)))
                        list.put(new JSONObject().put("name", g.getString("name")).put("description", g.getString("description")));
                out.add(reply("ticketgroup", list.toString()));
                break;
            case "ticketinfo":
                for (JSONObject g : seedList("ticketgroups")) {
                    if (!g.getString("country").equals(f.get(1)) || !g.getString("location").equals(f.get(2)) || !g.getString("name").equals(f.get(3)))
                        continue;
                    for (int i = 0; i < g.getJSONArray("tickets").length(); i++) {
                        JSONObject t = g.getJSONArray("tickets").getJSONObject(i);
                        String[] in = ticketBasket(user).get(t.getString("name"));
                        list.put(new JSONObject().put("name", t.getString("name")).put("url", t.getString("url"))
                                .put("address", t.getString("address")).put("price", t.getString("price"))
                                .put("description", t.getString("description"))
                                .put("count", in != null ? in[2] : "").put("totalprice", in != null ? in[3] : ""));
                    }
                }
                out.add(reply("ticketinfo", list.toString()));
                break;
            case "ticketbasket_in":
                ticketBasket(user).put(f.get(3), new String[]{f.get(1), f.get(2), f.get(4), f.get(5), f.get(6)});
                out.add(reply("ticketbasket_in", "OK"));
                break;
            case "ticketbasket_out":
                ticketBasket(user).remove(f.get(3));
                out.add(reply("ticketbasket_out", "OK"));
                break;
            case "ticketbasketview":
                for (Map.Entry<String, String[]> e : ticketBasket(user).entrySet())
                    if (e.getValue()[0].equals(f.get(1)) && e.getValue()[1].equals(f.get(2)))
                        list.put(new JSONObject().put("name", e.getKey()).put("url", e.getValue()[4])
                                .put("price", e.getValue()[3]).put("count", e.getValue()[2]));
                out.add(reply("ticketbasketview", list.toString()));
                break;
            case "ticketpayment":
                for (String name : rest)
                    ticketBasket(user).remove(name);
                out.add(reply("ticketpayment", "OK"));
                break;
            case "photo-find": {
                JSONArray urls = seed.getJSONObject("photos").optJSONArray(f.get(1));
                for (int i = 0; urls != null && i < urls.length(); i++)
                    list.put(new JSONObject().put("image_url", urls.getString(i)));
                out.add(reply("photo-find", "photo_find", list));
                break;
            }
            default:
                System.out.println("backend: unknown command " + type);
        }
        return out;
    }

    static String describe(Booking b) {
        String job = b.time.equals("TALK") ? "가이드톡" : "가이드콜 " + b.time;
        return job + ", " + b.r + " " + b.s + " " + b.address + ", " + b.start + " ~ " + b.end + ", " + b.amount + "원";
    }

    List<JSONObject> seedList(String key) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        JSONArray array = seed.getJSONArray(key);
        for (int i = 0; i < array.length(); i++)
            items.add(array.getJSONObject(i));
        return items;
    }

    JSONObject restaurant(String name) throws JSONException {
        for (JSONObject r : seedList("restaurants"))
            if (r.getString("name").equals(name))
                return r;
        return null;
    }

    static String menuUrl(JSONObject restaurant, String menu) throws JSONException {
        if (restaurant != null)
            for (int i = 0; i < restaurant.getJSONArray("menus").length(); i++)
                if (restaurant.getJSONArray("menus").getJSONObject(i).getString("name").equals(menu))
                    return restaurant.getJSONArray("menus").getJSONObject(i).getString("url");
        return "";
    }

    Map<String, Map<String, String[]>> foodBasket(String user) {
        return foodBaskets.computeIfAbsent(user, k -> new LinkedHashMap<>());
    }

    List<String> tips(String user, String restaurant) {
        return chosenTips.computeIfAbsent(user, k -> new LinkedHashMap<>()).computeIfAbsent(restaurant, k -> new ArrayList<>());
    }

    Map<String, String[]> ticketBasket(String user) {
        return ticketBaskets.computeIfAbsent(user, k -> new LinkedHashMap<>());
    }
}
