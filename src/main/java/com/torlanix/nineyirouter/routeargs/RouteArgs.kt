package com.torlanix.nineyirouter.routeargs

import android.app.Activity
import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import kotlin.reflect.KClass

/** The key a route's args travel under, in the Intent extras and in the fragment arguments. */
const val ROUTE_ARGS = "com.torlanix.nineyirouter.route_args"

/**
 * A route's args read back from [bundle] on first use. Started without them, value is null whatever
 * T says: callers that allow that read it as T?.
 */
class RouteArgsLazy<T : Any>(private val argsClass: KClass<T>, private val bundle: () -> Bundle) : Lazy<T> {
    private var args: T? = null

    override val value: T
        get() = args ?: unchecked(
            bundle().let {
                it.classLoader = argsClass.java.classLoader
                BundleCompat.getParcelable(it, ROUTE_ARGS, argsClass.java).also { read -> args = read }
            },
        )

    override fun isInitialized() = args != null
}

@Suppress("UNCHECKED_CAST")
private fun <R> unchecked(value: Any?): R = value as R

inline fun <reified T : Any> Activity.routeArgs(): RouteArgsLazy<T> = RouteArgsLazy(T::class) { intent.extras ?: Bundle() }

inline fun <reified T : Any> Fragment.routeArgs(): RouteArgsLazy<T> = RouteArgsLazy(T::class) { requireArguments() }
