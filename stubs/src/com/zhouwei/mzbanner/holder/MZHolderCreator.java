/*
 * Stand-in for MZBanner's MZHolderCreator (com.zhouwei.mzbanner.holder): one holder per page.
 */
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
