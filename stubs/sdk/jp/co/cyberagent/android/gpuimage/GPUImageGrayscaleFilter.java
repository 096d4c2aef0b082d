package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage 1.x GPUImageGrayscaleFilter: shows the picture in grey. No parameters.
 */
public class GPUImageGrayscaleFilter extends GPUImageFilter {
}
