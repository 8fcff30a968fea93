// Stand-in for the Tencent GDT (com.qq.e) SDK: asked before an app download (the stand-in never downloads).
package com.qq.e.comm.compliance;

import android.app.Activity;

public interface DownloadConfirmListener {
    void onDownloadConfirm(Activity activity, int scenes, String appInfoUrl, DownloadConfirmCallBack callBack);
}
