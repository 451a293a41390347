/*
 * Supplies two shared composable lambdas, one with no argument and one taking a Boolean. Both
 * forward to private composables with empty bodies, so a slot given either one renders nothing.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.video

import androidx.compose.runtime.Composable

object ComposableSingletonsSimpleVideoControllerKt {

    val simpleVideoControllerContentLambda: @Composable () -> Unit = {
        SimpleVideoControllerContent()
    }

    // 空白內容
    @Composable
    private fun SimpleVideoControllerContent() {
    }

    val simpleVideoBooleanContentLambda: @Composable (Boolean) -> Unit = { value ->
        SimpleVideoBooleanContent(value)
    }

    // 空白的 Boolean Slot 內容
    @Composable
    private fun SimpleVideoBooleanContent(value: Boolean) {
    }
}
