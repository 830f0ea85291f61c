/*
 * One page of records with its position. content and pageNumber are settable, so a caller can swap
 * in the next page's records and move the number forward on this same object, while totalPages
 * stays as it was built.
 */
package com.zenletec.wd.common.bean;

import java.util.List;

/**
 * One page (zero-based pageNumber of totalPages) of the user's translation records.
 */
public final class RecordListP extends BaseBean {
    private List<RecordBean> content;
    private int pageNumber;
    private int totalPages;

    public RecordListP(List<RecordBean> content, int pageNumber, int totalPages) {
        this.content = content;
        this.pageNumber = pageNumber;
        this.totalPages = totalPages;
    }

    public List<RecordBean> getContent() {
        return content;
    }

    public void setContent(List<RecordBean> content) {
        this.content = content;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    /**
     * The last page is totalPages - 1 because pageNumber counts from zero: with 3 pages,
     * pageNumber 2 is the last.
     */
    public int getTotalPages() {
        return totalPages;
    }
}
