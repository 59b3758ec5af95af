package cn.alnora.lib_mine.res;

import cn.alnora.ugoal.R;

/** Layouts of the mine activities. */
public final class LayoutRes2 {
    public static final int login_activity_login = R.layout.login_activity_login;
    public static final int mine_activity_setting = R.layout.mine_activity_setting;
    public static final int privacy_center_activity = R.layout.privacy_center_activity;
    public static final int privacy_setting_activity = R.layout.privacy_setting_activity;

    private LayoutRes2() {
    }
}
