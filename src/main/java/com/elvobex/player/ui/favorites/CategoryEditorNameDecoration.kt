package com.elvobex.player.ui.favorites

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.elvobex.player.R

/** Shows the name hint while the name is empty, then the text field itself. */
@Composable
internal fun CategoryEditorNameDecoration(
    state: CategoryEditorState,
): @Composable (innerTextField: @Composable () -> Unit) -> Unit = { innerTextField ->
    if (state.name.isEmpty()) {
        // The hint shows only while the name is empty. innerTextField is always called afterwards,
        // so the field itself is drawn and stays editable.
        Text(
            text = stringResource(R.string.enter_name_hint),
            color = Color.White.copy(alpha = 0.5f),
            fontSize = 16.sp,
        )
    }
    innerTextField()
}
