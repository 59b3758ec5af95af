/*
 * Abstract base fragment that restyles the shared title bar once the parent has bound its views: a
 * theme-tinted back icon, a theme background colour and a visible left area.
 */
package app.sso.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import app.sso.R;
import cn.alnora.appboot.commonsdk.utils.ThemeUtils;
import cn.alnora.basicres.mvvm.PageView;
import cn.alnora.basicres.ui.BaseTitleBarFragment;
import cn.alnora.basicres.view.CommonTitleBar;

public abstract class BaseTitleFragment <VM extends PageView> extends BaseTitleBarFragment<VM> {

    @Override
    protected void onViewsBound(Bundle savedInstanceState, View contentView) {
        super.onViewsBound(savedInstanceState, contentView);
        CommonTitleBar titleBar = getTitleBar();

        Drawable drawable = getResources().getDrawable(R.drawable.base_icon_back_normal);
        // mutate() gives this drawable its own state, so the tint does not spread to other users
        // of the same resource.
        drawable.mutate();
        drawable.setTint(ThemeUtils.getAttrColor(getActivity(), R.attr.comm_toolbar_back_color));
        titleBar.setBackgroundColor(ThemeUtils.getAttrColor(getActivity(), R.attr.comm_toolbar_bg));
        setLeftIcon(drawable);
        setTitleBarLeftVisible(true);
    }
}
