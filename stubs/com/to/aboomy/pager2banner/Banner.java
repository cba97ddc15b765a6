// Stand-in for the pager2banner library (com.to.aboomy.pager2banner, not served): a ViewPager2 that turns
// its pages by itself and shows an indicator.
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Turns pages with one Runnable posted on this view. Each run moves to the next page, wrapping
 * from the last to the first, and reposts itself only while the adapter has more than one page.
 * setAdapter restarts the timer, and detaching stops it.
 */
public class Banner extends RelativeLayout {
    private final ViewPager2 pager;
    private Indicator indicator;
    private long autoTurningTime = 3000;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            RecyclerView.Adapter<?> adapter = pager.getAdapter();
            if (adapter != null && adapter.getItemCount() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getItemCount(), true);
                postDelayed(this, autoTurningTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.onPageSelected(position);
                }
            }
        });
    }

    public Banner setAutoTurningTime(long time) {
        autoTurningTime = time;
        return this;
    }

    public Banner setIndicator(Indicator indicator) {
        if (this.indicator != null) {
            removeView(this.indicator.getView());
        }
        this.indicator = indicator;
        addView(indicator.getView(), indicator.getParams());
        if (pager.getAdapter() != null) {
            indicator.initIndicatorCount(pager.getAdapter().getItemCount());
        }
        return this;
    }

    public Banner setAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        pager.setAdapter(adapter);
        if (indicator != null) {
            indicator.initIndicatorCount(adapter.getItemCount());
        }
        startTurning();
        return this;
    }

    public void startTurning() {
        removeCallbacks(turn);
        if (autoTurningTime > 0) {
            postDelayed(turn, autoTurningTime);
        }
    }

    public void stopTurning() {
        removeCallbacks(turn);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTurning();
        super.onDetachedFromWindow();
    }
}
