/*
 * Draws a single-line TV search field. It is a rounded bar that brightens while the text field has
 * focus, shows a placeholder while the query is empty and shows a hint when the field is focused,
 * empty and not searching. A round clear button appears only while the query has text. The query
 * itself belongs to the caller: edits go out through onQueryChange, and clearing calls it with an
 * empty string and then asks the caller's focus requester to put focus back on the field.
 * Remembered local focus flags drive the colors, cursor visibility and glyph size.
 */
package com.elvobex.player.ui.common.components

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.elvobex.player.R

/**
 * Reusable search bar component with TV-optimized clear button and focus handling.
 * Optimized for Android TV with D-pad navigation support.
 */
@Composable
fun EnhancedSearchBar(
    query: String,
    onQueryChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
    isSearching: Boolean = false,
    focusRequester: FocusRequester = remember { FocusRequester() }
) {
    // Only the text field's onFocusChanged writes this flag. So when D-pad focus moves onto the
    // clear button, the flag turns false and the bar, placeholder and cursor all switch to their
    // unfocused look.
    var isFocused by remember { mutableStateOf(false) }
    // This requester is remembered so the same instance stays attached to the clear button box
    // across recompositions while the button is shown.
    val clearFocusRequester = remember { FocusRequester() }

    // The clip comes before the background, so the rectangle fill is cut to 12dp rounded corners.
    // The padding comes after the background, so the color also fills the 16dp side insets.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(
                if (isFocused) Color(0xFF3D3D3D) else Color(0xFF2D2D2D),
                RectangleShape
            )
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        // The input box has weight 1f, so the Row measures the spacer, the hint and the 40dp clear
        // button first. The text area then takes whatever width is left.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Icon that crossfades while searching
            Crossfade(
                targetState = isSearching,
                animationSpec = tween(200),
                label = "SearchIconTransition"
            ) { searching ->
            }

            // This fixed gap separates the leading icon slot from the text area.
            Spacer(modifier = Modifier.width(12.dp))

            // Search input area
            Box(
                modifier = Modifier
                    .weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                // Show placeholder when empty
                if (query.isEmpty()) {
                    // The placeholder and the field share a TopStart box, so the placeholder lies
                    // under the field's text line. It vanishes on the first typed character
                    // because the query is then non-empty.
                    Text(
                        text = placeholder,
                        color = if (isFocused) Color.White.copy(alpha = 0.7f) else Color.Gray,
                        style = MaterialTheme.typography.bodyLarge
                    )
                }

                // Actual text field (invisible cursor when unfocused)
                androidx.compose.foundation.text.BasicTextField(
                    value = query,
                    onValueChange = onQueryChange,
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(focusRequester)
                        .onFocusChanged { focusState ->
                            isFocused = focusState.isFocused
                        },
                    singleLine = true,
                    textStyle = androidx.compose.ui.text.TextStyle(
                        color = Color.White,
                        fontSize = 16.sp
                    ),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions.Default,
                    cursorBrush = SolidColor(if (isFocused) Color.White else Color.Transparent)
                )
            }
            
            // TV hint
            if (isFocused && query.isEmpty() && !isSearching) {
                // All three conditions must hold. Typing, or the caller setting isSearching,
                // removes the hint, and the weighted text area takes back its width.
                Text(
                    text = stringResource(R.string.type_hint),
                    modifier = Modifier.padding(start = 8.dp),
                    color = Color(0xFF81C784),
                    style = MaterialTheme.typography.labelSmall
                )
            }

            // TV-friendly clear button - enhanced focus handling for TV navigation
            if (query.isNotEmpty()) {
                // This state is remembered inside the conditional branch. When the query becomes
                // empty, the button leaves composition and this flag is dropped, so it starts
                // false again the next time the button appears.
                var clearButtonFocused by remember { mutableStateOf(false) }
                // The string is read here in composition because the semantics block below is not
                // a composable context.
                val clearDescription = stringResource(R.string.action_clear)

                // The focusRequester is placed ahead of focusable so it binds to this box's focus
                // target. Focus changes then update clearButtonFocused for the highlight.
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(
                            if (clearButtonFocused) {
                                Color(0xFF5D5D5D) // Highlighted when focused
                            } else {
                                Color(0xFF3D3D3D)
                            },
                            RectangleShape
                        )
                        .focusRequester(clearFocusRequester)
                        .focusable()
                        .onFocusChanged { focusState ->
                            clearButtonFocused = focusState.isFocused
                        }
                        .onKeyEvent { keyEvent ->
                            if (keyEvent.type == KeyEventType.KeyUp &&
                                (keyEvent.key == Key.Enter ||
                                keyEvent.key == Key.DirectionCenter ||
                                keyEvent.key == Key.NumPadEnter)) {
                                // This branch runs only on KeyUp of Enter, DirectionCenter or
                                // NumPadEnter. KeyDown events and all other keys fall through to
                                // the false result, so D-pad arrows still move focus normally.
                                onQueryChange("")
                                // Keep focus on search bar
                                try {
                                    // Once the caller applies the empty query, this button leaves
                                    // composition and its focus would be lost, so focus is sent
                                    // back to the text field. Any exception from the request is
                                    // swallowed; the query stays cleared even if refocusing fails.
                                    focusRequester.requestFocus()
                                } catch (_: Exception) {
                                    // Ignore focus request errors
                                }
                                // Returning true consumes the key-up, so parent key handlers do
                                // not act on the same press again.
                                true
                            } else {
                                // Returning false leaves the event unconsumed for other handlers
                                // and for focus navigation.
                                false
                            }
                        }
                        .pointerInput(Unit) {
                            // Tap input does the same as the key path above: clear the query, then
                            // try to refocus the text field.
                            detectTapGestures(
                                onTap = {
                                    onQueryChange("")
                                    // Keep focus on search bar
                                    try {
                                        focusRequester.requestFocus()
                                    } catch (_: Exception) {
                                        // Ignore focus request errors
                                    }
                                }
                            )
                        }
                        // Enhanced accessibility for TV
                        .semantics {
                            // The role and label let accessibility services announce this box as a
                            // button named by the clear string, since its only visible content is
                            // a glyph.
                            role = Role.Button
                            contentDescription = clearDescription
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // Focus changes three things together: the background goes from 3D3D3D to
                    // 5D5D5D, the glyph goes from 0.8 alpha to fully opaque, and its size grows
                    // from 18sp to 20sp.
                    Text(
                        text = "✕",
                        color = if (clearButtonFocused) Color.White else Color.White.copy(alpha = 0.8f),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyLarge.copy(
                            fontSize = if (clearButtonFocused) 20.sp else 18.sp
                        )
                    )
                }
            }
        }
    }
}
