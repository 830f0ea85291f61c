/*
 * A read-only holder for the reviewer's nickName and the review text, with no setters.
 */
package com.zenletec.wd.common.bean;

/**
 * One user review shown on the recharge screens.
 */
public final class EvaluateBean {
    private String nickName;
    private String content;

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }
}
