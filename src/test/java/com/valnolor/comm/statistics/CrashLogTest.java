/*
 * Drives ExceptionHandler, the installed default handler for uncaught exceptions, and checks three
 * things: the JSON records it appends to files under its static rootPath, the roll-over to a new
 * file at 32 KB, and the upload of those files when a signed checkout starts on wifi. Before each
 * test rootPath points at a fresh temp directory, and afterwards the old path returns and the
 * shared server's REFUSE flag is cleared, because both outlive one test. wifi must be set before
 * startSignedCheckout, which is when uploads begin.
 */
package com.valnolor.comm.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.os.Process;

import com.valnolor.wqb.CheckoutTestBase;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.UUID;

import stubserver.LogOps;

/** Crash records written by the app's default handler, and their upload on wifi. */
public class CrashLogTest extends CheckoutTestBase {

	private String savedRoot;
	private File dir;

	@Before
	public void logDir() throws Exception {
		// Kept so that restore puts back the directory other tests write to.
		savedRoot = ExceptionHandler.rootPath;
		dir = Files.createTempDirectory("weibolog").toFile();
		// rootPath gets a trailing separator, since the File's string form has none.
		ExceptionHandler.rootPath = dir + "/";
	}

	@After
	public void restore() {
		ExceptionHandler.rootPath = savedRoot;
		server.state.remove(LogOps.REFUSE);
	}

	@Test
	public void uncaughtExceptionWritesOneRecordWithDeviceAndLastSteps() throws Exception {
		assertSame(ExceptionHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		// Four steps are pushed, yet the detail below starts at LoginActivity: the record keeps
		// only the last three, so MainActivity drops out.
		for (String step : new String[] { "MainActivity", "LoginActivity", "SetPwdActivity", "QuikPaySuccActivity" })
			ExceptionHandler.pushStack(step);
		crash("boom");
		// The handler kills its own process before exiting; ShadowProcess records the kill instead
		// of carrying it out.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		File[] files = dir.listFiles();
		assertEquals(1, files.length);
		JSONTokener t = new JSONTokener(read(files[0]));
		JSONObject rec = (JSONObject) t.nextValue();
		// No second value follows: the file holds exactly one record.
		assertFalse(t.more());
		assertEquals("error", rec.getString("level"));
		assertEquals(Build.BRAND, rec.getJSONObject("clientInfo").getString("deviceBrand"));
		assertEquals(Build.MODEL, rec.getJSONObject("clientInfo").getString("deviceType"));
		assertTrue(rec.getString("detail").startsWith(
				"LoginActivity:SetPwdActivity:QuikPaySuccActivity:java.lang.IllegalStateException: boom"));
	}

	@Test
	public void laterCrashesReuseAFileUntilItHas32Kb() throws Exception {
		crash("first");
		crash("second");
		File[] files = dir.listFiles();
		assertEquals(1, files.length);
		JSONTokener t = new JSONTokener(read(files[0]));
		assertTrue(((JSONObject) t.nextValue()).getString("detail").contains("first"));
		assertTrue(((JSONObject) t.nextValue()).getString("detail").contains("second"));
		// Pads the file with x's until it is 32 * 1024 = 32768 bytes long; with 1,500 bytes
		// already written, for example, 31,268 are appended. The third crash must then open a
		// second file.
		ExceptionHandler.appendLog(files[0].getName(), "x".repeat(32 * 1024 - (int) files[0].length()));
		crash("third");
		assertEquals(2, dir.listFiles().length);
	}

	@Test
	public void onWifiEachLogGoesUpAndIsDeleted() throws Exception {
		// Random names keep these files apart from any the shared server got in earlier tests.
		String a = UUID.randomUUID() + ".txt", b = UUID.randomUUID() + ".txt";
		ExceptionHandler.appendLog(a, "{\"detail\":\"甲:java.lang.NullPointerException\"}");
		ExceptionHandler.appendLog(b, "{\"detail\":\"乙\"}");
		wifi(true);
		startSignedCheckout(0);
		waitFor(() -> dir.listFiles().length == 0);
		assertEquals("{\"detail\":\"甲:java.lang.NullPointerException\"}", LogOps.received(server).get(a));
		assertEquals("{\"detail\":\"乙\"}", LogOps.received(server).get(b));
	}

	@Test
	public void logsStayWithoutWifiOrWhenRefusedAndGoUpLater() throws Exception {
		String a = UUID.randomUUID() + ".txt", b = UUID.randomUUID() + ".txt";
		ExceptionHandler.appendLog(a, "{\"detail\":\"a\"}");
		ExceptionHandler.appendLog(b, "{\"detail\":\"b\"}");
		wifi(false);
		startSignedCheckout(0);
		// Idling a full second first makes zero mean nothing was sent, not that a request was
		// still on its way.
		settle();
		assertEquals(0, asked(a, b));
		server.state.put(LogOps.REFUSE, true);
		wifi(true);
		startSignedCheckout(0);
		waitFor(() -> asked(a, b) > 0);
		settle();
		// Only one ask: after the first refusal the pass stops, and both files stay on disk.
		assertEquals(1, asked(a, b));
		assertEquals(2, dir.listFiles().length);
		server.state.remove(LogOps.REFUSE);
		startSignedCheckout(0);
		waitFor(() -> dir.listFiles().length == 0);
		// Three asks: the refused one, plus one for each file on the accepted pass.
		assertEquals(3, asked(a, b));
	}

	/** An uncaught exception through the installed handler; its System.exit is refused so the JVM lives. */
	private static void crash(String msg) {
		// Grants every permission except exit, so the handler's System.exit throws a
		// SecurityException here instead of ending the test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
					new IllegalStateException(msg));
			fail("the handler returned");
		} catch (SecurityException e) {
			assertEquals("exit 10", e.getMessage());
		} finally {
			// Cleared in finally, so the refusal never outlives one crash.
			System.setSecurityManager(null);
		}
	}

	private static void wifi(boolean available) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = ShadowNetworkInfo.newInstance(
				available ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, available,
				available ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
		// With no active network the app sees no connection at all, not just no wifi.
		shadowOf(cm).setActiveNetworkInfo(available ? info : null);
	}

	/** Idles a second so a reply on its way is handled. */
	private static void settle() throws InterruptedException {
		// Fifty rounds of 20 ms come to about one second.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private static int asked(String... names) {
		// Counts every ask, so a file asked for twice counts twice.
		int n = 0;
		for (String s : LogOps.asked(server))
			for (String name : names)
				if (s.equals(name))
					n++;
		return n;
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}
}
