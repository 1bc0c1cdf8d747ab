/*
 * Maps a BaseResponse to an observable stream. Failed responses become a thrown ApiException, and
 * code 402 first updates login-related SharedPreferences and posts EventBus events. Accepted
 * responses are wrapped in OptionT and emitted as one item followed by completion.
 */
package app.network.request

import android.content.Context
import app.core.common.event.BusEvent
import app.network.error.ApiException
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import io.reactivex.plugins.RxJavaPlugins
import com.melvetix.miyousp.App
import com.melvetix.miyousp.utils.network.model.BaseResponse
import com.melvetix.miyousp.utils.network.model.OptionT
import org.greenrobot.eventbus.EventBus

/**
 * 转换响应
 */
class ResponseMapper(private val view: CallbackHolder) : Function<BaseResponse, ObservableSource<Any>> {
    /**
     * The errors raised here are unchecked ApiException instances, which an Rx operator applying
     * this function delivers downstream as onError.
     */
    @Throws(Exception::class)
    override fun apply(baseResponse: BaseResponse): ObservableSource<Any> {
        //200为成功
        if (baseResponse.code != 200 && baseResponse.message != "SUCCESS") {

            // Reached only when the code is not 200 and the message is not "SUCCESS", so code 500
            // with message "SUCCESS" still counts as success.
            if (baseResponse.code == 402) {
                val context = App.context
                // A missing flag reads as false and takes the clearing path; a true flag is reset
                // to false and only event 1000003 is posted.
                if (!context.getSharedPreferences("sp_basic_config", Context.MODE_PRIVATE)
                        .getBoolean("user_is_login_out_state", false)
                ) {
                    // commit() writes synchronously and returns whether the clear was stored; the
                    // two events below are posted only when it returns true.
                    if (App.context.getSharedPreferences("user_sp", Context.MODE_PRIVATE)
                            .edit().clear().commit()
                    ) {
                        // Posted in order: 1000001 with a null payload, then 1000004 with false.
                        val userLoginOutEvent = BusEvent<Any>(1000001, null)
                        EventBus.getDefault().post(userLoginOutEvent)

                        val isShowLoginDialogEvent = BusEvent<Any>(1000004, false)
                        EventBus.getDefault().post(isShowLoginDialogEvent)
                    }
                }else{//如果是重复登出 则不再执行清理数据操作
                    // Because commit() is synchronous, the flag is already false when the event
                    // below is posted, so the next 402 takes the clearing path again.
                    val editor = App.context.getSharedPreferences("sp_basic_config", Context.MODE_PRIVATE).edit()
                    editor.putBoolean("user_is_login_out_state",false)
                    editor.commit()

                    val isShowLoginDialogEvent = BusEvent<Any>(1000003, null)
                    EventBus.getDefault().post(isShowLoginDialogEvent)
                }

                // Both 402 paths throw with the same fixed message, whatever the stored flag was.
                throw ApiException("登录已过期，请您重新登录", baseResponse.code)
            }else{
                //失败异常
                var msg: String? = ""
                // A null server message is replaced with a fixed fallback, so msg is non-null at
                // the throw and the !! cannot fail.
                if (baseResponse.message == null) {
                    msg = "未知错误"
                } else {
                    msg = baseResponse.message
                }
                throw ApiException(msg!!, baseResponse.code)
            }
        }
        val option = OptionT(baseResponse.data)

        // onAssembly applies any assembly hook installed through RxJavaPlugins; the created source
        // emits the OptionT wrapper once per subscriber and then completes.
        return RxJavaPlugins.onAssembly(Observable.create<Any> { emitter ->
            try {
                // 发送数据
                if (option == null) {
                    emitter.onError(NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."))
                } else if (!emitter.isDisposed) {
                    emitter.onNext(option)
                }
                // 结束并释放
                if (!emitter.isDisposed) {
                    // onComplete releases the emitter even if completion throws.
                    emitter.onComplete()
                }
            } catch (e: Exception) {
                // Anything thrown while emitting goes to onError instead of escaping the subscribe
                // call.
                emitter.onError(e)
            }
        })
    }
}
