// Stand-in for the GPUImage renderer (jp.co.cyberagent.android.gpuimage), which renders only on
// a GPU: not rebuilt. Filters keep what they are given; no blending is computed.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageLightenBlendFilter extends GPUImageTwoInputFilter {
}
