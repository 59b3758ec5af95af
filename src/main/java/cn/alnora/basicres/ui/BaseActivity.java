/*
 * Builds a shared activity shell and places the subclass's view in its content frame. The shell
 * has a coordinator with an app bar, a collapsing toolbar, a pull-to-refresh frame, a mask and a
 * common title bar. onCreate sets the base layout, then runs initPage either directly or after a
 * permission request. initPage binds views in initViews, checks intent data, then adds the content
 * view. App bar offsets are stored on each change; a nonzero offset blocks pull-to-refresh, and
 * once a common header is added, the offset fades the title bar background and centre title. Most
 * title bar setters silently do nothing while the view fields they touch are still null.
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

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.WindowDecorActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import cn.alnora.basicres.mvvm.BaseViewModel;
import cn.alnora.basicres.view.CommonTitleBar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import cn.alnora.basicres.ResourceIds;
import app.core.basicres.util.PermissionHelper;
import app.core.basicres.util.PermissionHelper.PermissionListener;
import app.core.basicres.util.StatusBarUtils;
import app.core.basicres.util.ViewUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/***
 * Activity - 基类
 */
public abstract class BaseActivity<VM extends BaseViewModel> extends BaseAppCompatActivity<VM> implements PermissionHelper.PermissionCallbacks, PtrHandler, AppBarLayout.OnOffsetChangedListener {

	/**
	 * Static, so it is always "BaseActivity", never the subclass's simple name.
	 */
	protected static final String TAG = BaseActivity.class.getSimpleName();

	//界面逻辑相关属性 START
	private String[] permissions = new String[0];

	/**
	 * Request codes that subclasses can pass to requestPermissionsWithCallback;
	 * checkPermissionsAndInit uses 1001 instead.
	 */
	protected static final int REQUEST_CODE_FIRST = 101;
	protected static final int REQUEST_CODE_SECOND = 102;
	protected static final int REQUEST_CODE_THIRD = 103;
	/**
	 * Overwritten by each requestPermissionsWithCallback call.
	 */
	private int permissionRequestCode;

	/**
	 * One listener slot shared by all requests: a second request made before the first returns
	 * replaces it, so results of both reach the newer listener.
	 */
	private PermissionListener permissionCallback;
	/**
	 * Read by position in initViews: index 0 must stay the drawable and index 1 the tint colour,
	 * matching getDrawable(0) and getColor(1).
	 */
	private int[] titleBarIconAttrs = new int[]{ResourceIds.attr.base_title_bar_left_icon, ResourceIds.attr.base_title_bar_left_icon_tint}; //标题栏左边的图标属性数组
	@Nullable private Drawable titleBarLeftDrawable; //标题栏左边的图标
	/**
	 * Defaults to white when the theme lacks the attribute; 0 or white means no tint is applied.
	 */
	private int leftIconTintColor; //左边图标的着色颜色值

	private CommonTitleBar titleBar;//标题栏 - 通用
	private FrameLayout rootContainer; // 全局容器
	private FrameLayout contentContainer; // activity内容容器
	private CoordinatorLayout coordinatorContainer; //协助者
	private FrameLayout topFixedContainer; // 在公共头部固定在顶部的View容器
	private Toolbar toolbar;
	private AppBarLayout appBar;
	private CollapsingToolbarLayout collapsingToolbar;
	/**
	 * When the layout lacks this container, addTitleBarCommHeader changes nothing, not even
	 * hasCommHeader.
	 */
	@Nullable private FrameLayout toolbarHeaderContainer;
	private PtrClassicFrameLayout refreshLayout;
	/**
	 * Kept so the next showMask call can cancel a fade that is still running.
	 */
	@Nullable private ObjectAnimator maskAnimator; // 用于展示遮罩层
	private View maskView; // 遮罩层
	/**
	 * Replaced on every hide call, so removeCallbacks only cancels the most recent pending hide.
	 */
	@Nullable private Runnable maskHider; // 待执行的隐藏遮罩

	//标题栏相关接口
	private FrameLayout rightOneContainer;
	private FrameLayout rightTwoContainer;
	private TextView leftTitle;
	private TextView centerTitle;
	private TextView centerSubTitle;
	private ImageView rightOneIcon;
	private ImageView rightTwoIcon;
	private TextView rightOneText;
	private TextView rightTwoText;
	private View leftCustomView;
	private View rightCustomView;
	private int statusBarHeight; // 状态栏高度
	/**
	 * Used both as the toolbar height and as the refresh frame's top margin; e.g. status 24 px
	 * plus title bar 48 px gives 72 px.
	 */
	private int titleBarTotalHeight; // 整个标题父布局高度(包括状态栏和导航栏)
	/**
	 * Colour resource id of the title bar background, or 0 after a drawable background was set;
	 * the scroll fade then falls back to white.
	 */
	private int titleBarBackgroundRes; //当前标题父布局的背景颜色值
	private TextView rightTwoMsgNum;

	//单独的界面标题栏属性 START
	private boolean titleBarShown = true; //是否显示导航栏.
	/**
	 * Updated by showTitleBar even while titleBar is still null.
	 */
	private boolean statusBarShown; // 是否显示状态栏.
	/**
	 * True only after addTitleBarCommHeader(header, true); gates the background and title fade in
	 * onOffsetChanged.
	 */
	private boolean hasCommHeader; // 是否有公共的header
	/**
	 * Last AppBarLayout offset: 0 when fully expanded, down to minus the total scroll range when
	 * fully collapsed.
	 */
	private int appBarVerticalOffset;
	/**
	 * Returns the value stored before the most recent onAppBarOffsetChanged hook ran, if called
	 * from inside that hook.
	 */
	public int getAppBarVerticalOffset(){
		return appBarVerticalOffset;
	}
	/**
	 * 获取AppBar视图
	 */
	@NonNull
	public AppBarLayout getBaseAppBar(){
		// This and the other view getters below return fields filled by initViews, so they are
		// meaningful only after initPage has started.
		return appBar;
	}
	/**
	 * 获取协助者容器视图
	 */
	@NonNull
	public CoordinatorLayout getBaseClParentContainer(){
		return coordinatorContainer;
	}
	/**
	 * 获取刷新容器视图
	 */
	@NonNull
	public PtrClassicFrameLayout getBaseCommPtRefresh(){
		return refreshLayout;
	}
	/**
	 * 获取导航条收缩折叠容器视图
	 */
	@NonNull
	public CollapsingToolbarLayout getBaseCtContainer(){
		return collapsingToolbar;
	}
	/**
	 * 获取内容容器视图
	 */
	@NonNull
	public FrameLayout getBaseFlContainer(){
		return contentContainer;
	}
	/**
	 * 获取根容器视图
	 */
	@NonNull
	public FrameLayout getBaseRootFlContainer(){
		return rootContainer;
	}
	/**
	 * 获取公共头部容器视图
	 */
	@NonNull
	public Toolbar getBaseToolbar(){
		return toolbar;
	}

	/**
	 * Views accumulate: each call appends another child to the fixed container.
	 */
	public void addTitleBarCommFixedHeader(@NonNull View header){
		// Does nothing when the layout has no top fixed container.
		if( topFixedContainer != null ){
			topFixedContainer.addView(header);
		}
	}
	/**
	 * Shows the toolbar with the header, the common case.
	 */
	public void addTitleBarCommHeader(@NonNull View header){
		addTitleBarCommHeader(header, true);
	}
	/**
	 * 允许去调整头部的显示样式
	 */
	public void addTitleBarCommHeader(@NonNull View header, boolean showTopBar){
		// All changes below, including the flag that enables the scroll fade, happen only if the
		// header container exists.
		if( toolbarHeaderContainer != null ){
			// With false, the toolbar is hidden and the refresh frame keeps the full title bar
			// height as its margin.
			hasCommHeader = showTopBar;

			//调整刷新视图对象的头部距离
			setRefreshTopMargin(showTopBar ? 0 : titleBarTotalHeight);

			//调整公共的头部
			toolbar.setVisibility(hasCommHeader ? View.VISIBLE : View.GONE);

			//调整toolbar的高度来适应不同的header
			if( !titleBarShown ){ // 如果不显示头部的标题栏
				// With the title bar hidden, the toolbar shrinks to just the status bar height, so
				// the header starts directly below the status bar.
				setToolbarHeight(StatusBarUtils.getStatusBarHeight(ViewUtils.getContext())); // 就调整一下toolbar的高度
			}
			// Each call adds one more header; earlier headers stay in the container.
			toolbarHeaderContainer.addView(header);
		}
	}

	/** 调整刷新视图对象的顶部间距 */
	private void setRefreshTopMargin(int topMargin){
		// Before initViews the field is null and the call is a no-op.
		if( refreshLayout == null ){ return; }
		// Fresh params replace the existing ones, so only the full-size width and height and this
		// top margin remain; any other margin set in the layout is lost.
		ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		((FrameLayout.LayoutParams)lp).topMargin = topMargin; // 动态调整顶部间距。
		refreshLayout.setLayoutParams(lp);
	}
	/** 设置toolbar的高度 */
	private void setToolbarHeight(int height){
		// No-op until initViews has bound the toolbar.
		if( toolbar == null ){ return; }
		// The toolbar lives inside the collapsing toolbar, hence its param type; new params reset
		// any params attributes declared in the layout to their defaults.
		CollapsingToolbarLayout.LayoutParams toolbarLp = new CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		toolbar.setLayoutParams(toolbarLp);
	}

	//刷新相关接口 START
	/**
	 * 检测控件能否触发刷新，可能触发的刷新的view与其子view都会回调到这里
	 */
	@Override public boolean checkCanDoRefresh(@NonNull PtrFrameLayout frame, View content, View header){
		// All three must hold: the subclass opted in, the app bar is fully expanded, and the
		// content is scrolled to its top. E.g. an offset of -30 refuses the pull even if the list
		// is at its top.
		return canPullToRefresh() && appBarVerticalOffset == 0 && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
	}
	/**
	 * 刷新
	 */
	protected void autoRefresh(){
		if( refreshLayout != null ){
			// The frame then calls onRefreshBegin, which forwards to onRefreshStart.
			refreshLayout.autoRefresh();
		}
	}
	//刷新相关接口 END

	/** 添加内容 */
	protected void addContentView(){
		// contentContainer is assigned here rather than in initViews, so getBaseFlContainer and
		// setRootLayoutBackground see null until this runs.
		contentContainer = findViewById(ResourceIds.id.base_fl_container);
		View contentView = getContentView();
		// A view that still has a parent makes addView throw IllegalStateException, so it is
		// detached first.
		ViewUtils.removeFromParent(contentView);
		contentContainer.addView(contentView);
	}

	/** 获取内容视图，填充到中间内容 */
	@NonNull
	protected abstract View getContentView();

	/** 初始化布局 */
	@SuppressWarnings("ConstantConditions") protected void initViews(){
		// 全局容器
		rootContainer = findViewById(ResourceIds.id.base_root_fl_container);
		// 协助者
		coordinatorContainer = findViewById(ResourceIds.id.base_cl_parent_container);
		// All ids below must exist in the base layout; initViews dereferences most of them without
		// null checks.
		appBar = findViewById(ResourceIds.id.base_app_bar);
		toolbar = findViewById(ResourceIds.id.base_toolbar);
		collapsingToolbar = findViewById(ResourceIds.id.base_ct_container);
		refreshLayout = findViewById(ResourceIds.id.base_comm_pt_refresh);
		toolbarHeaderContainer = findViewById(ResourceIds.id.base_fl_toolbar_header);
		topFixedContainer = findViewById(ResourceIds.id.base_fl_top_fixed_container); // 初始化头部固定在顶部的容器
		maskView = findViewById(ResourceIds.id.base_view_mask);
		// The title bar must be bound before the child lookups that follow.
		titleBar = findViewById(ResourceIds.id.base_comm_title_bar);
		//中间标题与子标题
		centerTitle = titleBar.getCenterTextView();
		centerSubTitle = titleBar.getCenterSubTextView();

		//左边自定义控件
		leftCustomView = titleBar.getLeftCustomView();
		// The left text view sits inside the left custom view, which is the clickable area.
		leftTitle = leftCustomView.findViewById(ResourceIds.id.base_tv_custom_title_left);

		//右边自定义控件
		rightCustomView = titleBar.getRightCustomView();
		// The right containers receive the clicks, while the text and icon views inside them are
		// only displayed.
		rightOneContainer = rightCustomView.findViewById(ResourceIds.id.base_fl_custom_title_right_one);
		rightTwoContainer = rightCustomView.findViewById(ResourceIds.id.base_fl_custom_title_right_two);

		rightOneText = rightCustomView.findViewById(ResourceIds.id.base_tv_custom_title_right_one);
		rightTwoText = rightCustomView.findViewById(ResourceIds.id.base_tv_custom_title_right_two);

		rightOneIcon = rightCustomView.findViewById(ResourceIds.id.base_iv_custom_title_right_one);
		rightTwoIcon = rightCustomView.findViewById(ResourceIds.id.base_iv_custom_title_right_two);

		// Badge view shown by setTitleBarRightMenuTwoNum.
		rightTwoMsgNum = rightCustomView.findViewById(ResourceIds.id.base_tv_custom_title_right_msg_num);

		//监听
		appBar.addOnOffsetChangedListener(this);
		//配置刷新view
		refreshLayout.setLastUpdateTimeRelateObject(this);

		// Horizontal drags, for example on a pager, do not start a pull.
		refreshLayout.disableWhenHorizontalMove(true);
		// Routes checkCanDoRefresh and onRefreshBegin to this activity.
		refreshLayout.setPtrHandler(this);

		// 设置点击监听
		rightOneContainer.setOnClickListener(BaseActivity.this::onRightOneClick);
		// Clicks are dispatched to overridable hooks that do nothing by default.
		rightTwoContainer.setOnClickListener(BaseActivity.this::onRightTwoClick);
		// Default handler goes back; setTitleBarLeftIcon(null) disables this view, so the click no
		// longer fires.
		leftCustomView.setOnClickListener(BaseActivity.this::onTitleBarLeftClick);

		// A null bar also fails instanceof, so the toolbar is installed then; a window-decor bar
		// is hidden instead, because AppCompat refuses setSupportActionBar while one is present.
		ActionBar ab = getSupportActionBar(); //获取兼容包的导航栏
		if( !(ab instanceof WindowDecorActionBar) ){
			// From here on the toolbar is the support action bar.
			setSupportActionBar(toolbar);
		} else {
			// The window-decor bar is hidden in favour of the layout's own views.
			ab.hide();
		}
		// Either branch leaves a support action bar; the default title text is cleared.
		getSupportActionBar().setTitle(""); //清空默认标题

		//toolbar高度 = 状态栏高度 + 标题栏高度
		statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
		// Height of the title bar itself, without the status bar.
		int tbHeight = titleBar.getTitleBarHeight();
		// E.g. 24 + 48 = 72 px; reused by showTitleBar and addTitleBarCommHeader.
		titleBarTotalHeight = statusBarHeight + tbHeight; // 默认值
		// Sized now so the toolbar already fits once a common header makes it visible.
		setToolbarHeight(titleBarTotalHeight); // 调整toolbar
		// Hidden until addTitleBarCommHeader shows it.
		toolbar.setVisibility(View.GONE);
		// Content starts below the status bar and title bar by default.
		setRefreshTopMargin(titleBarTotalHeight); // 调整刷新头部视图的间距

		//设置标题左边的图标样式
		TypedArray attributesArray = obtainStyledAttributes(titleBarIconAttrs);
		// Null when the theme defines no left icon.
		titleBarLeftDrawable = attributesArray.getDrawable(0);
		// White when the tint attribute is missing.
		leftIconTintColor = attributesArray.getColor(1, Color.WHITE);
		// Released after both values are read.
		attributesArray.recycle();

		// Without a theme icon the left view keeps its layout defaults; the early return also
		// skips tinting.
		if( titleBarLeftDrawable == null ){ return; }//没有返回键就不要添加

		//如果颜色不设置为0或者白色，则需要运用着色器 否则就不要着色器设置
		if( leftIconTintColor != 0 && leftIconTintColor != Color.WHITE ){
			// Mutating first keeps the tint from spreading to other users of the same drawable
			// resource.
			titleBarLeftDrawable.mutate();
			titleBarLeftDrawable.setTint(leftIconTintColor);
		}
		// Also enables the left view as the back button.
		this.setTitleBarLeftIcon(titleBarLeftDrawable);
	}

	/** 是否允许下拉刷新，默认不允许 */
	protected boolean canPullToRefresh(){
		// Override to return true to allow pulls; autoRefresh still works with false.
		return false;
	}
	/** 监听AppBarLayout的偏移量。 */
	protected void onAppBarOffsetChanged(@NonNull AppBarLayout appBarLayout, int verticalOffset){ }
	protected void onTitleBarLeftClick(@NonNull View v){
		// Subclasses can override to intercept the left title bar click.
		onBackPressed();
	}
	/** 当右边第一个item按钮被点击 */
	protected void onRightOneClick(@NonNull View v){ }
	/** 当右边第二个item按钮被点击 */
	protected void onRightTwoClick(@NonNull View v){ }

	/**
	 * Hook fired when a refresh starts, from a pull or from autoRefresh.
	 */
	protected void onRefreshStart(){ } //外部监听刷新的监听
	/** 初始化页面视图 - 具体的视图实现让子类去实现即可,比如填充activity的内容区域 */
	protected void initPage(@Nullable Bundle savedInstanceState){
		// Views are bound before validation, so title setters work; on failure the activity
		// finishes and no content view is added.
		initViews();// 先加载视图
		// Returning early keeps addContentView from running on an activity that is finishing.
		if( !validateIntentData(savedInstanceState) ){ this.finish(); return; }//如果页面进入时数据不完善就finish掉该页面
		onContentContainerReady(contentContainer);
		// The subclass's view goes into the content frame last.
		addContentView(); // 添加内容视图
	}
	/** 当内容视图结构创建就绪 */
	protected void onContentContainerReady(@NonNull FrameLayout contentContainer){ }

	/**
	 * Override to return false and close the page when required extras are missing.
	 */
	protected boolean validateIntentData(@Nullable Bundle savedInstanceState){ return true; }

	/** 在activity主体内容视图加载的时候先检查是否需要权限 */
	protected void checkPermissionsAndInit(@Nullable Bundle savedInstanceState){
		// Uses request code 1001 with the permissions field and no rationale; only a grant leads
		// to initPage.
		requestPermissionsWithCallback(1001, permissions, null, new PermissionListener(){

			@Override public void onGranted(int requestCode, String... perms){
				initPage(savedInstanceState);
			}
			@Override public void onDenied(int requestCode, String... perms){
				// On denial the page is never initialised, so the content frame stays empty and
				// only the message is shown.
				showToast(getString(ResourceIds.string.base_permission_message_permission_failed));
			}
		});
	}
	/** 是否需要检查权限机制 */
	public boolean isCheckMustPermission(){
		// Override to return true so onCreate waits for permissions before building the page.
		return false;
	}
	/** 获取普通的头部 */
	@NonNull
	protected CommonTitleBar getCommonTitleBar(){
		return titleBar;
	}

	//生命周期重写部分 START
	@Override protected void onCreate(@Nullable Bundle savedInstanceState){
		// The base layout must be set before initPage, since initViews finds every view in it.
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.layout.base_activity);
		// Picks between the permission-gated path and the direct path.
		if( isCheckMustPermission() ){
			checkPermissionsAndInit(savedInstanceState);
		} else {
			initPage(savedInstanceState);
		}
	}
	//生命周期重写部分 END

	//权限相关回调
	@Override public void onEasyPermissionDenied(int requestCode, String... perms){
		// The denial dialog appears before the listener learns of the denial.
		PermissionHelper.showPermissionDeniedDialog(this, ResourceIds.string.base_permission_title_permission_failed, ResourceIds.string.base_permission_message_permission_failed, perms);
		if( permissionCallback != null ){
			// Forwards only to the listener of the most recent request.
			permissionCallback.onDenied(requestCode, perms);
		}
	}
	@Override public void onEasyPermissionGranted(int requestCode, String... perms){
		if( permissionCallback != null ){
			// For checkPermissionsAndInit this listener calls initPage.
			permissionCallback.onGranted(requestCode, perms);
		}
	}
	@Override public void onOffsetChanged(@NonNull AppBarLayout appBarLayout, int verticalOffset){
		// The hook runs before the field update, so getAppBarVerticalOffset inside it still
		// returns the previous offset.
		onAppBarOffsetChanged(appBarLayout, verticalOffset); // 监听滑动
		// Stored so checkCanDoRefresh can block pulls while the bar is partly collapsed.
		appBarVerticalOffset = verticalOffset;
		// Without a common header the title bar keeps whatever background was set.
		if( !hasCommHeader ){ return; }
		// Fraction collapsed: e.g. offset -60 over a range of 120 gives 0.5; offset 0 gives 0.
		float alpha = 1.0f * Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();
		// Scaled to a 0–255 alpha byte; 255 × 0.5 = 127.5 truncates to 127.
		int alphaInt = (int)(255 * alpha);
		// Uses the colour saved by setTitleBarBackgroundColor, or white when none is saved.
		int originBackground = ContextCompat.getColor(this, titleBarBackgroundRes != 0 ? titleBarBackgroundRes : ResourceIds.color.base_white);
		// The alpha byte and the base colour are combined by the util into the colour set below.
		int finalColor = ViewUtils.getAlphaColor(alphaInt, originBackground);
		// Overrides any background drawable with a flat colour while scrolling.
		titleBar.setBackgroundColor(finalColor);
		// The centre title is invisible when expanded and fully opaque once collapsed.
		centerTitle.setAlpha(alpha);
	}
	/** 刷新开始 */
	@Override public void onRefreshBegin(@NonNull PtrFrameLayout frame){
		// Bridges the library callback to the subclass hook.
		onRefreshStart();
	}

	/** 当申请权限结果返回时，交给权限工具处理 */
	@Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Passes this activity, which implements the helper's callback interface, so results come
		// back through the onEasyPermission methods.
		PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}
	/** 刷新完毕 */
	public void refreshCommComplete(){
		// Requires initViews to have run; ends the animation started by a pull or autoRefresh.
		refreshLayout.refreshComplete();
	}
	//属性方法 START
	/**
	 * 设置内容容器的背景资源
	 * @param backgroundRes 背景资源id
	 */
	public void setRootLayoutBackground(int backgroundRes){
		// Before addContentView the field is still null and nothing happens.
		if( contentContainer != null ){
			contentContainer.setBackgroundResource(backgroundRes);
		}
	}
	/**
	 * 设置是否显示导航栏
	 * @param show true=显示顶部栏
	 */
	public void showTitleBar(boolean show){
		// The status bar stays visible.
		showTitleBar(show, true); // 默认显示状态栏
	}
	public void showMask(boolean isShowing){
		// Showing and hiding both fade over 200 ms; hiding also sets GONE only after that delay.
		if( isShowing ){
			// A pending hide from a call within the last 200 ms would otherwise remove the mask.
			maskView.removeCallbacks(maskHider);
			// Made visible at once so the fade-in can be seen.
			maskView.setVisibility(View.VISIBLE);
		} else {
			// The 200 ms delay matches the fade duration, so the view reaches alpha 0 before it
			// becomes GONE.
			maskView.postDelayed(maskHider = new Runnable(){

				@Override public void run(){
					maskView.setVisibility(View.GONE);
				}
			}, 200);
		}
		// Only one fade runs at a time; the new one starts from its fixed start value, not from
		// the current alpha.
		if( maskAnimator != null && maskAnimator.isRunning() ){
			maskAnimator.cancel();
		}
		// Showing animates alpha 0 to 1, hiding animates 1 to 0.
		ObjectAnimator animator = maskAnimator = ObjectAnimator.ofFloat(maskView, "alpha", isShowing ? 0 : 1, isShowing ? 1 : 0);
		animator.setDuration(200);
		animator.start();
	}

	/**
	 * 设置是否显示导航栏和状态栏
	 * @param showTitleBar true=显示顶部栏
	 * @param showStatusBar 是否显示状态栏
	 */
	public void showTitleBar(boolean showTitleBar, boolean showStatusBar){
		// Flags are stored before the null check, so they hold even when the views do not exist
		// yet.
		this.titleBarShown = showTitleBar;
		this.statusBarShown = showStatusBar;
		if( titleBar == null ){ return; }//titleBar为null壳子都没了，该方法是无效的
		// E.g. status 24 and title 48 px: shown gives 72; hidden with status bar gives 24; both
		// hidden gives 0.
		setRefreshTopMargin(showTitleBar ? titleBarTotalHeight : showStatusBar ? statusBarHeight : 0);
		titleBar.showTitleBar(titleBarShown);
		titleBar.showStatusBar(statusBarShown); // 控制状态栏显示
		// Hiding the title bar also hides its bottom line; showing it does not restore the line.
		if( !titleBarShown ){ showTitleBarBottomLine(false); }
	}
	/**
	 * 设置是否显示状态栏
	 * @param show true=显示状态栏
	 */
	public void showTitleBarStatusBar(boolean show){
		if( titleBar == null ){ return; }
		// Unlike showTitleBar, this leaves the refresh frame's margin as it is.
		titleBar.showStatusBar(show);
	}

	/**
	 * 设置是否显示标题栏底部线
	 * @param show true=显示底部线
	 */
	public void showTitleBarBottomLine(boolean show){
		if( titleBar == null ){ return; }
		titleBar.showBottomLine(show);
	}

	/**
	 * 设置是否显示标题栏进度条
	 * @param show true=显示进度条
	 */
	public void showTitleBarProgress(boolean show){
		if( titleBar == null ){ return; }
		if( show ){
			titleBar.showProgress();
		} else {
			titleBar.hideProgress();
		}
	}

	/**
	 * 设置标题栏状态栏的颜色
	 * @param color 状态栏颜色
	 */
	public void setTitleBarStatusBarColor(@ColorRes int color){
		if( titleBar == null ){ return; }
		// Resolves the colour resource before passing it on.
		titleBar.setStatusBarColor(ContextCompat.getColor(this, color));
	}

	/**
	 * 设置整个标题栏的背景颜色
	 * @param color 颜色id
	 */
	public void setTitleBarBackgroundColor(@ColorRes int color){
		if( titleBar != null ){
			// Saved so the scroll fade starts from this colour.
			titleBarBackgroundRes = color; //保存当前的背景颜色值
			titleBar.setBackgroundColor(ContextCompat.getColor(this, color));
		}
	}

	/**
	 * 设置整个标题栏的背景资源
	 * @param backgroundRes 背景资源id
	 */
	public void setTitleBarBackgroundResource(@DrawableRes int backgroundRes){
		if( titleBar != null ){
			// Cleared so the scroll fade falls back to white.
			titleBarBackgroundRes = 0; //清除保存的背景颜色值
			titleBar.setBackgroundResource(backgroundRes);
		}
	}

	/**
	 * 设置标题栏的左视图
	 * @param leftView 左视图。
	 */
	public void setTitleBarLeftView(View leftView){
		if( titleBar == null ){ return; }
		// Replaces the left view inside the title bar itself.
		titleBar.setLeftView(leftView);
	}

	/**
	 * 设置标题栏的左文字
	 * @param leftText 左文字
	 */
	public void setTitleBarLeftText(String leftText){
		if( leftTitle != null ){
			leftTitle.setText(leftText);
		}
	}

	/**
	 * 设置标题栏的左文字
	 * @param leftTextRes 左边文字资源
	 */
	public void setTitleBarLeftText(@StringRes int leftTextRes){
		// Resource id 0 becomes an empty string, avoiding getString(0), which would throw
		// Resources.NotFoundException.
		setTitleBarLeftText(leftTextRes == 0 ? "" : getString(leftTextRes));
	}

	/**
	 * 设置标题栏的左文字颜色
	 * @param color 颜色
	 */
	public void setTitleBarLeftTextColor(@ColorRes int color){
		if( leftTitle != null ){
			leftTitle.setTextColor(ContextCompat.getColor(this, color));
		}
	}

	/**
	 * 设置标题栏的左文字大小
	 * @param textSize 文字大小
	 */
	public void setTitleBarLeftTextSize(int textSize){
		if( leftTitle != null ){
			// The int is treated by TextView as scaled pixels.
			leftTitle.setTextSize(textSize);
		}
	}

	/**
	 * 为左边图标着色
	 * @param resId 图标资源id
	 * @param color 颜色
	 */
	public void setTitleBarLeftIconAndColor(@DrawableRes int resId, @ColorRes int color){
		// -1 in either argument skips the call; other ids are resolved without checks.
		if( resId == -1 || color == -1 ){ return; }//路过
		// Loaded without a theme, so theme attributes in the drawable are not resolved.
		Drawable drawable = this.getResources().getDrawable(resId);
		drawable.mutate();
		// The tint replaces whatever tint the drawable had before.
		drawable.setTint(this.getResources().getColor(color));
		this.setTitleBarLeftIcon(drawable);
	}

	/**
	 * 为左边图标着色
	 * @param colorId 颜色
	 */
	public void setTitleBarLeftIconColor(@ColorRes int colorId){
		// Tints the theme's left icon, or the default back icon when the theme defines none.
		Drawable drawable = titleBarLeftDrawable;
		if( drawable == null ){
			drawable = this.getResources().getDrawable(ResourceIds.drawable.base_icon_back_normal); // 默认
		}
		// Mutated before tinting so other users of the resource keep their colour.
		drawable.mutate();
		drawable.setTint(this.getResources().getColor(colorId));
		this.setTitleBarLeftIcon(drawable);
	}

	/**
	 * 设置标题栏的左图标
	 * @param iconRes 图标资源id
	 */
	public void setTitleBarLeftIcon(@DrawableRes int iconRes){
		// 0 clears the icon and disables the left click.
		Drawable drawable = iconRes == 0 ? null : ContextCompat.getDrawable(this, iconRes);
		setTitleBarLeftIcon(drawable);
	}

	/**
	 * 设置标题栏的右视图
	 * @param rightView 右视图
	 */
	public void setTitleBarRightView(@NonNull View rightView){
		if( titleBar == null ){ return; }
		titleBar.setRightView(rightView);
	}

	/**
	 * 设置标题栏的中间文字
	 * @param centerText 中间文字
	 */
	public void setTitleBarCenterTitle(String centerText){
		// No-op until initViews has bound the centre title.
		if( centerTitle != null ){
			centerTitle.setText(centerText);
		}
	}

	/**
	 * 设置标题栏的中间文字
	 * @param resId 资源id
	 */
	public void setTitleBarCenterTitle(@StringRes int resId){
		// 0 clears the title.
		setTitleBarCenterTitle(resId == 0 ? "" : getString(resId));
	}

	/**
	 * 设置标题栏的子中间文字
	 * @param centerSubText 子中间文字
	 */
	public void setTitleBarCenterSubTitle(String centerSubText){
		if( centerSubTitle != null ){
			// An empty or null subtitle hides the view.
			centerSubTitle.setVisibility(TextUtils.isEmpty(centerSubText) ? View.GONE : View.VISIBLE);
			centerSubTitle.setText(centerSubText);
		}
	}

	/**
	 * 设置标题栏的子中间文字
	 * @param resId 资源id
	 */
	public void setTitleBarCenterSubTitle(@StringRes int resId){
		// 0 hides the subtitle.
		setTitleBarCenterSubTitle(resId == 0 ? "" : getString(resId));
	}

	/**
	 * 设置右边第一个按钮或者文字
	 * @param icon 图标
	 */
	public void setTitleBarRightMenuOne(@DrawableRes int icon){
		// 0 hides the icon.
		Drawable drawable = icon == 0 ? null : ContextCompat.getDrawable(this, icon);
		setTitleBarRightMenuOne(drawable);
	}

	/**
	 * 设置右边第一个按钮或者文字
	 * @param drawable drawable
	 */
	public void setTitleBarRightMenuOne(@Nullable Drawable drawable){
		// Only the text view is checked; initViews binds it together with the icon view.
		if( rightOneText == null ){ return; }

		// Icon mode: the text view is hidden.
		rightOneText.setVisibility(View.GONE);
		// A null drawable hides the icon as well, leaving slot one empty.
		rightOneIcon.setVisibility(drawable == null ? View.GONE : View.VISIBLE);

		if( drawable == null ){ return; }//不需要显示图标
		// Sized to its minimum width and height.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		rightOneIcon.setImageDrawable(drawable);

		refreshRightMenuVisibility();//刷新菜单布局
	}

	private void refreshRightMenuVisibility(){
	}

	public void setTitleBarRightMenuOneTextSize(int textSize){
		if( rightOneText == null ){ return; }
		rightOneText.setTextSize(textSize);
	}

	/**
	 * 设置右边第一个按钮的文字
	 * @param rightOneText 文字
	 */
	public void setTitleBarRightMenuOne(String rightOneText){
		if( this.rightOneText == null ){ return; }

		rightOneIcon.setVisibility(View.GONE);
		// Text mode: the icon is hidden, and empty text hides the text too, leaving the slot
		// empty.
		this.rightOneText.setVisibility(TextUtils.isEmpty(rightOneText) ? View.GONE : View.VISIBLE);
		this.rightOneText.setText(rightOneText);

		refreshRightMenuVisibility();//刷新菜单布局
	}

	public void setTitleBarRightMenuOneTextColor(@ColorRes int color){
		if( rightOneText == null ){ return; }
		rightOneText.setTextColor(ContextCompat.getColor(this, color));
	}

	/**
	 * 设置右边第一个按钮的是否可点击
	 *
	 * @param isClick true 可以点击，false 不可点击
	 */
	public void setTitleBarRightMenuOneEnable(boolean isClick) {
		if (rightOneContainer == null) {
			return;
		}
		// Disables the clickable container and the text view; the icon view keeps its state.
		rightOneContainer.setEnabled(isClick);
		rightOneText.setEnabled(isClick);
	}
	/**
	 * 设置右边第二个按钮或者文字
	 * @param icon 图标id
	 */
	public void setTitleBarRightMenuTwo(@DrawableRes int icon){
		// 0 hides the icon.
		Drawable drawable = icon == 0 ? null : ContextCompat.getDrawable(this, icon);
		setTitleBarRightMenuTwo(drawable);
	}

	/**
	 * 设置右边第二个按钮或者文字
	 * @param icon drawable
	 */
	public void setTitleBarRightMenuTwo(@Nullable Drawable icon){
		// Mirrors slot one: a null icon hides both views of slot two.
		if( rightTwoText == null ){ return; }

		rightTwoText.setVisibility(View.GONE);
		rightTwoIcon.setVisibility(icon == null ? View.GONE : View.VISIBLE);

		if( icon == null ){ return; }//不需要显示图标

		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		rightTwoIcon.setImageDrawable(icon);

		refreshRightMenuVisibility();//刷新菜单布局
	}

	/**
	 * 设置右边第二个按钮的文字
	 * @param rightTwoText 文字
	 */
	public void setTitleBarRightMenuTwo(String rightTwoText){
		if( this.rightTwoText == null ){ return; }

		rightTwoIcon.setVisibility(View.GONE);
		// Empty text hides slot two entirely.
		this.rightTwoText.setVisibility(TextUtils.isEmpty(rightTwoText) ? View.GONE : View.VISIBLE);
		this.rightTwoText.setText(rightTwoText);

		refreshRightMenuVisibility();//刷新菜单布局
	}

	public void setTitleBarRightMenuTwoTextColor(@ColorRes int color){
		if( rightTwoText == null ){ return; }
		rightTwoText.setTextColor(ContextCompat.getColor(this, color));
	}

	public void setTitleBarRightMenuTwoTextSize(int textSize){
		if( rightTwoText == null ){ return; }
		rightTwoText.setTextSize(textSize);
	}

	/**
	 * 设置右边第二个是否可点击
	 *
	 * @param isClick true 可以点击，false 不可点击
	 */
	public void setTitleBarRightMenuTwoEnable(boolean isClick) {
		if (rightTwoContainer == null) {
			return;
		}
		// The icon view is not disabled, only the container and the text.
		rightTwoContainer.setEnabled(isClick);
		rightTwoText.setEnabled(isClick);
	}
	/**
	 * 设置右边第二个按钮或者文字
	 * @param rightTwo 文字
	 * @param icon 图标
	 */
	public void setTitleBarRightMenuTwo(String rightTwo, @DrawableRes int icon){
		// 0 leaves a text-only entry.
		Drawable drawable = icon == 0 ? null : ContextCompat.getDrawable(this, icon);
		setTitleBarRightMenuTwo(rightTwo, drawable);
	}
	/**
	 * 设置右边第二个按钮或者文字
	 * @param rightTwo 文字
	 * @param icon 图标
	 */
	public void setTitleBarRightMenuTwo(String rightTwo, @Nullable Drawable icon){
		if( rightTwoText == null ){ return; }

		rightTwoIcon.setVisibility(View.GONE); // 右源隐藏
		// Empty text hides the view even when an icon is given, so the icon is not seen.
		rightTwoText.setVisibility(TextUtils.isEmpty(rightTwo) ? View.GONE : View.VISIBLE); // 右边文字
		rightTwoText.setText(rightTwo); // 右边文案
		if( icon == null ){ return; }
		// Padding and the smaller text size are applied only with an icon, and they persist across
		// later text-only calls.
		rightTwoText.setCompoundDrawablePadding((int)getResources().getDimension(ResourceIds.dimen.pixels_4)); // 间距
		rightTwoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(ResourceIds.dimen.font_size_8));				  // 字体大小
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());			  // 图标位置
		// The icon is drawn above the text inside the text view, not in the image view.
		rightTwoText.setCompoundDrawables(null, icon, null, null); 						// 只有上方图标
		refreshRightMenuVisibility();//刷新菜单布局
	}
	/**
	 * 设置右边第二个按钮的消息数量
	 * @param rightTwoMsgNum 消息数量文字
	 */
	public void setTitleBarRightMenuTwoNum(String rightTwoMsgNum){
		if( this.rightTwoMsgNum == null ){ return; }
		// Empty or null hides the badge.
		this.rightTwoMsgNum.setVisibility(TextUtils.isEmpty(rightTwoMsgNum) ? View.GONE : View.VISIBLE);
		this.rightTwoMsgNum.setText(rightTwoMsgNum);
	}

	/**
	 * 设置右边第一个按钮或者文字
	 * @param rightOne 文字名
	 * @param icon 图标
	 */
	public void setTitleBarRightMenuOne(String rightOne, @DrawableRes int icon){
		// 0 leaves a text-only entry.
		Drawable drawable = icon == 0 ? null : ContextCompat.getDrawable(this, icon);
		setTitleBarRightMenuOne(rightOne, drawable);
	}

	/**
	 * 设置右边第一个按钮或者文字
	 * @param rightOne 文字名
	 * @param icon 图标
	 */
	public void setTitleBarRightMenuOne(String rightOne, @Nullable Drawable icon){
		if( rightOneText == null ){ return; }
		rightOneIcon.setVisibility(View.GONE); // 图标隐藏
		// Empty text hides the view even when an icon is given.
		rightOneText.setVisibility(TextUtils.isEmpty(rightOne) ? View.GONE : View.VISIBLE); // 右边文字
		rightOneText.setText(rightOne); // 文案
		if( icon == null ){ return; }
		// As in slot two, the spacing and size stay set after later text-only calls.
		rightOneText.setCompoundDrawablePadding((int)getResources().getDimension(ResourceIds.dimen.pixels_4)); // 间距
		rightOneText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(ResourceIds.dimen.font_size_8));				  // 字体大小
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());			  // 图标位置
		rightOneText.setCompoundDrawables(null, icon, null, null);						// 只有上方图标
		refreshRightMenuVisibility(); // 刷新菜单布局
	}

	/**
	 * 设置标题栏的中间视图
	 * @param centerView 中间视图。
	 */
	public void setTitleBarCenterView(@NonNull View centerView){
		if( titleBar == null ){ return; }
		// Replaces the centre area inside the title bar.
		titleBar.setCenterView(centerView);
	}

	/**
	 * 设置标题栏中间文字字样
	 * @param typeface 字样
	 */
	public void setTitleBarCenterTitleTypeface(Typeface typeface){
		if( centerTitle != null ){
			centerTitle.setTypeface(typeface);
		}
	}

	/**
	 * 设置标题栏中间文字大小
	 * @param textSize 文字大小
	 */
	public void setTitleBarCenterTitleSize(int textSize){
		if( centerTitle != null ){
			// Interpreted as scaled pixels.
			centerTitle.setTextSize(textSize);
		}
	}

	/**
	 * 设置标题栏中间子文字的字体大小
	 * @param textSize 字体大小
	 */
	public void setTitleBarCenterSubTitleSize(int textSize){
		if( centerSubTitle != null ){
			centerSubTitle.setTextSize(textSize);
		}
	}

	/**
	 * 设置中间标题是否滚动(超过一行文字的适合)
	 *
	 * @param isMarquee true - 滚动标题，false - 禁止滚动
	 */
	public void setTitleBarCenterTitleTextMarquee(boolean isMarquee) {
		if (titleBar == null) {
			return;
		}
		// Lets a title longer than one line scroll instead of being cut off.
		titleBar.setTextMarquee(isMarquee);
	}

	/**
	 * 设置标题栏中间文字的颜色
	 * @param color 文字颜色
	 */
	public void setTitleBarCenterTitleColor(@ColorRes int color){
		if( centerTitle != null ){
			centerTitle.setTextColor(ContextCompat.getColor(this, color));
		}
	}

	/**
	 * 设置标题栏中间子标题颜色
	 * @param color 颜色
	 */
	public void setTitleBarCenterSubTitleColor(@ColorRes int color){
		if( centerSubTitle != null ){
			centerSubTitle.setTextColor(ContextCompat.getColor(this, color));
		}
	}

	/**
	 * 设置标题栏中间布局的对齐方式，只能对中间布局起作用
	 * @param gravity 中间文字布局的对齐方式
	 */
	public void setTitleBarCenterTitleGravity(int gravity){
		// No margins.
		setTitleBarCenterTitleGravity(gravity, 0, 0, 0, 0); // 默认无间距
	}

	/**
	 * 设置中间文字布局的对齐方式和外边距
	 * @param gravity 中间文字布局的对齐方式
	 * @param paddingLeft 左外边距
	 * @param paddingTop 上外边距
	 * @param paddingRight 右外边距
	 * @param paddingBottom 下外边距
	 */
	public void setTitleBarCenterTitleGravity(int gravity, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom){
		// Requires initViews to have run; titleBar is not null-checked here.
		LinearLayout centerLayout = titleBar.getCenterLayout(); // 中间文字布局

		// The four extra arguments become margins, and new params drop any layout rules the centre
		// layout had.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.leftMargin = paddingLeft;
		layoutParams.topMargin = paddingTop;
		layoutParams.rightMargin = paddingRight;
		layoutParams.bottomMargin = paddingBottom;
		centerLayout.setLayoutParams(layoutParams);
		// The gravity aligns the title views within the centre layout.
		centerLayout.setGravity(gravity);
	}

	/**
	 * 设置标题栏的左图标
	 * @param iconDrawable 图标drawable
	 */
	public void setTitleBarLeftIcon(@Nullable Drawable iconDrawable){
		if( leftTitle == null ){ return; }
		// A null icon hides the left text view, its text included.
		leftTitle.setVisibility(iconDrawable == null ? View.GONE : View.VISIBLE);
		// Enabled only with an icon, so a null icon also stops the back click.
		leftCustomView.setEnabled(iconDrawable == null ? false : true); // 可以点击
		if( iconDrawable == null ){ return; } //图标为空让其隐藏掉吧...
		// Bounds must be set because setCompoundDrawables does not size the drawable.
		iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
		// Top, right and bottom compound drawables are cleared.
		leftTitle.setCompoundDrawables(iconDrawable, null, null, null); // 只有左侧图标
	}
	//属性方法 END

	//whatever接口 START
	/**
	 * Shimmy the object
	 * @param counts 抖动的周期数
	 * @return animation 返回动画
	 */
	public Animation shakeAnimation(int counts){
		// Moves along x from 0 toward 10 px; the interpolator swings the offset between -10 and
		// +10.
		Animation animation = new TranslateAnimation(0, 10, 0, 0);
		// CycleInterpolator(counts) makes counts full back-and-forth cycles; e.g. 3 gives three
		// shakes.
		animation.setInterpolator(new CycleInterpolator(counts));
		// All cycles share 500 ms, so more counts shake faster.
		animation.setDuration(500);
		return animation;
	}
	//whatever接口 END

	//工具方法 START
	protected void requestPermissionsWithCallback(int requestCode, String[] permissions, String rational, PermissionListener callback){
		permissionRequestCode = requestCode;
		// Set before the request so results for it reach this listener.
		permissionCallback = callback;

		// A null rationale is passed on unchanged; the results come back through
		// onRequestPermissionsResult.
		PermissionHelper.with(this).requestCode(requestCode).permissions(permissions).rationale(rational).request();
	}
	//工具方法 END
}
