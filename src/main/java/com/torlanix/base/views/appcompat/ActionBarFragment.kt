/*
 * Titles the action bar; nothing happens unless the activity is an AppCompatActivity that has an
 * action bar.
 */
package com.torlanix.base.views.appcompat

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/** A fragment that titles its activity's action bar. */
open class ActionBarFragment : Fragment() {
    fun setActionBarTitle(title: String) {
        (activity as? AppCompatActivity)?.supportActionBar?.title = title
    }

    /**
     * getString throws when the fragment is not attached.
     */
    fun setActionBarTitle(@StringRes titleRes: Int) = setActionBarTitle(getString(titleRes))
}
