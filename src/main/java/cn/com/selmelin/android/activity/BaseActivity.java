package cn.com.selmelin.android.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the account-opening screens: the content is getLayoutId(); back goes to
 * onBackClicked(), which closes the screen unless a screen does more.
 */
public abstract class BaseActivity extends Activity {

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    @Override
    public void onBackPressed() {
        onBackClicked();
    }

    public void onBackClicked() {
        closeActivity();
    }

    public void closeActivity() {
        finish();
    }
}
