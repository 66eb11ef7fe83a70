/*
 * Small working replacement for the carrier's settings web service at UpdateActivity.Base_URL,
 * which can't be had here. It serves POST /REST/phoneSettings over HTTPS on 127.0.0.1, reads the
 * form that NetworkTaskHelper posts (mdn1, mdn2, car, id1, id2), rebuilds the line number as
 * mdn2 x 1234 + mdn1, finds the line's brand in lines.txt and that brand's APN profile for the
 * carrier in profiles.txt, and answers with the XML that XmlParserHandler reads.
 * Run alone: java -cp target/classes example.carrier.SettingsService KEYSTORE PASSWORD
 */
package example.carrier;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class SettingsService {

	public static final String PATH = "/REST/phoneSettings";

	private SettingsService() {
	}

	public static void main(String[] args) throws Exception {
		start(args[0], args[1].toCharArray());
		System.out.println("Settings service on https://127.0.0.1:443" + PATH);
	}

	/** Starts the service on 127.0.0.1:443 with the key pair in the PKCS12 key store. */
	public static HttpsServer start(String keyStore, char[] password) throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStore)) {
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext(PATH, SettingsService::handle);
		server.start();
		return server;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		byte[] answer = answer(form(body)).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(200, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	/** The form pairs of the body; its Content-Type says text/plain, but the body is a form. */
	static Map<String, String> form(String body) {
		Map<String, String> pairs = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				pairs.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.ISO_8859_1),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.ISO_8859_1));
			}
		}
		return pairs;
	}

	static String answer(Map<String, String> form) throws IOException {
		String brand = null;
		try {
			long number = Long.parseLong(form.get("mdn2")) * 1234 + Long.parseLong(form.get("mdn1"));
			brand = lookUp("lines.txt", String.valueOf(number));
		} catch (NumberFormatException e) {
			// no number: the line can't be resolved
		}
		if (brand == null) {
			return xml("Error - ESN could not be resolved", null);
		}
		String profile = lookUp("profiles.txt", brand + "|" + form.get("car"));
		if (profile == null) {
			return xml("Settings Not Found", null);
		}
		return xml("Success", profile);
	}

	/** The rest of the data file's first line that starts with key and a '|', or null. */
	private static String lookUp(String file, String key) throws IOException {
		try (BufferedReader lines = new BufferedReader(new InputStreamReader(
				SettingsService.class.getResourceAsStream(file), StandardCharsets.UTF_8))) {
			for (String line = lines.readLine(); line != null; line = lines.readLine()) {
				if (line.startsWith(key + "|")) {
					return line.substring(key.length() + 1);
				}
			}
		}
		return null;
	}

	/** The answer: a message, then one setting per "FIELD=value" of the profile. */
	private static String xml(String message, String profile) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<PhoneSettings>\n");
		xml.append("<message>").append(message).append("</message>\n");
		if (profile != null) {
			for (String field : profile.split("\\|")) {
				int eq = field.indexOf('=');
				xml.append("<setting><name>").append(escape(field.substring(0, eq)))
						.append("</name><value>").append(escape(field.substring(eq + 1)))
						.append("</value></setting>\n");
			}
		}
		return xml.append("</PhoneSettings>\n").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;");
	}
}
