// Stand-in for the cocos2d-x engine's activity (the engine and its renderer are not rebuilt).
package org.cocos2dx.lib;

import com.google.example.games.basegameutils.BaseGameActivity;

public abstract class Cocos2dxActivity extends BaseGameActivity {
}
