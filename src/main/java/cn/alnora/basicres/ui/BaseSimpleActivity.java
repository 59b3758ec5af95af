/*
 * A base activity that lays out a title bar, a content container and a mask view, then fills the
 * container with the subclass's view. onCreate sets the layout and then either builds the page at
 * once or first requests a default permission set and builds it only when the grant callback
 * fires. initPage binds the title-bar views, lets checkPageArgs reject the page, and only then
 * inserts the content view. Most title-bar setters write into the view references cached by
 * initTitleBar and do nothing while these are still null. Permission results pass from
 * onRequestPermissionsResult to PermissionHelper, and the onEasyPermission callbacks forward them
 * to the one listener stored by the latest requestPermissionsWithCallback call.
 */
package cn.alnora.basicres.ui;

import android.Manifest;
import android.animation.ObjectAnimator;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.alnora.basicres.mvvm.PageView;
import cn.alnora.basicres.view.CommonTitleBar;

import cn.alnora.basicres.ResourceIds;
import app.core.basicres.util.ComponentFactory;
import app.core.basicres.util.PermissionHelper;
import app.core.basicres.util.ViewUtils;

/**
 * 简单页面基类
 */

public abstract class BaseSimpleActivity<VM extends PageView> extends BaseAppCompatActivity<VM> implements PermissionHelper.PermissionCallbacks, View.OnClickListener {
    /**
     * Request codes offered to subclasses; the default permission check in
     * checkPermissionsThenInit uses 1001 instead.
     */
    protected static final int REQUEST_CODE_FIRST = 0x65;
    protected static final int REQUEST_CODE_SECOND = 0x66;
    protected static final int REQUEST_CODE_THIRD = 0x67;
    protected static final String TAG = BaseSimpleActivity.class.getSimpleName();
    /**
     * These view references are null until initTitleBar runs, which is what the null guards in the
     * setters test for.
     */
    private RelativeLayout parentContainer;
    private CommonTitleBar titleBar;
    private TextView centerTitle, centerSubTitle, leftTitle, rightOneText, rightTwoText, rightTwoBadge;
    private ImageView rightOneIcon, rightTwoIcon;
    private FrameLayout rightOneContainer, rightTwoContainer, contentContainer;
    private View maskView, leftView, rightView;
    /**
     * The most recent alpha animation on the mask, kept so a new showMask call can cancel one that
     * is still running.
     */
    private ObjectAnimator maskAnimator;
    /**
     * The most recent delayed hide posted by showMask(false), kept so showMask(true) can cancel it
     * before it fires.
     */
    private Runnable maskHider;
    /**
     * The code passed to the latest requestPermissionsWithCallback call; the grant and deny
     * callbacks use the code they receive rather than this field.
     */
    private int requestCode;
    /**
     * Only one listener is held, so a new requestPermissionsWithCallback call replaces the
     * listener of any earlier request still waiting.
     */
    private PermissionHelper.PermissionListener permissionCallback;
    //默认对如下权限进行检查
    private String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /*
     * 调整右侧菜单位置
     */
    private void adjustRightMenuLayout() {
        // Runs only when both menus show something, either text or icon; if just one menu is
        // visible, nothing changes, and nothing here widens the containers back later.
        if ((rightOneText.getVisibility() == View.VISIBLE || rightOneIcon.getVisibility() == View.VISIBLE)
                && (rightTwoText.getVisibility() == View.VISIBLE || rightTwoIcon.getVisibility() == View.VISIBLE)) {
            // Both containers are narrowed to 30 dp wide and full height. The LinearLayout params
            // type assumes their parent is a LinearLayout.
            rightOneContainer.setLayoutParams(new LinearLayout.LayoutParams(ComponentFactory.dpToPx(this, 30), ViewGroup.LayoutParams.MATCH_PARENT));
            rightTwoContainer.setLayoutParams(new LinearLayout.LayoutParams(ComponentFactory.dpToPx(this, 30), ViewGroup.LayoutParams.MATCH_PARENT));
            rightOneContainer.setBackground(null);
            rightTwoContainer.setBackground(null);
        }
    }

    /*
     * 创建内部的子视图
     */
    protected void initContentView() {
        // The container comes from the layout set in onCreate, so setContentView must already have
        // run.
        contentContainer = findViewById(ResourceIds.id.base_fl_container);
        View subChild = getContentView();
        // Detaching first lets getContentView return a view that already has a parent; addView
        // throws IllegalStateException for such a view.
        ViewUtils.removeFromParent(subChild);
        contentContainer.addView(subChild);
    }

    /*
     * 初始化TitleBar
     */
    protected void initTitleBar() {
        // Making the container visible here means the title bar shows even when checkPageArgs
        // later finishes the page.
        parentContainer = findViewById(ResourceIds.id.base_ll_parent_container);
        parentContainer.setVisibility(View.VISIBLE);
        maskView = findViewById(ResourceIds.id.base_view_mask);
        //右侧容器顺带保存
        titleBar = findViewById(ResourceIds.id.base_comm_title_bar);
        // The centre, left and right views come from the CommonTitleBar instance rather than from
        // the activity layout.
        centerTitle = titleBar.getCenterTextView();
        centerSubTitle = titleBar.getCenterSubTextView();
        leftView = titleBar.getLeftCustomView();
        leftTitle = leftView.findViewById(ResourceIds.id.base_tv_custom_title_left);
        rightView = titleBar.getRightCustomView();
        rightOneContainer = rightView.findViewById(ResourceIds.id.base_fl_custom_title_right_one);
        rightTwoContainer = rightView.findViewById(ResourceIds.id.base_fl_custom_title_right_two);
        rightOneText = rightView.findViewById(ResourceIds.id.base_tv_custom_title_right_one);
        rightTwoText = rightView.findViewById(ResourceIds.id.base_tv_custom_title_right_two);
        rightOneIcon = rightView.findViewById(ResourceIds.id.base_iv_custom_title_right_one);
        rightTwoIcon = rightView.findViewById(ResourceIds.id.base_iv_custom_title_right_two);
        rightTwoBadge = rightView.findViewById(ResourceIds.id.base_tv_custom_title_right_msg_num);
        // Both right containers share this activity as listener; onClick tells them apart by view
        // id.
        rightOneContainer.setOnClickListener(this);
        rightTwoContainer.setOnClickListener(this);
        //设置点击事件
        leftView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Delegates so subclasses can override the left action; the default goes back.
                onLeftViewClick(v);
            }
        });
    }

    /*
     * 初始化界面
     * param extra  页面传参
     */
    protected void initPage(@Nullable Bundle extra) {
        // The title bar is bound before the argument check, while the content view is built only
        // after it passes, so getContentView is never called for a rejected page.
        initTitleBar();
        if (!checkPageArgs(extra)) {
            finish();
            return;
        }
        initContentView();
    }

    /*
     * 检查权限
     *
     * @param extra 页面传参
     */
    protected void checkPermissionsThenInit(Bundle extra) {
        // The page is built only from onGranted. On denial, a toast is shown and initPage never
        // runs, so the title-bar fields stay null and the guarded setters do nothing.
        requestPermissionsWithCallback(1001, permissions, null, new PermissionHelper.PermissionListener() {
            @Override
            public void onGranted(int requestCode, String... perms) {
                initPage(extra);
            }


            @Override
            public void onDenied(int requestCode, String... perms) {
                // Together with onEasyPermissionDenied, which shows a dialog first, a denial of
                // this default check produces both a dialog and a toast.
                showToast(getString(ResourceIds.string.base_permission_message_permission_failed));
            }
        });
    }

    /*
     * 检查传入的参数
     *
     * @param extra 页面传参
     */
    protected boolean checkPageArgs(@Nullable Bundle extra) {
        // The default accepts anything, including a null Bundle when the launch intent has no
        // extras.
        return true;
    }

    /*
     * 创建子视图
     */
    @NonNull
    protected abstract View getContentView();

    /*
     * 是否检查权限
     */
    public boolean isCheckMustPermission() {
        // Defaults to true, so every subclass goes through the permission request unless it
        // overrides this.
        return true;
    }

    @NonNull
    protected CommonTitleBar getTitleBar() {
        // Holds the bar cached by initTitleBar, which is set only once initPage has started.
        return titleBar;
    }

    /*
     * 右侧1的点击事件
     */
    protected void onRightOneClick(@NonNull View view) {

    }

    /*
     * 左侧的点击事件
     */
    protected void onLeftViewClick(@NonNull View v) {
        // The default left-side action is the same as pressing back.
        onBackPressed();
    }

    /*
     * 请求权限
     */
    protected void requestPermissionsWithCallback(int requestCode, String[] permissions, String rationale, PermissionHelper.PermissionListener permissionCallback) {
        // The code and listener are stored before request() is called, so they are in place when
        // the result callbacks arrive.
        this.requestCode = requestCode;
        this.permissionCallback = permissionCallback;
        PermissionHelper.with(this)
                .requestCode(requestCode)
                .permissions(permissions)
                .rationale(rationale)
                .request();
    }

    /*
     * 右侧2的点击事件
     */
    protected void onRightTwoClick(@NonNull View view) {

    }

    @Override
    public void onClick(@NonNull View v) {
        // Clicks are matched by container id; clicks from any other view are ignored.
        int id = v.getId();
        if (id == ResourceIds.id.base_fl_custom_title_right_one) {
            onRightOneClick(v);
        } else if (id == ResourceIds.id.base_fl_custom_title_right_two) {
            onRightTwoClick(v);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initPage, because both initTitleBar and initContentView
        // look up views in it.
        setContentView(ResourceIds.layout.base_activity_simple);
        if (isCheckMustPermission()) {
            // The launch intent's extras (the page arguments) reach initPage and checkPageArgs.
            checkPermissionsThenInit(getIntent().getExtras());
        } else {
            initPage(getIntent().getExtras());
        }
    }

    @Override
    public void onEasyPermissionDenied(int requestCode, String... perms) {
        // The dialog is shown before the listener runs, and the listener is optional.
        PermissionHelper.showPermissionDeniedDialog(this, ResourceIds.string.base_permission_title_permission_failed, ResourceIds.string.base_permission_message_permission_failed, perms);
        if (permissionCallback != null) {
            permissionCallback.onDenied(requestCode, perms);
        }
    }

    @Override
    public void onEasyPermissionGranted(int requestCode, String... perms) {
        if (permissionCallback != null) {
            //权限授予了
            permissionCallback.onGranted(requestCode, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // super runs first; the result is then handed to PermissionHelper, which resolves the
        // pending request.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results so PermissionHelper can resolve the request made in
        // requestPermissionsWithCallback.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Only the content container gets the background, not the title bar; this does nothing before
     * initContentView has run.
     */
    public void setRootLayoutBackground(int resid) {
        if (contentContainer != null) {
            contentContainer.setBackgroundResource(resid);
        }
    }

    /*
     * 设置标题栏背景色
     */
    public void setTitleBarBackgroundColor(int color) {
        if (titleBar != null) {
            // The argument is a color resource id resolved with ContextCompat.getColor, not a raw
            // ARGB value. The same holds for every color setter here.
            titleBar.setBackgroundColor(ContextCompat.getColor(this, color));
        }
    }

    /*
     * 设置中间次标题
     */
    public void setTitleBarCenterSubTitle(String text) {
        if (centerSubTitle != null) {
            // A null or empty text hides the subtitle instead of leaving an empty line.
            centerSubTitle.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            centerSubTitle.setText(text);
        }
    }

    /*
     * 设置中间次标题颜色
     */
    public void setTitleBarCenterSubTitleColor(int color) {
        if (centerSubTitle != null) {
            centerSubTitle.setTextColor(ContextCompat.getColor(this, color));
        }
    }

    /*
     * 设置中间次标题大小
     */
    public void setTitleBarCenterSubTitleSize(int size) {
        if (centerSubTitle != null) {
            // TextView.setTextSize with a single number is in scaled pixels (sp).
            centerSubTitle.setTextSize(size);
        }
    }

    /*
     * 设置中间标题
     */
    public void setTitleBarCenterTitle(String text) {
        if (centerTitle != null) {
            centerTitle.setText(text);
        }
    }

    /*
     * 设置中间标题颜色
     */
    public void setTitleBarCenterTitleColor(int color) {
        if (centerTitle != null) {
            centerTitle.setTextColor(ContextCompat.getColor(this, color));
        }
    }

    /*
     * 设置中间标题大小
     */
    public void setTitleBarCenterTitleSize(int size) {
        if (centerTitle != null) {
            centerTitle.setTextSize(size);
        }
    }

    public void setTitleBarCenterTitleTextMarquee(boolean isMarquee) {
        if (titleBar == null) {
            return;
        }
        titleBar.setTextMarquee(isMarquee);
    }

    public void setTitleBarCenterView(@NonNull View view) {
        if (titleBar == null) {
            return;
        }
        titleBar.setCenterView(view);
    }

    /*
     * 左侧图标
     */
    public void setTitleBarLeftIcon(int resid) {
        // An id of 0 maps to null, which hides the whole left title view, its text included.
        setTitleBarLeftIcon(resid == 0 ? null : ContextCompat.getDrawable(this, resid));
    }

    /*
     * 左侧文本
     */
    public void setTitleBarLeftText(int resid) {
        // An id of 0 clears the left text instead of looking up a resource.
        setTitleBarLeftText(resid == 0 ? "" : getString(resid));
    }

    /*
     * 左侧标题颜色
     */
    public void setTitleBarLeftTextColor(int color) {
        if (leftTitle != null) {
            leftTitle.setTextColor(ContextCompat.getColor(this, color));
        }
    }

    /*
     * 设置左侧标题大小
     */
    public void setTitleBarLeftTextSize(int size) {
        if (leftTitle != null) {
            leftTitle.setTextSize(size);
        }
    }

    public void setTitleBarLeftView(@NonNull View view) {
        if (titleBar == null) {
            return;
        }
        titleBar.setLeftView(view);
    }

    /*
     * 设置右侧菜单一文本
     */
    public void setTitleBarRightMenuOne(String text) {
        if (rightOneText == null) {
            return;
        }
        // Text replaces the icon, so the icon is hidden first and the widths are then re-checked.
        rightOneIcon.setVisibility(View.GONE);
        rightOneText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        rightOneText.setText(text);
        adjustRightMenuLayout();
    }

    /*
     * 设置右侧菜单一可用
     *
     * @param isEnable 是否可用
     */
    public void setTitleBarRightMenuOneEnable(boolean isEnable) {
        // Only the container is null-checked, but the text view is enabled or disabled along with
        // it so it can show a disabled state.
        if (rightOneContainer == null) {
            return;
        }
        rightOneContainer.setEnabled(isEnable);
        rightOneText.setEnabled(isEnable);
    }

    /*
     * 设置右侧菜单一文本颜色
     */
    public void setTitleBarRightMenuOneTextColor(int color) {
        if (rightOneText == null) {
            return;
        }
        rightOneText.setTextColor(ContextCompat.getColor(this, color));
    }

    /*
     * 设置右侧菜单一文本大小
     */
    public void setTitleBarRightMenuOneTextSize(int size) {
        if (rightOneText == null) {
            return;
        }
        rightOneText.setTextSize(size);
    }

    /*
     * 设置右侧菜单二文本
     */
    public void setTitleBarRightMenuTwo(String text) {
        if (rightTwoText == null) {
            return;
        }
        rightTwoIcon.setVisibility(View.GONE);
        rightTwoText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        rightTwoText.setText(text);
        adjustRightMenuLayout();
    }

    public void setTitleBarRightMenuTwoEnable(boolean isEnable) {
        if (rightTwoContainer == null) {
            return;
        }
        rightTwoContainer.setEnabled(isEnable);
        rightTwoText.setEnabled(isEnable);
    }

    /**
     * A null or empty string hides the badge; any other text, such as "3", shows it.
     */
    public void setTitleBarRightMenuTwoNum(String text) {
        if (rightTwoBadge == null) {
            return;
        }
        rightTwoBadge.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        rightTwoBadge.setText(text);
    }

    public void setTitleBarRightMenuTwoTextColor(int color) {
        if (rightTwoText == null) {
            return;
        }
        rightTwoText.setTextColor(ContextCompat.getColor(this, color));
    }

    public void setTitleBarRightMenuTwoTextSize(int size) {
        if (rightTwoText == null) {
            return;
        }
        rightTwoText.setTextSize(size);
    }

    public void setTitleBarRightView(@NonNull View view) {
        if (titleBar == null) {
            return;
        }
        titleBar.setRightView(view);
    }

    /*
     * 设置状态栏颜色
     */
    public void setTitleBarStatusBarColor(int color) {
        if (titleBar == null) {
            return;
        }
        titleBar.setStatusBarColor(ContextCompat.getColor(this, color));
    }

    /*
     * 抖动效果
     */
    public Animation shakeAnimation(int counts) {
        // The view moves along x from 0 to 10 pixels. CycleInterpolator(counts) repeats this back
        // and forth counts times within 500 ms; for example, counts = 5 gives five swings of 100
        // ms each. The caller must start the animation on a view.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(500);
        return translateAnimation;
    }

    public void showMask(boolean isShow) {
        if (isShow) {
            // A pending hide from a call within the last 200 ms would otherwise remove the mask.
            maskView.removeCallbacks(maskHider);
            maskView.setVisibility(View.VISIBLE);
        } else {
            // Hiding waits 200 ms, the fade length, so the mask stays VISIBLE while its alpha
            // fades from 1 to 0.
            maskView.postDelayed(maskHider = new Runnable() {
                @Override
                public void run() {
                    maskView.setVisibility(View.GONE);
                }
            }, 200);
        }
        // Cancelling the previous animator stops two animations from writing alpha at the same
        // time.
        if (maskAnimator != null && maskAnimator.isRunning()) {
            maskAnimator.cancel();
        }
        // The fade always starts from a fixed 0 or 1, not the current alpha. A show during a
        // half-done hide therefore jumps to 0 and fades up from there.
        maskAnimator = ObjectAnimator.ofFloat(maskView, "alpha", isShow ? 0f : 1f, isShow ? 1f : 0f);
        maskAnimator.setDuration(200);
        maskAnimator.start();
    }

    public void showTitleBar(boolean isShow) {
        if (titleBar == null) {
            return;
        }
        titleBar.showTitleBar(isShow);
    }

    /*
     * 显示标题栏进度条
     */
    public void showTitleBarProgress(boolean isShow) {
        if (titleBar == null) {
            return;
        }
        if (isShow) {
            titleBar.showProgressBar();
        } else {
            titleBar.hideProgressBar();
        }
    }

    public void showTitleBarStatusBar(boolean isShow) {
        if (titleBar == null) {
            return;
        }
        titleBar.showStatusBar(isShow);
    }

    /*
     * 设置左侧图标
     */
    public void setTitleBarLeftIcon(Drawable drawable) {
        if (leftTitle == null) {
            return;
        }
        // A null drawable hides the whole left title; otherwise the title is made visible before
        // the icon is set.
        leftTitle.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
        if (drawable == null) {
            return;
        }
        //这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The icon is placed on the left side of the text.
        leftTitle.setCompoundDrawables(drawable, null, null, null);
    }

    /*
     * 设置左侧文本
     */
    public void setTitleBarLeftText(String text) {
        if (leftTitle != null) {
            leftTitle.setText(text);
        }
    }

    /*
     * 设置中间标题
     */
    public void setTitleBarCenterTitle(int resid) {
        // An id of 0 becomes an empty string, which clears the centre title.
        setTitleBarCenterTitle(resid == 0 ? "" : getString(resid));
    }

    /*
     * 设置中间次级标题
     */
    public void setTitleBarCenterSubTitle(int resid) {
        // An id of 0 becomes an empty string, which hides the subtitle through the text overload.
        setTitleBarCenterSubTitle(resid == 0 ? "" : getString(resid));
    }

    /*
     * 设置右侧菜单一的图标
     */
    public void setTitleBarRightMenuOne(int resid) {
        // An id of 0 becomes null, which hides both the text and the icon of menu one.
        setTitleBarRightMenuOne(resid == 0 ? null : ContextCompat.getDrawable(this, resid));
    }

    /*
     * 设置右侧菜单二的图标
     */
    public void setTitleBarRightMenuTwo(int resid) {
        setTitleBarRightMenuTwo(resid == 0 ? null : ContextCompat.getDrawable(this, resid));
    }

    /*
     * 设置右侧菜单一图标
     */
    public void setTitleBarRightMenuOne(Drawable drawable) {
        // The guard checks the text view only; rightOneIcon is bound in the same initTitleBar
        // call.
        if (rightOneText == null) {
            return;
        }
        // The icon replaces the text. With a null drawable both are hidden, and the method returns
        // before the widths are re-checked.
        rightOneText.setVisibility(View.GONE);
        rightOneIcon.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
        if (drawable == null) {
            return;
        }
        // Bounds are set to the drawable's minimum size before it is shown.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rightOneIcon.setImageDrawable(drawable);
        adjustRightMenuLayout();
    }

    /*
     * 设置右侧菜单二图标
     */
    public void setTitleBarRightMenuTwo(Drawable drawable) {
        if (rightTwoText == null) {
            return;
        }
        rightTwoText.setVisibility(View.GONE);
        rightTwoIcon.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
        if (drawable == null) {
            return;
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rightTwoIcon.setImageDrawable(drawable);
        adjustRightMenuLayout();
    }

    public void setTitleBarRightMenuOne(String text, Drawable drawable) {
        if (rightOneText == null) {
            return;
        }
        // The text and drawable overload shows the text with the icon drawn above it, not the
        // separate icon view.
        rightOneIcon.setVisibility(View.GONE);
        rightOneText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        rightOneText.setText(text);
        // Without a drawable, the method returns before the padding, size and width changes, so
        // text set this way keeps its current size.
        if (drawable == null) {
            return;
        }
        rightOneText.setCompoundDrawablePadding((int) getResources().getDimension(ResourceIds.dimen.pixels_4));
        // The text size is set in raw pixels from a dimension resource, which overrides any
        // earlier setTitleBarRightMenuOneTextSize call.
        rightOneText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(ResourceIds.dimen.font_size_8));
        //这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The drawable sits above the text, with the padding above as the gap between them.
        rightOneText.setCompoundDrawables(null, drawable, null, null);
        adjustRightMenuLayout();
    }

    /*
     * 设置右侧菜单二图标和文本
     */
    public void setTitleBarRightMenuTwo(String text, int resid) {
        // An id of 0 becomes null, which leaves menu two with text only.
        setTitleBarRightMenuTwo(text, resid == 0 ? null : ContextCompat.getDrawable(this, resid));
    }

    public void setTitleBarRightMenuTwo(String text, Drawable drawable) {
        if (rightTwoText == null) {
            return;
        }
        // Mirrors the menu-one overload: the icon view is hidden and the text carries the
        // drawable.
        rightTwoIcon.setVisibility(View.GONE);
        rightTwoText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        rightTwoText.setText(text);
        if (drawable == null) {
            return;
        }
        rightTwoText.setCompoundDrawablePadding((int) getResources().getDimension(ResourceIds.dimen.pixels_4));
        // The text size is in raw pixels from the dimension resource, not in sp.
        rightTwoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(ResourceIds.dimen.font_size_8));
        //这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rightTwoText.setCompoundDrawables(null, drawable, null, null);
        adjustRightMenuLayout();
    }

    /*
     * 设置右侧菜单一文本和图标
     */
    public void setTitleBarRightMenuOne(String text, int resid) {
        // An id of 0 becomes null, so only the text is applied.
        setTitleBarRightMenuOne(text, resid == 0 ? null : ContextCompat.getDrawable(this, resid));
    }
}
