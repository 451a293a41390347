package com.torlanix.base.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/**
 * Property delegate for the view model of a child fragment: the one of the first child of fragment
 * that isTarget accepts, or null while no such child is added.
 */
class ChildFragmentViewModelProvider<VM : ViewModel>(
    private val viewModelClass: KClass<VM>,
    private val fragment: Fragment,
    private val isTarget: (Fragment) -> Boolean
) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): VM? =
        fragment.childFragmentManager.fragments.firstOrNull(isTarget)
            ?.let { ViewModelProvider(it)[viewModelClass.java] }
}
