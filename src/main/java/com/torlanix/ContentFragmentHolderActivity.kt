package com.torlanix

import androidx.fragment.app.Fragment
import com.torlanix.activity.NyBaseContentFragmentActivity

/** Shows the fragment a route names (EXTRA_FRAGMENT), with the route's extras as its arguments. */
class ContentFragmentHolderActivity : NyBaseContentFragmentActivity() {
    override fun createContentFragment(): Fragment =
        supportFragmentManager.fragmentFactory.instantiate(classLoader, intent.getStringExtra(EXTRA_FRAGMENT)!!)
            .apply { arguments = intent.extras }

    companion object {
        const val EXTRA_FRAGMENT = "com.torlanix.content_fragment"
    }
}
