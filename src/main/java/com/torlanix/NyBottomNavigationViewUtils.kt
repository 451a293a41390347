package com.torlanix

import android.app.Activity
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.bottomnavigation.BottomNavigationView

object NyBottomNavigationViewUtils {
    /**
     * Puts the app's bottom navigation (home, cart, member) under the activity's content, its cart
     * tab selected for a screen opened from the shopping cart, else its home tab.
     */
    @JvmStatic
    fun setupBottomNavigation(activity: Activity, isFromShoppingCart: Boolean) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        val page = content.getChildAt(0)
        val bar = BottomNavigationView(ContextThemeWrapper(activity, com.google.android.material.R.style.Theme_MaterialComponents_Light))
        bar.id = R.id.bottom_navigation
        listOf(R.string.bottom_navigation_home, R.string.bottom_navigation_shopping_cart, R.string.bottom_navigation_member)
            .forEachIndexed { i, title -> bar.menu.add(0, i, i, title) }
        bar.selectedItemId = if (isFromShoppingCart) 1 else 0
        content.removeView(page)
        content.addView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(page, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(bar)
        })
    }
}
