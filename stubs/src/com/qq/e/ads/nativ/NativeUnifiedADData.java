// Stand-in for the Tencent GDT (com.qq.e) SDK: the data of one self-rendered native ad (a 16:9 picture, its price).
package com.qq.e.ads.nativ;

import com.qq.e.comm.pi.AdData;

public class NativeUnifiedADData {
    private final AdData data;
    private NativeADEventListener listener;

    NativeUnifiedADData(String posId) {
        data = new AdData(posId);
    }

    public int getAdPatternType() {
        return data.getAdPatternType();
    }

    public String getECPMLevel() {
        return data.getECPMLevel();
    }

    public int getPictureWidth() {
        return 1280;
    }

    public int getPictureHeight() {
        return 720;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void resume() {
    }

    public void destroy() {
        listener = null;
    }
}
