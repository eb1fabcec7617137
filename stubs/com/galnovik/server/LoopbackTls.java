// Stand-in for the certificates of the https servers that the code names (outside servers, not in the tree): one
// self-signed key per JVM for the stand-in servers, made with the JDK's keytool, and the client side that trusts it.
package com.galnovik.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;

public final class LoopbackTls {
	/** Answers one request of an https stand-in server. */
	interface Handler {
		void handle(HttpExchange exchange) throws IOException, JSONException;
	}

	/** Starts an https server at address with tls, handing the requests under path to handler. */
	static HttpsServer serve(InetSocketAddress address, SSLContext tls, String path, Handler handler) throws IOException {
		HttpsServer server = HttpsServer.create(address, 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext(path, exchange -> {
			try {
				handler.handle(exchange);
			} catch (JSONException e) {
				throw new IOException(e);
			} finally {
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	private static final char[] PASSWORD = "loopback".toCharArray();
	private static SSLContext context;
	private static String names;

	/** The TLS context of a key for these host names: servers serve with it, clients trust it. */
	public static synchronized SSLContext context(String... hosts) throws IOException, GeneralSecurityException {
		String san = "dns:" + String.join(",dns:", hosts);
		if (context != null && san.equals(names))
			return context;
		File file = File.createTempFile("loopback", ".p12");
		file.delete();
		Process keytool = new ProcessBuilder("keytool", "-genkeypair", "-keystore", file.getPath(), "-storetype", "PKCS12",
				"-storepass", new String(PASSWORD), "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
				"-dname", "CN=" + hosts[0], "-ext", "SAN=" + san).redirectErrorStream(true).start();
		keytool.getInputStream().readAllBytes();
		try {
			if (keytool.waitFor() != 0)
				throw new IOException("keytool failed");
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(file)) {
			store.load(in, PASSWORD);
		}
		file.delete();
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, PASSWORD);
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(store);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
		names = san;
		return context = tls;
	}

	/** Makes the https connections of this JVM trust the context's key. */
	public static void trust(SSLContext tls) {
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
	}
}
