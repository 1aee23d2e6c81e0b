/*
 * One page of a paged result: row bounds, page number and size, counts, and the page's records as
 * EvaluateChildEntity objects. All values are stored exactly as set; nothing here derives one
 * field from another. The nested class holds one record, with ids, a type, a time and a mark, plus
 * paging and sort fields of its own.
 */
package com.welvivo.angelassistant.bean;

import java.util.List;

public class EvaluateEntity {

    /**
     * Primitive ints, so unset counts read 0, not null.
     */
    private int startRow;
    private int endRow;
    private int pageNum;
    private int pageSize;
    /**
     * size, total and pages are independent; nothing checks them against list.size() or against
     * total divided by pageSize.
     */
    private int size;
    private int total;
    private int pages;
    /**
     * Null until setList is called.
     */
    private List<EvaluateChildEntity> list;

    public void setEndRow(int endRow) {
        this.endRow = endRow;
    }

    public int getEndRow() {
        return endRow;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPages() {
        return pages;
    }

    public int getPageSize() {
        return pageSize;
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

    public List<EvaluateChildEntity> getList() {
        return list;
    }

    public void setList(List<EvaluateChildEntity> list) {
        this.list = list;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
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

    /**
     * Static, so records can be created without an enclosing EvaluateEntity.
     */
    public static  class EvaluateChildEntity {

        private int id;
        private String signType;
        private int signObjectId;
        /**
         * A long, unlike the int ids around it; stored and returned unchanged.
         */
        private long signTime;
        private int signUserId;
        private int mark;
        private int curPage;
        private String limit;
        private String signUserName;
        private String sort;

        public int getMark() {
            return mark;
        }

        public void setMark(int mark) {
            this.mark = mark;
        }

        public int getCurPage() {
            return curPage;
        }

        public int getId() {
            return id;
        }

        public int getSignObjectId() {
            return signObjectId;
        }

        public long getSignTime() {
            return signTime;
        }

        public int getSignUserId() {
            return signUserId;
        }

        public String getLimit() {
            return limit;
        }

        public String getSignType() {
            return signType;
        }

        public String getSignUserName() {
            return signUserName;
        }

        public String getSort() {
            return sort;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setCurPage(int curPage) {
            this.curPage = curPage;
        }

        public void setLimit(String limit) {
            this.limit = limit;
        }

        public void setSignObjectId(int signObjectId) {
            this.signObjectId = signObjectId;
        }

        public void setSignTime(long signTime) {
            this.signTime = signTime;
        }

        public void setSignType(String signType) {
            this.signType = signType;
        }

        public void setSignUserId(int signUserId) {
            this.signUserId = signUserId;
        }

        public void setSignUserName(String signUserName) {
            this.signUserName = signUserName;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }
    }
}
