// Stand-in for the theme's statistics server, which can't be had here. Run it with
// `java stubs/StatisticsServer.java [port]` (port 8765 by default, which the string resource
// statistics_url points at): it listens on 127.0.0.1, answers every POST with 200 and records
// each post's fields as one line, printed and appended to statistics.log.
import com.sun.net.httpserver.HttpServer;

import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class StatisticsServer {
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			if (!"POST".equals(exchange.getRequestMethod())) {
				exchange.sendResponseHeaders(405, -1);
				exchange.close();
				return;
			}
			String body;
			try (InputStream in = exchange.getRequestBody()) {
				body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			StringBuilder record = new StringBuilder(exchange.getRequestURI().getPath());
			for (String field : body.split("&")) {
				record.append(' ').append(URLDecoder.decode(field, StandardCharsets.UTF_8));
			}
			synchronized (StatisticsServer.class) {
				System.out.println(record);
				try (Writer log = new FileWriter("statistics.log", true)) {
					log.write(record + "\n");
				}
			}
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		System.out.println("statistics server on http://127.0.0.1:" + port + "/");
	}
}
