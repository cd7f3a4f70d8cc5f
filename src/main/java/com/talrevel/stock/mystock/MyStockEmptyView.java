/*
 * Empty state of the stock list: a dashed area forwards taps to FuncBackListener, and showTips can
 * show a blue tip line with a right arrow that passes its ADLinkData and activity to
 * AdLinkHandler.a on tap. Views come from MyStockEmptyView_ViewBinding once bindViews has run in
 * each constructor.
 */
package com.talrevel.stock.mystock;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.stock.tool.StringUtils;

/**
 * @类描述：自选列表空假图 包含一个添加初始化自选的开关
 */

public class MyStockEmptyView extends ConstraintLayout {

    public MyStockEmptyView(Context context) {
        super(context);
        bindViews(context);
    }

    public MyStockEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews(context);

    }

    public MyStockEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews(context);

    }

    /**
     * Filled by MyStockEmptyView_ViewBinding when bindViews calls ButterKnife.bind.
     */
    @BindView(R.id.dashRect)
    View addMyStockView;
    @BindView(R.id.tv_tips_type)
    TextView tv_tips_type;
    @BindView(R.id.tv_tips_text)
    TextView tv_tips_text;
    @BindView(R.id.tipsLayout)
    LinearLayout tipsLayout;


    private void bindViews(Context context) {
        // Attaching to this places the layout inside this view, where the binding finds its views.
        View emptyView = LayoutInflater.from(context).inflate(R.layout.zixuan_empty_all, this, true);
        ButterKnife.bind(this, emptyView);
    }

    FuncBackListener funcBackListener;

    /**
     * 设置添加自选点击的监听
     */
    public void setFuncBack(FuncBackListener funcBackListener) {
        this.funcBackListener = funcBackListener;
    }

    /**
     * Null data hides all tip views; when StringUtils.a holds for the display content it returns
     * early and leaves visibility as it was.
     */
    public void showTips(ADLinkData data, SystemBasicActivity activity) {

        if (data==null){
            tipsLayout.setVisibility(GONE);
            tv_tips_type.setVisibility(GONE);
            tv_tips_text.setVisibility(GONE);
        }else{
                if(StringUtils.a(data.getDisplayContent())){
                    return;
                }
                tipsLayout.setVisibility(VISIBLE);
                tv_tips_type.setVisibility(VISIBLE);
                tv_tips_text.setVisibility(VISIBLE);

                Drawable drawable = getResources().getDrawable(R.drawable.arrow_right_blue);
                // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                // minimum size here.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // Padding is in pixels.
                tv_tips_text.setCompoundDrawablePadding(5);
                tv_tips_text.setCompoundDrawables(null,null,drawable,null);
                tv_tips_text.setText(data.getDisplayContent());
                tv_tips_text.setTextColor(Color.parseColor("#458cf5"));
                // The lambda keeps data and activity so the tap hands both to AdLinkHandler.a.
                tv_tips_text.setOnClickListener(v -> onTipsClick(data,activity,v));
        }

    }
    private static void onTipsClick(ADLinkData data, SystemBasicActivity activity, View v) {

        AdLinkHandler.a(data,activity);
    }

    @OnClick(R.id.dashRect)
    public void addStock() {
        // With no listener set, taps on the dashed area are ignored.
        if (funcBackListener != null) {
            funcBackListener.onAddStockClick();
        }
    }

    /**
     * 添加自选点击的回调
     */
    public interface FuncBackListener {


        void onAddStockClick();


    }

}
