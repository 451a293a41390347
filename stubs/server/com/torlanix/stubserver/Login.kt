// Stand-in server endpoints for login (see StubServer.kt): members by country code and phone, and
// the verification codes sent to them. Each code is new and random, kept, and written to the log
// (the stand-in for the SMS or the voice call), so a person trying the screens can read it.
package com.torlanix.stubserver

import java.util.UUID
import kotlin.random.Random

class Member(var countryCode: String, var cellPhone: String, val memberCode: String, var password: String?) {
    var captchaRequired = false
    var authFields: Map<String, String>? = null
    var wrongPasswords = 0
}

/** The codes sent to one phone: the valid one, those it replaced, and the counts kept against limits. */
private class CodeSession(val countryCode: String, val cellPhone: String) {
    var code = ""
    var sentAt = 0L
    val replaced = mutableSetOf<String>()
    var smsCount = 0
    var dialCount = 0
    var wrongCount = 0
}

private enum class Check { Right, Wrong, Expired, Limit }

private const val SMS_LIMIT = 3
private const val DIAL_LIMIT = 2
private const val WRONG_LIMIT = 5
private const val CODE_LIFETIME_MS = 5 * 60 * 1000L
private const val PASSWORD_TRIES = 5

val members by lazy { stubData<MutableList<Member>>("members.json") }
private val sessions = mutableMapOf<String, CodeSession>()
private val accessTokens = mutableMapOf<String, CodeSession>()

fun findMember(countryCode: String?, cellPhone: String?) =
    members.find { it.countryCode == countryCode && it.cellPhone == cellPhone }

/** The code last sent to this phone (what its owner would read in the SMS). */
fun sentCode(countryCode: String, cellPhone: String): String? = sessions["$countryCode $cellPhone"]?.code

private fun reply(code: String, message: String = "") = mapOf("ReturnCode" to code, "Message" to message)

private fun send(session: CodeSession, channel: String) {
    if (session.code.isNotEmpty()) session.replaced += session.code
    session.code = Random.nextInt(10000).toString().padStart(4, '0')
    session.sentAt = System.currentTimeMillis()
    session.wrongCount = 0
    println("stub server: verification code for +${session.countryCode} ${session.cellPhone} by $channel: ${session.code}")
}

/** A new code by SMS to the request's phone, unless it had SMS_LIMIT. */
private fun sendSms(request: StubRequest): Boolean {
    val countryCode = request.query["countryCode"].orEmpty()
    val cellPhone = request.query["cellPhone"].orEmpty()
    val session = sessions.getOrPut("$countryCode $cellPhone") { CodeSession(countryCode, cellPhone) }
    if (session.smsCount >= SMS_LIMIT) return false
    session.smsCount++
    send(session, "SMS")
    return true
}

private const val SMS_LIMIT_MESSAGE = "No more codes can be sent by SMS today."

/** login/sendVerifyCode: a new code by SMS. */
fun sendVerifyCode(request: StubRequest): Any =
    if (sendSms(request)) reply("API3051", "The code was sent.") else reply("API3053", SMS_LIMIT_MESSAGE)

/** login/otpLogin: a login code by SMS. */
fun otpLogin(request: StubRequest): Any = if (sendSms(request)) {
    mapOf("returnCode" to "API3031", "message" to "")
} else {
    mapOf("returnCode" to "API3039", "message" to SMS_LIMIT_MESSAGE)
}

/** login/getResetPasswordStatus: a reset-password code by SMS. */
fun resetPasswordStatus(request: StubRequest): Any =
    if (sendSms(request)) reply("API3041") else reply("API3049", SMS_LIMIT_MESSAGE)

/** login/getPhoneDialVerifyStatus: a new code by voice call, up to DIAL_LIMIT a phone. */
fun phoneDialVerifyStatus(request: StubRequest): Any {
    val session = sessions.values.find { it.cellPhone == request.query["cellPhone"] }
        ?: return reply("API3059", "No code was asked for this phone.")
    if (session.dialCount >= DIAL_LIMIT) return reply("API3053", "No more calls can be made today.")
    session.dialCount++
    send(session, "voice call")
    return reply("API3051", "We are calling.")
}

private fun check(request: StubRequest): Pair<Check, CodeSession?> {
    val session = sessions["${request.query["countryCode"]} ${request.query["cellPhone"]}"] ?: return Check.Wrong to null
    val code = request.query["code"]
    return when {
        session.wrongCount >= WRONG_LIMIT -> Check.Limit
        code == session.code && System.currentTimeMillis() - session.sentAt > CODE_LIFETIME_MS -> Check.Expired
        code == session.code -> Check.Right.also { sessions.remove("${session.countryCode} ${session.cellPhone}") }
        code in session.replaced -> Check.Expired
        else -> Check.Wrong.also { session.wrongCount++ }
    } to session
}

private fun register(session: CodeSession): Member = findMember(session.countryCode, session.cellPhone)
    ?: Member(session.countryCode, session.cellPhone, "M" + (members.size + 1).toString().padStart(6, '0'), null)
        .also { members += it }

/** The codes of verifyCode's answers by login type: right, wrong, expired, limit. */
private val verifyCodes = mapOf(
    "Facebook" to listOf("API3121", "API3122", "API3122", "API3129"),
    "ThirdParty" to listOf("API3131", "API3132", "API3132", "API3139"),
).withDefault { listOf("API3061", "API3062", "API3064", "API3063") }

private val checkMessages = mapOf(
    Check.Right to "", Check.Wrong to "The verification code is wrong.",
    Check.Expired to "The verification code has expired. Please ask for a new one.",
    Check.Limit to "Too many wrong codes. Please start again.",
)

/** login/verifyCode: checks a code; a right one registers the phone of a Facebook or shop-account login. */
fun verifyCode(request: StubRequest): Any {
    val loginType = request.query["loginType"].orEmpty()
    val (result, session) = check(request)
    if (result == Check.Right && loginType in verifyCodes) register(session!!)
    return reply(verifyCodes.getValue(loginType)[result.ordinal], checkMessages.getValue(result))
}

/** login/confirmLineVerifyCode: the LINE login's code check; a right one registers the phone. */
fun confirmLineVerifyCode(request: StubRequest): Any {
    val (result, session) = check(request)
    if (result == Check.Right) register(session!!)
    val code = listOf("API3343", "API3323", "API3323", "API3329")[result.ordinal]
    return mapOf("returnCode" to code, "message" to checkMessages[result], "data" to mapOf("isSync" to false, "isRunOut" to false))
}

/** login/expressVerify: the code check of a login by code; a right one gives an access token. */
fun expressVerify(request: StubRequest): Any {
    val (result, session) = check(request)
    val code = listOf("API3061", "API3062", "API3064", "API3063")[result.ordinal]
    val token = if (result == Check.Right) UUID.randomUUID().toString().also { accessTokens[it] = session!! } else null
    return mapOf("returnCode" to code, "message" to checkMessages[result], "data" to mapOf("accessToken" to token))
}

/** login/finishExpressMemberLogin: logs in the member of the token's phone, or registers it. */
fun finishExpressMemberLogin(request: StubRequest): Any {
    val session = accessTokens[request.query["accessToken"]]
        ?: return mapOf("returnCode" to "API3069", "message" to "The login has expired. Please start again.")
    val existing = findMember(session.countryCode, session.cellPhone)
    val member = existing ?: register(session)
    return mapOf(
        "returnCode" to if (existing != null) "API3091" else "API3081",
        "message" to "", "data" to mapOf("memberCode" to member.memberCode),
    )
}

/** login/updateMemberCellPhone: the member (by code) now goes by the verified phone. */
fun updateMemberCellPhone(request: StubRequest): Any {
    val member = members.find { it.memberCode == request.query["memberCode"] } ?: return reply("API0002", "Unknown member.")
    member.countryCode = request.query["countryCode"].orEmpty()
    member.cellPhone = request.query["cellPhone"].orEmpty()
    return reply("API0001")
}

private val passwordSetting by lazy { stubData<Map<String, Any>>("password_setting.json") }

private fun StubRequest.member() = findMember(query["countryCode"], query["cellPhone"])

/** login/getPasswordSetting: the shop's password rule. */
fun passwordSetting(request: StubRequest): Any = mapOf("ReturnCode" to "API0001", "Data" to passwordSetting)

private fun Member.newPassword(password: String?) {
    this.password = password
    wrongPasswords = 0
}

/** login/createTorlaNixMemberRegisterRequest: a member with a password; a phone that has one is taken. */
fun registerMember(request: StubRequest): Any {
    val member = request.member()
    if (member?.password != null) return reply("API3083", "This phone number is already registered.")
    val session = CodeSession(request.query["countryCode"].orEmpty(), request.query["cellPhone"].orEmpty())
    (member ?: register(session)).newPassword(request.query["password"])
    return reply("API3081")
}

/** login/createTorlaNixMemberResetPasswordRequest: a member's new password. */
fun resetPassword(request: StubRequest): Any {
    val member = request.member() ?: return reply("API3169", "This phone number is not registered.")
    member.newPassword(request.query["password"])
    return reply("API3161")
}

/** login/checkPassword: the password of the member whose phone is bound. */
fun checkPassword(request: StubRequest): Any = when (request.member()?.password) {
    null -> reply("API3089", "This phone number is not registered.")
    request.query["password"] -> reply("API3081")
    else -> reply("API3083", "The password is wrong.")
}

/** login/setPassword: the logged-in member's password. */
fun setPassword(request: StubRequest): Any {
    val member = request.member() ?: return reply("API3089", "This phone number is not registered.")
    member.newPassword(request.query["password"])
    return reply("API3081")
}

/** login/finishExpressMemberResetPassword: the password of the member the access token logged in. */
fun finishExpressMemberResetPassword(request: StubRequest): Any {
    val session = accessTokens[request.query["accessToken"]]
        ?: return mapOf("returnCode" to "API3162", "message" to "The login has expired. Please start again.")
    register(session).newPassword(request.query["password"])
    return mapOf("returnCode" to "API3161", "message" to "")
}

/**
 * login/getTorlaNixMemberRegisterStatus: with a password, the login by it (wrong ones counted, the
 * account locked after PASSWORD_TRIES); without one, whether the phone is a member's.
 */
fun memberRegisterStatus(request: StubRequest): Any {
    val member = request.member()
    val password = request.query["password"].orEmpty()
    return when {
        password.isEmpty() && member != null -> reply("API3151")
        password.isEmpty() || member == null -> reply("API3024", "This phone number is not registered.")
        member.wrongPasswords >= PASSWORD_TRIES -> reply("API3099", "The account is locked. Reset your password to unlock it.")
        member.password == password -> reply("API3091").also { member.wrongPasswords = 0 }
        else -> reply("API3092", "The password is wrong.").also { member.wrongPasswords++ }
    }
}

/** login/checkPuzzleCaptchaRequired: whether this member must solve the puzzle captcha. */
fun puzzleCaptchaRequired(request: StubRequest): Any = mapOf(
    "returnCode" to "API0001",
    "data" to mapOf("isRequired" to (request.member()?.captchaRequired == true), "puzzleCaptchaToken" to ""),
)

/** login/checkResetPasswordMultiFactorAuth: the fields that prove the member, if it has any. */
fun resetPasswordMultiFactorAuth(request: StubRequest): Any {
    val fields = request.member()?.authFields.orEmpty().keys.map { mapOf("fieldName" to it, "isUsing" to true) }
    return if (fields.isEmpty()) mapOf("returnCode" to "API3181") else mapOf("returnCode" to "API3182", "data" to mapOf("multiFactorAuthFields" to fields))
}

/** login/confirmResetPasswordMultiFactorAuth: every field asked is answered right. */
fun confirmResetPasswordMultiFactorAuth(request: StubRequest): Any {
    val expected = request.member()?.authFields.orEmpty()
    val answers = stubGson.fromJson(request.query["fields"], Array<com.google.gson.JsonObject>::class.java)
        .filter { it["isUsing"]?.asBoolean == true }.associate { it["fieldName"].asString to it["value"]?.asString }
    return if (answers.isNotEmpty() && answers.all { (field, value) -> expected[field] == value }) {
        mapOf("returnCode" to "API3191")
    } else {
        mapOf("returnCode" to "API3192", "message" to "The answers do not match our records.")
    }
}
