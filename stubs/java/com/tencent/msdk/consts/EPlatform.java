// Stand-in for Tencent MSDK's EPlatform (stubs/, not the vendor's code).
package com.tencent.msdk.consts;

import com.tencent.msdk.WeGame;

/** Stand-in for Tencent MSDK's EPlatform: the sign-in platforms, each with its WeGame id. */
public enum EPlatform {
    ePlatform_None(0),
    ePlatform_Weixin(WeGame.WXPLATID),
    ePlatform_QQ(WeGame.QQPLATID);

    public final int val;

    EPlatform(int val) {
        this.val = val;
    }
}
