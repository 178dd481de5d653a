// Stand-in for the school platform's server, which can't be had: a small in-memory replacement.
// The app reaches it as its HTTP proxy (http.proxyHost/http.proxyPort), so it answers any host.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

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
			file(ex, path, uri.getRawQuery());
		}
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

	/** POST .../imgdb.asmx: the SOAP upload (InsertfileInfo); answers FileInfo JSON in a SOAP envelope. */
	private void soap(HttpExchange ex) throws IOException {
		Map<String, String> f = soapFields(ex.getRequestBody());
		Map<String, Object> r = f == null ? fileInfo("", "请求格式错误", "10003", "") : upload(f);
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body><InsertfileInfoResponse xmlns=\"http://tempuri.org/\"><InsertfileInfoResult>"
				+ xmlEscape(gson.toJson(r)) + "</InsertfileInfoResult></InsertfileInfoResponse></soap:Body></soap:Envelope>";
		if (verbose) {
			System.out.println("[stub] InsertfileInfo -> " + r.get("returncode") + " " + r.get("msg"));
		}
		send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	/** The text of each child element of the SOAP body's first element, by local name; null if not SOAP. */
	static Map<String, String> soapFields(InputStream in) {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document doc = dbf.newDocumentBuilder().parse(in);
			Element body = null;
			for (Element e : children(doc.getDocumentElement())) {
				if ("Body".equals(e.getLocalName())) {
					body = e;
				}
			}
			if (body == null || children(body).isEmpty()) {
				return null;
			}
			Map<String, String> m = new LinkedHashMap<String, String>();
			for (Element e : children(children(body).get(0))) {
				m.put(e.getLocalName(), e.getTextContent());
			}
			return m;
		} catch (Exception e) {
			return null;
		}
	}

	private static List<Element> children(Element parent) {
		List<Element> r = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				r.add((Element) n);
			}
		}
		return r;
	}

	/** Checks the sign (over the fields the app signs), decodes the file and stores it. */
	private Map<String, Object> upload(Map<String, String> f) {
		String[] signed = { "typeid", "filename", "description", "kz", "method", "appid", "transactionid" };
		List<String[]> pairs = new ArrayList<String[]>();
		for (String k : signed) {
			pairs.add(new String[] { k, f.get(k) });
		}
		String kz = f.get("kz") == null ? "" : f.get("kz").trim().toLowerCase(Locale.ROOT);
		byte[] data;
		try {
			data = Base64.getDecoder().decode(f.get("file") == null ? "" : f.get("file").replaceAll("\\s", ""));
		} catch (IllegalArgumentException e) {
			data = new byte[0];
		}
		if (Sign.enabled() && !Sign.sign(pairs, Sign.key()).equalsIgnoreCase(f.get("sign") == null ? "" : f.get("sign").trim())) {
			return fileInfo("", "签名错误", "10002", "");
		}
		if (!kz.matches("[a-z0-9]{1,10}")) {
			return fileInfo("", "文件类型错误", "10001", "");
		}
		if (data.length == 0) {
			return fileInfo("", "文件内容错误", "10001", "");
		}
		Store.StoredFile sf = new Store.StoredFile();
		sf.fileid = store.newSerial();
		sf.filename = f.get("filename") == null ? sf.fileid + "." + kz : f.get("filename");
		sf.kz = kz;
		sf.typeid = f.get("typeid") == null ? "1" : f.get("typeid");
		sf.description = f.get("description") == null ? "" : f.get("description");
		sf.data = data;
		sf.size = String.valueOf(data.length);
		sf.jointime = Store.now();
		sf.path = "upload/" + sf.fileid + "." + kz;
		synchronized (store) {
			store.files.add(sf);
		}
		return fileInfo(sf.fileid, "上传成功", "10000", "http://files.example/" + sf.path);
	}

	/** The file service's answer (FileInfo): returncode "10000" is success. */
	static Map<String, Object> fileInfo(String id, String msg, String returncode, String url) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("id", id);
		r.put("msg", msg);
		r.put("returncode", returncode);
		r.put("url", url);
		return r;
	}

	static String xmlEscape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Any other GET: uploaded files by id (any host's images.aspx?fileid=) or by their path (/upload/3.jpg). */
	private void file(HttpExchange ex, String path, String rawQuery) throws IOException {
		Store.StoredFile f = null;
		if ("GET".equalsIgnoreCase(ex.getRequestMethod())) {
			if (path.toLowerCase(Locale.ROOT).endsWith("/images.aspx")) {
				String id;
				try {
					id = new Params(rawQuery).get("fileid");
				} catch (IllegalArgumentException e) {
					id = null;
				}
				f = id == null ? null : store.file(id.trim());
			} else if (path.length() > 1) {
				f = store.fileByPath(path.substring(1));
			}
		}
		if (f == null) {
			send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String type = "application/octet-stream";
		if (f.kz.equals("jpg") || f.kz.equals("jpeg")) {
			type = "image/jpeg";
		} else if (f.kz.equals("png")) {
			type = "image/png";
		}
		send(ex, 200, type, f.data);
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
