// Stand-in for the cloud portal and the hotspot router that the app talks to, for tests only. The app POSTs a
// JSON body to "Http://" + base + path (lightsdk/conn/HttpCmdSender.buildUrl), where the base is
// CmdMgr.cloudServerUrl for cloud commands and CmdMgr.route for the router's /Login and /Logout. One JDK
// HttpServer on 127.0.0.1 serves both bases, and answers with the envelope AbsResult parses:
// {"errNum":..,"errMsg":"..","data":{..}}. All state is kept in memory and worked out from the requests.
// Point the app at it with new CmdMgr().setCloudServerUrl(server.cloudBase()) and setRoute(server.routerBase()).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PortalServer {

	private static final String CLOUD = "/portal";
	private static final String ROUTER = "/cgi-bin/luci/portal";
	private static final String APP = CLOUD + "/soa/smartgw/app";
	private static final String DOWNLOAD = CLOUD + "/download/";

	public static final int SMS_REGIST = 0;
	public static final int SMS_FORGET_PWD = 1;

	public static final int SIGN_IN_SCORE = 10;
	public static final int FREE_PKT_MINUTES = 7 * 24 * 60;
	public static final int FREE_SPINS_PER_DAY = 1;
	public static final int LOTTERY_SCORE = 20;
	/** The lucky wheel's segments and how often each is drawn. */
	public static final int[] PRIZES = {0, 500, 50, 300, 30, 800};
	private static final int[] PRIZE_WEIGHTS = {40, 2, 20, 5, 32, 1};

	/** What a handler throws to answer with a non-zero errNum. */
	private static class Fail extends Exception {
		private static final long serialVersionUID = 1L;
		final int errNum;
		final JsonObject data;

		Fail(int errNum, String errMsg) {
			this(errNum, errMsg, null);
		}

		Fail(int errNum, String errMsg, JsonObject data) {
			super(errMsg);
			this.errNum = errNum;
			this.data = data;
		}
	}

	private interface Cmd {
		JsonObject run(JsonObject body) throws Fail;
	}

	private static class Route {
		final String name;
		final Cmd cmd;

		Route(String name, Cmd cmd) {
			this.name = name;
			this.cmd = cmd;
		}
	}

	private static class Account {
		final String phone;
		String password;
		String token;
		/** Timed minutes left as of chargeFrom. */
		int minutes;
		/** Last day of a monthly package, "" when there is none. */
		String endTime = "";
		/** When the router opened the net, -1 while it is closed. */
		long openedAt = -1;
		long chargeFrom;
		String devMac = "";
		String lastEndNetTime = "";
		int packageType = 1;
		String packageMsg = "免费体验套餐";
		int score;
		String signDay = "";
		boolean giftTaken;
		String spinDay = "";
		int spinsLeft;
		final List<JsonObject> scoreRecords = new ArrayList<JsonObject>();
		final List<String> feedback = new ArrayList<String>();

		Account(String phone, String password) {
			this.phone = phone;
			this.password = password;
		}
	}

	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final Map<String, Account> accounts = new HashMap<String, Account>();
	/** Live tokens and tokens a newer login of the same account replaced, each to its account. */
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final Map<String, String> replacedTokens = new HashMap<String, String>();
	/** Codes sent by SMS, by account and purpose. */
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Set<String> resetAllowed = new HashSet<String>();
	private final List<JsonObject> trades = new ArrayList<JsonObject>();
	private final JsonArray packages = new JsonArray();
	private final JsonArray strategies = new JsonArray();
	private final JsonArray entities = new JsonArray();
	private final List<String> received = new ArrayList<String>();
	/** Millis to hold back the replies to a command by, after working them out. */
	private final Map<String, Long> delays = new HashMap<String, Long>();
	private final Random random = new SecureRandom();

	private JsonObject version;
	private String downloadName;
	private byte[] download;
	private String routerClientMac = "02:00:00:00:00:00";
	private long clockMinutes;
	private int tradeSeq;
	private HttpServer http;
	private ExecutorService threads;

	public PortalServer() {
		route("CREATE_RECHARGE_TRADE", APP + "/trade/create_recharge_trade.php", this::createRechargeTrade);
		route("GET_BROADBAND_PACKAGES", APP + "/package/get_broadband_packages.php", this::getBroadbandPackages);
		route("RECHARGE_ORDER_CANCEL", APP + "/trade/cancel_recharge_trade.php", this::rechargeOrderCancel);
		route("QUERY_SCORE_USED_RECORD_LIST", APP + "/score/get_user_score_list.php", this::queryScoreRecords);
		route("QUERY_TOKENID_ISACTIVE", APP + "/user/get_user_online_status.php", this::queryTokenActive);
		route("QUERY_RECHARGE_RECORDS", APP + "/trade/get_user_trade_list.php", this::queryRechargeRecords);
		route("DO_EXCHANGE", APP + "/score/exchange_score.php", this::doExchange);
		route("QUERY_EXCHANGE_TIMES", APP + "/score/exchange_strategy.php", this::queryExchangeTimes);
		route("FEED_BACK", APP + "/user/post_user_feedback.php", this::feedBack);
		route("DO_LOTTERY", APP + "/score/lottery.php", this::doLottery);
		route("QUERY_FREE_GAME_INFO", APP + "/score/lottery_free_info.php", this::queryFreeGameInfo);
		route("RECEIVE_FREE_PKT", APP + "/time/gift_time_app.php", this::receiveFreePkt);
		route("SIGN_IN", APP + "/score/sign_in.php", this::signIn);
		route("GET_APP_VERSION", APP + "/version/get_app_latestversion.php", this::getAppVersion);
		route("REGIST", APP + "/user/register.php", this::regist);
		route("LOGIN", APP + "/user/check_login.php", this::login);
		route("LOGOUT", APP + "/user/check_loginout.php", this::logout);
		route("FORGET_VOLIDAT_SMS_CODE", APP + "/user/find_passwd_check.php", this::forgetValidateSmsCode);
		route("FORGET_PWD", APP + "/user/find_passwd.php", this::forgetPwd);
		route("MDFY_PWD", APP + "/user/modify_passwd.php", this::mdfyPwd);
		route("SEND_SMS_CODE", APP + "/user/get_msg_code.php", this::sendSmsCode);
		route("QUERY_USER_TIME_SCORE_INFO", APP + "/user/get_user_info.php", this::queryUserInfo);
		route("QUERY_ACCOUNT_EXIST", APP + "/user/app_query_register_info.php", this::queryAccountExist);
		route("ROUTER_OPEN", ROUTER + "/Login", this::routerOpen);
		route("ROUTER_CLOSE", ROUTER + "/Logout", this::routerClose);
		route("QUERY_USER_ENTITY_LIST", APP + "/score/get_user_entity_list.php", this::queryUserEntityList);
		route("QUERY_FQA", APP + "/user/get_user_faq.php", this::queryFqa);
		route("DO_EXCHANGE_ENTITY", APP + "/score/lottery_exchange_entity.php", this::doExchangeEntity);

		packages.add(obj("package_id", 1, "package_type", 1, "package_price", 500, "package_title", "10小时",
				"package_desc", "10小时上网时长", "package_onlinetime", "600", "count_value", 0));
		packages.add(obj("package_id", 2, "package_type", 1, "package_price", 1000, "package_title", "24小时",
				"package_desc", "24小时上网时长", "package_onlinetime", "1440", "count_value", 0));
		packages.add(obj("package_id", 3, "package_type", 2, "package_price", 3000, "package_title", "包月",
				"package_desc", "30天不限时上网", "package_onlinetime", "30", "count_value", 0));
		strategies.add(strategy(1, 60, 100, "100积分兑换1小时上网时长"));
		strategies.add(strategy(2, 360, 500, "500积分兑换6小时上网时长"));
		strategies.add(strategy(3, 1440, 1200, "1200积分兑换1天上网时长"));
		entities.add(obj("entityId", 1, "entityDesc", "充电宝一个", "entityDetailSrc", "/entity/1.html",
				"entityLogoSrc", "/entity/1.png", "entityResume", "5000mAh充电宝", "entityType", 1,
				"lotteryExchangeType", 1, "score", 2000));
		entities.add(obj("entityId", 2, "entityDesc", "定制T恤一件", "entityDetailSrc", "/entity/2.html",
				"entityLogoSrc", "/entity/2.png", "entityResume", "纯棉T恤", "entityType", 1,
				"lotteryExchangeType", 1, "score", 1500));
		version = obj("versionNumber", "1.9", "versionTitle", "1.9", "versionDesc", "",
				"versionPublishTime", format(now()), "md5Value", "", "appDlUrl", "", "size", 0,
				"version_code", 19, "force_upgrade", 0);
	}

	private void route(String name, String path, Cmd cmd) {
		routes.put(path, new Route(name, cmd));
	}

	// ---------------------------------------------------------------- lifecycle and addresses

	/** Binds 127.0.0.1 on a free port and starts answering. */
	public synchronized void start() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::serve);
		threads = Executors.newCachedThreadPool();
		http.setExecutor(threads);
		http.start();
	}

	public synchronized void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
			threads.shutdown();
		}
	}

	/** For new CmdMgr().setCloudServerUrl(...): host, port and base path, without scheme. */
	public String cloudBase() {
		return "127.0.0.1:" + http.getAddress().getPort() + CLOUD;
	}

	/** For new CmdMgr().setRoute(...). */
	public String routerBase() {
		return "127.0.0.1:" + http.getAddress().getPort() + ROUTER;
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] reply;
		int status = 200;
		String type = "application/json; charset=utf-8";
		long delay = 0;
		synchronized (this) {
			Route route = routes.get(path);
			if (route != null && "POST".equals(ex.getRequestMethod())) {
				received.add(route.name);
				reply = answer(route, read(ex.getRequestBody())).toString().getBytes(StandardCharsets.UTF_8);
				delay = delays.getOrDefault(route.name, 0L);
			} else if (download != null && path.equals(DOWNLOAD + downloadName)) {
				reply = download;
				type = "application/vnd.android.package-archive";
			} else {
				status = 404;
				reply = "not found".getBytes(StandardCharsets.UTF_8);
				type = "text/plain";
			}
		}
		try {
			Thread.sleep(delay);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, reply.length);
		OutputStream out = ex.getResponseBody();
		out.write(reply);
		out.close();
	}

	private JsonObject answer(Route route, String body) {
		JsonObject reply = new JsonObject();
		try {
			JsonObject data;
			try {
				data = route.cmd.run(JsonParser.parseString(body).getAsJsonObject());
			} catch (RuntimeException e) {
				// not a JSON object, or a field of the wrong type or shape
				e.printStackTrace();
				throw new Fail(30100001, "请求参数错误");
			}
			reply.addProperty("errNum", 0);
			reply.addProperty("errMsg", "成功");
			reply.add("data", data);
		} catch (Fail f) {
			reply.addProperty("errNum", f.errNum);
			reply.addProperty("errMsg", f.getMessage());
			if (f.data != null) {
				reply.add("data", f.data);
			}
		}
		return reply;
	}

	private static String read(InputStream in) throws IOException {
		byte[] bytes = in.readAllBytes();
		in.close();
		return new String(bytes, StandardCharsets.UTF_8);
	}

	// ---------------------------------------------------------------- accounts, tokens, SMS

	private JsonObject queryAccountExist(JsonObject b) {
		return obj("reginfo", accounts.containsKey(str(b, "account")) ? 1 : 0);
	}

	private JsonObject sendSmsCode(JsonObject b) throws Fail {
		String phone = str(b, "phoneNumber");
		int purpose = b.has("phoneMsgCodePurpose") ? b.get("phoneMsgCodePurpose").getAsInt() : -1;
		if (purpose == SMS_REGIST && accounts.containsKey(phone)) {
			throw new Fail(30101003, "该手机号已注册");
		}
		if (purpose == SMS_FORGET_PWD && !accounts.containsKey(phone)) {
			throw new Fail(30101001, "该手机号未注册");
		}
		if (purpose != SMS_REGIST && purpose != SMS_FORGET_PWD) {
			throw new Fail(30100001, "请求参数错误");
		}
		// The code is only kept for smsCode(); no SMS goes out, unlike the portal, which texts it
		// to the phone.
		smsCodes.put(phone + "#" + purpose, String.format("%06d", random.nextInt(1000000)));
		return new JsonObject();
	}

	private void useSmsCode(String phone, int purpose, String code) throws Fail {
		String key = phone + "#" + purpose;
		if (!code.equals(smsCodes.get(key))) {
			throw new Fail(30102001, "验证码错误或已失效");
		}
		smsCodes.remove(key);
	}

	private JsonObject regist(JsonObject b) throws Fail {
		String phone = str(b, "account");
		if (accounts.containsKey(phone)) {
			throw new Fail(30101003, "该手机号已注册");
		}
		useSmsCode(phone, SMS_REGIST, str(b, "phoneMsgCode"));
		accounts.put(phone, new Account(phone, str(b, "password")));
		return new JsonObject();
	}

	private JsonObject login(JsonObject b) throws Fail {
		Account a = accounts.get(str(b, "account"));
		if (a == null) {
			throw new Fail(30101001, "账号不存在", obj("tokenId", ""));
		}
		if (!a.password.equals(str(b, "password"))) {
			throw new Fail(30101002, "账号或密码错误", obj("tokenId", ""));
		}
		return obj("tokenId", newToken(a));
	}

	private String newToken(Account a) {
		if (a.token != null) {
			tokens.remove(a.token);
			replacedTokens.put(a.token, a.phone);
		}
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		a.token = hex(bytes);
		tokens.put(a.token, a.phone);
		return a.token;
	}

	/** The account a token-taking command acts for. */
	private Account user(JsonObject b) throws Fail {
		String token = str(b, "tokenId");
		String phone = tokens.get(token);
		if (phone == null && replacedTokens.containsKey(token)) {
			throw new Fail(30107001, "您的账号已在其他设备登录");
		}
		if (phone == null || !phone.equals(str(b, "account"))) {
			throw new Fail(30100004, "登录已失效，请重新登录");
		}
		Account a = accounts.get(phone);
		settle(a);
		return a;
	}

	private JsonObject queryTokenActive(JsonObject b) {
		String phone = tokens.get(str(b, "tokenId"));
		return obj("onlineStatus", phone != null && phone.equals(str(b, "account")) ? 1 : 0);
	}

	private JsonObject logout(JsonObject b) throws Fail {
		Account a = user(b);
		tokens.remove(a.token);
		a.token = null;
		return new JsonObject();
	}

	private JsonObject mdfyPwd(JsonObject b) throws Fail {
		Account a = user(b);
		if (!a.password.equals(str(b, "oldPassword"))) {
			throw new Fail(30103001, "原密码错误");
		}
		a.password = str(b, "password");
		return new JsonObject();
	}

	private JsonObject forgetValidateSmsCode(JsonObject b) throws Fail {
		String phone = str(b, "account");
		useSmsCode(phone, SMS_FORGET_PWD, str(b, "phoneMsgCode"));
		resetAllowed.add(phone);
		return new JsonObject();
	}

	private JsonObject forgetPwd(JsonObject b) throws Fail {
		String phone = str(b, "account");
		if (!resetAllowed.remove(phone)) {
			throw new Fail(30102003, "请先验证短信验证码");
		}
		accounts.get(phone).password = str(b, "password");
		return new JsonObject();
	}

	// ---------------------------------------------------------------- time, router, score

	private JsonObject queryUserInfo(JsonObject b) throws Fail {
		Account a = user(b);
		boolean open = a.openedAt >= 0;
		boolean signed = a.signDay.equals(day(now()));
		boolean paid = a.packageType == 2;
		return obj("devMac", a.devMac,
				"curStartNetTime", open ? format(a.openedAt) : "",
				"lastEndNetTime", a.lastEndNetTime,
				"curValidScore", a.score,
				"netEnable", open ? 1 : 0,
				"merchant_no", 1,
				"region_no", 1,
				"emailAddr", "",
				"appFirstGiftStatus", a.giftTaken ? 0 : 1,
				"signStatus", signed ? 1 : 0,
				"timepackage", obj("typePackage", a.packageType, "packageMsg", a.packageMsg,
						"down_bandwidth", paid ? 4096 : 2048, "up_bandwidth", paid ? 1024 : 512),
				"endTime", endMillis(a) > now() ? a.endTime : "",
				"timeTime", timedLeft(a));
	}

	private JsonObject routerOpen(JsonObject b) throws Fail {
		// No net is opened here; this only records the start time and devMac that later time
		// accounting reads.
		Account a = user(b.getAsJsonObject("data"));
		if (a.openedAt < 0) {
			if (validTime(a) <= 0) {
				throw new Fail(59045, "剩余上网时长不足，请先充值");
			}
			a.openedAt = now();
			a.chargeFrom = a.openedAt;
			a.devMac = routerClientMac;
		}
		return obj("param", obj("validTime", validTime(a), "netEnable", 1));
	}

	private JsonObject routerClose(JsonObject b) throws Fail {
		Account a = user(b.getAsJsonObject("data"));
		if (a.openedAt < 0) {
			throw new Fail(59046, "网络已关闭");
		}
		int used = close(a, now());
		return obj("validTime", validTime(a), "usedTime", used);
	}

	private JsonObject signIn(JsonObject b) throws Fail {
		Account a = user(b);
		String today = day(now());
		if (a.signDay.equals(today)) {
			throw new Fail(30104001, "今天已经签到过了");
		}
		a.signDay = today;
		changeScore(a, SIGN_IN_SCORE, 3, 0);
		return obj("score", a.score);
	}

	private JsonObject receiveFreePkt(JsonObject b) throws Fail {
		Account a = user(b);
		if (a.giftTaken) {
			throw new Fail(30104002, "免费时长已领取过");
		}
		a.giftTaken = true;
		addTime(a, FREE_PKT_MINUTES, 0);
		return obj("timeTime", timedLeft(a), "validTime", validTime(a));
	}

	private JsonObject queryScoreRecords(JsonObject b) throws Fail {
		Account a = user(b);
		JsonArray list = new JsonArray();
		for (JsonObject record : a.scoreRecords) {
			list.add(record.deepCopy());
		}
		return obj("scorelist", list);
	}

	private JsonObject queryFreeGameInfo(JsonObject b) throws Fail {
		Account a = user(b);
		newSpinDay(a);
		return obj("lotteryFreeTimes", FREE_SPINS_PER_DAY, "curValidFreeTimes", a.spinsLeft,
				"lotteryScore", LOTTERY_SCORE);
	}

	private JsonObject doLottery(JsonObject b) throws Fail {
		Account a = user(b);
		newSpinDay(a);
		if (a.spinsLeft > 0) {
			a.spinsLeft--;
		} else if (a.score >= LOTTERY_SCORE) {
			changeScore(a, -LOTTERY_SCORE, 2, 0);
		} else {
			throw new Fail(30105001, "积分不足");
		}
		int win = drawPrize();
		if (win > 0) {
			changeScore(a, win, 2, 0);
		}
		return obj("winScore", win, "score", a.score, "curValidFreeTimes", a.spinsLeft);
	}

	private int drawPrize() {
		int total = 0;
		for (int w : PRIZE_WEIGHTS) {
			total += w;
		}
		int n = random.nextInt(total);
		for (int i = 0; i < PRIZES.length; i++) {
			n -= PRIZE_WEIGHTS[i];
			if (n < 0) {
				return PRIZES[i];
			}
		}
		return 0;
	}

	private void newSpinDay(Account a) {
		String today = day(now());
		if (!a.spinDay.equals(today)) {
			a.spinDay = today;
			a.spinsLeft = FREE_SPINS_PER_DAY;
		}
	}

	private JsonObject queryExchangeTimes(JsonObject b) throws Fail {
		user(b);
		return obj("strategy", strategies.deepCopy());
	}

	private JsonObject doExchange(JsonObject b) throws Fail {
		Account a = user(b);
		JsonObject strategy = find(strategies, "strategyId", b.get("strategyId"), 30105002, "兑换项目不存在");
		JsonObject content = strategy.getAsJsonObject("content");
		int cost = content.get("score").getAsInt();
		if (a.score < cost) {
			throw new Fail(30105001, "积分不足，无法兑换");
		}
		changeScore(a, -cost, 1, 0);
		addTime(a, content.get("netTime").getAsInt(), 0);
		return obj("score", a.score);
	}

	private JsonObject queryUserEntityList(JsonObject b) throws Fail {
		user(b);
		return obj("entitylist", entities.deepCopy());
	}

	private JsonObject doExchangeEntity(JsonObject b) throws Fail {
		Account a = user(b);
		JsonObject entity = find(entities, "entityId", b.get("entityId"), 30105003, "商品不存在");
		int cost = entity.get("score").getAsInt();
		if (a.score < cost) {
			throw new Fail(30105001, "积分不足，无法兑换");
		}
		changeScore(a, -cost, 5, entity.get("entityId").getAsInt());
		return obj("score", a.score);
	}

	private static JsonObject find(JsonArray list, String key, JsonElement id, int errNum, String missing)
			throws Fail {
		for (JsonElement e : list) {
			if (id != null && e.getAsJsonObject().get(key).getAsString().equals(id.getAsString())) {
				return e.getAsJsonObject();
			}
		}
		throw new Fail(errNum, missing);
	}

	/** Reasons as ExchangeRecordDetailInfo numbers them: 1 exchange, 2 lottery, 3 sign-in, 5 entity. */
	private void changeScore(Account a, int change, int reason, int entityId) {
		a.score += change;
		a.scoreRecords.add(obj("scoreRenewTime", format(now()), "account", a.phone, "renewScore", change,
				"scoreDetail", obj("entityId", entityId, "scoreRenewReason", reason)));
	}

	// ---------------------------------------------------------------- time accounting

	private long endMillis(Account a) {
		return a.endTime.isEmpty() ? 0 : parse(a.endTime);
	}

	/** Timed minutes the open net has used up to t; a running monthly package costs none. */
	private int charged(Account a, long t) {
		long from = Math.max(a.chargeFrom, endMillis(a));
		return a.openedAt >= 0 && t > from ? (int) ((t - from) / 60000) : 0;
	}

	private int timedLeft(Account a) {
		return Math.max(0, a.minutes - charged(a, now()));
	}

	private int validTime(Account a) {
		long month = endMillis(a) - now();
		return timedLeft(a) + (month > 0 ? (int) (month / 60000) : 0);
	}

	/** The router drops the net once the time is used up. */
	private void settle(Account a) {
		// The router cuts the net as soon as the time runs out; here nothing runs in the
		// background, so the net is closed only when the account is next looked at, with the close
		// time set back to the moment the time ran out.
		if (a.openedAt >= 0 && endMillis(a) <= now() && charged(a, now()) >= a.minutes) {
			close(a, Math.max(a.chargeFrom, endMillis(a)) + a.minutes * 60000L);
		}
	}

	/** Closes the net at t and returns the minutes it was open. */
	private int close(Account a, long t) {
		int used = (int) ((t - a.openedAt) / 60000);
		a.minutes = Math.max(0, a.minutes - charged(a, t));
		a.openedAt = -1;
		a.devMac = "";
		a.lastEndNetTime = format(t);
		return used;
	}

	private void addTime(Account a, int minutes, int days) {
		a.minutes = timedLeft(a) + minutes;
		a.chargeFrom = now();
		if (days > 0) {
			Calendar end = Calendar.getInstance();
			end.setTimeInMillis(Math.max(now(), endMillis(a)));
			end.add(Calendar.DAY_OF_MONTH, days);
			a.endTime = format(end.getTimeInMillis());
		}
	}

	// ---------------------------------------------------------------- recharge

	private JsonObject getBroadbandPackages(JsonObject b) throws Fail {
		user(b);
		return obj("packagelist", packages.deepCopy());
	}

	private JsonObject createRechargeTrade(JsonObject b) throws Fail {
		Account payer = user(b);
		JsonObject pkg = find(packages, "package_id", b.get("package_id"), 30106001, "套餐不存在");
		if (!str(b, "total_fee").equals(pkg.get("package_price").getAsString())) {
			throw new Fail(30106003, "订单金额与套餐价格不符");
		}
		String target = str(b, "recharge_account");
		if (!accounts.containsKey(target)) {
			throw new Fail(30106005, "充值账号不存在");
		}
		for (JsonObject t : trades) {
			if (t.get("recharge_account").getAsString().equals(target) && status(t).equals("create")) {
				String payAccount = t.get("account").getAsString();
				throw new Fail(30106004, "该账号有待支付的订单，请用账号%s完成支付或取消订单",
						obj("pay_account", payAccount));
			}
		}
		String tradeNo = "YS" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now()))
				+ String.format("%04d", ++tradeSeq);
		JsonObject trade = obj("account", payer.phone, "recharge_account", target, "trade_no", tradeNo,
				"trade_createtime", format(now()), "trade_status", "create",
				"total_fee", pkg.get("package_price").getAsInt(), "channel_type", str(b, "channel_type"),
				"package_title", pkg.get("package_title").getAsString(),
				"package_desc", pkg.get("package_desc").getAsString(),
				"package_id", pkg.get("package_id").getAsInt());
		trades.add(trade);
		return obj("trade_no", tradeNo, "trade_status", "create", "trade_createtime", format(now()),
				"total_fee", pkg.get("package_price").getAsInt(), "recharge_account", target,
				"pay_account", payer.phone);
	}

	private JsonObject queryRechargeRecords(JsonObject b) throws Fail {
		Account a = user(b);
		JsonArray list = new JsonArray();
		for (JsonObject t : trades) {
			if (t.get("account").getAsString().equals(a.phone)) {
				list.add(t.deepCopy());
			}
		}
		return obj("tradelist", list);
	}

	private JsonObject rechargeOrderCancel(JsonObject b) throws Fail {
		Account a = user(b);
		JsonObject t = trade(str(b, "trade_no"));
		if (t == null || !t.get("account").getAsString().equals(a.phone) || !status(t).equals("create")) {
			throw new Fail(30106002, "订单不存在或无法取消");
		}
		t.addProperty("trade_status", "cancel");
		return new JsonObject();
	}

	private JsonObject trade(String tradeNo) {
		for (JsonObject t : trades) {
			if (t.get("trade_no").getAsString().equals(tradeNo)) {
				return t;
			}
		}
		return null;
	}

	private static String status(JsonObject trade) {
		return trade.get("trade_status").getAsString();
	}

	// ---------------------------------------------------------------- app, help, feedback

	private JsonObject getAppVersion(JsonObject b) {
		return version.deepCopy();
	}

	private JsonObject queryFqa(JsonObject b) {
		return obj("src", "/faq/" + str(b, "os_type") + ".html");
	}

	private JsonObject feedBack(JsonObject b) throws Fail {
		Account a = user(b);
		String content = str(b, "content");
		if (content.trim().isEmpty()) {
			throw new Fail(30100001, "反馈内容不能为空");
		}
		a.feedback.add(content);
		return new JsonObject();
	}

	// ---------------------------------------------------------------- for tests

	/** An account as REGIST makes it: no time, no score, the free package not yet taken. */
	public synchronized void addAccount(String phone, String password) {
		accounts.put(phone(phone), new Account(phone(phone), password));
	}

	/** The last code sent by SMS to phone for purpose (SMS_REGIST or SMS_FORGET_PWD), or null. */
	public synchronized String smsCode(String phone, int purpose) {
		return smsCodes.get(phone(phone) + "#" + purpose);
	}

	/** The account's live token, or null when it is logged out. */
	public synchronized String token(String phone) {
		return account(phone).token;
	}

	/** Ends the account's login as an expired session does: its token is no longer known. */
	public synchronized void expireToken(String phone) {
		Account a = account(phone);
		tokens.remove(a.token);
		a.token = null;
	}

	/** Logs the account in as LOGIN does (replacing its token) and returns the new token. */
	public synchronized String logIn(String phone) {
		return newToken(account(phone));
	}

	public synchronized String password(String phone) {
		return account(phone).password;
	}

	public synchronized int score(String phone) {
		return account(phone).score;
	}

	public synchronized void setScore(String phone, int score) {
		account(phone).score = score;
	}

	/** Free spins left today, as if the account had spun the others elsewhere. */
	public synchronized void setFreeSpins(String phone, int spins) {
		Account a = account(phone);
		newSpinDay(a);
		a.spinsLeft = spins;
	}

	/** Timed minutes left now (a monthly package not counted). */
	public synchronized int minutesLeft(String phone) {
		Account a = account(phone);
		settle(a);
		return timedLeft(a);
	}

	public synchronized void setMinutes(String phone, int minutes) {
		Account a = account(phone);
		settle(a);
		a.minutes = minutes;
		a.chargeFrom = now();
	}

	/** Gives the account a monthly package of days more, as a paid monthly trade does. */
	public synchronized void addPackageDays(String phone, int days) {
		Account a = account(phone);
		settle(a);
		addTime(a, 0, days);
		a.packageType = 2;
	}

	public synchronized boolean netOpen(String phone) {
		Account a = account(phone);
		settle(a);
		return a.openedAt >= 0;
	}

	public synchronized boolean freePackageTaken(String phone) {
		return account(phone).giftTaken;
	}

	/** The account's score changes, oldest first, as QUERY_SCORE_USED_RECORD_LIST gives them. */
	public synchronized List<JsonObject> scoreRecords(String phone) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject record : account(phone).scoreRecords) {
			list.add(record.deepCopy());
		}
		return list;
	}

	/** Trades the account paid or opened, oldest first. */
	public synchronized List<JsonObject> trades(String phone) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject t : trades) {
			if (t.get("account").getAsString().equals(phone(phone))) {
				list.add(t.deepCopy());
			}
		}
		return list;
	}

	/**
	 * What the payment channel's notice does once a trade is paid: the trade finishes and the
	 * recharged account gets the package's time.
	 */
	public synchronized void completeTrade(String tradeNo) {
		// Trades finish only when a test calls this; no route here takes a payment or a payment
		// notice.
		JsonObject t = trade(tradeNo);
		t.addProperty("trade_status", "finish");
		Account a = account(t.get("recharge_account").getAsString());
		settle(a);
		JsonObject pkg = null;
		for (JsonElement e : packages) {
			if (e.getAsJsonObject().get("package_id").getAsInt() == t.get("package_id").getAsInt()) {
				pkg = e.getAsJsonObject();
			}
		}
		int amount = Integer.parseInt(pkg.get("package_onlinetime").getAsString());
		boolean monthly = pkg.get("package_type").getAsInt() == 2;
		addTime(a, monthly ? 0 : amount, monthly ? amount : 0);
		a.packageType = 2;
		a.packageMsg = pkg.get("package_title").getAsString();
	}

	public synchronized List<String> feedback(String phone) {
		return new ArrayList<String>(account(phone).feedback);
	}

	/** Holds back the replies to a command (a CmdMgr.CMDS name), so that later commands are answered first. */
	public synchronized void delayReplies(String cmd, long millis) {
		delays.put(cmd, millis);
	}

	/** The names (CmdMgr.CMDS) of the commands received so far, in order. */
	public synchronized List<String> received() {
		return new ArrayList<String>(received);
	}

	/** Moves the server's clock on, e.g. to a later day or to let the open net use time. */
	public synchronized void passMinutes(int minutes) {
		clockMinutes += minutes;
	}

	/** The device MAC the router sees on its Wi-Fi (what ROUTER_OPEN records as devMac). */
	public synchronized void setRouterClientMac(String mac) {
		routerClientMac = mac;
	}

	/**
	 * Publishes a version that GET_APP_VERSION reports from then on, with a small package that
	 * this server serves at appDlUrl, with its real MD5 and size. Call it after start().
	 */
	public synchronized void publishVersion(int versionCode, String versionNumber, boolean force) {
		download = new byte[4096];
		// The package is random bytes, not an installable APK; only its name, MD5 and size are
		// real.
		random.nextBytes(download);
		downloadName = "AppUpdate" + versionNumber + ".apk";
		version = obj("versionNumber", versionNumber, "versionTitle", versionNumber,
				"versionDesc", "版本" + versionNumber + "更新说明", "versionPublishTime", format(now()),
				"md5Value", md5(download),
				"appDlUrl", "http://127.0.0.1:" + http.getAddress().getPort() + DOWNLOAD + downloadName,
				"size", download.length, "version_code", versionCode, "force_upgrade", force ? 1 : 0);
	}

	/** Damages the published package, so that it no longer matches its MD5. */
	public synchronized void corruptDownload() {
		download[0] ^= 0x5a;
	}

	/** The published package as served. */
	public synchronized byte[] downloadBytes() {
		return download.clone();
	}

	private Account account(String phone) {
		return accounts.get(phone(phone));
	}

	private static String phone(String phone) {
		return phone.trim().startsWith("+86") ? phone : "+86" + phone;
	}

	// ---------------------------------------------------------------- helpers

	private long now() {
		return System.currentTimeMillis() + clockMinutes * 60000L;
	}

	private static String format(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	private static String day(long millis) {
		return format(millis).substring(0, 10);
	}

	private static long parse(String time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
		} catch (ParseException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String str(JsonObject b, String key) {
		JsonElement e = b == null ? null : b.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** A JSON object from key, value pairs. */
	private static JsonObject obj(Object... pairs) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < pairs.length; i += 2) {
			String key = (String) pairs[i];
			Object value = pairs[i + 1];
			if (value instanceof JsonElement) {
				o.add(key, (JsonElement) value);
			} else if (value instanceof Number) {
				o.addProperty(key, (Number) value);
			} else {
				o.addProperty(key, (String) value);
			}
		}
		return o;
	}

	private static JsonObject strategy(int id, int netTime, int score, String resume) {
		return obj("strategyId", id, "content", obj("netTime", netTime, "score", score, "resume", resume));
	}

	private static String md5(byte[] bytes) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(bytes));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte x : bytes) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}
}
