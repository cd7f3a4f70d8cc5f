/*
 * Binds the fuller financing header and toggles it between login states, using two
 * ConstraintLayout Groups so that each state's views show or hide in one call. The constructor
 * looks up and casts every child by id once, and it registers the fragment as click listener for
 * the login button, login text, broker row and switch link. setLoggedIn then swaps which Group is
 * visible and sets the account label and switch link. getAssetsView returns the assets panel,
 * whose visibility this class never changes.
 */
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


import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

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
    /**
     * Setting a Group's visibility applies it to every view the layout lists under that Group, so
     * these two fields replace per-view toggles.
     */
    public Group unLoginGroup;
    public Group loggedInGroup;
    public View assetsGoneLine;
    public View assetsInfoLayout;

    /**
     * Lookups throw if an id is missing and casts throw if a type differs; for instance,
     * unLoginBtn must be a SuperButton.
     */
    public FinancingHeaderView(@NotNull View view, @NotNull TradeFiniancingHomeFragment fragment) {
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
        View loginButton = this.view.findViewById(R.id.unLoginBtn);
        Intrinsics.checkExpressionValueIsNotNull(loginButton, "view.findViewById(R.id.unLoginBtn)");
        this.unLoginButton = (SuperButton) loginButton;
        View loginText = this.view.findViewById(R.id.unLoginText);
        Intrinsics.checkExpressionValueIsNotNull(loginText, "view.findViewById(R.id.unLoginText)");
        this.unLoginText = (TextView) loginText;
        View unLoginGroupView = this.view.findViewById(R.id.group_assets_unlogin);
        Intrinsics.checkExpressionValueIsNotNull(unLoginGroupView, "view.findViewById(R.id.group_assets_unlogin)");
        this.unLoginGroup = (Group) unLoginGroupView;
        View loggedInGroupView = this.view.findViewById(R.id.group_assets_login);
        Intrinsics.checkExpressionValueIsNotNull(loggedInGroupView, "view.findViewById(R.id.group_assets_login)");
        this.loggedInGroup = (Group) loggedInGroupView;
        View goneLine = this.view.findViewById(R.id.assetsGoneLine);
        Intrinsics.checkExpressionValueIsNotNull(goneLine, "view.findViewById(R.id.assetsGoneLine)");
        this.assetsGoneLine = goneLine;
        View assetsInfo = this.view.findViewById(R.id.assetsInfoLayout);
        Intrinsics.checkExpressionValueIsNotNull(assetsInfo, "view.findViewById(R.id.assetsInfoLayout)");
        this.assetsInfoLayout = assetsInfo;
        // Clicks from these four views all reach the fragment's one onClick.
        View[] views = {this.unLoginButton, this.brokerLayout, this.unLoginText, this.switchAccountText};
        for (View clickable : views) {
            clickable.setOnClickListener(this.fragment);
        }
    }

    @Override
    public void setLoggedIn(boolean isLoggedIn) {
        if (isLoggedIn) {
            // The account value is read only on this branch: label(123) for an account value of
            // 123.
            this.accountText.setText(String.format("%s(%s)", "示例券商", TradeDfManager.INSTANCE.getTradeAccountValue()));
            this.switchAccountText.setVisibility(View.VISIBLE);
            // activated is false while logged in and true while logged out, for any
            // activated-state drawable on the panel.
            this.assetsDetailView.setActivated(false);
            this.assetsInfoLayout.setVisibility(View.VISIBLE);
            // The Groups are swapped as a pair, so after either branch exactly one of them is
            // visible.
            this.unLoginGroup.setVisibility(View.GONE);
            this.loggedInGroup.setVisibility(View.VISIBLE);
            // The gone line is hidden while logged in and shown while logged out, the opposite of
            // assetsInfoLayout.
            this.assetsGoneLine.setVisibility(View.GONE);
            return;
        }
        // Logged out: the account text keeps only the fixed label, with no account value.
        this.accountText.setText("示例券商");
        this.switchAccountText.setVisibility(View.GONE);
        this.assetsDetailView.setActivated(true);
        this.unLoginGroup.setVisibility(View.VISIBLE);
        this.loggedInGroup.setVisibility(View.GONE);
        this.assetsGoneLine.setVisibility(View.VISIBLE);
        this.assetsInfoLayout.setVisibility(View.GONE);
    }

    /**
     * Same panel in both states; its visibility stays as the layout sets it.
     */
    @Override
    @NotNull
    public View getAssetsView() {
        return this.assetsDetailView;
    }
}
