package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's update server (system/URL_QUERY_UPDATE). It answers the version query at
 * /update with the newest H5 package (m-<n>.zip) and the newest apk (app-<n>.apk) found in a
 * release folder, each with an optional description in <name>.txt (e.g. app-2.txt), and serves
 * the folder's files at /files/<name>. A missing release folder or channel gives error_no -1.
 * Run: java stubs/update-server/updateserver/UpdateServer.java <releaseDir> [port] (port 18080).
 */
public class UpdateServer {

	public static void main(String[] args) throws IOException {
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 18080;
		start(new File(args[0]), port);
		System.out.println("update server on http://127.0.0.1:" + port + "/update for " + args[0]);
	}

	/** Starts the server on 127.0.0.1:port for the release folder; stop it with stop(0). */
	public static HttpServer start(final File dir, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/update", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String json;
			if (!dir.isDirectory()) {
				json = "{\"error_no\":-1,\"error_info\":\"release folder not found\"}";
			} else if (!body.matches("(.*&)?channel=[^&]+.*")) {
				json = "{\"error_no\":-1,\"error_info\":\"channel missing\"}";
			} else {
				String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/";
				json = "{\"error_no\":0,\"error_info\":\"\",\"H5\":" + newest(dir, "m", "zip", base)
						+ ",\"Native\":" + newest(dir, "app", "apk", base) + "}";
			}
			send(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/files/", exchange -> {
			String name = exchange.getRequestURI().getPath().substring("/files/".length());
			File file = new File(dir, name);
			if (name.contains("/") || name.startsWith(".") || !file.isFile()) {
				send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 200, Files.readAllBytes(file.toPath()));
			}
		});
		server.start();
		return server;
	}

	/** "[]" or a one-element array describing the file prefix-<n>.ext with the greatest n. */
	private static String newest(File dir, String prefix, String ext, String base) throws IOException {
		Pattern pattern = Pattern.compile(Pattern.quote(prefix) + "-(\\d+)\\." + ext);
		String best = null;
		int bestVersion = -1;
		for (String name : dir.list()) {
			Matcher m = pattern.matcher(name);
			if (m.matches() && Integer.parseInt(m.group(1)) > bestVersion) {
				bestVersion = Integer.parseInt(m.group(1));
				best = name;
			}
		}
		if (best == null) {
			return "[]";
		}
		File text = new File(dir, prefix + "-" + bestVersion + ".txt");
		String description = text.isFile() ? Files.readString(text.toPath()).trim() : "";
		return "[{\"version_code\":" + bestVersion + ",\"update_flag\":0,\"description\":\"" + escape(description)
				+ "\",\"download_url\":\"" + base + best + "\"}]";
	}

	private static String escape(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "");
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
