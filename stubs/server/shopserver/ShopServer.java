/*
 * Stands in for the shop's HTTP server. It answers the app's shop, column, video and upgrade
 * requests from the catalog data (catalog.json beside this class, read from the class path),
 * computing each answer from the request, and serves the files the data names (posters,
 * videos, pages, the upgrade file). It runs on 127.0.0.1 on a free port.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ShopServer {

	/** Page size of getCateDetail when the request gives none (the app never does). */
	private static final int PAGE_SIZE = 20;
	/** Served file names start with this; the catalog stores them relative and answers prefix url(). */
	private static final String FILES = "files/";

	private final HttpServer server;
	private final JsonObject catalog;

	private ShopServer(HttpServer server, JsonObject catalog) {
		this.server = server;
		this.catalog = catalog;
	}

	/** Loads the catalog and starts serving on 127.0.0.1 and a free port. */
	public static ShopServer start() {
		try (InputStreamReader in = new InputStreamReader(
				ShopServer.class.getResourceAsStream("catalog.json"), StandardCharsets.UTF_8)) {
			JsonObject catalog = JsonParser.parseReader(in).getAsJsonObject();
			HttpServer server = HttpServer.create(
					new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
			ShopServer shop = new ShopServer(server, catalog);
			server.createContext("/", shop::handle);
			server.start();
			return shop;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The base address the app's relative paths are appended to, ending in "/". */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** The live catalog: a change is seen by the next request. */
	public JsonObject catalog() {
		return catalog;
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1);
		if (path.startsWith(FILES)) {
			sendFile(ex, path);
			return;
		}
		JsonObject answer = answer(path, query(ex.getRequestURI().getRawQuery()));
		if (answer == null) {
			send(ex, 404, "text/plain", new byte[0]);
		} else {
			send(ex, 200, "application/json;charset=UTF-8",
					answer.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private JsonObject answer(String path, Map<String, String> q) {
		switch (path) {
		case "tshopping/getTShoppingHome":
			return ok(catalog.get("home"));
		case "tshopping/getStartConfig":
			return ok(catalog.get("startConfig"));
		case "column/v3/getColumns":
			return ok(catalog.get("columns"));
		case "tshopping/getSubjectDetail":
			return ok(find("subjects", "id", q.get("id")));
		case "tshopping/getCateDetail":
			return categoryPage(q);
		case "tshopping/getGoodsDetail":
			return ok(find("goods", "_id", q.get("id")));
		case "tshopVideo/v3/getCarousel":
			return ok(find("carousels", "id", q.get("id")));
		case "tshopVideo/v3/getVideoShow":
			return ok(catalog.get("videoShow"));
		case "upgradelanApi/getUpgradePlan":
			return upgradePlan(q);
		default:
			return null;
		}
	}

	/** An answer holding result, or errcode 302 when the catalog has no such entry. */
	private JsonObject ok(JsonElement result) {
		JsonObject answer = new JsonObject();
		if (result == null) {
			answer.addProperty("errcode", 302);
			answer.addProperty("description", "no such entry");
		} else {
			answer.addProperty("errcode", 0);
			answer.addProperty("description", "success");
			answer.add("result", render(result));
		}
		return answer;
	}

	/** The entry of a catalog list whose key field equals id, or null. */
	private JsonObject find(String list, String key, String id) {
		for (JsonElement e : catalog.getAsJsonArray(list)) {
			JsonObject entry = e.getAsJsonObject();
			if (entry.get(key).getAsString().equals(id)) {
				return entry;
			}
		}
		return null;
	}

	/** A category with one page of its goods in myPage (query page from 0, size). */
	private JsonObject categoryPage(Map<String, String> q) {
		JsonObject category = find("categories", "id", q.get("id"));
		if (category == null) {
			return ok(null);
		}
		List<JsonObject> goods = new ArrayList<JsonObject>();
		for (JsonElement id : category.getAsJsonArray("goods")) {
			JsonObject g = find("goods", "_id", id.getAsString());
			if (g != null) {
				goods.add(g);
			}
		}
		int number = q.containsKey("page") ? Integer.parseInt(q.get("page")) : 0;
		int size = q.containsKey("size") ? Integer.parseInt(q.get("size")) : PAGE_SIZE;
		JsonArray content = new JsonArray();
		for (int i = number * size; i < Math.min(goods.size(), (number + 1) * size); i++) {
			content.add(goods.get(i));
		}
		JsonObject myPage = new JsonObject();
		myPage.addProperty("number", number);
		myPage.addProperty("size", size);
		myPage.addProperty("totalElements", goods.size());
		myPage.addProperty("totalPages", (goods.size() + size - 1) / size);
		myPage.add("content", content);
		JsonObject result = category.deepCopy();
		result.remove("goods");
		result.add("myPage", myPage);
		return ok(result);
	}

	/**
	 * The plan when its file's versionCode is above the asked one and the package matches, with
	 * md5 and size of the served file; otherwise an answer with no result, which stops the
	 * upgrade service.
	 */
	private JsonObject upgradePlan(Map<String, String> q) {
		JsonObject plan = catalog.getAsJsonObject("upgrade");
		if (plan != null) {
			JsonObject file = plan.getAsJsonObject("upgradeFile");
			if (file.get("versionCode").getAsInt() > Integer.parseInt(q.get("versionCode"))
					&& file.get("packageName").getAsString().equals(q.get("packageName"))) {
				JsonObject answer = ok(plan);
				byte[] bytes = fileBytes(file.get("url").getAsString());
				JsonObject served = answer.getAsJsonObject("result").getAsJsonObject("upgradeFile");
				served.addProperty("md5", md5(bytes));
				served.addProperty("size", bytes.length);
				return answer;
			}
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("errcode", 0);
		answer.addProperty("description", "no upgrade plan");
		return answer;
	}

	/**
	 * A copy for an answer: file names become addresses on this server, and appendInfo and
	 * marquue objects become JSON strings, as the app reads them.
	 */
	private JsonElement render(JsonElement e) {
		if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()
				&& e.getAsString().startsWith(FILES)) {
			return new JsonPrimitive(url() + e.getAsString());
		}
		if (e.isJsonArray()) {
			JsonArray copy = new JsonArray();
			for (JsonElement item : e.getAsJsonArray()) {
				copy.add(render(item));
			}
			return copy;
		}
		if (e.isJsonObject()) {
			JsonObject copy = new JsonObject();
			for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
				JsonElement value = render(field.getValue());
				boolean asString = "appendInfo".equals(field.getKey()) || "marquue".equals(field.getKey());
				copy.add(field.getKey(), asString && value.isJsonObject()
						? new JsonPrimitive(value.toString()) : value);
			}
			return copy;
		}
		return e;
	}

	/** Serves a file the catalog names, honouring a "bytes=N-" range as the app's download resumes. */
	private void sendFile(HttpExchange ex, String name) throws IOException {
		if (!catalog.toString().contains("\"" + name + "\"")) {
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		byte[] bytes = fileBytes(name);
		String type = name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html"
				: name.endsWith(".mp4") ? "video/mp4" : "application/vnd.android.package-archive";
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range == null) {
			send(ex, 200, type, bytes);
			return;
		}
		int from = Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
		if (from >= bytes.length) {
			send(ex, 416, "text/plain", new byte[0]);
			return;
		}
		ex.getResponseHeaders().set("Content-Range",
				"bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
		send(ex, 206, type, Arrays.copyOfRange(bytes, from, bytes.length));
	}

	/**
	 * A file's bytes: a small solid PNG in its own colour, a tiny page, or placeholder bytes
	 * (videos are never decoded, the upgrade file is never installed).
	 */
	private byte[] fileBytes(String name) {
		if (name.endsWith(".png")) {
			BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
			int colour = colour(name);
			for (int x = 0; x < 64; x++) {
				for (int y = 0; y < 36; y++) {
					image.setRGB(x, y, colour);
				}
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			try {
				ImageIO.write(image, "png", png);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			return png.toByteArray();
		}
		if (name.endsWith(".html")) {
			return ("<html><body><h1>" + name + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
		}
		byte[] text = ("placeholder " + name + "\n").getBytes(StandardCharsets.UTF_8);
		if (name.endsWith(".apk")) {
			// a package is many KB, as the app's download progress counts whole KB
			byte[] apk = new byte[64 * 1024];
			for (int i = 0; i < apk.length; i++) {
				apk[i] = text[i % text.length];
			}
			return apk;
		}
		return text;
	}

	/** Each PNG the catalog names gets its own colour, from its place among them (up to 125). */
	private int colour(String name) {
		List<String> names = new ArrayList<String>();
		Matcher m = Pattern.compile(FILES + "[^\"]*\\.png").matcher(catalog.toString());
		while (m.find()) {
			if (!names.contains(m.group())) {
				names.add(m.group());
			}
		}
		int p = names.indexOf(name) * 47 % 125;
		int[] level = {30, 85, 140, 195, 250};
		return level[p % 5] << 16 | level[p / 5 % 5] << 8 | level[p / 25];
	}

	private static String md5(byte[] bytes) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Query parameters, decoded; a repeated name keeps its first value. */
	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				if (!q.containsKey(key)) {
					q.put(key, value);
				}
			}
		}
		return q;
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
