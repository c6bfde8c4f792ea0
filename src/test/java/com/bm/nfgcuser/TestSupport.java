package com.bm.nfgcuser;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.nfgcuser.ui.main.activity.LoginActivity;
import com.bm.nfgcuser.utils.MathUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import stubserver.BackendServer;

/** Test helpers: the stand-in server on the proxy port of pom.xml, and waiting for the app's answers. */
public final class TestSupport {

	private static final Random RANDOM = new Random();
	private static BackendServer server;

	private TestSupport() {
	}

	/** The stand-in server, started once for the sandbox on the port the proxy setting names. */
	public static synchronized BackendServer server() {
		if (server == null) {
			// Started once per JVM; later calls return the same server.
			server = BackendServer.start(Integer.getInteger("http.proxyPort"));
		}
		return server;
	}

	/** Runs the main looper until the condition holds (requests answer on background threads). */
	public static void await(BooleanSupplier condition) {
		// Gives up after 15 seconds.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("condition not met in time");
			}
			// Runs the callbacks posted so far; the sleep gives the background threads time to
			// answer.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// A last pass, so anything posted together with the awaited result has run before the
		// caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the steps with every request failing: the proxy setting names a port where nothing listens. */
	public static void offline(Runnable steps) {
		String port = System.getProperty("http.proxyPort");
		// Port 1 is chosen because nothing listens there. The old value is put back in the finally
		// block, even when the steps fail.
		System.setProperty("http.proxyPort", "1");
		try {
			steps.run();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	/** Lets the app's delayed messages (the welcome cover, count-downs) run. */
	public static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
	}

	/** A new user (with this nickname, when given) logged in through the login screen; its id. */
	public static String login(String nickname) {
		String phone = newPhone();
		// The signup is sent the MD5 of the password, while the login screen is typed the plain
		// text.
		String pass = MathUtil.MD5("123456");
		String userid = data(post("cas/signup", "username", phone, "password", pass, "repassword", pass,
				"regionId", "110100")).getAsJsonObject().get("userid").getAsString();
		if (nickname != null) {
			post("cas/updateUserInfo", "userid", userid, "nickname", nickname);
		}
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_usernum)).setText(phone);
		((EditText) login.findViewById(R.id.et_pass)).setText("123456");
		login.findViewById(R.id.bt_login).performClick();
		// The login screen finishes only once the login has succeeded.
		await(login::isFinishing);
		return userid;
	}

	/** A phone number nobody has registered yet (most likely). */
	public static String newPhone() {
		// This gives 11 digits: a 1, a digit from 3 to 9, then nine digits; for example 1, 5 and
		// 000123456 make 15000123456.
		return "1" + (3 + RANDOM.nextInt(7)) + String.format("%09d", RANDOM.nextInt(1000000000));
	}

	/** The text of the TextView with this id, on a screen or in a row. */
	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** A form post to the server, through the proxy setting as the app's own; the JSON answer. */
	public static JsonObject post(String path, String... kv) {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			// The pairs are joined by '&' only between them; kv must hold an even number of
			// strings.
			form.append(i > 0 ? "&" : "").append(URLEncoder.encode(kv[i], StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
		}
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://203.0.113.10:8088/nfgc/api/" + path).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.toString().getBytes(StandardCharsets.UTF_8));
			}
			return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
					.getAsJsonObject();
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** The data of a successful answer. */
	public static JsonElement data(JsonObject answer) {
		// A status of "0" means success; on failure the whole answer is the assertion message.
		assertEquals(answer.toString(), "0", answer.get("status").getAsString());
		return answer.get("data");
	}
}
