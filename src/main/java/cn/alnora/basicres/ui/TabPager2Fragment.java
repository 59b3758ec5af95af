/*
 * Builds a tabbed page from a TabLayout and a ViewPager2. createContentView inflates the layout
 * and may swap in a TabLayout from the subclass. It then calls onTabViewsReady and finally
 * setupTabs. setupTabs creates one page fragment per title up front and stores them by position.
 * It then attaches a FragmentStateAdapter and a TabLayoutMediator that labels tabs from the same
 * titles array. The public setters change the divider line, orientation, tab size and tab titles
 * afterwards. Each setter does nothing if called before the views exist.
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
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import cn.alnora.basicres.mvvm.BaseViewModel;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.common.basicres.R;

/**
 * 使用TabLayout + ViewPager2 的选项切换页面基类
 *
 */

public abstract class TabPager2Fragment<VM extends BaseViewModel>
        extends BaseTitleBarFragment<VM> {
    private static final String TAG = TabPager2Fragment.class.getSimpleName();

    private FrameLayout tabContainer;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private View lineView;
    private TabLayoutMediator tabMediator;
    /**
     * Holds the pages at positions 0 to n-1. The adapter reads its size and entries, so it must be
     * filled before setAdapter.
     */
    private SparseArray<BaseTitleBarFragment> fragments;
    /**
     * Kept in a field because the mediator reads it each time it configures a tab.
     */
    private String[] titles;

    private void initViews(@NonNull View rootView) {
        tabContainer = rootView.findViewById(R.id.base_fl_tab_layout_container);
        tabLayout = rootView.findViewById(R.id.base_tab_layout);
        lineView = rootView.findViewById(R.id.base_view_line);
        viewPager = rootView.findViewById(R.id.base_view_pager2);
    }

    /**
     * 创建内容区域
     * @return 内容区域的View，多由布局转化
     */
    @Override
    @NonNull
    protected View createContentView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent, so layout_* attributes on the layout's root element are not
        // applied.
        View rootView = inflater.inflate(R.layout.base_activity_view_pager2, null);
        initViews(rootView);

        // A TabLayout from the subclass replaces the container's children and the field, so the
        // getters and setters use it. With null the layout's own TabLayout stays.
        TabLayout tabLayout = createTabLayout(tabContainer);
        if (tabLayout != null) {
            tabContainer.removeAllViews();
            this.tabLayout = tabLayout;
            tabContainer.addView(tabLayout);
        }
        onTabViewsReady(tabContainer, viewPager, this.tabLayout);
        setupTabs(this.tabLayout, viewPager);
        return rootView;
    }

    @NonNull
    public TabLayout getTabLayout() {
        return tabLayout;
    }

    @NonNull
    public ViewPager2 getViewPager() {
        return viewPager;
    }

    /**
     * 创建TabViewPager需要的TabLayout
     * 返回null时使用布局中默认的TabLayout
     *
     * @return TabLayout实例
     */
    @NonNull
    protected TabLayout createTabLayout(@NonNull FrameLayout tabContainer) {
        return null;
    }

    /**
     * 创建Tab切换的界面
     *
     * @param position 切换所需的目标为序号
     * @return Tab切换对应的界面
     */
    @NonNull
    protected abstract BaseTitleBarFragment createPageFragment(int position);

    /**
     * 获取Tab显示的标题
     *
     * @return 一个用于显示标题的字符串数组
     */
    @NonNull
    protected abstract String[] getTitles();

    /**
     * Tab相关的View就绪后回调，在setupTabs之前调用
     * 既使是由 {@link #createTabLayout(FrameLayout)}生产的TabLayout亦可以通过
     * {@link #getTabLayout()}方法得到
     *
     * @param tabContainer Tab布局的父容器
     * @param viewPager2   TabLayout绑定的ViewPager2
     * @param tabLayout    当前采用的TabLayout
     */
    protected void onTabViewsReady(@NonNull FrameLayout tabContainer,
                                   @NonNull ViewPager2 viewPager2,
                                   @NonNull TabLayout tabLayout) {
    }

    /**
     * 设置TabLayout：生成适配ViewPager2的FragmentAdapter，并通过TabLayoutMediator
     * 将tabLayout与viewPager进行绑定
     *
     * @param tabLayout 预先设置好的TabLayout
     * @param viewPager ViewPager实例
     */
    protected void setupTabs(@NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
        // With no titles, no pages, adapter or mediator are created and the pager stays empty.
        titles = getTitles();
        if (titles == null || titles.length == 0) {
            return;
        }
        fragments = new SparseArray<>();

        for (int i = 0; i < titles.length; i++) {
            BaseTitleBarFragment fragment = createPageFragment(i);
            // A null page stops setup before setAdapter, so the pager gets no adapter and the tabs
            // are not bound.
            if (fragment == null) {
                return;
            }
            fragments.put(i, fragment);
        }

        // Built with this fragment, so the adapter manages pages through this fragment's child
        // fragment manager and follows its lifecycle.
        viewPager.setAdapter(new Pager2Adapter(this));
        // With autoRefresh set to false, the tabs are built once at attach and are not rebuilt
        // when the adapter's data changes.
        tabMediator = new TabLayoutMediator(tabLayout, viewPager, false,
                new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                        // Titles and pages have the same length, so every adapter position has a
                        // title.
                        tab.setText(titles[position]);
                    }
                });
        // Must run after setAdapter, because attach throws IllegalStateException when the
        // ViewPager2 has no adapter.
        tabMediator.attach();
    }

    class Pager2Adapter extends FragmentStateAdapter {
        public Pager2Adapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Returns the instance built in setupTabs for this position instead of creating a new
            // one.
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }

    public void setLineColor(int color) {
        if (null == lineView) {
            return;
        }
        // color is a color resource id, which ContextCompat resolves to an ARGB value for the
        // current context.
        lineView.setBackgroundColor(ContextCompat.getColor(getContext(), color));
    }

    public void setLineSize(int lineWidth, int lineHeight) {
        if (null == lineView) {
            return;
        }
        // New RelativeLayout params replace the old ones, so any alignment rules or margins from
        // the layout file are lost.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(lineWidth,
                lineHeight);
        lineView.setLayoutParams(layoutParams);
    }

    public void setOrientation(int orientation) {
        if (null == viewPager) {
            return;
        }
        // Expects ViewPager2.ORIENTATION_HORIZONTAL or ORIENTATION_VERTICAL.
        viewPager.setOrientation(orientation);
    }

    public void setTabLayoutSize(int width, int height) {
        if (null == tabLayout) {
            return;
        }
        // FrameLayout params match tabContainer, the TabLayout's parent. Gravity and margins from
        // before are reset.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        tabLayout.setLayoutParams(layoutParams);
    }

    public void setLineVisible(boolean visible) {
        if (null == lineView) {
            return;
        }
        lineView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置指定tab 的标题
     *
     * @param tabTitle 标题
     * @param position 下标
     */
    public void setTabTitle(@NonNull String tabTitle, int position) {
        if (tabLayout == null || tabTitle == null) {
            return;
        }
        // Positions at or beyond the tab count are ignored. For example, with 3 tabs, position 3
        // does nothing.
        if (position >= tabLayout.getTabCount()) {
            return;
        }
        tabLayout.getTabAt(position).setText(tabTitle);
    }

    /**
     * 设置tab 标题
     *
     * @param tabTitles tab标题数组，其中length==tabLayout.getTabCount()
     */
    public void setTabTitles(@NonNull String[] tabTitles) {
        // If the length differs from the tab count, no title changes. The titles field is not
        // updated, so it keeps the original titles.
        if (tabLayout == null || tabTitles == null ||
                tabTitles.length != tabLayout.getTabCount()) {
            return;
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setText(tabTitles[i]);
        }
    }
}
