package com.minelio.lvzhoupurse.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

import java.lang.ref.WeakReference;

/**
 * A list row that a swipe to the left slides open to show its menu (e.g. a delete button). Its one
 * child is a horizontal layout of the row's content, stretched to the row's width, and the menu
 * after it. When it opens it closes the row opened before and tells the list's adapter, if that
 * is a {@link Host}.
 */
public class SlidingMenu extends HorizontalScrollView {

    /** An adapter that keeps the row whose menu is open. */
    public interface Host {
        void onMenuOpened(SlidingMenu menu);
    }

    private static WeakReference<SlidingMenu> openMenu = new WeakReference<>(null);
    private boolean open;

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup row = (ViewGroup) getChildAt(0);
        if (row != null && row.getChildCount() > 0) {
            row.getChildAt(0).getLayoutParams().width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? getResources().getDisplayMetrics().widthPixels : MeasureSpec.getSize(widthMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            SlidingMenu other = openMenu.get();
            if (other != null && other != this && other.isOpen()) {
                other.close();
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            View row = getChildAt(0);
            int menuWidth = row == null ? 0 : row.getWidth() - getWidth();
            if (menuWidth > 0 && getScrollX() >= menuWidth / 2) {
                smoothScrollTo(menuWidth, 0);
                opened();
            } else {
                close();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private void opened() {
        open = true;
        openMenu = new WeakReference<>(this);
        for (ViewParent p = getParent(); p != null; p = p.getParent()) {
            if (p instanceof RecyclerView) {
                Object adapter = ((RecyclerView) p).getAdapter();
                if (adapter instanceof Host) {
                    ((Host) adapter).onMenuOpened(this);
                }
                return;
            }
        }
    }

    public boolean isOpen() {
        return open;
    }

    public void close() {
        open = false;
        smoothScrollTo(0, 0);
    }
}
