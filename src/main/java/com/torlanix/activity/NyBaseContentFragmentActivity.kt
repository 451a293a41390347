package com.torlanix.activity

import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.torlanix.R
import com.torlanix.base.helper.FinishHandler
import com.torlanix.base.utils.BackPressedHandler

/**
 * An activity showing one content fragment, made by createContentFragment() (or createFragment()),
 * in R.id.content_frame under the action bar, whose back button finishes unless a listener is set.
 * A content fragment that is a BackPressedHandler sees back first; a FinishHandler, the finish.
 */
abstract class NyBaseContentFragmentActivity : AppCompatActivity() {
    private var backButtonClickListener: (() -> Unit)? = null

    private val contentFragment get() = supportFragmentManager.findFragmentById(R.id.content_frame)

    open fun createContentFragment(): Fragment? = createFragment()

    open fun createFragment(): Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.content_frame })
        setupToolbar()
        if (savedInstanceState == null) {
            createContentFragment()?.let {
                supportFragmentManager.beginTransaction().replace(R.id.content_frame, it).commitNow()
            }
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if ((contentFragment as? BackPressedHandler)?.onBackPressed() == true) return
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        })
    }

    /** The action bar with its back button. */
    fun setupToolbar() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    fun setBackButtonClickListener(listener: () -> Unit) {
        backButtonClickListener = listener
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != android.R.id.home) return super.onOptionsItemSelected(item)
        backButtonClickListener?.invoke() ?: finish()
        return true
    }

    override fun finish() {
        (contentFragment as? FinishHandler)?.onFinish()
        super.finish()
    }
}
