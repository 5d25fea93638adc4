// Replacement of the app's server, which can't be had: it answers the client's UserNameEdit and
// NewCheck calls from a plain text data file (users and content items) that it re-reads on each
// request. Run: java stubs/server/appserver/AppServer.java 8123 stubs/server/data.txt
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppServer {
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), Paths.get(args[1]));
		System.out.println("App server replacement on 127.0.0.1:" + args[0] + ", data " + args[1]);
	}

	public static HttpServer start(int port, Path data) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/UserNameEdit", ex -> answer(ex, userNameEdit(data, query(ex))));
		server.createContext("/NewCheck", ex -> answer(ex, newCheck(data, query(ex))));
		server.start();
		return server;
	}

	/** Finds the user by LoginStr, checks Password and renames it to NewName with a new login string. */
	static synchronized String userNameEdit(Path data, Map<String, String> query) throws IOException {
		List<String> lines = Files.readAllLines(data, StandardCharsets.UTF_8);
		for (int i = 0; i < lines.size(); i++) {
			String[] f = lines.get(i).split("\\|", -1);
			if (!f[0].equals("user") || !f[3].equals(query.get("LoginStr")))
				continue;
			if (!f[2].equals(query.get("Password")))
				return "{" + status(false, "Wrong password") + "}";
			String name = query.getOrDefault("NewName", "").trim();
			if (name.isEmpty())
				return "{" + status(false, "The new name is empty") + "}";
			String loginStr = UUID.randomUUID().toString();
			lines.set(i, String.join("|", "user", name, f[2], loginStr));
			Files.write(data, lines, StandardCharsets.UTF_8);
			return "{" + status(true, "Name changed to " + name) + ",\"LoginStr\":" + quote(loginStr) + "}";
		}
		return "{" + status(false, "Unknown login") + "}";
	}

	/** The items above LastID: their count, and the newest one's id, title and type. */
	static String newCheck(Path data, Map<String, String> query) throws IOException {
		long lastID = Long.parseLong(query.getOrDefault("LastID", "0"));
		int count = 0;
		String[] newest = {"item", "0", "0", ""};
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			String[] f = line.split("\\|", -1);
			if (!f[0].equals("item"))
				continue;
			long id = Long.parseLong(f[1]);
			if (id > lastID) {
				count++;
				if (id > Long.parseLong(newest[1]))
					newest = f;
			}
		}
		return "{" + status(true, "") + ",\"NewLastID\":" + quote(newest[1]) + ",\"NewCount\":" + count
				+ ",\"NewContent\":" + quote(newest[3]) + ",\"ZhuiType\":" + newest[2] + ",\"ZhuiID\":" + newest[1] + "}";
	}

	static Map<String, String> query(HttpExchange ex) {
		Map<String, String> query = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return query;
	}

	static String status(boolean ok, String returnCode) {
		return "\"Status\":{\"Status\":" + ok + ",\"ReturnCode\":" + quote(returnCode) + "}";
	}

	static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static void answer(HttpExchange ex, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
