/*
 * Holds one asset path with no setter, so it never changes. BlendAdapter opens it through the
 * AssetManager.
 */
package com.symetec.oilpainteffect.models;

/**
 * An overlay image in the app's assets, by its asset path.
 */
public class AssetImage {

    private String path;

    public AssetImage(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
