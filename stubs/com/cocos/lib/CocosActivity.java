// Stand-in for the Cocos Creator engine's host activity com.cocos.lib.CocosActivity (a host, not rebuilt): a plain
// activity without the engine's native surface; the game's part is played through CocosJavascriptJavaBridge.
package com.cocos.lib;

import androidx.appcompat.app.AppCompatActivity;

public class CocosActivity extends AppCompatActivity {
}
