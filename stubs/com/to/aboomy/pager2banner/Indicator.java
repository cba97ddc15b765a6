// Stand-in for the pager2banner library (com.to.aboomy.pager2banner, not served): the indicator contract.
package com.to.aboomy.pager2banner;

import android.view.View;
import android.widget.RelativeLayout;

public interface Indicator {
    void initIndicatorCount(int pagerCount);

    View getView();

    RelativeLayout.LayoutParams getParams();

    void onPageSelected(int position);
}
