/*
 * The banner calls it for a fresh holder each time a page is built.
 */
package com.module.common.widget.banner.holder;

public interface BannerHolderCreator<VH extends BannerViewHolder> {
    VH createHolder();
}
