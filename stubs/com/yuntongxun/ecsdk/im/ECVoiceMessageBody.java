// Stand-in for the IM SDK's voice body (the SDK is not served): a recorded file and its length in
// seconds.
package com.yuntongxun.ecsdk.im;

import java.io.File;

public class ECVoiceMessageBody extends ECFileMessageBody {

    private int duration;

    public ECVoiceMessageBody(File file, int duration) {
        super(file);
        this.duration = duration;
    }

    public ECVoiceMessageBody(String fileName, String remoteUrl, long length) {
        setFileName(fileName);
        setRemoteUrl(remoteUrl);
        setLength(length);
    }

    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
}
