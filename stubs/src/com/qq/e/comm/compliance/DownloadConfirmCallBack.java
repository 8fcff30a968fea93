// Stand-in for the Tencent GDT (com.qq.e) SDK: the answer to a download confirmation (the stand-in never downloads).
package com.qq.e.comm.compliance;

public interface DownloadConfirmCallBack {
}
