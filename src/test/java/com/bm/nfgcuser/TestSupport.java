package com.bm.nfgcuser;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/** Test helpers: the stand-in server on the proxy port of pom.xml, and waiting for the app's answers. */
public final class TestSupport {

	private static BackendServer server;

	private TestSupport() {
	}

	/** The stand-in server, started once for the sandbox on the port the proxy setting names. */
	public static synchronized BackendServer server() {
		if (server == null) {
			server = BackendServer.start(Integer.getInteger("http.proxyPort"));
		}
		return server;
	}

	/** Runs the main looper until the condition holds (requests answer on background threads). */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("condition not met in time");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the app's delayed messages (the welcome cover, count-downs) run. */
	public static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
	}
}
