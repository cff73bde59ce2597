/*
 * Callback through which a component asks its host to show a fragment.
 */
package draroria.yalta;

import android.app.Fragment;

public interface FragmentsCallback {
    void showFragment(Fragment fragment);
}
