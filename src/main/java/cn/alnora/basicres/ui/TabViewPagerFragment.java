/*
 * Builds a tabbed page from a TabLayout and the older ViewPager. createContentView inflates the
 * layout, finds the views, calls onTabViewsReady and then setupTabs. setupTabs creates one page
 * fragment per title up front and stores them by position. It sets a FragmentPagerAdapter on the
 * child fragment manager and binds the tabs with setupWithViewPager, which reads each label from
 * the adapter's getPageTitle. The TabLayout always comes from the inflated layout. The public
 * setters adjust the divider line, tab size and titles, and each does nothing if called before the
 * views exist.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.alnora.basicres.mvvm.BaseViewModel;

import com.google.android.material.tabs.TabLayout;

import app.common.basicres.R;

/**
 * 使用TabLayout + ViewPager 的选项切换页面基类
 *
 */

public abstract class TabViewPagerFragment<VM extends BaseViewModel>
        extends BaseTitleBarFragment<VM> {
    private static final String TAG = TabViewPagerFragment.class.getSimpleName();

    private FrameLayout tabContainer;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private View lineView;
    /**
     * Pages stored at positions 0 to n-1. The adapter reads its size and entries.
     */
    private SparseArray<BaseTitleBarFragment> fragments;
    /**
     * Kept in a field because the adapter's getPageTitle reads it after setupTabs returns.
     */
    private String[] titles;

    private void initViews(@NonNull View rootView) {
        tabContainer = rootView.findViewById(R.id.base_fl_tab_layout_container);
        tabLayout = rootView.findViewById(R.id.base_tab_layout);
        lineView = rootView.findViewById(R.id.base_view_line);
        viewPager = rootView.findViewById(R.id.base_view_pager);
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
        View rootView = inflater.inflate(R.layout.base_activity_view_pager, null);
        initViews(rootView);

        onTabViewsReady(tabContainer, viewPager, tabLayout);
        setupTabs(tabLayout, viewPager);
        return rootView;
    }

    @NonNull
    public TabLayout getTabLayout() {
        return tabLayout;
    }

    @NonNull
    public ViewPager getViewPager() {
        return viewPager;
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
     * TabLayout可以通过{@link #getTabLayout()}方法得到
     *
     * @param tabContainer Tab布局的父容器
     * @param viewPager2   TabLayout绑定的ViewPager
     * @param tabLayout 当前采用的TabLayout
     */
    protected void onTabViewsReady(@NonNull FrameLayout tabContainer,
                                   @NonNull ViewPager viewPager2,
                                   @NonNull TabLayout tabLayout) {
    }

    /***
     *
     * 设置TabLayout，例如：生成适配ViewPager的FragmentAdapter或使用 TabLayout.setupWithViewPager(ViewPager)
     * 将tabLayout与viewPager进行绑定
     *
     * @param tabLayout 预先设置好的TabLayout
     * @param viewPager ViewPager实例
     */
    protected void setupTabs(@NonNull TabLayout tabLayout, @NonNull ViewPager viewPager) {
        titles = getTitles();
        // With no titles, no adapter is set and the tabs are not bound.
        if (titles == null || titles.length == 0) {
            return;
        }
        fragments = new SparseArray<>();

        for (int i = 0; i < titles.length; i++) {
            BaseTitleBarFragment fragment = createPageFragment(i);
            // A null page stops setup before setAdapter, so the pager and tabs stay unbound.
            if (fragment == null) {
                return;
            }
            fragments.put(i, fragment);
        }

        // The child fragment manager makes the pages nested fragments of this fragment.
        viewPager.setAdapter(new TabFragmentAdapter(getChildFragmentManager()));
        // Must follow setAdapter, because setupWithViewPager rebuilds the tabs from the adapter's
        // count and page titles and replaces any existing tabs.
        tabLayout.setupWithViewPager(viewPager);
    }

    class TabFragmentAdapter extends FragmentPagerAdapter {
        public TabFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Same index as the page, so tab i gets titles[i].
            return titles[position];
        }
    }

    public void setLineColor(int color) {
        if (null == lineView) {
            return;
        }
        // color is a color resource id, not a raw ARGB value.
        lineView.setBackgroundColor(ContextCompat.getColor(getContext(), color));
    }

    public void setLineSize(int lineWidth, int lineHeight) {
        if (null == lineView) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(lineWidth,
                lineHeight);
        lineView.setLayoutParams(layoutParams);
    }

    public void setTabLayoutSize(int width, int height) {
        if (null == tabLayout) {
            return;
        }
        // FrameLayout params match tabContainer, the TabLayout's parent.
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
        // Positions at or beyond the tab count are ignored.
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
        // If the length differs from the tab count, all titles stay unchanged. The titles field is
        // not updated, and getPageTitle keeps returning the old titles.
        if (tabLayout == null || tabTitles == null ||
                tabTitles.length != tabLayout.getTabCount()) {
            return;
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setText(tabTitles[i]);
        }
    }
}
