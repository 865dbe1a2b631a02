// Stand-in for the proxycheck.io v2 API on 127.0.0.1, started as `ProxyCheck <port> <entry>...`,
// where an entry is `<address prefix>=<type>`, or `key=<key>` for an API key it accepts.
package proxycheck;

import java.net.InetSocketAddress;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

public class ProxyCheck {
	public static void main(String[] args) throws Exception {
		List<String> entries = List.of(args);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/v2/", exchange -> {
			String address = exchange.getRequestURI().getPath().substring(4);
			String type = entries.stream().skip(1).filter(entry -> address.startsWith(entry.split("=")[0]))
					.map(entry -> entry.split("=")[1]).findFirst().orElse("Residential");
			String response = "{\"status\":\"ok\",\"" + address + "\":{\"type\":\"" + type + "\"}}";
			String query = exchange.getRequestURI().getQuery() + "&";
			if (query.contains("key=") && !entries.contains(query.replaceAll(".*(key=[^&]*).*", "$1"))) {
				response = "{\"status\":\"denied\",\"message\":\"Invalid API key.\"}";
			}
			exchange.sendResponseHeaders(200, response.length());
			exchange.getResponseBody().write(response.getBytes());
			exchange.close();
		});
		server.start();
	}
}
