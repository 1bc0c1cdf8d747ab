package com.melvetix.miyousp.ui.launcher

import app.ui.binding.FrameBinding
import app.util.ActivityStack
import app.util.AdLog
import com.melvetix.miyou.base.LifeBaseActivity
import com.melvetix.miyousp.R
import androidx.viewbinding.ViewBinding

class TransitAdActivity : LifeBaseActivity<ViewBinding>() {

    override fun initView() {
        AdLog.log("TransitAdActivity")
        if ( intent.getIntExtra("SKIP_TYPE", 1) == 1 ){
            AdLog.log("ForegroundAdActivity")
            //false状态启动广告显示Activity
            if (!ActivityStack.hasActivityOf(ForegroundAdActivity::class.java)) {
                ActivityStack.launchActivity(ForegroundAdActivity::class.java)
                overridePendingTransition(R.anim.alpha, R.anim.alpha_out)
            }
        }
        finish()

    }

    override fun createBinding(): ViewBinding {
        return FrameBinding.inflate(layoutInflater)
    }

    override fun initData() {

    }
}
