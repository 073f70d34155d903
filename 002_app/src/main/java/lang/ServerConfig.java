package lang;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.http.HttpResponse;
import org.apache.http.client.fluent.Request;
import org.apache.http.util.EntityUtils;

import client.AgentInfo;
import i18n.AppConstants;

/**
 * The vendor's server lists, one section per service ("asr", "align", "tts"), fetched over HTTP as
 * {@code GET <base>servers/<section>} (JSON). The base address is a setting: the system property
 * {@code arctime.server}, else the environment variable {@code ARCTIME_SERVER}, else the stand-in
 * server on this machine, {@code http://127.0.0.1:8765/}.
 */
public final class ServerConfig {

    public static final String DEFAULT_BASE = "http://127.0.0.1:8765/";

    /** Lists the servers and engines marked "dev" too. */
    public static boolean debugMode = false;

    /** The base address of the server lists, ending in "/". */
    public static String base() {
        String base = System.getProperty("arctime.server");
        if (base == null || base.trim().isEmpty()) {
            base = System.getenv("ARCTIME_SERVER");
        }
        if (base == null || base.trim().isEmpty()) {
            base = DEFAULT_BASE;
        }
        base = base.trim();
        return base.endsWith("/") ? base : base + "/";
    }

    private static String setting(String property, String env, String fallback) {
        String value = System.getProperty(property);
        if (value == null || value.trim().isEmpty()) {
            value = System.getenv(env);
        }
        if (value == null || value.trim().isEmpty()) {
            return fallback;
        }
        value = value.trim();
        return value.endsWith("/") ? value : value + "/";
    }

    /** The local recognition service (LocalAsrThread posts to {@code <this>do}): setting arctime.localasr / ARCTIME_LOCALASR, else {@code <base>local/}. */
    public static String localAsrBase() {
        return setting("arctime.localasr", "ARCTIME_LOCALASR", base() + "local/");
    }

    /** The VAD service (VadTestDialog uses {@code <this>asr/vad}): setting arctime.vad / ARCTIME_VAD, else the base. */
    public static String vadBase() {
        return setting("arctime.vad", "ARCTIME_VAD", base());
    }

    /** The section's JSON object, or null when the list cannot be had. */
    public JsonObject get(String section) {
        try {
            HttpResponse response = Request.Get(base() + "servers/" + section)
                    .userAgent(AgentInfo.userAgent())
                    .addHeader("client-lang", AppConstants.clientLang)
                    .connectTimeout(5000)
                    .socketTimeout(10000)
                    .execute().returnResponse();
            if (response.getStatusLine().getStatusCode() != 200) {
                return null;
            }
            return JsonParser.parseString(EntityUtils.toString(response.getEntity(), "UTF-8")).getAsJsonObject();
        } catch (Exception e) {
            System.err.println("[ServerConfig] " + section + ": " + e.getMessage());
            return null;
        }
    }
}
