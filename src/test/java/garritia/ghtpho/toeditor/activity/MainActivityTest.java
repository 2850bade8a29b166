/*
 * Checks the main screen's flow. The pick button starts the gallery picker, and only an OK result
 * opens PhotoEditActivity with the photo's URI string under "myimage". Back opens More_Activity
 * and finishes the main screen.
 */
package garritia.ghtpho.toeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import garritia.ghtpho.toeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void pickedPhotoOpensEditorAndBackOpensMoreApps() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        main.findViewById(R.id.btn_pick).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        // A cancelled result carrying data still starts nothing, so the result code alone decides.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, new Intent().setData(photo));
        assertNull(shadow.getNextStartedActivity());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Intent edit = shadow.getNextStartedActivity();
        assertEquals(PhotoEditActivity.class.getName(), edit.getComponent().getClassName());
        // The URI travels as a string extra, not as the intent's data.
        assertEquals(photo.toString(), edit.getStringExtra("myimage"));

        main.onBackPressed();
        // getNextStartedActivity returns each started intent once, so this is the one that back
        // started.
        assertEquals(More_Activity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
