/*
 * Two forms for adding or editing playlist sources, two thin dialog wrappers, and the dark text
 * field that both forms use. Each form keeps every input and a nullable error message per required
 * field in remembered Compose state, seeded from its initial* parameters. Editing a field clears
 * that field's error. Pressing Save checks the required fields, shows every failing message at
 * once, and calls onSave only when all checks pass. The Xtream form can also run a connection test
 * through a caller-supplied function, which reports its outcome back through a callback that
 * updates the dialog's state.
 */
package com.elvobex.player.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.SwitchDefaults
import androidx.tv.material3.Switch
import androidx.tv.material3.Text
import com.elvobex.player.R
import com.elvobex.player.ui.common.components.DialogSize
import com.elvobex.player.ui.common.components.ContentDialog
import com.elvobex.player.ui.common.components.StandardAlertDialog
import com.elvobex.player.ui.common.components.StandardConfirmDialog
import com.elvobex.player.ui.common.components.adaptive.CancelButton
import com.elvobex.player.ui.common.components.adaptive.InfoButton
import com.elvobex.player.ui.common.components.adaptive.PrimaryButton
import com.elvobex.player.ui.common.components.adaptive.SmallActionButton
import com.elvobex.player.ui.common.components.adaptive.DialogButtonStyle

/**
 * Form for a URL or file source. onSave receives (name, url, autoUpdate, updateInterval,
 * maxConcurrentStreams) in that order, with the text exactly as typed. The interval is passed even
 * when auto-update is off. When showMaxConcurrentStreams is false, the stream limit passed is
 * initialMaxConcurrentStreams unchanged. Neither Cancel nor Save calls anything but its own
 * callback, so closing after a save is up to the caller.
 */
@Composable
fun AddSourceDialog(
    title: String,
    initialName: String = "",
    initialUrl: String = "",
    initialAutoUpdate: Boolean = true,
    initialUpdateInterval: Int = 24,
    initialMaxConcurrentStreams: Int = 2,
    showMaxConcurrentStreams: Boolean = true,
    urlHint: String,
    onDismiss: () -> Unit,
    onSave: (String, String, Boolean, Int, Int) -> Unit
) {
    // remember has no keys here, so the fields take the initial* values only on first composition;
    // later changes to those parameters don't reach an open dialog.
    var name by remember { mutableStateOf(initialName) }
    // A null value means no error. A message is shown under the field and also turns the field's
    // border red.
    var nameError by remember { mutableStateOf<String?>(null) }
    var url by remember { mutableStateOf(initialUrl) }
    var urlError by remember { mutableStateOf<String?>(null) }
    var autoUpdate by remember { mutableStateOf(initialAutoUpdate) }
    // An initial value outside 6/12/24/48, such as 8, highlights no chip, but it is still saved as
    // 8 unless the user picks a chip.
    var updateInterval by remember { mutableIntStateOf(initialUpdateInterval) }
    // The value 0 is treated as unlimited by the display below. Any text that can't be parsed is
    // stored as 0.
    var maxConcurrentStreams by remember { mutableIntStateOf(initialMaxConcurrentStreams) }

    // The Cancel button and the dialog's own dismissal both go to onDismiss.
    ContentDialog(
        onDismiss = onDismiss,
        size = DialogSize.LARGE,
        title = title,
        showCloseButton = true,
        buttons = {
            CancelButton("❌ ${stringResource(R.string.cancel)}", onDismiss)
            Spacer(Modifier.width(12.dp))
            PrimaryButton(
                "💾 ${stringResource(R.string.save)}",
                onClick = {
                    val hasError =
                        if (name.isBlank()) {
                            // A whitespace-only name such as "   " counts as blank. This branch
                            // records the message and also yields true for hasError, so the URL
                            // check below still runs and both errors can show after one press.
                            nameError = "Name is required"
                            true
                        } else {
                            // Clears a message left from an earlier failed save once the name is
                            // valid.
                            nameError = null
                            false
                        }

                    val urlBlank = url.isBlank()
                    val hasUrlPrefix =
                        url.startsWith("http://", ignoreCase = true) ||
                            url.startsWith("https://", ignoreCase = true) ||
                            url.startsWith("file://", ignoreCase = true)
                    val urlInvalid = !urlBlank && !hasUrlPrefix

                    if (urlBlank) {
                        urlError = "URL or path is required"
                    } else if (urlInvalid) {
                        urlError = "Must start with http://, https://, or file://"
                    } else {
                        urlError = null
                    }

                    if (!hasError && !urlBlank && !urlInvalid) {
                        // The call is made only when the name is present and the URL is non-blank
                        // and starts with an accepted scheme.
                        onSave(name, url, autoUpdate, updateInterval, maxConcurrentStreams)
                    }
                }
            )
        }
    ) {
        // Name field
        Text(stringResource(R.string.playlist_name_hint), color = Color.Gray, style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.height(4.dp))
        // Editing clears the error right away, so the red border goes before the next Save press.
        TvTextField(
            value = name,
            onValueChange =
                {
                    name = it
                    nameError = null
                },
            placeholder = "Mi Lista IPTV",
            isError = nameError != null
        )
        // This red matches the error border drawn by TvTextField.
        nameError?.let {
            Text(it, color = Color(0xFFFF6B6B), style = MaterialTheme.typography.bodySmall)
        }
        Spacer(Modifier.height(16.dp))

        // URL field
        Text(urlHint, color = Color.Gray, style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.height(4.dp))
        // The Uri keyboard type is only a hint to the input method; the Save handler still does
        // the real check.
        TvTextField(
            value = url,
            onValueChange =
                {
                    url = it
                    urlError = null
                },
            placeholder = "https://...",
            isError = urlError != null,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri)
        )
        urlError?.let {
            Text(it, color = Color(0xFFFF6B6B), style = MaterialTheme.typography.bodySmall)
        }
        Spacer(Modifier.height(16.dp))

        // Auto-update toggle
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the labels take the spare width, which pushes the switch to the
            // right edge of the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    stringResource(R.string.settings_auto_update),
                    color = Color.White,
                    style = MaterialTheme.typography.bodyLarge
                )
                Text(
                    stringResource(R.string.settings_auto_update_desc),
                    color = Color.Gray,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            Switch(
                checked = autoUpdate,
                onCheckedChange = { autoUpdate = it },
                colors = SwitchDefaults.colors(
                    checkedThumbColor = Color.White,
                    checkedTrackColor = MaterialTheme.colorScheme.primary,
                    uncheckedThumbColor = Color.LightGray,
                    uncheckedTrackColor = Color(0xFF555555)
                )
            )
        }

        // Turning auto-update off only hides the chips. updateInterval keeps its value, so turning
        // it back on shows the same selection.
        if (autoUpdate) {
            Spacer(Modifier.height(16.dp))
            Text(stringResource(R.string.settings_update_interval), color = Color.Gray, style = MaterialTheme.typography.bodyMedium)
            Spacer(Modifier.height(4.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The chip whose hours equal updateInterval gets the PRIMARY style. With the
                // default 24, only "24h" is highlighted.
                listOf(6, 12, 24, 48).forEach { hours ->
                    SmallActionButton(
                        text = "${hours}h",
                        onClick = { updateInterval = hours },
                        style = if (updateInterval == hours) DialogButtonStyle.PRIMARY else DialogButtonStyle.CANCEL
                    )
                }
            }
        }

        // Max concurrent streams
        if (showMaxConcurrentStreams) {
            // When this section is hidden, maxConcurrentStreams never changes from its initial
            // value.
            Spacer(Modifier.height(16.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        stringResource(R.string.settings_max_concurrent_streams),
                        color = Color.White,
                        style = MaterialTheme.typography.bodyLarge
                    )
                    Text(
                        stringResource(R.string.settings_max_concurrent_streams_desc),
                        color = Color.Gray,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // Parsing examples: "3" gives 3, and "" or "abc" give 0, which renders as
                    // empty text so the "0" placeholder shows. "05" gives 5, shown as "5". "-2"
                    // parses to -2. A number too large for Int returns null and becomes 0.
                    TvTextField(
                        value = if (maxConcurrentStreams == 0) "" else maxConcurrentStreams.toString(),
                        onValueChange = {
                            maxConcurrentStreams = it.toIntOrNull() ?: 0
                        },
                        modifier = Modifier.width(60.dp),
                        placeholder = "0",
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                    )
                    // The unlimited label appears whenever the stored value is 0, including after
                    // bad input.
                    if (maxConcurrentStreams == 0) {
                        Text(
                            stringResource(R.string.settings_max_streams_unlimited),
                            color = Color.Gray,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }
        }
    }
}

/**
 * Form for an Xtream account. onSave receives (name, serverUrl, username, password, autoUpdate,
 * updateInterval, importEpg, maxConcurrentStreams) in that order. The Test button exists only when
 * onTestConnection is non-null. That function gets the server URL, username, password and a
 * callback taking (success, message).
 */
@Composable
fun AddXtreamDialog(
    title: String,
    initialName: String = "",
    initialServerUrl: String = "",
    initialUsername: String = "",
    initialPassword: String = "",
    initialAutoUpdate: Boolean = true,
    initialUpdateInterval: Int = 24,
    initialImportEpg: Boolean = true,
    initialMaxConcurrentStreams: Int = 2,
    onDismiss: () -> Unit,
    onTestConnection: ((String, String, String, (Boolean, String) -> Unit) -> Unit)? = null,
    onSave: (String, String, String, String, Boolean, Int, Boolean, Int) -> Unit
) {
    var name by remember { mutableStateOf(initialName) }
    var serverUrl by remember { mutableStateOf(initialServerUrl) }
    var username by remember { mutableStateOf(initialUsername) }
    var password by remember { mutableStateOf(initialPassword) }
    var nameError by remember { mutableStateOf<String?>(null) }
    var serverUrlError by remember { mutableStateOf<String?>(null) }
    var usernameError by remember { mutableStateOf<String?>(null) }
    var passwordError by remember { mutableStateOf<String?>(null) }
    var autoUpdate by remember { mutableStateOf(initialAutoUpdate) }
    var updateInterval by remember { mutableIntStateOf(initialUpdateInterval) }
    var importEpg by remember { mutableStateOf(initialImportEpg) }
    var maxConcurrentStreams by remember { mutableIntStateOf(initialMaxConcurrentStreams) }
    // Only the Test button's label reads this flag. The click handler does not check it, so
    // another press starts another test call.
    var isTestingConnection by remember { mutableStateOf(false) }
    // Holds the (success, message) pair from the last test. Null hides the result line.
    var connectionTestResult by remember { mutableStateOf<Pair<Boolean, String>?>(null) }

    // Runs after the first composition, and again whenever any of the four keyed values changes.
    // Each run overwrites those fields and drops the user's edits to them. The other initial*
    // values are not keys, so they stay at what the first composition saw.
    LaunchedEffect(initialName, initialServerUrl, initialUsername, initialPassword) {
        name = initialName
        serverUrl = initialServerUrl
        username = initialUsername
        password = initialPassword
    }

    ContentDialog(
        onDismiss = onDismiss,
        size = DialogSize.LARGE,
        title = title,
        showCloseButton = true,
        buttons = {
            if (onTestConnection != null) {
                // A test starts only when server URL, username and password are all non-blank;
                // otherwise the press does nothing and sets no errors. The name isn't needed for a
                // test.
                InfoButton(
                    text = if (isTestingConnection) "🔄 Testing..." else "🔗 Test",
                    onClick = {
                        if (serverUrl.isNotBlank() && username.isNotBlank() && password.isNotBlank()) {
                            // The old result is cleared so a stale message doesn't sit beside the
                            // "Testing..." label.
                            isTestingConnection = true
                            connectionTestResult = null
                            // onTestConnection answers through its callback once the server has
                            // replied; until then the button reads "Testing...".
                            onTestConnection(serverUrl, username, password) { success, message ->
                                connectionTestResult = Pair(success, message)
                                // If the callback is never invoked, the flag stays true and the
                                // label keeps reading "Testing...".
                                isTestingConnection = false
                            }
                        }
                    }
                )
                Spacer(Modifier.width(8.dp))
            }
            CancelButton("❌ ${stringResource(R.string.cancel)}", onDismiss)
            Spacer(Modifier.width(12.dp))
            PrimaryButton(
                "💾 ${stringResource(R.string.save)}",
                onClick = {
                    var valid = true
                    if (name.isBlank()) {
                        // Each check runs on its own, so every failing field shows its message
                        // after one press. Messages are only set here, never cleared; they clear
                        // when the user edits that field.
                        nameError = "Name is required"
                        valid = false
                    }
                    if (serverUrl.isBlank()) {
                        serverUrlError = "Server URL is required"
                        valid = false
                    } else if (!serverUrl.startsWith("http://") && !serverUrl.startsWith("https://")) {
                        serverUrlError = "Must start with http:// or https://"
                        valid = false
                    }
                    if (username.isBlank()) {
                        usernameError = "Username is required"
                        valid = false
                    }
                    if (password.isBlank()) {
                        passwordError = "Password is required"
                        valid = false
                    }
                    if (valid) {
                        // The password is passed as the plain typed text; the masking below
                        // affects only what is drawn.
                        onSave(name, serverUrl, username, password, autoUpdate, updateInterval, importEpg, maxConcurrentStreams)
                    }
                }
            )
        }
    ) {
        Text(stringResource(R.string.playlist_name_hint), color = Color.Gray, style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.height(4.dp))
        TvTextField(
            value = name,
            onValueChange =
                {
                    name = it
                    nameError = null
                },
            placeholder = "Mi Xtream IPTV",
            isError = nameError != null
        )
        nameError?.let { Text(it, color = Color(0xFFFF6B6B), style = MaterialTheme.typography.bodySmall) }
        Spacer(Modifier.height(12.dp))

        Text(stringResource(R.string.xtream_server_url), color = Color.Gray, style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.height(4.dp))
        TvTextField(
            value = serverUrl,
            onValueChange =
                {
                    serverUrl = it
                    serverUrlError = null
                },
            placeholder = "http://server.com:8080",
            isError = serverUrlError != null,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri)
        )
        serverUrlError?.let { Text(it, color = Color(0xFFFF6B6B), style = MaterialTheme.typography.bodySmall) }
        Spacer(Modifier.height(12.dp))

        Text(stringResource(R.string.xtream_username), color = Color.Gray, style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.height(4.dp))
        TvTextField(
            value = username,
            onValueChange =
                {
                    username = it
                    usernameError = null
                },
            placeholder = "usuario",
            isError = usernameError != null
        )
        usernameError?.let { Text(it, color = Color(0xFFFF6B6B), style = MaterialTheme.typography.bodySmall) }
        Spacer(Modifier.height(12.dp))

        Text(stringResource(R.string.xtream_password), color = Color.Gray, style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.height(4.dp))
        // PasswordVisualTransformation changes only the drawn characters; password still holds the
        // real text.
        TvTextField(
            value = password,
            onValueChange =
                {
                    password = it
                    passwordError = null
                },
            placeholder = "contraseña",
            isError = passwordError != null,
            visualTransformation = PasswordVisualTransformation()
        )
        passwordError?.let { Text(it, color = Color(0xFFFF6B6B), style = MaterialTheme.typography.bodySmall) }

        // The Pair is destructured into success and message. A success draws in green with ✅; a
        // failure uses the error red with ❌.
        connectionTestResult?.let { (success, message) ->
            Spacer(Modifier.height(8.dp))
            Text(
                text = if (success) "✅ $message" else "❌ $message",
                color = if (success) Color(0xFF4CAF50) else Color(0xFFFF6B6B),
                style = MaterialTheme.typography.bodySmall
            )
        }
        Spacer(Modifier.height(16.dp))

        // Auto-update toggle
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    stringResource(R.string.settings_auto_update),
                    color = Color.White,
                    style = MaterialTheme.typography.bodyLarge
                )
                Text(
                    stringResource(R.string.settings_auto_update_desc),
                    color = Color.Gray,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            Switch(
                checked = autoUpdate,
                onCheckedChange = { autoUpdate = it },
                colors = SwitchDefaults.colors(
                    checkedThumbColor = Color.White,
                    checkedTrackColor = MaterialTheme.colorScheme.primary,
                    uncheckedThumbColor = Color.LightGray,
                    uncheckedTrackColor = Color(0xFF555555)
                )
            )
        }

        // Same interval chips as in AddSourceDialog: hiding them keeps the chosen value, and it is
        // still passed to onSave.
        if (autoUpdate) {
            Spacer(Modifier.height(12.dp))
            Text(
                stringResource(R.string.settings_update_interval),
                color = Color.Gray,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(Modifier.height(4.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                listOf(6, 12, 24, 48).forEach { hours ->
                    SmallActionButton(
                        text = "${hours}h",
                        onClick = { updateInterval = hours },
                        style = if (updateInterval == hours) DialogButtonStyle.PRIMARY else DialogButtonStyle.CANCEL
                    )
                }
            }
        }

        Spacer(Modifier.height(12.dp))

        // Import EPG toggle
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    stringResource(R.string.import_xtream_epg),
                    color = Color.White,
                    style = MaterialTheme.typography.bodyLarge
                )
                Text(
                    stringResource(R.string.import_xtream_epg_description),
                    color = Color.Gray,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // The importEpg value is passed to onSave as is, whether or not auto-update is on.
            Switch(
                checked = importEpg,
                onCheckedChange = { importEpg = it },
                colors = SwitchDefaults.colors(
                    checkedThumbColor = Color.White,
                    checkedTrackColor = MaterialTheme.colorScheme.primary,
                    uncheckedThumbColor = Color.LightGray,
                    uncheckedTrackColor = Color(0xFF555555)
                )
            )
        }

        Spacer(Modifier.height(16.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    stringResource(R.string.settings_max_concurrent_streams),
                    color = Color.White,
                    style = MaterialTheme.typography.bodyLarge
                )
                Text(
                    stringResource(R.string.settings_max_concurrent_streams_desc),
                    color = Color.Gray,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // Same parsing as in AddSourceDialog: blank or unparsable input becomes 0, which
                // shows as empty with the unlimited label. This section is always visible here.
                TvTextField(
                    value = if (maxConcurrentStreams == 0) "" else maxConcurrentStreams.toString(),
                    onValueChange = {
                        maxConcurrentStreams = it.toIntOrNull() ?: 0
                    },
                    modifier = Modifier.width(60.dp),
                    placeholder = "0",
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                )
                if (maxConcurrentStreams == 0) {
                    Text(
                        stringResource(R.string.settings_max_streams_unlimited),
                        color = Color.Gray,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    }
}

/**
 * Hands off to StandardConfirmDialog with the delete label and the destructive flag set, so every
 * delete prompt shares one confirm wording.
 */
@Composable
fun ConfirmDeleteDialog(title: String, message: String, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    StandardConfirmDialog(
        title = title,
        message = message,
        confirmText = stringResource(R.string.delete),
        onConfirm = onConfirm,
        onDismiss = onDismiss,
        isDestructive = true
    )
}

/**
 * Shows the message in a standard alert with the localized error title and a warning icon;
 * onDismiss is its only action.
 */
@Composable
fun ErrorDialog(message: String, onDismiss: () -> Unit) {
    StandardAlertDialog(
        title = stringResource(R.string.error),
        message = message,
        onDismiss = onDismiss,
        icon = "⚠️"
    )
}

/**
 * Styled single-field input built on BasicTextField: dark fill, rounded 8dp border that turns red
 * when isError is true, and a grey placeholder. The caller's modifier comes before fillMaxWidth,
 * so a caller's width(60.dp) sets the bounds first and the field stays 60dp wide.
 */
@Composable
fun TvTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "",
    isError: Boolean = false,
    singleLine: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None
) {
    // The same white is used for the typed text and for the cursor brush.
    val textColor = Color.White
    val borderColor = if (isError) Color(0xFFFF6B6B) else Color(0xFF4D4D4D)

    // Modifier order matters here. clip rounds the rectangular background to the 8dp corners, the
    // border is drawn on that same shape, and padding comes last so the text sits 12dp inside the
    // border.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(Color(0xFF1A1A1A), RectangleShape)
            .border(1.dp, borderColor, RoundedCornerShape(8.dp))
            .padding(horizontal = 12.dp, vertical = 12.dp),
        textStyle = TextStyle(color = textColor, fontSize = 16.sp),
        keyboardOptions = keyboardOptions,
        singleLine = singleLine,
        visualTransformation = visualTransformation,
        cursorBrush = androidx.compose.ui.graphics.SolidColor(textColor),
        decorationBox = { inner ->
            Box(contentAlignment = Alignment.TopStart) {
                // The placeholder is drawn only while the raw value is empty, and it sits in the
                // same Box as the input. Once text is typed, only the input shows; a masked
                // password field still shows its placeholder in plain text when empty.
                if (value.isEmpty()) {
                    Text(
                        placeholder,
                        style = TextStyle(color = Color.Gray, fontSize = 16.sp)
                    )
                }
                // BasicTextField expects its decoration box to call inner exactly once. Leaving it
                // out would remove the editable text and cursor.
                inner()
            }
        }
    )
}
