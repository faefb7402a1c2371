/*
 * Behaves exactly as BlendAdapter; its separate class tells which overlay set the strip holds, as
 * EditorTest checks.
 */
package com.symetec.oilpainteffect.Lightleaks.adapters;

import android.content.Context;

import com.symetec.oilpainteffect.models.AssetImage;

import java.util.ArrayList;

public class ScreenBlendAdapter extends BlendAdapter {

    public ScreenBlendAdapter(ArrayList<AssetImage> items, Context context) {
        super(items, context);
    }
}
