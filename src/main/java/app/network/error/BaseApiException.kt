package app.network.error

/**
 * 自定义异常
 */
abstract class BaseApiException(message: String?, code: Int) : RuntimeException(message)
