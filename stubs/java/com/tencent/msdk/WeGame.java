// Stand-in for Tencent MSDK's WeGame (stubs/, not the vendor's code).
package com.tencent.msdk;

/** Stand-in for Tencent MSDK's WeGame: the platform ids found in LoginRet.platform. */
public class WeGame {
    public static final int WXPLATID = 1;
    public static final int QQPLATID = 2;
}
