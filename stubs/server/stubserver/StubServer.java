// Stand-in for the school platform's server, which can't be had: a small in-memory replacement.
// The app reaches it as its HTTP proxy (http.proxyHost/http.proxyPort), so it answers any host.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class StubServer {
	/** All the server's data. */
	public final Store store = new Store();
	/** Prints one line per request when true (System property stub.verbose, or main). */
	public boolean verbose = Boolean.getBoolean("stub.verbose");

	private final int requestedPort;
	private final Api api = new Api(store);
	private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	private HttpServer server;
	private ExecutorService executor;

	public StubServer(int port) {
		this.requestedPort = port;
	}

	/** Starts listening on 127.0.0.1 and makes it the JVM's HTTP proxy. */
	public StubServer start() {
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 50);
		} catch (IOException e) {
			throw new RuntimeException("stub server cannot listen on port " + requestedPort, e);
		}
		executor = Executors.newCachedThreadPool(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			}
		});
		server.setExecutor(executor);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				try {
					route(ex);
				} catch (Throwable t) {
					t.printStackTrace();
					send(ex, 500, "text/plain; charset=utf-8", "服务器内部错误".getBytes(StandardCharsets.UTF_8));
				} finally {
					ex.close();
				}
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		return this;
	}

	public int port() {
		return server == null ? requestedPort : server.getAddress().getPort();
	}

	/** Stops the server; the proxy settings are removed if they still point at it. */
	public void stop() {
		if (server == null) {
			return;
		}
		String p = String.valueOf(port());
		server.stop(0);
		executor.shutdownNow();
		server = null;
		if ("127.0.0.1".equals(System.getProperty("http.proxyHost")) && p.equals(System.getProperty("http.proxyPort"))) {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	// ---- routing ----

	private void route(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		String path = uri.getPath() == null ? "/" : uri.getPath();
		String lower = path.toLowerCase(Locale.ROOT);
		String host = host(ex);
		String verb = ex.getRequestMethod();
		if (lower.endsWith("/default.aspx")) {
			if (!"GET".equalsIgnoreCase(verb)) {
				send(ex, 405, "text/plain; charset=utf-8", new byte[0]);
				return;
			}
			apiCall(ex, uri.getRawQuery());
		} else if (lower.endsWith("/imgdb.asmx") && "POST".equalsIgnoreCase(verb)) {
			soap(ex);
		} else {
			file(ex, host, path, uri.getRawQuery());
		}
	}

	/** The host asked for: from the absolute request URI (proxy form), else the Host header. */
	static String host(HttpExchange ex) {
		String h = ex.getRequestURI().getHost();
		if (h == null) {
			h = ex.getRequestHeaders().getFirst("Host");
			if (h != null && h.indexOf(':') >= 0) {
				h = h.substring(0, h.indexOf(':'));
			}
		}
		return h == null ? "" : h.toLowerCase(Locale.ROOT);
	}

	/** GET .../default.aspx?method=...: the JSON API. */
	private void apiCall(HttpExchange ex, String rawQuery) throws IOException {
		Api.Reply r;
		Params p = null;
		try {
			p = new Params(rawQuery);
			r = api.handle(p);
		} catch (IllegalArgumentException e) {
			r = new Api.Reply(1, "请求参数格式错误", null);
		}
		Map<String, Object> env = new LinkedHashMap<String, Object>();
		env.put("re_code", r.code);
		env.put("re_info", r.info);
		env.put("re_data", r.data);
		String json = gson.toJson(env);
		if (verbose) {
			System.out.println("[stub] " + (p == null ? "?" : p.get("method")) + " -> " + r.code + " " + r.info);
		}
		send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}

	/** POST .../imgdb.asmx: the SOAP upload (InsertfileInfo, api.md 1.3). Not implemented yet. */
	private void soap(HttpExchange ex) throws IOException {
		send(ex, 501, "text/plain; charset=utf-8", "SOAP upload not implemented yet".getBytes(StandardCharsets.UTF_8));
	}

	/** Any other GET: uploaded files and pictures (images.aspx?fileid=, /<path>). None yet. */
	private void file(HttpExchange ex, String host, String path, String rawQuery) throws IOException {
		send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	public static void main(String[] a) {
		int port = a.length > 0 ? Integer.parseInt(a[0]) : 8089;
		StubServer s = new StubServer(port);
		s.verbose = true;
		s.start();
		System.out.println("Stub server listening on http://127.0.0.1:" + s.port()
				+ "/ (use it as the HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port() + ")");
	}
}
