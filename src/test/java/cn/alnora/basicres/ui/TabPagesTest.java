/*
 * Builds tabbed activities from two titled load fragments and checks how their tabs and pages
 * behave. TitlePage loads by logging its title to a static list and handing the title to its view
 * model as loaded data, so each page then shows its own title. Pager2Activity and PagerActivity
 * build pages from the shared TITLES array by position. The tests select tabs, pump the looper
 * with LoadPagesTest.idle, and read the tab texts, the current item and the load log. On
 * ViewPager, only the shown page should have loaded.
 */
package cn.alnora.basicres.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.alnora.basicres.mvvm.BaseLoadViewModel;
import cn.alnora.basicres.mvvm.BaseModel;

/**
 * Tab pages on ViewPager2 show their titles and pages; on ViewPager, lazy load pages load
 * only once their tab is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class TabPagesTest {
    /**
     * Both activities take their tab count from this array and index it by position, so pages and
     * titles stay in step.
     */
    static final String[] TITLES = {"News", "Videos"};

    public static class PageViewModel extends BaseLoadViewModel<String, BaseModel> {
        public PageViewModel(Application application) {
            super(application);
        }
    }

    /** A page that shows its title and records when it loads. */
    public static class TitlePage extends BaseLoadFragment<String, PageViewModel> {
        /**
         * Static so every instance logs to the same list; each test clears it first, and its order
         * shows which page loaded when.
         */
        static final List<String> loaded = new ArrayList<>();
        String title;

        /**
         * Factory rather than a constructor argument, since fragments are made with a no-argument
         * constructor.
         */
        static TitlePage of(String title) {
            TitlePage page = new TitlePage();
            page.title = title;
            return page;
        }

        @Override
        protected PageViewModel createViewModel() {
            return new PageViewModel(requireActivity().getApplication());
        }

        @Override
        protected void loadData(int mode) {
            loaded.add(title);
            viewModel.showLoadedData(title, mode);
        }

        @Override
        protected View inflateContentView() {
            TextView text = new TextView(getContext());
            text.setText(data);
            return text;
        }

        @Override
        protected View createContentView() {
            return new View(getContext());
        }
    }

    public static class Pager2Activity extends BaseViewPager2Activity<PageViewModel> {
        @Override
        protected PageViewModel createViewModel() {
            return null;
        }

        @Override
        protected BaseTitleBarFragment createPage(int position) {
            // Each call makes a new page for the position, with the title at that index.
            return TitlePage.of(TITLES[position]);
        }

        @Override
        protected String[] getTabTitles() {
            return TITLES;
        }
    }

    public static class PagerActivity extends BaseViewPagerActivity<PageViewModel> {
        @Override
        protected PageViewModel createViewModel() {
            return null;
        }

        @Override
        protected String[] createTitles() {
            return TITLES;
        }

        @Override
        protected BaseTitleBarFragment createFragment(int position) {
            return TitlePage.of(TITLES[position]);
        }
    }


    @Test
    public void pager2TabsShowTitlesAndPages() {
        TitlePage.loaded.clear();
        Pager2Activity activity = Robolectric.buildActivity(Pager2Activity.class).setup().get();
        // Pumps the looper with the clock moving, so tab and page setup posted during setup
        // finishes.
        LoadPagesTest.idle();
        TabLayout tabs = activity.getTabLayout();
        assertEquals(2, tabs.getTabCount());
        assertEquals("Videos", tabs.getTabAt(1).getText().toString());

        tabs.getTabAt(1).select();
        LoadPagesTest.idle();
        assertEquals(1, activity.getViewPager2().getCurrentItem());
        // FragmentStateAdapter tags its fragments "f" plus the item id, and the item id here is
        // the position, so "f1" is the second page.
        TitlePage shown = (TitlePage) activity.getSupportFragmentManager().findFragmentByTag("f1");
        ViewGroup page = shown.getStatusView();
        assertEquals("Videos", ((TextView) page.getChildAt(page.getChildCount() - 1)).getText().toString());

        // Renames only the tab at position 1.
        activity.updateTitle("Clips", 1);
        assertEquals("Clips", tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void pagerLoadsEachPageWhenItsTabIsShown() {
        TitlePage.loaded.clear();
        PagerActivity activity = Robolectric.buildActivity(PagerActivity.class).setup().get();
        LoadPagesTest.idle();
        // After setup only the first page has loaded, though the adapter is set; the second waits
        // until its tab is shown.
        assertEquals(List.of("News"), TitlePage.loaded);
        assertNotNull(activity.getViewPager().getAdapter());

        activity.getTabLayout().getTabAt(1).select();
        LoadPagesTest.idle();
        // Selecting the second tab loads it once, appending to the log without reloading the first
        // page.
        assertEquals(List.of("News", "Videos"), TitlePage.loaded);
        assertEquals("Videos", activity.getTabLayout().getTabAt(activity.getViewPager().getCurrentItem()).getText().toString());
    }

    @Test
    public void pageInsideAPlainFragmentLoadsOnceResumed() {
        TitlePage.loaded.clear();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment parent = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, parent).commitNow();
        // The child is added without a container, under a parent that is already resumed, and is
        // expected to load during this synchronous commit.
        parent.getChildFragmentManager().beginTransaction().add(TitlePage.of("News"), "news").commitNow();
        assertEquals(List.of("News"), TitlePage.loaded);
    }
}
