package com.torlanix.base.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import com.torlanix.R

/** A text size that stays [dp] dp whatever the font scale. */
@Composable
fun dpToSp(dp: Dp): TextUnit = with(LocalDensity.current) { dp.toSp() }

val Dp.textUnit: TextUnit
    @Composable get() = dpToSp(this)

private val iconFont = FontFamily(Font(R.font.torlanix_icon_font))

/** The font the ico_* glyph strings are drawn in. */
@Composable
fun iconFontFamily(): FontFamily = iconFont
