// Stand-in for the GPUImage renderer (jp.co.cyberagent.android.gpuimage), which renders only on
// a GPU: not rebuilt. Filters keep what they are given; no blending is computed.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageTwoInputFilter extends GPUImageFilter {

    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
