/*
 * Shows either a category grid or a channel grid on a TV screen, and forwards clicks and search
 * edits to the view model as CategoriesEvent values. State flows one way: uiState from the view
 * model decides what is drawn, and one-off effects are collected and passed to the two navigation
 * callbacks. Which grid appears depends on loading, on the selected category and on the search
 * query. A category stored for options in the state opens the options dialog.
 */
package com.elvobex.player.ui.categories

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.material3.Border
import androidx.tv.material3.Button
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.elvobex.player.R
import com.elvobex.player.domain.model.Category
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.ui.common.components.EnhancedSearchBar

/**
 * Category browser: a grid of categories, the channels of the picked one, and a channel search.
 * With [categoryName] (the `category/{categoryName}` route) that category opens once it is loaded.
 */
@Composable
fun CategoriesScreen(
    onNavigateToPlayer: (Long) -> Unit,
    onShowChannelOptions: (Channel) -> Unit,
    categoryName: String? = null,
    viewModel: CategoriesViewModel = hiltViewModel()
) {
    // Reading through the delegate makes this composable recompose whenever the view model emits a
    // new state.
    val uiState by viewModel.uiState.collectAsState()

    // Keyed on the view model, so the collection starts once, survives recomposition and is
    // cancelled when the screen leaves composition.
    LaunchedEffect(viewModel) {
        viewModel.effects.collect(CategoriesEffectCollector(onNavigateToPlayer, onShowChannelOptions))
    }
    // The route's category is opened once, when the list first holds it.
    val initialCategory = uiState.categories.firstOrNull { it.name == categoryName }
    // Keyed on the id, not the object. A refreshed list holding a new copy of the same category
    // does not reselect it, and pressing back does not reopen it. With categoryName null, or a
    // name not in the list, the key stays null and nothing is sent. If two categories share the
    // name, the first one wins.
    LaunchedEffect(initialCategory?.id) {
        if (initialCategory != null) viewModel.onEvent(CategoriesEvent.CategorySelected(initialCategory))
    }

    val onCategoryClick: (Category) -> Unit = { viewModel.onEvent(CategoriesEvent.CategorySelected(it)) }
    val onCategoryLongClick: (Category) -> Unit = { viewModel.onEvent(CategoriesEvent.CategoryLongClicked(it)) }
    val onChannelClick: (Channel) -> Unit = { viewModel.onEvent(CategoriesEvent.ChannelClicked(it)) }
    val onChannelLongClick: (Channel) -> Unit = { viewModel.onEvent(CategoriesEvent.ChannelLongClicked(it)) }
    val selectedCategory = uiState.selectedCategory
    // A non-blank query shows the channel grid even with no category picked. Both cases draw
    // channelsInCategory, so search results appear only through that list. A query of spaces
    // counts as blank and keeps the category grid.
    val showChannels = selectedCategory != null || uiState.searchQuery.isNotBlank()

    Column(
        modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)
            .padding(horizontal = 48.dp, vertical = 24.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The back button exists only while a category is picked; during a search without one,
            // emptying the query is the way back.
            if (selectedCategory != null) {
                Button(
                    onClick = { viewModel.onEvent(CategoriesEvent.BackToCategories) },
                    content = BackButtonContent
                )
                Spacer(modifier = Modifier.width(16.dp))
            }
            Text(
                text = selectedCategory?.name ?: stringResource(R.string.categories_title),
                style = MaterialTheme.typography.headlineSmall,
                color = Color.White,
                fontWeight = FontWeight.Bold
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        // Only a fully empty query sends ClearSearch; any other text, spaces included, goes out as
        // SearchQueryChanged.
        EnhancedSearchBar(
            query = uiState.searchQuery,
            onQueryChange = { query ->
                viewModel.onEvent(
                    if (query.isEmpty()) CategoriesEvent.ClearSearch else CategoriesEvent.SearchQueryChanged(query)
                )
            },
            placeholder = stringResource(R.string.search_channels)
        )
        Spacer(modifier = Modifier.height(16.dp))
        Box(modifier = Modifier.fillMaxSize()) {
            // Loading is checked first, so the spinner replaces either grid while a load runs,
            // even during a search.
            when {
                uiState.isLoading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                showChannels -> {
                    val channels = uiState.channelsInCategory
                    // The item content is built once per list here, outside the grid builder, and
                    // is then called with the item scope and the index.
                    val itemContent = ChannelGridItem(channels, onChannelClick, onChannelLongClick)
                    // Adaptive columns: the count is (width + 16) / (220 + 16), with at least one.
                    // On a 960dp screen less the 96dp side padding, that is 880 / 236, so 3
                    // columns.
                    LazyVerticalGrid(
                        columns = GridCells.Adaptive(220.dp),
                        contentPadding = PaddingValues(bottom = 48.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        // Keys must be unique within the list, since lazy grids reject duplicate
                        // keys. Stable keys also keep item state with the same card when the list
                        // changes.
                        items(
                            count = channels.size,
                            key = ChannelGridKey(ChannelIdKey::invoke, channels),
                            contentType = ChannelGridContentType(ChannelGridNoKey, channels)
                        ) { index -> itemContent(this, index) }
                    }
                }
                else -> {
                    val categories = uiState.categories
                    val itemContent = CategoryGridItem(categories, onCategoryClick, onCategoryLongClick)
                    // With 200dp cells, the same 880dp width gives 880 / 216, so 4 columns.
                    LazyVerticalGrid(
                        columns = GridCells.Adaptive(200.dp),
                        contentPadding = PaddingValues(bottom = 48.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        items(
                            count = categories.size,
                            key = CategoryGridKey(CategoryIdKey::invoke, categories),
                            contentType = CategoryGridContentType(CategoryGridNoKey, categories)
                        ) { index -> itemContent(this, index) }
                    }
                }
            }
        }
    }

    // The dialog shows while the view model holds a category for options. Dismissing goes back
    // through an event, so closing it is a state change in the view model.
    uiState.selectedCategoryForOptions?.let { category ->
        CategoryOptionsDialog(
            category = category,
            onHideCategory = { viewModel.onEvent(CategoriesEvent.HideCategory(it)) },
            onDismiss = { viewModel.onEvent(CategoriesEvent.DismissCategoryOptions) }
        )
    }
}

/** Card of one category: its name and how many channels it holds. */
@Composable
internal fun CategoryCard(
    category: Category,
    onClick: () -> Unit,
    onLongClick: () -> Unit = CategoryCardNoop,
    modifier: Modifier = Modifier
) {
    // D-pad focus grows the card by 5% and draws a 3dp white border; both appear only in the
    // focused state.
    Card(
        onClick = onClick,
        onLongClick = onLongClick,
        modifier = modifier.fillMaxWidth().height(100.dp),
        shape = CardDefaults.shape(RoundedCornerShape(12.dp)),
        scale = CardDefaults.scale(focusedScale = 1.05f),
        border = CardDefaults.border(
            focusedBorder = Border(BorderStroke(3.dp, Color.White), RoundedCornerShape(12.dp))
        )
    ) {
        Column(
            modifier = Modifier.fillMaxSize().background(Color(0xFF263238)).padding(16.dp),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // Long names wrap to two lines and then end in an ellipsis, which keeps the fixed
            // 100dp card height.
            Text(
                text = category.name,
                style = MaterialTheme.typography.titleMedium,
                color = Color.White,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            // The count is formatted by the channels_count string resource.
            Text(
                text = stringResource(R.string.channels_count, category.channelCount),
                style = MaterialTheme.typography.bodySmall,
                color = Color.White.copy(alpha = 0.7f)
            )
        }
    }
}

/**
 * Options of a long-pressed category. The key-up of that long press reaches the dialog, so it is
 * consumed once instead of pressing the first button.
 */
@Composable
private fun CategoryOptionsDialog(
    category: Category,
    onHideCategory: (Category) -> Unit,
    onDismiss: () -> Unit
) {
    // remember keeps the flag across recompositions but not across closings. The dialog leaves
    // composition when dismissed, so each opening starts again at true.
    val consumeInitialKeyUp = remember { mutableStateOf(true) }
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier.width(360.dp)
                .background(Color(0xFF1E1E1E), RoundedCornerShape(16.dp))
                .onPreviewKeyEvent(InitialKeyUpConsumer(consumeInitialKeyUp))
                .padding(24.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = category.name,
                    style = MaterialTheme.typography.titleLarge,
                    color = Color.White,
                    modifier = Modifier.weight(1f)
                )
                // Close and Cancel both only call onDismiss.
                Button(onClick = onDismiss, content = CloseButtonContent)
            }
            Spacer(modifier = Modifier.height(24.dp))
            // The hide action is built from the callback, the category and onDismiss together.
            Button(
                onClick = CategoryHideAction(onHideCategory, category, onDismiss),
                modifier = Modifier.fillMaxWidth(),
                content = HideCategoryButtonContent
            )
            Spacer(modifier = Modifier.height(12.dp))
            Button(onClick = onDismiss, modifier = Modifier.fillMaxWidth(), content = CancelButtonContent)
        }
    }
}
