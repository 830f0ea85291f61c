/*
 * Loads recharge-page data and starts Alipay payments for the recharge view, using RechargeModel
 * to build Retrofit calls and running them asynchronously with ApiCallback. loadRechargeData
 * copies a successful response into the privileges, reviews and products lists and then notifies
 * the view; payByAli requests an order and hands its order info to the router. The view may be
 * gone when a response arrives, so the callback checks getView first.
 */
package com.zenletec.wd.presenter;

import android.content.Context;

import com.zenletec.wd.common.bean.AliBeanP;
import com.zenletec.wd.common.bean.EvaluateBean;
import com.zenletec.wd.common.bean.PrivilegeBean;
import com.zenletec.wd.common.bean.RechargeBean;
import com.zenletec.wd.common.bean.RechargeP;
import com.zenletec.wd.common.mvp.BasePresenter;
import com.zenletec.wd.common.util.ToastUtil;
import com.zenletec.wd.model.RechargeModel;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

import analytics.Analytics;

import api.ApiCallback;

import com.zenletec.wd.view.RechargeView;

/**
 * 充值
 */
public final class RechargePresenter extends BasePresenter<RechargeModel, RechargeView> {
    public RechargeP rechargeData;
    /**
     * Set true once an order is created and Alipay is started; payByAli then returns early until
     * setPaying(false) is called.
     */
    public boolean paying;

    /**
     * Filled by loadRechargeData; the getters return these same list objects, so the view sees
     * later additions without fetching again.
     */
    public List<PrivilegeBean> privileges = new ArrayList<PrivilegeBean>();
    public List<EvaluateBean> reviews = new ArrayList<EvaluateBean>();
    public List<RechargeBean> products = new ArrayList<RechargeBean>();


    public RechargePresenter(Context context) {
        super(context);
    }

    @Override
    public RechargeModel createModel() {
        return new RechargeModel(getContext());
    }

    public List<PrivilegeBean> getPrivileges() {
        return privileges;
    }

    public List<EvaluateBean> getReviews() {
        return reviews;
    }

    public List<RechargeBean> getProducts() {
        return products;
    }

    public RechargeP getRechargeData() {
        return rechargeData;
    }

    public void setRechargeData(RechargeP rechargeData) {
        this.rechargeData = rechargeData;
    }

    public void setPaying(boolean paying) {
        this.paying = paying;
    }

    // the value is not stored
    public final void setFrom(String from) {
    }

    /**
     * Forwards the chosen position to the view unchanged; nothing is recorded here.
     */
    public void selectItem(int pos) {
        RechargeView view = getView();
        if (view != null) {
            view.onRechargeItemSelected(pos);
        }
    }

    public void payByAli(long itemId) {
        if (paying) {
            return;
        }
        RechargeModel model = getModel();
        if (model != null) {
            Call<AliBeanP> beanCall = model.requestAliPayInfo(itemId);
            if (beanCall != null) {
                beanCall.enqueue(new ApiCallback<AliBeanP>() {
                    @Override
                    public void onResult(AliBeanP data, String apiFlag) {
                        // Error code 0 counts as success; any other code is ignored silently,
                        // leaving paying false so the user can retry.
                        if (data.getErrorCode() == 0) {
                            paying = true;
                            Analytics workData = Analytics.getInstance();
                            workData.getRouter().startAliPay(data.getOrderInfo());
                        }
                    }
                });
            }
        }
    }

    public void loadRechargeData(String from) {
        RechargeModel model = getModel();
        if (model != null) {
            Call<RechargeP> beanCall = model.requestRecharge(from);
            if (beanCall != null) {
                beanCall.enqueue(new ApiCallback<RechargeP>() {
                    @Override
                    public void onResult(RechargeP data, String msg) {
                        if (data.getErrorCode() == 0) {
                            setRechargeData(data);
                            // Items are appended rather than replacing earlier contents, so two
                            // successful loads of 3 products each leave 6 in the list.
                            if (!data.getPrivileges().isEmpty()) {
                                privileges.addAll(data.getPrivileges());
                            }
                            if (!data.getReviews().isEmpty()) {
                                reviews.addAll(data.getReviews());
                            }
                            if (!data.getProducts().isEmpty()) {
                                products.addAll(data.getProducts());
                            }
                            RechargeView rechargeView = getView();
                            if (rechargeView != null) {
                                rechargeView.onRechargeDataLoaded();
                            }
                        } else {
                            // A non-zero error code shows the server's message as a toast and
                            // leaves the stored data and lists untouched.
                            ToastUtil.INSTANCE.showToast(data.getErrorMsg());
                        }
                    }
                });
            }
        }
    }

}
