// Stand-in for the IM SDK's ECMeetingManager (the SDK is not served; calls, meetings and live streams are
// not rebuilt, so the stand-in hands out none).
package com.yuntongxun.ecsdk;

public interface ECMeetingManager {
}
