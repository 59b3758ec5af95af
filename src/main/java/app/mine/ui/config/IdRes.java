/*
 * Each constant copies an R.id value from cn.alnora.ugoal.R, not the app.sso R that the SSO
 * holders read, when the class is first used. Nothing here ties an id to a particular layout. An
 * id is shared by any layout that declares it, so a lookup finds a view only if the inflated
 * layout declares that id. The class cannot be instantiated.
 */
package app.mine.ui.config;

import cn.alnora.ugoal.R;

/** View ids of the mine pages, as the bindings in app.ui.binding look them up. */
public final class IdRes {
    public static final int iv_setting_back = R.id.iv_setting_back;
    /**
     * line_1 through line_6 are six independent ids with no arithmetic link, so code that visits
     * them all must name each one.
     */
    public static final int line_1 = R.id.line_1;
    public static final int line_2 = R.id.line_2;
    public static final int line_3 = R.id.line_3;
    public static final int line_4 = R.id.line_4;
    public static final int line_5 = R.id.line_5;
    public static final int line_6 = R.id.line_6;
    public static final int id_gt_sw = R.id.id_gt_sw;
    public static final int rl_setting_bar = R.id.rl_setting_bar;
    public static final int tv_current_version = R.id.tv_current_version;
    public static final int tv_exit_login = R.id.tv_exit_login;
    public static final int ll_about_us = R.id.ll_about_us;
    public static final int ll_connect_teacher = R.id.ll_connect_teacher;
    public static final int ll_current_version = R.id.ll_current_version;
    public static final int ll_privacy_policy = R.id.ll_privacy_policy;
    public static final int ll_service_protocol = R.id.ll_service_protocol;
    public static final int ll_switch = R.id.ll_switch;
    public static final int ll_write_off = R.id.ll_write_off;
    public static final int ll_info_list = R.id.ll_info_list;
    public static final int ll_privacy_desc = R.id.ll_privacy_desc;
    public static final int ll_privacy_protocol = R.id.ll_privacy_protocol;
    public static final int ll_privacy_setting = R.id.ll_privacy_setting;
    public static final int ll_third_list = R.id.ll_third_list;
    public static final int rl_privacy = R.id.rl_privacy;
    /**
     * Likewise, id_mark1 to id_mark3 are separate R fields, not a range.
     */
    public static final int id_mark1 = R.id.id_mark1;
    public static final int id_mark2 = R.id.id_mark2;
    public static final int id_mark3 = R.id.id_mark3;
    public static final int ll_album = R.id.ll_album;
    public static final int ll_camera = R.id.ll_camera;
    public static final int ll_location = R.id.ll_location;
    public static final int rl_privacy_title = R.id.rl_privacy_title;

    private IdRes() {
    }
}
