/*
 * Both values are set only by the constructor and read back through getters, so the pair cannot
 * change after it is built.
 */
package com.zenletec.wd.common.bean;

/**
 * A WeChat sign-in's token and open id, handed to the login screen.
 */
public final class ThirdLogin {
    private String access_token;
    private String openid;

    public ThirdLogin(String access_token, String openid) {
        this.access_token = access_token;
        this.openid = openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
