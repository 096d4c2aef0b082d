package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

/**
 * Stand-in for GPUImage 1.x GPUImage (jp.co.cyberagent.android.gpuimage), which draws a camera
 * preview through a filter with OpenGL. Here nothing is drawn: it keeps the view, the filter and
 * the camera set-up, and setUpCamera starts the camera's preview.
 */
public class GPUImage {

    private final Context context;
    private GLSurfaceView glSurfaceView;
    private GPUImageFilter filter = new GPUImageFilter();
    private Camera camera;
    private int rotation;
    private boolean flipHorizontal;
    private boolean flipVertical;

    public GPUImage(Context context) {
        this.context = context;
    }

    public void setGLSurfaceView(GLSurfaceView view) {
        glSurfaceView = view;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /**
     * degrees: clockwise rotation of the camera picture; the flips mirror it.
     */
    public void setUpCamera(Camera camera, int degrees, boolean flipHorizontal, boolean flipVertical) {
        this.camera = camera;
        this.rotation = degrees;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        camera.startPreview();
    }
}
