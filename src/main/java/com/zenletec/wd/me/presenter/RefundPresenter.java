/*
 * Sends a refund form and loads the refund list through RefundModel, then answers the attached
 * RefundView. Each call is enqueued, and its callback first checks the error code. On a failure
 * the callback shows the server's message and stops; only a success touches the list or the view.
 * The view is looked up when the callback runs and may be null if it was detached meanwhile: the
 * answer is then dropped, although a loaded list is still stored.
 */
package com.zenletec.wd.me.presenter;

import android.content.Context;

import com.zenletec.wd.common.bean.BaseBean;
import com.zenletec.wd.common.bean.RefundBean;
import com.zenletec.wd.common.bean.RefundListP;
import com.zenletec.wd.common.mvp.BasePresenter;
import com.zenletec.wd.common.util.ToastUtil;
import com.zenletec.wd.me.model.RefundModel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import api.ApiCallback;
import contract.RefundView;

/**
 * The refund form and list. refundList is one list that each successful load refills, so whoever
 * holds it sees the latest.
 */
public final class RefundPresenter extends BasePresenter<RefundModel, RefundView> {
    public final List<RefundBean> refundList = new ArrayList<>();

    public RefundPresenter(Context context) {
        super(context);
    }

    @Override
    public RefundModel createModel() {
        return new RefundModel(getContext());
    }

    public final List<RefundBean> getRefundList() {
        return refundList;
    }

    /**
     * A non-zero error code shows the server's message and the form stays open.
     */
    public void submitRefund(JSONObject refund) {
        getModel().submitRefund(refund).enqueue(new ApiCallback<BaseBean>() {
            @Override
            public void onResult(BaseBean data, String message) {
                if (data.getErrorCode() != 0) {
                    ToastUtil.INSTANCE.showToast(data.getErrorMsg());
                    return;
                }
                RefundView view = getView();
                if (view != null) {
                    view.onRefundSuccess();
                }
            }
        });
    }

    public void loadRefundList() {
        getModel().loadRefundList().enqueue(new ApiCallback<RefundListP>() {
            @Override
            public void onResult(RefundListP data, String message) {
                if (data.getErrorCode() != 0) {
                    ToastUtil.INSTANCE.showToast(data.getErrorMsg());
                    return;
                }
                // The list is cleared only after a successful answer, so a failed load leaves the
                // last good list in place.
                refundList.clear();
                refundList.addAll(data.getContent());
                RefundView view = getView();
                if (view != null) {
                    view.onRefundListLoaded();
                }
            }
        });
    }
}
