package jp.co.cyberagent.android.gpuimage;

import java.util.List;

/**
 * Stand-in for GPUImage 1.x GPUImageFilterGroup: applies its filters one after another. Keeps the
 * list only.
 */
public class GPUImageFilterGroup extends GPUImageFilter {

    private final List<GPUImageFilter> filters;

    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        this.filters = filters;
    }
}
