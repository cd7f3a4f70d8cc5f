/*
 * Sets up the action bar from the layout's toolbar. initView calls initToolbar, which installs the
 * toolbar, picks the navigation icon, shows or hides the divider and can make the status bar
 * translucent. Subclasses override the boolean hooks to choose these options, and the home item is
 * routed to handleBack.
 */
package com.calveren.base.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.talrevel.base.R;

import com.talrevel.stock.util.StatusBarUtils;
import app.mvp.core.presenter.Presenter;

public abstract class BaseToolbarActivity<P extends Presenter> extends BaseActivity<P> {

    public Toolbar toolbar;
    public View toolbarDivider;
    public AppCompatTextView toolbarTitle;

    public boolean hasBackNavigation() {
        return true;
    }

    public boolean isImmersiveStyle() {
        return false;
    }

    public boolean isDividerVisible() {
        return false;
    }

    public boolean hasDarkNavigationIcon() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initToolbar();
    }

    /**
     * The lookups may return null, so the toolbar and divider are checked before use. The up arrow
     * shows if either hook asks for it, and the dark icon takes priority over the white back icon
     * when both are true.
     */
    public void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(com.talrevel.stock.app2.R.id.toolbar_tv_center);
        toolbarDivider = findViewById(com.calveren.R.id.toolbar_div_v);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(hasBackNavigation() || hasDarkNavigationIcon());
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayUseLogoEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }
        if (toolbar != null && hasDarkNavigationIcon()) {
            toolbar.setNavigationIcon(com.calveren.R.mipmap.navbar_icon_black);
        } else if (toolbar != null && hasBackNavigation()) {
            toolbar.setNavigationIcon(com.calveren.R.mipmap.navbar_icon_back_white);
        }
        if (toolbarDivider != null) {
            toolbarDivider.setVisibility(isDividerVisible() ? View.VISIBLE : View.GONE);
        }
        // The toolbar sits under a translucent status bar, so it gets top padding and a fading
        // background.
        if (isImmersiveStyle()) {
            StatusBarUtils.setTranslucent(activity, null);
            StatusBarUtils.setPaddingTop(activity, toolbar);
            toolbar.setBackgroundResource(com.calveren.R.drawable.toolbar_fade_blue_bg);
        }
    }

    /**
     * The toolbar's back action.
     */
    public void handleBack() {
        // Override to change what the up button does.
        onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // When home-as-up is enabled, the home item acts as back; returning true consumes the
        // event.
        if (id == android.R.id.home) {
            handleBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
