/*
 * Drives the app end to end under Robolectric. Setup launches MainActivity, answers its picker
 * with color_1.png through a registered content Uri, and builds the editor from the intent the
 * launcher started. The editor keeps its state in static fields of BlendFragment and AppConfig, so
 * setup resets them before every test. The GPUImage stubs only hold what they are given, so tests
 * check which bitmap reached which filter rather than blended pixels.
 */
package com.symetec.oilpainteffect.Lightleaks.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.symetec.oilpainteffect.Lightleaks.activities.LightLikesActivity;
import com.symetec.oilpainteffect.Lightleaks.adapters.ColorBlendAdapter;
import com.symetec.oilpainteffect.Lightleaks.adapters.LightenBlendAdapter;
import com.symetec.oilpainteffect.Lightleaks.adapters.ScreenBlendAdapter;
import com.symetec.oilpainteffect.Lightleaks.adapters.SoftLightBlendAdapter;
import com.symetec.oilpainteffect.R;
import com.symetec.oilpainteffect.activities.FinalImageActivity;
import com.symetec.oilpainteffect.activities.MainActivity;
import com.symetec.oilpainteffect.utils.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    private MainActivity main;
    private Intent pick, editorIntent;
    private LightLikesActivity activity;

    /** Starts the app as a user does: the launcher, a picked photo, then the editor it opens. */
    @Before
    public void openEditor() throws Exception {
        // AsyncTask work runs on the calling thread instead of a background executor, so whatever
        // a tap starts is complete once idle() has flushed the posted results.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Static fields outlive a single test in the same JVM; without these resets, an earlier
        // test's mode or overlay would leak into the next.
        BlendFragment.blendMode = 0;
        BlendFragment.item = null;
        BlendFragment.bgTemp = null;
        AppConfig.overlayBitmap = null;
        // setup() runs onCreate, so the picker intent is already queued to be read next.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pick = shadowOf(main).getNextStartedActivity();
        Uri photo = Uri.parse("content://photos/1");
        // Lets MainActivity's openInputStream on this Uri read the asset, so the launcher decodes
        // a known image.
        shadowOf(main.getContentResolver()).registerInputStream(photo, main.getAssets().open("color/color/color_1.png"));
        // Acts as the user's choice: this runs onActivityResult, which stores the bitmap, starts
        // the editor and finishes the launcher.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        editorIntent = shadowOf(main).getNextStartedActivity();
        // Built from the launcher's own intent, so the editor receives the same Uri the pick
        // returned.
        activity = Robolectric.buildActivity(LightLikesActivity.class, editorIntent).setup().get();
        // Flushes posted work such as the stub AdView's onAdLoaded callback.
        idle();
    }

    private void idle() {
        // Runs main-looper tasks due within one second of simulated time; anything posted with a
        // longer delay would still be pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private RecyclerView strip() {
        return activity.findViewById(R.id.recyclerView);
    }

    @Test
    public void startPicksPhotoAndOpensEditorWithIt() {
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        assertTrue(main.isFinishing());
        assertEquals(LightLikesActivity.class.getName(), editorIntent.getComponent().getClassName());
        assertEquals(Uri.parse("content://photos/1"), editorIntent.getData());
        // 64 is the width the test expects of color_1.png, so this shows the registered stream,
        // and not some other image, was decoded.
        assertEquals(64, AppConfig.photoBitmap.getWidth());
        // Checks for the same object, not an equal copy: the editor displays exactly the bitmap
        // MainActivity stored.
        assertSame(AppConfig.photoBitmap, ((BitmapDrawable) BlendFragment.gpuImageView.getDrawable()).getBitmap());
    }

    @Test
    public void cancelledPickClosesLauncher() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent launcherPick = shadowOf(launcher).getNextStartedActivity();
        // Drops the queued pick, so the null check below sees only activities started after the
        // result.
        shadowOf(launcher).clearNextStartedActivities();
        // A cancel with null data must skip the editor and still finish the launcher.
        shadowOf(launcher).receiveResult(launcherPick, Activity.RESULT_CANCELED, null);
        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void editorShowsSquareAreaAndButtons() {
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof BlendFragment);
        View area = activity.findViewById(R.id.drawing_view_container);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Width and height both equal the screen width, so the drawing area is square.
        assertEquals(screenWidth, area.getWidth());
        assertEquals(screenWidth, area.getHeight());
        for (int id : new int[]{R.id.imgButtonImage, R.id.FL_SoftLight, R.id.FL_Color, R.id.FL_Screen,
                R.id.FL_Lighten, R.id.FL_Ies}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        // The overlay panel stays hidden until a blend button is tapped.
        assertEquals(View.GONE, activity.findViewById(R.id.LL_Recycler).getVisibility());
    }

    @Test
    public void loadedBannerGoesInItsSlot() {
        ViewGroup slot = activity.findViewById(R.id.adViewContainer);
        // The stub reports a load only through a posted callback, which idle() in setup ran. One
        // child means the banner was added exactly once.
        assertEquals(1, slot.getChildCount());
        assertTrue(slot.getChildAt(0) instanceof AdView);
    }

    @Test
    public void eachBlendButtonListsItsOwnOverlays() {
        // Each row holds the button, the adapter class expected, and the asset folder every listed
        // overlay must start with. IES reuses the colour overlays and ColorBlendAdapter.
        Object[][] blends = {
                {R.id.FL_SoftLight, SoftLightBlendAdapter.class, "softlight/soft/"},
                {R.id.FL_Color, ColorBlendAdapter.class, "color/color/"},
                {R.id.FL_Screen, ScreenBlendAdapter.class, "screen/screen/"},
                {R.id.FL_Lighten, LightenBlendAdapter.class, "lighten/lighten/"},
                {R.id.FL_Ies, ColorBlendAdapter.class, "color/color/"},
        };
        for (Object[] blend : blends) {
            // Moved off full first, so the check below proves that each blend tap sets the bar
            // back to 255.
            BlendFragment.seekBar.setProgress(10);
            tap((Integer) blend[0]);
            assertEquals(255, BlendFragment.seekBar.getProgress());
            assertTrue(activity.findViewById(R.id.LL_Recycler).isShown());
            assertSame(blend[1], strip().getAdapter().getClass());
            // Two overlays per set; BlendFragment.items is then checked to hold only this blend's
            // folder.
            assertEquals(2, strip().getAdapter().getItemCount());
            for (int i = 0; i < BlendFragment.items.size(); i++) {
                assertTrue(BlendFragment.items.get(i).getPath().startsWith((String) blend[2]));
            }
        }
    }

    @Test
    public void tappedOverlayGoesToTheBlendsFilter() {
        tap(R.id.FL_Lighten);
        // The second row's listener runs at once, since onClick is synchronous and needs no
        // idle().
        strip().getChildAt(1).performClick();
        assertSame(BlendFragment.lightenFilter, BlendFragment.gpuImageView.getFilter());
        // The same object on both sides: the filter gets bgTemp itself, not a copy.
        assertSame(BlendFragment.bgTemp, BlendFragment.lightenFilter.getBitmap());
        assertEquals(64, BlendFragment.bgTemp.getWidth());
    }

    @Test
    public void iesOverlayStacksScreenOnBgTempAndColorOnOverlay() {
        tap(R.id.FL_Lighten);
        strip().getChildAt(0).performClick();
        // Saved to show that the IES taps that follow leave bgTemp untouched.
        Bitmap lighten = BlendFragment.bgTemp;
        tap(R.id.FL_Ies);
        strip().getChildAt(0).performClick();
        // Both IES taps write AppConfig.overlayBitmap, so the second replaces the first and bgTemp
        // still holds the lighten overlay.
        strip().getChildAt(1).performClick();
        assertSame(lighten, BlendFragment.bgTemp);
        assertSame(BlendFragment.groupFilter, BlendFragment.gpuImageView.getFilter());
        // Order matters: the screen layer comes first in the group, the colour layer second.
        assertEquals(Arrays.asList(BlendFragment.screenFilter, BlendFragment.colorBlendFilter),
                BlendFragment.groupFilter.getFilters());
        assertSame(lighten, BlendFragment.screenFilter.getBitmap());
        assertSame(AppConfig.overlayBitmap, BlendFragment.colorBlendFilter.getBitmap());
    }

    /**
     * setProgress alone does not call onStopTrackingTouch, so the release is fired by hand; the
     * alpha scaling starts only on release.
     */
    private void releaseSeekBarAt(int progress) {
        BlendFragment.seekBar.setProgress(progress);
        shadowOf(BlendFragment.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(BlendFragment.seekBar);
        idle();
    }

    /**
     * Native graphics, so getPixel returns the alpha values the scaling actually drew.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void releasedSeekBarScalesOverlayAlpha() {
        tap(R.id.FL_Color);
        strip().getChildAt(0).performClick();
        releaseSeekBarAt(128);
        // The progress dialog shown for the scaling must be gone once the task has finished.
        assertFalse(BlendFragment.progressDialog.isShowing());
        // A delta of 1 allows rounding: 128/255 of full alpha may land on 127 or 129.
        assertEquals(128, Color.alpha(BlendFragment.colorBlendFilter.getBitmap().getPixel(5, 5)), 1);
        releaseSeekBarAt(255);
        // A return to 255 proves each release scales from the unscaled overlay; scaling the 128
        // result again would stay near 128.
        assertEquals(255, Color.alpha(BlendFragment.colorBlendFilter.getBitmap().getPixel(5, 5)));

        // IES scales AppConfig.overlayBitmap for the group's color layer; the screen layer keeps bgTemp.
        tap(R.id.FL_Ies);
        strip().getChildAt(1).performClick();
        releaseSeekBarAt(64);
        assertSame(BlendFragment.groupFilter, BlendFragment.gpuImageView.getFilter());
        assertEquals(64, Color.alpha(BlendFragment.colorBlendFilter.getBitmap().getPixel(5, 5)), 1);
        // The screen layer's bitmap is not scaled, so it stays fully opaque.
        assertEquals(255, Color.alpha(BlendFragment.screenFilter.getBitmap().getPixel(5, 5)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void nextSavesJpegAndOpensFinalScreen() throws Exception {
        // The Next button captures the area, writes a JPEG and opens FinalImageActivity with its
        // path.
        tap(R.id.imgButtonImage);
        Intent finalScreen = shadowOf(activity).getNextStartedActivity();
        File saved = new File(finalScreen.getStringExtra("FinalURI"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "PiPOilPaint/Gallery"), saved.getParentFile());
        // The digits change from run to run, so only the name pattern is checked.
        assertTrue(saved.getName().matches("photox_\\d+\\.jpg"));
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        assertTrue(activity.isFinishing());
        // The saved file is also added to MediaStore, with its path in the _data column.
        ShadowContentResolver.InsertStatement row = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        assertEquals(saved.getPath(), row.getContentValues().getAsString("_data"));

        FinalImageActivity shown = Robolectric.buildActivity(FinalImageActivity.class, finalScreen).setup().get();
        ImageView picture = (ImageView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        // The final image is as wide as the on-screen area, because the stub capture draws the
        // view at its own size.
        assertEquals(activity.findViewById(R.id.drawing_view_container).getWidth(),
                ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void nextTellsWhenTheFileCannotBeWritten() throws Exception {
        // A plain file where the Gallery folder belongs makes creating the folder, and so writing
        // the JPEG, fail.
        File gallery = new File(Environment.getExternalStorageDirectory(), "PiPOilPaint/Gallery");
        gallery.getParentFile().mkdirs();
        assertTrue(gallery.createNewFile());
        // Cleared so the null check covers only what Next starts.
        shadowOf(activity).clearNextStartedActivities();
        tap(R.id.imgButtonImage);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertEquals("Image not saved", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
    }

    @Test
    public void backHidesOpenPanel() {
        tap(R.id.FL_Screen);
        // With the strip open, back only closes the strip: no finish and no dialog.
        activity.onBackPressed();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.LL_Recycler).getVisibility());
        assertFalse(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backWithNoPanelAsksBeforeLeaving() {
        activity.onBackPressed();
        idle();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure?", dialog.getTitleText());
        // Cancel dismisses the dialog and keeps the editor running.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        idle();
        // A second back shows a new dialog; confirm finishes the editor and starts MainActivity
        // again, which opens a new photo pick.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
