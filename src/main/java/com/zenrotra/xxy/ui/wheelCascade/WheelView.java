package com.zenrotra.xxy.ui.wheelCascade;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.zenrotra.xxy.ui.wheelCascade.adapters.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical wheel picker: the current item sits in the middle between two lines, with its
 * neighbours above and below. Dragging or flinging moves it item by item, and every change of the
 * current item is reported to the changing listeners.
 */
public class WheelView extends ViewGroup {

    /** Rows shown at once: the current item and two neighbours on each side. */
    private static final int VISIBLE_ITEMS = 5;
    private static final int JUSTIFY_DURATION = 300;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    /** How far the rows are drawn below their resting place, in pixels (negative: above). */
    private int scrollingOffset = 0;
    private int itemHeight;
    private boolean drawShadows = true;

    /** VISIBLE_ITEMS + 2 rows around the current item (one spare row at each end); the only child. */
    private LinearLayout itemsLayout;
    private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

    private GestureDetector gestureDetector;
    private Scroller scroller;
    private int lastScrollY;

    private Paint linePaint;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Row height until the adapter's rows have been measured.
        itemHeight = (int) (40 * density);

        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(itemsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                invalidate();
                return true;
            }
        });

        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#2BB3A3"));
        linePaint.setStrokeWidth(density);
        int[] shadowColors = new int[]{0xEEFFFFFF, 0x00FFFFFF};
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        scroller.forceFinished(true);
        scrollingOffset = 0;
        rebuildItems();
        placeItems();
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves straight to the item (clamped to the adapter's range) and tells the changing
     * listeners when it differs from the current one.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        scroller.forceFinished(true);
        scrollingOffset = 0;
        if (index != currentItem) {
            changeCurrentItem(index);
        }
        placeItems();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /** Whether the rows above and below the current one fade out. */
    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
        invalidate();
    }

    private void changeCurrentItem(int index) {
        int oldItem = currentItem;
        currentItem = index;
        rebuildItems();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldItem, currentItem);
        }
    }

    /** Refills the rows around the current item, reusing the old row views. */
    private void rebuildItems() {
        View[] cachedViews = new View[itemsLayout.getChildCount()];
        for (int i = 0; i < cachedViews.length; i++) {
            cachedViews[i] = itemsLayout.getChildAt(i);
        }
        itemsLayout.removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int first = currentItem - VISIBLE_ITEMS / 2 - 1;
        for (int row = 0; row < VISIBLE_ITEMS + 2; row++) {
            int index = first + row;
            View cachedView = row < cachedViews.length ? cachedViews[row] : null;
            View item;
            if (index >= 0 && index < viewAdapter.getItemsCount()) {
                item = viewAdapter.getItem(index, cachedView, itemsLayout);
            } else {
                item = viewAdapter.getEmptyItem(cachedView, itemsLayout);
            }
            itemsLayout.addView(item, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        layoutItems(getWidth());
    }

    /** Measures the rows at the given width (0: their own width) and takes the row height. */
    private void layoutItems(int width) {
        int widthSpec = width > 0
                ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
        if (itemsLayout.getChildCount() > 0) {
            itemHeight = itemsLayout.getChildAt(VISIBLE_ITEMS / 2 + 1).getMeasuredHeight();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            layoutItems(0);
            width = Math.max(itemsLayout.getMeasuredWidth(), getSuggestedMinimumWidth());
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }
        layoutItems(width);
        setMeasuredDimension(width, resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutItems(r - l);
        placeItems();
    }

    /** Shifts the rows so that the current item sits in the middle, moved by scrollingOffset. */
    private void placeItems() {
        // The current item is row VISIBLE_ITEMS / 2 + 1 of itemsLayout.
        int centerTop = (getHeight() - itemHeight) / 2;
        itemsLayout.setTranslationY(centerTop - (VISIBLE_ITEMS / 2 + 1) * itemHeight + scrollingOffset);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int centerTop = (getHeight() - itemHeight) / 2;
        if (drawShadows) {
            topShadow.setBounds(0, 0, getWidth(), centerTop);
            topShadow.draw(canvas);
            bottomShadow.setBounds(0, centerTop + itemHeight, getWidth(), getHeight());
            bottomShadow.draw(canvas);
        }
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewAdapter == null) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            scroller.forceFinished(true);
            // Keeps a scrolling parent (the dialog) from taking the drag.
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            // Released without a fling: settle on the nearest item.
            justify();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            boolean atEnd = doScroll(y - lastScrollY);
            lastScrollY = y;
            if (atEnd) {
                scroller.forceFinished(true);
            }
            if (scroller.isFinished()) {
                justify();
            } else {
                invalidate();
            }
        }
    }

    /**
     * Moves the rows by delta pixels (positive: down, towards earlier items), stepping the current
     * item once per row height. Returns true when the first or last item stopped the move.
     */
    private boolean doScroll(int delta) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return true;
        }
        int offset = scrollingOffset + delta;
        int count = offset / itemHeight;
        int pos = currentItem - count;
        int last = viewAdapter.getItemsCount() - 1;
        if (pos < 0) {
            pos = 0;
            count = currentItem;
        } else if (pos > last) {
            pos = last;
            count = currentItem - last;
        }
        offset -= count * itemHeight;
        boolean atEnd = false;
        if ((pos == 0 && offset > 0) || (pos == last && offset < 0)) {
            offset = 0;
            atEnd = true;
        }
        scrollingOffset = offset;
        if (pos != currentItem) {
            changeCurrentItem(pos);
        }
        placeItems();
        return atEnd;
    }

    /** Scrolls the rest of the way to whichever item is nearest the middle. */
    private void justify() {
        if (scrollingOffset == 0) {
            return;
        }
        int distance = -scrollingOffset;
        if (scrollingOffset > itemHeight / 2) {
            distance = itemHeight - scrollingOffset;
        } else if (scrollingOffset < -itemHeight / 2) {
            distance = -itemHeight - scrollingOffset;
        }
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, distance, JUSTIFY_DURATION);
        invalidate();
    }
}
