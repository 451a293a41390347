// Stand-in for Apollo Kotlin's apollo-rx2-support (Rx2Apollo), which no registry here serves for
// Apollo 4: the call's Flow from Apollo 4 itself, turned into a Flowable by kotlinx-coroutines-rx2.
package com.apollographql.apollo.rx2

import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.api.ApolloResponse
import com.apollographql.apollo.api.Operation
import io.reactivex.Flowable
import kotlinx.coroutines.rx2.asFlowable

object Rx2Apollo {

    @JvmStatic
    fun <D : Operation.Data> flowable(call: ApolloCall<D>): Flowable<ApolloResponse<D>> = call.toFlow().asFlowable()
}
