/*
 * Wraps a paged list reply from the server (code, message and a pager payload) and feeds it into a
 * BaseQuickAdapter list. setAdapter reads the pager's first-page and last-page flags through
 * isFirstPage and isLastPage. A first page replaces the adapter's rows and a later page is
 * appended to them. The last-page flag decides whether the load-more footer ends or stays ready
 * for the next request. QueryParam holds the request key names and the default start page and
 * size, and Data mirrors the pager fields of a reply.
 */
package com.renlevio.transport.base.http.model;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

public class DataPagerListResponse<T> {

    /**
     * Request-side paging: the two strings are the query keys for page number and page size.
     * Paging starts at page 1 with 10 rows per page by default.
     */
    public static class QueryParam {
        public static final String PAGE_NUMBER = "pageNumber";
        public static final String PAGE_SIZE = "pageSize";
        public static final int FIRST_PAGE = 1;

        private int pageIndex = FIRST_PAGE;
        private int pageSize = 10;
    }

    /**
     * Pager block of a reply, held as plain fields behind accessors. list holds the rows of the
     * current page; the other fields carry the page position and the navigation numbers sent with
     * it.
     */
    public static class Data<E> {
        private int pageNum;
        private int pageSize;
        private int startRow;
        private int endRow;
        private int size;
        private int pages;
        private boolean isFirstPage;
        private boolean isLastPage;
        private boolean hasPreviousPage;
        private boolean hasNextPage;
        private int prePage;
        private int nextPage;
        private int total;
        private int navigatePages;
        private int navigateFirstPage;
        private int navigateLastPage;

        private ArrayList<E> list;

        public int getEndRow() {
            return endRow;
        }

        public ArrayList<E> getList() {
            return list;
        }

        public int getNavigateFirstPage() {
            return navigateFirstPage;
        }

        public int getNavigateLastPage() {
            return navigateLastPage;
        }

        public int getNavigatePages() {
            return navigatePages;
        }

        public int getNextPage() {
            return nextPage;
        }

        public int getPageNum() {
            return pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getPages() {
            return pages;
        }

        public int getPrePage() {
            return prePage;
        }

        public int getSize() {
            return size;
        }

        public int getStartRow() {
            return startRow;
        }

        public int getTotal() {
            return total;
        }

        public boolean isFirstPage() {
            return isFirstPage;
        }

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public boolean isHasPreviousPage() {
            return hasPreviousPage;
        }

        public boolean isLastPage() {
            return isLastPage;
        }

        public void setEndRow(int endRow) {
            this.endRow = endRow;
        }

        public void setFirstPage(boolean firstPage) {
            isFirstPage = firstPage;
        }

        public void setHasNextPage(boolean hasNextPage) {
            this.hasNextPage = hasNextPage;
        }

        public void setHasPreviousPage(boolean hasPreviousPage) {
            this.hasPreviousPage = hasPreviousPage;
        }

        public void setLastPage(boolean lastPage) {
            isLastPage = lastPage;
        }

        public void setList(ArrayList<E> list) {
            this.list = list;
        }

        public void setNavigateFirstPage(int navigateFirstPage) {
            this.navigateFirstPage = navigateFirstPage;
        }

        public void setNavigateLastPage(int navigateLastPage) {
            this.navigateLastPage = navigateLastPage;
        }

        public void setNavigatePages(int navigatePages) {
            this.navigatePages = navigatePages;
        }

        public void setNextPage(int nextPage) {
            this.nextPage = nextPage;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public void setPrePage(int prePage) {
            this.prePage = prePage;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setStartRow(int startRow) {
            this.startRow = startRow;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    private String code;
    private String message;
    private DataPager<T> data;

    /**
     * Returns null, not an empty list, when the reply carries no pager payload, so callers must
     * check before iterating.
     */
    public ArrayList<T> getDataList() {
        if (getData() == null) {
            return null;
        }

        return getData().getList();
    }

    /**
     * A missing payload counts as the last page, so setAdapter ends load-more instead of asking
     * for another page after an empty or failed reply.
     */
    public boolean isLastPage() {
        if (getData() == null) {
            return true;
        }

        return getData().isLastPage();
    }

    /**
     * Works on the response argument, not on this instance, and does nothing without an adapter.
     * Rows are only touched when the reply has a payload, but the load-more state and the empty
     * view are set either way.
     */
    public void setAdapter(final BaseQuickAdapter adapter, DataPagerListResponse response) {
        if (adapter == null) {
            return;
        }
        if (response != null && response.getData() != null) {
            // The first page replaces the whole adapter data set, for example after a
            // pull-to-refresh; any other page is appended after the rows already shown.
            if (response.isFirstPage()) {
                adapter.setNewInstance(response.getDataList());
            } else {
                adapter.addData(response.getDataList());
            }
        }

        // A null response is handled like the last page. loadMoreEnd stops further load-more
        // requests, while loadMoreComplete keeps the footer ready for the next page.
        if (adapter.getLoadMoreModule() != null) {
            if(response == null || response.isLastPage()) {
                adapter.getLoadMoreModule().loadMoreEnd();
            }else {
                adapter.getLoadMoreModule().loadMoreComplete();
            }
        }
        // Enables the adapter's empty view only after the data has been applied, so it can appear
        // once a reply with no rows has arrived.
        adapter.setUseEmpty(true);
    }

    public String getCode() {
        return code;
    }

    public DataPager<T> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * False without a payload, so a reply lacking data is never taken as a first page and never
     * clears the adapter.
     */
    public boolean isFirstPage() {
        return getData() != null && getData().isFirstPage();
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataPager<T> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
