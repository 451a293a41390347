/*
 * Declares constructor-only response types for password and reset calls, plus enums naming return
 * codes and auth field kinds.
 */
package com.torlanix.data.model.login

class FinishExpressMemberResetPasswordResponse(val returnCode: String?, val message: String?)

class OtpLoginResponse(val returnCode: String?, val message: String?)

/**
 * Fields keep capitalized names as written, so name-based JSON mapping must match MinLength,
 * MaxLength, Rules and Data.
 */
class PasswordSettingResponse(val Data: PasswordSettingData?)

class PasswordSettingData(val MinLength: Int, val MaxLength: Int, val Rules: List<String>?)

/**
 * returnCode uses the nested enum, so it holds only API0001, API0009 or null.
 */
class CheckPuzzleCaptchaRequiredResponse(val returnCode: ReturnCode?, val message: String?, val data: Data?) {
    enum class ReturnCode { API0001, API0009 }

    class Data(val isRequired: Boolean?, val puzzleCaptchaToken: String?)
}

enum class CheckResetPasswordMultiFactorAuthReturnCode { API3181, API3182 }

enum class ConfirmResetPasswordMultiFactorAuthReturnCode { API3191, API3192 }

enum class AuthFieldType { Unknown, Email, Birthday }

/** A field that can prove who resets a password; the answer travels in value. */
class MultiFactorAuthField(val fieldName: AuthFieldType?, val isUsing: Boolean?, val value: String? = null)

/**
 * Each reset step's returnCode is typed by its own two-constant enum declared above.
 */
class CheckResetPasswordMultiFactorAuthResponse(
    val returnCode: CheckResetPasswordMultiFactorAuthReturnCode?,
    val data: MultiFactorAuthData?,
)

class MultiFactorAuthData(val multiFactorAuthFields: List<MultiFactorAuthField>?)

class ConfirmResetPasswordMultiFactorAuthResponse(
    val returnCode: ConfirmResetPasswordMultiFactorAuthReturnCode?,
    val message: String?,
)
