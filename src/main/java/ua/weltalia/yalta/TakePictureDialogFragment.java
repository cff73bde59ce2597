/*
 * Shows a titled list dialog offering to take a photo or pick one from the gallery, plus a cancel
 * button. Choosing an item hands the hosting activity to YaltaPackage, and the camera choice also
 * passes a filename kept in the fragment's arguments. Create it through getInstance so those
 * arguments exist.
 */
package ua.weltalia.yalta;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class TakePictureDialogFragment extends DialogFragment
{
    public static final String FILENAME = "filename";
    private static final String TAG = "TakePictureDialogFragment";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Добавить фото")
                .setItems(new String[]{"Снять фото", "Выбрать из галереи"}, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        switch (which)
                        {
                            case 0:
                                // getArguments() returns null when the fragment was built without
                                // getInstance, so this line would throw for the camera item.
                                String filename = getArguments().getString(FILENAME);
                                YaltaPackage.sendRequestImageCapture(getActivity(), filename);
                                break;
                            case 1:
                                YaltaPackage.setRequestSelectImage(getActivity());
                            default:
                                break;
                        }
                    }
                })
                .setNegativeButton("Отменить", null);
        // Create the AlertDialog object and return it
        return builder.create();
    }

    /**
     * Stores the filename in the argument Bundle so it survives fragment recreation and reaches
     * the camera choice.
     */
    public static TakePictureDialogFragment getInstance(String filename)
    {
        Bundle bundle = new Bundle();
        bundle.putString(FILENAME, filename);
        TakePictureDialogFragment fragment = new TakePictureDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
