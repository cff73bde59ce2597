package custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A phone field whose raw text is only the digits typed, without spaces, dashes or brackets.
 */
public class PhoneEditText extends EditText {

    public PhoneEditText(Context context) {
        super(context);
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getRawText() {
        return getText().toString().replaceAll("\\D", "");
    }
}
