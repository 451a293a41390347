/*
 * Context extensions that show a message as a toast, short or long.
 */
package com.torlanix.base.utils

import android.content.Context
import android.widget.Toast

fun Context.showShortToast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

fun Context.showLongToast(message: String) = Toast.makeText(this, message, Toast.LENGTH_LONG).show()
