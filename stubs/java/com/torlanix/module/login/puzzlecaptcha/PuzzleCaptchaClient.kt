// Stand-in for the puzzle captcha (an outside anti-bot service with its own puzzle screen, not
// rebuilt here): the puzzle counts as solved at once and hands back a random token.
package com.torlanix.module.login.puzzlecaptcha

import android.os.Handler
import android.os.Looper
import java.util.UUID

object PuzzleCaptchaClient {
    fun solve(data: PuzzleCaptchaData, onToken: (String) -> Unit) {
        Handler(Looper.getMainLooper()).post { onToken(UUID.randomUUID().toString()) }
    }
}
