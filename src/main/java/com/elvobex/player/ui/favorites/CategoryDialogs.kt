package com.elvobex.player.ui.favorites

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.material3.Button
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.elvobex.player.R
import com.elvobex.player.domain.model.FavoriteCategory
import com.elvobex.player.ui.common.device.DeviceType
import com.elvobex.player.ui.common.device.LocalDeviceType

/** Parses a "#RRGGBB" category colour; an unreadable one shows grey. */
internal fun categoryColor(color: String): Color =
    runCatching { Color(android.graphics.Color.parseColor(color)) }.getOrDefault(Color.Gray)

/** A D-pad card on TV, a tappable box on touch screens. */
@Composable
private fun OptionSurface(
    onClick: () -> Unit,
    onTap: (Offset) -> Unit,
    modifier: Modifier,
    content: @Composable () -> Unit
) {
    if (LocalDeviceType.current == DeviceType.TV) {
        Card(onClick = onClick, modifier = modifier, scale = CardDefaults.scale(focusedScale = 1.1f)) { content() }
    } else {
        Box(modifier = modifier.pointerInput(onTap) { detectTapGestures(onTap = onTap) }) { content() }
    }
}

/** Assigns a channel to favourite categories: a check list, a new-category button, save, cancel. */
@Composable
fun CategoryAssignmentDialog(
    state: CategoryAssignmentState,
    onToggleCategory: (Long) -> Unit,
    onCreateCategory: () -> Unit,
    onSave: () -> Unit,
    onDismiss: () -> Unit
) {
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier.width(420.dp).background(Color(0xFF1E1E1E), RoundedCornerShape(16.dp)).padding(24.dp)
        ) {
            Text(
                text = stringResource(R.string.category_assign_title),
                style = MaterialTheme.typography.titleLarge,
                color = Color.White
            )
            state.channel?.let {
                Text(text = it.name, style = MaterialTheme.typography.bodyMedium, color = Color.White.copy(alpha = 0.7f))
            }
            Spacer(modifier = Modifier.height(16.dp))
            when {
                state.isLoading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
                state.allCategories.isEmpty() -> Text(
                    text = stringResource(R.string.category_none),
                    color = Color.White.copy(alpha = 0.7f)
                )
                LocalDeviceType.current == DeviceType.TV -> TvLazyColumn(
                    modifier = Modifier.heightIn(max = 320.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    content = CategoryAssignmentTvListBuilder(state, onToggleCategory)
                )
                else -> LazyColumn(
                    modifier = Modifier.heightIn(max = 320.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    content = CategoryAssignmentListBuilder(state, onToggleCategory)
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            Button(onClick = onCreateCategory, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.favorites_new_category))
            }
            Spacer(modifier = Modifier.height(8.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(onClick = onSave, enabled = !state.isLoading, modifier = Modifier.weight(1f)) {
                    Text(stringResource(R.string.save))
                }
                Button(onClick = onDismiss, modifier = Modifier.weight(1f)) { Text(stringResource(R.string.cancel)) }
            }
        }
    }
}

/** One row of the assignment list: check mark, icon and name of the category. */
@Composable
internal fun CategoryCheckItem(category: FavoriteCategory, checked: Boolean, onClick: () -> Unit) {
    OptionSurface(onClick, CategoryCheckItemClickHandler(onClick), Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth()
                .background(if (checked) categoryColor(category.color).copy(alpha = 0.35f) else Color(0xFF2A2A2A))
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = if (checked) "☑" else "☐", color = Color.White, fontSize = 20.sp)
            Spacer(modifier = Modifier.width(12.dp))
            Text(text = "${category.icon} ${category.name}", color = Color.White)
        }
    }
}

/**
 * Creates or edits a favourite category: name, icon and colour. [onDelete], when given, offers
 * deleting the category being edited.
 */
@Composable
fun CategoryEditorDialog(
    state: CategoryEditorState,
    onUpdateName: (String) -> Unit,
    onUpdateIcon: (String) -> Unit,
    onUpdateColor: (String) -> Unit,
    onSave: () -> Unit,
    onDismiss: () -> Unit,
    onDelete: (() -> Unit)? = null
) {
    val nameFocused = remember { mutableStateOf(false) }
    val isTv = LocalDeviceType.current == DeviceType.TV
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier.width(460.dp).background(Color(0xFF1E1E1E), RoundedCornerShape(16.dp)).padding(24.dp)
        ) {
            Text(
                text = stringResource(
                    if (state.isEditing) R.string.favorites_edit_category else R.string.favorites_new_category
                ),
                style = MaterialTheme.typography.titleLarge,
                color = Color.White
            )
            Spacer(modifier = Modifier.height(16.dp))
            BasicTextField(
                value = state.name,
                onValueChange = onUpdateName,
                singleLine = true,
                textStyle = TextStyle(color = Color.White, fontSize = 16.sp),
                cursorBrush = SolidColor(Color.White),
                decorationBox = CategoryEditorNameDecoration(state),
                modifier = Modifier.fillMaxWidth()
                    .onFocusChanged(CategoryEditorNameFocusListener(nameFocused))
                    .border(
                        BorderStroke(2.dp, if (nameFocused.value) Color.White else Color.Gray),
                        RoundedCornerShape(8.dp)
                    )
                    .padding(12.dp)
            )
            state.error?.let { Text(text = it, color = Color(0xFFEF5350), fontSize = 13.sp) }
            Spacer(modifier = Modifier.height(16.dp))
            Text(stringResource(R.string.category_icon), color = Color.White)
            LazyVerticalGrid(
                columns = GridCells.Fixed(8),
                modifier = Modifier.height(104.dp),
                content = if (isTv) TvIconGrid(state, onUpdateIcon) else LazyIconGrid(state, onUpdateIcon)
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(stringResource(R.string.category_color), color = Color.White)
            LazyVerticalGrid(
                columns = GridCells.Fixed(8),
                modifier = Modifier.height(104.dp),
                content = if (isTv) TvColorGridContent(state, onUpdateColor) else ColorGridContent(state, onUpdateColor)
            )
            Spacer(modifier = Modifier.height(16.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(onClick = onSave, enabled = !state.isLoading, modifier = Modifier.weight(1f)) {
                    Text(stringResource(R.string.save))
                }
                if (onDelete != null && state.isEditing) {
                    Button(onClick = onDelete, modifier = Modifier.weight(1f)) {
                        Text(stringResource(R.string.favorites_delete_category))
                    }
                }
                Button(onClick = onDismiss, modifier = Modifier.weight(1f)) { Text(stringResource(R.string.cancel)) }
            }
        }
    }
}

/** One icon of the editor's icon grid. */
@Composable
internal fun IconOption(icon: String, isSelected: Boolean, onClick: () -> Unit) {
    OptionSurface(onClick, IconOptionTap(onClick), Modifier.padding(2.dp).size(44.dp)) {
        Box(
            modifier = Modifier.size(44.dp).clip(RoundedCornerShape(8.dp))
                .background(if (isSelected) Color(0xFF1565C0) else Color(0xFF2A2A2A)),
            contentAlignment = Alignment.Center
        ) { Text(text = icon, fontSize = 20.sp) }
    }
}

/** One colour of the editor's colour grid; the selected one has a white ring. */
@Composable
internal fun ColorOption(color: String, selected: Boolean, onClick: () -> Unit) {
    OptionSurface(onClick, ColorOptionTap(onClick), Modifier.padding(2.dp).size(44.dp)) {
        Box(
            modifier = Modifier.size(44.dp).clip(CircleShape).background(categoryColor(color))
                .border(BorderStroke(if (selected) 3.dp else 0.dp, Color.White), CircleShape),
            contentAlignment = Alignment.Center
        ) { if (selected) Text(text = "✓", color = Color.White) }
    }
}
