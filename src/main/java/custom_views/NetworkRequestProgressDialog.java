package custom_views;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinner shown while a network request runs; only the caller's dismiss closes it.
 */
public class NetworkRequestProgressDialog extends ProgressDialog {

    public NetworkRequestProgressDialog(Context context) {
        super(context);
        setMessage("Загрузка...");
        setIndeterminate(true);
        setCancelable(false);
    }
}
