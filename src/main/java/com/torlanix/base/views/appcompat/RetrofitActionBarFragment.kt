package com.torlanix.base.views.appcompat

/** An ActionBarFragment for screens that load through the API clients. */
open class RetrofitActionBarFragment : ActionBarFragment()
