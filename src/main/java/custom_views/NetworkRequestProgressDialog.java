package custom_views;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinner shown while a network request runs; the caller dismisses it, or the user with Back.
 */
public class NetworkRequestProgressDialog extends ProgressDialog {

    public NetworkRequestProgressDialog(Context context) {
        super(context);
        setMessage("Загрузка...");
        setIndeterminate(true);
    }
}
