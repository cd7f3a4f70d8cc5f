/*
 * Inflates a row of three third-party login buttons into this layout, binds its child views with
 * ButterKnife, and passes button taps to a LoginListener. Every constructor calls initView before
 * bindClickListeners, because the button fields stay null until the layout is inflated and bound.
 * One shared click listener picks the callback by view id, and it does nothing while no listener
 * is set. showLoginTips makes the tip text and both dividers visible.
 */
package com.talrevel.stock.thirdlogin;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrevel.stock.R;

public class ThirdLoginView extends ConstraintLayout{

    @BindView(R.id.btn_qq)
    ImageView qqLoginBtn;

    @BindView(R.id.btn_weibo)
    ImageView weiboLoginBtn;

    @BindView(R.id.btn_wx)
    ImageView wxLoginBtn;

    @BindView(R.id.tv_thirdlogin_tips)
    TextView tv_thirdlogin_tips;

    @BindView(R.id.dividerLeft)
    View dividerLeft;

    @BindView(R.id.dividerRight)
    View dividerRight;

    boolean inDialog;

    LoginListener loginInterface;

    public void setLoginInterface(LoginListener loginInterface) {
        this.loginInterface = loginInterface;
    }

    public void setInDialog(boolean inDialog) {
        this.inDialog = inDialog;
    }

    public interface LoginListener{
        void onQqLogin();
        void onWeiboLogin();
        void onWeixinLogin();
    }


    public ThirdLoginView(Context context) {
        super(context);
        initView(context);
        bindClickListeners();
    }

    public ThirdLoginView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        bindClickListeners();
    }

    public ThirdLoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        bindClickListeners();
    }

    public void showLoginTips() {
        tv_thirdlogin_tips.setVisibility(VISIBLE);
        dividerLeft.setVisibility(VISIBLE);
        dividerRight.setVisibility(VISIBLE);
    }

    private void initView(Context context) {
        LayoutInflater inflater=LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_login_thirdparty,this,true);
        // The target and the view source are both this view, so the fields are filled from the
        // children inflated on the line above. This call must come after the inflate or the
        // required views will not be found.
        ButterKnife.bind(this,this);
    }

    private void bindClickListeners() {
        qqLoginBtn.setOnClickListener(clickListener);
        weiboLoginBtn.setOnClickListener(clickListener);
        wxLoginBtn.setOnClickListener(clickListener);
    }

    /**
     * Field initializers run after super() returns and before the rest of the constructor body, so
     * this listener already exists when bindClickListeners attaches it.
     */
    OnClickListener clickListener=(view)->{
        // The listener is read at tap time, so setLoginInterface may be called any time after
        // construction. Taps made before it is set are dropped.
        if(loginInterface==null) return;
        int id=view.getId();
        if(id == R.id.btn_qq){
            loginInterface.onQqLogin();
        } else if (id == R.id.btn_weibo) {
            loginInterface.onWeiboLogin();
        } else if (id == R.id.btn_wx) {
            loginInterface.onWeixinLogin();
        }
    };
}
