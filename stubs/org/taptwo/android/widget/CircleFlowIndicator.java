// Stand-in for the ViewFlow library's CircleFlowIndicator: one circle per item of the flow's
// adapter, the shown one filled.
package org.taptwo.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleFlowIndicator extends View implements FlowIndicator {
    private static final float RADIUS = 8f;
    private final Paint active = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewFlow viewFlow;
    private int position;

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        active.setColor(Color.WHITE);
        inactive.setColor(Color.GRAY);
    }

    @Override
    public void setViewFlow(ViewFlow view) {
        viewFlow = view;
        invalidate();
    }

    @Override
    public void onSwitched(View view, int position) {
        this.position = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = viewFlow == null || viewFlow.getAdapter() == null ? 0 : viewFlow.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(RADIUS * (3 * i + 1), RADIUS, RADIUS, i == position ? active : inactive);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) (RADIUS * 2));
    }
}
