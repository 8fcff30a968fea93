// Stand-in for the Tencent GDT (com.qq.e) SDK: the size asked for an express ad (dp; -1 full width, -2 auto height).
package com.qq.e.ads.nativ;

public class ADSize {
    private final int width, height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
