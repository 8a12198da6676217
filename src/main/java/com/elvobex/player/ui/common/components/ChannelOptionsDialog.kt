/*
 * Shows a modal menu of actions for one channel: a header with the channel's logo, name and
 * number, then a column of buttons. Play, Favorite and Cancel are always shown, and each optional
 * callback left null removes its button. Most buttons hand the channel to their callback and then
 * call onDismiss. The favorite button instead keeps the dialog open and flips a local copy of the
 * channel, so its label, the category button and a toast update at once. On TV, a flag swallows
 * one stray Enter or center key-up for up to 500 ms, and then focus moves to Play.
 */
package com.elvobex.player.ui.common.components

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import com.elvobex.player.R
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.ui.common.components.adaptive.OptionButton
import com.elvobex.player.ui.common.components.adaptive.DialogButtonStyle
import com.elvobex.player.ui.common.device.DeviceType
import com.elvobex.player.ui.common.device.LocalDeviceType

/**
 * Dialog centralizado para muestre el menú de opciones de un canal.
 */
@Composable
fun ChannelOptionsDialog(
    channel: Channel,
    onDismiss: () -> Unit,
    onToggleFavorite: (Channel) -> Unit,
    onPlay: (Channel) -> Unit,
    onViewStreams: ((Channel) -> Unit)? = null,
    onAssignCategories: ((Channel) -> Unit)? = null,
    onHideChannel: ((Channel) -> Unit)? = null,
    onViewEpg: ((Channel) -> Unit)? = null
) {
    // The device type controls both the key-swallowing flag and the delayed focus request, so
    // non-TV devices get neither.
    val deviceType = LocalDeviceType.current
    val focusRequester = remember { FocusRequester() }
    // The context is needed because the favorite button's onClick is not composable, so it must
    // get its toast text through Context.getString rather than stringResource.
    val context = LocalContext.current
    
    // Estado local para reflejar cambios en favoritos de forma inmediata
    var currentChannel by remember { mutableStateOf(channel) }

    // Consumir eventos de teclado que queden residuales de un intento previo
    var consumeInitialKeyUp by remember { mutableStateOf(deviceType == DeviceType.TV) }
    
    // Keyed on Unit, so it runs once when the dialog enters composition. After 500 ms it clears
    // the flag whether or not a key-up arrived, and only then moves focus to the Play button,
    // which holds this requester.
    LaunchedEffect(Unit) {
        if (deviceType == DeviceType.TV) {
            kotlinx.coroutines.delay(500)
            consumeInitialKeyUp = false 

            focusRequester.requestFocus()
        }
    }
    
    // Back press and a tap outside both call onDismiss, the same callback the action buttons call
    // after their own.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        )
    ) {
        // Clip comes before background so the fill gets the rounded corners. Padding is applied
        // before width, so the content is 400 dp wide and the panel 448 dp, with 24 dp on each
        // side.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .background(Color(0xFF1E1E1E))
                .padding(24.dp)
                .width(400.dp)
                .onPreviewKeyEvent { keyEvent ->
                    // Consumir eventos residuales de un intento previo
                    if (consumeInitialKeyUp) {
                        // Preview handlers run before the buttons see the event, so a swallowed
                        // key-up never reaches the focused button. Only the key-up of Enter or
                        // DirectionCenter is consumed, while key-downs and all other keys pass
                        // through.
                        if (keyEvent.type == KeyEventType.KeyUp) {
                            if (keyEvent.key == Key.Enter || keyEvent.key == Key.DirectionCenter) {
                                // The flag is cleared at the first match, so at most one key-up is
                                // ever swallowed, and a later one passes through even inside the
                                // 500 ms window.
                                consumeInitialKeyUp = false
                                return@onPreviewKeyEvent true
                            }
                        }
                    }
                    // Returning false lets every event not swallowed above continue on to the
                    // children.
                    false
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The spacer sits inside this branch, so a channel without a logo gets no leading
                // gap.
                if (currentChannel.logoUrl != null) {
                    AsyncImage(
                        model = currentChannel.logoUrl,
                        contentDescription = "Logo de ${currentChannel.name}",
                        modifier = Modifier
                            .size(56.dp)
                            .clip(RoundedCornerShape(8.dp)),
                    )
                    Spacer(modifier = Modifier.width(16.dp))
                }
                // Weight 1 gives the name column all the row width left over after the logo.
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = currentChannel.name,
                        color = Color.White,
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.Bold
                    )
                    // The number line is left out entirely when number is null.
                    currentChannel.number?.let { num ->
                        Text(
                            text = stringResource(R.string.channel_number, num),
                            color = Color.Gray,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }
            // Separates the header from the button list by 24 dp.
            Spacer(modifier = Modifier.height(24.dp))
            
            // Opciones
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Botón Reproducir - autofocus en TV
                OptionButton(
                    text = "▶️ ${stringResource(R.string.channels_play)}",
                    onClick = { 
                        onPlay(channel)
                        onDismiss()
                    },
                    style = DialogButtonStyle.PRIMARY,
                    modifier = Modifier.fillMaxWidth(),
                    focusRequester = focusRequester
                )
                
                // Botón Añadir/Quitar de favoritos
                val isFavText = if (currentChannel.isFavorite) "⭐ ${stringResource(R.string.action_remove_from_favorites)}" else "☆ ${stringResource(R.string.action_add_to_favorites)}"
                // onToggleFavorite receives the channel as it was before the flip. The local copy
                // is then inverted, and the toast text is picked from the new value. For example,
                // with isFavorite false the callback gets false, currentChannel becomes true and
                // the toast reports it as added. The dialog stays open afterwards.
                OptionButton(
                    text = isFavText,
                    onClick = { 
                        onToggleFavorite(currentChannel)
                        // Actualizar estado local para refrescar el UI al instante
                        currentChannel = currentChannel.copy(isFavorite = !currentChannel.isFavorite)
                        
                        val message = if (currentChannel.isFavorite) {
                            // Both messages take the channel name as their format argument.
                            context.getString(R.string.toast_added_to_favorites, currentChannel.name)
                        } else {
                            context.getString(R.string.toast_removed_from_favorites, currentChannel.name)
                        }
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                    },
                    style = DialogButtonStyle.SECONDARY,
                    modifier = Modifier.fillMaxWidth()
                )
                
                // Botón Asignar categorías (solo si ya está en favoritos)
                if (currentChannel.isFavorite && onAssignCategories != null) {
                    // Shown only while the local copy is a favorite, so it appears or disappears
                    // right after the favorite button is pressed, without reopening the dialog.
                    OptionButton(
                        text = "🏷️ ${stringResource(R.string.favorites_assign_categories)}",
                        onClick = { 
                            onAssignCategories(currentChannel)
                            onDismiss()
                        },
                        style = DialogButtonStyle.TERTIARY,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
                
                // Botón Ver streams
                if (onViewStreams != null) {
                    // The label includes the size of the local copy's streams list, so a channel
                    // with three entries in streams shows 3.
                    OptionButton(
                        text = "📡 ${stringResource(R.string.view_streams_count, currentChannel.streams.size)}",
                        onClick = { 
                            onViewStreams(currentChannel)
                            onDismiss()
                        },
                        style = DialogButtonStyle.INFO,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
                
                // Botón Ver guía de TV
                if (onViewEpg != null) {
                    OptionButton(
                        text = "📺 ${stringResource(R.string.channel_view_epg)}",
                        onClick = { 
                            onViewEpg(currentChannel)
                            onDismiss()
                        },
                        style = DialogButtonStyle.INFO,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
                
                // Botón Ocultar canal
                if (onHideChannel != null) {
                    // Styled DESTRUCTIVE to set it apart from the other actions, yet like them it
                    // closes the dialog right after calling its callback.
                    OptionButton(
                        text = "🙈 ${stringResource(R.string.hide_channel)}",
                        onClick = { 
                            onHideChannel(currentChannel)
                            onDismiss()
                        },
                        style = DialogButtonStyle.DESTRUCTIVE,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
                
                // With the column's 8 dp spacing on each side, this spacer leaves 24 dp between
                // the last action and Cancel instead of 8.
                Spacer(modifier = Modifier.height(8.dp))
                
                // Botón Cancelar
                OptionButton(
                    text = "❌ ${stringResource(R.string.cancel)}",
                    onClick = onDismiss,
                    style = DialogButtonStyle.CANCEL,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}
