/*
 * Runs only on a fresh start. onCreate asks for storage permission and opens the system picker,
 * and onActivityResult decodes the chosen image into shared state before starting the editor with
 * the same Uri. Every result ends in finish(), whether it is a success, a cancel or a read
 * failure, so the launcher never stays on screen.
 */
package com.symetec.oilpainteffect.activities;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.symetec.oilpainteffect.Lightleaks.activities.LightLikesActivity;
import com.symetec.oilpainteffect.utils.AppConfig;

import java.io.IOException;
import java.io.InputStream;

/**
 * The launcher: asks the user for a photo, puts it in AppConfig.photoBitmap and opens the
 * light-leak editor with it. A cancelled pick closes it.
 */
public class MainActivity extends AppCompatActivity {

    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on re-creation, so a rotated launcher does not open a second picker.
        if (savedInstanceState == null) {
            // Saving writes under external storage.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            // Started right after the permission request; neither step waits for the other.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            // If the stream cannot be opened, the editor is not started. Data that opens but
            // cannot be decoded instead leaves photoBitmap null, and the editor still opens.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                // Must be set before the editor starts: the editor shows this very bitmap object,
                // as EditorTest asserts.
                AppConfig.photoBitmap = BitmapFactory.decodeStream(in);
                LightLikesActivity.start(this, data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
