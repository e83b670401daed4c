/*
 * Drives the app's upgrade path under Robolectric: each test publishes a version on the test
 * server, or leaves none, then starts the version check from the main screen's list or from the
 * welcome screen and asserts on the dialog, the file written and the install intent. The helpers
 * find the package on mounted external storage and wait for the background thread named download
 * to end, so the file assertions run only after that thread is done with the package.
 */
package com.norlatia.yoosure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.norlatia.yoosure.sys.AppSession;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The version check, the upgrade dialogs, the download and the install. */
public class UpgradeTest extends PortalTestCase {

	@Before
	public void mountStorage() {
		// FileUtils puts the package on external storage when it is mounted, as on a phone
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Where the tests expect the package to land, e.g. apk("2.0") is Yoosure/App/AppUpdate2.0.apk
	 * under external storage, the same name the server serves it by.
	 */
	private static File apk(String versionNumber) {
		return new File(Environment.getExternalStorageDirectory(), "Yoosure/App/AppUpdate" + versionNumber + ".apk");
	}

	/** Clicks the dialog's upgrade button and waits for the download thread to end. */
	private static void upgrade(Dialog dialog) {
		dialog.findViewById(R.id.dialog_first_button).performClick();
		// Polls every live thread until none named download is alive; the assertions that follow
		// need the download thread to have finished with the package.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getName().equals("download") && t.isAlive()));
	}

	/**
	 * The item list's row at position 5 (id 5) is the one these tests use as the version row; no
	 * row view is passed.
	 */
	private static void checkVersion(ActivityMainHome main) {
		((ListView) main.findViewById(R.id.itemList)).performItemClick(null, 5, 5);
	}

	@Test
	public void versionRowDownloadsAndInstallsNewerVersion() throws Exception {
		ActivityMainHome main = logIn();
		server.publishVersion(20, "2.0", false);
		checkVersion(main);
		Dialog dialog = waitForDialog(R.id.dialog_subtitle, "发现新版本 2.0");
		// A version that is not forced also shows the second button, so the user can decline.
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_second_button).getVisibility());
		upgrade(dialog);
		assertFalse(dialog.isShowing());
		// The file on disk must equal the served bytes exactly, not just exist.
		assertArrayEquals(server.downloadBytes(), Files.readAllBytes(apk("2.0").toPath()));
		// The install goes out as ACTION_VIEW on the file's URI with the APK MIME type.
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk("2.0")), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void versionRowOffersForcedVersionWithoutCancel() {
		ActivityMainHome main = logIn();
		server.publishVersion(20, "2.0", true);
		checkVersion(main);
		Dialog dialog = waitForDialog(R.id.dialog_subtitle, "发现新版本 2.0");
		// A forced version hides the second button and labels the first with upg_soon.
		assertEquals(View.GONE, dialog.findViewById(R.id.dialog_second_button).getVisibility());
		assertEquals(main.getString(R.string.upg_soon), ((Button) dialog.findViewById(R.id.dialog_first_button)).getText());
	}

	@Test
	public void versionRowSaysSameVersionIsNewest() {
		ActivityMainHome main = logIn();
		checkVersion(main);
		// With nothing published, the server's default version is not newer, so the app only shows
		// a toast.
		waitFor(() -> main.getString(R.string.cur_version_is_the_new).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.received().contains("GET_APP_VERSION"));
	}

	@Test
	public void packageNotMatchingItsMd5IsNotInstalled() {
		ActivityMainHome main = logIn();
		server.publishVersion(20, "2.0", false);
		server.corruptDownload();
		checkVersion(main);
		upgrade(waitForDialog(R.id.dialog_subtitle, "发现新版本 2.0"));
		// The corrupted package is still written but, failing its MD5, no install is started.
		assertTrue(apk("2.0").exists());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void welcomeForcedUpgradeStaysUntilInstallStarts() {
		// The welcome screen waits for the version only a few seconds, too short for a cold test run:
		// a first start, with no newer version, warms it up.
		ActivityController<ActivityWelcome> first = Robolectric.buildActivity(ActivityWelcome.class).setup();
		// Waits until the warm-up run has asked for the version, then ends it and clears what it
		// started, so the later assertion sees only the second run's install intent.
		waitFor(() -> server.received().contains("GET_APP_VERSION"));
		first.pause().stop().destroy();
		shadowOf(first.get()).clearNextStartedActivities();
		server.publishVersion(20, "2.0", true);
		Activity welcome = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
		Dialog dialog = waitForDialog(R.id.dialog_subtitle, "发现新版本 2.0");
		assertEquals(View.GONE, dialog.findViewById(R.id.dialog_second_button).getVisibility());
		dialog.findViewById(R.id.dialog_first_button).performClick();
		// The forced dialog stays open after the click while the download runs, and closes only
		// later.
		assertTrue(dialog.isShowing());
		waitFor(() -> !dialog.isShowing());
		assertEquals(Uri.fromFile(apk("2.0")), shadowOf(welcome).getNextStartedActivity().getData());
	}

	@Test
	public void forcedUpgradeHoldsAutoLoginBack() {
		AppSession.getPrefs().setBoolean("autoLogin", true);
		AppSession.getPrefs().setString("account", PHONE);
		AppSession.getPrefs().setString("token", server.logIn(PHONE));
		server.publishVersion(20, "2.0", true);
		// The token check is answered a second late; the test then waits two seconds, so the reply
		// has surely arrived before checking that the dialog still holds and no screen was opened.
		server.delayReplies("QUERY_TOKENID_ISACTIVE", 1000);
		Activity welcome = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
		Dialog dialog = waitForDialog(R.id.dialog_subtitle, "发现新版本 2.0");
		long tokenAnswered = System.currentTimeMillis() + 2000;
		waitFor(() -> System.currentTimeMillis() > tokenAnswered);
		assertTrue(dialog.isShowing());
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}
}
