package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

/**
 * Stand-in for GPUImage 1.x GPUImageVignetteFilter: fades the picture into a colour from
 * vignetteStart to vignetteEnd (distances from the centre). Keeps its parameters only.
 */
public class GPUImageVignetteFilter extends GPUImageFilter {

    private final PointF vignetteCenter;
    private final float[] vignetteColor;
    private float vignetteStart;
    private final float vignetteEnd;

    public GPUImageVignetteFilter(PointF vignetteCenter, float[] vignetteColor, float vignetteStart, float vignetteEnd) {
        this.vignetteCenter = vignetteCenter;
        this.vignetteColor = vignetteColor;
        this.vignetteStart = vignetteStart;
        this.vignetteEnd = vignetteEnd;
    }

    public void setVignetteStart(float vignetteStart) {
        this.vignetteStart = vignetteStart;
    }
}
