/*
 * Holds one status string, set only through the constructor.
 */
package ua.weltalia.yalta.network

class SendGcmTokenToServerResponse(val status: String)
