// Stand-in for Aliyun's one-key login SDK listener (com.mobile.auth.gatewayauth, not served here).
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
