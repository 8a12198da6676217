package com.elvobex.player.ui.common.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.foundation.lazy.list.itemsIndexed
import androidx.tv.foundation.lazy.list.rememberTvLazyListState
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.elvobex.player.domain.model.Channel

/**
 * ContentRow - Componente unificado para filas de contenido
 * 
 * @param data Datos y configuración de la fila
 * @param onChannelClick Callback cuando se hace click en un canal
 * @param onChannelLongClick Callback cuando se hace long click en un canal
 * @param onViewAllClick Callback cuando se hace click en "View All"
 * @param showFavoriteBadge Si mostrar badge de favorito en los cards
 * @param showLiveBadge Si mostrar badge de LIVE en los cards
 * @param showStreamCount Si mostrar contador de streams
 * @param showQualityBadge Si mostrar badge de calidad
 * @param modifier Modificador
 */
@Composable
fun ContentRow(
    data: ContentRowData,
    onChannelClick: (Channel) -> Unit,
    onChannelLongClick: ((Channel) -> Unit)? = null,
    onViewAllClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = ContentRowDefaults.horizontalPadding,
    itemSpacing: Dp = ContentRowDefaults.itemSpacing,
    initialFocusIndex: Int = 0,
    showFavoriteBadge: Boolean = true,
    showLiveBadge: Boolean = true,
    showStreamCount: Boolean = true,
    showQualityBadge: Boolean = true,
    viewAllCardIcon: String? = null,
    viewAllCardTitle: String? = null,
    viewAllCardSubtitle: String? = null
) {
    // This flag is written by the row's focus listener and read by the header to recolor the
    // title.
    val isRowFocused = remember { mutableStateOf(false) }
    // The list state is remembered here so the scroll position survives recomposition of this row.
    val rowState = rememberTvLazyListState()
    
    // Saved focus index — starts at initialFocusIndex, updated as user navigates
    val lastFocusedIndex = rememberSaveable { mutableIntStateOf(initialFocusIndex) }
    
    // Vertical padding comes from the shared defaults so stacked rows of different kinds keep the
    // same rhythm.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = ContentRowDefaults.rowVerticalPadding)
    ) {
        // Header con título y View All
        // El botón "View All" es redundante con el card "view all", así que lo ocultamos si hay card
        val showViewAll = data.showViewAll && onViewAllClick != null && viewAllCardIcon == null
        
        // The header button is shown only when no view-all card is configured, so the row never
        // offers both at once.
        ContentRowHeader(
            title = data.title,
            subtitle = data.subtitle,
            showViewAll = showViewAll,
            onViewAllClick = onViewAllClick,
            isRowFocused = isRowFocused.value,
            modifier = Modifier.padding(horizontal = horizontalPadding)
        )
        
        Spacer(modifier = Modifier.height(ContentRowDefaults.titleBottomPadding))
        
        // Lista de canales
        TvLazyRow(
            modifier = Modifier
                .onFocusChanged { 
                    // hasFocus is true while any card inside the row holds focus, so the header
                    // title stays highlighted as focus moves between cards and clears only when
                    // focus leaves the row.
                    isRowFocused.value = it.hasFocus || it.isFocused
                },
            state = rowState,
            contentPadding = PaddingValues(horizontal = horizontalPadding),
            horizontalArrangement = Arrangement.spacedBy(itemSpacing)
        ) {
            // Keys must be unique across the whole lazy list, so two channels with the same id
            // would make the row fail. Each card restores focus to itself when it was the last one focused in this row.
            val itemContent = ContentRowItem(
                data.channels, onChannelLongClick, lastFocusedIndex, showQualityBadge,
                showFavoriteBadge, showLiveBadge, showStreamCount, onChannelClick, isRowFocused
            )
            itemsIndexed(
                items = data.channels,
                key = ContentRowItemKey
            ) { index, _ -> itemContent(this, index) }
            
            // Card de "view all" si está configurada (como carpeta)
            // Solo añadir si hay onViewAllClick, viewAllCardIcon Y el flag está activado
            if (data.showViewAll && onViewAllClick != null && viewAllCardIcon != null) {
                // This fixed key shares the key space with channel ids, so it must not equal any
                // channel id.
                item(key = "view_all_card") {
                    // A null title becomes an empty string, which leaves a blank line under the
                    // icon.
                    ViewAllCard(
                        icon = viewAllCardIcon,
                        title = viewAllCardTitle.orEmpty(),
                        subtitle = viewAllCardSubtitle,
                        onClick = onViewAllClick
                    )
                }
            }
        }
    }
}

/**
 * Header de la fila con título, subtítulo y botón View All.
 */
@Composable
private fun ContentRowHeader(
    title: String,
    subtitle: String?,
    showViewAll: Boolean,
    onViewAllClick: (() -> Unit)?,
    isRowFocused: Boolean,
    modifier: Modifier = Modifier
) {
    // SpaceBetween pins the title block to the left edge and the "View all" button to the right
    // edge.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column {
            Text(
                text = title,
                style = MaterialTheme.typography.titleLarge,
                color = if (isRowFocused) MaterialTheme.colorScheme.primary else Color.White,
                fontWeight = FontWeight.Bold
            )
            // Only null skips the subtitle. An empty string still adds an empty text line.
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    style = MaterialTheme.typography.bodySmall,
                    color = Color.White.copy(alpha = 0.7f)
                )
            }
        }
        
        // Both the flag and the callback are checked here, so the button never appears without a
        // handler even if a caller passes showViewAll as true.
        if (showViewAll && onViewAllClick != null) {
            // The surface stays transparent until it gains focus, then takes a 20% tint of the
            // primary color.
            Surface(
                onClick = onViewAllClick,
                shape = ClickableSurfaceDefaults.shape(
                    shape = MaterialTheme.shapes.small
                ),
                colors = ClickableSurfaceDefaults.colors(
                    containerColor = Color.Transparent,
                    focusedContainerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.2f)
                ),
                content = ComposableSingletonsContentRowKt.lambda_1
            )
        }
    }
}

/**
 * ContentRow con estado de carga (skeleton).
 * 
 * @param title Título de la fila
 * @param itemCount Número de skeletons a mostrar
 * @param modifier Modificador
 */
@Composable
fun ContentRowSkeleton(
    title: String,
    itemCount: Int = 5,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = ContentRowDefaults.rowVerticalPadding)
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.titleLarge,
            color = Color.White.copy(alpha = 0.5f),
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(horizontal = ContentRowDefaults.horizontalPadding)
        )
        
        Spacer(modifier = Modifier.height(ContentRowDefaults.titleBottomPadding))
        
        // This is a plain Row, not a lazy one, so every placeholder is composed at once and none
        // of them can take focus. A non-positive itemCount leaves only the title.
        Row(
            modifier = Modifier.padding(horizontal = ContentRowDefaults.horizontalPadding),
            horizontalArrangement = Arrangement.spacedBy(ContentRowDefaults.itemSpacing),
            verticalAlignment = Alignment.Top
        ) {
            // Each pass draws one placeholder. With itemCount = 5, that is five cards spaced by
            // ContentRowDefaults.itemSpacing.
            repeat(itemCount) {
                SkeletonCard(
                    modifier = Modifier.width(ChannelCardDefaults.DefaultWidth)
                )
            }
        }
    }
}

/**
 * Wrapper que muestra skeleton mientras carga o el contenido cuando está listo.
 * 
 * @param data Datos de la fila (null si está cargando)
 * @param isLoading Si está cargando
 * @param onChannelClick Callback de click
 * @param onChannelLongClick Callback de long click
 * @param modifier Modificador
 * @param loadingItemCount Número de items en skeleton
 */
@Composable
fun ContentRowWithLoading(
    data: ContentRowData?,
    isLoading: Boolean,
    onChannelClick: (Channel) -> Unit,
    onChannelLongClick: ((Channel) -> Unit)? = null,
    modifier: Modifier = Modifier,
    loadingItemCount: Int = 5
) {
    // The skeleton is shown while loading even when data is already present. In that case it keeps
    // the real title, and "Cargando..." is used only when data is null.
    if (isLoading || data == null) {
        ContentRowSkeleton(
            title = data?.title ?: "Cargando...",
            itemCount = loadingItemCount,
            modifier = modifier
        )
    } else {
        // Only the required arguments are passed, so this row uses ContentRow's defaults: all
        // badges on, focus starting at index 0, and no view-all header or card.
        ContentRow(
            data = data,
            onChannelClick = onChannelClick,
            onChannelLongClick = onChannelLongClick,
            modifier = modifier
        )
    }
}

/**
 * ContentRow compacta.
 * 
 * @param data Datos de la fila
 * @param onChannelClick Callback de click
 * @param modifier Modificador
 */
@Composable
fun CompactContentRow(
    data: ContentRowData,
    onChannelClick: (Channel) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
    ) {
        // Título compacto
        Text(
            text = data.title,
            style = MaterialTheme.typography.titleMedium,
            color = Color.White,
            modifier = Modifier.padding(horizontal = ContentRowDefaults.horizontalPadding)
        )
        
        // The compact row uses its own 8.dp gap instead of ContentRowDefaults.titleBottomPadding.
        Spacer(modifier = Modifier.height(8.dp))
        
        // Scroll horizontal compacto
        TvLazyRow(
            contentPadding = PaddingValues(horizontal = ContentRowDefaults.horizontalPadding),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            state = rememberTvLazyListState()
        ) {
            // The keys carry the same uniqueness requirement as in ContentRow.
            itemsIndexed(
                items = data.channels,
                key = CompactContentRowItemKey
            ) { index, _ -> CompactContentRowItem(data.channels, onChannelClick)(this, index) }
        }
    }
}

/**
 * ContentRow con header destacado.
 * 
 * @param data Datos de la fila
 * @param onChannelClick Callback de click
 * @param modifier Modificador
 * @param showFavoriteBadge Si mostrar badge de favorito
 * @param showLiveBadge Si mostrar badge de LIVE
 * @param showStreamCount Si mostrar contador de streams
 * @param showQualityBadge Si mostrar badge de calidad
 */
@Composable
fun FeaturedContentRow(
    data: ContentRowData,
    onChannelClick: (Channel) -> Unit,
    modifier: Modifier = Modifier,
    showFavoriteBadge: Boolean = false,
    showLiveBadge: Boolean = false,
    showStreamCount: Boolean = false,
    showQualityBadge: Boolean = false
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = ContentRowDefaults.rowVerticalPadding)
    ) {
        // Título grande y destacado
        Text(
            text = data.title,
            style = MaterialTheme.typography.headlineMedium,
            color = Color.White,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(horizontal = ContentRowDefaults.horizontalPadding)
        )
        
        // Uses the same title gap as ContentRow, so featured rows line up vertically with regular
        // rows.
        Spacer(modifier = Modifier.height(ContentRowDefaults.titleBottomPadding))
        
        // Lista de canales con mayor separación
        TvLazyRow(
            contentPadding = PaddingValues(horizontal = ContentRowDefaults.horizontalPadding),
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            state = rememberTvLazyListState()
        ) {
            // This uses a wider 24.dp gap than ContentRow. Every badge is off unless the caller
            // turns it on, and long click is not offered.
            itemsIndexed(
                items = data.channels,
                key = FeaturedContentRowItemKey
            ) { _, channel ->
                ChannelCard(
                    data = channel,
                    onClick = FeaturedContentRowClick(onChannelClick, channel),
                    showFavoriteBadge = showFavoriteBadge,
                    showLiveBadge = showLiveBadge,
                    showStreamCount = showStreamCount,
                    showQualityBadge = showQualityBadge
                )
            }
        }
    }
}

// ==================== Helper Components ====================

/**
 * Card placeholder para estado de carga.
 */
@Composable
private fun SkeletonCard(
    modifier: Modifier = Modifier
) {
    // The height is fixed at 120.dp and the width comes from the caller. The skeleton row passes
    // the channel card's default width so the placeholders line up with real cards.
    Box(
        modifier = modifier
            .height(120.dp)
            .shimmerEffect()
    )
}

/**
 * This only adds 4.dp of padding around the box. Nothing is drawn or animated here.
 */
@Composable
private fun Modifier.shimmerEffect(): Modifier {
    // Shimmer effect simplificado
    return this.then(
        Modifier.padding(4.dp)
    )
}

/**
 * Card especial para "view all" que actúa como carpeta.
 */
@Composable
fun ViewAllCard(
    icon: String,
    title: String,
    subtitle: String? = null,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val isFocused = remember { mutableStateOf(false) }
    
    // At a fixed 200.dp width, the 16:9 ratio gives a card 112.5.dp tall. The 1.05 focused scale
    // draws it about 210 × 118 dp, and the surrounding row spacing must absorb that growth.
    Card(
        onClick = onClick,
        modifier = modifier
            .width(200.dp)
            .aspectRatio(16f / 9f)
            .onFocusChanged { isFocused.value = it.isFocused },
        shape = CardDefaults.shape(
            shape = RoundedCornerShape(12.dp)
        ),
        colors = CardDefaults.colors(
            containerColor = Color(0xFF1A237E),
            focusedContainerColor = Color(0xFF283593)
        ),
        scale = CardDefaults.scale(focusedScale = 1.05f)
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The column is centered inside a full-size box, so short titles stay centered on the
            // card.
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // Icono grande
                Text(
                    text = icon,
                    fontSize = 40.sp
                )
                
                Spacer(modifier = Modifier.height(8.dp))
                
                // Título
                Text(
                    text = title,
                    style = MaterialTheme.typography.titleSmall,
                    color = Color.White,
                    fontWeight = FontWeight.Bold
                )
                
                // Subtítulo opcional
                if (subtitle != null) {
                    // This gap is added only together with the subtitle, so a card without a
                    // subtitle has no trailing space.
                    Spacer(modifier = Modifier.height(2.dp))
                    Text(
                        text = subtitle,
                        style = MaterialTheme.typography.bodySmall,
                        color = Color.White.copy(alpha = 0.7f)
                    )
                }
            }
        }
    }
}
