package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in (stubs/) for the video server, which cannot be had here: a small working HTTP server on
 * localhost. {@code POST video/?device_type=…&video_identifier=<id>} with the body
 * {@code {"hash": …}} answers {@code {"url": "<its address>/files/<id>.mp4?token=…"}} when the hash
 * is the one it was started with (403 otherwise, 404 for an id it has no file for); a GET of that
 * URL streams {@code <folder>/<id>.mp4} with its Content-Length. The app finds it through the
 * strings download_url and hash_code. {@link #announceLength} and {@link #cutAfter} let a test
 * break a download, {@link #holdAfter} hold one halfway.
 */
public final class LocalVideoServer implements AutoCloseable {
  private static final Pattern HASH = Pattern.compile("\"hash\"\\s*:\\s*\"([^\"]*)\"");

  private final HttpServer server;
  private final String hash;
  private final Path folder;
  private final Map<String, String> tokens = new HashMap<>();
  private volatile long announcedLength = -1;
  private volatile long cutAfter = -1;
  private volatile long holdAfter = -1;
  private final CountDownLatch held = new CountDownLatch(1);

  public LocalVideoServer(int port, String hash, Path folder) throws IOException {
    this.hash = hash;
    this.folder = folder;
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/video/", this::requestVideo);
    server.createContext("/files/", this::sendFile);
    server.start();
  }

  /** Every file from now on is announced with this Content-Length, whatever its size. */
  public void announceLength(long length) {
    announcedLength = length;
  }

  /** Every file from now on breaks off after this many bytes. */
  public void cutAfter(long bytes) {
    cutAfter = bytes;
  }

  /** Every file from now on stops after this many bytes until {@link #release}. */
  public void holdAfter(long bytes) {
    holdAfter = bytes;
  }

  public void release() {
    held.countDown();
  }

  private void requestVideo(HttpExchange exchange) throws IOException {
    try (exchange) {
      Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
      String id = query.getOrDefault("video_identifier", "");
      String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      Matcher m = HASH.matcher(body);
      if (!"POST".equals(exchange.getRequestMethod()) || !m.find() || !m.group(1).equals(hash)) {
        exchange.sendResponseHeaders(403, -1);
      } else if (!Files.isRegularFile(file(id))) {
        exchange.sendResponseHeaders(404, -1);
      } else {
        String token = UUID.randomUUID().toString();
        synchronized (tokens) {
          tokens.put(token, id);
        }
        int port = server.getAddress().getPort();
        byte[] answer = ("{\"url\": \"http://localhost:" + port + "/files/" + id + ".mp4?token=" + token + "\"}")
            .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
        exchange.getResponseBody().write(answer);
      }
    }
  }

  private void sendFile(HttpExchange exchange) throws IOException {
    try (exchange) {
      String name = exchange.getRequestURI().getPath().substring("/files/".length());
      String id;
      synchronized (tokens) {
        id = tokens.get(query(exchange.getRequestURI().getRawQuery()).get("token"));
      }
      if (id == null || !name.equals(id + ".mp4")) {
        exchange.sendResponseHeaders(403, -1);
        return;
      }
      Path file = file(id);
      long length = announcedLength >= 0 ? announcedLength : Files.size(file);
      exchange.getResponseHeaders().set("Content-Type", "video/mp4");
      exchange.sendResponseHeaders(200, length);
      long limit = cutAfter >= 0 ? cutAfter : Long.MAX_VALUE;
      try (InputStream in = Files.newInputStream(file)) {
        OutputStream out = exchange.getResponseBody();
        byte[] buffer = new byte[8192];
        long sent = 0;
        for (int n; sent < limit && (n = in.read(buffer, 0, (int) Math.min(buffer.length, limit - sent))) > 0; sent += n) {
          if (holdAfter >= 0 && sent >= holdAfter) await();
          out.write(buffer, 0, n);
          out.flush();
        }
      }
    }
  }

  private void await() throws IOException {
    try {
      held.await();
    } catch (InterruptedException e) {
      throw new IOException(e);
    }
  }

  private Path file(String id) {
    return folder.resolve(id + ".mp4");
  }

  private static Map<String, String> query(String raw) {
    Map<String, String> out = new HashMap<>();
    if (raw == null) return out;
    for (String pair : raw.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
      }
    }
    return out;
  }

  @Override
  public void close() {
    release();
    server.stop(0);
  }
}
