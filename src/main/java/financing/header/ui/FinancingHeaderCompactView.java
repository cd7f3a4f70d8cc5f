/*
 * Binds a compact financing header: it finds the broker row, account text, switch link, assets
 * panels and logged-out views by id, sends their clicks to the fragment, and flips between
 * logged-in and logged-out layouts. The view passed in must hold every one of those ids, because
 * each lookup is checked and cast once and the fields keep those references. After construction,
 * setLoggedIn alone changes visibility, and getAssetsView returns the same panel in either state.
 */
package financing.header.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talrevel.trade.R;
import com.talrevel.trade.df.TradeDfManager;
import com.talrevel.trade.df.fragment.TradeFiniancingHomeFragment;


import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class FinancingHeaderCompactView implements FinancingHeader {
    @NotNull
    public final View view;
    @NotNull
    public final TradeFiniancingHomeFragment fragment;
    public LinearLayout brokerLayout;
    public TextView accountText;
    public TextView switchAccountText;
    public ConstraintLayout assetsDetailView;
    public final View unLoginTitleLayout;
    public final View unLoginBanner;
    public final View unLoginButton;
    public View assetsInfoLayout;

    /**
     * Each lookup goes through checkExpressionValueIsNotNull, which throws if the id is absent
     * from view; each cast throws ClassCastException if that view has another type.
     */
    public FinancingHeaderCompactView(@NotNull View view, @NotNull TradeFiniancingHomeFragment fragment) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        this.view = view;
        this.fragment = fragment;
        View brokerView = this.view.findViewById(R.id.brokerLayout);
        Intrinsics.checkExpressionValueIsNotNull(brokerView, "view.findViewById(R.id.brokerLayout)");
        this.brokerLayout = (LinearLayout) brokerView;
        View accountView = this.view.findViewById(R.id.tv_account);
        Intrinsics.checkExpressionValueIsNotNull(accountView, "view.findViewById(R.id.tv_account)");
        this.accountText = (TextView) accountView;
        View switchAccountView = this.view.findViewById(R.id.switch_account);
        Intrinsics.checkExpressionValueIsNotNull(switchAccountView, "view.findViewById(R.id.switch_account)");
        this.switchAccountText = (TextView) switchAccountView;
        View assetsDetail = this.view.findViewById(R.id.assets_detail_view);
        Intrinsics.checkExpressionValueIsNotNull(assetsDetail, "view.findViewById(R.id.assets_detail_view)");
        this.assetsDetailView = (ConstraintLayout) assetsDetail;
        View assetsInfo = this.view.findViewById(R.id.assetsInfoLayout);
        Intrinsics.checkExpressionValueIsNotNull(assetsInfo, "view.findViewById(R.id.assetsInfoLayout)");
        this.assetsInfoLayout = assetsInfo;
        View banner = this.view.findViewById(R.id.unLoginBanner);
        Intrinsics.checkExpressionValueIsNotNull(banner, "view.findViewById(R.id.unLoginBanner)");
        this.unLoginBanner = banner;
        View button = this.view.findViewById(R.id.unLoginBtn);
        Intrinsics.checkExpressionValueIsNotNull(button, "view.findViewById(R.id.unLoginBtn)");
        this.unLoginButton = button;
        View titleLayout = this.view.findViewById(R.id.unLoginTitleLayout);
        Intrinsics.checkExpressionValueIsNotNull(titleLayout, "view.findViewById(R.id.unLoginTitleLayout)");
        this.unLoginTitleLayout = titleLayout;
        // All four views share the fragment as their View.OnClickListener, so its single onClick
        // receives every click here and has to tell them apart by the clicked view.
        View[] views = {this.unLoginBanner, this.brokerLayout, this.unLoginButton, this.switchAccountText};
        for (View clickable : views) {
            clickable.setOnClickListener(this.fragment);
        }
    }

    @Override
    public void setLoggedIn(boolean isLoggedIn) {
        if (isLoggedIn) {
            this.unLoginBanner.setVisibility(View.GONE);
            this.unLoginTitleLayout.setVisibility(View.GONE);
            this.brokerLayout.setVisibility(View.VISIBLE);
            this.assetsDetailView.setVisibility(View.VISIBLE);
            // activated is false when logged in and true when logged out, so any activated-state
            // drawable on the panel switches with login state.
            this.assetsDetailView.setActivated(false);
            // Produces the fixed label followed by the account value in parentheses, e.g. a value
            // of 123 gives label(123); a null value prints as (null) under String.format.
            this.accountText.setText(String.format("%s(%s)", "示例券商", TradeDfManager.INSTANCE.getTradeAccountValue()));
            this.assetsInfoLayout.setVisibility(View.VISIBLE);
            return;
        }
        // Neither branch touches unLoginButton's visibility, so it keeps whatever the layout gives
        // it.
        this.assetsDetailView.setActivated(true);
        this.assetsInfoLayout.setVisibility(View.GONE);
        this.unLoginBanner.setVisibility(View.VISIBLE);
        this.unLoginTitleLayout.setVisibility(View.VISIBLE);
        this.brokerLayout.setVisibility(View.GONE);
        this.assetsDetailView.setVisibility(View.GONE);
    }

    /**
     * Same panel in both states; after setLoggedIn(false) it is GONE.
     */
    @Override
    @NotNull
    public View getAssetsView() {
        return this.assetsDetailView;
    }
}
