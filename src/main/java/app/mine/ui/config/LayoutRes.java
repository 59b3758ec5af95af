/*
 * Copies four layout ids from cn.alnora.ugoal.R, the same R that IdRes reads, into static
 * constants when the class is first used; it cannot be instantiated.
 */
package app.mine.ui.config;

import cn.alnora.ugoal.R;

/** Layouts of the mine pages, as the bindings in app.ui.binding inflate them. */
public final class LayoutRes {
    public static final int login_activity_login = R.layout.login_activity_login;
    public static final int mine_activity_setting = R.layout.mine_activity_setting;
    public static final int privacy_center_activity = R.layout.privacy_center_activity;
    public static final int privacy_setting_activity = R.layout.privacy_setting_activity;

    private LayoutRes() {
    }
}
