/*
 * Feeds a wheel picker from an array, with a TextView for each row. getItem fills a row with the
 * element's toString, and getEmptyItem fills one with empty text for positions outside the array.
 * Both reuse the cached view when it is already a TextView; otherwise they create one with the
 * same padding, centring, size and colour, so every row looks alike. Data-set observers are
 * ignored.
 */
package com.zenrotra.xxy.ui.wheelCascade.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter over a fixed array: one centred text line per item, showing item.toString().
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private Context context;
    /**
     * Held by reference. WheelView.rebuildItems asks getItem only for indices inside the array and
     * uses getEmptyItem for the rest.
     */
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        TextView textView = getTextView(cachedView);
        textView.setText(items[index].toString());
        return textView;
    }

    @Override
    public View getEmptyItem(View cachedView, ViewGroup parent) {
        TextView textView = getTextView(cachedView);
        textView.setText("");
        return textView;
    }

    /**
     * The array never changes, so there is nothing to notify.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    private TextView getTextView(View cachedView) {
        if (cachedView instanceof TextView) {
            return (TextView) cachedView;
        }
        TextView textView = new TextView(context);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(18);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setSingleLine(true);
        return textView;
    }
}
