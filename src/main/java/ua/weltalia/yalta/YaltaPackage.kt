/*
 * Builds dialog fragments whose inputs travel in an argument Bundle under the key constants,
 * starts camera and image-picker activities tagged with request codes, and decodes downscaled
 * images. Image loading takes two passes: getCompressedImage reads only the bounds, gets a
 * power-of-two sample size from calculateInSampleSize, then decodes the pixels with it.
 */
@file:JvmName("YaltaPackage")

package ua.weltalia.yalta

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Log

import java.io.File

/**
 * Bundle keys used by the factory functions below; a fragment reading its arguments must use the
 * same keys.
 */
val COMMAND = "command"
val VALUES = "values"
val MESSAGE = "message"
val PHONES = "phones"
/**
 * Request codes passed to startActivityForResult; they differ so a returned result can be told
 * apart.
 */
val REQUEST_IMAGE_CAPTURE = 1
val REQUEST_SELECT_IMAGE = 2


fun getListDialogFragmentInstance(command: Int, values: Array<String>): ListDialogFragment {
    val fragment = ListDialogFragment()
    val bundle = Bundle()
    bundle.putInt(COMMAND, command)
    bundle.putStringArray(VALUES, values)
    fragment.arguments = bundle
    return fragment
}


fun getOrderAlertDialogFragmentInstance(message : String) : OrderAlertDialogFragment {
    val fragment = OrderAlertDialogFragment()
    val bundle = Bundle()
    bundle.putString(MESSAGE, message)
    fragment.arguments = bundle
    return fragment
}


fun getPhonesSelectionDialogFragmentInstance(phones : Array<String>) : PhonesSelectionDialogFragment {
    val TAG = "getPhonesSelectionDialogFragmentInstance";
    val fragment = PhonesSelectionDialogFragment()
    val bundle = Bundle()
    for (phone in phones) {
        Log.v(TAG, "phone=" + phone)
    }

    bundle.putStringArray(PHONES, phones)
    fragment.setArguments(bundle)
    return fragment
}


fun sendRequestImageCapture(activity: Activity, filename: String) {
    val takePictureIntent = Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
    // Launches only when some activity can handle the capture intent; otherwise nothing happens.
    if (takePictureIntent.resolveActivity(activity.packageManager) != null) {
        val image = File(filename)
        val photoURI = Uri.fromFile(image)
        // EXTRA_OUTPUT asks the camera app to write the photo to the given file.
        takePictureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, photoURI)
        activity.startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE)
    }
}


fun setRequestSelectImage(activity: Activity) {
    val intent = Intent(Intent.ACTION_GET_CONTENT)
    intent.setType("image/*")
    activity.startActivityForResult(Intent.createChooser(intent, "Choose an image"), REQUEST_SELECT_IMAGE)
}


fun getCompressedImage(file: File): Bitmap {
    val path = file.getAbsolutePath()
    var o = BitmapFactory.Options()
    // With inJustDecodeBounds set, this decode fills only outWidth and outHeight and allocates no
    // pixels.
    o.inJustDecodeBounds = true
    BitmapFactory.decodeFile(path, o)
    o.inSampleSize = calculateInSampleSize(o, 400, 400)
    o.inJustDecodeBounds = false
    return BitmapFactory.decodeFile(path, o)
}


fun calculateInSampleSize(
        options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
    // Raw height and width of image
    var height = options.outHeight
    var width = options.outWidth
    var inSampleSize = 1

    // Halves until both sides fit. For 1000x600 against 400: a size of 2 gives 500x300, and 4
    // gives 250x150, so it returns 4.
    while (height > reqHeight || width > reqWidth) {
        inSampleSize *= 2
        height /= 2
        width /= 2
    }

    return inSampleSize
}
