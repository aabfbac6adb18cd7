// Stand-in for the ViewFlow library's ViewFlow: shows one of its adapter's views at a time; a
// horizontal swipe or setSelection moves to another, and its FlowIndicator is told.
package org.taptwo.android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

public class ViewFlow extends AdapterView<Adapter> {
    private static final int SWIPE_DISTANCE = 50;
    private Adapter adapter;
    private FlowIndicator indicator;
    private int current;
    private float downX;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            setSelection(Math.min(current, Math.max(0, adapter.getCount() - 1)));
        }
    };

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        setSelection(0);
    }

    public void setFlowIndicator(FlowIndicator flowIndicator) {
        indicator = flowIndicator;
        indicator.setViewFlow(this);
        indicator.onSwitched(getSelectedView(), current);
    }

    @Override
    public View getSelectedView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public int getSelectedItemPosition() {
        return current;
    }

    @Override
    public void setSelection(int position) {
        // This stub keeps only the selected view as its one child and swaps it at once, unlike the
        // ViewFlow library, which keeps neighbouring views loaded on each side and scrolls to the
        // new one with an animation.
        removeAllViewsInLayout();
        current = position;
        if (adapter != null && position >= 0 && position < adapter.getCount()) {
            View child = adapter.getView(position, null, this);
            addViewInLayout(child, 0, generateDefaultLayoutParams(), true);
        }
        if (indicator != null) {
            indicator.onSwitched(getSelectedView(), current);
        }
        requestLayout();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP && adapter != null) {
            float dx = event.getX() - downX;
            if (dx < -SWIPE_DISTANCE && current < adapter.getCount() - 1) {
                setSelection(current + 1);
            } else if (dx > SWIPE_DISTANCE && current > 0) {
                setSelection(current - 1);
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View child = getSelectedView();
        if (child != null) {
            child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View child = getSelectedView();
        if (child != null) {
            child.layout(0, 0, right - left, bottom - top);
        }
    }
}
