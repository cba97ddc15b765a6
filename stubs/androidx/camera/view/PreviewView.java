// Stands in for CameraX's PreviewView (androidx.camera:camera-view), a device camera library: here only the
// FrameLayout that DialogFragmentCameraBinding binds as the finder; CameraFragment puts its camera2 preview in it.
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PreviewView extends FrameLayout {
    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
