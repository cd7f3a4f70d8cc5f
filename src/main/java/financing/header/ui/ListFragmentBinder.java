package financing.header.ui;

import com.talrevel.trade.df.fragment.TradeDfListFragment;

import org.jetbrains.annotations.NotNull;

/**
 * Binds to the list fragment passed in, which must not be null.
 */
public interface ListFragmentBinder {
    void attachTo(@NotNull TradeDfListFragment fragment);
}
