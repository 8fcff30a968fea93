// Stand-in for the TopOn (AnyThink) SDK, com.anythink.network.gdt: a Tencent GDT download confirmation request.
package com.anythink.network.gdt;

import com.anythink.core.api.ATNetworkConfirmInfo;

public class GDTDownloadFirmInfo extends ATNetworkConfirmInfo {
    public String appInfoUrl;
    public int scenes;
    /** The network's com.qq.e.comm.compliance.DownloadConfirmCallBack. */
    public Object confirmCallBack;
}
