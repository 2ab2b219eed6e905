package com.andraskindler.quickscroll;

/**
 * REPLACEMENT for the QuickScroll library (not served): what a list adapter gives the side
 * indicator.
 */
public interface Scrollable {

    String getIndicatorForPosition(int childposition, int groupposition);

    int getScrollPosition(int childposition, int groupposition);
}
