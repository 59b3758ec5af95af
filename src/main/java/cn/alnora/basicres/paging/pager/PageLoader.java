/*
 * Tracks a paging cursor and drives loads through the abstract doLoad, with subclasses choosing
 * how the cursor advances and what number is sent. loadByMode blocks overlapping loads with a flag
 * under a class-wide lock. It then moves the cursor to the first page for refresh or retry, or to
 * nextCursor for load more, and calls doLoad. Only load and loadWithCursor clear the flag, so one
 * of them must run before the next loadByMode proceeds. onPageLoaded records whether the last page
 * was full, and hasMore reports that.
 */
package cn.alnora.basicres.paging.pager;

import app.core.basicres.util.Logger;

public abstract class PageLoader {
    public static final int MODE_REFRESH = 101;
    public static final int MODE_RETRY = 102;
    public static final int MODE_LOAD_MORE = 103;

    public static final long NO_CURSOR = -1L;

    public static final int DEFAULT_PAGE_SIZE = 20;
    // 继承类如果想自定义页大小，则重写getPageSize
    private static final int UNSET_PAGE_SIZE = 0;

    protected long cursor;
    protected long savedCursor;
    protected int pageSize;

    protected boolean isLoading;
    /** Whether the last page reported through onPageLoaded was a full one. */
    protected boolean lastPageFull = true;



    public PageLoader() { initState(); }

    private void initState() {
        // Starts one before the first page, -1 by default, so with PageNumberStrategy the first
        // load-more lands on page 0.
        savedCursor = cursor = getFirstPage() - 1;
        // 默认会使用DEFAULT_PAGE_SIZE
        pageSize = getPageSize();
        isLoading = false;
    }

    public void load(boolean isRefresh) {
        loadWithCursor(isRefresh, NO_CURSOR);
    }

    public void loadWithCursor(boolean isRefresh, long externalCursor) {
        // The lock is on the class, so every loader instance shares it.
        synchronized (PageLoader.class) {
            isLoading = false;
        }

        // With no external cursor, a refresh saves the current cursor and a non-refresh restores
        // the saved one. An external cursor is applied only on refresh and is ignored otherwise.
        if (externalCursor == NO_CURSOR) {
            if (isRefresh) {
                savedCursor = cursor;
            } else {
                cursor = savedCursor;
            }
        } else {
            if (isRefresh) {
                cursor = externalCursor;
            }
        }
    }

    public int getPageSize() {
        return (pageSize == UNSET_PAGE_SIZE) ?
                DEFAULT_PAGE_SIZE : pageSize;
    }

    public boolean hasMore() {
        // True until a page reported through onPageLoaded comes back shorter than the page size.
        return lastPageFull;
    }

    public void loadByMode(int mode) {
        synchronized (PageLoader.class) {
            Logger.logDebug("mode   "+ mode+"   isLoading" + isLoading);
            // A call made while a load is marked in progress is dropped silently.
            if (isLoading) {
                return;
            }
            isLoading = true;
        }

        if (mode == MODE_REFRESH || mode == MODE_RETRY) {
            cursor = getFirstPage();
        } else {
            cursor = nextCursor(cursor, pageSize);
        }
        // Example with PageNumberStrategy and the default size: a refresh gives doLoad(0, 20,
        // MODE_REFRESH), and each load-more after that adds 1 to the cursor.
        doLoad(cursor, toPageNumber(cursor, pageSize), mode);
    }


    @Deprecated
    public void loadLegacy(boolean isRefresh) {
        // Unlike loadByMode, an overlapping call throws instead of returning, and the mode passed
        // on is always MODE_REFRESH.
        synchronized (PageLoader.class) {
            if (isLoading) {
                //抛出一个Runtime exception
                throw new RuntimeException();
            }
            isLoading = true;
        }
        if (isRefresh) {
            cursor = getFirstPage();
        } else {
            cursor = nextCursor(cursor, pageSize);
        }
        doLoad(cursor, toPageNumber(cursor, pageSize), MODE_REFRESH);
    }

    /** 设置分页大小 */
    public PageLoader setPageSize(int pageSize) {
        // Leaves the cursor and lastPageFull unchanged; a value of 0 makes getPageSize fall back
        // to 20.
        this.pageSize = pageSize;
        return this;
    }

    /** 重置页码 */
    public PageLoader setStartPage(int pageStartIndex) {
        // Refresh and retry in loadByMode still jump to getFirstPage, so this start affects only
        // load-more.
        this.cursor = pageStartIndex - 1;
        return this;
    }

    public void onReset() {
    }

    public void onPageLoaded(int newDataSize) {
        // Example with size 20: 20 items keep hasMore true, while 15 items make it false.
        lastPageFull = newDataSize >= getPageSize();
    }


    /** 分页起始页码，默认为 0 */
    public int getFirstPage() {
        return 0;
    }

    protected abstract int toPageNumber(long cursor, int pageSize);

    public abstract long nextCursor(long cursor, int pageSize);

    // 分页数据的加载，cursor表示请求的页码或分页索引
    public abstract void doLoad(long cursor, int pageSize, int mode);
}
