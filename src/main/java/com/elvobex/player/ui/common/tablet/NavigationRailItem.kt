package com.elvobex.player.ui.common.tablet

import androidx.compose.runtime.Composable

/**
 * Navigation Rail Item
 *
 * 用于平板模式的导航项
 *
 * @property label 标签
 * @property icon 图标
 * @property selectedIcon 选中状态图标（可选，默认与 icon 相同）
 * @property badge 徽章（可选）
 */
data class NavigationRailItem(
    val label: String,
    val icon: @Composable () -> Unit,
    val selectedIcon: @Composable () -> Unit = icon,
    val badge: String? = null
)
