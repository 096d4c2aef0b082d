package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage 1.x GPUImageGaussianBlurFilter: blurs the picture; a larger blur size
 * blurs more. Keeps its parameter only.
 */
public class GPUImageGaussianBlurFilter extends GPUImageFilter {

    private float blurSize;

    public GPUImageGaussianBlurFilter(float blurSize) {
        this.blurSize = blurSize;
    }

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }
}
