package com.andraskindler.quickscroll;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * REPLACEMENT for the QuickScroll library (not served): a strip beside a list. Touching it at a
 * height scrolls the list to the matching position, and an indicator, added to the list's parent
 * by init, shows the adapter's letter for that position while the finger is down.
 */
public class QuickScroll extends View {

    private boolean isInitialized = false;
    private ListView mList;
    private Scrollable mScrollable;
    private TextView mIndicator;

    public QuickScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * type and style are kept for the library's signature; there is one look here. Does nothing
     * once initialised, until setInitialized(false).
     */
    public void init(int type, ListView list, Scrollable scrollable, int style) {
        if (isInitialized) return;
        isInitialized = true;
        mList = list;
        mScrollable = scrollable;

        mIndicator = new TextView(getContext());
        mIndicator.setBackgroundColor(Color.DKGRAY);
        mIndicator.setTextColor(Color.WHITE);
        mIndicator.setGravity(Gravity.CENTER);
        mIndicator.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.LEFT_OF, getId());
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        ((ViewGroup) list.getParent()).addView(mIndicator, params);
    }

    public void setInitialized(boolean initialized) {
        isInitialized = initialized;
    }

    public void setFixedSize(int sizeEMS) {
        mIndicator.setEms(sizeEMS);
    }

    public void setTextSize(int unit, float size) {
        mIndicator.setTextSize(unit, size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mList == null || mList.getCount() == 0) return false;
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mIndicator.setVisibility(View.INVISIBLE);
            return true;
        }
        int count = mList.getCount();
        int position = getHeight() == 0 ? 0 : (int) (event.getY() * count / getHeight());
        position = Math.max(0, Math.min(count - 1, position));
        mList.setSelection(mScrollable.getScrollPosition(position, 0));
        mIndicator.setText(mScrollable.getIndicatorForPosition(position, 0));
        mIndicator.setVisibility(View.VISIBLE);
        return true;
    }
}
