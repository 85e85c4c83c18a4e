/*
 * Drives the app from SplashActivity to MainActivity under Robolectric against the shared
 * stubs/server, and checks three outcomes of the update check: no dialog, an offered download that
 * ends in an install intent, and a download that cannot be saved. Every test relies on setUp
 * resetting TestHost before anything starts. It also relies on tearDown putting the server's
 * version back, because one server instance serves every test in the JVM.
 */
package com.kz.zhlproject;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.kz.zhlproject.activity.MainActivity;
import com.kz.zhlproject.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Paths;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start (splash, then the main screen) and the update check. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Before
    public void setUp() {
        // This must come first: it gives this test a fresh EventBus and Glide, cancels earlier
        // tests' requests and starts the server once.
        TestHost.server();
        TestHost.setLocation(TestHost.LAT, TestHost.LNG);
    }

    @After
    public void tearDown() {
        // The server is static and outlives this test, so a version of 2 left here would make
        // later tests see an update dialog.
        TestHost.server().setVersionCode(1);
    }

    private MainActivity splashToMain() {
        SplashActivity splash = TestHost.start(SplashActivity.class);
        // Nothing is started at once; the splash only moves on after the looper clock is advanced
        // three seconds below.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return TestHost.follow(splash, MainActivity.class);
    }

    @Test
    public void splashLeadsToMainWithTheLoginBarWhenLoggedOut() {
        MainActivity main = splashToMain();
        // With a default of true, this passes only when the extra is present and set to false.
        assertFalse(main.getIntent().getBooleanExtra("IsLoginFlag", true));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ly_login).getVisibility());
        assertTrue(main.findViewById(R.id.img_shouye).isSelected());
    }

    @Test
    public void splashLeadsToMainWithoutTheLoginBarWhenLoggedIn() {
        TestHost.logInNewUser();
        MainActivity main = splashToMain();
        // With a default of false, this passes only when the extra was set to true.
        assertTrue(main.getIntent().getBooleanExtra("IsLoginFlag", false));
        assertEquals(View.GONE, main.findViewById(R.id.ly_login).getVisibility());
    }

    @Test
    public void noDialogWhenTheServerHasNoNewerVersion() throws InterruptedException {
        TestHost.start(MainActivity.class);
        // Gives about two seconds of real time, idling on each pass, so a reply from the server
        // thread has time to arrive and show a dialog if it would.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() {
        // Version 2 makes the server report a newer version, so MainActivity shows the offer.
        TestHost.server().setVersionCode(2);
        MainActivity main = TestHost.start(MainActivity.class);
        TestHost.waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("软件更新", shadowOf(offer).getTitle().toString());
        assertTrue(shadowOf(offer).getMessage().toString().contains("发现新版本"));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download's end must not hold up the main thread: each pass of the looper returns soon.
        long[] lastPass = {System.nanoTime()};
        // waitFor calls this check after each 20 ms idleFor. A gap of two seconds or more between
        // calls means a single looper pass ran that long.
        TestHost.waitFor("download finished", () -> {
            assertTrue("main thread blocked", System.nanoTime() - lastPass[0] < 2_000_000_000L);
            lastPass[0] = System.nanoTime();
            return "下载通知".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("kangzhong.com.kzyl.provider", install.getData().getAuthority());
    }

    @Test
    public void aDownloadThatCannotBeSavedOffersNoInstall() {
        // A fresh, never-created directory under the temp dir is set as external storage, so the
        // download has nowhere to be written.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("java.io.tmpdir"), "no-storage-" + System.nanoTime()));
        TestHost.server().setVersionCode(2);
        TestHost.start(MainActivity.class);
        TestHost.waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("正在下载...", String.valueOf(shadowOf(progress).getTitle()));
        // Ends when the progress dialog is dismissed or another dialog replaces it.
        TestHost.waitFor("download ended", () -> !progress.isShowing() || ShadowAlertDialog.getLatestAlertDialog() != progress);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // After four more seconds of looper time the progress dialog is still the latest one, so
        // no install dialog followed it.
        assertEquals("no install prompt", progress, ShadowAlertDialog.getLatestAlertDialog());
    }
}
