/*
 * Wraps the banner payload under data, the shape BannerResponseListener reads.
 */
package ua.weltalia.yalta.network

data class BannerResponseProtocol (
    val data: Banner
)
