/*
 * Stand-in for the app's server: the video-link API that app.data.presenter.DataPresenter calls.
 * A small HTTP server on 127.0.0.1 that answers GET /video/links with BaseResponse JSON,
 * {"code":200,"message":"SUCCESS","data":"<encoded>"}, where data is the next batch of links from
 * a data file (a JSON list of strings, video_links.json beside this file), as a JSON string list
 * encoded the way app.util.StringCodec.decodeSaltToString decodes it: Base64 of an 8-character
 * salt followed by the UTF-8 JSON text. Each request serves the next batch, wrapping around.
 *
 * Start: java -cp <compiled classes> app.server.VideoLinkServer [port] [data file]
 * (defaults 8090 and stubs/app/server/video_links.json, matching R.string.server_base_url).
 */
package app.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VideoLinkServer {
  public static final int DEFAULT_PORT = 8090;
  public static final String DEFAULT_DATA_FILE = "stubs/app/server/video_links.json";
  public static final String PATH = "/video/links";
  public static final int BATCH_SIZE = 5;
  private static final int SALT_LENGTH = 8;
  private static final String SALT_CHARS =
      "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
  private static final Pattern JSON_STRING = Pattern.compile("\"(?:[^\"\\\\]|\\\\.)*\"");

  /** The links as JSON string literals, kept escaped as the file has them. */
  private final List<String> links = new ArrayList<>();
  private final SecureRandom random = new SecureRandom();
  private HttpServer server;
  private int next;
  private int requests;

  public VideoLinkServer(String dataFile) throws IOException {
    String json = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
    Matcher matcher = JSON_STRING.matcher(json);
    while (matcher.find()) {
      links.add(matcher.group());
    }
  }

  public VideoLinkServer() throws IOException {
    this(DEFAULT_DATA_FILE);
  }

  /** Starts serving on 127.0.0.1; port 0 picks a free one. Returns the bound port. */
  public int start(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext(PATH, exchange -> {
      byte[] body = nextResponse().getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    return server.getAddress().getPort();
  }

  public void stop() {
    if (server != null) {
      server.stop(0);
      server = null;
    }
  }

  /** How many link requests have been answered. */
  public synchronized int getRequests() {
    return requests;
  }

  private synchronized String nextResponse() {
    requests++;
    List<String> batch = new ArrayList<>();
    for (int i = 0; i < BATCH_SIZE && !links.isEmpty(); i++) {
      batch.add(links.get(next));
      next = (next + 1) % links.size();
    }
    String list = "[" + String.join(",", batch) + "]";
    return "{\"code\":200,\"message\":\"SUCCESS\",\"data\":\"" + encode(list) + "\"}";
  }

  private String encode(String text) {
    StringBuilder salt = new StringBuilder();
    for (int i = 0; i < SALT_LENGTH; i++) {
      salt.append(SALT_CHARS.charAt(random.nextInt(SALT_CHARS.length())));
    }
    return Base64.getEncoder()
        .encodeToString((salt + text).getBytes(StandardCharsets.UTF_8));
  }

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
    String dataFile = args.length > 1 ? args[1] : DEFAULT_DATA_FILE;
    int bound = new VideoLinkServer(dataFile).start(port);
    System.out.println("VideoLinkServer on http://127.0.0.1:" + bound + PATH);
  }
}
