import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the game's server: a plain HTTP server on loopback that answers each GET with a
 * file kept beside it. The request path names a folder under the files root and the query, when
 * there is one, the file in it: "/highscore/?ctrl=gameinfo" is files/highscore/ctrl=gameinfo.
 * Anything else is 404. Run: java stubs/server/GameServer.java [port] [root]
 */
public final class GameServer {

   public static void main(String[] args) throws Exception {
      int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
      File root = new File(args.length > 1 ? args[1] : "stubs/server/files");
      HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
      server.createContext("/", exchange -> {
         String query = exchange.getRequestURI().getRawQuery();
         File file = new File(root, exchange.getRequestURI().getPath() + (query != null ? query : ""));
         byte[] body = file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath()) ? Files.readAllBytes(file.toPath()) : null;
         System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + (body != null ? 200 : 404));
         exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
         if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
               out.write(body);
            }
         }
         exchange.close();
      });
      server.start();
      System.out.println("game server stand-in on 127.0.0.1:" + port + ", files from " + root);
   }
}
