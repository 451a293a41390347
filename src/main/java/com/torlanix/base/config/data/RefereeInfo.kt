package com.torlanix.base.config.data

import android.content.Context

/** The referee (recommending store or member) code kept for the next registration. */
class RefereeInfo(private val context: Context) {
    var refereeCode: String? = null

    fun load(): RefereeInfo = apply {
        refereeCode = context.getSharedPreferences("referee_info", Context.MODE_PRIVATE).getString("refereeCode", null)
    }
}
