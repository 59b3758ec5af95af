/*
 * Drives the base list pages and fragment against RowsViewModel, a fake view model that records
 * each page number asked for and answers on the main looper, so every answer arrives only when the
 * test idles. Each page subclass plugs in its adapter and maps the load mode to a page number;
 * tests then trigger loads, idle, and read the requests in RowsViewModel.pages, the adapter's rows
 * and the footer or status view. The paging-library test swaps the ArchTaskExecutor delegate so
 * data-source work finishes inside idle, and two tests check PageLoader strategies on their own,
 * without a page.
 */
package cn.alnora.basicres.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.paging.DataSource;
import androidx.paging.PositionalDataSource;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.alnora.basicres.R;
import cn.alnora.basicres.adapter.baserecycler.BaseRecyclerAdapter;
import cn.alnora.basicres.adapter.baserecycler.BaseViewHolder;
import cn.alnora.basicres.adapter.baserecycler.ItemViewDelegate;
import cn.alnora.basicres.mvvm.BaseListLoadViewModel;
import cn.alnora.basicres.mvvm.BaseModel;
import cn.alnora.basicres.paging.BaseRecyclerPreLoadActivity;
import cn.alnora.basicres.paging.PagingAdapter;
import cn.alnora.basicres.paging.pager.OffsetStrategy;
import cn.alnora.basicres.paging.pager.PageLoader;
import cn.alnora.basicres.paging.pager.PageNumberStrategy;
import cn.alnora.basicres.view.LoadMoreListView;
import cn.alnora.basicres.view.StatusLayout;
import cn.alnora.basicres.adapter.base.MultiTypeAdapter;
import cn.alnora.basicres.adapter.base.SingleTypeAdapter;
import cn.alnora.basicres.adapter.base.ViewHolder;
import cn.alnora.basicres.adapter.LoadMoreAdapter;

/**
 * A recycler list page pages by number to the end of its list, retries a failed page and
 * refreshes by diff; a ListView page loads more after its first page, below its own footer; a
 * paged-list page shows its first page and fetches the next as rows are bound; a paging list
 * fragment with its own adapter asks again for a page that failed.
 */
@RunWith(RobolectricTestRunner.class)
public class ListPagesTest {
    /**
     * Rows the fake server holds; with pages of 20 the second page has 5 rows, fewer than a full
     * page.
     */
    static final int TOTAL = 25;

    /** Serves rows of 25 by page of 20; the first request for page 1 fails. */
    public static class RowsViewModel extends BaseListLoadViewModel<List<String>, BaseModel> {
        /**
         * Static and so shared by every test; tests that assert on it clear it first. Entries are
         * requested page numbers in request order.
         */
        static final List<Integer> pages = new ArrayList<>();
        /**
         * While set, the next request for page 1 fails and clears the flag, so the retry that
         * follows succeeds.
         */
        static boolean failSecondPage;

        public RowsViewModel(Application application) {
            super(application);
        }

        void page(int page, int mode) {
            // Recorded at request time; the answer is posted to the main looper and arrives only
            // when the test idles it.
            pages.add(page);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (page == 1 && failSecondPage) {
                    failSecondPage = false;
                    // The message "timeout" is what the fragment test later finds as the latest
                    // toast.
                    showError("timeout", 10031, mode);
                    return;
                }
                List<String> rows = new ArrayList<>();
                // Page p holds rows from p·20 up to but not including min(25, (p+1)·20): page 0 is
                // rows 0 to 19, page 1 rows 20 to 24, and page 2 none.
                for (int i = page * PageLoader.DEFAULT_PAGE_SIZE; i < Math.min(TOTAL, (page + 1) * PageLoader.DEFAULT_PAGE_SIZE); i++) {
                    rows.add("row " + i);
                }
                showListData(rows, rows, mode);
            });
        }
    }

    /** A row that shows its item as text. */
    static <T> ItemViewDelegate<T> textRow() {
        return new ItemViewDelegate<T>() {
            @Override
            public int getItemLayoutId() {
                return android.R.layout.simple_list_item_1;
            }

            @Override
            public boolean isForViewType(@NonNull T item, int position) {
                // Matches every item, so one delegate serves all rows and shows each item's
                // toString.
                return true;
            }

            @Override
            public void convert(@NonNull BaseViewHolder holder, @NonNull T item, int position) {
                holder.setText(android.R.id.text1, item.toString());
            }
        };
    }

    public static class RowsActivity extends BaseAutoRecyclerLoadActivity<List<String>, RowsViewModel> {
        @Override
        protected RowsViewModel createViewModel() {
            return new RowsViewModel(getApplication());
        }

        @Override
        protected BaseRecyclerAdapter createAdapter(RecyclerView recyclerView) {
            // The adapter starts from a copy of mData.
            return new BaseRecyclerAdapter<>(this, new ArrayList<Object>(mData)).registerDefaultItemViewDelegate(textRow());
        }

        @Override
        public PageLoader getPageManager() {
            // Page-number strategy whose doLoad hands the cursor, the page number here, to
            // onPageLoad, which casts it to int for the view model.
            return new PageNumberStrategy() {
                @Override
                public void doLoad(long cursor, int pageSize, int mode) {
                    onPageLoad(cursor, pageSize, mode);
                }
            };
        }

        @Override
        protected void onPageLoad(long cursor, int pageSize, int mode) {
            viewModel.page((int) cursor, mode);
        }

        @Override
        protected boolean hasLoadMoreFooter() {
            return true;
        }

        @Override
        protected boolean isDiffEnabled() {
            return true;
        }

        @Override
        protected boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
            // With diff on, equal strings count as the same row, so a refresh that returns rows 0
            // to 19 keeps those rows and drops 20 to 24.
            return oldItem.equals(newItem);
        }
    }

    /** The ListView twin, with a footer of its own under the list. */
    public static class ListRowsActivity extends BaseAutoListLoadActivity<List<String>, RowsViewModel> {
        @Override
        protected RowsViewModel createViewModel() {
            return new RowsViewModel(getApplication());
        }

        @Override
        protected MultiTypeAdapter createAdapter(ListView listView) {
            return new SingleTypeAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<>(mData)) {
                @Override
                protected void convert(@NonNull ViewHolder holder, @NonNull String item, int position) {
                    holder.setText(android.R.id.text1, item);
                }
            };
        }

        @Override
        protected View createContentView() {
            // This footer is set before super.createContentView builds the list, and the test then
            // counts two footer views on the list.
            setFooterView(new TextView(this));
            return super.createContentView();
        }

        @Override
        protected boolean isLoadMoreEnabled() {
            return true;
        }

        @Override
        protected void onPageLoad(long cursor, int index, int mode) {
            // Mode 103 asks for page 1 and every other mode for page 0, which covers a list of two
            // pages.
            viewModel.page(mode == 103 ? 1 : 0, mode);
        }
    }

    @Test
    public void listPageLoadsMoreAfterItsFirstPageUnderItsOwnFooter() {
        RowsViewModel.pages.clear();
        RowsViewModel.failSecondPage = false;
        ListRowsActivity activity = Robolectric.buildActivity(ListRowsActivity.class).setup().get();
        LoadPagesTest.idle();
        LoadMoreListView list = activity.getListView();
        assertEquals(2, list.getFooterViewsCount());

        activity.onLoadMore();
        LoadPagesTest.idle();
        // Page 0 comes from setup and page 1 from onLoadMore; 20 + 5 rows make 25, and the short
        // page leaves the footer saying there is no more.
        assertEquals(List.of(0, 1), RowsViewModel.pages);
        assertEquals(TOTAL, activity.getAdapter().getCount());
        assertEquals(activity.getString(R.string.base_load_no_more),
                ((TextView) list.findViewById(R.id.tv_load_text)).getText().toString());
    }

    @Test
    public void offsetLoaderAsksForTheRowsAfterTheOnesItLoaded() {
        List<Long> offsets = new ArrayList<>();
        PageLoader loader = new OffsetStrategy() {
            @Override
            public void doLoad(long cursor, int pageSize, int mode) {
                offsets.add(cursor);
            }
        };
        // The cursor passed to doLoad is the number of rows loaded so far: 0 on refresh, then 20
        // after a page of 20 rows.
        loader.loadByMode(PageLoader.MODE_REFRESH);
        loader.onPageLoaded(20);
        loader.load(true);
        loader.loadByMode(PageLoader.MODE_LOAD_MORE);
        assertEquals(List.of(0L, 20L), offsets);
    }

    @Test
    public void pageLoaderHasMoreAfterFullPagesAndNoneAfterAShortOne() {
        PageLoader loader = new PageNumberStrategy() {
            @Override
            public void doLoad(long cursor, int pageSize, int mode) {
            }
        };
        loader.loadByMode(PageLoader.MODE_REFRESH);
        loader.onPageLoaded(20);
        loader.load(true);
        loader.loadByMode(PageLoader.MODE_LOAD_MORE);
        loader.onPageLoaded(20);
        loader.load(true);
        // After two pages of 20 there may be more; the page of 5, shorter than 20, ends the list.
        assertTrue(loader.hasMore());
        loader.loadByMode(PageLoader.MODE_LOAD_MORE);
        loader.onPageLoaded(5);
        assertFalse(loader.hasMore());
    }

    /** A paged list of 30 rows from a positional data source, 20 at a time. */
    public static class PagedRowsActivity extends BaseRecyclerPreLoadActivity<String, RowsViewModel> {
        @Override
        protected RowsViewModel createViewModel() {
            return new RowsViewModel(getApplication());
        }

        @Override
        protected DataSource<Integer, String> createDataSource() {
            return new PositionalDataSource<String>() {
                // Rows from from, clamped at 30: a range starting at 20 with size 20 gives rows 20
                // to 29.
                List<String> rows(int from, int count) {
                    List<String> rows = new ArrayList<>();
                    for (int i = from; i < Math.min(30, from + count); i++) {
                        rows.add("row " + i);
                    }
                    return rows;
                }

                @Override
                public void loadInitial(@NonNull LoadInitialParams params, @NonNull LoadInitialCallback<String> callback) {
                    // The initial rows are reported as starting at position 0.
                    callback.onResult(rows(0, params.requestedLoadSize), 0);
                }

                @Override
                public void loadRange(@NonNull LoadRangeParams params, @NonNull LoadRangeCallback<String> callback) {
                    callback.onResult(rows(params.startPosition, params.loadSize));
                }
            };
        }

        @Override
        protected PagingAdapter createAdapter(@NonNull RecyclerView recyclerView) {
            return new PagingAdapter<String>(this, new DiffUtil.ItemCallback<String>() {
                @Override
                public boolean areItemsTheSame(@NonNull String oldItem, @NonNull String newItem) {
                    return oldItem.equals(newItem);
                }

                @Override
                public boolean areContentsTheSame(@NonNull String oldItem, @NonNull String newItem) {
                    return oldItem.equals(newItem);
                }
            }).addDelegate(textRow());
        }
    }

    @Test
    public void pagedListPageShowsItsFirstPageAndFetchesTheNextAsItIsBound() {
        // Disk work runs inline and main-thread work is posted to the main looper, so the paging
        // library's loads finish inside LoadPagesTest.idle rather than on background threads.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(@NonNull Runnable runnable) {
                runnable.run();
            }

            @Override
            public void postToMainThread(@NonNull Runnable runnable) {
                new Handler(Looper.getMainLooper()).post(runnable);
            }

            @Override
            public boolean isMainThread() {
                return Looper.myLooper() == Looper.getMainLooper();
            }
        });
        try {
            PagedRowsActivity activity = Robolectric.buildActivity(PagedRowsActivity.class).setup().get();
            LoadPagesTest.idle();
            assertEquals(StatusLayout.STATUS_SUCCEED, activity.getPageView().getStatus());
            RecyclerView list = activity.findViewById(R.id.rv_list);
            assertEquals(30, list.getAdapter().getItemCount());
            // Scrolling to the last row binds it, so its view holder exists to be read.
            list.scrollToPosition(29);
            LoadPagesTest.idle();
            assertEquals("row 29", ((TextView) list.findViewHolderForAdapterPosition(29).itemView).getText().toString());
        } finally {
            // Reset in finally so later tests get the default executor even when an assert fails.
            ArchTaskExecutor.getInstance().setDelegate(null);
        }
    }

    /** A paging list fragment with an adapter of its own, hosted by a plain activity. */
    public static class RowsFragment extends BaseListLoadFragment<List<String>, RowsViewModel> {
        /**
         * The same list backs the adapter built in createAdapter, so rows added by onItemsLoaded
         * are what the list shows.
         */
        final List<Object> rows = new ArrayList<>();
        /**
         * The third argument of every onPageLoad call, in call order.
         */
        final List<Integer> pageSizes = new ArrayList<>();
        /**
         * Page asked for in mode 102; 0 unless a test sets it.
         */
        int refreshPage;

        @Override
        protected RowsViewModel createViewModel() {
            return new RowsViewModel(requireActivity().getApplication());
        }

        @Override
        protected void onPageLoad(long param, int mode, int number) {
            pageSizes.add(number);
            // Mode 103 asks for page 1, mode 102 for refreshPage, and any other mode for page 0.
            viewModel.page(mode == 103 ? 1 : mode == 102 ? refreshPage : 0, mode);
        }

        @Override
        protected RecyclerView.Adapter<?> createAdapter(@NonNull RecyclerView recyclerView) {
            return new BaseRecyclerAdapter<>(requireContext(), rows).registerDefaultItemViewDelegate(textRow());
        }

        @Override
        protected void onItemsLoaded(@NonNull List<?> items, int mode) {
            rows.addAll(items);
        }
    }

    public static class FragmentHost extends AppCompatActivity {
        /**
         * Static because the activity is built by Robolectric, not by the test; each test sets it
         * before building FragmentHost.
         */
        static Fragment page;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
            // commitNow adds the fragment synchronously inside onCreate, so it is created as part
            // of setup.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        }
    }

    @Test
    public void pagingListFragmentRetriesAFailedPageInItsOwnAdapter() {
        RowsViewModel.pages.clear();
        RowsViewModel.failSecondPage = true;
        RowsFragment fragment = new RowsFragment();
        FragmentHost.page = fragment;
        Robolectric.buildActivity(FragmentHost.class).setup();
        LoadPagesTest.idle();
        // After the first load, page 0's 20 rows are in the fragment's own list.
        assertEquals(StatusLayout.STATUS_SUCCEED, fragment.getStatusView().getStatus());
        assertEquals(20, fragment.rows.size());

        // The first loadMoreData asks for page 1, which fails and shows the "timeout" toast; the
        // second asks for page 1 again and gets rows 20 to 24, for 25 in all.
        fragment.loadMoreData();
        LoadPagesTest.idle();
        assertEquals("timeout", ShadowToast.getTextOfLatestToast());
        fragment.loadMoreData();
        LoadPagesTest.idle();
        assertEquals(List.of(0, 1, 1), RowsViewModel.pages);
        // Every request passes 20, the retry included.
        assertEquals(List.of(20, 20, 20), fragment.pageSizes);
        assertEquals(TOTAL, fragment.rows.size());
    }

    @Test
    public void pagingListFragmentEndsARefreshThatFindsNoRows() {
        RowsViewModel.failSecondPage = false;
        RowsFragment fragment = new RowsFragment();
        FragmentHost.page = fragment;
        Robolectric.buildActivity(FragmentHost.class).setup();
        LoadPagesTest.idle();
        // Page 2 holds no rows, since 40 is past the 25 rows.
        fragment.refreshPage = 2;
        fragment.refreshAutomatically();
        LoadPagesTest.idle();
        assertEquals(StatusLayout.STATUS_EMPTY, fragment.getStatusView().getStatus());
        assertFalse(fragment.getRefreshLayout().isRefreshing());
    }

    static String footerText(RowsActivity activity) {
        RecyclerView list = activity.getRecyclerView();
        // The last wrapper position is the load-more footer; scrolling there binds it so its text
        // can be read.
        list.scrollToPosition(activity.getWrapperAdapter().getItemCount() - 1);
        LoadPagesTest.idle();
        return ((TextView) list.findViewById(R.id.loading_text)).getText().toString();
    }

    @Test
    public void recyclerPagePagesToTheEndRetriesAFailedPageAndRefreshesByDiff() {
        RowsViewModel.pages.clear();
        RowsViewModel.failSecondPage = true;
        RowsActivity activity = Robolectric.buildActivity(RowsActivity.class).setup().get();
        LoadPagesTest.idle();
        LoadMoreAdapter rows = activity.getWrapperAdapter();
        assertEquals(20, rows.getData().size());

        // The load-more footer comes into view: page 1 is asked for and fails.
        assertEquals(activity.getString(R.string.base_load_loading_error), footerText(activity));
        // Tapping the footer container retries page 1, which now succeeds with rows 20 to 24.
        activity.getRecyclerView().findViewById(R.id.ll_more_container).performClick();
        LoadPagesTest.idle();
        assertEquals(activity.getString(R.string.base_load_no_more), footerText(activity));
        // Page 0 from setup, page 1 failing, then page 1 again.
        assertEquals(List.of(0, 1, 1), RowsViewModel.pages);
        assertEquals("row 24", rows.getData().get(24));

        // autoRefresh asks for page 0 again; the diff replaces 25 rows with rows 0 to 19, and the
        // wrapper counts those 20 plus its footer.
        activity.autoRefresh();
        LoadPagesTest.idle();
        assertEquals(List.of(0, 1, 1, 0), RowsViewModel.pages);
        assertEquals(20, rows.getData().size());
        assertEquals(20 + 1, rows.getItemCount());
    }
}
