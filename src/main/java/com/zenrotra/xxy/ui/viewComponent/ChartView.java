/*
 * Draws one column of a linked score chart: horizontal background lines, up to two segments
 * running from the view's left or right edge to the current score's point, and a marker image with
 * the score written above it. setData stores the LinkedData and its current score, then
 * invalidates. Every onDraw first calls measure(), because all positions depend on the view's
 * current size, its padding and currentScore. A score of 0 maps to the bottom of the padded area
 * and MAX_SCORE to the top. An ACTION_UP toggles the marker's checked state and notifies the
 * listener, but only while the marker is shown.
 */
package com.zenrotra.xxy.ui.viewComponent;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.http.response.recordModel.LinkedData;

public class ChartView extends View {

    /**
     * These capitalised values are instance fields, not constants: parseAttrs may replace them
     * from XML, and initPaints copies them into the paints once, so changing a field later does
     * not change what is drawn.
     */
    private int CIRCLE_RADIUS = 5;// 标志点半径
    private float TEXT_MARGIN = 5;// 文字和标志点的间距
    private boolean showCircle = true;// 是否显示标志点

    private int TEXT_COLOR = 0xFFFFFFFF;
    private float TEXT_SIZE = 14;
    private int LINEAR_COLOR = 0xffffffff;
    private float LINEAR_WIDTH = 2;
    /**
     * Not read from XML attributes; drawBackLine divides MAX_SCORE by it with integer division, so
     * 5 gives a step of 20 score points.
     */
    private int BACK_LINE_COUNT = 5;
    private int BACK_LINE_COLOR = 0xffffffff;
    private float BACK_LINE_WIDTH = 0.5f;

    // View宽高
    private float pHeight;
    private float pWidth;

    // 当前中心坐标
    private float cx;
    private float cy;

    // 标志点的矩形
    private RectF circleRectF;
    // 当前值
    private int currentScore;

    // 相邻两个值对应的位移距离
    private float distanceRate;
    // 点击事件回调
    private OnClickedListener listener;
    // 是否被点击
    private boolean isChecked;
    // 最大值
    private final static int MAX_SCORE = 100;

    private Paint txtPaint;
    private Paint circlePaint;
    private Paint linearPaint;
    private Paint backLinePaint;
    private Context mContext;
    private LinkedData linkedData;



    /**
     * onTouchEvent passes this view and a null object.
     */
    public interface OnClickedListener {
        void onClicked(View view, Object object);
    }

    public void setOnClickedListener(
            OnClickedListener listener) {
        this.listener = listener;
    }




    private enum Line {
        LEFT, RIGHT
    }

    public ChartView(Context context) {
        super(context);
        this.mContext = context;
        initPaints();
        initRectFs();
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // parseAttrs must run before initPaints, because the paints take their color, size and
        // width from the fields at creation.
        parseAttrs(attrs);
        initPaints();
        initRectFs();

    }

    private void parseAttrs(AttributeSet attributeSet) {
        TypedArray t = mContext.obtainStyledAttributes(attributeSet, R.styleable.ChartView);
        CIRCLE_RADIUS = t.getInt(R.styleable.ChartView_circleRadius, CIRCLE_RADIUS);
        TEXT_MARGIN = t.getFloat(R.styleable.ChartView_textMargin, TEXT_MARGIN);
        TEXT_COLOR = t.getColor(R.styleable.ChartView_txtColor, TEXT_COLOR);
        TEXT_SIZE = t.getFloat(R.styleable.ChartView_txtSize, TEXT_SIZE);
        LINEAR_COLOR = t.getColor(R.styleable.ChartView_lineColor, LINEAR_COLOR);
        LINEAR_WIDTH = t.getFloat(R.styleable.ChartView_lineWidth, LINEAR_WIDTH);
        BACK_LINE_COLOR = t.getColor(R.styleable.ChartView_backLineColor, BACK_LINE_COLOR);
        BACK_LINE_WIDTH = t.getFloat(R.styleable.ChartView_backLineWidth, BACK_LINE_WIDTH);
        // 必须要重复利用
        t.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


    /**
     * 点击
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is acted on, but true is returned for every action so the view keeps
        // getting the rest of the gesture after ACTION_DOWN.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (showCircle) {
                    setCircleCheckState(!isChecked);
                    if (listener != null) {
                        listener.onClicked(this, null);
                    }
                }
                break;
        }
        return true;
    }

    public void setCircleCheckState(boolean checkState) {
        this.isChecked = checkState;
        invalidate();
    }

    public boolean isCircleChecked() {
        return this.isChecked;
    }

    public void setCircleVisibility(boolean showCircle) {
        this.showCircle = showCircle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        measure();
        drawBackLine(canvas);
        if (linkedData != null) {
            // A score of -1 or lower means there is no neighbouring value on that side, so no
            // segment is drawn there; 0 still draws one.
            if (linkedData.getScoreLeft() > -1) {
                drawLine(canvas, linkedData.getScoreLeft(), linkedData.getScoreCurrent(), Line.LEFT);
            }

            if (linkedData.getScoreRight() > -1) {
                drawLine(canvas, linkedData.getScoreRight(), linkedData.getScoreCurrent(), Line.RIGHT);
            }

            // With the marker hidden, the score text is hidden too, and taps do nothing.
            if (showCircle) {
                drawText(canvas);
                drawCircle(canvas);
            }
        }
    }

    /**
     * 测量参数
     */
    private void measure() {
        int pleft = getPaddingLeft();
        int ptop = getPaddingTop();
        int pright = getPaddingRight();
        int pbottom = getPaddingBottom();

        pWidth = getWidth() - pleft - pright;
        pHeight = getHeight() - ptop - pbottom;

        // Example: a padded height of 200 gives 2 px per point, so currentScore 70 puts cy at 2 *
        // 30 = 60 px below the top padding; cx is the horizontal middle of the padded area.
        distanceRate = pHeight / MAX_SCORE;
        cy = distanceRate * (MAX_SCORE - currentScore) + ptop;
        cx = pWidth / 2 + pleft;
        circleRectF.set(cx - CIRCLE_RADIUS, cy - CIRCLE_RADIUS,
                cx + CIRCLE_RADIUS, cy + CIRCLE_RADIUS);
    }

    /**
     * 绘制表格背景线条
     *
     * @param canvas
     */
    private void drawBackLine(Canvas canvas) {
        // 横线步长
        int step = MAX_SCORE / BACK_LINE_COUNT;
        // For i = 5..1 with step 20, h = top + rate * (100 - 20i), giving lines at scores 100, 80,
        // 60, 40 and 20; no line is drawn at score 0. Each line runs from x 0 to pWidth, with no
        // left padding added.
        int i = BACK_LINE_COUNT;
        while (i > 0) {
            // 分i等份，每一份为step
            float h = getPaddingTop() + distanceRate * (MAX_SCORE - step * i);
            canvas.drawLine(0, h, pWidth, h, backLinePaint);
            i--;
        }
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        txtPaint = new Paint();
        txtPaint.setColor(TEXT_COLOR);
        txtPaint.setAntiAlias(true);
        txtPaint.setStyle(Paint.Style.FILL);
        txtPaint.setTextSize(TEXT_SIZE);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);

        linearPaint = new Paint();
        linearPaint.setColor(LINEAR_COLOR);
        linearPaint.setAntiAlias(true);
        linearPaint.setStyle(Paint.Style.FILL);
        linearPaint.setStrokeWidth(LINEAR_WIDTH);

        backLinePaint = new Paint();
        backLinePaint.setColor(BACK_LINE_COLOR);
        backLinePaint.setAntiAlias(true);
        backLinePaint.setStyle(Paint.Style.FILL);
        backLinePaint.setStrokeWidth(BACK_LINE_WIDTH);
    }

    /**
     * 初始化矩形边界
     */
    private void initRectFs() {
        circleRectF = new RectF();
    }


    /**
     * 加文字
     *
     * @param canvas
     */
    private void drawText(Canvas canvas) {

        String text = linkedData.getScoreCurrent() + "";

        float txtWidth = txtPaint.measureText(text);
        // The baseline sits TEXT_MARGIN above the marker's centre. The text is centred by moving
        // left half of its measured width, truncated to an int.
        canvas.drawText(text, cx - (int)(txtWidth / 2.0), cy - TEXT_MARGIN, txtPaint);

    }

    /**
     * 加圆点
     *
     * @param canvas
     */
    private void drawCircle(Canvas canvas) {

        Bitmap bitmap;
        // The image is chosen from isChecked and decoded on every draw.
        if(!isChecked){
           bitmap =  BitmapFactory.decodeResource(getResources(), R.mipmap.record_point_normal);
        }else{
            bitmap =  BitmapFactory.decodeResource(getResources(), R.mipmap.record_point_selected);
        }
        int bWidth = bitmap.getWidth();
        int bHeight = bitmap.getHeight();
        // The destination rect is centred on (cx, cy) and uses the bitmap's pixel size with
        // integer halving, so a 21 px wide bitmap is drawn into a 20 px wide rect.
        circleRectF.set(cx - bWidth / 2, cy - bHeight / 2, cx + bWidth / 2,
                cy + bHeight / 2);
        canvas.drawBitmap(bitmap, null, circleRectF, circlePaint);
    }

    /**
     * 画线
     *
     * @param canvas
     * @param score
     * @param currentScore
     * @param line          左线 还是 右线
     */
    private void drawLine(Canvas canvas, int score, int currentScore, Line line) {
        // Example: current 70, neighbour 50, rate 2 gives last 20 and halfDisheight 20, so the
        // segment starts 20 px below cy at the edge, which is the height of score 60, halfway
        // between the two scores. Two views of equal height and padding that draw the same pair
        // from opposite sides meet at this height.
        int last = currentScore - score;
        float halfDisheight = last * distanceRate / 2;
        float startX = 0;
        if (line == Line.RIGHT) {
            startX = pWidth;
        }
        float startY = cy + halfDisheight;
        float stopX = cx;
        float stopY = cy;
        canvas.drawLine(startX, startY, stopX, stopY, linearPaint);
    }

    @SuppressWarnings("unused")
    private void drawRight(Canvas canvas, int backScore, int currentScore) {
        int last = currentScore - backScore;
        float halfDisheight = last * distanceRate / 2;
        float startX = pWidth;
        float startY = cy + halfDisheight;
        float stopX = cx;
        float stopY = cy;
        canvas.drawLine(startX, startY, stopX, stopY, linearPaint);

    }

    /**
     * linkedData must not be null, since getScoreCurrent is called on it straight away.
     */
    public  void setData(LinkedData linkedData){
        this.linkedData = linkedData;
        this.currentScore = this.linkedData.getScoreCurrent();
        invalidate();
    }

    private void addItem(LinkedData linkedData){

    }
}
