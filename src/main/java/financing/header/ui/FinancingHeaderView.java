package financing.header.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.module.common.widget.superview.SuperButton;
import com.talrevel.trade.R;
import com.talrevel.trade.df.TradeDfManager;
import com.talrevel.trade.df.fragment.TradeFiniancingHomeFragment;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Header for the full layout. Login state is switched mainly through two ConstraintLayout groups,
 * so views referenced by a group follow that group's visibility.
 */
public final class FinancingHeaderView implements FinancingHeader {
    @NotNull
    public final View view;
    @NotNull
    public final TradeFiniancingHomeFragment fragment;
    public LinearLayout brokerLayout;
    public TextView accountText;
    public TextView switchAccountText;
    public ConstraintLayout assetsDetailView;
    public TextView unLoginText;
    public SuperButton unLoginButton;
    public Group unLoginGroup;
    public Group loggedInGroup;
    public View assetsGoneLine;
    public View assetsInfoLayout;

    public FinancingHeaderView(@NotNull View view, @NotNull TradeFiniancingHomeFragment fragment) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        this.view = view;
        this.fragment = fragment;
        // Each lookup throws at once if the layout lacks the id, and the cast fails if the view
        // found has a different type.
        View findViewById = this.view.findViewById(R.id.brokerLayout);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "view.findViewById(R.id.brokerLayout)");
        this.brokerLayout = (LinearLayout) findViewById;
        View findViewById2 = this.view.findViewById(R.id.tv_account);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "view.findViewById(R.id.tv_account)");
        this.accountText = (TextView) findViewById2;
        View findViewById3 = this.view.findViewById(R.id.switch_account);
        Intrinsics.checkExpressionValueIsNotNull(findViewById3, "view.findViewById(R.id.switch_account)");
        this.switchAccountText = (TextView) findViewById3;
        View findViewById4 = this.view.findViewById(R.id.assets_detail_view);
        Intrinsics.checkExpressionValueIsNotNull(findViewById4, "view.findViewById(R.id.assets_detail_view)");
        this.assetsDetailView = (ConstraintLayout) findViewById4;
        View findViewById5 = this.view.findViewById(R.id.unLoginBtn);
        Intrinsics.checkExpressionValueIsNotNull(findViewById5, "view.findViewById(R.id.unLoginBtn)");
        this.unLoginButton = (SuperButton) findViewById5;
        View findViewById6 = this.view.findViewById(R.id.unLoginText);
        Intrinsics.checkExpressionValueIsNotNull(findViewById6, "view.findViewById(R.id.unLoginText)");
        this.unLoginText = (TextView) findViewById6;
        View findViewById7 = this.view.findViewById(R.id.group_assets_unlogin);
        Intrinsics.checkExpressionValueIsNotNull(findViewById7, "view.findViewById(R.id.group_assets_unlogin)");
        this.unLoginGroup = (Group) findViewById7;
        View findViewById8 = this.view.findViewById(R.id.group_assets_login);
        Intrinsics.checkExpressionValueIsNotNull(findViewById8, "view.findViewById(R.id.group_assets_login)");
        this.loggedInGroup = (Group) findViewById8;
        View findViewById9 = this.view.findViewById(R.id.assetsGoneLine);
        Intrinsics.checkExpressionValueIsNotNull(findViewById9, "view.findViewById(R.id.assetsGoneLine)");
        this.assetsGoneLine = findViewById9;
        View findViewById10 = this.view.findViewById(R.id.assetsInfoLayout);
        Intrinsics.checkExpressionValueIsNotNull(findViewById10, "view.findViewById(R.id.assetsInfoLayout)");
        this.assetsInfoLayout = findViewById10;
        // All four views share the fragment as their click listener, so one handler receives
        // clicks from all of them and has to tell them apart by view id.
        View[] views = {this.unLoginButton, this.brokerLayout, this.unLoginText, this.switchAccountText};
        for (View view2 : views) {
            view2.setOnClickListener(this.fragment);
        }
    }

    @Override
    public void setLoggedIn(boolean isLoggedIn) {
        if (isLoggedIn) {
            // Shows the broker label followed by the account value in parentheses. The copyOf call
            // only builds the two-element argument array for the "%s(%s)" format.
            this.accountText.setText(String.format("%s(%s)", Arrays.copyOf(new Object[]{"示例券商", TradeDfManager.INSTANCE.getTradeAccountValue()}, 2)));
            // 0 is the value of View.VISIBLE.
            this.switchAccountText.setVisibility(0);
            this.assetsDetailView.setActivated(false);
            this.assetsInfoLayout.setVisibility(View.VISIBLE);
            this.unLoginGroup.setVisibility(View.GONE);
            this.loggedInGroup.setVisibility(View.VISIBLE);
            this.assetsGoneLine.setVisibility(View.GONE);
            return;
        }
        // Logged out shows the bare broker label with no account value and hides the
        // switch-account entry.
        this.accountText.setText("示例券商");
        this.switchAccountText.setVisibility(View.GONE);
        this.assetsDetailView.setActivated(true);
        this.unLoginGroup.setVisibility(View.VISIBLE);
        this.loggedInGroup.setVisibility(View.GONE);
        this.assetsGoneLine.setVisibility(View.VISIBLE);
        this.assetsInfoLayout.setVisibility(View.GONE);
    }

    /**
     * Returns the asset area in both login states. This class never changes its visibility; only
     * the groups and views inside it are toggled.
     */
    @Override
    @NotNull
    public View getAssetsView() {
        return this.assetsDetailView;
    }
}
