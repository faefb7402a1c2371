/*
 * Hosts the blend editor in one container: start() opens it with the given Uri as the intent data,
 * and onCreate loads ads, keeps the activity in a static field and shows a BlendFragment. Back
 * presses are passed to the fragment's reset logic rather than popping the fragment.
 */
package com.symetec.oilpainteffect.Lightleaks.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.symetec.oilpainteffect.R;
import com.symetec.oilpainteffect.Lightleaks.fragments.BlendFragment;
import com.symetec.oilpainteffect.utils.AdLoader;

public class LightLikesActivity extends AppCompatActivity {

    /**
     * Set in onCreate. BlendFragment finishes the activity through it after a confirmed reset or a
     * completed save.
     */
    public static AppCompatActivity instance = null;

    public static void start(Context context, Uri uri) {
        Intent starter = new Intent(context, LightLikesActivity.class);
        starter.setData(uri);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        instance = LightLikesActivity.this;
        new AdLoader(this);

        getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, new BlendFragment()
        ).addToBackStack(null).commit();
    }

    @Override
    public void onBackPressed() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.MainContainer);
        if (f instanceof BlendFragment) {
            BlendFragment.resetChanges();
        }
    }

}
