package financing.header.ui;

import com.talrevel.trade.df.fragment.TradeDfListFragment;

import org.jetbrains.annotations.NotNull;

/**
 * Binds to the list fragment passed in, which must not be null.
 */
public interface ListFragmentBinder {
    default void attachTo(@NotNull TradeDfListFragment fragment) {
        setDelegate(fragment);
    }

    /** The same binding under the name the Kotlin adapters override. */
    default void setDelegate(@NotNull TradeDfListFragment fragment) {
    }
}
