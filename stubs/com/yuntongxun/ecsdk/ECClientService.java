// Stand-in for the IM SDK's background service (the SDK is not served; nothing starts it).
package com.yuntongxun.ecsdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ECClientService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
