// Stands in for the theme web service at http://themes.example that URLFindSky and
// OnlineThemeFragmentSky call (SOAP get_name_as_asked / get_url_as_asked, files under
// /keyboardo/files/). JDK only; the project's README gives the pack layout. The app reaches it
// through the JVM settings http.proxyHost=127.0.0.1 and http.proxyPort=<port>, so request URIs
// may be absolute ("http://themes.example/...") as well as paths.
package themeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ThemeServerSky implements HttpHandler {
	private static final String FILES = "/keyboardo/files/", XML = "text/xml; charset=utf-8";
	private final File dir;

	ThemeServerSky(File dir) {
		this.dir = dir;
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("usage: ThemeServerSky <port> <folder of theme packs>");
			System.exit(2);
		}
		HttpServer s = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("ThemeServerSky: " + args[1] + " on 127.0.0.1:" + s.getAddress().getPort());
	}

	/** Serves the packs in dir on 127.0.0.1:port (0: a free port); stop(0) the result when done. */
	public static HttpServer start(int port, File dir) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		s.createContext("/", new ThemeServerSky(dir.getCanonicalFile()));
		s.start();
		return s;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		System.out.println("ThemeServerSky: " + ex.getRequestMethod() + " " + ex.getRequestURI());
		try {
			if ("POST".equals(ex.getRequestMethod()))
				soap(ex);
			else
				file(ex);
		} catch (Exception e) {
			fault(ex, "soap:Server", e.toString());
		} finally {
			ex.close();
		}
	}

	private void soap(HttpExchange ex) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		NodeList body = f.newDocumentBuilder().parse(ex.getRequestBody())
				.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body");
		Node call = body.getLength() == 0 ? null : body.item(0).getFirstChild();
		while (call != null && call.getNodeType() != Node.ELEMENT_NODE)
			call = call.getNextSibling();
		String method = call == null ? "" : call.getLocalName();
		List<String> out = new ArrayList<String>();
		if (method.equals("get_name_as_asked")) {
			// the app asks twice and takes both names and ids from the answer: one name per <name>.zip
			for (String n : files(dir))
				if (n.endsWith(".zip"))
					out.add(n.substring(0, n.length() - 4));
		} else if (method.equals("get_url_as_asked")) {
			String rel = param(call, "category") + "/" + param(call, "subcategory");
			String host = ex.getRequestHeaders().getFirst("Host");
			for (String n : files(inside(rel)))
				out.add("http://" + (host == null ? "themes.example" : host) + FILES + rel + "/" + n);
		} else {
			fault(ex, "soap:Client", "unknown method '" + method + "'");
			return;
		}
		StringBuilder r = new StringBuilder("<" + method + "Response xmlns=\"" + esc(call.getNamespaceURI()) + "\"><" + method + "Result>");
		for (String s : out)
			r.append("<string>").append(esc(s)).append("</string>");
		send(ex, 200, XML, envelope(r + "</" + method + "Result></" + method + "Response>"));
	}

	private void file(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		File f = path != null && path.startsWith(FILES) ? inside(path.substring(FILES.length())) : null;
		if (!"GET".equals(ex.getRequestMethod()) || f == null || !f.isFile()) {
			send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
			return;
		}
		String n = f.getName();
		ex.getResponseHeaders().set("Content-Type",
				n.endsWith(".png") ? "image/png" : n.endsWith(".zip") ? "application/zip" : "application/octet-stream");
		ex.sendResponseHeaders(200, f.length() == 0 ? -1 : f.length());
		Files.copy(f.toPath(), ex.getResponseBody());
	}

	/** The file at rel under the pack folder, or null if rel leads out of it. */
	private File inside(String rel) throws IOException {
		File f = new File(dir, rel).getCanonicalFile();
		return f.getPath().startsWith(dir.getPath() + File.separator) ? f : null;
	}

	private static List<String> files(File d) {
		List<String> names = new ArrayList<String>();
		File[] all = d == null ? null : d.listFiles();
		if (all != null)
			for (File f : all)
				if (f.isFile())
					names.add(f.getName());
		String[] sorted = names.toArray(new String[0]);
		Arrays.sort(sorted);
		return Arrays.asList(sorted);
	}

	private static String param(Node call, String name) {
		NodeList l = ((Element) call).getElementsByTagNameNS("*", name);
		return l.getLength() == 0 ? "" : l.item(0).getTextContent();
	}

	private static void fault(HttpExchange ex, String code, String msg) throws IOException {
		send(ex, 500, XML, envelope("<soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + esc(msg)
				+ "</faultstring></soap:Fault>"));
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
	}

	private static String esc(String v) {
		return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
		send(ex, code, type, text.getBytes("UTF-8"));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		ex.getResponseBody().write(b);
	}
}
