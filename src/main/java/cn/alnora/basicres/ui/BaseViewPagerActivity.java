/*
 * An activity whose content is an inflated tab-and-pager layout. getContentView binds the views,
 * lets the subclass adjust them, then builds one fragment per title from createTitles and links
 * the TabLayout to the pager. The adapter reads the shared fragments and titles fields, so both
 * are filled before the adapter is attached. The remaining public methods resize, recolor or hide
 * the tab strip and its bottom line or rename tabs, and each returns without effect when its view
 * is missing.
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

public abstract class BaseViewPagerActivity<VM extends BaseViewModel> extends BaseActivity<VM> {
    private static final String TAG = BaseViewPagerActivity.class.getSimpleName();

    private FrameLayout tabLayoutContainer;
    private ViewPager viewPager;
    /**
     * Keyed by page index 0 to n-1, so getItem(position) reads the fragment directly.
     */
    private SparseArray<BaseTitleBarFragment> fragments;
    private String[] titles;
    private View bottomLine;
    private TabLayout tabLayout;


    class ViewPagerAdapter extends FragmentPagerAdapter {


        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count comes from the fragments, while page titles come from titles; both
            // have one entry per page after a complete setup.
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @NonNull
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    private void bindViews(@NonNull View convertView) {
        tabLayoutContainer = convertView.findViewById(R.id.base_fl_tab_layout_container);
        tabLayout = convertView.findViewById(R.id.base_tab_layout);
        bottomLine = convertView.findViewById(R.id.base_view_line);
        viewPager = convertView.findViewById(R.id.base_view_pager);
    }

    /**
     * Activity如有自定义控件的逻辑，在此方法中处理。
     */
    protected void onViewsCreated(@NonNull FrameLayout tabLayoutContainer, @NonNull ViewPager viewPager, @NonNull TabLayout tabLayout) {

    }

    protected void setupViewPager(@NonNull TabLayout tabLayout, @NonNull ViewPager viewPager) {
        titles = createTitles();
        // With null or empty titles no adapter is set, so the pager stays empty and fragments
        // stays null.
        if (titles != null && titles.length != 0) {
            this.fragments = new SparseArray<>();
            for (int i = 0; i < titles.length; i++) {
                BaseTitleBarFragment fragment = createFragment(i);
                // One null fragment stops setup before the adapter is attached, so the pager gets
                // no pages at all, including those already built.
                if (fragment == null) {
                    return;
                }
                fragments.put(i, fragment);
            }
            viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
            // The tabs are created from the adapter's page titles, one per page.
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    /**
     * 子类可以重写此方法自定义逻辑
     */
    @NonNull
    @Override
    protected View getContentView() {
        // The layout is inflated with no parent, so this method does not attach the view.
        View view = LayoutInflater.from(this).inflate(R.layout.base_activity_view_pager, null);
        bindViews(view);
        // The subclass hook runs before the pager and tabs are populated, so changes made there
        // are in place when the tabs are created.
        onViewsCreated(tabLayoutContainer, viewPager, tabLayout);
        setupViewPager(tabLayout, viewPager);
        return view;
    }

    /**
     * 创建多个Fragment的Title
     */
    @NonNull
    protected abstract String[] createTitles();


    /**
     * 创建每个Page的Fragment实例
     *
     * @param position 传递position参数
     */
    @NonNull
    protected abstract BaseTitleBarFragment createFragment(int position);

    /**
     * 获取当前容器中的TabLayout
     */
    @NonNull
    public TabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * 获取内部承载Fragment的ViewPager
     */
    @NonNull
    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * 设置TabLayout下方线条的背景色
     *
     * @param colorResId 颜色资源ID
     */
    public void setBottomLineBackgroundColor(int colorResId) {
        if (bottomLine == null) {
            return;
        }
        bottomLine.setBackgroundColor(ContextCompat.getColor(this, colorResId));
    }

    /**
     * 设置TabLayout下方线条的大小
     *
     * @param width  width
     * @param height height
     */
    public void setBottomLineSize(int width, int height) {
        if (bottomLine == null) {
            return;
        }
        // New params replace the old ones, so margins or alignment rules from the layout are lost;
        // only width and height remain.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        bottomLine.setLayoutParams(params);
    }

    /**
     * 设置TabLayout的大小
     *
     * @param width  width
     * @param height height
     */
    public void setTabLayoutSize(int width, int height) {
        if (tabLayout == null) {
            return;
        }
        // The existing layout params are replaced, so any gravity or margins from the layout are
        // dropped.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        tabLayout.setLayoutParams(params);
    }

    /**
     * 显示或者隐藏TabLayout下方的线条
     *
     * @param visibility true显示，false为隐藏
     */
    public void showBottomLine(boolean visibility) {
        if (bottomLine == null) {
            return;
        }
        bottomLine.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * 根据索引更新TabLayout的Title
     *
     * @param title    新的title
     * @param position 索引
     */
    public void updateTitle(@NonNull String title, int position) {
        if (tabLayout == null || title == null) {
            return;
        }
        // Positions at or past the tab count are ignored.
        if (position >= tabLayout.getTabCount()) {
            return;
        }
        tabLayout.getTabAt(position).setText(title);
    }

    /**
     * 根据索引更新TabLayout的Title
     *
     * @param titles 新的title array
     */
    public void updateTitle(@NonNull String[] titles) {
        if (tabLayout == null || titles == null) {
            return;
        }
        // The array must match the tab count exactly; for example, with 3 tabs and 2 titles
        // nothing is renamed.
        if (titles.length != tabLayout.getTabCount()) {
            return;
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setText(titles[i]);
        }
    }
}
