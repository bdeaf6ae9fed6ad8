/*
 * Draws a divider after each laid-out child except the last one on screen, and reserves the same
 * thickness after every item through getItemOffsets, so layout and drawing agree through
 * dividerSize. The drawable comes from the given resource or from the theme. If neither yields
 * one, mDivider stays null, nothing is drawn and no space is reserved. Vertical dividers span the
 * list's width inside its padding; horizontal ones span its height inside its padding.
 */
package com.solletia.salesapp.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider between the rows (VERTICAL) or columns (HORIZONTAL) of a RecyclerView.
 */
public class RecyclerViewDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    private int mOrientation;

    /**
     * @param orientation    LinearLayoutManager.VERTICAL or HORIZONTAL
     * @param dividerDrawable a drawable resource for the divider, or 0 for the theme's list divider
     */
    public RecyclerViewDividerItemDecoration(Context context, int orientation, int dividerDrawable) {
        if (dividerDrawable != 0) {
            mDivider = ContextCompat.getDrawable(context, dividerDrawable);
        } else {
            // Reads the theme's android:listDivider; recycle hands the TypedArray back, so it must
            // come after getDrawable.
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            mDivider = a.getDrawable(0);
            a.recycle();
        }
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int childCount = parent.getChildCount();
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            // Stops one short of childCount, so the last child on screen gets no line under it,
            // although getItemOffsets gave it room.
            for (int i = 0; i < childCount - 1; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Starts at the child's bottom edge plus its margin and follows translationY, so
                // the line moves with a row while it animates; e.g. bottom 200, margin 8 and
                // translation 0 give a line from 208 to 208 plus the size.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                mDivider.setBounds(left, top, right, top + dividerSize());
                mDivider.draw(c);
            }
        } else {
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            for (int i = 0; i < childCount - 1; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                mDivider.setBounds(left, top, left + dividerSize(), bottom);
                mDivider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            // The bottom gap is exactly the height drawn in onDraw, so the line fills the gap and
            // never covers the next row.
            outRect.set(0, 0, 0, dividerSize());
        } else {
            outRect.set(0, 0, dividerSize(), 0);
        }
    }

    /**
     * Thickness of the divider; a drawable without an intrinsic size (a plain colour) draws 1 px.
     */
    private int dividerSize() {
        // Orientation picks the axis across the line: height for vertical lists, width for
        // horizontal ones; e.g. a shape 2 px high in a vertical list gives 2, while a drawable
        // reporting -1 falls back to 1.
        int size = mOrientation == LinearLayoutManager.VERTICAL ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        return size > 0 ? size : 1;
    }
}
