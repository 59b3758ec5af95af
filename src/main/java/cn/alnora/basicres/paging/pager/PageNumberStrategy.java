/*
 * Advances the cursor by one page number per load-more and passes the page size through to doLoad
 * unchanged.
 */
package cn.alnora.basicres.paging.pager;

/** 输入参数为页码等基数信息 */
public abstract class PageNumberStrategy extends PageLoader {

    @Override
    protected int toPageNumber(long cursor, int pageSize) {
        return pageSize;
    }

    @Override
    public long nextCursor(long cursor, int pageSize) {
        return cursor + 1;
    }
}
