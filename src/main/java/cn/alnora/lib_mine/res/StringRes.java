/*
 * Gives the mine activities' string id a name outside R with the same integer.
 */
package cn.alnora.lib_mine.res;

import cn.alnora.ugoal.R;

/** Strings of the mine activities. */
public final class StringRes {
    public static final int network_unavailable = R.string.network_unavailable;

    private StringRes() {
    }
}
