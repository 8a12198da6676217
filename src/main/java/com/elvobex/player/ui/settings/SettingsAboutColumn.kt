/*
 * Builds the About block in settings as a single padded column.
 */
package com.elvobex.player.ui.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

import com.elvobex.player.R

/**
 * It is called inside a parent ColumnScope and nests its own Column.
 */
@Composable
fun ColumnScope.SettingsAboutColumn() {
    // The 16dp padding applies on all four sides of the block.
    Column(modifier = Modifier.padding(16.dp)) {
        // The section heading is semibold white titleMedium, so it stands out from the gray lines
        // below it.
        Text(
            text = stringResource(R.string.settings_about),
            style = MaterialTheme.typography.titleMedium,
            color = Color.White,
            fontWeight = FontWeight.SemiBold
        )
        // This 8dp gap separates the heading from the app name.
        Spacer(modifier = Modifier.height(8.dp))
        // The app name comes from a string resource and is shown in white bodyLarge.
        Text(
            text = stringResource(R.string.app_name),
            style = MaterialTheme.typography.bodyLarge,
            color = Color.White
        )
        // The version line fills a format resource with a fixed literal, so it does not change
        // unless this code does.
        Text(
            text = stringResource(R.string.version_format, "1.0.202601142359-bbdbde8"),
            style = MaterialTheme.typography.bodySmall,
            color = Color.Gray
        )
        // The commit line uses the same approach with its own format resource.
        Text(
            text = stringResource(R.string.commit_format, "bbdbde8"),
            style = MaterialTheme.typography.bodySmall,
            color = Color.Gray
        )
        // This 8dp gap sets the description apart from the version lines.
        Spacer(modifier = Modifier.height(8.dp))
        // The app description is shown in gray bodyMedium.
        Text(
            text = stringResource(R.string.app_iptv_description),
            style = MaterialTheme.typography.bodyMedium,
            color = Color.Gray
        )
    }
}
