/*
 * Shows a list of mixed rows through six item providers registered in the constructor, using each
 * row entity's own item type as its view type. The row-kind codes are static fields, read back
 * through static methods and the Companion getters. A RobotStockHost given at construction is kept
 * for callers through getHandler. As an ItemClickFilter, it accepts only header rows.
 */
package com.talrevel.trade.t0.logic;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrevel.base.provideadapter.BaseProviderMultiAdapter;

import app.trade.authorize.provider.AuthorizeHeaderProvider;
import app.trade.authorize.provider.AuthorizeEmptyProvider;
import app.trade.authorize.provider.AuthorizeStockProvider;
import app.trade.authorize.provider.AuthorizeSummaryProvider;
import app.trade.authorize.provider.AuthorizeMoneyProvider;
import app.trade.authorize.provider.AuthorizeTagProvider;
import app.trade.authorize.provider.RobotStockHost;
import app.trade.authorize.provider.ItemClickFilter;

import java.util.List;

public final class AuthorizeStockAdapter extends BaseProviderMultiAdapter<MultiItemEntity> implements ItemClickFilter {

    /**
     * 未识别数据类型
     */
    public static final int typeUnknown = 0;

    /**
     * Unlike typeUnknown, these codes are non-final statics that can be reassigned. Every reader
     * below fetches the current value, except TYPE_ITEM, which copies typeItem once at class
     * initialization.
     */
    public static int typeTitle = 1;

    public static int typeHeader = 2;

    public static int typeItem = 3;

    public static int typeFooter = 4;

    public static int typeEmpty = 5;

    public static int typeLoadMore = 1001;

    public static int typeSummary = 6;

    public static int typeTag = 7;

    /** The stock rows' type (AuthorizeStockProvider). */
    public static int TYPE_ITEM = typeItem;

    /** The money row (RobotData, AuthorizeMoneyProvider). */
    public static int getMoneyItemType() {
        // The money row shares code 4 with the footer type, so getRobotDataItemType also yields 4.
        return typeFooter;
    }

    /**
     * This delegates to getMoneyItemType, so the robot data row and the money row always report
     * the same code.
     */
    public static int getRobotDataItemType() {
        return getMoneyItemType();
    }
    /**
     * The adapter only stores this host and hands it out through getHandler.
     */
    public final RobotStockHost handler;
    public static final Companion Companion = new Companion();

    /**
     * For example, a stock row (type 3) yields false and a header row (type 2) yields true. A
     * position outside the data list makes List.get throw.
     */
    @Override
    public boolean canHandle(int position) {
        // only header rows are accepted
        MultiItemEntity item = this.getData().get(position);
        return item.getItemType() == typeHeader;
    }

    /**
     * The entity itself, not its position in the list, decides the row kind.
     */
    @Override
    public int getItemType(List<? extends MultiItemEntity> data, int position) {
        return data.get(position).getItemType();
    }

    public final RobotStockHost getHandler() {
        return handler;
    }

    /**
     * The data list goes to the base adapter as the initial rows, and then the six providers are
     * added.
     */
    public AuthorizeStockAdapter(List<MultiItemEntity> data, RobotStockHost handler) {
        super(data);
        this.handler = handler;
        this.addItemProvider(new AuthorizeHeaderProvider());
        this.addItemProvider(new AuthorizeSummaryProvider());
        this.addItemProvider(new AuthorizeTagProvider());
        this.addItemProvider(new AuthorizeStockProvider());
        this.addItemProvider(new AuthorizeMoneyProvider());
        this.addItemProvider(new AuthorizeEmptyProvider());
    }

    /**
     * Each getter reads its static field when called, so it reflects any reassignment of the
     * non-final codes.
     */
    public static final class Companion {
        public final int getTypeUnknown() {
            return typeUnknown;
        }

        public final int getTypeTitle() {
            return typeTitle;
        }

        public final int getTypeHeader() {
            return typeHeader;
        }

        public final int getTypeItem() {
            return typeItem;
        }

        public final int getTypeFooter() {
            return typeFooter;
        }

        public final int getTypeEmpty() {
            return typeEmpty;
        }

        public final int getTypeLoadMore() {
            return typeLoadMore;
        }

        public final int getTypeSummary() {
            return typeSummary;
        }

        public final int getTypeTag() {
            return typeTag;
        }

        public Companion() {
        }
    }
}
