// Stand-in for the IPTV client's backend server (the HTTP/XML protocol of shared/notes/api.md):
// the JDK's com.sun.net.httpserver on 127.0.0.1, data from data.txt beside this file, state kept in
// memory (users, sessions, favourites, positions, PIN, settings). Its billing side answers unpaid:
// no user has a package or balance unless a test calls grantPackage/setBalance, and coupon,
// TrueMoney and bank transfer submissions are refused. Stream URLs go out as crypt_url, encrypted
// with the system property stream.key (the key the JNI stand-in returns to the app).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.time.*;
import java.util.*;
import java.util.concurrent.Executors;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend implements HttpHandler {
    private static Backend once;
    public final int port;
    public final String base, img;
    private final HttpServer server;
    private final SecureRandom rnd = new SecureRandom();
    private final Map<String, List<Map<String, String>>> data = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> sessions = new HashMap<>();
    private final Set<String> favs = new HashSet<>();
    // user|kind|code -> position (ms; for a serie "season|episode|episode id|ms"), last update last
    private final LinkedHashMap<String, String> pos = new LinkedHashMap<>();

    public static synchronized Backend startOnce() throws IOException {
        if (once == null) once = new Backend(18080);
        return once;
    }

    public static Backend start(int port) throws IOException { return new Backend(port); }

    public static void main(String[] args) throws IOException {
        System.out.println("stand-in backend at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 18080).base);
    }

    public Backend(int port) throws IOException {
        this.port = port;
        base = "http://127.0.0.1:" + port + "/";
        img = base + "img";
        load();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public void stop() { server.stop(0); }

    /** Back to the data file's state, with no session, favourite or position: for a new test. */
    public synchronized void reset() throws IOException {
        data.clear();
        sessions.clear();
        favs.clear();
        pos.clear();
        load();
    }

    /** The records of one kind of data.txt (live: changes show in the answers). */
    public synchronized List<Map<String, String>> rows(String kind) { return data.computeIfAbsent(kind, k -> new ArrayList<>()); }

    public synchronized Map<String, String> user(String name) { return find("user", "user_name", name); }

    /** Billing, for a test's own call only: gives the user the package for 30 days. */
    public synchronized void grantPackage(String user, String code) {
        user(user).put("_pkg_" + code, String.valueOf(System.currentTimeMillis() + 30L * 86400000));
    }

    /** Billing, for a test's own call only: sets the user's balance (points). */
    public synchronized void setBalance(String user, int amount) { user(user).put("_balance", String.valueOf(amount)); }

    private void load() throws IOException {
        InputStream in = Backend.class.getResourceAsStream("data.txt");
        if (in == null) in = new FileInputStream("stubs/backend/standin/data.txt");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                Map<String, String> row = new LinkedHashMap<>();
                for (String f : line.substring(line.indexOf(' ') + 1).split("\\|"))
                    row.put(f.substring(0, f.indexOf('=')), f.substring(f.indexOf('=') + 1));
                rows(line.substring(0, line.indexOf(' '))).add(row);
            }
        }
        for (Map<String, String> u : rows("user")) newUser(u);
        for (Map<String, String> c : rows("channel")) {
            c.put("channel_icon", img + "/tv/png/" + c.get("channel_code") + ".png");
            c.put("channel_screenshot", img + "/tv/shot/" + c.get("channel_code") + ".jpg");
        }
        for (String k : new String[] {"movie", "xxx"})
            for (Map<String, String> m : rows(k)) {
                m.put("movie_poster", img + "/" + (k.equals("xxx") ? "xxx" : "vod") + "/thumbs/" + m.get("movie_code") + ".jpg");
                m.put("movie_background", img + "/vod/bg/" + m.get("movie_code") + ".jpg");
            }
        for (Map<String, String> s : rows("serie")) {
            s.put("serie_poster", img + "/series/thumbs/" + s.get("serie_code") + "/thumb.jpg");
            s.put("serie_background", img + "/series/bg/" + s.get("serie_code") + ".jpg");
        }
        for (Map<String, String> e : rows("episode")) e.put("ep_thumbnail", img + "/series/ep/" + e.get("ep_id") + ".jpg");
        for (Map<String, String> m : rows("match")) {
            m.put("match_home_logo", img + "/sport/" + m.get("match_home").replace(' ', '_') + ".png");
            m.put("match_away_logo", img + "/sport/" + m.get("match_away").replace(' ', '_') + ".png");
        }
        for (Map<String, String> p : rows("package")) p.put("package_image", img + "/pkg/" + p.get("package_code") + ".png");
        for (Map<String, String> s : rows("speed")) s.put("server_url", base + "speed/" + s.get("server_id") + ".bin");
    }

    private Map<String, String> newUser(Map<String, String> u) {
        rows("settings").get(0).forEach(u::putIfAbsent);
        u.putIfAbsent("_balance", "0");
        return u;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/").replaceAll("^/|/$", "");
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery(), type = "text/xml; charset=utf-8";
        byte[] body;
        try {
            if (raw != null)
                for (String p : raw.split("&")) {
                    int eq = p.indexOf('=');
                    q.put(URLDecoder.decode(eq < 0 ? p : p.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(p.substring(eq + 1), "UTF-8"));
                }
            if (path.startsWith("img/")) {
                type = "image/png";
                // Every img/ path, including the ones that end in .jpg, gets a 160x90 PNG filled
                // with one flat colour taken from the path's hash, so the same URL always gets the
                // same colour. No real poster, logo, avatar or background is served, where the
                // real backend would return the picture that the URL names.
                BufferedImage im = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
                Graphics g = im.getGraphics();
                g.setColor(new Color(path.hashCode() & 0x7f7f7f));
                g.fillRect(0, 0, 160, 90);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ImageIO.write(im, "png", bos);
                body = bos.toByteArray();
            } else if (path.startsWith("speed/") || path.startsWith("files/")) {
                type = "application/octet-stream";
                Map<String, String> s = find("speed", "server_id", path.replaceAll(".*/|\\.bin$", ""));
                // Speed-test and files/ downloads are blocks of zero bytes. Their size comes from
                // the speed row's _size, or is 65536 for any other id. This means files/app.apk,
                // the apk_url given by version_uptv, answers 64 KiB of zeros and not an
                // installable package as the real server would.
                body = new byte[s != null ? Integer.parseInt(s.get("_size")) : 65536];
            } else if (path.startsWith("stream/")) {
                type = "application/vnd.apple.mpegurl";
                // Every stream/ path (live, rerun, movie, episode or trailer) gets this same HLS
                // playlist. It has no media segment and ends at once, so a player finds the stream
                // finished with nothing to show, where the real server's stream URLs lead to
                // playable video.
                body = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-ENDLIST\n".getBytes(UTF_8);
            } else {
                String s;
                synchronized (this) { s = answer(path.replaceFirst("^(api-m|xml)/", ""), q, ex.getRemoteAddress().getAddress().getHostAddress()); }
                if (s == null) {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return;
                }
                if (!s.startsWith("<")) type = "text/plain; charset=utf-8";
                body = s.getBytes(UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            type = "text/plain";
            body = String.valueOf(e).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    private String answer(String path, Map<String, String> q, String ip) throws Exception {
        Map<String, String> u = sessions.get(q.get("user_loggedsession"));
        String name = u == null ? null : u.get("user_name");
        StringBuilder x = new StringBuilder("<r>");
        switch (path) {
            case "bootstrap":
                return base;
            case "version_uptv":
                row(x, "app", rows("app").get(0), "apk_url", base + "files/app.apk", "image_root", img);
                for (int i = 0; i < 10; i++) el(x, "bg", img + "/bg/" + i + ".jpg", "poster", img + "/poster/" + i + ".jpg");
                break;
            case "user/loginnew": {
                Map<String, String> v = find("user", "user_name", q.get("user_email"));
                if (v == null || !v.get("password").equals(q.get("user_password")))
                    return one("user", "user_loggedsession", "na", "user_avatar", "wrongpass");
                // forcelogin takes a live session over, but an account kept to one device (_onedevice=1)
                // stays with the device that holds it
                if (sessions.containsValue(v) && !("1".equals(q.get("forcelogin")) && (!"1".equals(v.get("_onedevice"))
                        || String.valueOf(q.get("device_id")).equals(v.get("_device")))))
                    return one("user", "user_loggedsession", "na", "user_avatar", "alreadylogged");
                sessions.values().removeIf(s -> s == v);
                String tok = UUID.randomUUID().toString().replace("-", "");
                sessions.put(tok, v);
                v.put("_ip", ip);
                v.put("_device", String.valueOf(q.get("device_id")));
                return one("user", "user_loggedsession", tok, "user_avatar", img + "/avatar/" + v.get("user_name") + ".png",
                        "user_status", v.get("user_status"), "user_ip", ip, "user_name", v.get("user_name"),
                        "contact_info", v.get("contact"), "user_loggedsession_ip", ip);
            }
            case "user/logout":
                sessions.remove(q.get("user_loggedsession"));
                return one("result", "status", "ok");
            case "user/keepalive":
                return one("sdata", "result", u != null ? "ok" : "nosession");
            case "user/summary": {
                Map<String, String> v = u != null ? u : new HashMap<>();
                StringBuilder recap = new StringBuilder();
                for (Map<String, String> p : rows("package"))
                    if (v.containsKey("_pkg_" + p.get("package_code")))
                        recap.append(recap.length() > 0 ? ", " : "").append(p.get("th".equals(q.get("lang")) ? "package_title_th" : "package_title_en"))
                                .append("|exp ").append(LocalDate.ofEpochDay(Long.parseLong(v.get("_pkg_" + p.get("package_code"))) / 86400000));
                String r = recap.length() > 0 ? recap.toString() : "No package|-";
                el(x.append("<packages>"), "username", v.getOrDefault("user_name", "-"), "phone", v.getOrDefault("phone", "-"),
                        "email", v.getOrDefault("email", "-"), "allow_tm", v.getOrDefault("allow_tm", "0"), "balance", v.getOrDefault("_balance", "0"),
                        "pack_recap_v3", r, "pack_recap_vertical", r.replace("|", "\n"));
                el(x.append("</packages><session>"), "status", u != null ? "active" : "nosession").append("</session>");
                break;
            }
            case "user/latest": {
                if (u == null) return "session failed";
                List<String> keys = new ArrayList<>(pos.keySet());
                Collections.reverse(keys);
                for (String k : keys) {
                    String[] p = k.split("\\|");
                    if (p[0].equals(name) && (p[1].equals("movie") || p[1].equals("serie")))
                        content(x, find(p[1], p[1] + "_code", p[2]), p[1], u);
                }
                break;
            }
            case "user/reseller_info":
                return one("agent", "contact", u != null ? u.get("contact") : "-");
            case "user/saveaccount": {
                String res = "error", msg;
                if (u == null) msg = "Session failed, please log in again";
                else if (q.getOrDefault("old_pass", "").isEmpty() && q.getOrDefault("new_pass", "").isEmpty()) {
                    u.put("phone", q.getOrDefault("phone", ""));
                    u.put("email", q.getOrDefault("email", ""));
                    res = "success";
                    msg = "Account saved";
                } else if (!u.get("password").equals(q.get("old_pass"))) msg = "Old password is incorrect";
                else if (q.getOrDefault("new_pass", "").isEmpty() || !q.get("new_pass").equals(q.get("new_pass_confirm"))) msg = "New passwords do not match";
                else {
                    u.put("phone", q.getOrDefault("phone", ""));
                    u.put("email", q.getOrDefault("email", ""));
                    u.put("password", q.get("new_pass"));
                    res = "success";
                    msg = "Account and password saved";
                }
                return one("data", "result", res, "message", msg, "debug", "-");
            }
            case "new/user/changepass":
                if (u == null) return one("changepass", "result", "Session failed");
                if (!u.get("password").equals(q.get("oldpassword"))) return one("changepass", "result", "Old password is incorrect");
                if (q.getOrDefault("newpassword", "").isEmpty()) return one("changepass", "result", "New password is empty");
                u.put("password", q.get("newpassword"));
                return one("changepass", "result", "ok");
            case "new/user/vipcode/update":
                if (u == null) return one("changevipcode", "result", "Session failed");
                if (!u.get("pin").equals(q.get("oldcode"))) return one("changevipcode", "result", "Old PIN is incorrect");
                if (!q.getOrDefault("newcode", "").matches("\\d{4,}")) return one("changevipcode", "result", "New PIN must be at least 4 digits");
                u.put("pin", q.get("newcode"));
                return one("changevipcode", "result", "ok");
            case "user/pin":
                return one("userpin", "pinresult", u != null && u.get("pin").equals(q.get("pin")) ? "1" : "0");
            case "new/user/register": {
                String id = q.getOrDefault("username", ""), pw = q.getOrDefault("password", "");
                if (id.isEmpty() || pw.isEmpty()) return one("register", "result", "Username and password are required");
                if (!pw.equals(q.get("passwordconfirm"))) return one("register", "result", "Passwords do not match");
                if (find("user", "user_name", id) != null) return one("register", "result", "Username already exists");
                Map<String, String> v = new LinkedHashMap<>();
                v.put("user_name", id);
                v.put("password", pw);
                v.put("phone", q.getOrDefault("phone", ""));
                v.put("email", q.getOrDefault("email", ""));
                v.put("pin", "0000");
                v.put("allow_tm", "1");
                v.put("contact", rows("user").get(0).get("contact"));
                v.put("user_status", "active");
                rows("user").add(newUser(v));
                return one("register", "result", "ok");
            }
            case "new/user/resetpass": {
                Map<String, String> v = find("user", "user_name", q.get("userid"));
                String c = q.getOrDefault("contact", "");
                if (v == null || c.isEmpty() || !(c.equals(v.get("phone")) || c.equals(v.get("email"))))
                    return one("resetpass", "result", "User or contact not found");
                v.put("password", String.format("%06d", rnd.nextInt(1000000)));
                return one("resetpass", "result", "ok");
            }
            case "user/packages/listing_uptv":
                for (Map<String, String> p : rows("package")) row(x, "package", p);
                break;
            case "user/packages/buy": {
                Map<String, String> p = find("package", "package_code", q.get("package_code"));
                String res;
                if (u == null) res = "Session failed";
                else if (p == null) res = "No such package";
                else if (Integer.parseInt(u.get("_balance")) < Integer.parseInt(p.get("package_price"))) res = "Not enough points";
                else {
                    u.put("_balance", String.valueOf(Integer.parseInt(u.get("_balance")) - Integer.parseInt(p.get("package_price"))));
                    long from = Math.max(System.currentTimeMillis(), Long.parseLong(u.getOrDefault("_pkg_" + p.get("package_code"), "0")));
                    u.put("_pkg_" + p.get("package_code"), String.valueOf(from + 30L * 86400000));
                    res = "success";
                }
                return one("buypack", "result", res);
            }
            case "user/payment/coupon/submit":
                el(x.append("<udata>"), "result", "Invalid coupon code", "status", "fail").append("</udata>");
                el(x.append("<data>"), "result", "Invalid coupon code", "status", "fail").append("</data>");
                break;
            case "user/payment/truemoney/check_status":
                return one("data", "result", "Code not found", "status", "fail");
            case "user/payment/truemoney/submit":
                return one("udata", "status", "fail", "result", "Code not accepted");
            case "user/payment/bank/lists":
                for (Map<String, String> b : rows("bank")) el(x, "bank", b.get("name"));
                break;
            case "user/payment/bank/submit":
                return one("data", "result", "No transfer of " + q.get("amount") + " found on " + q.get("date") + " " + q.get("time"));
            case "user/reminder/set":
                if (u != null) rows("reminder").add(new HashMap<>(q));
                return one("result", "status", u != null ? "ok" : "nosession");
            case "user/fav/set/vod":
            case "user/fav/set/serie": {
                String k = name + "|" + path.substring(13) + "|" + q.get(path.endsWith("vod") ? "movie_code" : "serie_code");
                if (u != null && "add".equals(q.get("mode"))) favs.add(k); else favs.remove(k);
                return one("result", "status", u != null ? "ok" : "nosession");
            }
            case "user/fav/get/vod":
                return one("movie", "isfav", favs.contains(name + "|vod|" + q.get("movie_code")) ? "1" : "0");
            case "user/fav/get/serie":
                return one("serie", "isfav", favs.contains(name + "|serie|" + q.get("serie_code")) ? "1" : "0");
            case "tv/fav": {
                String k = name + "|tv|" + q.get("channel_code");
                return one("favaction", "favresult", u != null && favs.add(k) ? "add" : favs.remove(k) ? "rem" : "nosession");
            }
            case "cats/get/tv_v3": case "cats/get/tv": case "tv/cats/get": case "cats/get/vod": case "cats/get/series":
            case "cats/get/reruns": case "cats/get/homeuser": case "cats/get/private": {
                String f = path.contains("tv") ? "tv" : path.substring(9);
                for (Map<String, String> c : rows("cat"))
                    if (c.get("_for").equals(f) && (!c.containsKey("_vip") || "true".equals(q.get("vip")))) row(x, "category", c);
                break;
            }
            case "tv/ch/get/cat":
                if (u == null) return "session failed";
                for (Map<String, String> c : rows("channel"))
                    if (q.getOrDefault("catid", "").equals("fav") ? favs.contains(name + "|tv|" + c.get("channel_code")) : in(c.get("_cats"), q.get("catid")))
                        row(x, "channel", c, "have_package", paid(u, "tv") ? "1" : "0", "is_favorite", favs.contains(name + "|tv|" + c.get("channel_code")) ? "1" : "0");
                break;
            case "tv/ch/get/zap": {
                List<Map<String, String>> chs = new ArrayList<>(rows("channel"));
                chs.sort(Comparator.comparingInt(c -> Integer.parseInt(c.get("zap"))));
                int cz = Integer.parseInt("0" + q.getOrDefault("czap", "").replaceAll("\\D", "")), n = chs.size();
                Map<String, String> hit = null;
                for (int i = 0; i < n && hit == null; i++) {
                    int z = Integer.parseInt(chs.get(i).get("zap"));
                    if ("zapid".equals(q.get("mode")) ? z == cz : "next".equals(q.get("mode")) ? z > cz : false) hit = chs.get(i);
                    if ("prev".equals(q.get("mode")) && Integer.parseInt(chs.get(n - 1 - i).get("zap")) < cz) hit = chs.get(n - 1 - i);
                }
                if (hit == null && !"zapid".equals(q.get("mode"))) hit = chs.get("next".equals(q.get("mode")) ? 0 : n - 1);
                return hit == null ? one("channel", "channel_code", "na", "zap", "0", "channel_name", "na")
                        : one("channel", "channel_code", hit.get("channel_code"), "zap", hit.get("zap"), "channel_name", hit.get("channel_name"));
            }
            case "tv/ch/play_uptv":
            case "tv/ch/play_v3": {
                if (path.endsWith("uptv") && u == null) return "session failed";
                Map<String, String> c = find("channel", "channel_code", q.get("c"));
                boolean ok = c != null && paid(u, "tv");
                if ("1".equals(q.get("rerun")))
                    return ok ? one("channel", "has_package", "1", "clear_url", base + "stream/rerun/" + q.get("c") + ".m3u8?start=" + q.get("start_time") + "&duration=" + q.get("duration"))
                            : one("channel", "has_package", "0");
                String url = ok ? base + "stream/tv/" + q.get("c") + ".m3u8?res=" + u.get("v3_res") + "&isp=" + u.get("v3_server") : "";
                return one("channel", "crypt_url", crypt(url), "zap", c != null ? c.get("zap") : "0", "has_package", ok ? "1" : "0");
            }
            case "epg/nowplaying": {
                long now = System.currentTimeMillis() / 1000;
                List<String[]> l = shows(q.get("channel"), now - 86400);
                l.addAll(shows(q.get("channel"), now));
                l.addAll(shows(q.get("channel"), now + 86400));
                int i = 0;
                while (i + 1 < l.size() && Long.parseLong(l.get(i + 1)[0]) <= now) i++;
                for (int j = i; j < Math.min(i + 3, l.size()); j++)
                    el(x.append("<show>"), "title_name_tha", l.get(j)[2], "start_time_human", l.get(j)[1], "desc", l.get(j)[3]).append("</show>");
                break;
            }
            case "backend/epg/solo_day.php": {
                Map<String, String> c = find("channel", "channel_code", q.get("channel_code"));
                long now = System.currentTimeMillis() / 1000;
                List<String[]> l = shows(q.get("channel_code"), Long.parseLong(q.getOrDefault("time", String.valueOf(now))));
                if (c == null || l.isEmpty())
                    return one("show", "title_name_tha", "No EPG", "start_time", "0", "start_time_human", "na", "has_rerun", "0", "channel_name", "-");
                for (String[] s : l)
                    el(x.append("<show>"), "title_name_tha", s[2], "start_time", s[0], "start_time_human", s[1], "desc", s[3],
                            "has_rerun", "1".equals(c.get("_rerun")) && Long.parseLong(s[0]) < now ? "1" : "0", "channel_name", c.get("channel_name")).append("</show>");
                break;
            }
            case "tv/sport":
                for (Map<String, String> m : rows("match")) {
                    LocalDateTime st = LocalDate.now().plusDays(Long.parseLong(m.get("_day"))).atTime(LocalTime.parse(m.get("_time")));
                    LocalDateTime end = st.plusHours(Long.parseLong(m.get("_hours")));
                    boolean live = !LocalDateTime.now().isBefore(st) && LocalDateTime.now().isBefore(end);
                    row(x, "match", m, "match_date", st.toLocalDate() + " " + m.get("_time"), "match_date_end", end.toLocalDate() + " " + end.toLocalTime(),
                            "match_channel1_icon", img + "/tv/png/" + m.get("match_channel1") + ".png",
                            "match_channel2_icon", "na".equals(m.get("match_channel2")) ? "na" : img + "/tv/png/" + m.get("match_channel2") + ".png",
                            "match_active", live ? "active" : "inactive", "match_title", m.get("match_home") + " - " + m.get("match_away"));
                }
                break;
            case "vod/get/cat":
            case "private/get/cat": {
                if (u == null) return "session failed";
                String k = path.startsWith("vod") ? "movie" : "xxx";
                for (Map<String, String> m : rows(k))
                    if ("fav".equals(q.get("catid")) ? favs.contains(name + "|vod|" + m.get("movie_code")) : in(m.get("_cats"), q.get("catid")))
                        row(x, "movie", m, "lastpos", pos(u, k, m.get("movie_code")).replaceAll(".*\\|", ""));
                break;
            }
            case "series/get/cat":
            case "series/get/latest": {
                if (u == null) return "session failed";
                String cat = path.endsWith("latest") ? "latest" : q.getOrDefault("catid", "");
                for (Map<String, String> s : rows("serie"))
                    if (cat.equals("fav") ? favs.contains(name + "|serie|" + s.get("serie_code")) : in(s.get("_cats"), cat)) row(x, "serie", s);
                break;
            }
            case "series/get/episodes":
                for (Map<String, String> e : rows("episode"))
                    if (e.get("_serie").equals(q.get("serie_code")) && e.get("_season").equals(q.get("season")))
                        row(x, "episode", e, "episode_lastposition", pos(u, "ep", e.get("ep_id")));
                break;
            case "series/get/episodes/check": {
                Map<String, String> e = episode(q.get("serie_code"), q.get("season"), q.get("episode"));
                return one("ep_valid", "ep_result", e != null ? "yes" : "no", "ep_id", e != null ? e.get("ep_id") : "na");
            }
            case "series/resume": {
                if (u == null) return "session failed";
                Map<String, String> e = episode(q.get("serie_code"), "1", "1");
                String[] p = pos(u, "serie", q.get("serie_code")).split("\\|");
                return p.length == 4 ? one("resume", "season", p[0], "episode", p[1], "episode_id", p[2], "last_position", p[3])
                        : one("resume", "season", "1", "episode", "1", "episode_id", e != null ? e.get("ep_id") : "na", "last_position", "0");
            }
            case "vod/listener":
            case "xxx/listener":
                if (u != null) put(name + "|" + (path.startsWith("vod") ? "movie" : "xxx") + "|" + q.get("movie_code"), q.getOrDefault("movie_lastposition", "0"));
                return one("result", "status", u != null ? "ok" : "nosession");
            case "series/listener": {
                Map<String, String> e = episode(q.get("serie_code"), q.get("serie_season"), q.get("serie_episode"));
                if (u != null && e != null) {
                    put(name + "|ep|" + e.get("ep_id"), q.getOrDefault("episode_lastposition", "0"));
                    put(name + "|serie|" + q.get("serie_code"), q.get("serie_season") + "|" + q.get("serie_episode") + "|" + e.get("ep_id") + "|" + q.getOrDefault("episode_lastposition", "0"));
                }
                return one("result", "status", u != null && e != null ? "ok" : "fail");
            }
            case "vod/play_uptv": {
                String t = q.getOrDefault("vod_type", "movie"), id = q.get("vod_content_id");
                String kind = t.equals("series") ? "serie" : t.equals("movie") ? "movie" : "xxx";
                Map<String, String> item = kind.equals("serie") ? find("episode", "ep_id", id) : find(kind, "movie_code", id);
                Map<String, String> info = item == null ? new HashMap<>() : kind.equals("serie") ? find("serie", "serie_code", item.get("_serie")) : item;
                boolean ok = item != null && paid(u, kind);
                String title = kind.equals("serie") && item != null ? info.get("serie_name") + " S" + item.get("_season") + " Ep." + item.get("ep_number") + " " + item.get("ep_title")
                        : info.getOrDefault("movie_name_en", "-");
                String[] audio = info.getOrDefault("_audio", "th").split(","), subs = ("off," + info.getOrDefault("_subs", "")).split(",");
                String[] res = (item == null ? "auto" : item.get("available_res")).split(",");
                String snd = pick(audio, q.get("vod_sound"), u == null ? "" : u.get("vod_default_audio"));
                String sub = pick(subs, q.get("subs"), u == null ? "" : u.get("vod_default_subs"));
                String rs = Arrays.asList(res).contains(q.get("res")) ? q.get("res") : u != null && Arrays.asList(res).contains(u.get("vod_default_res")) ? u.get("vod_default_res") : res[0];
                String url = ok ? base + "stream/" + kind + "/" + id + ".m3u8?res=" + rs + "&audio=" + snd + "&subs=" + sub + "&server=" + u.get("vod_server") : "";
                StringBuilder full = new StringBuilder();
                for (String a : audio) full.append(full.length() > 0 ? "," : "").append(lang(a));
                el(x.append("<user>"), "has_package", ok ? "1" : "0", "ip", u == null ? ip : u.get("_ip")).append("</user><movie>");
                el(x, "title", title, "lastpos", pos(u, kind.equals("serie") ? "ep" : kind, id).replaceAll(".*\\|", ""), "crypt_url", crypt(url));
                if (ok) el(x, "url", url);
                el(x, "res", String.join(",", res), "res_selected", rs, "audio", String.join(",", audio), "audio_full", full.toString(),
                        "audio_selected", lang(snd), "subs_available", subs.length > 1 ? String.join(",", subs) : "", "subs_selected", lang(sub)).append("</movie>");
                break;
            }
            case "search": {
                String s = q.getOrDefault("searchfor", "").toLowerCase();
                for (Map<String, String> m : rows("movie")) if (m.get("movie_name_en").toLowerCase().contains(s)) content(x, m, "movie", u);
                for (Map<String, String> m : rows("serie")) if (m.get("serie_name").toLowerCase().contains(s)) content(x, m, "serie", u);
                break;
            }
            case "settings": {
                Map<String, String> v = u != null ? u : rows("settings").get(0);
                if ("1".equals(q.get("set"))) {
                    if (u == null) return one("result", "status", "nosession");
                    String[][] keys = {{"res_v3", "v3_res"}, {"server_v3", "v3_server"}, {"qv", "vod_default_res"}, {"sv", "vod_server"}};
                    for (String[] k : keys) if (q.containsKey(k[0])) u.put(k[1], q.get(k[0]));
                    return one("result", "status", "ok");
                }
                return one("result", "v3_server", named("isp", "isp_id", v.get("v3_server"), "isp_name"),
                        "v3_res", named("quality", "quality_value", v.get("v3_res"), "quality_name"),
                        "vod_server", named("vodserver", "server_id", v.get("vod_server"), "server_public_name"),
                        "vod_default_res", named("quality", "quality_value", v.get("vod_default_res"), "quality_name"),
                        "vod_default_audio", v.get("vod_default_audio"), "vod_default_subs", v.get("vod_default_subs"));
            }
            case "settings/preflang/set":
            case "settings/prefsub/set":
                if (u == null) return one("result", "status", "nosession");
                u.put(path.contains("lang") ? "vod_default_audio" : "vod_default_subs", q.getOrDefault("lang", ""));
                return one("result", "status", "ok");
            case "settings/quality_v3.php":
            case "settings/quality_vod.php":
                for (Map<String, String> r : rows("quality")) if (path.contains("vod") == r.get("_for").equals("vod")) row(x, "quality", r);
                break;
            case "settings/servers_v3.php":
                for (Map<String, String> r : rows("isp")) row(x, "isp", r);
                break;
            case "settings/servers_vod.php":
                for (Map<String, String> r : rows("vodserver")) row(x, "server", r);
                break;
            case "settings/speedtest.php":
                for (Map<String, String> r : rows("speed")) row(x, "server", r);
                break;
            case "feedback":
                rows("feedback").add(new HashMap<>(q));
                return one("result", "status", "ok");
            case "backend/backend/youtube_filescrape/result.php": {
                String id = q.getOrDefault("videoid", "");
                boolean known = find("movie", "movie_youtubeid", id) != null || find("serie", "serie_youtubeid", id) != null;
                return known && !id.equalsIgnoreCase("na") ? "<url>" + base + "stream/trailer/" + id + ".m3u8</url>" : "<error>no trailer</error>";
            }
            default:
                return null;
        }
        return x.append("</r>").toString();
    }

    // A day's programmes of a channel, for the local day holding the time t: {start, hh:mm, title, desc}.
    private List<String[]> shows(String ch, long t) {
        List<String[]> l = new ArrayList<>();
        if (find("channel", "channel_code", ch) == null) return l;
        LocalDate d = Instant.ofEpochSecond(t).atZone(ZoneId.systemDefault()).toLocalDate();
        for (Map<String, String> s : rows("show"))
            if (s.get("_ch").equals("*") || s.get("_ch").equals(ch))
                l.add(new String[] {String.valueOf(d.atTime(LocalTime.parse(s.get("_at"))).atZone(ZoneId.systemDefault()).toEpochSecond()),
                        s.get("_at"), s.get("title_name_tha"), s.get("desc")});
        l.sort(Comparator.comparing(s -> Long.parseLong(s[0])));
        return l;
    }

    private void content(StringBuilder x, Map<String, String> m, String kind, Map<String, String> u) {
        if (m == null) return;
        String p = kind + "_", code = m.get(p + "code");
        x.append("<scontent>");
        el(x, "content_type", kind);
        for (String k : new String[] {"code", "poster", "background", "youtubeid", "director", "actors", "year", "studio", "rating",
                "imdbrating", "country", "audio", "subtitles", "description"})
            el(x, "content_" + k, m.getOrDefault(p + k, "-"));
        el(x, "content_name_en", m.getOrDefault("movie_name_en", m.get("serie_name")), "content_runtime", m.getOrDefault("movie_runtime", "NA"),
                "content_available_res", m.get("available_res"), "content_tags", m.getOrDefault("serie_tags", m.get("tag1")),
                "content_lastpos", pos(u, kind, code).replaceAll(".*\\|", ""), "have_package", paid(u, kind) ? "1" : "0",
                "content_seasons", m.getOrDefault("serie_seasons", "1"), "has_mkv", m.get("has_mkv"), "tag1", m.getOrDefault("tag1", "NA"));
        x.append("</scontent>");
    }

    private boolean paid(Map<String, String> u, String kind) {
        if (u != null)
            for (Map<String, String> p : rows("package"))
                if (in(p.get("_covers"), kind) && Long.parseLong(u.getOrDefault("_pkg_" + p.get("package_code"), "0")) > System.currentTimeMillis()) return true;
        return false;
    }

    private Map<String, String> episode(String serie, String season, String number) {
        for (Map<String, String> e : rows("episode"))
            if (e.get("_serie").equals(serie) && e.get("_season").equals(season) && e.get("ep_number").equals(number)) return e;
        return null;
    }

    // The code asked for if offered; else ("pref", "auto", none) the one named by the user's setting, else the first.
    private String pick(String[] codes, String asked, String pref) {
        for (String c : codes) if (c.equals(asked)) return c;
        for (String c : codes) if (lang(c).equalsIgnoreCase(pref)) return c;
        return codes[0];
    }

    private String lang(String code) { return named("lang", "code", code, "name"); }

    private String named(String kind, String key, String val, String nameKey) {
        Map<String, String> r = find(kind, key, val);
        return r != null ? r.get(nameKey) : String.valueOf(val);
    }

    private String pos(Map<String, String> u, String kind, String code) {
        return u == null ? "0" : pos.getOrDefault(u.get("user_name") + "|" + kind + "|" + code, "0");
    }

    private void put(String k, String v) {
        pos.remove(k);
        pos.put(k, v);
    }

    private Map<String, String> find(String kind, String key, String val) {
        for (Map<String, String> r : rows(kind)) if (r.get(key) != null && r.get(key).equals(val)) return r;
        return null;
    }

    private static boolean in(String list, String v) { return list != null && Arrays.asList(list.split(",")).contains(v); }

    private String crypt(String url) throws Exception {
        byte[] iv = new byte[8];
        rnd.nextBytes(iv);
        Cipher c = Cipher.getInstance("Blowfish/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(System.getProperty("stream.key").getBytes(UTF_8), "Blowfish"), new IvParameterSpec(iv));
        byte[] e = c.doFinal(url.getBytes(UTF_8)), all = Arrays.copyOf(iv, 8 + e.length);
        System.arraycopy(e, 0, all, 8, e.length);
        return Base64.getEncoder().encodeToString(all);
    }

    private static String one(String el, String... kv) { return el(new StringBuilder("<r><" + el + ">"), kv).append("</" + el + "></r>").toString(); }

    private static void row(StringBuilder x, String el, Map<String, String> r, String... kv) {
        x.append('<').append(el).append('>');
        r.forEach((k, v) -> { if (!k.startsWith("_")) el(x, k, v); });
        el(x, kv).append("</").append(el).append('>');
    }

    private static StringBuilder el(StringBuilder x, String... kv) {
        for (int i = 0; i < kv.length; i += 2)
            x.append('<').append(kv[i]).append('>').append(String.valueOf(kv[i + 1]).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                    .append("</").append(kv[i]).append('>');
        return x;
    }
}
