/*
 * Parses a server reply into a code and a message. If parsing fails, it returns code -1 with the
 * raw text.
 */
package com.bramerel.barrierfree.page.model

import com.google.gson.Gson
import org.json.JSONObject

data class ResponseDto(
    var code: Int? = null,
    var message: String = ""
){
    companion object{
        fun convert(msg : String?): ResponseDto {
            return try {
                var tmpMsg = msg!!

                //去除string前面的\uFEFF
                if (tmpMsg.startsWith("\uFEFF")) {
                    tmpMsg = tmpMsg.substring(1)
                }
                var json = JSONObject(tmpMsg)
                // This throws when the JSON has no message field, so such replies also get the
                // error result.
                json.getString("message")
                Gson().fromJson(tmpMsg, ResponseDto::class.java)
            } catch (e: Exception) {
                ResponseDto(-1, msg ?: "Unknown error")
            }
        }
    }
}
