package com.zenrotra.xxy.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * The ten eye conditions of 眼病感受 as GPUImage filters, in the order of the screen's names:
 * 红色盲, 绿色盲, 全色盲, 全色反, 重影, 雾视, 黄斑变性, 近远视, 青光, 白内障.
 */
public class GPUImageFilterTools {

    /**
     * When true, the next initFilter call picks the first condition without asking and clears it.
     */
    public static boolean isInit;

    private static final String[] NAMES = {"红色盲", "绿色盲", "全色盲", "全色反", "重影", "雾视", "黄斑变性", "近远视", "青光", "白内障"};

    /** Colour matrices: four entries per output channel (r, g, b, a), each taken from r, g, b, a. */
    private static final float[] PROTANOPIA = {
            0.567f, 0.433f, 0.0f, 0.0f,
            0.558f, 0.442f, 0.0f, 0.0f,
            0.0f, 0.242f, 0.758f, 0.0f,
            0.0f, 0.0f, 0.0f, 1.0f};
    private static final float[] DEUTERANOPIA = {
            0.625f, 0.375f, 0.0f, 0.0f,
            0.7f, 0.3f, 0.0f, 0.0f,
            0.0f, 0.3f, 0.7f, 0.0f,
            0.0f, 0.0f, 0.0f, 1.0f};
    private static final float[] YELLOW_LENS = {
            0.9f, 0.1f, 0.0f, 0.0f,
            0.1f, 0.85f, 0.05f, 0.0f,
            0.1f, 0.2f, 0.5f, 0.0f,
            0.0f, 0.0f, 0.0f, 1.0f};

    /** 重影: the picture blended with a copy shifted to the right. */
    private static final String GHOST_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp vec4 ghost = texture2D(inputImageTexture, textureCoordinate + vec2(0.04, 0.0));\n"
            + "    gl_FragColor = mix(color, ghost, 0.5);\n"
            + "}";

    /** 黄斑变性: a dark patch in the centre of the view that fades out towards the edges. */
    private static final String MACULA_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    highp float d = distance(textureCoordinate, vec2(0.5, 0.5));\n"
            + "    lowp float shade = smoothstep(0.08, 0.3, d);\n"
            + "    gl_FragColor = vec4(color.rgb * shade, color.a);\n"
            + "}";

    private static final float NEAR_FAR_BLUR = 2.0f;
    private static final float GLAUCOMA_START = 0.3f;

    /**
     * Shows the list of conditions and reports the chosen one's filter and position; with isInit
     * set, reports the first condition at once instead.
     */
    public static void initFilter(Context context, final OnGpuImageFilterChosenListener listener) {
        if (isInit) {
            isInit = false;
            listener.onGpuImageFilterChosenListener(createFilter(0), 0);
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("选择眼病")
                .setItems(NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onGpuImageFilterChosenListener(createFilter(which), which);
                    }
                })
                .show();
    }

    private static GPUImageFilter createFilter(int position) {
        switch (position) {
            case 0:
                return new GPUImageColorMatrixFilter(1.0f, PROTANOPIA);
            case 1:
                return new GPUImageColorMatrixFilter(1.0f, DEUTERANOPIA);
            case 2:
                return new GPUImageGrayscaleFilter();
            case 3:
                return new GPUImageColorInvertFilter();
            case 4:
                return new GPUImageFilter(GPUImageFilter.NO_FILTER_VERTEX_SHADER, GHOST_FRAGMENT_SHADER);
            case 5:
                List<GPUImageFilter> fog = new ArrayList<GPUImageFilter>();
                fog.add(new GPUImageGaussianBlurFilter(1.5f));
                fog.add(new GPUImageContrastFilter(0.5f));
                return new GPUImageFilterGroup(fog);
            case 6:
                return new GPUImageFilter(GPUImageFilter.NO_FILTER_VERTEX_SHADER, MACULA_FRAGMENT_SHADER);
            case 7:
                return new GPUImageGaussianBlurFilter(NEAR_FAR_BLUR);
            case 8:
                return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f},
                        GLAUCOMA_START, 0.75f);
            default:
                List<GPUImageFilter> cataract = new ArrayList<GPUImageFilter>();
                cataract.add(new GPUImageColorMatrixFilter(0.8f, YELLOW_LENS));
                cataract.add(new GPUImageGaussianBlurFilter(1.0f));
                cataract.add(new GPUImageContrastFilter(0.7f));
                return new GPUImageFilterGroup(cataract);
        }
    }

    public interface OnGpuImageFilterChosenListener {
        void onGpuImageFilterChosenListener(GPUImageFilter filter, int position);
    }

    /**
     * Sets the strength of a filter from 0 to 100 percent; 0 is the strength the filter was made
     * with. Only the plain blur (近远视) and the vignette (青光) have one; other filters ignore it.
     */
    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        public void adjust(int percentage) {
            if (filter instanceof GPUImageGaussianBlurFilter) {
                ((GPUImageGaussianBlurFilter) filter).setBlurSize(range(percentage, NEAR_FAR_BLUR, 5.0f));
            } else if (filter instanceof GPUImageVignetteFilter) {
                ((GPUImageVignetteFilter) filter).setVignetteStart(range(percentage, GLAUCOMA_START, 0.0f));
            }
        }

        private float range(int percentage, float start, float end) {
            return start + (end - start) * percentage / 100.0f;
        }
    }
}
