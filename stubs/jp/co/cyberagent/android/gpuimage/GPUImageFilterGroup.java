// Stand-in for the GPUImage renderer (jp.co.cyberagent.android.gpuimage), which renders only on
// a GPU: not rebuilt. Filters keep what they are given; no blending is computed.
package jp.co.cyberagent.android.gpuimage;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {

    private final List<GPUImageFilter> filters = new ArrayList<>();

    public void addFilter(GPUImageFilter filter) {
        filters.add(filter);
    }

    public List<GPUImageFilter> getFilters() {
        return filters;
    }
}
