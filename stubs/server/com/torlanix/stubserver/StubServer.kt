// Stand-in for the app's backend server, which cannot be had here: a small HTTP server on a free
// loopback port that does the work of each endpoint the app calls, from its own data in
// stubs/server/data. Tests and the start command run it; useForApp points the app's servers at it.
package com.torlanix.stubserver

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpServer
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.retrofit.ApiClientManager
import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

/** A request as an endpoint sees it: its query parameters and its body. */
class StubRequest(val query: Map<String, String>, val body: String) {
    fun int(name: String) = query[name]?.toIntOrNull()
}

/** The endpoints by path ("<service>/<method>", as the app's Retrofit services name them). */
val endpoints: Map<String, (StubRequest) -> Any> = mapOf(
    "webapi/getPromotionDetailList" to ::promotionDetailList,
    "shoppingcart/getLocationListForPickup" to ::locationListForPickup,
    "agatha/log" to ::proxyLog,
    "login/sendVerifyCode" to ::sendVerifyCode,
    "login/getPhoneDialVerifyStatus" to ::phoneDialVerifyStatus,
    "login/verifyCode" to ::verifyCode,
    "login/confirmLineVerifyCode" to ::confirmLineVerifyCode,
    "login/expressVerify" to ::expressVerify,
    "login/finishExpressMemberLogin" to ::finishExpressMemberLogin,
    "login/updateMemberCellPhone" to ::updateMemberCellPhone,
    "api2/couponList" to ::couponList,
    "api2/memberCouponList" to ::memberCouponList,
    "ecoupon/getECouponDetail" to ::eCouponDetail,
    "ecoupon/getECouponProductCategoryList" to ::eCouponProductCategoryList,
    "ecoupon/getECouponProductList" to ::eCouponProductList,
    "ecoupon/setMemberECouponByECouponId" to ::setMemberECouponByECouponId,
    "webapi/queryStoreStock" to ::storeStockQuery,
    "webapi/queryStoreStockByPage" to ::storeStockQuery,
    "webapi/queryStoreStockByCity" to ::storeStockQuery,
    "webapi/getStoreStockDescription" to ::storeStockDescription,
    "shoppingcart/getShoppingCart" to ::shoppingCart,
    "login/otpLogin" to ::otpLogin,
    "login/getResetPasswordStatus" to ::resetPasswordStatus,
    "login/getPasswordSetting" to ::passwordSetting,
    "login/createTorlaNixMemberRegisterRequest" to ::registerMember,
    "login/createTorlaNixMemberResetPasswordRequest" to ::resetPassword,
    "login/checkPassword" to ::checkPassword,
    "login/setPassword" to ::setPassword,
    "login/finishExpressMemberResetPassword" to ::finishExpressMemberResetPassword,
    "login/getTorlaNixMemberRegisterStatus" to ::memberRegisterStatus,
    "login/checkPuzzleCaptchaRequired" to ::puzzleCaptchaRequired,
    "login/checkResetPasswordMultiFactorAuth" to ::resetPasswordMultiFactorAuth,
    "login/confirmResetPasswordMultiFactorAuth" to ::confirmResetPasswordMultiFactorAuth,
    "media/red.png" to mediaFile("red.png"),
    "media/green.png" to mediaFile("green.png"),
    "media/blue.png" to mediaFile("blue.png"),
    "media/video.m3u8" to mediaFile("video.m3u8"),
    "media/segment0.ts" to mediaFile("segment0.ts"),
    "media/segment1.ts" to mediaFile("segment1.ts"),
)

val stubGson = Gson()

/** Reads a data file of the server's own. */
inline fun <reified T> stubData(name: String): T =
    stubGson.fromJson(File("stubs/server/data", name).readText(), object : TypeToken<T>() {}.type)

class StubServer : Closeable {

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val url = "http://${server.address.hostString}:${server.address.port}/"

    init {
        server.createContext("/") { exchange ->
            val endpoint = endpoints[exchange.requestURI.path.removePrefix("/")]
            val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }.associate {
                URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
            }
            val reply = endpoint?.invoke(StubRequest(query, exchange.requestBody.reader().readText()))
            val bytes = (reply as? File)?.readBytes() ?: stubGson.toJson(reply).toByteArray()
            exchange.responseHeaders.add("Content-Type", if (reply is File) "application/octet-stream" else "application/json")
            exchange.sendResponseHeaders(if (endpoint == null) 404 else 200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    /** Points every server of the app's configuration here, then runs the app's client setup. */
    fun useForApp(context: Context) {
        NyConfigV2.init(context)
        listOf(
            NyConfigV2::setApiServer, NyConfigV2::setAppServer, NyConfigV2::setCdnServer, NyConfigV2::setCmsServer,
            NyConfigV2::setTrackServer, NyConfigV2::setGraphQLServer, NyConfigV2::setAppCdnServer,
            NyConfigV2::setFtsApiServer, NyConfigV2::setCpdlServer, NyConfigV2::setCpdlDeferrerServer,
        ).forEach { it(url) }
        ApiClientManager.init(NyConfigV2, context)
    }

    override fun close() = server.stop(0)
}
