/*
 * Drives SplashActivity through launch under Robolectric in three setups. In the first, a local
 * HttpServer from ConfigServer listens on port 8642, and the test checks the ad settings cached in
 * the ad_config preferences, the loaded AdMob interstitial and the timed hand-off to MainActivity.
 * In the second there is no active network, so the test expects a toast and no navigation. In the
 * third, the properties file names another package, so the test expects a toast and MainActivity
 * with no interstitial. Each server test stops its server in finally, so the next test can bind
 * the same port.
 */
package garritia.ghtpho.toeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.MainLooper.waitFor;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Takes the next started activity off the shadow's queue, so a second call would see the one
     * after it; if nothing was started, the chained calls throw NullPointerException.
     */
    private static String started(SplashActivity splash) {
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launchCachesConfigThenShowsInterstitialThenMain() throws Exception {
        HttpServer server = ConfigServer.start(8642);
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // A step of 0 runs only work that is already due and never advances the clock, so the
            // 2000 ms timing checked below is not used up while waiting.
            waitFor(0, () -> splash.adMobInterstitial != null);
            SharedPreferences prefs = splash.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
            assertEquals("1", prefs.getString("display_ad_type", null));
            assertEquals("ca-app-pub-test/interstitial", prefs.getString("interstitial_ad", null));
            assertEquals("fb-test-interstitial", prefs.getString("fb_inr", null));
            assertEquals("fb-test-native-banner", prefs.getString("native_banner_ad", null));
            JSONArray apps = new JSONArray(prefs.getString("app_list", "[]"));
            assertEquals(4, apps.length());
            assertEquals("Sample App One", apps.getJSONObject(0).getString("app_name"));
            // With display_ad_type "1", only the AdMob interstitial is expected to be built, and
            // the Facebook one stays null.
            assertNull(splash.fbInterstitial);
            assertTrue(splash.adMobInterstitial.isLoaded());

            // 1999 ms after the point waitFor reached, nothing has started yet; the next 1 ms
            // reaches 2000 ms, which should show and close the interstitial and then start
            // MainActivity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
            assertNull(shadowOf(splash).peekNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            assertFalse(splash.adMobInterstitial.isLoaded()); // shown and closed
            assertEquals(MainActivity.class.getName(), started(splash));
            assertTrue(splash.isFinishing());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void offlineLaunchToastsAndStays() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the activity is made to see itself offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("network is not available", ShadowToast.getTextOfLatestToast());
        // Gives any background thread time to post before the clock jumps 3 s, so a late
        // navigation would still be caught by the asserts.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void unknownPackageToastsMessageAndStillOpensMain() throws Exception {
        Path dir = tmp.newFolder().toPath();
        // The file configures only other.app, so nothing is found for garritia.ghtpho.toeditor.
        Files.write(dir.resolve("apps.properties"), "other.app.display_ad_type=1\n".getBytes("UTF-8"));
        HttpServer server = ConfigServer.start(8642, dir);
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // A 100 ms step advances the clock every round, so any delay the activity sets passes
            // while the test waits.
            waitFor(100, () -> shadowOf(splash).peekNextStartedActivity() != null);
            assertEquals("Unknown package: garritia.ghtpho.toeditor", ShadowToast.getTextOfLatestToast());
            assertEquals(MainActivity.class.getName(), started(splash));
            assertTrue(splash.isFinishing());
            // With no config for this package, no interstitial is ever created, yet MainActivity
            // still opens.
            assertNull(splash.adMobInterstitial);
        } finally {
            server.stop(0);
        }
    }
}
