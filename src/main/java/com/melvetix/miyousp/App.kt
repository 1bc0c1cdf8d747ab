/*
 * Sets up process-wide state when the app process starts. attachBaseContext gives WebView its own
 * data directory in secondary processes on Android P and later. onCreate first publishes the
 * instance through the companion fields, then sets up analytics, two ad SDKs, toast utilities and
 * the logger in that order. The analytics choice is made once and stored in the sp_basic_config
 * preferences, so later launches repeat it. A process lifecycle observer reads and writes the same
 * preferences, and posts a bus event when the app returns to the foreground at least five seconds
 * after the last recorded time.
 */
package com.melvetix.miyousp

import app.launcher.core.ActivityCallbacks
import app.launcher.core.ToastUtils
import app.launcher.core.ToastState
import app.launcher.core.strategy.ConfiguredStrategy
import app.launcher.core.strategy.DefaultStrategy
import app.core.common.event.BusEvent
import com.melvetix.miyousp.ad.AdState
import app.ads.init.AdSdkInitCallback
import app.ads.init.AdSdkState
import app.util.AdLog
import app.base.common.util.AppUtil
import org.greenrobot.eventbus.EventBus
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.kwad.sdk.R
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.SdkConfig
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import androidx.core.content.edit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.util.Log
import android.view.Gravity
import android.webkit.WebView
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.Calendar
import java.util.Date

class App : Application() {

    /**
     * Both fields are lateinit and are assigned in onCreate, so reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var application: App
            private set
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context
            private set
    }

    /**
     * Runs before onCreate, while the companion fields are still unset, so only this instance's
     * own getSystemService and packageName are used here.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        /***************非主进程使用独立的 WebView 数据目录*****************/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            var processName: String? = null
            val am = getSystemService(
                ACTIVITY_SERVICE
            ) as ActivityManager
            // Finds the running-process entry whose pid matches this process; if no entry matches,
            // processName stays null and no suffix is set.
            for (procInfo in am.runningAppProcesses) {
                if (procInfo.pid == Process.myPid()) {
                    processName = procInfo.processName
                    break
                }
            }
            // The main process, whose name equals the package name, keeps the default directory.
            // WebView.setDataDirectorySuffix must be called before any WebView is created in the
            // process, which is why it runs this early.
            if (packageName != processName && processName != null) {
                //按进程名区分 WebView 的数据目录
                WebView.setDataDirectorySuffix(processName)
            }
        }
        /***************非主进程使用独立的 WebView 数据目录*****************/
    }

    /**
     * Reads the channel string resource through the companion context, so it can only be called
     * after onCreate has assigned that context; SDK logging follows isDebugBuild.
     */
    fun initUmeng() {
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", context.getString(com.melvetix.miyousp.R.string.channel))
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO); //设置统计模式：自动采集
        UMConfigure.setLogEnabled(isDebugBuild)
    }

    /**
     * Recomputed on every access: checks FLAG_DEBUGGABLE on this package's ApplicationInfo, and
     * returns false when the package name is empty or the lookup throws NameNotFoundException.
     */
    val isDebugBuild: Boolean
        get() {
            var pkgName: String? = packageName
            if (pkgName == null) pkgName = context.packageName
            if (AppUtil.isEmpty(pkgName)) return false
            try {
                val applicationInfo = context.packageManager.getApplicationInfo(
                    pkgName!!,
                    0
                )
                // Infix and binds tighter than !=, so this is (flags and FLAG_DEBUGGABLE) != 0;
                // for example, flags with bit 0x2 set give a nonzero result, so the value is true.
                return applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return false
        }

    /**
     * Registered on ProcessLifecycleOwner, so ON_START fires once when the process's first
     * activity starts, not for every activity.
     */
    class ApplicationLifecycleObserver: LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        private fun onAppForeground() {
            // The default applies until a time has been stored, so the first foreground check
            // compares against that fixed instant.
            val lastShowAdTime = context.getSharedPreferences("sp_basic_config", Context.MODE_PRIVATE).getLong(
                "foreground_show_ad_time", 1625112000000
            )
            val lastShowAdDateTime = Date(lastShowAdTime)
            val date = Date(System.currentTimeMillis())
            // Passing the values through Calendar leaves the millisecond values unchanged, so the
            // check compares stored and current epoch milliseconds.
            val c = Calendar.getInstance()
            c.time = lastShowAdDateTime
            val lastShowAd = c.timeInMillis
            c.time = date
            // Example: stored 10,000 and now 14,000 give 4,000, which is under the 5,000 ms
            // threshold, so nothing happens. Because of abs, a stored time in the future also
            // passes once it is 5 s away.
            if (Math.abs(c.timeInMillis - lastShowAd) >= 5000) {
                // The timestamp is written only when the event is posted, so a foreground start
                // blocked by AdState.shown leaves the 5-second window unchanged.
                if (!AdState.shown) {
                    //记录本次回到前台展示广告的时间
                    context.getSharedPreferences("sp_basic_config", Context.MODE_PRIVATE).edit {
                        putLong("foreground_show_ad_time", System.currentTimeMillis())
                    }
                    // The edit above applies asynchronously, but the in-memory preference value is
                    // already updated when this event is posted.
                    EventBus.getDefault().post(BusEvent(4_000_001, true))
                }
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        private fun onAppBackground() {
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first because initUmeng, isDebugBuild and the lifecycle observer all read the
        // companion context.
        application = this
        context = this
        /***************友盟初始化逻辑*****************/
        if(context.getSharedPreferences("sp_basic_config", MODE_PRIVATE).getBoolean("is_init_ym", false)) {
            // On later launches the stored result is replayed; a missing ym_init_result defaults
            // to true, so analytics is then initialized.
            val shouldInitYM = context.getSharedPreferences("sp_basic_config", MODE_PRIVATE).getBoolean("ym_init_result", true)
            if(shouldInitYM) {
                AdLog.log("abcd1111111111111")
                initUmeng()
            } else {
                AdLog.log("abcd222222222222222")
            }
        } else {
            // First launch: the marker is written synchronously with commit=true, so the next
            // launch takes the replay branch even if this process dies right after.
            context.getSharedPreferences("sp_basic_config", MODE_PRIVATE).edit(commit = true) {
                putBoolean("is_init_ym", true)
            }
            // The value is uniform over 1..10. Values 1..7 (7 in 10) store true and initialize
            // analytics; values 8..10 store false. The two ranges cover every possible value.
            val rand = (1..10).random()
            if(rand in 1..7) {
                //七成概率正常初始化统计
                AdLog.log("abcd333333333333333333")
                context.getSharedPreferences("sp_basic_config", MODE_PRIVATE).edit(commit = true) {
                    putBoolean("ym_init_result", true)
                }
                initUmeng()
            } else if(rand in 8..10) {
                //三成概率不初始化统计
                AdLog.log("abcd444444444444444444444")
                context.getSharedPreferences("sp_basic_config", MODE_PRIVATE).edit(commit = true) {
                    putBoolean("ym_init_result", false)
                }
            }
        }
        /***************友盟初始化逻辑*****************/
        val builder = SdkConfig.Builder()
            .appId("YOUR_KS_APP_ID") //替换appId参数
            .appName(getString(R.string.app_name))//替换appName参数
            .showNotification(true)
        // Repeats isDebugBuild's check inline and passes the result to the Kwad SDK's debug flag.
        val pkgName: String = context.packageName
        var isKsDebugBuild = false
        if (!AppUtil.isEmpty(pkgName)) try {
            val applicationInfo = context.packageManager.getApplicationInfo(
                pkgName,
                0
            )
            isKsDebugBuild =
                applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // Runs on every onCreate, unlike TTAdSdk.init below, which is guarded by a flag.
        KsAdSDK.init(this, builder.debug(isKsDebugBuild).build())
        // TTAdSdk.init runs only while AdSdkState.initialized is false. The flag is set right
        // after the call, not when the callback reports an outcome.
        if(!AdSdkState.initialized) {//第三方SDK初始化
            val adSdkConfigBuilder = TTAdConfig.Builder()
                .appId("YOUR_CSJ_APP_ID")
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(resources.getString(R.string.app_name))
                .titleBarTheme(TTAdConstant.TITLE_BAR_THEME_DARK) //落地页主题
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
            // Same debuggable check again, used here for the TTAdSdk debug setting.
            val ttPkgName: String = context.packageName
            var isTtDebugBuild = false
            if (!AppUtil.isEmpty(ttPkgName)) try {
                val applicationInfo = context.packageManager.getApplicationInfo(
                    ttPkgName,
                    0
                )
                isTtDebugBuild =
                    applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            val adSdkConfig = adSdkConfigBuilder
                .debug(isTtDebugBuild)
                .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI) //允许直接下载的网络状态集合
                .supportMultiProcess(true) //是否支持多进程，true支持
                .needClearTaskReset()
                .build()
            TTAdSdk.init(this, adSdkConfig, AdSdkInitCallback())
            AdSdkState.initialized = true
        }
        /*******************ToastUtils logic******************/
        var strategy = ToastUtils.strategy
        // Must be set before the block below, which copies it into the new ToastState.
        ToastUtils.application = this
        // The toast state, and the activity callbacks it registers, are created only once.
        if (ToastUtils.toastState == null) {
            val toastState = ToastState()
            ToastUtils.toastState = toastState
            toastState.application = ToastUtils.application
            val activityCallbacks = ActivityCallbacks()
            // Callbacks are registered on the application held by the state, and the state keeps a
            // reference to them.
            toastState.application.registerActivityLifecycleCallbacks(activityCallbacks)
            toastState.activityCallbacks = activityCallbacks
        }
        if (strategy == null) {
            strategy = DefaultStrategy()
        }
        ToastUtils.strategy = strategy
        // Non-null here because the block above creates the state whenever it is missing.
        val toastState = ToastUtils.toastState!!
        toastState.strategy = strategy
        // Wraps the current ToastUtils.strategy with Gravity.CENTER.
        toastState.strategy = ConfiguredStrategy(
            ToastUtils.strategy,
            Gravity.CENTER, 0, 0, 0.0f, 0.0f)
        // After these assignments, ToastUtils.strategy and the state's strategy both hold this
        // same new DefaultStrategy instance.
        val defaultStrategy = DefaultStrategy()
        ToastUtils.strategy = defaultStrategy
        ToastUtils.toastState!!.strategy = defaultStrategy
        /*******************ToastUtils logic******************/
        /**************日志配置*****************/
        val config = AdLog.CONFIG
        config.logSwitch = isDebugBuild // 设置 log 总开关
        config.consoleSwitch = isDebugBuild // 设置 log 控制台开关
        // 设置 log 全局标签
        if (AppUtil.isEmpty(null)) {
            config.globalTag = ""
            config.tagIsSpace = true
        } else {
            config.globalTag = null
            config.tagIsSpace = false
        }
        config.logHeadSwitch = true // 设置 log 头部信息开关
        config.log2FileSwitch = false // 打印 log 时是否存到文件的开关
        // 设置存储目录
        if (AppUtil.isEmpty("")) {
            config.dir = null
        } else {
            val fileSep = AdLog.FILE_SEP
            config.dir = if ("".endsWith(fileSep)) "" else "" + fileSep
        }
        // 当文件前缀为空时，使用"util"
        if (AppUtil.isEmpty("")) {
            config.filePrefix = "util"
        } else {
            config.filePrefix = ""
        }
        // 设置日志文件后缀
        if (AppUtil.isEmpty(".log")) {
            config.fileExtension = ".txt"
        } else {
            config.fileExtension = ".log"
        }
        config.borderSwitch = true // 输出日志是否带边框开关
        config.singleTagSwitch = true // 一条日志仅输出一条
        config.consoleFilter = Log.VERBOSE // log 的控制台过滤器，Verbose
        config.fileFilter = Log.VERBOSE // log 文件过滤器，Verbose
        config.stackDeep = 1 // log 栈深度
        config.stackOffset = 0 // 设置栈偏移
        config.saveDays = 3 // 设置日志可保留天数
        // 新增 ArrayList 格式化器，按其泛型参数的类型登记
        val formatter = object : AdLog.IFormatter<ArrayList<*>?>() {
            override fun format(arrayList: ArrayList<*>?): String {
                return "LogUtils Formatter ArrayList { $arrayList }"
            }
        }
        val formatterMap = AdLog.FORMATTER_MAP
        // The formatter is an anonymous subclass of IFormatter, so its type argument comes from
        // genericSuperclass, unless the class declares exactly one generic interface.
        val genericInterfaces = formatter.javaClass.genericInterfaces
        var type: Type = ((if (genericInterfaces.size == 1) genericInterfaces[0]
            else formatter.javaClass.genericSuperclass) as ParameterizedType).actualTypeArguments[0]
        // Unwraps nested parameterized types to the raw type; here ArrayList<*> resolves to
        // java.util.ArrayList.
        while (type is ParameterizedType) {
            type = type.rawType
        }
        var typeName = type.toString()
        // Type.toString() prefixes classes with "class " (6 characters) and interfaces with
        // "interface " (10 characters); stripping the prefix leaves a binary name that
        // Class.forName accepts.
        if (typeName.startsWith("class ")) {
            typeName = typeName.substring(6)
        } else if (typeName.startsWith("interface ")) {
            typeName = typeName.substring(10)
        }
        var formatterClass: Class<*>? = null
        try {
            // Resolves the formatter's target class, which then serves as the map key for the
            // formatter.
            formatterClass = Class.forName(typeName)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        formatterMap.put(formatterClass, formatter)
        val fileHead = config.fileHead
        // Appends an extra key/value pair to the file header's extra section.
        fileHead.append(fileHead.extraHead, "ExtraKey", "ExtraValue")
        // Logged through AdLog itself, so whether it appears depends on the switches set above.
        // The lifecycle observer is registered after this, once all SDKs and the logger are set
        // up.
        AdLog.log(config.toString())
        /**************日志配置*****************/
        ProcessLifecycleOwner.get().lifecycle.addObserver(ApplicationLifecycleObserver())

    }
}
