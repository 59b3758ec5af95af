/*
 * Gives the browser page's colour, view ids and layouts names outside R, each holding the same
 * integer as its R field. The nested classes group them as R does, and the private constructor
 * keeps the holder from being created.
 */
package cn.alnora.lib_broswer;

/** Resources of the browser page. */
public final class AppResources {

    public static final class Color {
        public static final int color_248CF3 = R.color.color_248CF3;
    }

    public static final class Id {
        public static final int iv_browser_back = R.id.iv_browser_back;
        public static final int rl_browser_bar = R.id.rl_browser_bar;
        public static final int tv_browser_title = R.id.tv_browser_title;
        public static final int ll_browser_content = R.id.ll_browser_content;
    }

    public static final class Layout {
        public static final int activity_browser = R.layout.activity_browser;
        public static final int agentweb_error_page = R.layout.agentweb_error_page;
    }

    private AppResources() {
    }
}
