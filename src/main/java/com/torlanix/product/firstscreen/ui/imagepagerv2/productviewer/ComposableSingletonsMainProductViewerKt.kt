/*
 * Holds two shared composable lambdas, one taking no argument and one taking a Boolean; each
 * forwards to a private composable with an empty body, so neither draws anything.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer

import androidx.compose.runtime.Composable

object ComposableSingletonsMainProductViewerKt {

    val emptyComposableLambda: @Composable () -> Unit = {
        emptyLambdaContent()
    }

    val booleanComposableLambda: @Composable (Boolean) -> Unit = @Composable { it: Boolean ->
        booleanLambdaContent(it = it)
    }

    @Composable
    private fun emptyLambdaContent() {
    }

    @Composable
    private fun booleanLambdaContent(it: Boolean) {
    }
}
