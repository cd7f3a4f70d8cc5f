package com.talrevel.stock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talrevel.stock.data.manager.UserManager;

/**
 * Picks a user to mention with @: the name entered is returned as "userName" (with "userId", empty
 * while no user search answers an id) and kept in UserManager.atUserName / atUserId for screens
 * that read it there.
 */
public class SearchGeniusActivity extends Activity {
    private EditText nameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        nameEdit = new EditText(this);
        nameEdit.setHint("输入要@的用户名");
        nameEdit.setSingleLine(true);
        nameEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        nameEdit.setOnEditorActionListener((v, actionId, event) -> {
            pick();
            return true;
        });
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> pick());
        root.addView(nameEdit);
        root.addView(ok);
        setContentView(root);
    }

    private void pick() {
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) return;
        UserManager.atUserName = name;
        UserManager.atUserId = "";
        Intent data = new Intent();
        data.putExtra("userId", "");
        data.putExtra("userName", name);
        setResult(RESULT_OK, data);
        finish();
    }
}
