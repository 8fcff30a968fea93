// Stand-in for the Tencent GDT (com.qq.e) SDK: whether an app download asks first.
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    NOConfirm
}
