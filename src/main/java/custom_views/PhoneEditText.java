package custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A phone field that the layout starts with the country code (+993); its raw text is only the
 * digits typed after that code, without spaces, dashes or brackets.
 */
public class PhoneEditText extends EditText {
    private static final String COUNTRY_CODE = "+993";

    public PhoneEditText(Context context) {
        super(context);
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getRawText() {
        String text = getText().toString();
        if (text.startsWith(COUNTRY_CODE)) {
            text = text.substring(COUNTRY_CODE.length());
        }
        return text.replaceAll("\\D", "");
    }
}
