/*
 * Keeps the paged list of saved records for the collect screen and sends collect actions against
 * it. reload and loadNextPage both enqueue page requests that answer into listCallback, which
 * stores the page info, clears the rows on page 0, appends new rows and then tells the view.
 * performAction sends an action whose ActionCallback either reloads or removes one row. The
 * records list is the single shared store for rows: page info built by the presenter wraps it, and
 * ActionCallback writes it back as that info's content.
 */
package com.zenletec.wd.collect.presenter;

import android.content.Context;

import com.zenletec.wd.collect.model.CollectModel;
import com.zenletec.wd.common.bean.BaseBean;
import com.zenletec.wd.common.bean.RecordBean;
import com.zenletec.wd.common.bean.RecordListP;
import com.zenletec.wd.common.mvp.BasePresenter;
import com.zenletec.wd.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import api.ApiCallback;

import retrofit2.Call;

import contract.CollectView;

public final class CollectPresenter extends BasePresenter<CollectModel, CollectView> {

    /**
     * Result of a collect action: action 1 reloads the whole list,
     * any other action drops the record that stood at the given position when it was sent.
     */
    public static final class ActionCallback extends ApiCallback<BaseBean> {
        public final int action;
        public final CollectPresenter presenter;
        public final int position;
        public final RecordBean record;

        public ActionCallback(int action, CollectPresenter presenter, int position) {
            this.action = action;
            this.presenter = presenter;
            this.position = position;
            // The record is taken when the action is sent, so the answer removes that object even
            // if positions have moved meanwhile; an out-of-range position gives null, and removing
            // null changes nothing unless the list holds a null.
            this.record = position < presenter.getRecords().size() ? presenter.getRecords().get(position) : null;
        }

        @Override
        public void onResult(BaseBean baseBean, String msg) {
            // Any other error code leaves both the list and the view untouched.
            if (baseBean.getErrorCode() == 0) {
                if (this.action == 1) {
                    // reload only enqueues page 0, so onActionSuccess below fires before the new
                    // rows arrive through listCallback.
                    this.presenter.reload();
                } else {
                    // The record itself is removed: answers to earlier actions may have shifted
                    // the positions, or a reload dropped it already.
                    this.presenter.getRecords().remove(this.record);
                    // Pointing the page info back at records keeps getRecordListInfo's content the
                    // same list the rows live in.
                    this.presenter.getRecordListInfo().setContent(this.presenter.getRecords());
                }
                CollectView view = this.presenter.getView();
                if (view != null) {
                    view.onActionSuccess();
                }
            }
        }
    }

    /**
     * Final and cleared in place, so anyone holding getRecords always sees the current rows.
     */
    public final List<RecordBean> records = new ArrayList();
    /**
     * Before any answer both numbers are 0, so loadNextPage sees 0 + 1 >= 0 and reports the last
     * page.
     */
    public RecordListP recordList = new RecordListP(records, 0, 0);

    /**
     * reload and loadNextPage share this callback, so their answers land here in arrival order.
     */
    public final ApiCallback<RecordListP> listCallback = new ApiCallback<RecordListP>() {
        @Override
        public void onResult(RecordListP recordList, String msg) {
            if (recordList.getErrorCode() == 0) {
                // Here recordList is the answer, which shadows the field; from now on
                // getRecordListInfo's content is that page's rows alone, not the records list.
                setRecordList(recordList);
                // Page 0 is a fresh start, so earlier rows are dropped first; later pages are
                // appended to what is already there.
                if (recordList.getPageNumber() == 0) {
                    CollectPresenter.this.getRecords().clear();
                }
                if (!recordList.getContent().isEmpty()) {
                    getRecords().addAll(recordList.getContent());
                }
                CollectView view = CollectPresenter.this.getView();
                if (view != null) {
                    view.onLoadFinished();
                }
            } else {
                pageFailed();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            pageFailed();
        }

        // The page asked for did not come: loadNextPage asks for it again.
        private void pageFailed() {
            // The guard keeps the number from going below 0; a failed page 3 request drops it to
            // 2, so the next loadNextPage asks for 3 again.
            if (recordList.getPageNumber() > 0) {
                recordList.setPageNumber(recordList.getPageNumber() - 1);
            }
        }
    };

    public CollectPresenter(Context context) {
        super(context);
    }

    @Override
    public CollectModel createModel() {
        return new CollectModel(getContext());
    }

    /**
     * Empties the rows at once and resets the page info to page 0 over the same list, then asks
     * for page 0; the view hears nothing until the answer arrives, and without a model or call the
     * list just stays empty.
     */
    public void reload() {
        this.records.clear();
        recordList = new RecordListP(records, 0, 0);
        CollectModel model = getModel();
        if (model != null) {
            Call<RecordListP> requestCall = model.getRecordList(recordList.getPageNumber());
            if (requestCall != null) {
                requestCall.enqueue(listCallback);
            }
        }
    }

    public final void setRecordList(RecordListP recordList) {
        this.recordList = recordList;
    }

    public final List<RecordBean> getRecords() {
        return this.records;
    }

    public void loadNextPage() {
        // After page 2 of 3, 2 + 1 >= 3 holds, so a last-page toast and onLoadFinished replace the
        // request.
        if (recordList.getPageNumber() + 1 >= recordList.getTotalPages()) {
            ToastUtil.INSTANCE.showToast("已经是最后一页");
            CollectView view = getView();
            if (view != null) {
                view.onLoadFinished();
            }
            return;
        }
        CollectModel mModel = getModel();
        if (mModel != null) {
            // The page number advances before the request; a failed request moves it back.
            recordList.setPageNumber(recordList.getPageNumber() + 1);
            Call requestCall = mModel.getRecordList(recordList.getPageNumber());
            if (requestCall != null) {
                requestCall.enqueue(listCallback);
            }
        }
    }

    public final RecordListP getRecordListInfo() {
        return this.recordList;
    }

    public void performAction(int action, int position) {
        // only action 2 targets a single record id
        String ids = "";
        // The size check turns a position past the end into an empty id string instead of an
        // exception.
        if (action == 2 && records.size() > position) {
            ids = String.valueOf(records.get(position).getId());
        }
        CollectModel model = getModel();
        if (model != null) {
            Call requestCall = model.requestCollect(action, ids);
            if (requestCall != null) {
                // A new ActionCallback per request, so each answer acts on the action and record
                // it was sent for.
                requestCall.enqueue(new ActionCallback(action, this, position));
            }
        }
    }
}
