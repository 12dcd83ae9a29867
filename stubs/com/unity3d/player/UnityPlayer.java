// Stand-in for Unity's player (an engine, not rebuilt here): Unity sets currentActivity before calling Common.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
	public static Activity currentActivity;
}
