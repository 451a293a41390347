package com.torlanix.module.login.delegate

/**
 * The set-password screen as its presenter drives it. The presenter's names below the screen's
 * own each map to the screen step that does that thing.
 */
interface LoginRegisterDelegate {
    fun showLoading()
    fun hideLoading()
    fun showPasswordError(message: String)
    fun showErrorThenBackToLogin(message: String)
    fun showMessageThenBackToLogin(message: String)
    fun showSystemErrorDialog(message: String)
    fun showOptionsCheckGroup(checkStatus: Boolean)
    fun showMessageThenGoBack(message: String)
    fun onResetPasswordSuccess()
    fun setNextStepButtonText()
    fun onRegisterSuccess()
    fun onBindPasswordSuccess()

    fun showErrorMessage(message: String?) = showSystemErrorDialog(message.orEmpty())
    fun showSystemError(message: String?) = showSystemErrorDialog(message.orEmpty())
    fun showDefaultError() = showSystemErrorDialog("")
    fun showMemberDisabled(message: String?) = showMessageThenBackToLogin(message.orEmpty())
    fun showCellPhoneRegistered(message: String) = showMessageThenGoBack(message)
    fun onCheckPasswordSuccess() = onBindPasswordSuccess()
    fun onSetPasswordSuccess() = onRegisterSuccess()
    fun onSetPasswordFromMemberZoneSuccess() = onResetPasswordSuccess()

    /** More of the member's data is asked for after the password: the button says "next". */
    fun showMobileAddressMustFill() = setNextStepButtonText()
    fun showEmailMustFill(isRequired: Boolean) = setNextStepButtonText()
}
