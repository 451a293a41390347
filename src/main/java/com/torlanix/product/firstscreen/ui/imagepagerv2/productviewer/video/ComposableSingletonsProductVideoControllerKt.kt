/*
 * Supplies three shared composable lambdas, taking nothing, a Boolean or a SliderState. Each one
 * forwards to a private composable with an empty body, so any slot given one renders nothing. The
 * opt-in covers the experimental SliderState type.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.video

import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable

object ComposableSingletonsProductVideoControllerKt {

    val controllerContentLambda: @Composable () -> Unit = {
        ControllerContent()
    }

    // 空白內容
    @Composable
    private fun ControllerContent() {
    }

    val booleanSlotContentLambda: @Composable (Boolean) -> Unit = { value ->
        BooleanSlotContent(value)
    }

    // 空白的 Boolean Slot 內容
    @Composable
    private fun BooleanSlotContent(value: Boolean) {
    }

    /**
     * The SliderState is passed through but never read.
     */
    val sliderStateContentLambda: @Composable (SliderState) -> Unit = { value ->
        SliderStateContent(value)
    }

    // 空白的 SliderState Slot 內容
    @Composable
    private fun SliderStateContent(value: SliderState) {
    }
}
