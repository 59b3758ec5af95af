package cn.alnora.basicres.paging.pager;

/** 输入参数为偏移量 */
public abstract class OffsetStrategy extends PageLoader {

    /**
     * Keeps the cursor at or above first page minus pageSize, e.g. -20 with the defaults.
     */
    private void clampCursor() {
        if (cursor < getFirstPage() - pageSize) {
            cursor = getFirstPage() - pageSize;
        }
    }

    @Override
    public void onReset() {
        cursor -= 1;
        clampCursor();
    }

    /**
     * The next offset follows the loaded items: nextCursor adds pageSize, so the cursor moves back
     * by the part of the page that did not come, e.g. 20 items at 0 keep 0 and the next load asks
     * for 20.
     */
    @Override
    public void onPageLoaded(int newDataSize) {
        super.onPageLoaded(newDataSize);
        cursor -= pageSize - newDataSize;
        clampCursor();
    }

    @Override
    public long nextCursor(long cursor, int pageSize) {
        // From the initial state (first page minus one), the first step goes to the first page;
        // after that it advances by pageSize, e.g. 0, 20, 40.
        if (cursor == getFirstPage() - 1) {
            return getFirstPage();
        } else {
            return cursor + pageSize;
        }
    }

    @Override
    protected int toPageNumber(long cursor, int pageSize) {
        // Example: cursor 20 with size 20 gives 39.
        return (int) (cursor + pageSize - 1);
    }
}
