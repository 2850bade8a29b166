/*
 * Tests More_Activity with its config seeded in the "ad_config" shared preferences. The cached
 * apps show as a grid whose logos come from a local server. The back flow shows a share dialog and
 * then a second dialog, whose native ad is AdMob for display type 1 and Facebook for 0. backThenNo
 * drives the first dialog so tests can reach the second one.
 */
package garritia.ghtpho.toeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.MainLooper.waitFor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import garritia.ghtpho.toeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class More_ActivityTest {
    /**
     * %1$d fills the app number into every field; the logo URL points at the local server that the
     * first test starts on port 8642.
     */
    private static final String APP = "{\"app_name\":\"App %1$d\",\"app_link\":\"https://example.com/app%1$d\","
            + "\"package_name\":\"p%1$d\",\"app_logo\":\"http://localhost:8642/logos/sample%1$d.png\"}";

    private static SharedPreferences.Editor prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit();
    }

    /** Presses back, taps No in the share dialog and returns the second dialog with its ad loaded. */
    private static Dialog backThenNo(More_Activity more) {
        more.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        // Idling lets work posted while the second dialog opens, such as its ad, run before the
        // dialog is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void cachedAppsShowInThreeColumnsAndTapOpensAppLink() throws Exception {
        // There are four entries, the third having only a name; the adapter is expected to hold
        // just two items, with App 2 second.
        prefs().putString("app_list", "[" + String.format(APP, 1) + "," + String.format(APP, 2)
                + ",{\"app_name\":\"No link\"}," + String.format(APP, 4) + "]").commit();
        // The server is started before the activity so the logo downloads can reach it, and it is
        // stopped in finally even when an assertion fails.
        HttpServer server = ConfigServer.start(8642);
        try {
            More_Activity more = Robolectric.buildActivity(More_Activity.class).setup().get();
            RecyclerView list = more.findViewById(R.id.moreapprec);
            // Waits until the second item's logo has a drawable, so the asynchronous load has
            // finished before anything is asserted.
            waitFor(0, () -> list.getChildCount() >= 2
                    && ((ImageView) list.getChildAt(1).findViewById(R.id.item_app_logo)).getDrawable() != null);
            assertEquals(3, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
            assertEquals(2, list.getAdapter().getItemCount());
            View second = list.getChildAt(1);
            assertEquals("App 2", ((TextView) second.findViewById(R.id.item_app_name)).getText().toString());

            float x = second.getX() + second.getWidth() / 2f;
            float y = second.getY() + second.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            // A real down and up at the item's centre goes through the RecyclerView's touch
            // handling rather than calling the item's click listener directly.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            Intent open = shadowOf(more).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals("https://example.com/app2", open.getDataString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void backSharesOrOpensSecondDialogWithAdMobAd() {
        // Type "1" selects the AdMob path; the headline below is expected to show this native_id.
        prefs().putString("display_ad_type", "1").putString("native_id", "ca-app-pub-test/native").commit();
        More_Activity more = Robolectric.buildActivity(More_Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(more);

        more.onBackPressed();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.btn_yes).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Yes shares a chooser wrapped around ACTION_SEND, whose text carries the app's store
        // link, and then dismisses the dialog.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=garritia.ghtpho.toeditor"));
        assertFalse(share.isShowing());

        Dialog second = backThenNo(more);
        View ad = second.findViewById(R.id.nativeshowmore);
        assertEquals(View.VISIBLE, ad.getVisibility());
        TextView headline = ad.findViewById(R.id.contentad_headline);
        assertEquals("ca-app-pub-test/native", headline.getText().toString());
        second.findViewById(R.id.btn_yes).performClick();
        Intent developer = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, developer.getAction());
        assertTrue(developer.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
        // Yes in the second dialog opens the developer page but keeps the screen open.
        assertFalse(more.isFinishing());

        // A fresh back and No reach the second dialog again, and No there finishes the screen.
        backThenNo(more).findViewById(R.id.btn_no).performClick();
        assertTrue(more.isFinishing());
    }

    @Test
    public void secondDialogBindsFacebookAdAndHomeOpensMain() {
        // Type "0" selects the Facebook path, whose native title is expected to show fb_ntv.
        prefs().putString("display_ad_type", "0").putString("fb_ntv", "fb-test-native").commit();
        More_Activity more = Robolectric.buildActivity(More_Activity.class).setup().get();
        Dialog second = backThenNo(more);
        TextView title = second.findViewById(R.id.native_ad_containermore).findViewById(R.id.native_ad_title);
        assertNotNull(title);
        assertEquals("fb-test-native", title.getText().toString());
        second.findViewById(R.id.btnhome).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        assertTrue(more.isFinishing());
    }
}
