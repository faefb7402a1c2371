/*
 * Shows AppConfig.photoBitmap in a GPUImageView, in a square area as wide as the display, and lets
 * the user lay an overlay picture over it with one of five blends: soft light, color, screen,
 * lighten, or IES, which is a screen layer followed by a color layer. Each blend button lists that
 * blend's asset thumbnails in a horizontal RecyclerView and slides the panel in. applyBlend puts
 * the chosen overlay, kept in static bgTemp, into the matching filter. Releasing the seek bar runs
 * BlendTask, which fades a copy of the overlay on a background thread and then sets it on the
 * filter for the current blend. The next button runs SaveImageTask, which captures the view,
 * writes a JPEG, registers it with MediaStore and opens FinalImageActivity. Most state is static
 * (context, filters, panel tracking, blend name), so the static helpers work only after
 * onCreateView has set it up.
 */
package com.symetec.oilpainteffect.Lightleaks.fragments;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.symetec.oilpainteffect.Lightleaks.activities.LightLikesActivity;
import com.symetec.oilpainteffect.R;
import com.symetec.oilpainteffect.Lightleaks.adapters.ColorBlendAdapter;
import com.symetec.oilpainteffect.Lightleaks.adapters.LightenBlendAdapter;
import com.symetec.oilpainteffect.Lightleaks.adapters.ScreenBlendAdapter;
import com.symetec.oilpainteffect.Lightleaks.adapters.SoftLightBlendAdapter;
import com.symetec.oilpainteffect.utils.AdLoader;
import com.symetec.oilpainteffect.utils.AppConfig;
import com.symetec.oilpainteffect.models.AssetImage;
import com.symetec.oilpainteffect.activities.FinalImageActivity;
import com.symetec.oilpainteffect.activities.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import cn.pedant.SweetAlert.SweetAlertDialog;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBlendFilter;

public class BlendFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    LinearLayoutManager layoutManager;
    /**
     * Static so that applyBlend and BlendTask can reach it. Set in initViews, it renders the photo
     * through whichever filter was set last.
     */
    static GPUImageView gpuImageView;
    ImageView mainImageView;

    /**
     * Created in initFilters and then reused, so each setBitmap replaces the overlay that filter
     * holds. screenFilter and colorBlendFilter are also the two layers of the IES group, so
     * changing one of them changes that group too.
     */
    static GPUImageLightenBlendFilter lightenFilter;
    static GPUImageSoftLightBlendFilter softLightFilter;
    static GPUImageColorBlendFilter colorBlendFilter;
    static GPUImageScreenBlendFilter screenFilter;
    static GPUImageFilterGroup groupFilter;

    /**
     * The thumbnail panel (LL_Recycler) that slides in for every blend button. While it is shown,
     * item points to it.
     */
    static LinearLayout linearLayout;
    LinearLayout lightenLayout, screenLayout, colorLayout, softLightLayout, iesLayout;
    /**
     * recyclerView1 shows the thumbnails. recyclerView2 is hidden by every call of loadThumbnails.
     */
    static RecyclerView recyclerView1, recyclerView2;
    ImageView imgButtonImage;
    /**
     * Created by showLoadingDialog in BlendTask.onPreExecute and dismissed in
     * BlendTask.onPostExecute.
     */
    static ProgressDialog progressDialog;
    /**
     * Rebuilt on each loadThumbnails call, one AssetImage path per file in the chosen asset
     * folder.
     */
    static ArrayList<AssetImage> items;
    ScreenBlendAdapter screenBlendAdapter;
    /**
     * Alpha control for the overlay, from 0 (invisible) to 255 (as decoded). Every blend button
     * resets it to 255.
     */
    public static SeekBar seekBar;
    RelativeLayout drawingViewContainer;

    int screenWidth, screenHeight;

    /**
     * count is raised by every onClick. blendMode is 0 when no panel is open, 1 when a panel for
     * one of the four single blends is open, and 2 for the IES panel. resetChanges uses it to
     * choose between closing the panel and leaving the screen.
     */
    static int count = 1, blendMode = 0;
    /**
     * item is the panel currently on screen, or null when none is. resetChanges hides it and
     * clears it together with cItem.
     */
    public static View item = null, cItem = null;

    /**
     * The host activity, set in onCreateView. Every static dialog and animation helper builds on
     * it.
     */
    private static Context context;

    /**
     * Holds the most recently loaded animation. Each listener detaches itself through this field
     * when its animation ends.
     */
    private static Animation mAnimation;

    /**
     * Chooses the filter in applyBlend and in BlendTask.onPostExecute. onClick changes it, and it
     * starts as "ColorBlend".
     */
    public static String blend = "ColorBlend";
    /**
     * The overlay that applyBlend uses and that BlendTask fades for the four single blends. It is
     * null at start.
     */
    public static Bitmap bgTemp=null;
    public static int pos=-1, cpos=-1;

    /**
     * Returns a uniform int from min to max, both included: nextInt(max - min + 1) gives 0 to max
     * - min, and min is then added. For 1000000 and 5000000 that is nextInt(4000001) + 1000000.
     * nextInt throws if max is below min.
     */
    private int randomInRange(int min, int max) {
        Random r = new Random();
        return r.nextInt((max - min) + 1) + min;
    }

    // Scales the bitmap's alpha channel to the given 0-255 value.
    private Bitmap applyAlpha(Bitmap bitmap, int alpha) {
        // Canvas needs a mutable bitmap. The source is copied as ARGB_8888 and left untouched,
        // so each call scales the overlay as it was decoded and repeated calls do not compound.
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        // DST_IN keeps each pixel but multiplies its alpha by the alpha of the drawn color. The &
        // 0xff keeps the low 8 bits, which the shift moves to the top byte. Example: alpha 128
        // gives 0x80000000, so an opaque pixel ends with alpha 255 * 128 / 255 = 128, about half
        // visible. The seek bar tops out at 255, so the mask never wraps.
        canvas.drawColor((alpha & 0xff) << 24, PorterDuff.Mode.DST_IN);
        return bitmap;
    }

    /**
     * Slides view1 out. Only when that animation ends does it hide view1, start view2's slide-in,
     * record view2 as item and make view2 visible. The exit and the entry therefore run one after
     * the other, never together.
     */
    public static void switchPanel(final View view1, final View view2) {

        mAnimation = AnimationUtils.loadAnimation(context, R.anim.holder_bottom_back_fast);
        view1.startAnimation(mAnimation);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {

                mAnimation.setAnimationListener(null);
                view1.clearAnimation();
                view1.setVisibility(View.GONE);
                playEnterAnimation(view2);
                item = view2;
                view2.setVisibility(View.VISIBLE);


            }

            @Override
            public void onAnimationStart(Animation arg0) {

            }
        });

    }

    /**
     * The dialog can't be closed by back or an outside touch. Only BlendTask.onPostExecute
     * dismisses it, and each call replaces the stored reference.
     */
    public static void showLoadingDialog() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading ...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Sets bgTemp on the filter that matches blendName and makes that filter current. A name not
     * in the switch changes nothing. Relies on the filters that initFilters created, so it must
     * run after onCreateView.
     */
    public static void applyBlend(String blendName) {
        switch (blendName) {
            case "SoftLightBlend":
                softLightFilter.setBitmap(bgTemp);
                gpuImageView.setFilter(softLightFilter);
                break;
            case "ColorBlend":
                colorBlendFilter.setBitmap(bgTemp);
                gpuImageView.setFilter(colorBlendFilter);
                break;
            case "ScreenBlend":
                screenFilter.setBitmap(bgTemp);
                gpuImageView.setFilter(screenFilter);
                break;
            case "LightenBlend":
                lightenFilter.setBitmap(bgTemp);
                gpuImageView.setFilter(lightenFilter);
                break;
            case "IES":
                // A fresh group each time, so that another overlay replaces the two layers
                // rather than stacking them again.
                groupFilter = new GPUImageFilterGroup();

                if(AppConfig.overlayBitmap!=null){
                    screenFilter.setBitmap(bgTemp);
                    colorBlendFilter.setBitmap(AppConfig.overlayBitmap);
                    // The group applies its filters in the order they were added: the screen blend
                    // with bgTemp works on the photo first, and its output goes into the color
                    // blend with AppConfig.overlayBitmap.
                    groupFilter.addFilter(screenFilter);
                    groupFilter.addFilter(colorBlendFilter);
                    gpuImageView.setFilter(groupFilter);
                }
                else {
                    screenFilter.setBitmap(bgTemp);
                    colorBlendFilter.setBitmap(AppConfig.overlayBitmap);
                    groupFilter.addFilter(screenFilter);
                    groupFilter.addFilter(colorBlendFilter);
                    gpuImageView.setFilter(groupFilter);
                }



                break;

        }
    }

    public static void incrementClickCount() {
        count++;
    }


    /**
     * Plays the slide-in but leaves visibility to the caller. switchPanel makes the view visible
     * right after calling this.
     */
    public static void playEnterAnimation(final View view) {

        mAnimation = AnimationUtils.loadAnimation(context, R.anim.holder_bottom_fast);

        view.startAnimation(mAnimation);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {

                mAnimation.setAnimationListener(null);
                view.clearAnimation();

            }

            @Override
            public void onAnimationStart(Animation arg0) {

            }
        });

    }

    /**
     * In mode 0, asks before finishing the activity and opening MainActivity. In modes 1 and 2 it
     * slides the open panel out and returns to mode 0. So with a panel open, the first back press
     * closes the panel and the second asks to leave.
     */
    public static void resetChanges() {

        if (blendMode == 0) {
            new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Are you sure?")
                    .setContentText("You want to Reset All Changes ...!")
                    .setCancelText("No")
                    .setConfirmText("Yes")
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {

                            sDialog.cancel();

                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            // Finishes through the static instance set in
                            // LightLikesActivity.onCreate, then starts MainActivity from the
                            // static context.
                            LightLikesActivity.instance.finish();
                            context.startActivity(new Intent(context, MainActivity.class));
                            // Called after startActivity so the slide animation applies to that
                            // switch of screens.
                            LightLikesActivity.instance.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        }
                    }).show();
        } else if (blendMode == 1) {
            blendMode = 0;

            // item is cleared only after the slide-out has started. hideWithAnimation keeps its
            // own reference to the view, so the panel still ends up GONE.
            hideWithAnimation(item);
            item = null;
            cItem=null;

        } else if (blendMode == 2) {
            blendMode = 0;

            hideWithAnimation(item);
            item = null;
            cItem=null;
        }

    }

    /**
     * The reverse of showWithAnimation: the view stays visible while it slides out and becomes
     * GONE only when the animation ends.
     */
    public static void hideWithAnimation(final View view) {

        mAnimation = AnimationUtils.loadAnimation(context, R.anim.holder_bottom_back_fast);
        view.startAnimation(mAnimation);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {

                mAnimation.setAnimationListener(null);
                view.clearAnimation();
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animation arg0) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All setup is in one try block, so if any step throws, the later steps, including
        // initViews, are skipped and the inflated layout is still returned.
        View view = inflater.inflate(R.layout.fragment_next, container, false);
        try {
            // Must come first, because the static helpers and dialogs use context.
            context = getActivity();
            com.facebook.FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
            AppEventsLogger.activateApp(getActivity());
            AdSettings.addTestDevice(AppConfig.facebookTestDeviceId);
            AdLoader.init();
            initViews(view);
            final RelativeLayout adViewContainer = (RelativeLayout) view.findViewById(R.id.adViewContainer);
            final AdView adView = new AdView(getActivity());
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(AppConfig.adUnitId);
            adView.loadAd(new AdRequest.Builder().addTestDevice(AppConfig.admobTestDeviceId).build());
            adView.setAdListener(new AdListener() {
                // The banner is put into the container only once an ad has loaded, replacing
                // anything already there. Until then the slot stays as laid out.
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    try {
                        adViewContainer.removeAllViews();
                        adViewContainer.addView(adView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        return view;
    }


    /**
     * Makes the drawing container a square as wide as the display; a 1080x1920 display gives
     * 1080x1080. The filter views and the next button are wired before the photo is set, and
     * initNextButton also creates the filters.
     */
    private void initViews(View view) {
        drawingViewContainer = (RelativeLayout) view.findViewById(R.id.drawing_view_container);
        WindowManager wm = getActivity().getWindowManager();
        Display display = wm.getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        // Passing the width for both sides makes the area square whatever the display's height.
        drawingViewContainer.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth));
        gpuImageView = (GPUImageView) view.findViewById(R.id.MainGPUImageView);
        mainImageView = (ImageView) view.findViewById(R.id.MainImageView);

        initFilterViews(view);
        initNextButton(view);

        gpuImageView.setImage(AppConfig.photoBitmap);
    }

    /**
     * Makes the view visible before the slide-in starts, which playEnterAnimation leaves to its
     * caller.
     */
    private static void showWithAnimation(final View view) {
        mAnimation = AnimationUtils.loadAnimation(context, R.anim.holder_bottom_fast);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(mAnimation);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {

                mAnimation.setAnimationListener(null);
                view.clearAnimation();

            }

            @Override
            public void onAnimationStart(Animation arg0) {

            }
        });
    }

    /**
     * Compresses at quality 100 into memory and writes the bytes to PiPOilPaint/Gallery/picName
     * under external storage. It then opens FinalImageActivity with that path, finishes the
     * activity and adds a MediaStore row. Returns the file path, or "" if the file cannot be
     * opened or written, which the user is told, or if a NullPointerException ends the steps early.
     */
    public String saveImage(Bitmap image, String picName, Bitmap.CompressFormat format) {
        FileOutputStream fOut = null;
        String path_file = "";
        try {
            String storagePath = Environment.getExternalStorageDirectory().toString();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole image is compressed into memory first, so the file is written in one call.
            // For PNG the quality value is ignored.
            image.compress(format, 100, out);

            File dir = new File(storagePath + "/PiPOilPaint/Gallery/");
            if (!dir.exists()) {
                // If the folders can't be made, opening the stream below fails and the user sees
                // the error dialog.
                dir.mkdirs();
            }

            File file;

            file = new File(dir, picName);

            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                fOut = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                showSaveError();
                return path_file;
            }

            try {
                fOut.write(out.toByteArray());
                Log.e("Success", "Final Image Saved - " + picName);
            } catch (IOException e) {
                e.printStackTrace();
                showSaveError();
                return path_file;
            } finally {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            try {
                if (saveDialog.isShowing())
                    saveDialog.dismiss();
                // The bitmap is put in AppConfig.finalBitmap, and the file path travels as the
                // FinalURI extra.
                AppConfig.finalBitmap = image;
                Intent returnIntent = new Intent(getActivity(), FinalImageActivity.class);
                returnIntent.putExtra("FinalURI", storagePath + "/PiPOilPaint/Gallery/" + picName);
                startActivity(returnIntent);
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                ContentValues values = new ContentValues();
                // A fixed dd/MM/yyyy string is rewritten in the MMMM dd, yyyy pattern. A
                // ParseException is caught below and leaves the result empty.
                SimpleDateFormat formatterOld = new SimpleDateFormat("dd/MM/yyyy");
                SimpleDateFormat formatterNew = new SimpleDateFormat("MMMM dd, yyyy");
                String date = "04/05/2010";
                Date d = formatterOld.parse(date);
                String modiDate = formatterNew.format(d);
                values.put(MediaStore.Images.Media.TITLE, picName);
                values.put(MediaStore.Images.Media.DISPLAY_NAME, picName);
                values.put(MediaStore.Images.Media.DESCRIPTION, picName);
                values.put(MediaStore.Images.Media.DATE_ADDED, modiDate);
                values.put(MediaStore.Images.Media.DATE_TAKEN, "");
                values.put(MediaStore.Images.Media.DATE_MODIFIED, "");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.ORIENTATION, 0);
                File f = file.getParentFile();
                String bucketPath = f.toString().toLowerCase();
                String name = f.getName().toLowerCase();
                // BUCKET_ID is the hashCode of the folder path in lower case, and
                // BUCKET_DISPLAY_NAME is the last folder name in lower case, here gallery.
                values.put(MediaStore.Images.ImageColumns.BUCKET_ID, bucketPath.hashCode());

                values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
                // Read after the stream has been closed, so the size is the number of bytes
                // written.
                values.put("_size", file.length());
                values.put("_data", file.getAbsolutePath());
                // The activity is finished before the MediaStore insert. The insert goes through
                // the static context, not getActivity().
                LightLikesActivity.instance.finish();

                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // Set only after the insert, so a NullPointerException or ParseException in the
                // steps above returns "".
                path_file = file.getPath();
            } catch (NullPointerException e) {
                Log.e("error", "SAve to disk");
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } catch (NullPointerException e) {
            Log.e("error", "SAve to disk");
        }

        return path_file;
    }

    // Runs on the save thread when the file cannot be opened or written, so the user is told.
    private void showSaveError() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Image not saved")
                        .show();
            }
        });
    }

    /**
     * Each call makes new instances, so any overlay held by the earlier filters is dropped. It
     * runs from initNextButton during onCreateView.
     */
    public void initFilters() {
        lightenFilter = new GPUImageLightenBlendFilter();
        softLightFilter = new GPUImageSoftLightBlendFilter();
        colorBlendFilter = new GPUImageColorBlendFilter();
        screenFilter = new GPUImageScreenBlendFilter();
        groupFilter = new GPUImageFilterGroup();

    }

    /**
     * Makes the header image the save button, with this fragment handling its clicks, and then
     * creates the filters. applyBlend and BlendTask need the filters, so this must run first.
     */
    public void initNextButton(View view) {
        imgButtonImage = (ImageView) view.findViewById(R.id.imgButtonImage);
        imgButtonImage.setVisibility(View.VISIBLE);
        imgButtonImage.setImageResource(R.drawable.ic_next);
        imgButtonImage.setOnClickListener(this);
        TextView next = (TextView) view.findViewById(R.id.txtHeaderName);
        initFilters();
    }

    /**
     * Maps each blend to its own assets as onClick numbers them: "SoftLightBlend" 0, "ColorBlend"
     * 1, "ScreenBlend" 2, "LightenBlend" 3. "IES" and unknown names keep choice 1 and list the
     * color assets.
     */
    public void loadThumbnails(String blend) {
        int choice = 1;
        switch (blend) {
            case "LightenBlend":
                choice = 3;
                break;
            case "SoftLightBlend":
                choice = 0;
                break;
            case "ColorBlend":
                break;
            case "ScreenBlend":
                choice = 2;
                break;
        }
        switch (choice) {
            case 0:
                // Each case lists its asset folder and turns each file name into an AssetImage
                // path such as softlight/soft/a.png. It then sets a new horizontal layout manager
                // and a new adapter. If the listing throws IOException, the list stays empty and
                // an empty adapter is still set.
                recyclerView2.setVisibility(View.GONE);
                items = new ArrayList<AssetImage>();

                try {
                    items = new ArrayList<AssetImage>();
                    String[] names = getActivity().getResources().getAssets().list("softlight/soft");
                    if (names != null) {
                        for (String fName : names) {
                            items.add(new AssetImage("softlight/soft/" + fName));
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }


                layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                recyclerView1.setLayoutManager(layoutManager);
                recyclerView1.setAdapter(new SoftLightBlendAdapter(items, getActivity()));
                break;

            case 1:
                recyclerView2.setVisibility(View.GONE);
                items = new ArrayList<AssetImage>();

                try {
                    items = new ArrayList<AssetImage>();
                    String[] names = getActivity().getResources().getAssets().list("color/color");
                    if (names != null) {
                        for (String fName : names) {
                            items.add(new AssetImage("color/color/" + fName));
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                recyclerView1.setLayoutManager(layoutManager);
                recyclerView1.setAdapter(new ColorBlendAdapter(items, getActivity()));

                break;
            case 2:
                recyclerView2.setVisibility(View.GONE);
                items = new ArrayList<AssetImage>();

                try {
                    items = new ArrayList<AssetImage>();
                    String[] names = getActivity().getResources().getAssets().list("screen/screen");
                    if (names != null) {
                        for (String fName : names) {
                            items.add(new AssetImage("screen/screen/" + fName));
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                recyclerView1.setLayoutManager(layoutManager);

                // Only the screen adapter is kept in a field; the other adapters are only held by
                // recyclerView1.
                screenBlendAdapter = new ScreenBlendAdapter(items, getActivity());

                recyclerView1.setAdapter(screenBlendAdapter);

                break;
            case 3:
                recyclerView2.setVisibility(View.GONE);
                items = new ArrayList<AssetImage>();

                try {
                    items = new ArrayList<AssetImage>();
                    String[] names = getActivity().getResources().getAssets().list("lighten/lighten");
                    if (names != null) {
                        for (String fName : names) {
                            items.add(new AssetImage("lighten/lighten/" + fName));
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                recyclerView1.setLayoutManager(layoutManager);
                recyclerView1.setAdapter(new LightenBlendAdapter(items, getActivity()));
                break;

        }
    }

    /**
     * The seek bar starts at 255, full strength, which fits applyAlpha's 0-255 range. All five
     * blend buttons send their clicks to onClick.
     */
    public void initFilterViews(View view) {
        linearLayout = (LinearLayout) view.findViewById(R.id.LL_Recycler);
        lightenLayout = (LinearLayout) view.findViewById(R.id.FL_Lighten);
        screenLayout = (LinearLayout) view.findViewById(R.id.FL_Screen);
        colorLayout = (LinearLayout) view.findViewById(R.id.FL_Color);
        softLightLayout = (LinearLayout) view.findViewById(R.id.FL_SoftLight);
        iesLayout = (LinearLayout) view.findViewById(R.id.FL_Ies);
        recyclerView1 = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView2 = (RecyclerView) view.findViewById(R.id.recyclerView2);
        softLightLayout.setOnClickListener(this);
        lightenLayout.setOnClickListener(this);
        screenLayout.setOnClickListener(this);
        colorLayout.setOnClickListener(this);
        iesLayout.setOnClickListener(this);
        seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        seekBar.setMax(255);
        seekBar.setProgress(255);
        seekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Runs on the SaveImageTask background thread. The file name is photox_ plus a number from
     * 1000000 to 5000000, such as photox_2500000.jpg. If the same number comes up again, the new
     * FileOutputStream writes over the earlier file.
     */
    public void captureAndSave() {
        // Sized to the drawing container. It is kept only if the capture throws
        // InterruptedException; otherwise it is replaced by gpuImageView.capture().
        Bitmap bm = Bitmap.createBitmap(drawingViewContainer.getWidth(), drawingViewContainer.getHeight(), Bitmap.Config.ARGB_8888);
        try {
            bm = gpuImageView.capture();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        saveImage(bm, "photox_" + randomInRange(1000000, 5000000) + ".jpg", Bitmap.CompressFormat.JPEG);
        Log.i("TAG", "Image Created");
    }

    /**
     * Shows the save dialog, then captures, writes and registers the image off the UI thread, and
     * dismisses the dialog afterwards. Any exception from captureAndSave is printed, and the
     * result is always null.
     */
    private class SaveImageTask extends AsyncTask<Object, Object, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showSaveDialog();
        }

        @Override
        protected String doInBackground(Object... params) {
            try {
                captureAndSave();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            saveDialog.dismiss();
        }
    }

    /**
     * Created for each save in showSaveDialog. saveImage and SaveImageTask.onPostExecute dismiss
     * it.
     */
    ProgressDialog saveDialog;

    public void showSaveDialog() {
        saveDialog = new ProgressDialog(getActivity());
        saveDialog.setMessage("Loading ...");
        saveDialog.setIndeterminate(false);
        saveDialog.setCancelable(false);
        saveDialog.setCanceledOnTouchOutside(false);
        saveDialog.show();
    }

    /**
     * Every click raises count. The save button clears item and starts SaveImageTask. The five
     * blend buttons map to indexes 0-4; the first four use the same numbering as loadThumbnails.
     * Each blend button resets the seek bar to 255, loads thumbnails, sets blendMode (1, or 2 for
     * IES) and brings the panel up.
     */
    @Override
    public void onClick(View v) {
        incrementClickCount();
        int blendIndex = -1;
        switch (v.getId()) {
            case R.id.imgButtonImage:
                item=null;
                new SaveImageTask().execute();

                break;

            case R.id.FL_SoftLight: blendIndex = 0; break;
            case R.id.FL_Color: blendIndex = 1; break;
            case R.id.FL_Screen: blendIndex = 2; break;
            case R.id.FL_Lighten: blendIndex = 3; break;
            case R.id.FL_Ies: blendIndex = 4; break;

        }
        switch (blendIndex){
            case 0 :
                blend = "SoftLightBlend";
                seekBar.setMax(255);
                seekBar.setProgress(255);
                loadThumbnails(blend);
                blendMode = 1;

                recyclerView2.setVisibility(View.GONE);

                // With no panel shown, the panel slides in and becomes item. Otherwise item is set
                // to the panel first, so switchPanel slides that same panel out and back in.
                if (item == null) {
                    showWithAnimation(linearLayout);
                    item = linearLayout;

                } else if (item != linearLayout) {
                    item = linearLayout;
                    switchPanel(item, linearLayout);
                } else {
                    item = linearLayout;
                    switchPanel(item, linearLayout);
                }
                break;
            case 1:
                blend = "ColorBlend";
                seekBar.setMax(255);
                seekBar.setProgress(255);
                loadThumbnails(blend);
                blendMode = 1;

                recyclerView2.setVisibility(View.GONE);

                if (item == null) {
                    showWithAnimation(linearLayout);
                    item = linearLayout;

                } else if (item != linearLayout) {
                    item = linearLayout;
                    switchPanel(item, linearLayout);
                } else {
                    item = linearLayout;
                    switchPanel(item, linearLayout);
                }
                break;
            case 2:
                blend = "ScreenBlend";
                seekBar.setMax(255);
                seekBar.setProgress(255);
                loadThumbnails(blend);
                blendMode = 1;

                recyclerView2.setVisibility(View.GONE);

                if (item == null) {
                    showWithAnimation(linearLayout);
                    item = linearLayout;

                } else if (item != linearLayout) {
                    item = linearLayout;
                    switchPanel(item, linearLayout);
                } else {
                    item = linearLayout;
                    switchPanel(item, linearLayout);
                }
                break;
            case 3:
                blend = "LightenBlend";
                seekBar.setMax(255);
                seekBar.setProgress(255);
                loadThumbnails(blend);
                blendMode = 1;

                recyclerView2.setVisibility(View.GONE);

                if (item == null) {
                    showWithAnimation(linearLayout);
                    item = linearLayout;

                } else if (item != linearLayout) {
                    item = linearLayout;
                    switchPanel(item, linearLayout);
                } else {
                    item = linearLayout;
                    switchPanel(item, linearLayout);
                }
                break;
            case 4:
                blend = "IES";
                seekBar.setMax(255);
                seekBar.setProgress(255);
                // For IES, loadThumbnails falls back to the color assets and also hides
                // recyclerView2.
                loadThumbnails(blend);
                blendMode = 2;
                if (item == null) {
                    showWithAnimation(linearLayout);
                    item = linearLayout;
                } else if (item != linearLayout) {
                    item = linearLayout;
                    switchPanel(item, linearLayout);
                } else {
                    item = linearLayout;
                    switchPanel(item, linearLayout);
                }
                break;
        }
    }

    /**
     * Dragging does nothing. The alpha is applied once, when the touch is released, in
     * onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        switch (seekBar.getId()) {
            case R.id.seekbar:
                // IES fades AppConfig.overlayBitmap, the color layer of the group; the other
                // blends fade bgTemp. Example: releasing at 128 runs BlendTask(128, bgTemp), which
                // halves the overlay's opacity.
                if(blend.equals("IES")){
                    new BlendTask(seekBar.getProgress(),AppConfig.overlayBitmap).execute();
                }else {
                    new BlendTask(seekBar.getProgress(),bgTemp).execute();
                }
                break;
        }

    }

    /**
     * Fades a copy of the overlay off the UI thread, then on the UI thread sets it on the filter
     * for the current blend and dismisses the loading dialog. If applyAlpha throws, for example on
     * a null source, filtered stays null, and that null is what gets set.
     */
    private class BlendTask extends AsyncTask<Object, Object, String> {
        Bitmap source;
        int alpha;
        public BlendTask(int alpha, Bitmap source){
            this.alpha=alpha;
            this.source=source;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
        protected String doInBackground(Object... params) {
            try {
                filtered = applyAlpha(source, alpha);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        Bitmap filtered;

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            switch (blend) {
                case "LightenBlend":
                    lightenFilter.setBitmap(filtered);
                    gpuImageView.setFilter(lightenFilter);
                    break;
                case "ScreenBlend":
                    screenFilter.setBitmap(filtered);
                    gpuImageView.setFilter(screenFilter);
                    break;
                case "SoftLightBlend":
                    softLightFilter.setBitmap(filtered);
                    gpuImageView.setFilter(softLightFilter);
                    break;
                case "ColorBlend":
                    colorBlendFilter.setBitmap(filtered);
                    gpuImageView.setFilter(colorBlendFilter);
                    break;
                // Only the color layer is replaced. The screen layer keeps the bgTemp that
                // applyBlend gave it. If applyBlend has not built an IES group yet, groupFilter is
                // still the empty group from initFilters.
                case "IES":
                    colorBlendFilter.setBitmap(filtered);
                    gpuImageView.setFilter(groupFilter);
                    break;
            }
             // Dismisses the dialog that showLoadingDialog created in onPreExecute.
             progressDialog.dismiss();

        }
    }
}
