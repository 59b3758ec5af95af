/*
 * Callbacks for refresh, loading a numbered page, and page status changes.
 */
package cn.alnora.basicres.paging;

import cn.alnora.basicres.view.StatusLayout.Status;

public interface PagingListener {

    void onRefresh();

    void onLoadMore(int pageNumber, boolean isAppend);

    void onPageView(Status status);
}
