/*
 * Requests enter through handle, which answers any path under the files prefix from the uploads
 * map or the classpath folder /server/files/, and parses each POST under /cloud/json as a JSON
 * body before calling api while holding the server's monitor, so handlers and the synchronized
 * accessors all see one state. Each handler returns an ordered fastjson object whose rspCode is
 * "0" on success and "1", "2" or "3" on failure; api returns null for an unknown path, which
 * handle turns into a 404. The seed is read once in the constructor, before the listener starts,
 * bound only to the loopback address.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Replacement for the app's backend server, which can't be had here. A small working HTTP server
 * (JDK HttpServer + fastjson) that answers every path ApiClient posts to under /cloud/json, and
 * serves pictures and APK files under /cloud/downloadPublicFile/. It keeps its state in memory
 * (users, SMS codes, tokens, comments, sign-ups, feedback, counts, uploaded avatars), starts from
 * the seed content in /server/seed.json beside it, and computes every reply from that state and
 * the request. The SMS code that sendVCode would text is printed to System.out instead.
 */
public class BackendServer {

	private static final String API = "/cloud/json";
	private static final String FILES = "/cloud/downloadPublicFile/";
	private static final int ROWS = 10;

	private final HttpServer http;
	private final JSONObject seed;
	private final Random random = new SecureRandom();

	// news articles and activities by activityId (one id space); section code -> its items
	private final Map<String, JSONObject> items = new LinkedHashMap<String, JSONObject>();
	private final Map<String, List<JSONObject>> sectionItems = new HashMap<String, List<JSONObject>>();
	private final List<JSONObject> newsSections = new ArrayList<JSONObject>();
	private final List<JSONObject> activitySections = new ArrayList<JSONObject>();
	// customerId -> user record (customerId, mobile, password md5, userName, gender, ...)
	private final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	private final Map<String, String> codes = new HashMap<String, String>(); // mobile/bizType -> code
	private final Map<String, String> resetTokens = new HashMap<String, String>(); // token -> mobile
	private final Map<String, String> tokens = new HashMap<String, String>(); // loginToken -> customerId
	private final Map<String, List<JSONObject>> comments = new HashMap<String, List<JSONObject>>();
	private final List<JSONObject> signups = new ArrayList<JSONObject>();
	private final List<JSONObject> feedback = new ArrayList<JSONObject>();
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private int lastUser, lastComment, lastUpload;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		BackendServer server = start(port);
		System.out.println("Server replacement on port " + server.port() + ": BASE_API http://127.0.0.1:"
				+ server.port() + API + " , BASE_PIC http://127.0.0.1:" + server.port() + FILES);
	}

	public static BackendServer start(int port) throws IOException {
		return new BackendServer(port);
	}

	private BackendServer(int port) throws IOException {
		seed = JSON.parseObject(new String(resource("/server/seed.json"), StandardCharsets.UTF_8), Feature.OrderedField);
		load();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	// ---------------------------------------------------------------- read-only state for tests

	public synchronized String lastCode(String mobile, String bizType) {
		return codes.get(mobile + "/" + bizType);
	}

	/** A copy of the user record with that mobile, or null. */
	public synchronized JSONObject user(String mobile) {
		JSONObject u = userByMobile(mobile);
		return u == null ? null : new JSONObject(new LinkedHashMap<String, Object>(u));
	}

	public synchronized boolean tokenLive(String loginToken) {
		return tokens.containsKey(loginToken);
	}

	public synchronized List<JSONObject> comments(String activityId) {
		List<JSONObject> list = comments.get(activityId);
		return list == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(list);
	}

	public synchronized int collectCount(String activityId) {
		JSONObject item = items.get(activityId);
		return item == null ? -1 : item.getIntValue("collectCount");
	}

	public synchronized List<JSONObject> signups() {
		return new ArrayList<JSONObject>(signups);
	}

	public synchronized List<String> feedback() {
		List<String> texts = new ArrayList<String>();
		for (JSONObject f : feedback) {
			texts.add(f.getString("content"));
		}
		return texts;
	}

	// ---------------------------------------------------------------- seed

	private void load() {
		for (JSONObject u : list(seed, "users")) {
			users.put(u.getString("customerId"), u);
			lastUser = Math.max(lastUser, u.getIntValue("customerId"));
		}
		loadSections("newsSections", "info", newsSections);
		loadSections("activitySections", "activity", activitySections);
		for (JSONObject c : list(seed, "comments")) {
			addComment(c.getString("activityId"), users.get(c.getString("replierId")), c.getString("replierContent"),
					c.getString("replierTime"));
		}
		signups.addAll(list(seed, "signups"));
	}

	private void loadSections(String key, String itemsKey, List<JSONObject> into) {
		for (JSONObject s : list(seed, key)) {
			List<JSONObject> its = list(s, itemsKey);
			for (JSONObject item : its) {
				item.put("kind", itemsKey);
				items.put(item.getString("activityId"), item);
			}
			into.add(s);
			sectionItems.put(s.getString("sectionCode"), its);
		}
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.startsWith(FILES)) {
				byte[] file = file(path.substring(FILES.length()));
				if (file != null) {
					send(ex, 200, contentType(path), file);
				} else {
					send(ex, 404, "text/plain; charset=UTF-8", ("no file " + path).getBytes(StandardCharsets.UTF_8));
				}
				return;
			}
			JSONObject rsp = null;
			if (path.startsWith(API + "/") && "POST".equals(ex.getRequestMethod())) {
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
				JSONObject req;
				try {
					req = body.isEmpty() ? new JSONObject() : JSON.parseObject(body);
				} catch (JSONException e) {
					sendJson(ex, 400, fail("1", "请求格式错误"));
					return;
				}
				synchronized (this) {
					rsp = api(path.substring(API.length()), req == null ? new JSONObject() : req,
							ex.getRequestHeaders().getFirst("Host"));
				}
			}
			if (rsp == null) {
				sendJson(ex, 404, fail("1", "接口不存在: " + path));
			} else {
				sendJson(ex, 200, rsp);
			}
		} catch (IOException e) {
			// the client went away
		} catch (RuntimeException e) {
			e.printStackTrace();
			if (ex.getResponseCode() == -1) {
				sendJson(ex, 500, fail("1", "服务器内部错误"));
			}
		} finally {
			ex.close();
		}
	}

	private JSONObject api(String p, JSONObject req, String host) {
		if (p.startsWith("/sendVCode/")) {
			String[] parts = p.split("/");
			return parts.length == 4 ? sendVCode(parts[2], parts[3]) : fail("1", "参数错误");
		}
		switch (p) {
		case "/queryProvinces":
			return ok("查询成功").fluentPut("provinces", seed.get("provinces"));
		case "/queryHomePageInfo":
			return ok("查询成功").fluentPut("sections", homeSections(newsSections)).fluentPut("ads", ads(host));
		case "/queryHomePagePersonalActivity":
			return homePagePersonalActivity(req, host);
		case "/register":
			return register(req);
		case "/login":
			return login(req);
		case "/validateVCode":
			return validateVCode(req);
		case "/setForgottenPassword":
			return setForgottenPassword(req);
		case "/changePassword":
			return changePassword(req);
		case "/changeData":
			return changeData(req);
		case "/logout":
			return logout(req);
		case "/getInfoDetail":
			return detail(req, "info", "资讯不存在");
		case "/getActivityDetail":
			return detail(req, "activity", "活动不存在");
		case "/queryInfoInSection":
			return infoInSection(req);
		case "/queryNearByPersonalActivity":
			return nearBy(req);
		case "/queryPersonalActivityInSection":
			return activityInSection(req);
		case "/queryPersonalActivity":
			return activitySearch(req);
		case "/queryComment":
			return queryComment(req);
		case "/addComment":
			return addComment(req);
		case "/favorCollectFollow":
			return favorCollectFollow(req);
		case "/getSomeoneDetail":
			return someoneDetail(req);
		case "/querySomeoneActivity":
			return someoneActivity(req);
		case "/queryUpdate":
			JSONObject app = seed.getJSONObject("app");
			return app == null ? fail("1", "已是最新版本") : ok("发现新版本").fluentPut("app", app);
		case "/appfeedback/add":
			return appfeedback(req);
		case "/activitysignup/add":
			return signupAdd(req);
		case "/activitysignup/query":
			return signupQuery(req);
		default:
			return null;
		}
	}

	// ---------------------------------------------------------------- accounts

	private JSONObject sendVCode(String bizType, String mobile) {
		if (!isMobile(mobile)) {
			return fail("1", "手机号码格式不正确");
		}
		if (!"0".equals(bizType) && !"1".equals(bizType)) {
			return fail("1", "业务类型错误");
		}
		// "0" registers a new mobile, "1" resets the password of a registered one
		if ("0".equals(bizType) && userByMobile(mobile) != null) {
			return fail("1", "该手机号已注册");
		}
		if ("1".equals(bizType) && userByMobile(mobile) == null) {
			return fail("1", "该手机号未注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile + "/" + bizType, code);
		System.out.println("SMS code for " + mobile + " (bizType " + bizType + "): " + code);
		return ok("验证码已发送");
	}

	private JSONObject validateVCode(JSONObject req) {
		String mobile = req.getString("mobile");
		String bizType = req.getString("bizType");
		String code = codes.get(mobile + "/" + bizType);
		if (code == null) {
			return fail("1", "请先获取验证码");
		}
		if (!code.equals(req.getString("code"))) {
			return fail("1", "验证码错误");
		}
		// registration sends the code itself as its token; a password reset needs a fresh token
		String token = code;
		if ("1".equals(bizType)) {
			token = UUID.randomUUID().toString().replace("-", "");
			resetTokens.put(token, mobile);
		}
		return ok("验证成功").fluentPut("token", token);
	}

	private JSONObject register(JSONObject req) {
		String mobile = req.getString("mobile");
		if (!isMobile(mobile)) {
			return fail("1", "手机号码格式不正确");
		}
		if (userByMobile(mobile) != null) {
			return fail("1", "该手机号已注册");
		}
		String code = codes.get(mobile + "/0");
		if (code == null || !code.equals(req.getString("token"))) {
			return fail("1", "验证码错误");
		}
		if (empty(req.getString("password")) || empty(req.getString("userName"))) {
			return fail("1", "昵称和密码不能为空");
		}
		String id = String.valueOf(++lastUser);
		JSONObject u = obj("customerId", id, "mobile", mobile, "password", req.getString("password"),
				"userName", req.getString("userName"), "gender", empty(req.getString("gender")) ? "男" : req.getString("gender"),
				"province", "", "city", "", "imgPath", "", "thumbnailPath", "");
		if (!empty(req.getString("img"))) {
			String[] paths = storePicture(id, req.getString("img"));
			if (paths == null) {
				lastUser--;
				return fail("1", "头像图片格式错误");
			}
			u.put("imgPath", paths[0]);
			u.put("thumbnailPath", paths[1]);
		}
		users.put(id, u);
		codes.remove(mobile + "/0");
		return ok("注册成功").fluentPut("customerId", id);
	}

	private JSONObject login(JSONObject req) {
		String id = req.getString("idOrMobile");
		JSONObject u = id == null ? null : userByMobile(id);
		if (u == null && id != null) {
			u = users.get(id);
		}
		if (u == null) {
			return fail("1", "用户不存在");
		}
		if (!u.getString("password").equals(req.getString("password"))) {
			return fail("2", "密码错误");
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u.getString("customerId"));
		return ok("登录成功").fluentPut("loginToken", token).fluentPut("customer", customer(u));
	}

	private JSONObject setForgottenPassword(JSONObject req) {
		String mobile = req.getString("mobile");
		String token = req.getString("token");
		if (token == null || mobile == null || !mobile.equals(resetTokens.get(token))) {
			return fail("1", "验证已失效，请重新获取验证码");
		}
		JSONObject u = userByMobile(mobile);
		if (u == null) {
			return fail("1", "该手机号未注册");
		}
		if (empty(req.getString("newPassword"))) {
			return fail("1", "新密码不能为空");
		}
		u.put("password", req.getString("newPassword"));
		resetTokens.remove(token);
		codes.remove(mobile + "/1");
		return ok("密码重置成功");
	}

	private JSONObject changePassword(JSONObject req) {
		JSONObject u = auth(req);
		if (u == null) {
			return fail("3", "登录已失效，请重新登录");
		}
		if (!u.getString("password").equals(req.getString("oldPassword"))) {
			return fail("2", "原密码错误");
		}
		if (empty(req.getString("newPassword"))) {
			return fail("1", "新密码不能为空");
		}
		u.put("password", req.getString("newPassword"));
		return ok("密码修改成功");
	}

	private JSONObject changeData(JSONObject req) {
		JSONObject u = auth(req);
		if (u == null) {
			return fail("3", "登录已失效，请重新登录");
		}
		JSONObject rsp = ok("修改成功");
		boolean changed = false;
		for (String key : new String[] { "userName", "gender", "signature", "province", "city" }) {
			if (req.containsKey(key)) {
				u.put(key, req.getString(key));
				changed = true;
			}
		}
		if (req.containsKey("img")) {
			String[] paths = storePicture(u.getString("customerId"), req.getString("img"));
			if (paths == null) {
				return fail("1", "头像图片格式错误");
			}
			u.put("imgPath", paths[0]);
			u.put("thumbnailPath", paths[1]);
			rsp.fluentPut("imgPath", paths[0]).fluentPut("thumbnailPath", paths[1]);
			changed = true;
		}
		return changed ? rsp : fail("1", "没有要修改的资料");
	}

	private JSONObject logout(JSONObject req) {
		if (auth(req) == null) {
			return fail("3", "登录已失效");
		}
		tokens.remove(req.getString("loginToken"));
		return ok("退出成功");
	}

	/** The user a live loginToken belongs to, if it matches the customerId sent (when one is sent). */
	private JSONObject auth(JSONObject req) {
		String id = tokens.get(req.getString("loginToken"));
		String sent = req.getString("customerId");
		if (id == null || (sent != null && !sent.equals(id))) {
			return null;
		}
		return users.get(id);
	}

	// ---------------------------------------------------------------- content

	private JSONObject homePagePersonalActivity(JSONObject req, String host) {
		List<JSONObject> near = byDistance(req);
		if (near == null) {
			return fail("1", "位置信息有误");
		}
		List<JSONObject> nearBy = new ArrayList<JSONObject>();
		for (JSONObject a : near.subList(0, Math.min(4, near.size()))) {
			nearBy.add(homeItem(a));
		}
		return ok("查询成功").fluentPut("sections", homeSections(activitySections)).fluentPut("nearBy", nearBy)
				.fluentPut("ads", ads(host));
	}

	/** Each section with its first four items, as SectionsEntity. */
	private List<JSONObject> homeSections(List<JSONObject> sections) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject s : sections) {
			List<JSONObject> list = new ArrayList<JSONObject>();
			List<JSONObject> its = sectionItems.get(s.getString("sectionCode"));
			for (JSONObject item : its.subList(0, Math.min(4, its.size()))) {
				list.add(homeItem(item));
			}
			out.add(obj("sectionName", s.getString("sectionName"), "description", s.getString("description"), "list", list));
		}
		return out;
	}

	private List<JSONObject> ads(String host) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject ad : list(seed, "ads")) {
			JSONObject a = pick(ad, "title", "posterPath", "url", "propertyObject");
			// a relative page url points at this server's files
			String url = a.getString("url");
			if (url != null && !url.startsWith("http")) {
				a.put("url", "http://" + (host == null ? "127.0.0.1:" + port() : host) + FILES + url);
			}
			out.add(a);
		}
		return out;
	}

	private JSONObject infoInSection(JSONObject req) {
		String code = req.getString("sectionCode");
		List<JSONObject> all;
		if (empty(code)) {
			all = byKind("info");
		} else if (isSection(newsSections, code)) {
			all = sectionItems.get(code);
		} else {
			return fail("1", "栏目不存在");
		}
		List<JSONObject> info = new ArrayList<JSONObject>();
		for (JSONObject item : page(titled(all, req.getString("title")), req)) {
			info.add(info(item));
		}
		return ok("查询成功").fluentPut("info", info);
	}

	private JSONObject activityInSection(JSONObject req) {
		String code = req.getString("sectionCode");
		if (!isSection(activitySections, code)) {
			return fail("1", "栏目不存在");
		}
		return ok("查询成功").fluentPut("activity", activities(page(sectionItems.get(code), req)));
	}

	private JSONObject activitySearch(JSONObject req) {
		return ok("查询成功").fluentPut("activity", activities(page(titled(byKind("activity"), req.getString("title")), req)));
	}

	private JSONObject nearBy(JSONObject req) {
		List<JSONObject> near = byDistance(req);
		if (near == null) {
			return fail("1", "位置信息有误");
		}
		return ok("查询成功").fluentPut("activity", activities(page(near, req)));
	}

	/** getInfoDetail / getActivityDetail: each part unless its need flag is "false". */
	private JSONObject detail(JSONObject req, String kind, String missing) {
		JSONObject item = items.get(req.getString("activityId"));
		if (item == null || !kind.equals(item.getString("kind"))) {
			return fail("1", missing);
		}
		String id = item.getString("activityId");
		boolean info = "info".equals(kind);
		JSONObject rsp = ok("查询成功");
		if (!"false".equals(req.getString(info ? "needInfo" : "needActivity"))) {
			rsp.put(kind, info ? info(item) : activity(item));
		}
		if (!"false".equals(req.getString("needStatistic"))) {
			rsp.put("statistics", obj("favorCount", item.getIntValue("favorCount"), "followCount",
					item.getIntValue("followCount"), "collectCount", item.getIntValue("collectCount"), "commentCount",
					commentCount(id)));
		}
		if (!"false".equals(req.getString("needComment"))) {
			rsp.put("comments", commentList(id));
		}
		if (!"false".equals(req.getString("needTag"))) {
			rsp.put("tags", new ArrayList<JSONObject>());
		}
		if (!info && !"false".equals(req.getString("needParticipant"))) {
			List<JSONObject> participants = new ArrayList<JSONObject>();
			for (JSONObject s : signups) {
				JSONObject u = users.get(s.getString("userId"));
				if (id.equals(s.getString("bizId")) && u != null) {
					participants.add(pick(u, "customerId", "userName", "thumbnailPath"));
				}
			}
			rsp.put("participants", participants);
			rsp.put("leader", pick(leader(item), "customerId", "userName", "imgPath", "thumbnailPath"));
		}
		return rsp;
	}

	private JSONObject queryComment(JSONObject req) {
		String id = req.getString("activityId");
		if (!items.containsKey(id)) {
			return fail("1", "内容不存在");
		}
		return ok("查询成功").fluentPut("comment", commentList(id));
	}

	private JSONObject addComment(JSONObject req) {
		JSONObject u = auth(obj("loginToken", req.getString("loginToken"), "customerId", req.getString("replierId")));
		if (u == null) {
			return fail("3", "请先登录");
		}
		String id = req.getString("activityId");
		if (!items.containsKey(id)) {
			return fail("1", "内容不存在");
		}
		if (empty(req.getString("replierContent"))) {
			return fail("1", "评论内容不能为空");
		}
		JSONObject c = addComment(id, u, req.getString("replierContent"), now());
		return ok("评论成功").fluentPut("commentId", c.getString("commentId"));
	}

	private JSONObject addComment(String activityId, JSONObject u, String content, String time) {
		JSONObject c = obj("commentId", String.valueOf(++lastComment), "replierName", u.getString("userName"),
				"replierId", u.getString("customerId"), "replierContent", content, "replierThumbnailPath",
				u.getString("thumbnailPath"), "replierTime", time, "closed", false);
		List<JSONObject> list = comments.get(activityId);
		if (list == null) {
			list = new ArrayList<JSONObject>();
			comments.put(activityId, list);
		}
		list.add(c);
		return c;
	}

	/** type "1" favour, "2" collect, "3" follow: each call adds one (the app only calls it to add). */
	private JSONObject favorCollectFollow(JSONObject req) {
		JSONObject item = items.get(req.getString("activityId"));
		if (item == null) {
			return fail("1", "内容不存在");
		}
		String key = "1".equals(req.getString("type")) ? "favorCount"
				: "2".equals(req.getString("type")) ? "collectCount" : "3".equals(req.getString("type")) ? "followCount" : null;
		if (key == null) {
			return fail("1", "类型错误");
		}
		item.put(key, item.getIntValue(key) + 1);
		return ok("操作成功").fluentPut(key, item.getIntValue(key));
	}

	// ---------------------------------------------------------------- people, sign-ups, feedback

	private JSONObject someoneDetail(JSONObject req) {
		JSONObject u = users.get(req.getString("queryId"));
		if (u == null) {
			return fail("1", "用户不存在");
		}
		String id = u.getString("customerId");
		JSONObject asker = auth(req);
		// "1": the asker is that user, or one of them signed up for an activity the other leads
		boolean related = asker != null && (asker.getString("customerId").equals(id)
				|| signedUpWith(asker.getString("customerId"), id) || signedUpWith(id, asker.getString("customerId")));
		JSONObject detail = pick(u, "userName", "gender", "province", "city", "signature", "imgPath");
		detail.put("relation", related ? "1" : "0");
		if (related) {
			detail.put("mobile", u.getString("mobile"));
		}
		return ok("查询成功").fluentPut("detail", detail).fluentPut("counter",
				obj("sponsorCount", created(id).size(), "participateCount", participated(id).size()));
	}

	private JSONObject someoneActivity(JSONObject req) {
		String id = req.getString("queryId");
		if (!users.containsKey(id)) {
			return fail("1", "用户不存在");
		}
		return ok("查询成功").fluentPut("participated", activities(participated(id))).fluentPut("created",
				activities(created(id)));
	}

	private JSONObject signupAdd(JSONObject req) {
		JSONObject u = users.get(req.getString("userId"));
		if (u == null) {
			return fail("3", "请先登录");
		}
		JSONObject a = items.get(req.getString("bizId"));
		if (a == null || !"activity".equals(a.getString("kind"))) {
			return fail("1", "活动不存在");
		}
		if (signedUp(u.getString("customerId"), a.getString("activityId"))) {
			return fail("1", "您已报名该活动");
		}
		signups.add(obj("userId", u.getString("customerId"), "bizId", a.getString("activityId"), "tel",
				req.getString("tel"), "remark", req.getString("remark"), "createTime", now()));
		return ok("报名成功");
	}

	private JSONObject signupQuery(JSONObject req) {
		String id = req.getString("userId");
		if (!users.containsKey(id)) {
			return fail("1", "用户不存在");
		}
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject s : signups) {
			if (id.equals(s.getString("userId"))) {
				out.add(0, obj("bizId", s.getString("bizId"), "title", items.get(s.getString("bizId")).getString("title"),
						"name", users.get(id).getString("userName"), "createTime", s.getString("createTime")));
			}
		}
		return ok("查询成功").fluentPut("signups", out);
	}

	private JSONObject appfeedback(JSONObject req) {
		if (empty(req.getString("content"))) {
			return fail("1", "反馈内容不能为空");
		}
		JSONObject f = new JSONObject(new LinkedHashMap<String, Object>(req));
		f.put("createTime", now());
		feedback.add(f);
		return ok("感谢您的反馈");
	}

	private boolean signedUp(String userId, String activityId) {
		for (JSONObject s : signups) {
			if (userId.equals(s.getString("userId")) && activityId.equals(s.getString("bizId"))) {
				return true;
			}
		}
		return false;
	}

	/** Whether userId signed up for an activity that leaderId leads. */
	private boolean signedUpWith(String userId, String leaderId) {
		for (JSONObject a : created(leaderId)) {
			if (signedUp(userId, a.getString("activityId"))) {
				return true;
			}
		}
		return false;
	}

	private List<JSONObject> participated(String userId) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject s : signups) {
			JSONObject a = items.get(s.getString("bizId"));
			if (userId.equals(s.getString("userId")) && !out.contains(a)) {
				out.add(a);
			}
		}
		return out;
	}

	private List<JSONObject> created(String userId) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject a : byKind("activity")) {
			if (userId.equals(a.getString("leaderId"))) {
				out.add(a);
			}
		}
		return out;
	}

	// ---------------------------------------------------------------- entity shapes

	private JSONObject customer(JSONObject u) {
		return pick(u, "customerId", "userName", "gender", "imgPath", "thumbnailPath", "mobile", "signature", "province",
				"city");
	}

	/** InfoEntity */
	private JSONObject info(JSONObject item) {
		return pick(item, "activityId", "title", "posterPath", "posterPath1", "description", "publishTime").fluentPut("collectCount", item.getIntValue("collectCount"))
				.fluentPut("commentCount", commentCount(item.getString("activityId")));
	}

	/** ActivityEntity */
	private JSONObject activity(JSONObject item) {
		return pick(item, "activityId", "title").fluentPut("userName", leader(item).getString("userName"))
				.fluentPut("posterPath", item.get("posterPath")).fluentPut("posterPath1", item.get("posterPath1"))
				.fluentPut("description", item.get("description")).fluentPut("location", item.get("location"))
				.fluentPut("beginTime", item.get("beginTime")).fluentPut("endTime", item.get("endTime"))
				.fluentPut("collectCount", item.getIntValue("collectCount"))
				.fluentPut("commentCount", commentCount(item.getString("activityId")))
				.fluentPut("pictureArray", item.get("pictureArray"));
	}

	private List<JSONObject> activities(List<JSONObject> its) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject a : its) {
			out.add(activity(a));
		}
		return out;
	}

	/** HomeListEntity: a news article or an activity (with its leader's thumbnail) */
	private JSONObject homeItem(JSONObject item) {
		JSONObject h = pick(item, "activityId", "title", "posterPath", "posterPath1");
		if ("activity".equals(item.getString("kind"))) {
			h.put("thumbnailPath", leader(item).getString("thumbnailPath"));
		}
		h.putAll(pick(item, "description", "location", "beginTime", "endTime"));
		return h.fluentPut("commentCount", commentCount(item.getString("activityId")))
				.fluentPut("collectCount", item.getIntValue("collectCount")).fluentPut("pictureArray", item.get("pictureArray"));
	}

	private JSONObject leader(JSONObject activity) {
		JSONObject u = users.get(activity.getString("leaderId"));
		return u == null ? new JSONObject() : u;
	}

	private List<JSONObject> commentList(String activityId) {
		List<JSONObject> list = comments.get(activityId);
		return list == null ? new ArrayList<JSONObject>() : list;
	}

	private int commentCount(String activityId) {
		return commentList(activityId).size();
	}

	// ---------------------------------------------------------------- lists

	private List<JSONObject> byKind(String kind) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject item : items.values()) {
			if (kind.equals(item.getString("kind"))) {
				out.add(item);
			}
		}
		return out;
	}

	private List<JSONObject> titled(List<JSONObject> all, String title) {
		if (empty(title)) {
			return all;
		}
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject item : all) {
			if (item.getString("title").contains(title.trim())) {
				out.add(item);
			}
		}
		return out;
	}

	/** All activities, nearest first to the latitude/longitude sent; null when they are missing. */
	private List<JSONObject> byDistance(JSONObject req) {
		final double lat, lng;
		try {
			lat = Double.parseDouble(req.getString("latitude"));
			lng = Double.parseDouble(req.getString("longitude"));
		} catch (RuntimeException e) {
			return null;
		}
		List<JSONObject> out = byKind("activity");
		Collections.sort(out, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Double.compare(distance(lat, lng, a), distance(lat, lng, b));
			}
		});
		return out;
	}

	/** Kilometres along the earth's surface (haversine). */
	private static double distance(double lat, double lng, JSONObject a) {
		double dLat = Math.toRadians(a.getDoubleValue("latitude") - lat);
		double dLng = Math.toRadians(a.getDoubleValue("longitude") - lng);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(a.getDoubleValue("latitude"))) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371 * Math.asin(Math.sqrt(h));
	}

	/** Page `page` (from 1) of `rows` (10 unless sent). */
	private static List<JSONObject> page(List<JSONObject> all, JSONObject req) {
		int page = Math.max(1, number(req.getString("page"), 1));
		int rows = Math.max(1, number(req.getString("rows"), ROWS));
		int from = Math.min(all.size(), (page - 1) * rows);
		return new ArrayList<JSONObject>(all.subList(from, Math.min(all.size(), from + rows)));
	}

	private static boolean isSection(List<JSONObject> sections, String code) {
		for (JSONObject s : sections) {
			if (s.getString("sectionCode").equals(code)) {
				return true;
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- files

	/** Stores a Base64 JPEG/PNG as an uploaded picture and a 64px thumbnail; their paths, or null. */
	private String[] storePicture(String customerId, String base64) {
		byte[] bytes;
		try {
			bytes = Base64.getMimeDecoder().decode(base64);
		} catch (IllegalArgumentException e) {
			return null;
		}
		String ext = bytes.length > 3 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' ? "png"
				: bytes.length > 3 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8 ? "jpg" : null;
		if (ext == null) {
			return null;
		}
		String base = "upload/" + customerId + "-" + (++lastUpload);
		uploads.put(base + "." + ext, bytes);
		byte[] thumb = bytes;
		String thumbExt = ext;
		try {
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
			if (img != null) {
				double scale = Math.min(1.0, 64.0 / Math.max(img.getWidth(), img.getHeight()));
				int w = Math.max(1, (int) Math.round(img.getWidth() * scale));
				int h = Math.max(1, (int) Math.round(img.getHeight() * scale));
				BufferedImage small = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
				Graphics2D g = small.createGraphics();
				g.drawImage(img, 0, 0, w, h, null);
				g.dispose();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(small, "png", out);
				thumb = out.toByteArray();
				thumbExt = "png";
			}
		} catch (IOException e) {
			// keep the picture itself as its thumbnail
		}
		uploads.put(base + "-s." + thumbExt, thumb);
		return new String[] { base + "." + ext, base + "-s." + thumbExt };
	}

	private synchronized byte[] file(String path) throws IOException {
		if (path.contains("..")) {
			return null;
		}
		byte[] upload = uploads.get(path);
		if (upload != null) {
			return upload;
		}
		return BackendServer.class.getResource("/server/files/" + path) == null ? null : resource("/server/files/" + path);
	}

	private static byte[] resource(String name) throws IOException {
		try (InputStream in = BackendServer.class.getResourceAsStream(name)) {
			if (in == null) {
				throw new IOException("missing resource " + name);
			}
			return in.readAllBytes();
		}
	}

	private static String contentType(String path) {
		String p = path.toLowerCase();
		return p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
				: p.endsWith(".apk") ? "application/vnd.android.package-archive"
				: p.endsWith(".html") ? "text/html; charset=UTF-8" : "application/octet-stream";
	}

	// ---------------------------------------------------------------- small helpers

	private static void sendJson(HttpExchange ex, int status, JSONObject rsp) throws IOException {
		// the same list may sit in a reply twice (nearBy and a section): no "$ref" for the app
		send(ex, status, "application/json; charset=UTF-8",
				JSON.toJSONString(rsp, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private JSONObject userByMobile(String mobile) {
		for (JSONObject u : users.values()) {
			if (u.getString("mobile").equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	private static List<JSONObject> list(JSONObject o, String key) {
		JSONArray a = o.getJSONArray(key);
		List<JSONObject> out = new ArrayList<JSONObject>();
		if (a != null) {
			for (int i = 0; i < a.size(); i++) {
				out.add(a.getJSONObject(i));
			}
		}
		return out;
	}

	/** An ordered JSONObject of key, value pairs. */
	private static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	/** The keys of src that are set, in this order. */
	private static JSONObject pick(JSONObject src, String... keys) {
		JSONObject o = new JSONObject(true);
		for (String k : keys) {
			if (src.get(k) != null) {
				o.put(k, src.get(k));
			}
		}
		return o;
	}

	private static JSONObject ok(String desc) {
		return obj("rspCode", "0", "rspDesc", desc);
	}

	private static JSONObject fail(String code, String desc) {
		return obj("rspCode", code, "rspDesc", desc);
	}

	private static boolean isMobile(String mobile) {
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static int number(String s, int def) {
		try {
			return s == null ? def : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
