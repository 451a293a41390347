/*
 * Keeps three argument-less composable lambdas and one Boolean lambda as single shared instances;
 * each forwards to its own private composable, and all four bodies are empty, so none of them
 * draws anything.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer

import androidx.compose.runtime.Composable

object ComposableSingletonsSimpleProductViewerKt {
    val firstComposableLambda: @Composable () -> Unit = @Composable { firstLambdaContent() }
    val secondComposableLambda: @Composable () -> Unit = @Composable { secondLambdaContent() }
    val thirdComposableLambda: @Composable () -> Unit = @Composable { thirdLambdaContent() }
    /**
     * The Boolean is passed through, but the target's empty body never reads it.
     */
    val booleanComposableLambda: @Composable (Boolean) -> Unit = @Composable { it: Boolean -> booleanLambdaContent(it = it) }

    @Composable
    private fun firstLambdaContent() {
    }

    @Composable
    private fun secondLambdaContent() {
    }

    @Composable
    private fun thirdLambdaContent() {
    }

    @Composable
    private fun booleanLambdaContent(it: Boolean) {
    }
}
