// Stand-in for the TopOn (AnyThink) SDK, com.anythink.core.api: device ids the app hands the SDK.
package com.anythink.core.api;

public interface ATPrivacyConfig {
    String getDevImei();

    String getDevOaid();

    String getDevGaid();
}
