/*
 * Stand-in for the bus operator's station web server, which can't be had here. It serves a station
 * page from a file at the path the app's URL names; the hosts file beside it (stubs/hosts, given to
 * the JVM as jdk.net.hosts.file) points the URL's host at this machine.
 */
package stationpage;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/** Serves the page file, read anew on every request, so a changed file is a changed page. */
public final class StationPageServer implements HttpHandler {
	public static final String PATH = "/bus/tc/bus_station_content.aspx";
	private final File page;
	private final HttpServer server;

	public StationPageServer(int port, File page) throws IOException {
		this.page = page;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		byte[] body;
		int status = 200;
		if (!exchange.getRequestURI().getPath().equals(PATH) || !page.isFile()) {
			status = 404;
			body = "not found".getBytes("UTF-8");
		} else
			body = Files.readAllBytes(page.toPath());
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Arguments: the page file (default stubs/station.html) and the port (default 80). */
	public static void main(String[] args) throws IOException {
		new StationPageServer(args.length > 1 ? Integer.parseInt(args[1]) : 80,
				new File(args.length > 0 ? args[0] : "stubs/station.html"));
	}
}
