// Stand-in for XEditText 2.x (com.xw.repo.XEditText): an EditText that answers whether it is empty
// and gives its text without the separators it may insert.
package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class XEditText extends AppCompatEditText {
    private String separator = "";

    public XEditText(Context context) {
        super(context);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSeparator(String separator) {
        this.separator = separator == null ? "" : separator;
    }

    public String getTextEx() {
        String text = getText() == null ? "" : getText().toString();
        return separator.isEmpty() ? text : text.replace(separator, "");
    }

    public boolean isEmptyText() {
        return getTextEx().isEmpty();
    }
}
