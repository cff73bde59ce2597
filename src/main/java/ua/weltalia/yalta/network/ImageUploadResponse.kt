/*
 * Image upload reply where either the file name or the error text may be null.
 */
package ua.weltalia.yalta.network

data class ImageUploadResponse(
        val file_name: String?,
        val error: String?
)
