/*
 * A dialog with a transparent window background that shows the dialog_mystock_all_tag layout and
 * can be placed at given screen coordinates through setPosition.
 */
package com.talrevel.stock.mystock;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.talrevel.stock.R;

public class MyStockAllTagPopDialog extends Dialog {


    public MyStockAllTagPopDialog(@NonNull Context context) {
        super(context);
        // Color 0 is fully transparent, so only the inflated layout is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }



    /**
     * Floats are cast to int, truncating toward zero (12.9 becomes 12), and LEFT|TOP gravity makes
     * x and y offsets from the top-left corner.
     */
    public void setPosition(float left, float top) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.x = (int) left;
        lp.y = (int) top;
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.LEFT | Gravity.TOP);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent because setContentView supplies it.
        View view = inflater.inflate(R.layout.dialog_mystock_all_tag,null);
        setContentView(view);
    }
}
