// Stands in for the download server https://files.example/ (serves files from a folder over HTTPS).
package filesexample;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class FileServer {
	public static final String KEYSTORE = "stubs/filesexample/files.example.p12";
	public static final char[] PASSWORD = "changeit".toCharArray();

	public static void main(String[] args) throws Exception {
		Path folder = Paths.get(args.length > 0 ? args[0] : "stubs/filesexample/files");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 443;
		start(folder, port);
		System.out.println("Serving " + folder.toAbsolutePath().normalize() + " at https://files.example:" + port + "/ (127.0.0.1)");
	}

	// Binds 127.0.0.1:port and serves GET /<path> as folder/<path>; the caller stops the server.
	public static HttpsServer start(Path folder, int port) throws Exception {
		Path root = folder.toAbsolutePath().normalize();
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		server.createContext("/", exchange -> serve(exchange, root));
		server.start();
		return server;
	}

	private static void serve(HttpExchange exchange, Path root) throws IOException {
		try (exchange) {
			if (!exchange.getRequestMethod().equals("GET")) {
				exchange.sendResponseHeaders(405, -1);
				return;
			}
			Path file = root.resolve(exchange.getRequestURI().getPath().replaceFirst("^/+", "")).normalize();
			if (!file.startsWith(root) || !Files.isRegularFile(file)) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			byte[] bytes = Files.readAllBytes(file);
			exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		}
	}

	private static SSLContext sslContext() throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		// the same file the clients trust (javax.net.ssl.trustStore), else the one beside this file
		try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("javax.net.ssl.trustStore", KEYSTORE)))) {
			store.load(in, PASSWORD);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, PASSWORD);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}
}
