/*
 * Keeps the cursor fixed across loads, and the second value passed to doLoad is the page size
 * itself.
 */
package cn.alnora.basicres.paging.pager;

public abstract class FixedPageStrategy extends PageLoader {

    @Override
    protected int toPageNumber(long cursor, int pageSize) {
        return pageSize;
    }

    @Override
    public long nextCursor(long cursor, int pageSize) {
        return cursor;
    }
}
