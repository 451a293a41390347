// Stand-in server endpoints for login (see StubServer.kt): members by country code and phone, and
// the verification codes sent to them. Each code is new and random, kept, and written to the log
// (the stand-in for the SMS or the voice call), so a person trying the screens can read it.
package com.torlanix.stubserver

import java.util.UUID
import kotlin.random.Random

class Member(var countryCode: String, var cellPhone: String, val memberCode: String, var password: String?)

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

/** login/sendVerifyCode: a new code by SMS, up to SMS_LIMIT a phone. */
fun sendVerifyCode(request: StubRequest): Any {
    val countryCode = request.query["countryCode"].orEmpty()
    val cellPhone = request.query["cellPhone"].orEmpty()
    val session = sessions.getOrPut("$countryCode $cellPhone") { CodeSession(countryCode, cellPhone) }
    if (session.smsCount >= SMS_LIMIT) return reply("API3053", "No more codes can be sent by SMS today.")
    session.smsCount++
    send(session, "SMS")
    return reply("API3051", "The code was sent.")
}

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
    val session = accessTokens.remove(request.query["accessToken"])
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
