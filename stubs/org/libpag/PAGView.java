// Stand-in for libpag's PAGView (org.libpag; native rendering): only its listener type is used here.
package org.libpag;

import android.content.Context;
import android.view.View;

public class PAGView extends View {

    public interface PAGViewListener {
        void onAnimationStart(PAGView view);

        void onAnimationEnd(PAGView view);

        void onAnimationCancel(PAGView view);

        void onAnimationRepeat(PAGView view);

        void onAnimationUpdate(PAGView view);
    }

    public PAGView(Context context) {
        super(context);
    }
}
