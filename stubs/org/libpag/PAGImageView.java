// Stand-in for libpag's PAGImageView (org.libpag; it renders frames in the native libpag.so): a plain view that
// keeps the playback state (composition, frame, repeat count, playing) and tells its listeners; it draws nothing.
package org.libpag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PAGImageView extends View {
    private final List<PAGImageViewListener> listeners = new ArrayList<>();
    private PAGComposition composition;
    private int currentFrame;
    private int repeatCount = 1;
    private int scaleMode;
    private float renderScale = 1f;
    private boolean cacheAllFramesInMemory;
    private boolean playing;

    public interface PAGImageViewListener {
        void onAnimationStart(PAGImageView view);

        void onAnimationEnd(PAGImageView view);

        void onAnimationCancel(PAGImageView view);

        void onAnimationRepeat(PAGImageView view);

        void onAnimationUpdate(PAGImageView view);
    }

    public PAGImageView(Context context) {
        super(context);
    }

    public PAGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PAGImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setComposition(PAGComposition composition) {
        this.composition = composition;
        currentFrame = 0;
    }

    public void setCurrentFrame(int frame) {
        currentFrame = frame;
    }

    public int currentFrame() {
        return currentFrame;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    /**
     * Scale mode, render scale and frame caching are stored but never read, whereas libpag uses
     * them when rendering.
     */
    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void setRenderScale(float renderScale) {
        this.renderScale = renderScale;
    }

    public void setCacheAllFramesInMemory(boolean cache) {
        cacheAllFramesInMemory = cache;
    }

    public void addListener(PAGImageViewListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PAGImageViewListener listener) {
        listeners.remove(listener);
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Playback here only sets the flag and notifies listeners; frames never advance, unlike
     * libpag.
     */
    public void play() {
        if (playing) return;
        playing = true;
        for (PAGImageViewListener l : new ArrayList<>(listeners)) l.onAnimationStart(this);
    }

    public void pause() {
        if (!playing) return;
        playing = false;
        for (PAGImageViewListener l : new ArrayList<>(listeners)) l.onAnimationCancel(this);
    }
}
