// Stand-in for the Unity engine's player activity, which is not rebuilt here. It only lets the
// app start the player with its extras; it plays nothing.
package com.vv.megogoscreenvr;

import android.app.Activity;

public class UnityPlayerNativeActivity extends Activity {
}
