/*
 * Shows the app logo drawable as a 32 dp square with rounded corners, announcing the app name as
 * its accessibility description.
 */
package com.elvobex.player.ui.main

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elvobex.player.R

internal val MainNavigationAppLogo = @Composable {
    Image(
        painter = painterResource(id = R.drawable.app_logo),
        contentDescription = stringResource(R.string.app_name),
        modifier = Modifier
            .size(32.dp)
            .clip(RoundedCornerShape(6.dp))
    )
}
