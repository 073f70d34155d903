package lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

public class ServerConfigTest {

    private HttpServer server;

    @After
    public void tearDown() {
        System.clearProperty("arctime.server");
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void fetchesTheSectionFromTheConfiguredBase() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/servers/", ex -> {
            byte[] body = ("{\"servers\":[],\"section\":\"" + ex.getRequestURI().getPath().substring(9) + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        System.setProperty("arctime.server", "http://127.0.0.1:" + server.getAddress().getPort());
        JsonObject tts = new ServerConfig().get("tts");
        assertEquals("tts", tts.get("section").getAsString());
        assertEquals(ServerConfig.base() + "local/", ServerConfig.localAsrBase());
    }

    @Test
    public void noListWhenTheServerIsDown() throws Exception {
        int port;
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty("arctime.server", "http://127.0.0.1:" + port + "/");
        assertNull(new ServerConfig().getSection("asr"));
    }
}
