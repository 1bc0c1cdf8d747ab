package app.network.request

import a.O0O0O0O0.o0o.c_2
import android.content.Context
import app.core.bus.event.BusEvent
import app.network.error.ApiException
import b.o0o.g.oo000
import com.melvetix.miyousp.App
import com.melvetix.miyousp.utils.network.model.BaseResponse
import com.melvetix.miyousp.utils.network.model.OptionT

/**
 * 转换响应
 */
class ResponseMapper(private val view: CallbackHolder) : oo000<BaseResponse, Any?> {
    @Throws(Exception::class)
    override fun apply(baseResponse: BaseResponse): Any {
        //200为成功
        if (baseResponse.code != 200 && baseResponse.message != "SUCCESS") {

            // Both 402 branches end in the same ApiException, so callers always see an error.
            if (baseResponse.code == 402) {
                val context = App.context
                // When the flag is false, user data is cleared and events 1000001 and 1000004 are
                // posted; when true, the flag is reset to false and only 1000003 is posted.
                if (!context.getSharedPreferences("sp_basic_config", Context.MODE_PRIVATE)
                        .getBoolean("user_is_login_out_state", false)
                ) {
                    // Events are posted only if commit() reports that the cleared prefs were
                    // written.
                    if (App.context.getSharedPreferences("user_sp", Context.MODE_PRIVATE)
                            .edit().clear().commit()
                    ) {
                        val userLoginOutEvent = BusEvent<Any>(1000001, null)
                        c.o0o.o0o.oo000.o0o0().o0000oo00(userLoginOutEvent)

                        val isShowLoginDialogEvent = BusEvent<Any>(1000004, false)
                        c.o0o.o0o.oo000.o0o0().o0000oo00(isShowLoginDialogEvent)
                    }
                }else{//如果是重复登出 则不再执行清理数据操作
                    val editor = App.context.getSharedPreferences("sp_basic_config", Context.MODE_PRIVATE).edit()
                    editor.putBoolean("user_is_login_out_state",false)
                    editor.commit()

                    val isShowLoginDialogEvent = BusEvent<Any>(1000003, null)
                    c.o0o.o0o.oo000.o0o0().o0000oo00(isShowLoginDialogEvent)
                }

                throw ApiException("登录已过期，请您重新登录", baseResponse.code)
            }else{
                //失败异常
                var msg: String? = ""
                // A null message becomes a fixed fallback text, so the exception always carries a
                // message.
                if (baseResponse.message == null) {
                    msg = "未知错误"
                } else {
                    msg = baseResponse.message
                }
                throw ApiException(msg!!, baseResponse.code)
            }
        }
        val option = OptionT(baseResponse.data)

        // Returns a source that emits the wrapped data once and then completes; any exception goes
        // to the emitter's error path.
        return c_2.o(b.o0o.h.O0O0O0O0.o0o0.o0o0<Any> { emitter ->
            try {
                // 发送数据
                val nextEmitter = emitter as b.o0o.h.O0O0O0O0.o0o0.o0o0.o0o<Any>
                if (option == null) {
                    nextEmitter.o0o0(NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."))
                } else if (!nextEmitter.o0o()) {
                    nextEmitter.O00O.oo000(option)
                }
                // 结束并释放
                val completeEmitter = emitter as b.o0o.h.O0O0O0O0.o0o0.o0o0.o0o<Any>
                if (!completeEmitter.o0o()) {
                    // The finally block releases the emitter even if completion throws.
                    try {
                        completeEmitter.O00O.o0o()
                    } finally {
                        b.o0o.h.o0o.o0o0.o0o(completeEmitter)
                    }
                }
            } catch (e: Exception) {
                (emitter as b.o0o.h.O0O0O0O0.o0o0.o0o0.o0o<Any>).o0o0(e)
            }
        })
    }
}
