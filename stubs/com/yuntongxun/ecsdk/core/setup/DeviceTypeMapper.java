// Stand-in for the IM SDK's device code table (the SDK is not served): the code is the DeviceKind
// ordinal.
package com.yuntongxun.ecsdk.core.setup;

import com.yuntongxun.ecsdk.DeviceKind;

public class DeviceTypeMapper {

    public static DeviceKind fromValue(int value) {
        DeviceKind[] kinds = DeviceKind.values();
        return value >= 0 && value < kinds.length ? kinds[value] : DeviceKind.UN_KNOW;
    }
}
