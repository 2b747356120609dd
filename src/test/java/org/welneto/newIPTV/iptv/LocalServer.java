package org.welneto.newIPTV.iptv;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.RuntimeEnvironment;

/**
 * The streams and images the player tests play, served on 127.0.0.1: an HLS playlist, a 4x3 PNG,
 * an HTML page (neither a playlist nor an image) and a video file; any other path is a 404.
 */
final class LocalServer {
    final List<String> requested = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> bodies = new HashMap<>();
    private final HttpServer server;

    LocalServer() throws IOException {
        BufferedImage image = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        bodies.put("/logo.png", png.toByteArray());
        bodies.put("/live.m3u8", "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\nseg0.ts\n".getBytes(StandardCharsets.UTF_8));
        bodies.put("/page.html", "<html><body>canal</body></html>".getBytes(StandardCharsets.UTF_8));
        bodies.put("/video.mp4", new byte[1024]);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requested.add(exchange.getRequestURI().getPath());
            byte[] body = bodies.get(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    void stop() {
        server.stop(0);
    }

    /** Writes the "url" preferences as the choosers do: key, value, key, value... */
    static void choose(String... keysAndValues) {
        SharedPreferences.Editor url = RuntimeEnvironment.getApplication().getSharedPreferences("url", 0).edit().clear();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            url.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        url.commit();
    }

    /** Runs the main looper until done (background work posts to it), for at most 5 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
