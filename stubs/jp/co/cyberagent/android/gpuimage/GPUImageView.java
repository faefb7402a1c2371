// Stand-in for the GPUImage renderer (jp.co.cyberagent.android.gpuimage), which renders only on
// a GPU: not rebuilt. Filters keep what they are given; no blending is computed.
// The view shows the image as it is and keeps the filter that it is given.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GPUImageView extends ImageView {

    private GPUImageFilter filter;

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    /** The picture as the view shows it. */
    public Bitmap capture() throws InterruptedException {
        // Draws the view unfiltered; the real capture renders the filtered image.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
