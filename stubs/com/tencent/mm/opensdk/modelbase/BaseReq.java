// Stand-in for the WeChat Open SDK's BaseReq (com.tencent.mm.opensdk, not served here).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
