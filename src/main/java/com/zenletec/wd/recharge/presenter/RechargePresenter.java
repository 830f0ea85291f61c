/*
 * Drives the recharge screen: it loads the product, privilege and review lists from the server,
 * starts an Alipay or WeChat order for the chosen product and reports the payment outcome back.
 * Each request goes through the RechargeModel as a Retrofit Call enqueued with an ApiCallback, and
 * results reach the RechargeView, which may be absent, so every use of the view is null-checked.
 * The paying flag is shared with AliPayCallback and the WeChat callback: it is set when an order
 * request starts, and those callbacks clear it only when the request fails or returns a non-zero
 * code, blocking a second order while one is in flight.
 */
package com.zenletec.wd.recharge.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zenletec.wd.common.bean.AliBeanP;
import com.zenletec.wd.common.bean.EvaluateBean;
import com.zenletec.wd.common.bean.PaymentChannel;
import com.zenletec.wd.common.bean.Payments;
import com.zenletec.wd.common.bean.PaymentsP;
import com.zenletec.wd.common.bean.PrivilegeBean;
import com.zenletec.wd.common.bean.RechargeBean;
import com.zenletec.wd.common.bean.RechargeP;
import com.zenletec.wd.common.bean.RechargetResultP;
import com.zenletec.wd.common.mvp.BasePresenter;
import com.zenletec.wd.common.util.ToastUtil;
import com.zenletec.wd.recharge.model.RechargeModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiCallback;

import retrofit2.Call;

import contract.RechargeView;

import analytics.Analytics;

import kotlin.jvm.internal.Intrinsics;

public final class RechargePresenter extends BasePresenter<RechargeModel, RechargeView> {
    /**
     * These three lists are filled by loadRechargeInfo and returned by their getters as the same
     * live instances, so the view reads whatever has been appended so far.
     */
    public List<PrivilegeBean> privileges=new ArrayList<>();
    public List<EvaluateBean> reviews = new ArrayList<>();
    public List<RechargeBean> products = new ArrayList<>();
    // the payment channels of the newlyweds offer dialog
    public final List<PaymentChannel> payChannels = new ArrayList<>();
    /**
     * Null until a load returns error code zero.
     */
    public RechargeP rechargeInfo;
    /**
     * Guard against concurrent orders; see requestAliPayOrder and pay.
     */
    public boolean paying;
    /**
     * Starts empty; the setter refuses null.
     */
    public String source = "";

    public RechargePresenter(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public RechargeModel createModel() {
        return new RechargeModel(getContext());
    }

    public final List<PrivilegeBean> getPrivileges() {
        return privileges;
    }

    public final List<EvaluateBean> getReviews() {
        return reviews;
    }

    public final List<RechargeBean> getProducts() {
        return products;
    }

    public final List<PaymentChannel> getPayChannels() {
        return payChannels;
    }

    public final RechargeP getRechargeInfo() {
        return rechargeInfo;
    }

    public final void setRechargeInfo(RechargeP rechargeInfo) {
        this.rechargeInfo = rechargeInfo;
    }

    public final void setPaying(boolean paying) {
        this.paying = paying;
    }

    public final String getSource() {
        return source;
    }

    public final void setSource(String source) {
        Intrinsics.checkNotNullParameter(source, "<set-?>");
        this.source = source;
    }

    /**
     * Nothing is sent when the model or its Call is null.
     */
    public void loadRechargeInfo(String from) {
        Intrinsics.checkNotNullParameter(from, "from");
        RechargeModel mvpModel = getModel();
        if (mvpModel != null) {
            Call<RechargeP> fetchRechargeInfo = mvpModel.fetchRechargeInfo(from);
            if (fetchRechargeInfo != null) {
                fetchRechargeInfo.enqueue(new ApiCallback<RechargeP>() {
                    @Override
                    public void onSuccess(RechargeP data, String message) {
                        Intrinsics.checkNotNullParameter(data, "data");
                        // Loading is hidden first, whatever the error code.
                        RechargeView view = getView();
                        if (view != null) {
                            view.hideLoading();
                        }
                        if (data.getErrorCode() == 0) {
                            rechargeInfo = data;
                            // The lists are appended to, not replaced: a second successful load
                            // adds its items after those of the first, e.g. two loads of three
                            // products leave six.
                            if (!data.getPrivileges().isEmpty()) {
                                privileges.addAll(data.getPrivileges());
                            }
                            if (!data.getReviews().isEmpty()) {
                                reviews.addAll(data.getReviews());
                            }
                            if (!data.getProducts().isEmpty()) {
                                products.addAll(data.getProducts());
                            }
                            // onDataLoaded runs only after rechargeInfo and all three lists are
                            // updated, so the view sees the complete state.
                            RechargeView view2 = getView();
                            if (view2 != null) {
                                view2.onDataLoaded();
                            }
                        } else {
                            // A non-zero code shows the server's message and tracks products_fail
                            // with that message as the reason; rechargeInfo and the lists stay as
                            // they were.
                            ToastUtil toastUtil = ToastUtil.INSTANCE;
                            String errorMsg = data.getErrorMsg();
                            Intrinsics.checkNotNullExpressionValue(errorMsg, "data.errorMsg");
                            toastUtil.showToast(errorMsg);
                            try {
                                Analytics.getInstance().trackEvent("products_fail", new JSONObject().put("fail_reson",
                                        data.getErrorMsg()));
                            } catch (JSONException ex) {
                                throw new RuntimeException(ex);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        Intrinsics.checkNotNullParameter(e, "e");
                        super.onFailure(e);
                        RechargeView view = getView();
                        if (view != null) {
                            view.hideLoading();
                        }
                        try {
                            // A network failure is tracked under the same event with a fixed
                            // reason string instead of a server message.
                            Analytics.getInstance().trackEvent("products_fail", new JSONObject().put("fail_reson", "服务器错误"));
                        } catch (JSONException ex) {
                            throw new RuntimeException(ex);
                        }
                    }
                });
            }
        }
    }

    /**
     * Alipay branch: paying is set before the request is sent, and a call while it is already true
     * is ignored entirely, with no loading shown and no request made.
     */
    public void requestAliPayOrder(long id, String payScene, RechargeBean rechargeBean) {
        Intrinsics.checkNotNullParameter(payScene, "payScene");
        Intrinsics.checkNotNullParameter(rechargeBean, "rechargeBean");
        if (!this.paying) {
            this.paying = true;
            RechargeView view = getView();
            if (view != null) {
                view.showLoading();
            }
            RechargeModel mvpModel = getModel();
            if (mvpModel != null) {
                Call<AliBeanP> fetchAliOrder = mvpModel.fetchAliOrder(id, payScene);
                if (fetchAliOrder != null) {
                    // The callback receives this presenter so it can clear paying and hide loading
                    // on failure.
                    fetchAliOrder.enqueue(new AliPayCallback(rechargeBean, payScene, this));
                }
            }
        }
    }

    /**
     * Pays for the product on the channel picked (PaymentChannel.payType): 2 WeChat, whose order
     * goes to the router's WeChat pay, any other Alipay. The tap is tracked with the source scene.
     */
    public void pay(long id, String payScene, RechargeBean rechargeBean, String source, String payType) {
        // click_unlock is tracked on every tap, before the channel is chosen and before the paying
        // guard, so repeat taps during an order are still counted. Its pay_scene is the source
        // argument, while the order itself is requested with payScene.
        JSONObject customData = new JSONObject();
        try {
            customData.put("sub_type", rechargeBean.getName());
            customData.put("pay_amount", String.valueOf(rechargeBean.getDiscountPrice()));
            customData.put("pay_scene", source);
        } catch (JSONException ex) {
            throw new RuntimeException(ex);
        }
        Analytics.getInstance().trackEvent("click_unlock", customData);
        // TextUtils.equals accepts null, so a null payType also takes the Alipay path; only the
        // exact string "2" selects WeChat.
        if (!TextUtils.equals(payType, "2")) {
            requestAliPayOrder(id, payScene, rechargeBean);
            return;
        }
        RechargeModel model = getModel();
        // Both the paying guard and the model are checked before anything changes, so a missing
        // model leaves paying false and shows no loading.
        if (this.paying || model == null) {
            return;
        }
        this.paying = true;
        RechargeView view = getView();
        if (view != null) {
            view.showLoading();
        }
        // A failure hides the loading view and toasts; the result of the payment comes as event
        // 103 or 104.
        model.fetchWxOrder(id, payScene).enqueue(new ApiCallback<PaymentsP>(view) {
            @Override
            public void onSuccess(PaymentsP data, String message) {
                // Success hands the whole reply to the router and leaves paying true and loading
                // shown until the payment result arrives.
                if (data.getErrorCode() == 0) {
                    getRouter().startWxPay(data);
                    return;
                }
                ToastUtil.INSTANCE.showToast(data.getErrorMsg());
                setPaying(false);
                // view is the instance captured when pay ran, not a fresh getView.
                if (view != null) {
                    view.hideLoading();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                // paying is cleared after the base handling so that a new order can be started.
                setPaying(false);
            }
        });
    }

    /**
     * Forwards the tab position unchanged to the view; nothing is stored in the presenter.
     */
    public void selectTab(int position) {
        RechargeView view = getView();
        if (view != null) {
            view.showProductDetail(position);
        }
    }

    /**
     * Reports the outcome of a payment to the server; paying is neither read nor changed here.
     */
    public void submitPayResult(RechargetResultP rechargetResultP, String status, String memo) {
        Intrinsics.checkNotNullParameter(rechargetResultP, "payResult");
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(memo, "memo");
        RechargeModel model = getModel();
        if (model != null) {
            Call<Payments> reportPayResult = model.reportPayResult(rechargetResultP, status, memo);
            if (reportPayResult != null) {
                // The view given hides its loading when the report fails on the network.
                reportPayResult.enqueue(new ApiCallback<Payments>(getView()) {
                    @Override
                    public void onSuccess(Payments data, String message) {
                        Intrinsics.checkNotNullParameter(data, "data");
                        // On success the payments are stored in global data before onPayResult
                        // runs. Code that reads global data during that call therefore already
                        // sees them. Loading is not hidden on this path.
                        if (data.getErrorCode() == 0) {
                            Analytics.getInstance().getGlobalData().payments = data;
                            RechargeView view = getView();
                            if (view != null) {
                                view.onPayResult(status, memo);
                            }
                            // The user properties are updated after onPayResult, with
                            // contract_status and discount sent as their string forms.
                            JSONObject jSONObject = new JSONObject();
                            try {
                                jSONObject.put("contract_status", String.valueOf(data.getContract_status()));
                                jSONObject.put("discount", String.valueOf(data.getDiscount()));
                            } catch (JSONException ex) {
                                throw new RuntimeException(ex);
                            }
                            Analytics.getInstance().updateUserProps(jSONObject);
                            return;
                        }
                        // A non-zero code toasts the server message, hides loading and tracks
                        // pay_fail_android with a fixed reason. The same event and reason are
                        // tracked on a network failure below, so the two cases cannot be told
                        // apart in analytics.
                        ToastUtil toastUtil = ToastUtil.INSTANCE;
                        String errorMsg = data.getErrorMsg();
                        Intrinsics.checkNotNullExpressionValue(errorMsg, "data.errorMsg");
                        toastUtil.showToast(errorMsg);
                        RechargeView view2 = getView();
                        if (view2 != null) {
                            view2.hideLoading();
                        }
                        try {
                            Analytics.getInstance().trackEvent("pay_fail_android", new JSONObject().put("fail_reason", "接口上报失败"));
                        } catch (JSONException ex) {
                            throw new RuntimeException(ex);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        Intrinsics.checkNotNullParameter(e, "e");
                        super.onFailure(e);
                        try {
                            Analytics.getInstance().trackEvent("pay_fail_android", new JSONObject().put("fail_reason", "接口上报失败"));
                        } catch (JSONException ex) {
                            throw new RuntimeException(ex);
                        }
                    }
                });
            }
        }
    }

    /**
     * Static access to the view for AliPayCallback, which calls it with the presenter it was
     * given.
     */
    public static final RechargeView viewOf(RechargePresenter presenter) {
        return presenter.getView();
    }
}
