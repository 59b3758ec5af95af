/*
 * Checks the list adapters of the shared base module with plain platform layouts.
 * BaseRecyclerAdapter picks a delegate per item by view type, and LoadMoreAdapter wraps it,
 * putting a header and footer around its rows, shifting diff updates past the header and asking
 * its load-more listener for the next page when its footer is bound or tapped. MultiTypeAdapter
 * and BaseExpandableAdapter, the ListView adapters, are checked for view types and change
 * notifications, which the Changes observer counts.
 */
package cn.alnora.basicres.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.alnora.basicres.R;
import cn.alnora.basicres.adapter.baserecycler.BaseRecyclerAdapter;
import cn.alnora.basicres.adapter.baserecycler.BaseViewHolder;
import cn.alnora.basicres.adapter.baserecycler.ItemViewDelegate;
import cn.alnora.basicres.ui.LoadPagesTest;
import cn.alnora.basicres.adapter.BaseExpandableAdapter;
import cn.alnora.basicres.adapter.LoadMoreAdapter;
import cn.alnora.basicres.adapter.base.ItemDelegate;
import cn.alnora.basicres.adapter.base.MultiTypeAdapter;
import cn.alnora.basicres.adapter.base.ViewHolder;
import ui.recycler.ListDiffCallback;

/**
 * Adapters pick each item's delegate; the recycler wrapper puts rows between its header and
 * footer and moves the inner adapter's diff updates past the header.
 */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * View type key under which the title delegate is registered; getItemViewType is expected to
     * return this key for title rows.
     */
    static final int TITLE = 1;

    /** Rows starting with "#" are titles (view type 1), the rest take the default delegate. */
    static ItemViewDelegate<String> row(boolean title) {
        // The delegate matches an item when its "#" prefix agrees with title; a title row shows
        // the item without "#" in upper case, so "#fruit" shows FRUIT.
        return new ItemViewDelegate<String>() {
            @Override
            public int getItemLayoutId() {
                return android.R.layout.simple_list_item_1;
            }

            @Override
            public boolean isForViewType(@NonNull String item, int position) {
                return item.startsWith("#") == title;
            }

            @Override
            public void convert(@NonNull BaseViewHolder holder, @NonNull String item, int position) {
                holder.setText(android.R.id.text1, title ? item.substring(1).toUpperCase() : item);
            }
        };
    }

    static String textAt(RecyclerView list, int position) {
        // Works only for positions already laid out, since findViewHolderForAdapterPosition gives
        // null for the others.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void recyclerRowsSitBetweenHeaderAndFooterAndDiffUpdatesSkipTheHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);

        BaseRecyclerAdapter<String> rows = new BaseRecyclerAdapter<>(activity, new ArrayList<>(Arrays.asList("#fruit", "apple", "pear")));
        rows.registerItemViewDelegate(TITLE, row(true)).registerDefaultItemViewDelegate(row(false));
        LoadMoreAdapter wrapper = new LoadMoreAdapter(rows);
        View header = new View(activity);
        wrapper.addHeaderView(header);
        wrapper.addFooterView(new View(activity));
        // The hidden load state keeps the load-more row out of the count, leaving header, three
        // rows and footer: 5 items.
        wrapper.setLoadState(LoadMoreAdapter.STATE_HIDDEN);
        list.setAdapter(wrapper);
        // Rows are read only after LoadPagesTest.idle, so they have been laid out and bound.
        LoadPagesTest.idle();

        assertEquals(5, wrapper.getItemCount());
        // Wrapper position 1 is inner position 0, "#fruit", one past the header; position 3 is
        // inner position 2, "pear".
        assertEquals(TITLE, wrapper.getItemViewType(1));
        assertEquals("FRUIT", textAt(list, 1));
        assertEquals("pear", textAt(list, 3));

        List<Integer> inserted = new ArrayList<>();
        wrapper.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
            }
        });
        // The new list inserts "fig" at inner index 2; the observer registered on the wrapper sees
        // it at 1 + 2 = 3, with the header added to the index.
        wrapper.updateWithDiffDefault(new ListDiffCallback<String>(Arrays.asList("#fruit", "apple", "fig", "pear")) {
            @Override
            protected boolean isItemSame(@NonNull String oldT, @NonNull String newT) {
                return oldT.equals(newT);
            }

            @Override
            protected boolean isContentSame(@NonNull String oldT, @NonNull String newT) {
                return oldT.equals(newT);
            }
        });
        LoadPagesTest.idle();
        assertEquals(List.of(1 + 2), inserted);
        assertEquals("fig", textAt(list, 3));
        // Six items: header, four rows, footer.
        assertEquals(6, wrapper.getItemCount());
    }

    @Test
    public void listAdapterGivesEachDelegateItsOwnViewType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MultiTypeAdapter<String> adapter = new MultiTypeAdapter<>(activity, new ArrayList<>(Arrays.asList("#fruit", "apple")));
        // Delegates are added title first, so the title delegate gets view type 0 and the other
        // gets 1, in the order of adding.
        for (boolean title : new boolean[]{true, false}) {
            adapter.addItemDelegate(new ItemDelegate<String>() {
                @Override
                public boolean isForViewType(@NonNull String item, int position) {
                    return item.startsWith("#") == title;
                }

                @Override
                public int getLayoutRes() {
                    return android.R.layout.simple_list_item_1;
                }

                @Override
                public void convert(@NonNull ViewHolder holder, @NonNull String item, int position) {
                    holder.setText(android.R.id.text1, title ? item.substring(1).toUpperCase() : item);
                }
            });
        }
        ListView list = new ListView(activity);
        assertEquals(2, adapter.getViewTypeCount());
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));
        // With no convertView, getView inflates simple_list_item_1, whose root is the TextView
        // being read.
        assertEquals("FRUIT", ((TextView) adapter.getView(0, null, list)).getText().toString());
        assertEquals("apple", ((TextView) adapter.getView(1, null, list)).getText().toString());
    }

    /** 20 rows and the load-more footer in view, which asks once for the next page. */
    static LoadMoreAdapter pagedRows(Activity activity, RecyclerView list, List<String> asked) {
        // Twenty rows fill positions 0 to 19 and the footer sits at 20; scrolling to 20 binds the
        // footer in its loading state, which calls the listener once, and the listener records
        // each request in asked.
        list.setLayoutManager(new LinearLayoutManager(activity));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            rows.add("row " + i);
        }
        LoadMoreAdapter wrapper = new LoadMoreAdapter(new BaseRecyclerAdapter<>(activity, rows).registerDefaultItemViewDelegate(row(false)));
        wrapper.addFooter(LayoutInflater.from(activity).inflate(R.layout.base_page_default_loading_more, list, false), LoadMoreAdapter.STATE_LOADING);
        wrapper.setLoadMoreListener(() -> asked.add("page"));
        activity.setContentView(list);
        list.setAdapter(wrapper);
        list.scrollToPosition(20);
        LoadPagesTest.idle();
        assertEquals(1, asked.size());
        return wrapper;
    }

    @Test
    public void loadMoreFooterBoundAgainWhileItsPageIsPendingAsksNoMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        List<String> asked = new ArrayList<>();
        LoadMoreAdapter wrapper = pagedRows(activity, list, asked);
        // notifyDataSetChanged rebinds the footer while its first request is still unanswered; a
        // count that stays at 1 shows the rebound footer asked nothing more.
        wrapper.notifyDataSetChanged();
        LoadPagesTest.idle();
        assertEquals(1, asked.size());
    }

    @Test
    public void loadMoreFooterTappedTwiceToRetryAsksOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        List<String> asked = new ArrayList<>();
        LoadMoreAdapter wrapper = pagedRows(activity, list, asked);
        // onLoadMoreResult(null, false) answers the pending request without rows, after which the
        // footer container is tapped to retry.
        wrapper.onLoadMoreResult(null, false);
        View retry = list.findViewById(R.id.ll_more_container);
        for (int tap = 0; tap < 2; tap++) {
            long now = SystemClock.uptimeMillis();
            // Each tap is a DOWN and UP pair at the same time and point, sent as touch events so
            // the view's own touch handling decides on the click.
            retry.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
            retry.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
            LoadPagesTest.idle();
        }
        // One request from the scroll and one from the first tap; the second tap adds none.
        assertEquals(2, asked.size());
    }

    /** Counts the changes a list adapter tells its list of. */
    static class Changes extends DataSetObserver {
        /**
         * Number of onChanged calls since the observer was registered.
         */
        int count;

        @Override
        public void onChanged() {
            count++;
        }
    }

    @Test
    public void listAdapterTellsItsListWhenItsRowsAreReplaced() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MultiTypeAdapter<String> adapter = new MultiTypeAdapter<>(activity, new ArrayList<>(List.of("apple")));
        Changes changes = new Changes();
        adapter.registerDataSetObserver(changes);
        adapter.replaceAll(List.of("fig", "pear"));
        // Replacing the rows gives exactly one notification, not one per row.
        assertEquals(1, changes.count);
    }

    @Test
    public void expandableAdapterTellsItsListWhenItsGroupsAreReplaced() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The anonymous subclass has no children, so only the group list is exercised.
        BaseExpandableAdapter<String> adapter = new BaseExpandableAdapter<String>(activity, new ArrayList<>(List.of("fruit"))) {
            @Override
            public int getChildrenCount(int groupPosition) {
                return 0;
            }

            @Override
            public Object getChild(int groupPosition, int childPosition) {
                return null;
            }
        };
        Changes changes = new Changes();
        adapter.registerDataSetObserver(changes);
        adapter.replaceAll(List.of("nuts", "grains"));
        assertEquals(1, changes.count);
    }
}
