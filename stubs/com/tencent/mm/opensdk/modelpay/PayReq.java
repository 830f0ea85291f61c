// Stand-in for the WeChat Open SDK's PayReq (com.tencent.mm.opensdk, not served here).
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
}
