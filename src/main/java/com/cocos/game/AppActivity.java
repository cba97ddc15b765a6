package com.cocos.game;

import com.cocos.lib.CocosActivity;

/**
 * The Cocos Creator template activity: the game's host, on the engine's activity. The project's
 * game activity adds its own set-up on top.
 */
public class AppActivity extends CocosActivity {
}
