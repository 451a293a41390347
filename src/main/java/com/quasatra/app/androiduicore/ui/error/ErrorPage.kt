/*
 * Draws an error screen as a vertical column: an illustration, a centred title, a description and
 * a line showing the given error code. The caller's modifier applies only to the column, while
 * each child builds its own Modifier, and text sizes and line heights are dp values passed through
 * dpToSp.
 */
package com.quasatra.app.androiduicore.ui.error

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.quasatra.app.androiduicore.R
import com.quasatra.app.androiduicore.presentation.style.dpToSp

@Composable
fun ErrorPage(
    errorCode: String,
    modifier: Modifier = Modifier,
) {
    // Arrangement.Top stacks the children from the top, and the 54dp top padding on the image sets
    // the gap above them.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val errorImage = painterResource(id = R.drawable.error_maintain)
        // contentDescription is null, so accessibility services treat the image as decorative.
        Image(
            painter = errorImage,
            contentDescription = null,
            modifier = Modifier
                .padding(top = 54.dp)
                .size(160.dp)
        )


        // Spacing between the texts comes only from top padding: 16dp above the title, 4dp above
        // the description and 20dp above the error code.
        Text(
            text = stringResource(R.string.error_page_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            color = colorResource(R.color.black),
            fontSize = 20.dp.dpToSp(),
            fontWeight = FontWeight.W500,
            textAlign = TextAlign.Center,
            lineHeight = 30.dp.dpToSp(),
        )

        Text(
            text = stringResource(R.string.error_page_desc),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 4.dp),
            color = colorResource(R.color.gray_700),
            fontSize = 14.dp.dpToSp(),
            textAlign = TextAlign.Center,
            lineHeight = 20.dp.dpToSp(),
        )

        // errorCode is passed as the format argument of the error_code string and shows up where
        // that string places its placeholder.
        Text(
            text = stringResource(R.string.error_code, errorCode),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp),
            color = colorResource(R.color.gray_500),
            fontSize = 12.dp.dpToSp(),
            textAlign = TextAlign.Center,
            lineHeight = 18.dp.dpToSp(),
        )
    }
}
