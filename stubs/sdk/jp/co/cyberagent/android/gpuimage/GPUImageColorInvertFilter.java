package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage 1.x GPUImageColorInvertFilter: inverts every colour. No parameters.
 */
public class GPUImageColorInvertFilter extends GPUImageFilter {
}
