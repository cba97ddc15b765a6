// Stand-in for the Cocos Creator engine's host activity com.cocos.lib.CocosActivity (a host, not rebuilt): a plain
// activity whose content is an empty surface where the engine would draw; the game's part is played through
// CocosJavascriptJavaBridge.
package com.cocos.lib;

import android.os.Bundle;
import android.view.SurfaceView;

import androidx.appcompat.app.AppCompatActivity;

public class CocosActivity extends AppCompatActivity {
    private SurfaceView surfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        surfaceView = new SurfaceView(this);
        setContentView(surfaceView);
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }
}
