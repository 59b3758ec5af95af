/*
 * Mirrors ids from the basicres R under nested holders. Lower-case holders and the *Ids and IdRes
 * holders share some names, and a shared name always has the same value because both copy the same
 * R field. Their sets still differ: most pairs have names the other lacks, so a lookup must go
 * through a holder that declares the name. Every field is a static final copied from R when its
 * holder class loads.
 */
package cn.alnora.basicres;

/**
 * The basicres module's resource ids, read from R. The lower-case classes and the *Ids classes
 * are two spellings of the same holder.
 */
public final class ResourceIds {
    /**
     * The outer class only groups the holders; its private constructor stops instances of it,
     * while the nested holders keep default constructors.
     */
    private ResourceIds() {
    }

    /**
     * attr and AttrIds hold the same two attribute ids under the same names, so either holder
     * gives the same value.
     */
    public static final class attr {
        /**
         * If a resource is renamed, the R reference on the right stops compiling, so every holder
         * that copies it must follow the rename.
         */
        public static final int base_title_bar_left_icon = R.attr.base_title_bar_left_icon;
        public static final int base_title_bar_left_icon_tint = R.attr.base_title_bar_left_icon_tint;
    }

    /**
     * Same two names and values as attr.
     */
    public static final class AttrIds {
        public static final int base_title_bar_left_icon = R.attr.base_title_bar_left_icon;
        public static final int base_title_bar_left_icon_tint = R.attr.base_title_bar_left_icon_tint;
    }

    /**
     * id holds container, title and tab ids; base_ll_parent_container,
     * base_fl_tab_layout_container, base_tab_layout, base_view_line and base_view_pager2 appear
     * only here, not in IdRes.
     */
    public static final class id {
        public static final int base_root_fl_container = R.id.base_root_fl_container;
        public static final int base_cl_parent_container = R.id.base_cl_parent_container;
        public static final int base_app_bar = R.id.base_app_bar;
        /**
         * base_toolbar here and in IdRes is one value, as is every other name the two holders
         * share.
         */
        public static final int base_toolbar = R.id.base_toolbar;
        public static final int base_ct_container = R.id.base_ct_container;
        public static final int base_comm_pt_refresh = R.id.base_comm_pt_refresh;
        public static final int base_fl_toolbar_header = R.id.base_fl_toolbar_header;
        public static final int base_fl_top_fixed_container = R.id.base_fl_top_fixed_container;
        public static final int base_view_mask = R.id.base_view_mask;
        public static final int base_comm_title_bar = R.id.base_comm_title_bar;
        public static final int base_fl_container = R.id.base_fl_container;
        public static final int base_ll_parent_container = R.id.base_ll_parent_container;
        public static final int base_tv_custom_title_left = R.id.base_tv_custom_title_left;
        public static final int base_fl_custom_title_right_one = R.id.base_fl_custom_title_right_one;
        public static final int base_fl_custom_title_right_two = R.id.base_fl_custom_title_right_two;
        public static final int base_tv_custom_title_right_one = R.id.base_tv_custom_title_right_one;
        public static final int base_tv_custom_title_right_two = R.id.base_tv_custom_title_right_two;
        public static final int base_iv_custom_title_right_one = R.id.base_iv_custom_title_right_one;
        public static final int base_iv_custom_title_right_two = R.id.base_iv_custom_title_right_two;
        public static final int base_tv_custom_title_right_msg_num = R.id.base_tv_custom_title_right_msg_num;
        public static final int base_fl_tab_layout_container = R.id.base_fl_tab_layout_container;
        public static final int base_tab_layout = R.id.base_tab_layout;
        public static final int base_view_line = R.id.base_view_line;
        public static final int base_view_pager2 = R.id.base_view_pager2;
    }

    /**
     * IdRes repeats the first twenty ids of id except base_ll_parent_container, and then adds ids
     * of its own, from base_title_status_bar down to tv_load_text.
     */
    public static final class IdRes {
        public static final int base_root_fl_container = R.id.base_root_fl_container;
        public static final int base_cl_parent_container = R.id.base_cl_parent_container;
        public static final int base_app_bar = R.id.base_app_bar;
        public static final int base_toolbar = R.id.base_toolbar;
        public static final int base_ct_container = R.id.base_ct_container;
        public static final int base_comm_pt_refresh = R.id.base_comm_pt_refresh;
        public static final int base_fl_toolbar_header = R.id.base_fl_toolbar_header;
        public static final int base_fl_top_fixed_container = R.id.base_fl_top_fixed_container;
        public static final int base_view_mask = R.id.base_view_mask;
        public static final int base_comm_title_bar = R.id.base_comm_title_bar;
        public static final int base_fl_container = R.id.base_fl_container;
        public static final int base_tv_custom_title_left = R.id.base_tv_custom_title_left;
        public static final int base_fl_custom_title_right_one = R.id.base_fl_custom_title_right_one;
        public static final int base_fl_custom_title_right_two = R.id.base_fl_custom_title_right_two;
        public static final int base_tv_custom_title_right_one = R.id.base_tv_custom_title_right_one;
        public static final int base_tv_custom_title_right_two = R.id.base_tv_custom_title_right_two;
        public static final int base_iv_custom_title_right_one = R.id.base_iv_custom_title_right_one;
        public static final int base_iv_custom_title_right_two = R.id.base_iv_custom_title_right_two;
        public static final int base_tv_custom_title_right_msg_num = R.id.base_tv_custom_title_right_msg_num;
        /**
         * From here down, each id is declared only in IdRes.
         */
        public static final int base_title_status_bar = R.id.base_title_status_bar;
        public static final int base_title_row = R.id.base_title_row;
        public static final int base_title_left = R.id.base_title_left;
        public static final int base_title_center = R.id.base_title_center;
        public static final int base_title_right = R.id.base_title_right;
        public static final int base_tv_title_center = R.id.base_tv_title_center;
        public static final int base_tv_title_center_sub = R.id.base_tv_title_center_sub;
        public static final int base_title_progress = R.id.base_title_progress;
        public static final int base_title_bottom_line = R.id.base_title_bottom_line;
        /**
         * These ids drop the base_ prefix but are still read from the same R.
         */
        public static final int nsv_container = R.id.nsv_container;
        public static final int rl_empty = R.id.rl_empty;
        public static final int iv_empty = R.id.iv_empty;
        public static final int tv_empty_tip = R.id.tv_empty_tip;
        public static final int rl_pager_error = R.id.rl_pager_error;
        public static final int tv_error_tip = R.id.tv_error_tip;
        public static final int tv_logo_tip = R.id.tv_logo_tip;
        public static final int tv_no_logo_tip = R.id.tv_no_logo_tip;
        public static final int ll_logo_waiting = R.id.ll_logo_waiting;
        public static final int ll_no_logo_waiting = R.id.ll_no_logo_waiting;
        public static final int fl_refresh_content = R.id.fl_refresh_content;
        public static final int pt_refresh = R.id.pt_refresh;
        public static final int rv_list = R.id.rv_list;
        public static final int fl_bottom_container = R.id.fl_bottom_container;
        public static final int bt_bottom = R.id.bt_bottom;
        /**
         * pull_to_load_* and the load-more ids are plain view ids like the rest; nothing here ties
         * them to a layout.
         */
        public static final int pull_to_load_text = R.id.pull_to_load_text;
        public static final int pull_to_load_progress = R.id.pull_to_load_progress;
        public static final int ll_load_more = R.id.ll_load_more;
        public static final int tv_load_text = R.id.tv_load_text;
    }

    /**
     * layout and LayoutIds share only base_activity; base_activity_simple and
     * base_activity_view_pager2 are declared only in layout.
     */
    public static final class layout {
        public static final int base_activity = R.layout.base_activity;
        public static final int base_activity_simple = R.layout.base_activity_simple;
        public static final int base_activity_view_pager2 = R.layout.base_activity_view_pager2;
    }

    /**
     * Apart from base_activity, every layout here is declared only in LayoutIds.
     */
    public static final class LayoutIds {
        public static final int base_activity = R.layout.base_activity;
        public static final int base_title_bar = R.layout.base_title_bar;
        public static final int base_page_empty = R.layout.base_page_empty;
        public static final int base_page_error = R.layout.base_page_error;
        public static final int base_page_loading = R.layout.base_page_loading;
        public static final int base_dialog_waiting = R.layout.base_dialog_waiting;
        public static final int base_activity_refresh = R.layout.base_activity_refresh;
        public static final int base_activity_recycler = R.layout.base_activity_recycler;
        public static final int base_page_default_loading_more = R.layout.base_page_default_loading_more;
        public static final int base_refresh_footer = R.layout.base_refresh_footer;
    }

    /**
     * string and StringIds share no name, so each of these seven string ids has only one holder.
     */
    public static final class string {
        public static final int base_permission_message_permission_failed = R.string.base_permission_message_permission_failed;
        public static final int base_permission_title_permission_failed = R.string.base_permission_title_permission_failed;
    }

    /**
     * base_empty_data_tip is the tip that CommonDataComponent reads, though it reaches it through
     * the basicres R rather than through this holder.
     */
    public static final class StringIds {
        public static final int base_empty_data_tip = R.string.base_empty_data_tip;
        public static final int base_load_loading = R.string.base_load_loading;
        public static final int base_load_no_more = R.string.base_load_no_more;
        public static final int base_load_loading_error = R.string.base_load_loading_error;
        public static final int base_load_refresh_error = R.string.base_load_refresh_error;
    }

    /**
     * dimen holds two of the three names in DimenIds; base_title_bar_height exists only there.
     */
    public static final class dimen {
        public static final int pixels_4 = R.dimen.pixels_4;
        /**
         * These ints are resource ids, not sizes; a size in pixels comes from the resources, for
         * example through getDimensionPixelSize.
         */
        public static final int font_size_8 = R.dimen.font_size_8;
    }

    public static final class DimenIds {
        public static final int pixels_4 = R.dimen.pixels_4;
        public static final int font_size_8 = R.dimen.font_size_8;
        public static final int base_title_bar_height = R.dimen.base_title_bar_height;
    }

    /**
     * color and ColorIds each hold base_white with the same value.
     */
    public static final class color {
        /**
         * base_white is a colour resource id; the colour itself comes from the resources, for
         * example through ContextCompat.getColor.
         */
        public static final int base_white = R.color.base_white;
    }

    public static final class ColorIds {
        public static final int base_white = R.color.base_white;
    }

    /**
     * drawable and DrawableIds each hold base_icon_back_normal with the same value.
     */
    public static final class drawable {
        public static final int base_icon_back_normal = R.drawable.base_icon_back_normal;
    }

    public static final class DrawableIds {
        public static final int base_icon_back_normal = R.drawable.base_icon_back_normal;
    }

    /**
     * StyleIds has no lower-case twin; its names keep R's mixed case as they stand.
     */
    public static final class StyleIds {
        /**
         * error_click_text_color is read from R.style, so it is a style id, not a colour id.
         */
        public static final int CustomProgressDialog = R.style.CustomProgressDialog;
        public static final int error_click_text_color = R.style.error_click_text_color;
    }
}
