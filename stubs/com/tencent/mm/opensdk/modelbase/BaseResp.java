// Stand-in for the WeChat Open SDK's BaseResp (com.tencent.mm.opensdk, not served here).
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    public static final int ERR_OK = 0;

    public int errCode;
}
