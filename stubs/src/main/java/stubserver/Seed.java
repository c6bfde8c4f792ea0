// Stand-in for the app's backend: the seed data it starts from (stubserver/seed.json).
package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The contents of seed.json: the region tree (province, city, district), the stores and their
 * goods, the ads of each city, the page contents, the hotline and the WeChat merchant settings.
 * Field names are those of the JSON the app reads.
 */
class Seed {

	List<Region> regions;
	List<Store> stores;
	List<Good> goods;
	List<Ad> ads;
	List<Page> pages;
	String hotline;
	WeChat wechat;

	static class Region {
		String regionId;
		String regionName;
		List<Region> regions;
	}

	static class Store {
		String storeId;
		String storeName;
		String categoryId;// 1蔬菜 2水果 3蔬菜和水果
		String regionId;// city
		String areaId;// district
		String regionDetail;
		double latitude;
		double longitude;
		String logo;
		String phone;
		String description;
		String status;// 0 passed, 1 not passed
	}

	static class Good {
		String contentId;
		String storeId;
		String category;// 1蔬菜 2水果 3特色
		String name;
		String body;
		String price;
		String unitName;// 克 千克 把 份 个 箱
		String stock;
		String filepath;
	}

	static class Ad {
		String id;
		String regionId;// city
		String title;
		String filepath;
		String sortOrder;
	}

	static class Page {
		String id;
		String groupId;
		String groupName;
		String title;
		String memo;
		String body;
	}

	static class WeChat {
		String appid;
		String partnerid;
		String apiKey;
	}

	static Seed load() {
		InputStream in = Seed.class.getResourceAsStream("/stubserver/seed.json");
		if (in == null) {
			throw new IllegalStateException("stubserver/seed.json is not on the classpath");
		}
		try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return new Gson().fromJson(r, Seed.class);
		} catch (IOException e) {
			throw new IllegalStateException("cannot read stubserver/seed.json", e);
		}
	}
}
