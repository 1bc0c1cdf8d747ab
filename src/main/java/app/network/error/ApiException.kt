package app.network.error

/**
 * 请求异常结构
 */
class ApiException(message: String, code: Int) : BaseApiException(message, code)
