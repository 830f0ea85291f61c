/*
 * Describes one purchasable VIP product. The price, discountPrice, saveMoney and the description
 * texts are kept as the strings the backend sent and are shown as they are; nothing here parses
 * them as numbers. Only endTime and the selection can change after loading.
 */
package com.zenletec.wd.common.bean;

/**
 * A VIP product of the catalogue. is_selected marks the product picked on screen; endTime is the
 * offer's end in milliseconds (0: none).
 */
public final class RechargeBean {
    private long id;
    private String name;
    private String price;
    private String discountPrice;
    private String description;
    private String descriptionExt;
    private String saveMoney;
    private String vipTime;
    private long endTime;
    private boolean is_selected;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionExt() {
        return descriptionExt;
    }

    public String getSaveMoney() {
        return saveMoney;
    }

    public String getVipTime() {
        return vipTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * The one settable catalogue field: the end time can be replaced after the catalogue arrives,
     * with 0 meaning the product has no running offer.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean is_selected() {
        return is_selected;
    }

    /**
     * Sets only this product's flag; marking one product does not clear the others, so whoever
     * marks a product must clear the rest to keep a single selection.
     */
    public void set_selected(boolean selected) {
        is_selected = selected;
    }
}
