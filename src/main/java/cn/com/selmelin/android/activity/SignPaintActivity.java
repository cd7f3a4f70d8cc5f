/*
 * Builds a signature screen in code: a PaintView fills the space above a row of two equal-width
 * buttons. The clear button resets the PaintView's bitmap. The confirm button takes that bitmap,
 * encodes it as PNG and then as base64 with no line breaks, and returns it with RESULT_SIGNED. If
 * PaintView has no bitmap, the screen just finishes without setting a result, which the caller
 * receives as RESULT_CANCELED.
 */
package cn.com.selmelin.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.com.selmelin.android.widget.PaintView;

import java.io.ByteArrayOutputStream;

/**
 * Handwritten signature pad: "重写" clears it, "确定" returns the signature as base64 PNG
 * (result 1301, extra SIGN_PAINT_RESULT_DATA).
 */
public class SignPaintActivity extends Activity {

    public static final int RESULT_SIGNED = 1301;

    private PaintView paintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        paintView = new PaintView(this);
        // A height of 0 with weight 1 gives the pad all the vertical space left after the button
        // row.
        root.addView(paintView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(this);
        Button clear = new Button(this);
        clear.setText("重写");
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paintView.resetBitmap();
            }
        });
        Button done = new Button(this);
        done.setText("确定");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSignature();
            }
        });
        // A width of 0 with weight 1 for each button splits the row evenly between them.
        buttons.addView(clear, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(done, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    private void finishWithSignature() {
        Bitmap bitmap = paintView.getBitmap();
        if (bitmap == null) {
            finish();
            return;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Intent data = new Intent();
        // NO_WRAP keeps the base64 text on one line instead of breaking it every 76 characters.
        data.putExtra("SIGN_PAINT_RESULT_DATA", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
        setResult(RESULT_SIGNED, data);
        finish();
    }
}
