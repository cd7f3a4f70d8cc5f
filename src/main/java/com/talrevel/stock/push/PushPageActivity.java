/*
 * Abstract screen opened from a push: a subclass supplies only the title through pageTitle(), and
 * onCreate fills the push_page layout's two text views. The "initRequest" extra is kept in
 * initRequest for subclasses, and every other intent extra becomes one "key: value" line in the
 * body.
 */
package com.talrevel.stock.push;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;

/**
 * 推送打开的简单页面：标题 + 推送带来的内容（extras / initRequest）
 */
public abstract class PushPageActivity extends AppCompatActivity {
    protected ActivityRequestContext initRequest;
    protected TextView titleView;
    protected TextView bodyView;

    protected abstract String pageTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_page);
        titleView = findViewById(R.id.push_page_title);
        bodyView = findViewById(R.id.push_page_body);
        // Cast from the serializable extra; when the intent carries no "initRequest", this stays
        // null.
        initRequest = (ActivityRequestContext) getIntent().getSerializableExtra("initRequest");
        titleView.setText(pageTitle());
        StringBuilder body = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                if (!"initRequest".equals(key)) {
                    // Keys follow the bundle's own iteration order, and a null value is appended
                    // as the text "null".
                    body.append(key).append(": ").append(extras.get(key)).append('\n');
                }
            }
        }
        bodyView.setText(body);
    }
}
