package com.melvetix.miyousp.utils.network.model

/**
 * The server's reply: a status code (200 for success), its message, and the encoded payload.
 */
class BaseResponse(val code: Int, val message: String?, val data: String?)
