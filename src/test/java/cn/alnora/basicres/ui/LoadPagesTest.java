/*
 * Drives a load activity through error, retry, content and pull-refresh-to-empty, with every reply
 * scripted ahead of time. TextViewModel takes the next answer from a static queue and logs the
 * mode of each request. It posts the reply to the main looper, so each answer shows only after
 * idle() pumps that looper. The test queues three answers and reads the page status after each
 * step. It then checks that the three requests arrived in the expected modes: two alike for the
 * first load and the retry, one different for the refresh.
 */
package cn.alnora.basicres.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.LinkedList;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import cn.alnora.basicres.R;
import cn.alnora.basicres.mvvm.BaseLoadViewModel;
import cn.alnora.basicres.mvvm.BaseModel;
import cn.alnora.basicres.view.StatusLayout;

/** A load page goes loading → error → retry → content, and a pull refresh to the empty page. */
@RunWith(RobolectricTestRunner.class)
public class LoadPagesTest {
    /**
     * Sentinel answer that makes load report an error instead of delivering data; compared with
     * equals, so a null answer never matches.
     */
    static final String ERROR = "error";

    /** Answers each request on the main thread, as a network callback would, from a queue. */
    public static class TextViewModel extends BaseLoadViewModel<String, BaseModel> {
        /**
         * Static because the activity builds its own view model, so the test can reach the queue
         * only through the class. Each request takes one answer in order, and poll gives null once
         * the queue is empty.
         */
        static final Deque<String> answers = new LinkedList<>();
        /**
         * Every mode passed to load, in call order, so the test can check which kind of request
         * each step made.
         */
        static final List<Integer> modes = new ArrayList<>();

        public TextViewModel(Application application) {
            super(application);
        }

        /**
         * The answer is taken at once but delivered later, so a page shows its loading state until
         * the looper runs the posted task.
         */
        void load(int mode) {
            modes.add(mode);
            String answer = answers.poll();
            new Handler(Looper.getMainLooper()).post(() -> {
                if (ERROR.equals(answer)) {
                    showError("offline", 10030, mode);
                } else {
                    // A null answer also lands here; the test's third answer is null and expects
                    // the empty page rather than an error.
                    showLoadedData(answer, mode);
                }
            });
        }
    }

    public static class TextActivity extends BaseLoadActivity<String, TextViewModel> {
        @Override
        protected TextViewModel createViewModel() {
            return new TextViewModel(getApplication());
        }

        @Override
        protected View createContentView() {
            TextView text = new TextView(this);
            // Shows the data the base class holds when content is built, which is how "Hello"
            // becomes visible after the retry.
            text.setText(mData);
            return text;
        }

        @Override
        protected void requestData(int mode) {
            viewModel.load(mode);
        }

        @Override
        protected boolean canPullToRefresh() {
            // Without this the page would not be set up for pull refresh, and autoRefresh in the
            // test would have nothing to drive.
            return true;
        }
    }

    /**
     * Runs the main looper task by task with the clock moving, so that ultra-ptr's scroller, which
     * posts itself until its time is up, finishes.
     */
    public static void idle() {
        // Each of the 600 steps runs at most one due task, then moves the clock 5 ms, for 3 s of
        // simulated time in all.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 600; i++) {
            if (!looper.isIdle()) {
                looper.runOneTask();
            }
            // The clock moves even when the looper is idle, so tasks posted with a delay become
            // due on a later step.
            ShadowSystemClock.advanceBy(Duration.ofMillis(5));
        }
    }

    @Test
    public void loadPageShowsErrorRetriesToContentAndRefreshesToEmpty() {
        // The queues are static and outlive each test, so stale answers or modes from an earlier
        // run must be cleared first.
        TextViewModel.answers.clear();
        TextViewModel.modes.clear();
        TextViewModel.answers.add(ERROR);
        TextViewModel.answers.add("Hello");
        TextViewModel.answers.add(null);

        // setup runs the first request, which takes ERROR; the error shows only after idle()
        // delivers it.
        TextActivity activity = Robolectric.buildActivity(TextActivity.class).setup().get();
        StatusLayout page = activity.getPageView();
        idle();
        assertEquals(StatusLayout.STATUS_ERROR, page.getStatus());

        // Clicking the error view asks again and takes "Hello" from the queue.
        page.findViewById(R.id.rl_pager_error).performClick();
        idle();
        assertEquals(StatusLayout.STATUS_SUCCEED, page.getStatus());
        // The content view is expected as the last child of the status layout, added after its
        // built-in views.
        TextView content = (TextView) page.getChildAt(page.getChildCount() - 1);
        assertEquals("Hello", content.getText().toString());
        assertEquals(View.VISIBLE, content.getVisibility());

        // The refresh takes the null answer, so the page ends empty, and the refresh header must
        // have stopped by then.
        activity.autoRefresh();
        idle();
        assertEquals(List.of(101, 101, 102), TextViewModel.modes);
        assertEquals(StatusLayout.STATUS_EMPTY, page.getStatus());
        assertEquals(View.VISIBLE, page.getEmptyView().getVisibility());
        assertEquals(activity.getString(R.string.base_empty_data_tip),
                ((TextView) page.getEmptyView().findViewById(R.id.tv_empty_tip)).getText().toString());
        assertFalse(activity.getBaseCommPtRefresh().isRefreshing());
    }
}
