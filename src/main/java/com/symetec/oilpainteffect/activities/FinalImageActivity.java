/*
 * The last screen of the flow: a single ImageView built in code, with no layout file, filled from
 * the JPEG the editor wrote.
 */
package com.symetec.oilpainteffect.activities;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

/**
 * Shows the saved picture, read from the path in extra "FinalURI".
 */
public class FinalImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        // decodeFile gives null for a missing or unreadable path, and the view is then left blank
        // without any message.
        imageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("FinalURI")));
        setContentView(imageView);
    }
}
