/*
 * A tabbed activity base whose content view is an inflated layout with a tab strip, a bottom line
 * and a ViewPager2. getContentView binds these views, optionally swaps in a subclass-made
 * TabLayout, calls the onTabsInitialized hook, and then sets up the pages. A fragment is created
 * for every tab title up front and stored by position, and the adapter hands back those stored
 * instances. TabLayoutMediator links the tabs to the pager and labels each tab from the title
 * array.
 */
package cn.alnora.basicres.ui;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import cn.alnora.basicres.mvvm.BaseViewModel;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import cn.alnora.basicres.ResourceIds;

/**
 * <p>
 * 必须使用{@link androidx.fragment.app.Fragment}
 * 及子类使用{@link BaseTitleBarFragment}
 *
 */

public abstract class BaseViewPager2Activity<VM extends BaseViewModel> extends BaseActivity<VM> {
    private static final String TAG = BaseViewPager2Activity.class.getSimpleName();
    /**
     * Keyed by tab position from 0 to n-1, and filled only by initTabPager.
     */
    private SparseArray<BaseTitleBarFragment> fragments;
    private FrameLayout tabContainer;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private View bottomLine;
    private String[] tabTitles;
    /**
     * The mediator is created with autoRefresh set to false, so tabs are not rebuilt when the
     * adapter's data changes.
     */
    private TabLayoutMediator tabLayoutMediator;

    /**
     * 绑定视图
     *
     * @param view 标签内容布局
     */
    private void bindViews(@NonNull View view) {
        tabContainer = view.findViewById(ResourceIds.id.base_fl_tab_layout_container);
        tabLayout = view.findViewById(ResourceIds.id.base_tab_layout);
        bottomLine = view.findViewById(ResourceIds.id.base_view_line);
        viewPager = view.findViewById(ResourceIds.id.base_view_pager2);
    }

    /*
     * 初始化界面
     *
     * @param tabLayout 标签布局
     * @param viewPager2 页面视图
     */
    protected void initTabPager(@NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager2) {
        //获取标题
        tabTitles = getTabTitles();
        //检查标题
        if (tabTitles == null || tabTitles.length == 0) {
            // With no titles, no adapter or mediator is set, so the pager and tabs stay empty.
            return;
        }
        fragments = new SparseArray<>();
        // Pages are built in order, and the first null page stops setup before any adapter is set.
        for (int i = 0; i < tabTitles.length; i++) {
            BaseTitleBarFragment page = createPage(i);
            if (page != null) {
                fragments.put(i, page);
            } else {
                return;
            }
        }
        // The item count equals the number of stored fragments, which matches the title count once
        // the loop completes.
        viewPager2.setAdapter(new PageFragmentAdapter(this));
        tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager2, false, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // Each tab's text is read from tabTitles at the same position; for example,
                // position 1 gets tabTitles[1].
                tab.setText(tabTitles[position]);
            }
        });
        // attach creates one tab per adapter item, so this must come after setAdapter.
        tabLayoutMediator.attach();
    }

    /*
     * 获取内容视图
     */
    @Override
    @NonNull
    protected View getContentView() {
        // The layout is inflated with no parent, and its views are bound before the optional
        // TabLayout swap.
        View view = LayoutInflater.from(this).inflate(ResourceIds.layout.base_activity_view_pager2, null);
        bindViews(view);
        // A null result keeps the inflated TabLayout. A non-null one replaces everything in the
        // container and becomes the layout that getTabLayout returns.
        TabLayout createdLayout = createTabLayout(tabContainer);
        if (createdLayout != null) {
            tabContainer.removeAllViews();
            tabLayout = createdLayout;
            tabContainer.addView(tabLayout);
        }
        // The hook runs before initTabPager, so at that point the pager has no adapter and the tab
        // layout has no tabs from the mediator.
        onTabsInitialized(tabContainer, viewPager, tabLayout);
        initTabPager(tabLayout, viewPager);
        return view;
    }

    @NonNull
    public TabLayout getTabLayout() {
        return tabLayout;
    }

    @NonNull
    public ViewPager2 getViewPager2() {
        return viewPager;
    }

    public void setBottomLineBackgroundColor(int color) {
        if (bottomLine == null) {
            return;
        }
        bottomLine.setBackgroundColor(ContextCompat.getColor(this, color));
    }

    public void setBottomLineSize(int width, int height) {
        if (bottomLine == null) {
            return;
        }
        // The RelativeLayout params type assumes the line's parent is a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        bottomLine.setLayoutParams(params);
    }

    public void setOrientation(int orientation) {
        if (viewPager == null) {
            return;
        }
        viewPager.setOrientation(orientation);
    }

    public void setTabLayoutSize(int width, int height) {
        if (tabLayout == null) {
            return;
        }
        // The FrameLayout params type matches tabContainer, the parent of a swapped-in TabLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        tabLayout.setLayoutParams(params);
    }

    public void showBottomLine(boolean isShow) {
        if (bottomLine == null) {
            return;
        }
        bottomLine.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void updateTitle(@NonNull String text, int position) {
        if (tabLayout == null) {
            return;
        }
        //检查参数
        if (text == null || position >= tabLayout.getTabCount()) {
            return;
        }
        tabLayout.getTabAt(position).setText(text);
    }

    public void updateTitle(@NonNull String[] stringArray) {
        if (tabLayout == null) {
            return;
        }
        // The array must match the tab count exactly; for example, three tabs with two titles
        // leaves every tab unchanged.
        if (stringArray == null || stringArray.length != tabLayout.getTabCount()) {
            return;
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setText(stringArray[i]);
        }
    }

    /*
     * 标签布局创建后、页面初始化前调用
     */
    protected void onTabsInitialized(@NonNull FrameLayout tabContainer, @NonNull ViewPager2 viewPager2, @NonNull TabLayout tabLayout) {

    }

    /*
     * 创建页面
     *
     * @param position 页面序号
     */
    @NonNull
    protected abstract BaseTitleBarFragment createPage(int position);

    /*
     * 获取标题数组
     */
    @NonNull
    protected abstract String[] getTabTitles();

    /*
     * 创建Tab布局
     *
     * @param tabContainer tab容器
     */
    @NonNull
    protected TabLayout createTabLayout(@NonNull FrameLayout tabContainer) {
        //默认返回Null
        return null;
    }

    class PageFragmentAdapter extends FragmentStateAdapter {

        public PageFragmentAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public int getItemCount() {
            // The item count is the number of fragments built in initTabPager.
            return fragments.size();
        }

        @Override
        @NonNull
        public Fragment createFragment(int position) {
            // Returns the fragment built in initTabPager for that position, rather than creating a
            // new one.
            return fragments.get(position);
        }
    }
}
