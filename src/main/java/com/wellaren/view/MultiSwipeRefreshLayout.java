/*
 * Overrides the one check SwipeRefreshLayout makes before it starts a pull. canChildScrollUp asks
 * each registered child id in turn and reports true as soon as one child can still scroll toward
 * its top. The id array starts empty, so until setSwipeableChildren is called, every pull is
 * allowed.
 */
package com.wellaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A SwipeRefreshLayout whose pull starts only when none of the named children can scroll up.
 */
public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {
    private int[] swipeableChildren = {};

    public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The varargs array is kept as given; passing no ids allows every pull again.
     */
    public void setSwipeableChildren(int... ids) {
        this.swipeableChildren = ids;
    }

    @Override
    public boolean canChildScrollUp() {
        for (int id : this.swipeableChildren) {
            // findViewById searches this layout's whole subtree; an id with no view there is
            // skipped.
            View child = findViewById(id);
            // The direction -1 asks about scrolling up, which is true while the content is below
            // its top.
            if (child != null && child.canScrollVertically(-1)) return true;
        }
        return false;
    }
}
