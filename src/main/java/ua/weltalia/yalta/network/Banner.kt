package ua.weltalia.yalta.network

/**
 * banner is the image URL shown, url the link a tap opens.
 */
data class Banner(val banner: String, val url: String)
