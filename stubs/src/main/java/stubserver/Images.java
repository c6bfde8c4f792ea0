// Stand-in for the app's backend: the images it serves under /img/.
package stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * The seeded pictures (store logos, goods, ads) are small solid-colour PNGs made on first use,
 * one colour per path; uploaded avatars are kept as they came.
 */
class Images {

	static class Image {
		final String contentType;
		final byte[] data;

		Image(String contentType, byte[] data) {
			this.contentType = contentType;
			this.data = data;
		}
	}

	private final Set<String> placeholders = ConcurrentHashMap.newKeySet();
	private final Map<String, Image> images = new ConcurrentHashMap<>();

	/** A seeded path such as /store/101.png, drawn when first asked for. */
	void addPlaceholder(String path) {
		if (path != null) {
			placeholders.add(path);
		}
	}

	void put(String path, String contentType, byte[] data) {
		images.put(path, new Image(contentType, data));
	}

	/** The image at this path (below /img), or null. */
	Image get(String path) {
		Image img = images.get(path);
		if (img == null && placeholders.contains(path)) {
			img = images.computeIfAbsent(path, p -> new Image("image/png", solidPng(p)));
		}
		return img;
	}

	private static byte[] solidPng(String path) {
		boolean ad = path.startsWith("/ad/");
		int w = ad ? 720 : 160;
		int h = ad ? 300 : 160;
		float hue = (path.hashCode() & 0x7fffffff) % 360 / 360f;
		int rgb = Color.HSBtoRGB(hue, 0.45f, 0.85f);
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
