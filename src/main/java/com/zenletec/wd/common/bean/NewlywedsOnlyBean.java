/*
 * Carries, besides the inherited status, everything the new-user offer dialog needs: its title and
 * content texts, two image fields, the product offered, the payment channels to list and which of
 * them starts marked.
 */
package com.zenletec.wd.common.bean;

import java.util.List;

/**
 * The new-user offer: shown when showDialog is 1, with its product, channels and end time (ms).
 */
public final class NewlywedsOnlyBean extends BaseBean {
    private int showDialog;
    private String title;
    private String content;
    private String content_img;
    private String tip_img;
    private long endTime;
    private RechargeBean product;
    private List<PaymentChannel> payChannels;
    /**
     * Position in payChannels of the channel marked when the dialog opens.
     */
    private int defaultChannelPos;

    /**
     * Returns the int flag as it is, despite the is prefix, so compare it with 1 instead of
     * treating it as a boolean.
     */
    public int isShowDialog() {
        return showDialog;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getContent_img() {
        return content_img;
    }

    public String getTip_img() {
        return tip_img;
    }

    public long getEndTime() {
        return endTime;
    }

    public RechargeBean getProduct() {
        return product;
    }

    public List<PaymentChannel> getPayChannels() {
        return payChannels;
    }

    public int getDefaultChannelPos() {
        return defaultChannelPos;
    }
}
