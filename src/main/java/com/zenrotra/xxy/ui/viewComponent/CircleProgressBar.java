/*
 * Draws a ring that fits the smaller side: a full grey track, with an arc over it that starts at
 * twelve o'clock and sweeps progress out of 100. The arc uses one colour, or a sweep gradient when
 * several are given. setTotalProgress and setProgress are synchronized and repaint with
 * postInvalidate, and onDraw reads progress under the same lock, so progress can be fed from a
 * worker thread. setProgress caps the value at totalProgress and fires the LoadingCallBack
 * whenever the capped value equals that cap.
 */
package com.zenrotra.xxy.ui.viewComponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色底环上从顶部顺时针画出 progress / 100 的弧（分数、百分比），
 * totalProgress 是进度走到的终点。
 * setProgress 可在任意线程调用（用 postInvalidate 重绘）。
 */
public class CircleProgressBar extends View {

    private static final int TRACK_COLOR = 0xFFE0E0E0; // 底环颜色
    private static final int PROGRESS_COLOR = 0xFF2BB3A3; // 默认进度颜色

    private static final int MAX_PROGRESS = 100; // 满环的进度
    /**
     * Caps progress, while a full ring stays MAX_PROGRESS, so a total of 80 stops the arc at 80
     * percent of the circle.
     */
    private int totalProgress = 100; // 进度终点
    private int progress; // 当前进度
    private int[] colors = {PROGRESS_COLOR};
    private LoadingCallBack loadingCallBack;

    private Paint trackPaint;
    private Paint progressPaint;
    private RectF oval = new RectF();

    /**
     * 进度到达终点时回调
     */
    public interface LoadingCallBack {
        void loadingComplete(int totalProgress);
    }

    public CircleProgressBar(Context context) {
        super(context);
        init();
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(TRACK_COLOR);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * 设置进度终点
     */
    public synchronized void setTotalProgress(int totalProgress) {
        this.totalProgress = totalProgress;
        postInvalidate();
    }

    /**
     * 设置当前进度，不超过进度终点
     */
    public synchronized void setProgress(int progress) {
        // With totalProgress 80, setProgress(95) stores 80, which also triggers the callback
        // below.
        this.progress = Math.min(progress, totalProgress);
        postInvalidate();
        if (this.progress == totalProgress && loadingCallBack != null) {
            // Runs on whichever thread called setProgress, while the lock on this view is held.
            loadingCallBack.loadingComplete(totalProgress);
        }
    }

    /**
     * 进度弧的颜色，多个颜色时沿圆环渐变
     */
    public void setColorScheme(int... colors) {
        this.colors = colors;
        // Clears any gradient shader, which would override the paint colour, so onDraw rebuilds it
        // from the new colours or falls back to a plain colour when only one is given.
        progressPaint.setShader(null);
        invalidate();
    }

    public void setLoadingCallBack(LoadingCallBack loadingCallBack) {
        this.loadingCallBack = loadingCallBack;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a twelfth of the smaller side, and the radius is pulled in by half a
        // stroke so the ring fits: 120 px gives stroke 10 and radius 55.
        float stroke = size / 12;
        float radius = (size - stroke) / 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        trackPaint.setStrokeWidth(stroke);
        canvas.drawCircle(cx, cy, radius, trackPaint);

        int current;
        // Reads progress under the same lock that guards the setters.
        synchronized (this) {
            current = progress;
        }
        if (current <= 0) {
            return;
        }
        progressPaint.setStrokeWidth(stroke);
        if (colors.length > 1) {
            progressPaint.setShader(new SweepGradient(cx, cy, colors, null));
        } else {
            progressPaint.setColor(colors[0]);
        }
        // Starts at -90 degrees (the top) and sweeps clockwise, so progress 25 draws a 90 degree
        // arc.
        canvas.drawArc(oval, -90, 360f * current / MAX_PROGRESS, false, progressPaint);
    }
}
