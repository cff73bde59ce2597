/*
 * Uploads a bitmap to a URL as a Volley POST with a raw PNG body and parses the JSON reply into an
 * ImageUploadResponse. The bitmap is compressed once at construction, and getBody hands those
 * stored bytes to Volley. Volley then calls parseNetworkResponse, and a successful result reaches
 * the listener through deliverResponse.
 */
package ua.weltalia.yalta.network

import android.graphics.Bitmap
import android.util.Log
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.ByteArrayOutputStream
import java.io.UnsupportedEncodingException

class ImageUploadingRequest constructor(
    url: String,
    bitmap: Bitmap,
    val listener: (ImageUploadResponse?) -> Unit,
    errorListener: Response.ErrorListener?
) : Request<ImageUploadResponse>(Request.Method.POST, url, errorListener) {
    private val TAG: String = "ImageUploadingRequest"
    private val gson = Gson()
    val bitmapAsBytes: ByteArray

    init {
        val byteArrayOutputStream = ByteArrayOutputStream()
        // PNG is lossless, so the quality value 100 has no effect; because the bytes are kept, a
        // retried request resends the same body.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
        bitmapAsBytes = byteArrayOutputStream.toByteArray()
    }

    override fun getHeaders(): MutableMap<String, String>? {
        val headers = HashMap<String, String>()
        // This is the whole header map, so nothing else is added here.
        headers.put("Content-type", "application/octet-stream")
        return headers
    }

    override fun getBody(): ByteArray? {
        return this.bitmapAsBytes
    }

    override fun deliverResponse(response: ImageUploadResponse?) {
        listener(response)
    }

    override fun parseNetworkResponse(response: NetworkResponse?): Response<ImageUploadResponse>? {
        var parsed: String

        return try {
            // Decoding by charset name reports an unknown charset as UnsupportedEncodingException
            parsed =
                java.lang.String(response!!.data, HttpHeaderParser.parseCharset(response.headers)).toString()
            Log.v(TAG, "parseNetworkResponse(response=" + parsed + ")")
            // The cache entry is built from the reply's headers; Gson returns null for an empty
            // body, which is why the listener accepts a nullable value.
            Response.success<ImageUploadResponse>(
                gson.fromJson<ImageUploadResponse>(parsed, ImageUploadResponse::class.java),
                HttpHeaderParser.parseCacheHeaders(response)
            )
        } catch (e: UnsupportedEncodingException) {
            // An unknown charset or malformed JSON becomes a ParseError, which Volley sends to
            // errorListener instead of listener.
            Response.error(ParseError(e))
        } catch (e: JsonSyntaxException) {
            Response.error(ParseError(e))
        }
    }
}
