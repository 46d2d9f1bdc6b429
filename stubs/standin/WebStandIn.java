// Stands in for the game's web servers (accounts, rooms, config, leaderboard, coupons, score backup, purchase check, art zip, pages) and Twitter's API, on 127.0.0.1 only.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebStandIn implements HttpHandler
{
	static final String DRAWABLES = "src/main/res/drawable/";
	static final String PICTURES = "http://leaderboard-upload.example/pic/";
	static final String[] ROOMS = { "Bronze Room", "Silver Room", "Gold Room", "Diamond Room" };
	static final int[] BETS = { 100, 500, 2500, 10000 }, TIMES = { 60, 120, 180, 300 };
	static final String[] SKIN = { "jamslotreelblur", "jamslotreel", "phargoldblur", "phargold", "slotreelblur", "slotreel", "slotskin" };
	static final String CONFIG = "{\"cfg\":{\"push\":{},\"percent\":30,\"multi\":\"Y\",\"more_apps\":\"Y\",\"ad_screen\":\"N<<>>5\","
			+ "\"interstitial\":\"Y\",\"a_time\":180000,\"b_time\":60000,\"c_time\":30000,\"provider\":\"admob\","
			+ "\"admob\":{\"pub_id\":\"YOUR_ADMOB_ID\"},\"adwhirl\":{\"pub_id\":\"YOUR_ADWHIRL_ID\"},\"inapp\":{\"ads\":{"
			+ "\"best\":[" + pack("adfree_30", 30, true, "30D", "Ad-free month", 3) + "],"
			+ "\"unbest\":[" + pack("adfree_7", 7, false, "7D", "Ad-free week", 1) + "," + pack("adfree_365", 365, false, "1Y", "Ad-free year", 10) + "]}}}}";

	// accounts by rds id, and which account each device and Facebook user has
	final Map<String, JSONObject> accounts = new HashMap<String, JSONObject>();
	final Map<String, String> udids = new HashMap<String, String>(), fbids = new HashMap<String, String>();
	// the last score upload of each player (uuid), the player each device account backs up, uploaded pictures
	final Map<String, Map<String, String>> puts = new LinkedHashMap<String, Map<String, String>>();
	final Map<String, String> backups = new HashMap<String, String>();
	final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
	final Map<String, byte[]> zips = new HashMap<String, byte[]>();
	// Twitter: callback of each request token, verifier of each authorized one, secret of each access token
	final Map<String, String> callbacks = new HashMap<String, String>(), verifiers = new HashMap<String, String>(),
			accessTokens = new HashMap<String, String>();
	int tweets;

	static String pack(String id, int days, boolean best, String abbr, String title, double multiple)
	{
		return "{\"id\":\"" + id + "\",\"chips\":" + days + ",\"consumable\":true,\"bestmarker\":" + best + ",\"abbr\":\"" + abbr
				+ "\",\"title\":\"" + title + "\",\"short_desc\":\"" + title + "\",\"long_desc\":\"No ads for " + days
				+ " days.\",\"realprice_multiple\":" + multiple + "}";
	}

	static void start() throws Exception
	{
		WebStandIn handler = new WebStandIn();
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		List<HttpServer> servers = new ArrayList<HttpServer>();
		servers.add(http);
		String keystore = System.getProperty("standin.keystore");
		if (keystore != null)
		{
			char[] password = "standin".toCharArray();
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (FileInputStream in = new FileInputStream(keystore))
			{
				ks.load(in, password);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, password);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			for (int port : new int[] { 441, 442, 443 })
			{
				HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
				https.setHttpsConfigurator(new HttpsConfigurator(ssl));
				servers.add(https);
			}
		}
		else
			System.err.println("standin: no -Dstandin.keystore, HTTPS stand-ins not started");
		for (HttpServer server : servers)
		{
			server.createContext("/", handler);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "standin-web");
				t.setDaemon(true);
				return t;
			}));
			server.start();
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException
	{
		try
		{
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).contains("x-www-form-urlencoded"))
				q.putAll(query(new String(ex.getRequestBody().readAllBytes(), "UTF-8")));
			synchronized (this)
			{
				answer(ex, path, q);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			reply(ex, 500, "text/plain", e.toString());
		}
		ex.close();
	}

	void answer(HttpExchange ex, String path, Map<String, String> q) throws Exception
	{
		if (path.equals("/gameserver"))
			gameserver(ex, q);
		else if (path.equals("/config"))
			reply(ex, 200, "application/json", CONFIG);
		else if (path.equals("/srscore"))
			srscore(ex, q);
		else if (path.equals("/myscore"))
			myscore(ex, q);
		else if (path.equals("/vfy"))
			// the real server answers the purchase's hash, made with a salt this stand-in does not know
			reply(ex, 200, "text/plain", "0");
		else if (path.equals("/upload") && "POST".equals(ex.getRequestMethod()))
		{
			pictures.put(ex.getRequestHeaders().getFirst("MW-uuid"), ex.getRequestBody().readAllBytes());
			reply(ex, 200, "text/plain", "OK");
		}
		else if (path.startsWith("/pic/"))
		{
			byte[] picture = pictures.get(path.substring(5));
			reply(ex, 200, picture != null ? "image/jpeg" : "image/png", picture != null ? picture : drawable("fbtmp"));
		}
		else if (path.matches("/im/n2_assets_[a-z]+\\.zip"))
			reply(ex, 200, "application/zip", zip(path.substring(14, path.length() - 4)));
		else if (path.matches("/im/[a-z0-9_]+\\.png"))
			reply(ex, 200, "image/png", drawable(path.substring(4, path.length() - 4)));
		else if (path.equals("/im/policy.html"))
			reply(ex, 200, "text/html", "<html><body><h3>Privacy Policy</h3><p>Slots Royale sends your scores, your display name and, if you "
					+ "upload one, your picture to its server for the leaderboards.</p></body></html>");
		else if (path.equals("/more"))
			reply(ex, 200, "text/html", "<html><body><h3>More Apps</h3><p><a href=\"market://details?id=com.mw.rouletteroyale\">"
					+ "Roulette Royale - Casino</a></p><p><a href=\"market://details?id=com.mywavia.poker.android\">"
					+ "Texas Holdem Poker Live</a></p></body></html>");
		else if (path.startsWith("/oauth/") || path.equals("/1.1/statuses/update.json"))
			twitter(ex, path, q);
		else
			reply(ex, 404, "text/plain", "not found");
	}

	void gameserver(HttpExchange ex, Map<String, String> q) throws Exception
	{
		String action = q.get("action");
		if ("get_slots_tournaments".equals(action))
		{
			JSONArray rooms = new JSONArray();
			for (int i = 0; i < ROOMS.length; i++)
				rooms.put(new JSONObject().put("tournament_name", ROOMS[i]).put("bet", BETS[i]).put("time", TIMES[i])
						.put("online_players", GameStandIn.playersOnline(BETS[i], TIMES[i] * 1000)).put("tournament_image", i));
			reply(ex, 200, "application/json", new JSONObject().put("tournaments", rooms).toString());
			return;
		}
		if ("get_new_update".equals(action))
		{
			reply(ex, 200, "application/json", new JSONObject().put("imurl", "http://profile.example/im/slots.png")
					.put("text", "A new version of Slots Royale is out. Update now!").put("package", "com.mw.slotsroyale").toString());
			return;
		}
		String rds = q.get("rdsid");
		if ("create_guest".equals(action) || "create_fb".equals(action))
		{
			String fbid = q.containsKey("fbid") ? q.get("fbid") : "";
			rds = fbid.length() > 0 ? fbids.get(fbid) : udids.get(q.get("udid"));
			if (rds == null)
			{
				rds = String.valueOf(1000 + accounts.size() + 1);
				accounts.put(rds, new JSONObject().put("id", "player" + rds).put("fbid", "").put("displayName", "Guest " + rds)
						.put("emailid", "").put("imgurl", "http://profile.example/im/fbtmp.png").put("rds_id", rds)
						.put("server", new JSONObject().put("name", "127.0.0.1:" + GameStandIn.PORT).put("status", "0").put("msg", "ok").toString()));
			}
			udids.put(q.get("udid"), rds);
			if (fbid.length() > 0)
				update(rds, fbid, q.get("fbname"), q.get("imgurl"), null, null);
		}
		else if ("update_user".equals(action) && accounts.containsKey(rds))
			update(rds, q.get("fbid"), q.get("displayname"), q.get("imgurl"), q.get("emailid"), q.get("uid"));
		else if (!("sync_account".equals(action) || "save_gcm_regid".equals(action)) || !accounts.containsKey(rds))
		{
			reply(ex, 404, "text/plain", "unknown action or player");
			return;
		}
		reply(ex, 200, "application/json", new JSONObject().put("ActResp", accounts.get(rds)).toString());
	}

	/** Sets the fields the request gives a value for. */
	void update(String rds, String fbid, String name, String imgurl, String email, String uid) throws Exception
	{
		JSONObject a = accounts.get(rds);
		String[] keys = { "fbid", "displayName", "imgurl", "emailid", "id" }, values = { fbid, name, imgurl, email, uid };
		for (int i = 0; i < keys.length; i++)
			if (values[i] != null && values[i].length() > 0)
				a.put(keys[i], values[i]);
		if (fbid != null && fbid.length() > 0)
			fbids.put(fbid, rds);
	}

	void srscore(HttpExchange ex, Map<String, String> q) throws Exception
	{
		String type = q.get("type"), me = q.get("uuid");
		boolean all = !"N".equals(q.get("all"));
		if (q.containsKey("uniq"))
		{
			// a name is taken when another player sent scores under it; the suggestion adds the first free number
			String name = q.get("uniq"), suggest = name;
			for (int n = 1; taken(suggest, me); n++)
				suggest = name + n;
			reply(ex, 200, "application/json", new JSONObject().put("NameSuggest", suggest.equals(name) ? "<<>>NONE<<>>" : suggest).toString());
		}
		else if ("put".equals(type) && me != null && q.containsKey("score"))
		{
			puts.put(me, q);
			reply(ex, 200, "text/plain", "OK");
		}
		else if ("get".equals(type))
		{
			// the caller is ranked with the score it sends now
			List<String[]> rows = new ArrayList<String[]>();
			rows.add(new String[] { q.get("un"), q.get("isocc"), q.get("score") });
			for (Map.Entry<String, Map<String, String>> e : puts.entrySet())
			{
				String score = score(e.getValue(), q.get("st"));
				if (!e.getKey().equals(me) && score != null && (all || Objects.equals(e.getValue().get("isocc"), q.get("isocc"))))
					rows.add(new String[] { e.getValue().get("un"), e.getValue().get("isocc"), score });
			}
			String[] mine = rows.get(0);
			rows.sort((a, b) -> Long.compare(Long.parseLong(b[2]), Long.parseLong(a[2])));
			JSONArray data = new JSONArray();
			for (int i = 0; i < rows.size() && i < 50; i++)
				data.put(String.join("<<>>", rows.get(i)));
			reply(ex, 200, "application/json", new JSONObject().put("sd", new JSONObject().put("yr", rows.indexOf(mine) + 1)
					.put("tc", rows.size()).put("data", data)).toString());
		}
		else if ("toppers".equals(type))
		{
			// the leader of each score type that was sent, with the leader's picture
			LinkedHashSet<String> types = new LinkedHashSet<String>();
			for (Map<String, String> p : puts.values())
				for (String item : p.get("score").split("\\*\\*\\*"))
					types.add(item.substring(0, item.indexOf("<<>>")));
			JSONArray data = new JSONArray();
			for (String st : types)
			{
				String best = null;
				long top = Long.MIN_VALUE;
				for (Map.Entry<String, Map<String, String>> e : puts.entrySet())
				{
					String score = score(e.getValue(), st);
					Map<String, String> p = e.getValue();
					if (score != null && Long.parseLong(score) > top && (all || Objects.equals(p.get("isocc"), q.get("isocc"))))
					{
						top = Long.parseLong(score);
						best = String.join("<<>>", p.get("un"), p.get("isocc"), score, st, e.getKey(), PICTURES + e.getKey());
					}
				}
				if (best != null)
					data.put(best);
			}
			reply(ex, 200, "application/json", new JSONObject().put("sd", new JSONObject().put("msg", "Leaders " + (all ? "world-wide" : "in " + q.get("isocc")))
					.put("yr", "-").put("tc", data.length()).put("data", data)).toString());
		}
		else if ("coup".equals(type))
		{
			// a friend's coupon is the start of the uuid of another player who sent scores
			String fr = q.get("fr"), answer = "1";
			for (String uuid : puts.keySet())
				if (fr.length() > 0 && uuid.toLowerCase().startsWith(fr.toLowerCase()) && !fr.equalsIgnoreCase(q.get("my")))
					answer = "0";
			reply(ex, 200, "text/plain", answer);
		}
		else
			reply(ex, 404, "text/plain", "unknown type");
	}

	boolean taken(String name, String me)
	{
		for (Map.Entry<String, Map<String, String>> e : puts.entrySet())
			if (!e.getKey().equals(me) && name.equalsIgnoreCase(e.getValue().get("un")))
				return true;
		return false;
	}

	/** The value of one score type in an upload's "Type<<>>value***Type<<>>value" list, or null. */
	static String score(Map<String, String> put, String type)
	{
		for (String item : put.get("score").split("\\*\\*\\*"))
			if (item.startsWith(type + "<<>>"))
				return item.substring(type.length() + 4);
		return null;
	}

	void myscore(HttpExchange ex, Map<String, String> q) throws Exception
	{
		if ("save_uid".equals(q.get("type")))
		{
			backups.put(q.get("ac_id"), q.get("uuid"));
			reply(ex, 200, "text/plain", "OK");
			return;
		}
		if (!"myscore".equals(q.get("type")))
		{
			reply(ex, 404, "text/plain", "unknown type");
			return;
		}
		// the last scores of the player that one of these device accounts backed up
		JSONObject backup = new JSONObject();
		for (String id : q.get("ids").split("<<>>"))
		{
			Map<String, String> put = puts.get(backups.get(id));
			if (put == null || backup.length() > 0)
				continue;
			for (String item : put.get("score").split("\\*\\*\\*"))
				backup.put(item.substring(0, item.indexOf("<<>>")), Long.parseLong(item.substring(item.indexOf("<<>>") + 4)));
			for (Map.Entry<String, String> e : put.entrySet())
				if (e.getKey().matches("defer|invite_coupon|promotion_coupon|download[0-9]+"))
					backup.put(e.getKey(), Long.parseLong(e.getValue()));
		}
		reply(ex, 200, "application/json", new JSONObject().put("myscore", backup).toString());
	}

	void twitter(HttpExchange ex, String path, Map<String, String> q) throws Exception
	{
		Map<String, String> oauth = new HashMap<String, String>();
		String header = ex.getRequestHeaders().getFirst("Authorization");
		Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(header != null ? header : "");
		while (m.find())
			oauth.put(m.group(1), URLDecoder.decode(m.group(2), "UTF-8"));
		oauth.putAll(q);
		// Each token is a random UUID without dashes, and its secret is that same text with an s
		// in front. Twitter's secrets cannot be worked out from the token like this.
		String token = oauth.get("oauth_token"), fresh = UUID.randomUUID().toString().replace("-", "");
		// Twitter treats a callback of oob as a request for the PIN flow. Here oob is stored like
		// any other callback URL, so the authorize link would point at it.
		if (path.equals("/oauth/request_token") && oauth.containsKey("oauth_callback"))
		{
			callbacks.put(fresh, oauth.get("oauth_callback"));
			reply(ex, 200, "text/plain", "oauth_token=" + fresh + "&oauth_token_secret=s" + fresh + "&oauth_callback_confirmed=true");
		}
		else if (path.equals("/oauth/authorize") && callbacks.containsKey(token))
		{
			// Twitter's authorize step makes the user sign in and approve the app. Here no one
			// signs in: the verifier is made at once, and the page's only link leads back to the
			// callback with the token and that verifier.
			verifiers.put(token, fresh);
			String callback = callbacks.get(token);
			reply(ex, 200, "text/html", "<html><body><h3>Authorize Slots Royale to post for you?</h3><a href=\"" + callback
					+ (callback.contains("?") ? "&" : "?") + "oauth_token=" + token + "&oauth_verifier=" + fresh + "\">Authorize app</a></body></html>");
		}
		else if (path.equals("/oauth/access_token") && token != null && verifiers.containsKey(token) && verifiers.get(token).equals(oauth.get("oauth_verifier")))
		{
			verifiers.remove(token);
			callbacks.remove(token);
			accessTokens.put(fresh, "s" + fresh);
			// Twitter names the account that approved the app. Here the reply always names user 1
			// with screen name player.
			reply(ex, 200, "text/plain", "oauth_token=" + fresh + "&oauth_token_secret=s" + fresh + "&user_id=1&screen_name=player");
		}
		else if (path.equals("/1.1/statuses/update.json") && accessTokens.containsKey(token) && q.containsKey("status"))
			reply(ex, 200, "application/json", new JSONObject().put("id", ++tweets).put("id_str", "" + tweets)
					.put("text", q.get("status")).toString());
		else
			reply(ex, 401, "application/json", "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
	}

	/** The placeholder art, named as DownloadManager unpacks it and the game reads it: DENSITY/NAME.pn and DENSITY/MACHINE/SYMBOL_FRAME.pn. */
	byte[] zip(String density) throws IOException
	{
		if (zips.containsKey(density))
			return zips.get(density);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry(density + "/"));
		for (String name : SKIN)
			add(zip, density + "/" + name + ".pn", drawable(name));
		for (int machine = 0; machine < 3; machine++)
		{
			zip.putNextEntry(new ZipEntry(density + "/" + machine + "/"));
			for (int symbol = 0; symbol < 10; symbol++)
				for (int frame = 1; frame <= 3; frame++)
					add(zip, density + "/" + machine + "/" + symbol + "_" + frame + ".pn", drawable("temp"));
		}
		zip.close();
		zips.put(density, bytes.toByteArray());
		return bytes.toByteArray();
	}

	static void add(ZipOutputStream zip, String name, byte[] data) throws IOException
	{
		if (data == null)
			return;
		zip.putNextEntry(new ZipEntry(name));
		zip.write(data);
	}

	static byte[] drawable(String name)
	{
		try
		{
			return Files.readAllBytes(Paths.get(DRAWABLES + name + ".png"));
		}
		catch (IOException e)
		{
			return null;
		}
	}

	static Map<String, String> query(String raw) throws IOException
	{
		Map<String, String> q = new LinkedHashMap<String, String>();
		for (String pair : raw == null ? new String[0] : raw.split("&"))
		{
			int eq = pair.indexOf('=');
			if (pair.length() > 0)
				q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return q;
	}

	static void reply(HttpExchange ex, int code, String type, String body) throws IOException
	{
		reply(ex, code, type + "; charset=utf-8", body.getBytes("UTF-8"));
	}

	/** No body (art missing from the project) answers 404. */
	static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException
	{
		if (body == null)
		{
			code = 404;
			body = new byte[0];
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		ex.getResponseBody().write(body);
	}
}
