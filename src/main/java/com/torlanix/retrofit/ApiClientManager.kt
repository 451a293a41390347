package com.torlanix.retrofit

import android.content.Context
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.network.okHttpClient
import com.torlanix.core.common.json.gson
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.retrofit.apiservice.Api2Service
import com.torlanix.retrofit.apiservice.CdnService
import com.torlanix.retrofit.apiservice.CmsService
import com.torlanix.retrofit.apiservice.ECouponService
import com.torlanix.retrofit.apiservice.LoginApiService
import com.torlanix.retrofit.apiservice.TrackService
import com.torlanix.retrofit.apiservice.WebApiService
import com.torlanix.retrofit.shoppingcart.NyShoppingCartApiClient
import com.torlanix.retrofit.shoppingcart.ShoppingCartService
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Builds the API clients for the servers the configuration holds and hands them to
 * TorlaNixApiClient. Runs at the app's start and again whenever the servers change.
 */
object ApiClientManager {

    private var httpClient = OkHttpClient()

    @JvmStatic
    fun getHttpClient() = httpClient

    @JvmStatic
    fun init(config: NyConfigV2, context: Context) {
        config.init(context)
        val client = OkHttpClient()
        httpClient = client
        fun <T> service(server: String, type: Class<T>): T = Retrofit.Builder()
            .baseUrl(server)
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(type)
        TorlaNixApiClient.setWebApiService(service(config.getApiServer(), WebApiService::class.java))
        TorlaNixApiClient.setLoginApiService(service(config.getApiServer(), LoginApiService::class.java))
        TorlaNixApiClient.setECouponService(service(config.getApiServer(), ECouponService::class.java))
        TorlaNixApiClient.setApi2Service(service(config.getAppServer(), Api2Service::class.java))
        TorlaNixApiClient.setCdnService(service(config.getCdnServer(), CdnService::class.java))
        TorlaNixApiClient.setCmsService(service(config.getCmsServer(), CmsService::class.java))
        TorlaNixApiClient.setTrackService(service(config.getTrackServer(), TrackService::class.java))
        NyShoppingCartApiClient.shoppingCartService = service(config.getApiServer(), ShoppingCartService::class.java)

        // The fallback (secondary) pair goes to the same GraphQL server; the persisted clients
        // send automatic persisted queries.
        fun apollo(persisted: Boolean) = ApolloClient.Builder()
            .serverUrl(config.getGraphQLServer() + "graphql")
            .okHttpClient(client)
            .apply { if (persisted) autoPersistedQueries() }
            .build()
        TorlaNixApiClient.setApolloClient(apollo(false))
        TorlaNixApiClient.setApolloPersistedClient(apollo(true))
        TorlaNixApiClient.setApolloSecondaryClient(apollo(false))
        TorlaNixApiClient.setApolloPersistedSecondaryClient(apollo(true))
    }
}
