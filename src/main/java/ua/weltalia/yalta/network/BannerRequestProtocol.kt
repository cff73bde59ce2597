package ua.weltalia.yalta.network

/**
 * The action is a body property, fixed for every instance.
 */
class BannerRequestProtocol(val data: Any) {
    val action = "users.get-banner"
}
