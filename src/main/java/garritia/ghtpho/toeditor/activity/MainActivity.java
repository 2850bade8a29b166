/*
 * Starts the system image picker from the pick button, and on a successful result opens
 * PhotoEditActivity with the chosen image's content URI as a string extra.
 */
package garritia.ghtpho.toeditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import garritia.ghtpho.toeditor.R;

/**
 * Picks a photo and opens the photo editor with it. Back leaves through the more-apps screen.
 */
public class MainActivity extends AppCompatActivity {
    public static final int PICK_PHOTO = 1;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        findViewById(R.id.btn_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and empty results are ignored, leaving the user on
        // this screen.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent intent = new Intent(this, PhotoEditActivity.class);
            // The URI travels as text under the key myimage, so PhotoEditActivity has to read it
            // by that same key.
            intent.putExtra("myimage", data.getData().toString());
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing takes this screen off the back stack once More_Activity has been started.
        startActivity(new Intent(this, More_Activity.class));
        finish();
    }
}
