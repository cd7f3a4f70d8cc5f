/*
 * Toolbar base screen. It makes the status bar translucent, picks dark or light status-bar content
 * from the theme mode, and installs the toolbar as the action bar when the views are present. The
 * home button acts as back, and setTitle writes to the custom title view.
 */
package com.teldavan.library.base;

import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.appbar.AppBarLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.teldavan.library.theme.ThemeManager;
import com.talrevel.stock.util.StatusBarHelper;
import com.bramevan.library.presenter.BasePresenter;

public abstract class BaseToolbarActivity<P extends BasePresenter> extends BaseActivity<P> {
    protected @Nullable
    TextView titleView;
    protected Toolbar toolbar;
    protected @Nullable
    AppBarLayout appBarLayout;

    /**
     * Read once when the activity is constructed, so a later theme change does not affect this
     * instance.
     */
    protected int themeMode = ThemeManager.getInstance().getThemeMode();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.translucent(this);

        // Theme mode 0 uses setDark, and any other value uses setLight.
        if (themeMode == 0) {
            StatusBarHelper.setDark(this);
        } else {
            StatusBarHelper.setLight(this);
        }
        if (toolbar != null) {
            initToolbar();
        }
    }

    /**
     * 初始化Toolbar
     */
    private void initToolbar() {
        // The toolbar becomes the action bar only when both the toolbar and the app bar layout
        // exist.
        if (toolbar == null || appBarLayout == null) {
            return;

        }
        setSupportActionBar(toolbar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void setTitle(int titleId) {
        // Only titleView is updated, and the superclass setTitle is not called. With no titleView,
        // the call does nothing.
        if (titleView != null) {
            titleView.setText(titleId);
        }
    }

}
