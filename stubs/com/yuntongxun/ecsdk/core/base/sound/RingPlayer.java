// Stand-in for the IM SDK's ring player (the SDK is not served; calls are not rebuilt, so it never
// rings).
package com.yuntongxun.ecsdk.core.base.sound;

import android.content.Context;

public class RingPlayer {

    public RingPlayer(Context context) {
    }
}
