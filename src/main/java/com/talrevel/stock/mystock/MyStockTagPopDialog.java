/*
 * Plain dialog that shows the dialog_mystock_tag layout, with a transparent window background set
 * in the constructor. The layout is inflated in onCreate, and the five tag views are looked up
 * only after setContentView, since findViewById searches the content set there.
 */
package com.talrevel.stock.mystock;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.R;

public class MyStockTagPopDialog extends Dialog {


    private TextView delayTag;
    private TextView shortTag;
    private TextView sellTag;

    private ImageView remindTag;
    private ImageView warnTag;

    public MyStockTagPopDialog(@NonNull Context context) {

        super(context);

        // Color 0 is fully transparent, so only the inflated layout is drawn over the screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_mystock_tag,null);
        setContentView(view);

        delayTag = findViewById(R.id.delayImg);
        shortTag = findViewById(R.id.shortImg);
        sellTag = findViewById(R.id.sellImg);

        remindTag = findViewById(R.id.remindImg);
        warnTag = findViewById(R.id.warnImg);
    }
}
