/*
 * Both functions wrap content in MaterialTheme with its default colours, type and shapes; this one
 * is for an activity.
 */
package com.torlanix.theme

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView

/** Compose content in the app's theme. */
fun ComponentActivity.setThemedContent(content: @Composable () -> Unit) = setContent { MaterialTheme(content = content) }

/**
 * The same, for a ComposeView placed inside a View layout.
 */
fun ComposeView.setThemedContent(content: @Composable () -> Unit) = setContent { MaterialTheme(content = content) }
