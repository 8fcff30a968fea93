// Stand-in for the TopOn (AnyThink) SDK, com.anythink.core.api: receives the device info for test mode.
package com.anythink.core.api;

public interface DeviceInfoCallback {
    void deviceInfo(String deviceInfo);
}
