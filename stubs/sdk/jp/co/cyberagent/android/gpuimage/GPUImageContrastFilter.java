package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage 1.x GPUImageContrastFilter: contrast from 0 to 4, 1 leaves the picture as
 * it is. Keeps its parameter only.
 */
public class GPUImageContrastFilter extends GPUImageFilter {

    private final float contrast;

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }
}
