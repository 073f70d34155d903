package client;

/** The User-Agent that the client sends to the servers. */
public final class AgentInfo {

    public static String userAgent() {
        return "ArcTime/1.0 (Java " + System.getProperty("java.version") + "; " + System.getProperty("os.name") + ")";
    }
}
