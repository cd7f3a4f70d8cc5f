/*
 * Contract for a header that exposes its assets view and switches login state.
 */
package financing.header.ui;

import android.view.View;

import org.jetbrains.annotations.NotNull;

public interface FinancingHeader {
    @NotNull
    View getAssetsView();

    void setLoggedIn(boolean isLoggedIn);
}
