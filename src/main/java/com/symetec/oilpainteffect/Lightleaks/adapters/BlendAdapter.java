/*
 * Feeds the blend panel's strip of overlay thumbnails and turns a tap into a new blend input. Each
 * row decodes its asset twice, once for the thumbnail and again on tap, so the stored overlay is a
 * new bitmap and not the one on screen. A tap changes only static state that BlendFragment reads.
 * Which field receives the bitmap depends on BlendFragment.blend at tap time, so blend must
 * already be set (non-null) when the strip is tapped.
 */
package com.symetec.oilpainteffect.Lightleaks.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.symetec.oilpainteffect.Lightleaks.fragments.BlendFragment;
import com.symetec.oilpainteffect.R;
import com.symetec.oilpainteffect.models.AssetImage;
import com.symetec.oilpainteffect.utils.AppConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * A strip of overlay thumbnails, one per AssetImage. A tap decodes that overlay and hands it to
 * the current blend: it becomes BlendFragment.bgTemp, or AppConfig.overlayBitmap while the blend
 * is "IES", and BlendFragment.applyBlend installs the blend's filter.
 */
public class BlendAdapter extends RecyclerView.Adapter<BlendAdapter.ViewHolder> {

    /**
     * Kept by reference, not copied: getItemCount and every bind read this list, so a change to it
     * shows only after the adapter is notified.
     */
    private ArrayList<AssetImage> items;
    private Context context;

    public BlendAdapter(ArrayList<AssetImage> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_overlay, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener below can read it; each bind sets a new listener, so a
        // recycled row always acts for the item it now shows.
        final AssetImage image = items.get(position);
        ((ImageView) holder.itemView).setImageBitmap(decodeAsset(image.getPath()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap overlay = decodeAsset(image.getPath());
                // For "IES" the overlay goes to AppConfig.overlayBitmap and bgTemp is left alone,
                // so an overlay picked earlier under another blend stays in bgTemp as a second
                // layer.
                if (BlendFragment.blend.equals("IES")) {
                    AppConfig.overlayBitmap = overlay;
                } else {
                    BlendFragment.bgTemp = overlay;
                }
                // Runs after the store, so the filter that applyBlend installs picks up the bitmap
                // just decoded.
                BlendFragment.applyBlend(BlendFragment.blend);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Gives null when the asset cannot be opened, and BitmapFactory also gives null for data it
     * cannot decode. A null thumbnail shows nothing, and a null overlay is still stored and
     * applied.
     */
    private Bitmap decodeAsset(String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
