/*
 * Builds a page shell around a subclass's content. It inflates a shared layout holding a
 * collapsing app bar with an optional header, a title bar, a pull-to-refresh frame and a mask,
 * then inserts the view from createContentView into the content container. onCreateView drives the
 * order bindViews, onViewsBound, onContentReady, initContentView, so both hooks run before the
 * content view is attached. App bar offsets are tracked for two purposes: fading in the title bar
 * when a header is shown, and gating pull-to-refresh in checkCanDoRefresh, which hands refresh
 * starts to onRefresh. The setters for the title bar's left, center and right slots mostly take
 * color, text and drawable values as resource ids.
 */
package cn.alnora.basicres.ui;

import android.animation.ObjectAnimator;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.WindowDecorActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import cn.alnora.basicres.mvvm.PageView;
import cn.alnora.basicres.view.CommonTitleBar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import cn.alnora.basicres.ResourceIds;
import app.core.basicres.util.ComponentFactory;
import app.core.basicres.util.PermissionHelper;
import app.core.basicres.util.StatusBarUtils;
import app.core.basicres.util.ViewUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class BaseTitleBarFragment<VM extends PageView> extends BaseFragment<VM>
        implements AppBarLayout.OnOffsetChangedListener, PtrHandler {

    protected static final int DEFAULT_CODE_A = 101;
    protected static final int DEFAULT_CODE_B = 102;
    protected static final int DEFAULT_CODE_C = 103;
    /**
     * Holds the runtime subclass name, not this base class's name, because getClass is resolved on
     * the actual instance.
     */
    private final String className = getClass().getName();

    private PermissionHelper.PermissionListener permissionListener;

    private FrameLayout rootContainer;
    private CoordinatorLayout coordinatorParent;
    private AppBarLayout appBarLayout;
    private FrameLayout headerContainer;
    private FrameLayout topFixedContainer;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbar;
    private PtrClassicFrameLayout refreshLayout;
    private FrameLayout contentContainer;
    private View maskView;
    private Runnable maskHider;
    private CommonTitleBar commonTitleBar;
    private View leftCustomView;
    private View rightCustomView;
    private TextView centerTitleView;
    private TextView centerSubTitleView;
    private TextView leftTextView;
    private FrameLayout rightOneContainer;
    private FrameLayout rightTwoContainer;
    private TextView rightOneText;
    private TextView rightTwoText;
    private TextView rightMsgNumText;
    private ImageView rightOneIcon;
    private ImageView rightTwoIcon;
    private View rootView;
    /**
     * True only after a header was added with visibility on. onOffsetChanged checks it before
     * fading the title bar.
     */
    private boolean headerVisible;
    private int statusBarHeight;
    /**
     * Status bar height plus the title bar's own height, in pixels. It is used as the toolbar
     * height and as the refresh frame's top margin, so content starts below the title bar.
     */
    private int titleBarHeight;
    /**
     * Theme attributes read in bindViews: index 0 is the back icon drawable and index 1 is its
     * tint. The order must match the getDrawable(0) and getColor(1, ...) calls.
     */
    private int[] titleBarAttrs = {ResourceIds.AttrIds.base_title_bar_left_icon, ResourceIds.AttrIds.base_title_bar_left_icon_tint};
    /**
     * The back icon from the theme, or null if the theme sets none. setBackIconTint reuses it.
     */
    private Drawable navIconDrawable;
    private int iconTintColor;
    /**
     * The last mask alpha animator. It is kept so that a new animateMaskView call can cancel one
     * that is still running.
     */
    private ObjectAnimator titleAnimator;
    /**
     * Set by setTitleBarEnabled. When false, addHeaderViewWithVisibility collapses the toolbar to
     * zero height.
     */
    private boolean leftEnabled = true;
    private boolean rightEnabled = true;
    /**
     * The latest app bar vertical offset: 0 when fully expanded and negative as it collapses.
     * Refresh is only allowed at 0.
     */
    private int scrollOffset;
    /**
     * A color resource id, not a color value. 0 means unset, and the fade in onOffsetChanged then
     * falls back to base_white.
     */
    private int titleBarColor;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The supplied inflater and container are not used. The layout is inflated from the
        // activity with no parent, and its root is returned as the fragment view.
        rootView = LayoutInflater.from(getActivity()).inflate(ResourceIds.LayoutIds.base_activity, null);
        initViews(savedInstanceState, rootView);
        return rootView;
    }

    /**
     * The order matters. Views and listeners are bound first, then the two subclass hooks run, and
     * only then is contentContainer looked up and filled. getContentContainer therefore returns
     * null inside onViewsBound and onContentReady.
     */
    protected void initViews(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        bindViews(rootView);
        onViewsBound(savedInstanceState, rootView);
        onContentReady(rootView);
        initContentView(rootView);
    }

    /**
     * Called once, from initContentView. The returned view becomes the only child that this class
     * adds to the content container.
     */
    protected abstract @NonNull
    View createContentView();

    /**
     * Subclasses return true to let pulling down start a refresh. checkCanDoRefresh consults this
     * on every pull.
     */
    protected boolean isRefreshEnabled() {
        return false;
    }

    protected void onViewsBound(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
    }

    protected void onContentReady(@NonNull View rootView) {
    }

    /**
     * Every getter and setter that reads these fields depends on this method having run. The title
     * bar child lookups go through the custom left and right views, so those must contain the
     * listed ids.
     */
    protected void bindViews(@NonNull View rootView) {
        rootContainer = rootView.findViewById(ResourceIds.IdRes.base_root_fl_container);
        coordinatorParent = rootView.findViewById(ResourceIds.IdRes.base_cl_parent_container);
        appBarLayout = rootView.findViewById(ResourceIds.IdRes.base_app_bar);
        toolbar = rootView.findViewById(ResourceIds.IdRes.base_toolbar);
        collapsingToolbar = rootView.findViewById(ResourceIds.IdRes.base_ct_container);
        refreshLayout = rootView.findViewById(ResourceIds.IdRes.base_comm_pt_refresh);
        headerContainer = rootView.findViewById(ResourceIds.IdRes.base_fl_toolbar_header);
        topFixedContainer = rootView.findViewById(ResourceIds.IdRes.base_fl_top_fixed_container);
        maskView = rootView.findViewById(ResourceIds.IdRes.base_view_mask);

        commonTitleBar = rootView.findViewById(ResourceIds.IdRes.base_comm_title_bar);
        centerTitleView = commonTitleBar.getCenterTextView();
        centerSubTitleView = commonTitleBar.getCenterSubTextView();
        leftCustomView = commonTitleBar.getLeftCustomView();
        leftTextView = leftCustomView.findViewById(ResourceIds.IdRes.base_tv_custom_title_left);

        rightCustomView = commonTitleBar.getRightCustomView();
        rightOneContainer = rightCustomView.findViewById(ResourceIds.IdRes.base_fl_custom_title_right_one);
        rightTwoContainer = rightCustomView.findViewById(ResourceIds.IdRes.base_fl_custom_title_right_two);
        rightOneText = rightCustomView.findViewById(ResourceIds.IdRes.base_tv_custom_title_right_one);
        rightTwoText = rightCustomView.findViewById(ResourceIds.IdRes.base_tv_custom_title_right_two);
        rightOneIcon = rightCustomView.findViewById(ResourceIds.IdRes.base_iv_custom_title_right_one);
        rightTwoIcon = rightCustomView.findViewById(ResourceIds.IdRes.base_iv_custom_title_right_two);
        rightMsgNumText = rightCustomView.findViewById(ResourceIds.IdRes.base_tv_custom_title_right_msg_num);

        // This fragment registers itself both as the app bar offset listener and as the refresh
        // handler. That is how scrollOffset reaches checkCanDoRefresh.
        appBarLayout.addOnOffsetChangedListener(this);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        // Horizontal drags are ignored by the refresh frame, so sideways swipes in the content do
        // not trigger a pull.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(this);

        rightOneContainer.setOnClickListener(v -> onRightOneClicked(v));
        rightTwoContainer.setOnClickListener(v -> onRightTwoClicked(v));
        leftCustomView.setOnClickListener(v -> onLeftClicked(v));

        // If the activity's action bar is not the window decor kind (for example, none from the
        // theme), the toolbar becomes the support action bar. Otherwise the decor bar is hidden.
        // Either way a bar exists on the next line, so setTitle("") clears its title.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (!(actionBar instanceof WindowDecorActionBar)) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        } else {
            actionBar.hide();
        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");
        statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
        // Example: a 48px title bar and a 24px status bar give 72px. The hidden toolbar and the
        // refresh frame's top margin both use this value.
        titleBarHeight = commonTitleBar.getTitleBarHeight() + statusBarHeight;
        CollapsingToolbarLayout.LayoutParams layoutParams = new CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleBarHeight);
        toolbar.setLayoutParams(layoutParams);
        // The toolbar stays gone until a visible header is added. Only then does it reserve
        // collapsed space in the app bar.
        toolbar.setVisibility(View.GONE);
        setRefreshTopMargin(titleBarHeight);

        TypedArray typedArray = activity.obtainStyledAttributes(titleBarAttrs);
        navIconDrawable = typedArray.getDrawable(0);
        // With no tint set, the fallback is white. White and 0 are both treated as "leave the icon
        // as is".
        iconTintColor = typedArray.getColor(1, Color.WHITE);
        typedArray.recycle();
        // With no theme icon, the method ends here and setLeftIcon is not called, so the left view
        // keeps its layout defaults. All other binding is already done above.
        if (navIconDrawable == null) return;
        if (iconTintColor != 0 && iconTintColor != Color.WHITE) {
            // mutate gives this drawable its own state, so tinting it does not recolor other users
            // of the same resource.
            navIconDrawable.mutate();
            navIconDrawable.setTint(iconTintColor);
        }
        setLeftIcon(navIconDrawable);
    }

    /**
     * 将子类提供的内容视图放入内容容器
     */
    protected void initContentView(@NonNull View rootView) {
        contentContainer = rootView.findViewById(ResourceIds.IdRes.base_fl_container);
        View contentView = createContentView();
        // The content view is passed through ViewUtils.fitContent before it is added, so any
        // layout adjustment is applied before the first measure.
        ViewUtils.fitContent(contentView);
        contentContainer.addView(contentView);
    }

    /**
     * 设置Toolbar的高度
     */
    private void setToolbarHeight(int height) {
        if (toolbar == null) return;
        // Fresh layout params replace whatever the layout file set on the toolbar, so only width
        // MATCH_PARENT and the given height remain.
        CollapsingToolbarLayout.LayoutParams layoutParams = new CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        toolbar.setLayoutParams(layoutParams);
    }

    /**
     * 设置下拉刷新控件在父容器中的上边距
     */
    private void setRefreshTopMargin(int topMargin) {
        if (refreshLayout == null) return;
        // Params are rebuilt as MATCH_PARENT in both directions each time, so only the top margin
        // carries the caller's value.
        FrameLayout.LayoutParams refreshParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        refreshParams.topMargin = topMargin;
        refreshLayout.setLayoutParams(refreshParams);
    }

    @Override
    public void onOffsetChanged(@NonNull AppBarLayout appBarLayout, int scrollOffset) {
        // The hook runs before the field is updated, so getScrollOffset inside onAppBarScrolled
        // still returns the previous offset.
        onAppBarScrolled(appBarLayout, scrollOffset);
        this.scrollOffset = scrollOffset;
        // The offset is stored even without a header, because checkCanDoRefresh needs it either
        // way.
        if (!headerVisible) return;
        // 按折叠进度渐变标题栏背景色和标题透明度
        float percentage = (float) Math.abs(scrollOffset) / appBarLayout.getTotalScrollRange();
        int tintColor = ViewUtils.withAlpha((int) (255 * percentage),
                ContextCompat.getColor(getActivity(), titleBarColor == 0 ? ResourceIds.ColorIds.base_white : titleBarColor));
        commonTitleBar.setBackgroundColor(tintColor);
        centerTitleView.setAlpha(percentage);
    }

    @NonNull
    public FrameLayout getContentContainer() {
        return contentContainer;
    }

    @NonNull
    public CoordinatorLayout getCoordinatorParent() {
        return coordinatorParent;
    }

    @NonNull
    public PtrClassicFrameLayout getRefreshLayout() {
        return refreshLayout;
    }

    @NonNull
    public CollapsingToolbarLayout getCollapsingToolbar() {
        return collapsingToolbar;
    }

    @NonNull
    public FrameLayout getRootContainer() {
        return rootContainer;
    }

    @NonNull
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public boolean checkCanDoRefresh(@NonNull PtrFrameLayout frame, View content, View header) {
        // All three must hold: the subclass opted in, the app bar is fully expanded, and the
        // library's default check finds the content scrolled to its top.
        return isRefreshEnabled() && scrollOffset == 0 && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    /**
     * Runs when a pull or refreshAutomatically starts a refresh. Overrides should call
     * completeRefresh when done, or the header stays in its refreshing state.
     */
    protected void onRefresh() {
    }

    public void completeRefresh() {
        // There is no null check here, unlike refreshAutomatically, so this must only be called
        // after the views are bound.
        refreshLayout.refreshComplete();
    }

    protected void refreshAutomatically() {
        if (refreshLayout != null) refreshLayout.autoRefresh();
    }

    @Override
    public void onRefreshBegin(@NonNull PtrFrameLayout frame) {
        onRefresh();
    }

    /**
     * A visible header sits under a transparent title bar, so the refresh margin drops to 0 and
     * the toolbar shows to keep collapsed space. A hidden header keeps the title bar margin. Each
     * call adds another child and does not remove earlier headers.
     */
    public void addHeaderViewWithVisibility(@NonNull View headerView, boolean isVisible) {
        if (headerContainer != null) {
            headerVisible = isVisible;
            setRefreshTopMargin(headerVisible ? 0 : titleBarHeight);
            toolbar.setVisibility(headerVisible ? View.VISIBLE : View.GONE);
            // After setTitleBarEnabled(false, ...), the toolbar gets zero height, so the app bar
            // collapses fully with no title bar space.
            if (!leftEnabled) {
                setToolbarHeight(0);
            }
            headerContainer.addView(headerView);
        }
    }

    public void addHeaderView(@NonNull View headerView) {
        addHeaderViewWithVisibility(headerView, true);
    }

    public void addTopFixedView(@NonNull View topFixedView) {
        if (topFixedContainer != null) {
            topFixedContainer.addView(topFixedView);
        }
    }

    public void setLeftText(String text) {
        if (leftTextView == null) return;
        leftTextView.setText(text);
    }

    public void setLeftTextRes(int textRes) {
        // Resource id 0 becomes an empty string instead of a lookup, which would fail for id 0.
        setLeftText(textRes == 0 ? "" : getString(textRes));
    }

    public void setLeftTextColor(int color) {
        if (leftTextView == null) return;
        // color is a color resource id resolved against the activity, not an ARGB value. The same
        // holds for every ContextCompat.getColor setter below.
        leftTextView.setTextColor(ContextCompat.getColor(getActivity(), color));
    }

    public void setLeftTextSize(int dimenRes) {
        if (leftTextView == null) return;
        // dimenRes is a dimension resource, so its pixel size is applied, not the id itself.
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(dimenRes));
    }

    public void setLeftIconRes(int drawableRes) {
        setLeftIcon(drawableRes == 0 ? null : ContextCompat.getDrawable(getActivity(), drawableRes));
    }

    /**
     * The icon is drawn as a left compound drawable of leftTextView. A null drawable hides that
     * view and disables the left click area, which blocks the default back action.
     */
    public void setLeftIcon(@Nullable Drawable drawable) {
        if (leftTextView == null) return;
        leftTextView.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
        leftCustomView.setEnabled(drawable != null);
        if (drawable == null) return;
        // setCompoundDrawables draws nothing without bounds, so bounds are set to the drawable's
        // minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        leftTextView.setCompoundDrawables(drawable, null, null, null);
    }

    public void setLeftIconTinted(int drawableRes, int color) {
        // Both arguments are resource ids. mutate keeps the tint from leaking to other uses of the
        // same drawable.
        Drawable drawable = getResources().getDrawable(drawableRes);
        drawable.mutate();
        drawable.setTint(getResources().getColor(color));
        setLeftIcon(drawable);
    }

    /**
     * 为左上角返回图标着色，主题未配置图标时使用默认返回图标
     */
    public void setBackIconTint(int color) {
        // navIconDrawable was already mutated if the theme tinted it. Calling this again retints
        // that same instance.
        Drawable drawable = navIconDrawable != null ?
                navIconDrawable : getResources().getDrawable(ResourceIds.DrawableIds.base_icon_back_normal);
        drawable.mutate();
        drawable.setTint(getResources().getColor(color));
        setLeftIcon(drawable);
    }

    protected void onLeftClicked(@NonNull View v) {
        // The default left action forwards to the activity's back handling. Subclasses override it
        // to intercept.
        getActivity().onBackPressed();
    }

    protected void onRightOneClicked(@NonNull View v) {
    }

    protected void onRightTwoClicked(@NonNull View v) {
    }

    /**
     * Text and icon share the right-one slot, so setting text hides the icon. Empty or null text
     * hides the text as well.
     */
    public void setRightOneText(String text) {
        if (rightOneText == null) return;
        rightOneIcon.setVisibility(View.GONE);
        rightOneText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        rightOneText.setText(text);
        resetRightContainers();
    }

    public void setRightTwoText(String text) {
        if (rightTwoText == null) return;
        rightTwoIcon.setVisibility(View.GONE);
        rightTwoText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        rightTwoText.setText(text);
        resetRightContainers();
    }

    public void setRightOneTextColor(int color) {
        if (rightOneText == null) return;
        rightOneText.setTextColor(ContextCompat.getColor(getActivity(), color));
    }

    public void setRightTwoTextColor(int color) {
        if (rightTwoText == null) return;
        rightTwoText.setTextColor(ContextCompat.getColor(getActivity(), color));
    }

    public void setRightOneTextSize(int size) {
        if (rightOneText == null) return;
        // The plain int overload of setTextSize is in scaled pixels, unlike setLeftTextSize, which
        // applies a dimension resource in pixels.
        rightOneText.setTextSize(size);
    }

    public void setRightTwoTextSize(int size) {
        if (rightTwoText == null) return;
        rightTwoText.setTextSize(size);
    }

    public void setRightOneIcon(@Nullable Drawable drawable) {
        // Only the text view is null-checked, but the icon belongs to the same right custom view
        // and is bound alongside it. A null drawable hides both and returns before
        // resetRightContainers.
        if (rightOneText == null) return;
        rightOneText.setVisibility(View.GONE);
        rightOneIcon.setVisibility(drawable != null ? View.VISIBLE : View.GONE);
        if (drawable == null) return;
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rightOneIcon.setImageDrawable(drawable);
        resetRightContainers();
    }

    public void setRightTwoIcon(@Nullable Drawable drawable) {
        if (rightTwoText == null) return;
        rightTwoText.setVisibility(View.GONE);
        rightTwoIcon.setVisibility(drawable != null ? View.VISIBLE : View.GONE);
        if (drawable == null) return;
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rightTwoIcon.setImageDrawable(drawable);
        resetRightContainers();
    }

    public void setRightOneIconRes(int drawableRes) {
        setRightOneIcon(drawableRes == 0 ? null : ContextCompat.getDrawable(getActivity(), drawableRes));
    }

    public void setRightTwoIconRes(int drawableRes) {
        setRightTwoIcon(drawableRes == 0 ? null : ContextCompat.getDrawable(getActivity(), drawableRes));
    }

    public void setRightOneTextIconRes(String text, int drawableRes) {
        setRightOneTextIcon(text, drawableRes == 0 ? null : ContextCompat.getDrawable(getActivity(), drawableRes));
    }

    public void setRightTwoTextIconRes(String text, int drawableRes) {
        setRightTwoTextIcon(text, drawableRes == 0 ? null : ContextCompat.getDrawable(getActivity(), drawableRes));
    }

    /**
     * The icon is placed above the text, with 4-pixel-dimension padding and the font_size_8 text
     * size. A null drawable shows only the text and leaves any earlier compound drawable and size
     * in place.
     */
    public void setRightOneTextIcon(String text, @Nullable Drawable drawable) {
        if (rightOneText == null) return;
        rightOneIcon.setVisibility(View.GONE);
        rightOneText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        rightOneText.setText(text);
        if (drawable == null) return;
        rightOneText.setCompoundDrawablePadding((int) getResources()
                .getDimension(ResourceIds.DimenIds.pixels_4));
        rightOneText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(ResourceIds.DimenIds.font_size_8));
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rightOneText.setCompoundDrawables(null, drawable, null, null);
        resetRightContainers();
    }

    public void setRightTwoTextIcon(String text, @Nullable Drawable drawable) {
        if (rightTwoText == null) return;
        rightTwoIcon.setVisibility(View.GONE);
        rightTwoText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        rightTwoText.setText(text);
        if (drawable == null) return;
        rightTwoText.setCompoundDrawablePadding(
                (int) getResources().getDimension(ResourceIds.DimenIds.pixels_4));
        rightTwoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(ResourceIds.DimenIds.font_size_8));
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rightTwoText.setCompoundDrawables(null, drawable, null, null);
        resetRightContainers();
    }

    /**
     * 右侧两个按钮同时显示时，收窄容器宽度并去掉背景
     */
    private void resetRightContainers() {
        // A slot counts as showing if either its text or its icon is visible. Only when both slots
        // show are the containers narrowed to 30dp each and stripped of background. Nothing here
        // restores the original width or background.
        if ((rightOneText.getVisibility() == View.VISIBLE || rightOneIcon.getVisibility() == View.VISIBLE) &&
                (rightTwoText.getVisibility() == View.VISIBLE || rightTwoIcon.getVisibility() == View.VISIBLE)) {
            // LinearLayout params are used because the right containers are laid out inside a
            // LinearLayout parent.
            rightOneContainer.setLayoutParams(new LinearLayout.LayoutParams(
                    ComponentFactory.dpToPx(getActivity(), 30.0F), ViewGroup.LayoutParams.MATCH_PARENT));
            rightTwoContainer.setLayoutParams(new LinearLayout.LayoutParams(
                    ComponentFactory.dpToPx(getActivity(), 30.0F), ViewGroup.LayoutParams.MATCH_PARENT));
            rightOneContainer.setBackground(null);
            rightTwoContainer.setBackground(null);
        }
    }

    public void setRightOneEnabled(boolean enabled) {
        if (rightOneContainer == null) return;
        rightOneContainer.setEnabled(enabled);
        // Only the container and its text are toggled. The icon's enabled state stays as it was.
        rightOneText.setEnabled(enabled);
    }

    public void setRightTwoEnabled(boolean enabled) {
        if (rightTwoContainer == null) return;
        rightTwoContainer.setEnabled(enabled);
        rightTwoText.setEnabled(enabled);
    }

    public void setRightMsgNum(String num) {
        if (rightMsgNumText == null) return;
        // Empty or null hides the badge, so passing "" clears it.
        rightMsgNumText.setVisibility(TextUtils.isEmpty(num) ? View.GONE : View.VISIBLE);
        rightMsgNumText.setText(num);
    }

    protected @NonNull
    CommonTitleBar getTitleBar() {
        return commonTitleBar;
    }

    public void setStatusBarColor(int color) {
        if (commonTitleBar == null) return;
        commonTitleBar.setStatusBarColor(ContextCompat.getColor(getActivity(), color));
    }

    /**
     * 以渐变动画显示或隐藏遮罩层
     */
    public void animateMaskView(boolean isCover) {
        // Covering shows the mask immediately and fades alpha from 0 to 1. Uncovering fades from 1
        // to 0 and sets the mask to gone after 200ms, matching the animation length.
        if (isCover) {
            // A pending hide from a call within the last 200ms would otherwise remove the mask.
            maskView.removeCallbacks(maskHider);
            maskView.setVisibility(View.VISIBLE);
        } else {
            // The runnable is kept in maskHider so that a later cover call can remove it before it
            // fires.
            maskView.postDelayed(maskHider = new Runnable() {
                @Override
                public void run() {
                    maskView.setVisibility(View.GONE);
                }
            }, 200);
        }
        // A running fade is cancelled first, so two animators never drive the mask's alpha at
        // once.
        if (titleAnimator != null && titleAnimator.isRunning()) titleAnimator.cancel();
        titleAnimator = ObjectAnimator.ofFloat(maskView, "alpha",
                isCover ? 0 : 1, isCover ? 1 : 0);
        titleAnimator.setDuration(200);
        titleAnimator.start();
    }

    public void setNavigationEnabled(boolean enabled) {
        // The right side stays enabled. Only the left switch follows the argument.
        setTitleBarEnabled(enabled, true);
    }

    /**
     * 按两个开关调整下拉刷新控件的上边距，并同步到标题栏
     */
    public void setTitleBarEnabled(boolean leftEnabled, boolean rightEnabled) {
        // The flags are stored before the null check, so a later addHeaderViewWithVisibility still
        // honors leftEnabled even if this ran before binding.
        this.leftEnabled = leftEnabled;
        this.rightEnabled = rightEnabled;
        if (commonTitleBar == null) return;
        // With a 24px status bar and a 48px bar: left on gives 72, only right on gives 24, and
        // both off gives 0.
        setRefreshTopMargin(leftEnabled ? titleBarHeight : rightEnabled ? statusBarHeight : 0);
        commonTitleBar.setLeftEnabled(leftEnabled);
        commonTitleBar.setRightVisible(rightEnabled);
        if (!leftEnabled) setTitleBarLeftVisible(false);
    }

    public void setTitleBarLeftVisible(boolean visible) {
        if (commonTitleBar == null) return;
        commonTitleBar.setLeftVisible(visible);
    }

    public void setTitleBarExpanded(boolean expanded) {
        if (commonTitleBar == null) return;
        if (expanded) commonTitleBar.expand();
        else commonTitleBar.collapse();
    }

    public void setTitleBarRightVisible(boolean visible) {
        if (commonTitleBar == null) return;
        commonTitleBar.setRightVisible(visible);
    }

    public void setContentBackgroundRes(int background) {
        if (contentContainer != null) contentContainer.setBackgroundResource(background);
    }

    public void setTitleBarColor(int color) {
        if (commonTitleBar != null) {
            // The resource id is kept so that onOffsetChanged fades toward this color instead of
            // white.
            titleBarColor = color;
            commonTitleBar.setBackgroundColor(ContextCompat.getColor(getActivity(), color));
        }
    }


    public void setCenterSubTitleRes(int textRes) {
        setCenterSubTitle(textRes == 0 ? "" : getString(textRes));
    }

    public void setCenterSubTitle(String text) {
        if (centerSubTitleView == null) return;
        // Empty or null text hides the subtitle. The main title in setCenterTitle never changes
        // visibility.
        centerSubTitleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        centerSubTitleView.setText(text);
    }

    public void setCenterSubTitleColor(int color) {
        if (centerSubTitleView != null)
            centerSubTitleView.setTextColor(ContextCompat.getColor(getActivity(), color));
    }

    public void setCenterSubTitleSize(int size) {
        if (centerSubTitleView != null) centerSubTitleView.setTextSize(size);
    }

    public void setCenterTitleRes(int titleRes) {
        setCenterTitle(titleRes == 0 ? "" : getString(titleRes));
    }

    public void setCenterTitle(String text) {
        if (centerTitleView != null) centerTitleView.setText(text);
    }

    public void setTitleMarquee(boolean isMarquee) {
        if (commonTitleBar == null) return;
        commonTitleBar.setTextMarquee(isMarquee);
    }

    public void setCenterTitleColor(int color) {
        if (centerTitleView != null)
            centerTitleView.setTextColor(ContextCompat.getColor(getActivity(), color));
    }

    public void setCenterTitleTypeface(Typeface typeface) {
        if (centerTitleView != null) centerTitleView.setTypeface(typeface);
    }

    public void setCenterTitleSize(int size) {
        if (centerTitleView != null) centerTitleView.setTextSize(size);
    }

    public void setCenterGravity(int gravity) {
        // Resets all margins to 0 while applying the gravity.
        setCenterMargins(gravity, 0, 0, 0, 0);
    }

    public void setCenterMargins(int gravity, int left, int top, int right, int bottom) {
        // There is no null check here, unlike the other title bar setters, so this needs bindViews
        // to have run. Margins are in pixels and replace the center layout's params with
        // MATCH_PARENT RelativeLayout params.
        LinearLayout centerLayout = commonTitleBar.getCenterLayout();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        layoutParams.rightMargin = right;
        layoutParams.bottomMargin = bottom;
        centerLayout.setLayoutParams(layoutParams);
        centerLayout.setGravity(gravity);
    }

    public void setCenterView(@NonNull View centerView) {
        if (commonTitleBar == null) return;
        commonTitleBar.setCenterView(centerView);
    }

    public void setRightView(@NonNull View rightView) {
        if (commonTitleBar == null) return;
        commonTitleBar.setRightView(rightView);
    }

    public void setLeftView(@NonNull View leftView) {
        if (commonTitleBar == null) return;
        commonTitleBar.setLeftView(leftView);
    }

    public boolean isRefreshAllowed() {
        // Always true here. checkCanDoRefresh uses isRefreshEnabled, not this method.
        return true;
    }

    /**
     * Receives every app bar offset before it is stored in scrollOffset, whether or not a header
     * is shown.
     */
    protected void onAppBarScrolled(@NonNull AppBarLayout appBarLayout, int verticalOffset) {
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    @Override
    public Animation createShakeAnimation(int counts) {
        // The view moves up to 10 pixels right of its position. CycleInterpolator turns the motion
        // into counts back-and-forth swings within 500ms, so counts 3 gives three shakes.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(500);
        return translateAnimation;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
