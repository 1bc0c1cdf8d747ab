package com.melvetix.miyousp.model.bean

import org.json.JSONException
import org.json.JSONObject

data class KsShareData(val shareDataJsonStr: String?) {

    var mediaShareUrl: String? = null
        private set

    var coverUrl: String? = null
        private set

    var videoDesc: String? = null
        private set

    init {
        try {
            // A null string or malformed JSON leaves all three fields null. optString returns ""
            // for a missing key, so parsed objects give empty strings, not null.
            shareDataJsonStr?.let { parseJson(JSONObject(it)) }
        } catch (e: JSONException) {
            // 不存在则用默认的数据
        }
    }

    private fun parseJson(jo: JSONObject) {
        mediaShareUrl = jo.optString("mediaShareUrl")
        coverUrl = jo.optString("coverUrl")
        videoDesc = jo.optString("videoDesc")
    }

}
