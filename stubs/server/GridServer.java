// Stands in for the grid server the app calls at <ip_port>:9191/mshqwggl/api/...: a small working
// replacement on the JDK's HTTP server. State lives in memory, seeded from data.json beside this
// file; every answer is computed from that state and the form-encoded request.
import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.text.*;
import java.util.*;

public class GridServer {
	static final String API = "/mshqwggl/api/";
	static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static Path dir;
	static JsonObject db;
	static final Map<String, JsonObject> sessions = new HashMap<>(); // access_token -> user, depart
	static int seq = 1000;

	/** A refusal: answered with this code and msg. */
	static class Refuse extends RuntimeException {
		final String code;
		Refuse(String code, String msg) { super(msg); this.code = code; }
	}

	public static void main(String[] args) throws Exception {
		dir = Paths.get(args.length > 0 ? args[0] : ".");
		db = JsonParser.parseString(Files.readString(dir.resolve("data.json"))).getAsJsonObject();
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 9191; // another port only for trying it beside the tests
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(API, GridServer::handle);
		server.start();
		System.out.println("grid server stand-in on http://127.0.0.1:" + port + API);
	}

	static synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(API.length());
		Map<String, String> f = form(ex.getRequestURI().getRawQuery());
		f.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		String host = "http://" + ex.getRequestHeaders().getFirst("Host") + API;
		byte[] out;
		String type = "application/json; charset=utf-8";
		int status = 200;
		try {
			Object r = route(path, f, host);
			if (r instanceof byte[]) {
				out = (byte[]) r;
				type = "image/png";
			} else if (r instanceof String) {
				out = ((String) r).getBytes(StandardCharsets.UTF_8);
				type = "text/html; charset=utf-8";
			} else {
				out = GSON.toJson((JsonElement) r).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Refuse e) {
			status = "404".equals(e.code) ? 404 : 200;
			out = GSON.toJson(o("code", e.code, "msg", e.getMessage())).getBytes(StandardCharsets.UTF_8);
		} catch (RuntimeException e) {
			e.printStackTrace();
			out = GSON.toJson(o("code", "500", "msg", "服务器内部错误：" + e)).getBytes(StandardCharsets.UTF_8);
		}
		System.out.println(ex.getRequestMethod() + " " + path + " " + f + " -> " + status);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	static Object route(String path, Map<String, String> f, String host) {
		switch (path) {
		case "user/login": return login(f);
		case "user/info": return userInfo(f);
		case "sync/data": return syncData(f);
		case "sync/grid": return syncGrid(f);
		case "build/list": return buildList(f, host);
		case "file/download": return download(f);
		case "event/statics/webview": return webview(f);
		case "event/statics/list": return eventList(f);
		case "event/statics/statics": return eventStatics(f);
		case "event/event_detail": return eventDetail(f);
		case "party/list": return logList(f);
		case "party/add": return logAdd(f);
		case "party/list_detail": return logDetail(f, host);
		case "party/grade": return logGrade(f);
		case "population/add": return popuAdd(f);
		case "population/add_member": return huzhu(f);
		case "popu/list": return popuList(f);
		default: throw new Refuse("404", "没有此接口：" + path);
		}
	}

	// ---------------------------------------------------------------- users

	static JsonObject login(Map<String, String> f) {
		String name = req(f, "username"), pass = req(f, "password");
		JsonObject u = null;
		for (JsonObject x : list("users")) {
			if (name.equals(s(x, "username"))) u = x;
		}
		if (u == null || !pass.equals(s(u, "password"))) throw new Refuse("401", "用户名或密码错误");
		JsonArray departs = new JsonArray();
		for (JsonElement d : u.getAsJsonArray("departs")) {
			JsonObject dep = find("departs", d.getAsString());
			departs.add(o("type", 3, "key", s(dep, "id"), "value", s(dep, "name")));
		}
		JsonObject r = ok();
		r.addProperty("userId", s(u, "id"));
		r.addProperty("selectDepart", departs.size() > 1);
		r.add("departs", departs);
		return r;
	}

	static JsonObject userInfo(Map<String, String> f) {
		JsonObject u = find("users", req(f, "user_id"));
		String departId = req(f, "depart_id");
		if (u == null) throw new Refuse("400", "用户不存在");
		if (!u.getAsJsonArray("departs").contains(new JsonPrimitive(departId))) throw new Refuse("400", "用户不属于此部门");
		JsonObject dep = find("departs", departId);
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, o("user", s(u, "id"), "depart", departId));
		JsonObject r = ok();
		r.addProperty("accessToken", token);
		r.addProperty("userName", s(u, "name"));
		r.addProperty("userPhone", s(u, "phone"));
		r.addProperty("departName", s(dep, "name"));
		r.addProperty("departId", departId);
		r.addProperty("state", 1);
		r.addProperty("len", s(dep, "sortall").length());
		r.addProperty("userIdcard", u.get("idcard").getAsInt());
		r.addProperty("sortAll", s(dep, "sortall"));
		r.addProperty("isUserAdmin", u.get("admin").getAsInt());
		r.addProperty("isGird", u.get("grid").getAsInt());
		r.addProperty("departType", dep.get("type").getAsInt());
		r.addProperty("isParty", u.get("party").getAsInt());
		r.addProperty("isXC", 0);
		return r;
	}

	/** The session of the access_token sent; refused when missing or unknown. */
	static JsonObject session(Map<String, String> f) {
		JsonObject ses = sessions.get(req(f, "access_token"));
		if (ses == null) throw new Refuse("401", "登录已失效，请重新登录");
		return ses;
	}

	// ---------------------------------------------------------------- base data and grid

	static JsonObject syncData(Map<String, String> f) {
		session(f);
		JsonArray lists = new JsonArray();
		for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("base").entrySet()) {
			for (JsonElement row : e.getValue().getAsJsonArray()) {
				JsonArray a = row.getAsJsonArray();
				lists.add(o("type", Integer.parseInt(e.getKey()), "key", a.get(0).getAsString(), "value", a.get(1).getAsString(),
						"extra1", a.size() > 2 ? a.get(2).getAsString() : "", "extra2", ""));
			}
		}
		for (JsonObject d : list("departs")) {
			lists.add(o("type", 3, "key", s(d, "id"), "value", s(d, "name"), "extra1", s(d, "sortall"), "extra2", ""));
		}
		JsonObject r = ok();
		r.add("lists", lists);
		return r;
	}

	static JsonObject syncGrid(Map<String, String> f) {
		session(f);
		JsonArray grids = new JsonArray();
		for (JsonObject g : list("grid")) {
			boolean hasChild = false;
			for (JsonObject c : list("grid")) hasChild |= s(g, "id").equals(s(c, "parent"));
			grids.add(o("id", s(g, "id"), "name", s(g, "name"), "hasParent", s(g, "parent") != null, "hasChild", hasChild,
					"parentId", s(g, "parent"), "level", gridPath(s(g, "id")).size() - 1, "expanded", false));
		}
		JsonObject r = ok();
		r.add("grids", grids);
		return r;
	}

	/** The grid nodes from the root (区) down to id. */
	static List<JsonObject> gridPath(String id) {
		LinkedList<JsonObject> path = new LinkedList<>();
		for (JsonObject g = find("grid", id); g != null; g = find("grid", s(g, "parent"))) path.addFirst(g);
		return path;
	}

	/** Sets qu/bsc/sq/wg ids (under the given names) and the area text from the grid id wg. */
	static void placeIn(JsonObject row, String wg, String... keys) {
		List<JsonObject> p = gridPath(wg);
		StringBuilder area = new StringBuilder();
		for (int i = 0; i < p.size(); i++) {
			if (i < keys.length) row.addProperty(keys[i], s(p.get(i), "id"));
			area.append(s(p.get(i), "name"));
		}
		row.addProperty("area", area.toString());
	}

	// ---------------------------------------------------------------- buildings

	static JsonObject buildList(Map<String, String> f, String host) {
		session(f);
		String name = f.get("wg_name");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject b : list("buildings")) {
			JsonObject row = db.getAsJsonObject("buildDefaults").deepCopy();
			b.entrySet().forEach(e -> row.add(e.getKey(), e.getValue().deepCopy()));
			placeIn(row, s(b, "wg_id"), "qu_id", "bsc_id", "sq_id", "wg_id");
			String area = s(row, "area");
			row.remove("area");
			boolean match = (empty(name) || s(row, "he_name").contains(name) || area.contains(name))
					&& code(f, "build_property", row) && code(f, "land_certificate", row)
					&& code(f, "land_property_source", row) && code(f, "land_use", row);
			for (String k : new String[] { "qu_id", "bsc_id", "sq_id", "wg_id" }) {
				match &= empty(f.get(k)) || f.get(k).equals(s(row, k));
			}
			if (!match) continue;
			row.addProperty("createdate", String.valueOf(ms(s(b, "createdate"))));
			row.addProperty("limg", host + "file/download?name=" + s(row, "limg"));
			for (JsonElement fi : row.getAsJsonArray("fileList")) {
				JsonObject o = fi.getAsJsonObject();
				o.addProperty("path", host + "file/download?name=" + s(o, "path"));
			}
			rows.add(row);
		}
		return page(rows, num(f, "pageNo", 1), 1);
	}

	/** Whether the building's code k matches the sent one; -1 or nothing sent matches all. */
	static boolean code(Map<String, String> f, String k, JsonObject row) {
		String v = f.get(k);
		return empty(v) || "-1".equals(v) || v.equals(s(row, k));
	}

	static byte[] download(Map<String, String> f) {
		String name = req(f, "name");
		Path p = dir.resolve(name).normalize();
		if (!name.endsWith(".png") || !p.getParent().equals(dir.normalize()) || !Files.exists(p)) throw new Refuse("404", "文件不存在：" + name);
		try {
			return Files.readAllBytes(p);
		} catch (IOException e) {
			throw new Refuse("500", e.toString());
		}
	}

	// ---------------------------------------------------------------- events

	/** The departs whose sortall starts with prefix, in sortall order. */
	static List<JsonObject> departsUnder(String prefix) {
		List<JsonObject> r = new ArrayList<>();
		for (JsonObject d : list("departs")) if (s(d, "sortall").startsWith(prefix)) r.add(d);
		r.sort(Comparator.comparing(d -> s(d, "sortall")));
		return r;
	}

	/** The events of the departs under prefix, newest first. */
	static List<JsonObject> eventsUnder(String prefix) {
		List<JsonObject> r = new ArrayList<>();
		for (JsonObject e : list("events")) {
			if (s(find("departs", s(e, "depart")), "sortall").startsWith(prefix)) r.add(e);
		}
		r.sort(Comparator.comparing((JsonObject e) -> s(e, "time")).reversed());
		return r;
	}

	static String sortallOf(JsonObject ses) {
		return s(find("departs", s(ses, "depart")), "sortall");
	}

	static boolean finished(JsonObject e) {
		JsonArray steps = e.getAsJsonArray("steps");
		int last = steps.get(steps.size() - 1).getAsJsonArray().get(0).getAsInt();
		return last == 8 || last == 9;
	}

	static String webview(Map<String, String> f) {
		String mine = sortallOf(session(f)), prefix = f.getOrDefault("sortall", mine);
		if (!prefix.startsWith(mine)) prefix = mine;
		StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>事件统计</title></head><body>"
				+ "<table border=\"1\"><tr><th>部门</th><th>事件总数</th><th>已办结</th><th>办理中</th></tr>");
		int all = 0, done = 0;
		for (JsonObject d : departsUnder(prefix)) {
			int n = 0, k = 0;
			for (JsonObject e : eventsUnder(s(d, "sortall"))) {
				n++;
				k += finished(e) ? 1 : 0;
			}
			if (s(d, "sortall").equals(prefix)) {
				all = n;
				done = k;
			}
			h.append("<tr><td><a href=\"webview?sortall=").append(s(d, "sortall")).append("&departid=").append(s(d, "id"))
					.append("\">").append(s(d, "name")).append("</a></td><td>").append(n).append("</td><td>").append(k)
					.append("</td><td>").append(n - k).append("</td></tr>");
		}
		return h.append("</table><p>合计：").append(all).append(" 件，已办结 ").append(done).append(" 件</p></body></html>").toString();
	}

	static JsonObject eventList(Map<String, String> f) {
		JsonObject ses = session(f);
		JsonObject dep = find("departs", req(f, "depart_id"));
		if (dep == null || !s(dep, "sortall").startsWith(sortallOf(ses))) throw new Refuse("400", "无权查看此部门");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject e : eventsUnder(s(dep, "sortall"))) rows.add(eventBean(e));
		return page(rows, num(f, "pageNo", 0), 0);
	}

	static JsonObject eventBean(JsonObject e) {
		return o("id", s(e, "id"), "title", s(e, "title"), "eventType", s(e, "type"), "warningLevel", s(e, "warn"),
				"address", s(e, "address"), "content", s(e, "content"), "reportPerson", s(e, "person"),
				"reportTime", String.valueOf(ms(s(e, "time"))));
	}

	static JsonObject eventStatics(Map<String, String> f) {
		List<JsonObject> events = eventsUnder(sortallOf(session(f)));
		JsonArray types = db.getAsJsonObject("base").getAsJsonArray("1"), colors = db.getAsJsonArray("colors");
		JsonArray chart = new JsonArray();
		for (int i = 0; i < types.size(); i++) {
			String code = types.get(i).getAsJsonArray().get(0).getAsString();
			int n = 0;
			for (JsonObject e : events) n += code.equals(s(e, "type")) ? 1 : 0;
			chart.add(o("label", types.get(i).getAsJsonArray().get(1).getAsString(), "value", n,
					"color", colors.get(i % colors.size()).getAsString()));
		}
		JsonObject r = ok();
		r.add("typesBar", chart);
		r.add("typesPie", chart.deepCopy());
		return r;
	}

	/** Event steps are [code, info]: the first by the reporter on the report day, each later one by the depart a day on. */
	static JsonObject eventDetail(Map<String, String> f) {
		JsonObject ses = session(f);
		JsonObject e = find("events", req(f, "detail_id"));
		JsonObject dep = e == null ? null : find("departs", s(e, "depart"));
		if (e == null || !s(dep, "sortall").startsWith(sortallOf(ses))) throw new Refuse("400", "事件不存在");
		JsonArray steps = e.getAsJsonArray("steps"), flows = new JsonArray(), pros = new JsonArray(), doAlls = new JsonArray();
		String[] who = new String[steps.size()], date = new String[steps.size()], info = new String[steps.size()];
		String firstDone = "", lastDone = "", stop = "", sign = null;
		for (int i = 0; i < steps.size(); i++) {
			int d = steps.get(i).getAsJsonArray().get(0).getAsInt();
			who[i] = i == 0 ? s(e, "person") : s(dep, "name");
			synchronized (DAY) {
				date[i] = DAY.format(new Date(ms(s(e, "time")) + i * 86400000L));
			}
			info[i] = steps.get(i).getAsJsonArray().get(1).getAsString();
			if (d == 8 || d == 9) {
				firstDone = firstDone.isEmpty() ? date[i] : firstDone;
				lastDone = date[i];
			}
			if (sign == null && (d == 3 || d == 4)) sign = who[i] + " " + date[i];
			stop = d == 7 || d == 10 ? info[i] : "";
			doAlls.add(d);
			if (i == 0 || !who[i].equals(who[i - 1])) flows.add(who[i]);
		}
		for (int i = 0; i < steps.size(); i++) {
			int d = doAlls.get(i).getAsInt();
			pros.add(o("title", "第" + (i + 1) + "步", "person", who[i], "time1", date[i], "time2", i + 1 < date.length ? date[i + 1] : "",
					"time3", firstDone, "time4", lastDone, "info", info[i], "doType", d == 8 || d == 9 ? 1 : 0, "files", new JsonArray()));
		}
		String level = "";
		for (JsonElement w : db.getAsJsonObject("base").getAsJsonArray("4")) {
			if (w.getAsJsonArray().get(0).getAsString().equals(s(e, "warn"))) level = w.getAsJsonArray().get(1).getAsString();
		}
		JsonObject r = ok();
		r.add("info", eventBean(e));
		r.add("flows", flows);
		r.addProperty("stopInfo", stop);
		r.add("sign", o("levelName", level, "info", sign == null ? "" : sign, "isSign", sign != null));
		r.add("proList", pros);
		r.add("doAlls", doAlls);
		return r;
	}

	// ---------------------------------------------------------------- volunteer service logs

	static JsonObject logList(Map<String, String> f) {
		JsonObject ses = session(f);
		String user = f.getOrDefault("user_id", "");
		String from = f.get("beginDate"), to = f.get("endDate");
		List<JsonObject> rows = new ArrayList<>();
		List<JsonObject> logs = list("logs");
		Collections.reverse(logs);
		for (JsonObject l : logs) {
			if (!user.isEmpty() && !user.equals(s(l, "user"))) continue;
			if (!empty(from) && ms(s(l, "endDate")) < ms(from)) continue;
			if (!empty(to) && ms(s(l, "beginDate")) > ms(to)) continue;
			boolean joined = false;
			for (JsonElement sg : l.getAsJsonArray("signs")) joined |= s(ses, "user").equals(s(sg.getAsJsonObject(), "zuid"));
			rows.add(o("id", s(l, "id"), "leixing", s(l, "leixing"), "neirong", s(l, "neirong"), "duixiang", s(l, "duixiang"),
					"beginDate", String.valueOf(ms(s(l, "beginDate"))), "endDate", String.valueOf(ms(s(l, "endDate"))),
					"isJoin", joined ? 1 : 0));
		}
		return page(rows, num(f, "pageNo", 1), 1);
	}

	static JsonObject logAdd(Map<String, String> f) {
		JsonObject ses = session(f);
		String begin = req(f, "beginDate"), end = req(f, "endDate"), content = req(f, "neirong");
		if (content.trim().isEmpty()) throw new Refuse("400", "活动内容不能为空");
		if (ms(end) < ms(begin)) throw new Refuse("400", "结束日期早于开始日期");
		String id = "l" + (++seq);
		db.getAsJsonArray("logs").add(o("id", id, "user", s(ses, "user"), "leixing", f.getOrDefault("leixing", ""),
				"neirong", content, "duixiang", f.getOrDefault("duixiang", ""), "beginDate", begin, "endDate", end,
				"result", "", "files", new JsonArray(), "signs", new JsonArray()));
		return o("code", "200", "msg", id);
	}

	static JsonObject log(Map<String, String> f) {
		session(f);
		JsonObject l = find("logs", req(f, "id"));
		if (l == null) throw new Refuse("400", "日志不存在");
		return l;
	}

	static JsonArray files(JsonArray names, String host) {
		JsonArray r = new JsonArray();
		for (JsonElement n : names) r.add(o("path", host + "file/download?name=" + n.getAsString(), "name", n.getAsString(), "type", "image/png"));
		return r;
	}

	static JsonObject logDetail(Map<String, String> f, String host) {
		JsonObject l = log(f);
		JsonObject r = ok();
		r.addProperty("sid", s(l, "id"));
		r.addProperty("target", s(l, "duixiang"));
		r.addProperty("serviceDate", s(l, "beginDate") + " 至 " + s(l, "endDate"));
		r.addProperty("content", s(l, "neirong"));
		r.addProperty("result", s(l, "result"));
		r.add("fileList", files(l.getAsJsonArray("files"), host));
		JsonArray signs = new JsonArray();
		for (JsonElement x : l.getAsJsonArray("signs")) {
			JsonObject sg = x.getAsJsonObject().deepCopy();
			sg.addProperty("creatDate", String.valueOf(ms(s(sg, "creatDate"))));
			sg.add("fileList", files(sg.getAsJsonArray("files"), host));
			sg.remove("files");
			signs.add(sg);
		}
		r.add("zhiyuanList", signs);
		return r;
	}

	static JsonObject logGrade(Map<String, String> f) {
		JsonObject l = log(f);
		JsonArray result;
		try {
			result = JsonParser.parseString(req(f, "result")).getAsJsonArray();
		} catch (RuntimeException e) {
			throw e instanceof Refuse ? e : new Refuse("400", "result 应为 [{id, zscore}] 的 JSON");
		}
		Map<String, JsonObject> signs = new HashMap<>();
		for (JsonElement x : l.getAsJsonArray("signs")) signs.put(s(x.getAsJsonObject(), "id"), x.getAsJsonObject());
		for (JsonElement x : result) {
			JsonObject sg = signs.get(s(x.getAsJsonObject(), "id"));
			String score = s(x.getAsJsonObject(), "zscore");
			if (sg == null || !Arrays.asList("00", "01", "02").contains(score)) throw new Refuse("400", "评分无效：" + x);
		}
		for (JsonElement x : result) { // "00" is no score chosen: a sign's score once given stays
			if (!"00".equals(s(x.getAsJsonObject(), "zscore"))) signs.get(s(x.getAsJsonObject(), "id")).addProperty("zscore", s(x.getAsJsonObject(), "zscore"));
		}
		return ok();
	}

	// ---------------------------------------------------------------- residents

	static JsonObject popuAdd(Map<String, String> f) {
		session(f);
		String name = req(f, "name"), idCard = req(f, "id_card"), wg = req(f, "wg_id");
		if (find("grid", wg) == null) throw new Refuse("400", "网格不存在");
		if (!idCard.matches("\\d{17}[\\dXx]")) throw new Refuse("400", "身份证号格式不正确");
		String head = f.get("huzhuId");
		if (!empty(head) && find("residents", head) == null) throw new Refuse("400", "户主不存在");
		String id = "p" + (++seq);
		db.getAsJsonArray("residents").add(o("id", id, "name", name, "idCard", idCard, "minzu", "", "marital", "", "wg", wg,
				"relation", f.getOrDefault("relation", "02"), "huzhu", empty(head) ? null : head));
		return o("code", "200", "msg", id);
	}

	static JsonObject huzhu(Map<String, String> f) {
		JsonObject p = find("residents", req(f, "id"));
		if (p == null) throw new Refuse("400", "居民不存在");
		if (s(p, "huzhu") != null) p = find("residents", s(p, "huzhu"));
		JsonObject r = o("code", "200", "msg", "成功", "id", s(p, "id"), "name", s(p, "name"));
		placeIn(r, s(p, "wg"), "qxid", "bscid", "sqid", "wgid");
		return r;
	}

	static JsonObject popuList(Map<String, String> f) {
		session(f);
		List<JsonObject> rows = new ArrayList<>();
		List<JsonObject> all = list("residents");
		Collections.reverse(all);
		JsonObject names = db.getAsJsonObject("relations");
		for (JsonObject p : all) {
			String id = s(p, "idCard"), rel = s(p, "relation");
			JsonObject row = o("id", s(p, "id"), "name", s(p, "name"), "sex", (id.charAt(16) - '0') % 2 == 1 ? "男" : "女",
					"marital", s(p, "marital"), "birthday", id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14),
					"minzu", s(p, "minzu"), "idCard", id, "relation", names.has(rel) ? s(names, rel) : rel);
			placeIn(row, s(p, "wg"));
			rows.add(row);
		}
		return page(rows, num(f, "pageNo", 1), 1);
	}

	// ---------------------------------------------------------------- helpers

	/** Page pageNo (counted from first) of rows, 10 a page, with pageNo, pageSize, total and list. */
	static JsonObject page(List<JsonObject> rows, int pageNo, int first) {
		JsonArray page = new JsonArray();
		int from = (pageNo - first) * 10;
		for (int i = Math.max(from, 0); i < rows.size() && i < from + 10; i++) page.add(rows.get(i));
		JsonObject r = ok();
		r.addProperty("pageNo", pageNo);
		r.addProperty("pageSize", 10);
		r.addProperty("total", rows.size());
		r.add("list", page);
		return r;
	}

	static JsonObject ok() {
		return o("code", "200", "msg", "成功");
	}

	static JsonObject o(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v == null ? JsonNull.INSTANCE
					: v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
					: new JsonPrimitive(v.toString()));
		}
		return o;
	}

	static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	static List<JsonObject> list(String k) {
		List<JsonObject> r = new ArrayList<>();
		for (JsonElement e : db.getAsJsonArray(k)) r.add(e.getAsJsonObject());
		return r;
	}

	static JsonObject find(String k, String id) {
		for (JsonObject o : list(k)) if (o.get("id").getAsString().equals(id)) return o;
		return null;
	}

	static boolean empty(String v) {
		return v == null || v.isEmpty();
	}

	static String req(Map<String, String> f, String k) {
		String v = f.get(k);
		if (empty(v)) throw new Refuse("400", "缺少参数：" + k);
		return v;
	}

	static int num(Map<String, String> f, String k, int def) {
		try {
			return empty(f.get(k)) ? def : Integer.parseInt(f.get(k));
		} catch (NumberFormatException e) {
			throw new Refuse("400", k + " 应为数字");
		}
	}

	static long ms(String day) {
		try {
			synchronized (DAY) {
				return DAY.parse(day).getTime();
			}
		} catch (ParseException | NullPointerException e) {
			throw new Refuse("400", "日期应为 yyyy-MM-dd：" + day);
		}
	}

	static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<>();
		if (s == null || s.isEmpty()) return m;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return m;
	}
}
