// Stand-in for the Tencent GDT (com.qq.e) SDK: global settings (personalised ads on or off).
package com.qq.e.comm.managers.setting;

public final class GlobalSetting {
    private static int personalizedState;

    private GlobalSetting() {
    }

    public static void setPersonalizedState(int state) {
        personalizedState = state;
    }
}
