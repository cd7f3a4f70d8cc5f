/*
 * Switches an EditText's paint to fake bold while it holds text and back to regular weight when it
 * is emptied, by watching its contents; only onTextChanged does anything, and the other two
 * callbacks are empty.
 */
package app.chart;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class BoldTextHelper {
    public static class BoldTextWatcher implements TextWatcher {
        public EditText editText = null;

        public BoldTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // This checks the length of the whole current text, not the changed range, so deleting
            // the last character restores normal weight.
            if (s.length() == 0) {
                editText.getPaint().setFakeBoldText(false);
            } else if (s.length() != 0) {
                editText.getPaint().setFakeBoldText(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
