// Stand-in for the app's backend: the API's state and its endpoints.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Every endpoint of /nfgc/api/ with its in-memory state. Answers are
 * {"status":"0"|"2"|"1","msg":...,"data":...}: "0" success, "2" nothing found, "1" refused
 * (msg says why). Calls are serialised: one at a time.
 */
class Backend {

	static class Request {
		final Map<String, String> params;
		final Map<String, Upload> files;

		Request(Map<String, String> params, Map<String, Upload> files) {
			this.params = params;
			this.files = files;
		}

		/** The trimmed parameter, or null when absent or empty. */
		String opt(String name) {
			String v = params.get(name);
			if (v == null) {
				return null;
			}
			v = v.trim();
			return v.isEmpty() ? null : v;
		}

		String req(String name) {
			String v = opt(name);
			if (v == null) {
				throw new Fail("缺少参数" + name);
			}
			return v;
		}

		int intParam(String name, int dflt) {
			String v = opt(name);
			if (v == null) {
				return dflt;
			}
			try {
				int n = Integer.parseInt(v);
				if (n < 1) {
					throw new Fail("参数错误:" + name);
				}
				return n;
			} catch (NumberFormatException e) {
				throw new Fail("参数错误:" + name);
			}
		}
	}

	static class Upload {
		final String filename;
		final String contentType;
		final byte[] data;

		Upload(String filename, String contentType, byte[] data) {
			this.filename = filename;
			this.contentType = contentType;
			this.data = data;
		}
	}

	/** A refused call: answered with status "1" and this message. */
	static class Fail extends RuntimeException {
		Fail(String msg) {
			super(msg);
		}
	}

	static class User {
		String userid;
		String username;// the phone number used to log in
		String phone;
		String nickname;
		String gender;// 0未知 1男 2女
		String email;
		String birthday;
		String avatar;// path below /img
		String regionId;// city
		transient String password;// MD5, lowercase hex, as it arrives
	}

	static class Address {
		String consigneeId;
		String userid;
		String name;
		String mobile;
		String address;
		String isDefault;// 1 default, 0 not
		String provinceName;
		String regionId;// city
		String regionName;
		String areaName;// district
	}

	static class Order {
		String orderId;
		String orderNumber;
		String userId;
		String storeId;
		String storeName;
		String logo;
		String legalp_mobile;// the store's phone
		String consigneeAddress;
		String consigneeMobile;
		String remark;
		String deliveryTime1;// the delivery slot the user chose
		String status;// 0等待接单 1已接单 2已完成 3已拒绝 4待确认收货
		String totalAmount;
		String freight;// what was added to reach the 20 yuan minimum
		String count;// number of lines
		String ctime;
		String strCtime;
		String sendTime;
		String stime;// closed (received or refused)
		String strStime;
		String reachTime;
		String rejectiontime;
		String strRejectiontime;
		List<Item> btsOrderItemList = new ArrayList<>();
	}

	static class Item {
		String itemId;
		String orderId;
		String goodId;
		String goodName;
		String filepath;
		String buyNum;
		String buyWeight;// unit code: 1克 2千克 3把 4份 5个 6箱
		String buyPrice;// line total
	}

	static class Comment {
		String id;
		String toStoreId;
		String userid;
		String content;
		String rankBase;
		String categoryId;
		String ctime;
		String mtime;
	}

	/** One line of createOrder's goods parameter. */
	static class GoodsLine {
		String goodId;
		String unit;
		String price;
		String amount;
	}

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZONE);
	private static final DateTimeFormatter NUMBER_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss").withZone(ZONE);
	private static final BigDecimal MIN_ORDER = new BigDecimal("20.00");
	private static final String[] UNITS = { "克", "千克", "把", "份", "个", "箱" };

	private final Seed seed;
	private final Images images = new Images();
	private final SecureRandom random = new SecureRandom();

	private final Map<String, Seed.Region> regions = new HashMap<>();
	private final Map<String, String> parentOf = new HashMap<>();
	private final Map<String, Integer> gradeOf = new HashMap<>();
	private final Map<String, Seed.Store> stores = new LinkedHashMap<>();
	private final Map<String, Seed.Good> goods = new LinkedHashMap<>();

	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, Address> addresses = new LinkedHashMap<>();
	private final Map<String, Order> orders = new LinkedHashMap<>();
	private final List<Comment> comments = new ArrayList<>();
	private final Map<String, String> smsCodes = new HashMap<>();
	private int nextUser = 1001;
	private int nextAddress = 1;
	private int nextOrder = 10001;
	private int nextItem = 1;
	private int nextComment = 1;
	private int nextAvatar = 1;

	private final Map<String, Function<Request, String>> routes = new HashMap<>();

	Backend(Seed seed) {
		this.seed = seed;
		for (Seed.Region p : seed.regions) {
			indexRegion(p, null, 1);
		}
		for (Seed.Store s : seed.stores) {
			stores.put(s.storeId, s);
			images.addPlaceholder(s.logo);
		}
		for (Seed.Good g : seed.goods) {
			goods.put(g.contentId, g);
			images.addPlaceholder(g.filepath);
		}
		for (Seed.Ad a : seed.ads) {
			images.addPlaceholder(a.filepath);
		}

		routes.put("trend/getRegionList", this::getRegionList);
		routes.put("trend/getRegionId", this::getRegionId);
		routes.put("cas/login", this::login);
		routes.put("cas/signup", this::signup);
		routes.put("cas/sendcode", this::sendCode);
		routes.put("cas/forGotPassword", this::forgotPassword);
		routes.put("cas/updateUserInfo", this::updateUserInfo);
		routes.put("page/getPageContent", this::getPageContent);
		routes.put("page/getUserTrendPhone", this::getUserTrendPhone);
		routes.put("advert/getAdvertContentList", this::getAdvertContentList);
		routes.put("userStore/getStoreList", this::getStoreList);
		routes.put("userStore/getStoreDetails", this::getStoreDetails);
		routes.put("userGoods/getGoodsList", this::getGoodsList);
		routes.put("consignee/add", this::addAddress);
		routes.put("consignee/edit", this::editAddress);
		routes.put("consignee/delete", this::deleteAddress);
		routes.put("consignee/consigneeList", this::addressList);
		routes.put("userorder/createOrder", this::createOrder);
		routes.put("userorder/orderList", this::orderList);
		routes.put("userorder/detail", this::orderDetail);
		routes.put("order/orderaking", this::orderTaking);
		routes.put("comment/addStoreComments", this::addStoreComment);
		routes.put("pay/wxPrepay", this::wxPrepay);
	}

	private void indexRegion(Seed.Region r, String pid, int grade) {
		regions.put(r.regionId, r);
		parentOf.put(r.regionId, pid);
		gradeOf.put(r.regionId, grade);
		if (r.regions != null) {
			for (Seed.Region c : r.regions) {
				indexRegion(c, r.regionId, grade + 1);
			}
		}
	}

	Images images() {
		return images;
	}

	/** Runs the endpoint named by route ("group/name"); null when there is none. */
	synchronized String call(String route, Request req) {
		Function<Request, String> f = routes.get(route);
		if (f == null) {
			return null;
		}
		try {
			return f.apply(req);
		} catch (Fail e) {
			return failJson(e.getMessage());
		}
	}

	// ---- the store's own steps and the SMS gateway, for tests and the start ----

	synchronized void takeOrder(String orderId) {
		storeStep(orderId, "0", "1");
	}

	synchronized void sendOrder(String orderId) {
		Order o = storeStep(orderId, "1", "4");
		o.sendTime = String.valueOf(System.currentTimeMillis());
	}

	private Order storeStep(String orderId, String from, String to) {
		Order o = orders.get(orderId);
		if (o == null) {
			throw new IllegalArgumentException("no order " + orderId);
		}
		if (!from.equals(o.status)) {
			throw new IllegalStateException("order " + orderId + " has status " + o.status + ", not " + from);
		}
		o.status = to;
		return o;
	}

	synchronized String lastSmsCode(String phone) {
		return smsCodes.get(phone);
	}

	// ---- answers ----

	private static String answer(String status, String msg, Object data) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.addProperty("msg", msg);
		if (data != null) {
			o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
		}
		return GSON.toJson(o);
	}

	private static String ok(Object data, String msg) {
		return answer("0", msg, data);
	}

	private static String noData(Object data, String msg) {
		return answer("2", msg, data);
	}

	static String failJson(String msg) {
		return answer("1", msg, null);
	}

	/** A page of a list: {totalpage, totalnum, currentpage, info}; status "2" when it is empty. */
	private static String page(List<?> all, int pageIndex, int pageSize, String msg) {
		int total = all.size();
		int from = (int) Math.min((long) (pageIndex - 1) * pageSize, total);
		int to = (int) Math.min((long) from + pageSize, total);
		JsonObject p = new JsonObject();
		p.addProperty("totalpage", (total + pageSize - 1) / pageSize);
		p.addProperty("totalnum", total);
		p.addProperty("currentpage", pageIndex);
		JsonArray info = new JsonArray();
		for (Object o : all.subList(from, to)) {
			info.add(o instanceof JsonElement ? (JsonElement) o : GSON.toJsonTree(o));
		}
		p.add("info", info);
		return info.size() == 0 ? noData(p, "暂无数据") : ok(p, msg);
	}

	// ---- regions ----

	private String getRegionList(Request req) {
		JsonArray data = new JsonArray();
		int sort = 0;
		for (Seed.Region p : seed.regions) {
			data.add(regionJson(p, "0", 1, sort++));
		}
		return ok(data, "查询成功");
	}

	private JsonObject regionJson(Seed.Region r, String pid, int grade, int sort) {
		JsonObject o = new JsonObject();
		o.addProperty("regionId", r.regionId);
		o.addProperty("pid", pid);
		o.addProperty("regionName", r.regionName);
		o.addProperty("grade", String.valueOf(grade));
		o.addProperty("sortOrder", String.valueOf(sort));
		if (r.regions != null) {
			JsonArray children = new JsonArray();
			int i = 0;
			for (Seed.Region c : r.regions) {
				children.add(regionJson(c, r.regionId, grade + 1, i++));
			}
			o.add("regions", children);
		}
		return o;
	}

	/** The id of the city with this name. */
	private String getRegionId(Request req) {
		String name = req.req("regionName");
		for (Seed.Region r : regions.values()) {
			if (gradeOf.get(r.regionId) == 2 && name.equals(r.regionName)) {
				return ok(r.regionId, "查询成功");
			}
		}
		throw new Fail("暂未开通该城市");
	}

	private Seed.Region region(String id, int grade, String parentId) {
		Seed.Region r = id == null ? null : regions.get(id);
		if (r == null || gradeOf.get(id) != grade
				|| (parentId != null && !parentId.equals(parentOf.get(id)))) {
			throw new Fail("地区不存在");
		}
		return r;
	}

	// ---- accounts ----

	private User user(String userid) {
		User u = userid == null ? null : users.get(userid);
		if (u == null) {
			throw new Fail("用户不存在,请重新登录");
		}
		return u;
	}

	private User userByName(String username) {
		for (User u : users.values()) {
			if (u.username.equals(username)) {
				return u;
			}
		}
		return null;
	}

	private static String md5Param(Request req, String name) {
		String v = req.req(name);
		if (!v.matches("[0-9a-f]{32}")) {
			throw new Fail("密码格式不正确");
		}
		return v;
	}

	private String login(Request req) {
		String username = req.req("username");
		String password = md5Param(req, "password");
		User u = userByName(username);
		if (u == null || !password.equals(u.password)) {
			throw new Fail("用户名或密码错误");
		}
		return ok(u, "登录成功");
	}

	private String signup(Request req) {
		String username = req.req("username");
		String password = md5Param(req, "password");
		String repassword = md5Param(req, "repassword");
		String regionId = req.req("regionId");
		if (!password.equals(repassword)) {
			throw new Fail("两次密码输入不一致");
		}
		if (userByName(username) != null) {
			throw new Fail("该手机号已注册");
		}
		region(regionId, 2, null);
		User u = new User();
		u.userid = String.valueOf(nextUser++);
		u.username = username;
		u.phone = username;
		u.gender = "0";
		u.regionId = regionId;
		u.password = password;
		users.put(u.userid, u);
		return ok(u, "注册成功");
	}

	private String sendCode(Request req) {
		String phone = req.req("phone");
		if (userByName(phone) == null) {
			throw new Fail("该手机号未注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		System.out.println("[stubserver SMS] to " + phone + ": 您的验证码是" + code);
		return ok(null, "验证码已发送");
	}

	private String forgotPassword(Request req) {
		String username = req.req("username");
		String password = md5Param(req, "password");
		String code = req.req("code");
		User u = userByName(username);
		if (u == null) {
			throw new Fail("该手机号未注册");
		}
		if (!code.equals(smsCodes.get(username))) {
			throw new Fail("验证码错误");
		}
		smsCodes.remove(username);
		u.password = password;
		return ok(null, "密码修改成功");
	}

	private String updateUserInfo(Request req) {
		User u = user(req.req("userid"));
		u.nickname = req.req("nickname");
		String gender = req.opt("gender");
		if (gender != null) {
			if (!gender.matches("[012]")) {
				throw new Fail("参数错误:gender");
			}
			u.gender = gender;
		}
		if (req.opt("phone") != null) {
			u.phone = req.opt("phone");
		}
		if (req.opt("email") != null) {
			u.email = req.opt("email");
		}
		if (req.opt("birthday") != null) {
			u.birthday = req.opt("birthday");
		}
		Upload avatar = req.files.get("avatar");
		if ("1".equals(req.opt("flag")) && avatar != null && avatar.data.length > 0) {
			String ext = ".jpg";
			String type = "image/jpeg";
			String fn = avatar.filename == null ? "" : avatar.filename.toLowerCase();
			if (fn.endsWith(".png")) {
				ext = ".png";
				type = "image/png";
			} else if (fn.endsWith(".webp")) {
				ext = ".webp";
				type = "image/webp";
			}
			String path = "/avatar/" + u.userid + "-" + (nextAvatar++) + ext;
			images.put(path, type, avatar.data);
			u.avatar = path;
		}
		return ok(u, "保存成功");
	}

	// ---- pages, hotline, ads ----

	private String getPageContent(Request req) {
		String groupId = req.req("groupId");
		for (Seed.Page p : seed.pages) {
			if (groupId.equals(p.groupId)) {
				return ok(p, "查询成功");
			}
		}
		return noData(null, "暂无内容");
	}

	private String getUserTrendPhone(Request req) {
		return ok(seed.hotline, "查询成功");
	}

	private String getAdvertContentList(Request req) {
		String regionId = req.req("regionId");
		List<Seed.Ad> list = new ArrayList<>();
		for (Seed.Ad a : seed.ads) {
			if (regionId.equals(a.regionId)) {
				list.add(a);
			}
		}
		list.sort(Comparator.comparingInt(a -> Integer.parseInt(a.sortOrder)));
		return list.isEmpty() ? noData(list, "暂无广告") : ok(list, "查询成功");
	}

	// ---- stores and goods ----

	private Seed.Store store(String storeId) {
		Seed.Store s = storeId == null ? null : stores.get(storeId);
		if (s == null) {
			throw new Fail("店铺不存在");
		}
		return s;
	}

	private static double coordinate(Request req, String name) {
		try {
			return Double.parseDouble(req.req(name));
		} catch (NumberFormatException e) {
			throw new Fail("参数错误:" + name);
		}
	}

	/** Metres between two points on the earth (haversine). */
	private static long distance(double lat1, double lon1, double lat2, double lon2) {
		double r = 6371000;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return Math.round(2 * r * Math.asin(Math.sqrt(Math.min(1, a))));
	}

	/** Stores of a city (all cities when none is given) and category (all when empty), nearest first. */
	private String getStoreList(Request req) {
		String category = req.opt("category");
		String regionId = req.opt("regionId");
		double lat = coordinate(req, "latitude");
		double lon = coordinate(req, "longitude");
		int pageIndex = req.intParam("pageIndex", 1);
		int pageSize = req.intParam("pageSize", 10);
		List<JsonObject> list = new ArrayList<>();
		for (Seed.Store s : stores.values()) {
			if ((category == null || category.equals(s.categoryId))
					&& (regionId == null || regionId.equals(s.regionId))) {
				JsonObject o = GSON.toJsonTree(s).getAsJsonObject();
				o.addProperty("dist", String.valueOf(distance(lat, lon, s.latitude, s.longitude)));
				list.add(o);
			}
		}
		list.sort(Comparator.comparingLong(o -> Long.parseLong(o.get("dist").getAsString())));
		return page(list, pageIndex, pageSize, "查询成功");
	}

	private String getStoreDetails(Request req) {
		Seed.Store s = store(req.req("storeId"));
		JsonObject o = GSON.toJsonTree(s).getAsJsonObject();
		List<Comment> list = new ArrayList<>();
		int sum = 0;
		for (Comment c : comments) {
			if (s.storeId.equals(c.toStoreId)) {
				list.add(c);
				sum += Integer.parseInt(c.rankBase);
			}
		}
		o.addProperty("rankbaseNum", list.isEmpty() ? "0"
				: new BigDecimal(sum).divide(new BigDecimal(list.size()), 1, RoundingMode.HALF_UP).toPlainString());
		int count = 0;
		for (Order order : orders.values()) {
			if (s.storeId.equals(order.storeId)) {
				count++;
			}
		}
		o.addProperty("orderAmount", String.valueOf(count));
		o.add("commentContents", GSON.toJsonTree(list));
		return ok(o, "查询成功");
	}

	/** A store's goods of one category (all when empty), in the seed's order. */
	private String getGoodsList(Request req) {
		Seed.Store s = store(req.req("storeId"));
		String category = req.opt("category");
		int pageIndex = req.intParam("pageIndex", 1);
		int pageSize = req.intParam("pageSize", 10);
		List<Seed.Good> list = new ArrayList<>();
		for (Seed.Good g : goods.values()) {
			if (s.storeId.equals(g.storeId) && (category == null || category.equals(g.category))) {
				list.add(g);
			}
		}
		return page(list, pageIndex, pageSize, "查询成功");
	}

	// ---- delivery addresses ----

	/** Fills an address from the add / edit parameters; names come from the region ids. */
	private void fillAddress(Address a, Request req) {
		a.name = req.req("name");
		a.mobile = req.req("mobile");
		a.address = req.req("address");
		Seed.Region province = region(req.req("provinceId"), 1, null);
		Seed.Region city = region(req.req("regionId"), 2, province.regionId);
		Seed.Region area = region(req.req("areaId"), 3, city.regionId);
		a.provinceName = province.regionName;
		a.regionId = city.regionId;
		a.regionName = city.regionName;
		a.areaName = area.regionName;
		a.isDefault = "1".equals(req.opt("isDefault")) ? "1" : "0";
		if ("1".equals(a.isDefault)) {
			// one default per user
			for (Address other : addresses.values()) {
				if (other != a && a.userid.equals(other.userid)) {
					other.isDefault = "0";
				}
			}
		}
	}

	private Address ownAddress(String userid, String consigneeId) {
		Address a = consigneeId == null ? null : addresses.get(consigneeId);
		if (a == null || !a.userid.equals(userid)) {
			throw new Fail("地址不存在");
		}
		return a;
	}

	private String addAddress(Request req) {
		User u = user(req.opt("userid"));
		Address a = new Address();
		a.userid = u.userid;
		fillAddress(a, req);
		a.consigneeId = String.valueOf(nextAddress++);
		addresses.put(a.consigneeId, a);
		return ok(a.consigneeId, "添加成功");
	}

	private String editAddress(Request req) {
		User u = user(req.opt("userid"));
		Address a = ownAddress(u.userid, req.req("consigneeId"));
		fillAddress(a, req);
		return ok(a.consigneeId, "修改成功");
	}

	private String deleteAddress(Request req) {
		User u = user(req.opt("userId"));
		Address a = ownAddress(u.userid, req.req("consigneeId"));
		addresses.remove(a.consigneeId);
		return ok(null, "删除成功");
	}

	/** A user's addresses, the default first, then the newest first. */
	private String addressList(Request req) {
		User u = user(req.opt("userId"));
		int pageIndex = req.intParam("pIndex", 1);
		int pageSize = req.intParam("pSize", 10);
		List<Address> list = new ArrayList<>();
		for (Address a : addresses.values()) {
			if (u.userid.equals(a.userid)) {
				list.add(0, a);
			}
		}
		list.sort(Comparator.comparing((Address a) -> !"1".equals(a.isDefault)));
		return page(list, pageIndex, pageSize, "查询成功");
	}

	// ---- orders ----

	private static int unitCode(String unitName) {
		for (int i = 0; i < UNITS.length; i++) {
			if (UNITS[i].equals(unitName)) {
				return i + 1;
			}
		}
		return 0;
	}

	private static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static String time(long millis) {
		return TIME.format(Instant.ofEpochMilli(millis));
	}

	/**
	 * Prices come from the store's goods, not from the request; the stock is taken off. An order
	 * under 20 yuan costs 20, the difference being the freight.
	 */
	private String createOrder(Request req) {
		User u = user(req.opt("userId"));
		Seed.Store s = store(req.req("storeId"));
		String address = req.req("consigneeAddress");
		String mobile = req.req("consigneeMobile");
		String receiveTime = req.req("receiveTime");
		List<GoodsLine> lines;
		try {
			lines = GSON.fromJson(req.req("goods"), new TypeToken<List<GoodsLine>>() {
			}.getType());
		} catch (JsonParseException e) {
			throw new Fail("参数错误:goods");
		}
		if (lines == null || lines.isEmpty()) {
			throw new Fail("请选择商品");
		}
		Map<Seed.Good, Integer> wanted = new LinkedHashMap<>();
		for (GoodsLine line : lines) {
			Seed.Good g = line == null || line.goodId == null ? null : goods.get(line.goodId);
			if (g == null || !s.storeId.equals(g.storeId)) {
				throw new Fail("商品不存在");
			}
			int amount;
			try {
				amount = Integer.parseInt(line.amount == null ? "" : line.amount.trim());
			} catch (NumberFormatException e) {
				throw new Fail("商品数量不正确");
			}
			if (amount < 1) {
				throw new Fail("商品数量不正确");
			}
			wanted.merge(g, amount, Integer::sum);
		}
		for (Map.Entry<Seed.Good, Integer> e : wanted.entrySet()) {
			if (e.getValue() > Integer.parseInt(e.getKey().stock)) {
				throw new Fail(e.getKey().name + "库存不足");
			}
		}
		long now = System.currentTimeMillis();
		Order o = new Order();
		o.orderId = String.valueOf(nextOrder++);
		o.orderNumber = NUMBER_TIME.format(Instant.ofEpochMilli(now)) + o.orderId;
		o.userId = u.userid;
		o.storeId = s.storeId;
		o.storeName = s.storeName;
		o.logo = s.logo;
		o.legalp_mobile = s.phone;
		o.consigneeAddress = address;
		o.consigneeMobile = mobile;
		o.remark = req.opt("reMark") == null ? "" : req.opt("reMark");
		o.deliveryTime1 = receiveTime;
		o.status = "0";
		o.ctime = String.valueOf(now);
		o.strCtime = time(now);
		BigDecimal sum = BigDecimal.ZERO;
		for (Map.Entry<Seed.Good, Integer> e : wanted.entrySet()) {
			Seed.Good g = e.getKey();
			int amount = e.getValue();
			g.stock = String.valueOf(Integer.parseInt(g.stock) - amount);
			BigDecimal line = new BigDecimal(g.price).multiply(new BigDecimal(amount));
			sum = sum.add(line);
			Item it = new Item();
			it.itemId = String.valueOf(nextItem++);
			it.orderId = o.orderId;
			it.goodId = g.contentId;
			it.goodName = g.name;
			it.filepath = g.filepath;
			it.buyNum = String.valueOf(amount);
			it.buyWeight = String.valueOf(unitCode(g.unitName));
			it.buyPrice = money(line);
			o.btsOrderItemList.add(it);
		}
		BigDecimal total = sum.compareTo(MIN_ORDER) < 0 ? MIN_ORDER : sum;
		o.totalAmount = money(total);
		o.freight = money(total.subtract(sum));
		o.count = String.valueOf(o.btsOrderItemList.size());
		orders.put(o.orderId, o);

		JsonObject data = new JsonObject();
		data.addProperty("orderId", o.orderId);
		data.addProperty("orderNumber", o.orderNumber);
		data.addProperty("totalAmount", o.totalAmount);
		return ok(data, "下单成功");
	}

	/** status "0": open orders (0, 1, 4); "1": finished ones (2, 3). Newest first. */
	private String orderList(Request req) {
		User u = user(req.opt("userid"));
		String which = req.req("status");
		if (!"0".equals(which) && !"1".equals(which)) {
			throw new Fail("参数错误:status");
		}
		int pageIndex = req.intParam("pageIndex", 1);
		int pageSize = req.intParam("pageSize", 10);
		List<JsonObject> list = new ArrayList<>();
		for (Order o : orders.values()) {
			boolean finished = "2".equals(o.status) || "3".equals(o.status);
			if (u.userid.equals(o.userId) && finished == "1".equals(which)) {
				JsonObject j = GSON.toJsonTree(o).getAsJsonObject();
				j.remove("btsOrderItemList");
				list.add(0, j);
			}
		}
		return page(list, pageIndex, pageSize, "查询成功");
	}

	private Order order(String orderId) {
		Order o = orderId == null ? null : orders.get(orderId);
		if (o == null) {
			throw new Fail("订单不存在");
		}
		return o;
	}

	private String orderDetail(Request req) {
		return ok(order(req.req("orderId")), "查询成功");
	}

	/** The user accepts (2) or refuses (3) a delivered order (4). */
	private String orderTaking(Request req) {
		Order o = order(req.req("orderId"));
		String status = req.req("status");
		if (!"2".equals(status) && !"3".equals(status)) {
			throw new Fail("参数错误:status");
		}
		if (!"4".equals(o.status)) {
			throw new Fail("订单尚未送达,不能操作");
		}
		long now = System.currentTimeMillis();
		o.status = status;
		o.stime = String.valueOf(now);
		o.strStime = time(now);
		if ("2".equals(status)) {
			o.reachTime = o.stime;
			return ok(null, "已确认收货");
		}
		o.rejectiontime = o.stime;
		o.strRejectiontime = o.strStime;
		return ok(null, "已拒收");
	}

	private String addStoreComment(Request req) {
		User u = user(req.opt("userId"));
		Seed.Store s = store(req.req("toStoreId"));
		String content = req.req("content");
		String rank = req.req("rankBase");
		if (!rank.matches("[1-5]")) {
			throw new Fail("请选择星级");
		}
		long now = System.currentTimeMillis();
		Comment c = new Comment();
		c.id = String.valueOf(nextComment++);
		c.toStoreId = s.storeId;
		c.userid = u.userid;
		c.content = content;
		c.rankBase = rank;
		c.categoryId = s.categoryId;
		c.ctime = String.valueOf(now);
		c.mtime = c.ctime;
		comments.add(c);
		return ok(null, "评论成功");
	}

	// ---- WeChat pay ----

	/** The prepay fields the WeChat SDK needs for an order, signed the way WeChat signs them. */
	private String wxPrepay(Request req) {
		Order o = order(req.req("orderId"));
		String amount = req.opt("totalAmount");
		if (amount != null) {
			try {
				if (new BigDecimal(amount).compareTo(new BigDecimal(o.totalAmount)) != 0) {
					throw new Fail("订单金额不符");
				}
			} catch (NumberFormatException e) {
				throw new Fail("参数错误:totalAmount");
			}
		}
		Seed.WeChat wx = seed.wechat;
		long now = System.currentTimeMillis();
		JsonObject data = new JsonObject();
		// The prepay id is made up here from the time and random bytes, without any call to
		// WeChat. In WeChat Pay a real prepay id is issued by WeChat's unified order API, so
		// WeChat itself would not know this one.
		String prepayid = "wx" + NUMBER_TIME.format(Instant.ofEpochMilli(now)) + randomHex(9);
		String noncestr = randomHex(16);
		String timestamp = String.valueOf(now / 1000);
		String pkg = "Sign=WXPay";
		String signed = "appid=" + wx.appid + "&noncestr=" + noncestr + "&package=" + pkg + "&partnerid="
				+ wx.partnerid + "&prepayid=" + prepayid + "&timestamp=" + timestamp + "&key=" + wx.apiKey;
		data.addProperty("appid", wx.appid);
		data.addProperty("partnerid", wx.partnerid);
		data.addProperty("prepayid", prepayid);
		data.addProperty("packagestr", pkg);
		data.addProperty("noncestr", noncestr);
		data.addProperty("timestamp", timestamp);
		data.addProperty("sign", md5(signed).toUpperCase());
		return ok(data, "获取成功");
	}

	private String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}

	private static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte x : d) {
				sb.append(String.format("%02x", x));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
