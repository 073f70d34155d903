// Stand-in for the vendor's cloud servers: the server lists (GET servers/asr|align|tts, read by
// lang.ServerConfig), speech recognition (whole file, segments, the local engine at local/do),
// alignment, VAD, text to speech, voice samples and the price checks. It is not the vendor's
// service and recognises or synthesises nothing: every answer is computed from the request (the
// uploaded audio's length as ffprobe measures it, the uploaded text, the segment times); audio is
// made with ffmpeg's sine source. Billing answers unpaid, with no discount. Every "dm" in the lists
// is this server's own base URL. Start: `java -cp ... stubs.server.VendorServer [port]` (default 8765, the
// client's default; 0 = a free port), it prints its base URL; tests: `VendorServer.start(0)`, `baseUrl()`, `stop()`.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;

public final class VendorServer {

    /** Polls of a job: the first answers queue, the second processing, later ones the result. */
    static final int POLLS_TO_FINISH = 3;

    private static final String[] TTS_LANGS = {"cmn", "yue", "eng", "jpn", "kor"};

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final String base;
    private final File dir;
    private final Map<String, Media> media = new ConcurrentHashMap<>();
    private final Map<String, Job> jobs = new ConcurrentHashMap<>();
    private final Set<String> vadStarted = ConcurrentHashMap.newKeySet();
    private final AtomicInteger ids = new AtomicInteger();

    static final class Media {
        File file;
        long ms;
    }

    static final class Job {
        int polls;
        long ms;
        Map<String, String> done = new LinkedHashMap<>();
        String body;
        String text;
    }

    static final class Answer {
        Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];
        String type = "text/plain; charset=UTF-8";
        int code = 200;

        Answer h(String k, Object v) {
            headers.put(k, String.valueOf(v));
            return this;
        }

        Answer body(String s) {
            body = s.getBytes(StandardCharsets.UTF_8);
            return this;
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8765).baseUrl());
    }

    public static VendorServer start(int port) throws IOException {
        return new VendorServer(port);
    }

    private VendorServer(int port) throws IOException {
        dir = Files.createTempDirectory("vendor-server").toFile();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        FileUtils.deleteQuietly(dir);
    }

    private void handle(HttpExchange ex) throws IOException {
        Answer a;
        try {
            a = route(ex);
        } catch (Exception e) {
            e.printStackTrace();
            a = new Answer().body(String.valueOf(e));
            a.code = 500;
        }
        a.headers.forEach(ex.getResponseHeaders()::add);
        ex.getResponseHeaders().add("Content-Type", a.type);
        ex.sendResponseHeaders(a.code, a.body.length == 0 ? -1 : a.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(a.body);
        }
    }

    private Answer route(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath().substring(1);
        String host = ex.getRequestHeaders().getFirst("Host");
        String dm = host == null ? base : "http://" + host + "/";
        boolean post = "POST".equals(ex.getRequestMethod());
        Map<String, String> p = new LinkedHashMap<>();
        Map<String, Multipart.Part> files = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (ct.startsWith("multipart/")) {
            for (Multipart.Part part : Multipart.parse(body, ct).values()) {
                if (part.filename == null) {
                    p.put(part.name, part.text());
                } else {
                    files.put(part.name, part);
                }
            }
        } else if (ct.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), p);
        }

        if (path.startsWith("servers/")) {
            JsonObject section = section(path.substring(8), dm);
            return section == null ? notFound() : json(section);
        }
        if (path.startsWith("files/")) {
            File f = new File(dir, "files/" + new File(path.substring(6)).getName());
            if (!f.isFile()) {
                return notFound();
            }
            Answer a = new Answer();
            a.body = FileUtils.readFileToByteArray(f);
            a.type = "audio/ogg";
            return a;
        }
        switch (path) {
            case "asr/do":
                return post ? asrUpload(p, files) : asrPoll(p);
            case "asr/check":
            case "alignment/check":
                return check(p.get("mid"));
            case "asr/short":
                return asrShort(p);
            case "asr/check-price":
            case "alignment/check-price":
            case "tts/check-price":
                return price(path.substring(0, path.indexOf('/')), p);
            case "alignment/do/v2":
                return post ? alignUpload(p, files) : pollJob("align:" + p.get("mid"), p);
            case "alignment/status":
                return new Answer().body(String.valueOf(pending()));
            case "tts/do":
                return post ? ttsUpload(p, dm) : pollJob("tts:" + p.get("tid"), p);
            case "tts/samples.zip":
                return samples();
            case "asr/vad":
                return post ? vadStart(p.get("mid")) : vadResult(p.get("mid"));
            case "local/do":
                return localAsr(p.get("audio64"));
            default:
                return notFound();
        }
    }

    // ---- server lists ------------------------------------------------------------------------

    private JsonObject section(String name, String dm) {
        String lists;
        switch (name) {
            case "asr":
                lists = "{servers:[{type:2, dm:'@', engines:["
                        + "{id:'e21', nm:'Stand-in engine A', lang:'-zh-en-', default:1},"
                        + "{id:'e22', nm:'Stand-in engine B', lang:'-en-ja-ko-fr-de-es-ru-'},"
                        + "{id:'e29', nm:'Stand-in engine (dev)', lang:'-zh-en-', dev:1}],"
                        + " price:{default:60, en:80, 'support-io':1}, opus_ar:'16000', opus_ab:'32k'},"
                        + "{type:1, dm:'@', engines:["
                        + "{id:'e11', nm:'Stand-in segment engine', lang:'-zh-en-ja-ko-', gap:100, default:1},"
                        + "{id:'e12', nm:'Stand-in segment engine B', lang:'-en-fr-de-es-ru-', gap:200}],"
                        + " price:{default:60, en:80}, opus_ar:'16000', opus_ab:'32k'}]}";
                break;
            case "align":
                lists = "{servers:[{dm:'@', nm:'Stand-in alignment server', 'nm-en':'Stand-in alignment server',"
                        + " default:1, opus_ar:'16000', opus_ab:'32k'},"
                        + "{dm:'@', nm:'Stand-in alignment server (dev)', dev:1}],"
                        + " price:{default:30, en:40}}";
                break;
            case "tts":
                lists = "{servers:[{type:2, dm:'@', sample:'@tts/samples.zip', price:{default:100, cmn:50, yue:50}},"
                        + "{type:1, dm:'@', sample:'@tts/samples.zip', price:{default:100, cmn:50, yue:50}}]}";
                break;
            default:
                return null;
        }
        JsonObject o = JsonParser.parseString(lists.replace("@", dm)).getAsJsonObject();
        if (name.equals("tts")) {
            for (JsonElement s : o.getAsJsonArray("servers")) {
                s.getAsJsonObject().add("voices", voices());
            }
        }
        return o;
    }

    /** For each language and each voice type (1, 2) one voice, and one voice speaking two languages. */
    private static JsonArray voices() {
        JsonArray a = new JsonArray();
        for (String lang : TTS_LANGS) {
            for (int type = 1; type <= 2; type++) {
                a.add(voice(lang + "-" + type, "Stand-in voice " + lang + " " + type, "-" + lang + "-", type,
                        lang.matches("cmn|yue|jpn|kor") ? 240 : 150));
            }
        }
        a.add(voice("cmn-eng-2", "Stand-in voice cmn+eng", "-cmn-eng-", 2, 200));
        return a;
    }

    private static JsonObject voice(String id, String name, String lang, int type, int rate) {
        JsonObject v = new JsonObject();
        v.addProperty("vid", id);
        v.addProperty("nm", name);
        v.addProperty("lang", lang);
        v.addProperty("type", type);
        v.addProperty("rate", rate);
        return v;
    }

    private JsonObject find(String section, String list, String key, String id) {
        for (JsonElement s : section(section, base).getAsJsonArray("servers")) {
            for (JsonElement e : s.getAsJsonObject().getAsJsonArray(list)) {
                if (e.getAsJsonObject().get(key).getAsString().equals(id)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    // ---- speech recognition ------------------------------------------------------------------

    private Answer asrUpload(Map<String, String> p, Map<String, Multipart.Part> files) throws IOException {
        String mid = p.get("mid");
        String lan = p.get("lan");
        JsonObject engine = find("asr", "engines", "id", String.valueOf(p.get("eid")));
        if (engine == null) {
            return refuse(-4);
        }
        if (!engine.get("lang").getAsString().contains("-" + lan + "-")) {
            return refuse(-5);
        }
        Media m = media(mid, files.get("m"));
        if (m == null) {
            return refuse(files.containsKey("m") ? -2 : -1);
        }
        String tid = "asr" + ids.incrementAndGet();
        Job j = new Job();
        j.ms = m.ms;
        if (m.ms < 200) {
            j.done.put("transcribe-status", "-10");
        } else {
            int n = (int) Math.max(1, Math.round(m.ms / 3000.0));
            List<String> lines = new ArrayList<>();
            for (int i = 1; i <= n; i++) {
                lines.add(engine.get("nm").getAsString() + " [" + lan + "] " + i + "/" + n);
            }
            j.done.put("transcribe-status", "1");
            j.done.put("data", "srt");
            j.body = srt(lines, spread(lines, m.ms, false));
            j.text = String.join("\n", lines) + "\n";
        }
        jobs.put("asr:" + tid, j);
        return new Answer().h("success", 1).h("tid", tid);
    }

    private Answer asrPoll(Map<String, String> p) {
        Answer a = pollJob("asr:" + p.get("tid"), p);
        if ("1".equals(p.get("raw")) && "srt".equals(a.headers.get("data"))) {
            a.h("data", "txt").body(jobs.get("asr:" + p.get("tid")).text);
        }
        return a;
    }

    private Answer asrShort(Map<String, String> p) {
        Media m = media.get(String.valueOf(p.get("mid")));
        JsonObject engine = find("asr", "engines", "id", String.valueOf(p.get("eid")));
        if (m == null) {
            return refuse(-3);
        }
        if (engine == null || !engine.get("lang").getAsString().contains("-" + p.get("lan") + "-")) {
            return refuse(-5);
        }
        long st = Long.parseLong(p.get("st"));
        long et = Long.parseLong(p.get("et"));
        if (et <= st || st >= m.ms) {
            return refuse(-3);
        }
        return new Answer().h("success", 1).body(engine.get("nm").getAsString() + " [" + p.get("lan") + "] "
                + time(st) + " - " + time(Math.min(et, m.ms)));
    }

    private Answer localAsr(String audio64) {
        try {
            File f = new File(dir, "local" + ids.incrementAndGet() + ".wav");
            FileUtils.writeByteArrayToFile(f, Base64.decodeBase64(audio64));
            long ms = probe(f);
            FileUtils.deleteQuietly(f);
            return new Answer().body(ms < 0 ? "__ENGINE_ERROR__" : "Stand-in local engine: " + ms + " ms of audio");
        } catch (Exception e) {
            return new Answer().body("__ENGINE_ERROR__");
        }
    }

    private Answer check(String mid) {
        Media m = mid == null ? null : media.get(mid);
        return m == null ? new Answer().h("media", 0) : new Answer().h("media", 1).h("version", 2).h("media-duration", m.ms);
    }

    // ---- alignment and VAD -------------------------------------------------------------------

    private Answer alignUpload(Map<String, String> p, Map<String, Multipart.Part> files) throws IOException {
        Multipart.Part t = files.get("t");
        if (t == null) {
            return refuse(-3);
        }
        String mid = t.filename;
        List<String> lines = lines(t.text());
        if (lines.isEmpty()) {
            return refuse(-3);
        }
        Media m = media(mid, files.get("m"));
        if (m == null) {
            return refuse(files.containsKey("m") ? -2 : -1);
        }
        Job j = new Job();
        j.ms = m.ms;
        j.done.put("align-status", "1");
        j.done.put("data", "srt");
        j.body = srt(lines, spread(lines, m.ms, true));
        jobs.put("align:" + mid, j);
        return new Answer().h("success", 1).h("files", t.data.length + (files.containsKey("m") ? files.get("m").data.length : 0));
    }

    private Answer vadStart(String mid) {
        if (mid == null || !media.containsKey(mid)) {
            return new Answer().h("start", 0).h("errmsg", -1).body("no media on the server for mid " + mid);
        }
        vadStarted.add(mid);
        return new Answer().h("start", 1);
    }

    private Answer vadResult(String mid) throws IOException {
        Media m = mid == null ? null : media.get(mid);
        if (m == null) {
            return new Answer().h("vad-status", -1);
        }
        if (!vadStarted.contains(mid)) {
            return new Answer().h("vad-status", 0);
        }
        String out = run("ffmpeg", "-hide_banner", "-nostats", "-i", m.file.getPath(), "-af",
                "silencedetect=n=-35dB:d=0.3", "-f", "null", "-");
        StringBuilder pairs = new StringBuilder();
        long from = 0;
        boolean silent = false;
        Matcher x = Pattern.compile("silence_(start|end): ([0-9.]+)").matcher(out);
        while (x.find()) {
            long at = Math.round(Double.parseDouble(x.group(2)) * 1000);
            silent = x.group(1).equals("start");
            if (silent && at - from > 50) {
                pairs.append(from).append(' ').append(at).append('\n');
            }
            from = at;
        }
        if (!silent && m.ms - from > 50) {
            pairs.append(from).append(' ').append(m.ms).append('\n');
        }
        if (pairs.length() == 0) {
            return new Answer().h("vad-status", -10);
        }
        return new Answer().h("vad-status", 1).h("data", "vad").body(pairs.toString());
    }

    // ---- text to speech ----------------------------------------------------------------------

    private Answer ttsUpload(Map<String, String> p, String dm) throws IOException {
        if (find("tts", "voices", "vid", String.valueOf(p.get("vid"))) == null) {
            return refuse(-1);
        }
        List<String> lines = lines(String.valueOf(p.get("text")));
        if (lines.isEmpty()) {
            return refuse(-2);
        }
        String tid = "tts" + ids.incrementAndGet();
        List<long[]> spans = new ArrayList<>();
        StringBuilder graph = new StringBuilder();
        StringBuilder concat = new StringBuilder();
        long at = 0;
        for (int i = 0; i < lines.size(); i++) {
            String chars = lines.get(i).replaceAll("\\s", "");
            long d = 500 + 120L * chars.codePointCount(0, chars.length());
            spans.add(new long[]{at, at + d});
            graph.append(String.format(Locale.ROOT, "sine=f=%d:d=%.3f:r=16000[a%d];", 330 + 55 * (i % 12), d / 1000.0, i));
            concat.append("[a").append(i).append(']');
            at += d;
            if (i < lines.size() - 1) {
                graph.append(String.format("anullsrc=r=16000:cl=mono,atrim=end=0.2[g%d];", i));
                concat.append("[g").append(i).append(']');
                at += 200;
            }
        }
        File out = new File(dir, "files/" + tid + ".ogg");
        out.getParentFile().mkdirs();
        int n = lines.size() * 2 - 1;
        run("ffmpeg", "-y", "-v", "error", "-filter_complex", graph + concat.toString() + "concat=n=" + n + ":v=0:a=1[out]",
                "-map", "[out]", "-c:a", "libvorbis", out.getPath());
        if (!out.isFile()) {
            return refuse(-3);
        }
        String timed = srt(lines, spans);
        String split = "@@@@";
        while (timed.contains(split)) {
            split += "@";
        }
        Job j = new Job();
        j.ms = at;
        j.done.put("tts-status", "1");
        j.done.put("split", split);
        j.body = dm + "files/" + out.getName() + split + timed;
        jobs.put("tts:" + tid, j);
        return new Answer().h("success", 1).h("tid", tid);
    }

    private synchronized Answer samples() throws IOException {
        File zip = new File(dir, "samples.zip");
        if (!zip.isFile()) {
            File tmp = new File(dir, "samples");
            tmp.mkdirs();
            try (ZipOutputStream z = new ZipOutputStream(Files.newOutputStream(zip.toPath()))) {
                int i = 0;
                for (JsonElement v : voices()) {
                    String id = v.getAsJsonObject().get("vid").getAsString();
                    File ogg = new File(tmp, id + ".ogg");
                    run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=f=" + (300 + 40 * i++) + ":d=1.5:r=16000",
                            "-c:a", "libvorbis", ogg.getPath());
                    z.putNextEntry(new ZipEntry(ogg.getName()));
                    z.write(FileUtils.readFileToByteArray(ogg));
                    z.closeEntry();
                }
            }
        }
        Answer a = new Answer();
        a.body = FileUtils.readFileToByteArray(zip);
        a.type = "application/zip";
        return a;
    }

    // ---- billing -----------------------------------------------------------------------------

    /** Unpaid, no discount (arc-type 0): the points that the section's price asks for the request. */
    private Answer price(String kind, Map<String, String> p) {
        JsonObject ex = JsonParser.parseString(String.valueOf(p.get("ex"))).getAsJsonObject();
        String lan = ex.has("lan") ? ex.get("lan").getAsString() : "";
        JsonObject s = section(kind.equals("alignment") ? "align" : kind, base);
        JsonObject price = kind.equals("alignment") ? s.getAsJsonObject("price")
                : s.getAsJsonArray("servers").get(0).getAsJsonObject().getAsJsonObject("price");
        int unit = price.has(lan) ? price.get(lan).getAsInt() : price.get("default").getAsInt();
        long points = kind.equals("tts") ? ex.get("tl").getAsLong() / unit + 1
                : (long) Math.ceil(ex.get("ml").getAsLong() / 3600000.0 * unit);
        return new Answer().h("status", 1).h("arc-type", 0).h("arc-finalpoints", points);
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** Polls of a job: queue, then processing, then its result. */
    private Answer pollJob(String key, Map<String, String> p) {
        Job j = jobs.get(key);
        if (j == null) {
            return refuse(-1);
        }
        int n;
        synchronized (j) {
            n = ++j.polls;
        }
        Answer a = new Answer();
        if (n == 1) {
            return a.h("queue", pending());
        }
        if (n < POLLS_TO_FINISH) {
            return a.h("processing", 1).h("estimate-time", Math.max(1, j.ms / 10000));
        }
        a.headers.putAll(j.done);
        return j.body == null ? a : a.body(j.body);
    }

    private long pending() {
        return jobs.values().stream().filter(j -> j.polls < POLLS_TO_FINISH).count();
    }

    /** The media of that id: the uploaded file (kept for later requests) or the one held before. */
    private Media media(String mid, Multipart.Part upload) throws IOException {
        if (mid == null) {
            return null;
        }
        if (upload == null) {
            return media.get(mid);
        }
        Media m = new Media();
        m.file = new File(dir, "media/" + mid.replaceAll("[^A-Za-z0-9._-]", "_"));
        FileUtils.writeByteArrayToFile(m.file, upload.data);
        m.ms = probe(m.file);
        if (m.ms < 0) {
            return null;
        }
        media.put(mid, m);
        return m;
    }

    private static long probe(File f) {
        try {
            String out = run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of",
                    "default=nw=1:nk=1", f.getPath()).trim();
            return Math.round(Double.parseDouble(out.split("\\s+")[0]) * 1000);
        } catch (Exception e) {
            return -1;
        }
    }

    private static String run(String... cmd) throws IOException {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            p.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return out;
    }

    /** Spans over [0, ms): equal ones, or weighted by each line's length. */
    private static List<long[]> spread(List<String> lines, long ms, boolean byLength) {
        long total = 0;
        for (String l : lines) {
            total += byLength ? Math.max(1, l.length()) : 1;
        }
        List<long[]> spans = new ArrayList<>();
        long sum = 0;
        for (String l : lines) {
            long from = ms * sum / total;
            sum += byLength ? Math.max(1, l.length()) : 1;
            spans.add(new long[]{from, ms * sum / total});
        }
        return spans;
    }

    private static List<String> lines(String text) {
        List<String> lines = new ArrayList<>();
        for (String l : text.split("\r?\n")) {
            if (!l.trim().isEmpty()) {
                lines.add(l.trim());
            }
        }
        return lines;
    }

    private static String srt(List<String> lines, List<long[]> spans) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            b.append(i + 1).append('\n').append(time(spans.get(i)[0])).append(" --> ").append(time(spans.get(i)[1]))
                    .append('\n').append(lines.get(i)).append("\n\n");
        }
        return b.toString();
    }

    private static String time(long ms) {
        return String.format("%02d:%02d:%02d,%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null) {
            return;
        }
        for (String kv : s.split("&")) {
            if (!kv.isEmpty()) {
                int eq = kv.indexOf('=');
                p.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static Answer refuse(int code) {
        return new Answer().h("success", 0).h("errmsg", code);
    }

    private static Answer notFound() {
        Answer a = new Answer().body("not found");
        a.code = 404;
        return a;
    }

    private static Answer json(JsonObject o) {
        Answer a = new Answer().body(o.toString());
        a.type = "application/json; charset=UTF-8";
        return a;
    }
}
