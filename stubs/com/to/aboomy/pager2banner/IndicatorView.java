// Stand-in for the pager2banner library (com.to.aboomy.pager2banner, not served): a row of page dots.
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Draws count rounded bars of height 2·radius, 2·radius apart; only the selected bar is widened by
 * selectedRatio, and only in INDICATOR_DASH style. For example, radius 3.5dp at density 2 is 7px,
 * so 3 dots measure 14+2·(14+14)=70px wide.
 */
public class IndicatorView extends View implements Indicator {
    /** Style 3 draws the selected page as a longer bar (dash); the others are dots. */
    public static final int INDICATOR_DASH = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float radius;
    private float selectedRatio = 1f;
    private int color = 0x88888888;
    private int selectedColor = 0xFFFFFFFF;
    private int style;
    private int count;
    private int selected;
    private RelativeLayout.LayoutParams params;

    public IndicatorView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        radius = 3.5f * density;
    }

    public IndicatorView setIndicatorRadius(float radiusDp) {
        radius = radiusDp * density;
        return this;
    }

    public IndicatorView setIndicatorColor(int color) {
        this.color = color;
        return this;
    }

    public IndicatorView setIndicatorSelectorColor(int color) {
        selectedColor = color;
        return this;
    }

    public IndicatorView setIndicatorSelectedRatio(float ratio) {
        selectedRatio = ratio;
        return this;
    }

    public IndicatorView setIndicatorStyle(int style) {
        this.style = style;
        return this;
    }

    public IndicatorView setParams(RelativeLayout.LayoutParams params) {
        this.params = params;
        return this;
    }

    @Override
    public RelativeLayout.LayoutParams getParams() {
        if (params == null) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        return params;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void initIndicatorCount(int pagerCount) {
        count = pagerCount;
        setVisibility(pagerCount > 1 ? VISIBLE : GONE);
        requestLayout();
    }

    @Override
    public void onPageSelected(int position) {
        selected = count == 0 ? 0 : position % count;
        invalidate();
    }

    private float selectedWidth() {
        return style == INDICATOR_DASH ? 2 * radius * selectedRatio : 2 * radius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float spacing = 2 * radius;
        int w = count == 0 ? 0 : (int) (selectedWidth() + (count - 1) * (2 * radius + spacing) + 0.5f);
        setMeasuredDimension(w, (int) (2 * radius + 0.5f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = 0;
        for (int i = 0; i < count; i++) {
            float w = i == selected ? selectedWidth() : 2 * radius;
            paint.setColor(i == selected ? selectedColor : color);
            canvas.drawRoundRect(new RectF(x, 0, x + w, 2 * radius), radius, radius, paint);
            x += w + 2 * radius;
        }
    }
}
