// Stand-in for Tencent MSDK's LoginRet (stubs/, not the vendor's code).
package com.tencent.msdk.api;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Tencent MSDK's LoginRet: a sign-in record, filled by WGPlatform.WGGetLoginRecord. */
public class LoginRet {
    /** 0 when signed in; {@link #NOT_LOGGED_IN} otherwise. */
    public static final int NOT_LOGGED_IN = 1;

    public int flag = NOT_LOGGED_IN;
    public String desc = "";
    /** WeGame.QQPLATID or WeGame.WXPLATID; 0 when not signed in. */
    public int platform;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    /** Tokens by type: 2 is QQ's access token, 3 WeChat's. */
    public final Map<Integer, String> token = new HashMap<>();

    /** The token of that type, or "" when there is none. */
    public String getTokenByType(int type) {
        String t = token.get(type);
        return t == null ? "" : t;
    }
}
