/*
 * Collects everything the recharge screens show in one answer, beside the inherited status. The
 * four lists start out empty rather than null, so an object built without them can be iterated at
 * once as empty. The three int fields steer the layout: which page to open, which product starts
 * selected and which banner page to show.
 */
package com.zenletec.wd.common.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The recharge catalogue: products, privileges, reviews and banner images, and how the screens
 * show them (showPage 1: the new-user page; defaultSelected product; showBannerPage, -1: none).
 */
public final class RechargeP extends BaseBean {
    private List<RechargeBean> products = new ArrayList<>();
    private List<PrivilegeBean> privileges = new ArrayList<>();
    private List<EvaluateBean> reviews = new ArrayList<>();
    private List<String> bannerList = new ArrayList<>();
    /**
     * The only payload field without a default, so it stays null until it is set.
     */
    private String backgroundUrl;
    private int showPage;
    private int defaultSelected;
    private int showBannerPage;

    public List<RechargeBean> getProducts() {
        return products;
    }

    public List<PrivilegeBean> getPrivileges() {
        return privileges;
    }

    public List<EvaluateBean> getReviews() {
        return reviews;
    }

    public List<String> getBannerList() {
        return bannerList;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public int getShowPage() {
        return showPage;
    }

    public int getDefaultSelected() {
        return defaultSelected;
    }

    public int getShowBannerPage() {
        return showBannerPage;
    }
}
