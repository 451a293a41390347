package com.torlanix.module.login.password

import com.torlanix.module.login.puzzlecaptcha.PuzzleCaptchaData

/**
 * The password login screen as its presenter drives it. The presenter's names below the screen's
 * own each map to the screen step that does that thing.
 */
interface LoginPasswordDelegate {
    fun showLoading()
    fun hideLoading()
    fun showPasswordHintDialog()
    fun showPasswordInputError(message: String?)
    fun onPasswordError(message: String?)
    fun submitPuzzleCaptcha(data: PuzzleCaptchaData)
    fun navigateToResetPassword()
    fun navigateToSmsVerification(fromReset: Boolean, isSmsOutOfLimit: Boolean, loginChecksumVerifyType: String)
    fun showOverLimitDialog()
    fun showErrorDialog(message: String)
    fun showAlertDialog(message: String?)
    fun showMultiAuthPopup(multiAuthFiledList: List<MultiAuthFiledWrapper>)

    fun navigateToPuzzleCaptcha(data: PuzzleCaptchaData) = submitPuzzleCaptcha(data)
    fun showDialog(message: String?) = showAlertDialog(message)
    fun showPasswordLockedDialog() = showOverLimitDialog()
    fun showRetryError(message: String) = showPasswordInputError(message)
    fun showMultiFactorAuth(fields: List<MultiAuthFiledWrapper>) = showMultiAuthPopup(fields)
    fun showErrorMessage(message: String) = showErrorDialog(message)
    fun showEmptyPasswordError() = showPasswordHintDialog()
    fun showUnknownAccountError() = showAlertDialog(null)

    /** A wrong password: counted by the screen, which has the presenter lock at the limit. */
    fun showToast(message: String?) = onPasswordError(message)
    fun showChecksumVerify(fromReset: Boolean, isSmsOutOfLimit: Boolean, verifyType: String) =
        navigateToSmsVerification(fromReset, isSmsOutOfLimit, verifyType)
}
