package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * What the stand-in servers share: an in-process HTTP server on 127.0.0.1, the request's query
 * and form parameters, replies, the data files of stubs/ and the artwork at /art/.
 */
abstract class StubServer implements HttpHandler {
	private static final Map<Integer, HttpServer> SERVERS = new HashMap<>();
	/** Where this server is reached: scheme, host and port. */
	final String origin;

	StubServer(String url) {
		URI uri = URI.create(url);
		origin = uri.getScheme() + "://" + uri.getAuthority();
	}

	/** Serves this handler on its port, in place of the one there; its data is read afresh. */
	static synchronized void serve(String url, StubServer handler) throws IOException {
		int port = URI.create(url).getPort();
		HttpServer server = SERVERS.get(port);
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.start();
			SERVERS.put(port, server);
		} else {
			server.removeContext("/");
		}
		server.createContext("/", handler);
	}

	static JSONObject data(String file) throws Exception {
		return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", file)), StandardCharsets.UTF_8));
	}

	@Override
	public final synchronized void handle(HttpExchange exchange) throws IOException {
		try {
			if (exchange.getRequestURI().getPath().startsWith("/art/")) {
				reply(exchange, 200, "image/png", Files.readAllBytes(Paths.get("stubs", "art.png")));
				return;
			}
			Map<String, String> params = new HashMap<>();
			String query = exchange.getRequestURI().getRawQuery();
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
			String path = exchange.getRequestURI().getPath();
			JSONObject reply = answer(path.substring(path.lastIndexOf('/') + 1), params);
			reply(exchange, reply.optBoolean("success", true) ? 200 : 400, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The JSON reply to an action, the last part of the path. */
	abstract JSONObject answer(String action, Map<String, String> params) throws Exception;

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
