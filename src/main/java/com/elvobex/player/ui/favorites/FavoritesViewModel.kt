/*
 * Drives a favorites screen: it loads favorite channels and favorite categories from two
 * repositories, narrows the view to one selected category, and runs two separate modal flows, one
 * to assign categories to a channel and one to create or edit a category, plus export and import.
 * Screen data sits in uiState, each modal keeps its own StateFlow, and one-shot results such as
 * the export payload or a message go out through events. Every write to a repository is followed
 * by refresh, which reloads favorites and categories and, when a category is selected, that
 * category's channels.
 */
package com.elvobex.player.ui.favorites

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.FavoriteCategory
import com.elvobex.player.domain.repository.ChannelRepository
import com.elvobex.player.domain.repository.FavoriteCategoryRepository
import com.elvobex.player.domain.usecase.ExportFavoritesUseCase
import com.elvobex.player.domain.usecase.ImportFavoritesUseCase
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FavoritesViewModel(
    private val channelRepository: ChannelRepository,
    private val favoriteCategoryRepository: FavoriteCategoryRepository,
    private val exportFavoritesUseCase: ExportFavoritesUseCase,
    private val importFavoritesUseCase: ImportFavoritesUseCase
) : ViewModel() {

    /**
     * Every change goes through update with copy, so one change never overwrites another field set
     * at the same moment.
     */
    private val _uiState = MutableStateFlow(FavoritesUiState())
    val uiState: StateFlow<FavoritesUiState> = _uiState.asStateFlow()

    /**
     * Default SharedFlow with no replay and no buffer: emit waits until collectors receive the
     * event, and an event emitted while nothing is collecting is dropped.
     */
    private val _events = MutableSharedFlow<FavoritesEvent>()
    val events: SharedFlow<FavoritesEvent> = _events.asSharedFlow()

    // Modal states - completamente separados del estado principal
    private val _categoryAssignmentState = MutableStateFlow(CategoryAssignmentState())
    val categoryAssignmentState: StateFlow<CategoryAssignmentState> = _categoryAssignmentState.asStateFlow()

    private val _categoryEditorState = MutableStateFlow(CategoryEditorState())
    val categoryEditorState: StateFlow<CategoryEditorState> = _categoryEditorState.asStateFlow()

    /**
     * Both calls only launch coroutines, so the one-off load and the long-running category
     * observer run at the same time and both write categories.
     */
    init {
        loadData()
        observeCategories()
    }

    /**
     * Favorites are fetched first and categories second. If the category fetch fails, the fetched
     * favorites are thrown away and the earlier allFavorites stay in state.
     */
    private fun loadData() {
        viewModelScope.launch {
            // The error is cleared at the start so a successful reload removes a message left by
            // an earlier failure.
            _uiState.update { it.copy(isLoading = true, error = null) }

            when (val result = channelRepository.getFavorites()) {
                is Result.Success -> {
                    val favorites = result.data

                    // Cargar categorías
                    val categories = when (val catResult = favoriteCategoryRepository.getAllCategories()) {
                        is Result.Success -> catResult.data
                        is Result.Error -> {
                            _uiState.update { it.copy(
                                isLoading = false,
                                error = catResult.message
                            )}
                            // Leaves only this coroutine, so the update below is skipped and
                            // isLoading has already been set back to false.
                            return@launch
                        }
                    }

                    _uiState.update { it.copy(
                        isLoading = false,
                        categories = categories,
                        allFavorites = favorites
                    )}
                }
                is Result.Error -> {
                    _uiState.update { it.copy(
                        isLoading = false,
                        error = result.message
                    )}
                }
            }
        }
    }

    /**
     * Collects until viewModelScope is cancelled. Each emission replaces categories, so whichever
     * write lands last, this one or loadData's, is what the screen shows.
     */
    private fun observeCategories() {
        viewModelScope.launch {
            favoriteCategoryRepository.observeAllCategories()
                .collect { categories ->
                    _uiState.update { it.copy(categories = categories) }
                }
        }
    }

    /**
     * Seleccionar/deseleccionar categoría para filtrar
     */
    fun selectCategory(categoryId: Long?) {
        // A null id clears the filter without reloading anything. A non-null id also starts an
        // asynchronous fetch of that category's channels.
        _uiState.update { it.copy(selectedCategoryId = categoryId) }
        if (categoryId != null) {
            loadChannelsInCategory(categoryId)
        }
    }

    /**
     * On error the previous channelsInSelectedCategory is kept, so the list can still belong to
     * the category selected before.
     */
    private fun loadChannelsInCategory(categoryId: Long) {
        viewModelScope.launch {
            when (val result = favoriteCategoryRepository.getChannelsInCategory(categoryId)) {
                is Result.Success -> {
                    _uiState.update { it.copy(channelsInSelectedCategory = result.data) }
                }
                is Result.Error -> {
                    // Mantener channels actual
                }
            }
        }
    }

    // ============ Category Assignment Modal ============

    /**
     * Mostrar modal de asignación de categorías
     */
    fun showCategoryAssignment(channel: Channel) {
        viewModelScope.launch {
            // Cargar todas las categorías
            _categoryAssignmentState.update { it.copy(isLoading = true) }

            val categories = when (val result = favoriteCategoryRepository.getAllCategories()) {
                is Result.Success -> result.data
                is Result.Error -> {
                    // A failed category load resets the whole modal state, so the modal never
                    // becomes visible.
                    _categoryAssignmentState.update { CategoryAssignmentState() }
                    return@launch
                }
            }

            // Obtener categorías asignadas a este canal
            val selectedCategories = when (val result = favoriteCategoryRepository.getCategoriesForChannel(channel.id)) {
                is Result.Success -> result.data.map { it.id }.toSet()
                else -> emptySet()
            }

            _categoryAssignmentState.update { CategoryAssignmentState(
                isVisible = true,
                channel = channel,
                allCategories = categories,
                selectedCategoryIds = selectedCategories,
                isLoading = false
            )}
        }
    }

    /**
     * Toggle selección de categoría en modal
     */
    fun toggleCategorySelection(categoryId: Long) {
        // Set difference or union on an immutable set. With {1, 3}, toggling 3 gives {1} and
        // toggling 2 gives {1, 2, 3}.
        _categoryAssignmentState.update { state ->
            val newSelection = if (categoryId in state.selectedCategoryIds) {
                state.selectedCategoryIds - categoryId
            } else {
                state.selectedCategoryIds + categoryId
            }
            state.copy(selectedCategoryIds = newSelection)
        }
    }

    /**
     * Guardar asignación de categorías
     */
    fun saveCategoryAssignment() {
        // The state is read before launching, so the saved selection is the one at the moment of
        // the call.
        val state = _categoryAssignmentState.value
        // Without a channel the modal was never opened with data, so there is nothing to save.
        val channel = state.channel ?: return

        viewModelScope.launch {
            _categoryAssignmentState.update { it.copy(isLoading = true) }

            // Asegurar que está marcado como favorito
            if (!channel.isFavorite) {
                // The results of setFavorite and setChannelCategories are not checked. The modal
                // closes and refresh runs either way.
                channelRepository.setFavorite(channel.id, true)
            }

            // Asignar categorías
            favoriteCategoryRepository.setChannelCategories(
                channelId = channel.id,
                categoryIds = state.selectedCategoryIds.toList()
            )

            // Resetting before refresh hides the modal right away, while the list reload is still
            // running.
            _categoryAssignmentState.update { CategoryAssignmentState() } // Reset completo

            refresh() // Refrescar lista de favoritos
        }
    }

    /**
     * Cerrar modal sin guardar
     */
    fun dismissCategoryAssignment() {
        _categoryAssignmentState.update { CategoryAssignmentState() }
    }

    // ============ Category Editor Modal ============

    /**
     * Mostrar modal para crear nueva categoría
     */
    fun showCreateCategory() {
        // A fresh state with an empty name and no categoryId, which saveCategory takes as a
        // create.
        _categoryEditorState.update { CategoryEditorState(isVisible = true, isEditing = false) }
    }

    /**
     * Mostrar modal para editar categoría existente
     */
    fun showEditCategory(category: FavoriteCategory) {
        // Copies the category's fields into the form. categoryId is what later sends saveCategory
        // down the update path.
        _categoryEditorState.update { CategoryEditorState(
            isVisible = true,
            isEditing = true,
            categoryId = category.id,
            name = category.name,
            icon = category.icon,
            color = category.color
        )}
    }

    /**
     * Actualizar campos del formulario
     */
    fun updateCategoryName(name: String) {
        // Editing the name clears the validation message set by saveCategory.
        _categoryEditorState.update { it.copy(name = name, error = null) }
    }

    fun updateCategoryIcon(icon: String) {
        _categoryEditorState.update { it.copy(icon = icon) }
    }

    fun updateCategoryColor(color: String) {
        _categoryEditorState.update { it.copy(color = color) }
    }

    /**
     * Guardar categoría (crear o editar)
     */
    fun saveCategory() {
        val state = _categoryEditorState.value
        // isBlank also rejects names made only of whitespace, so the trimmed name passed on is
        // never empty.
        if (state.name.isBlank()) {
            _categoryEditorState.update { it.copy(error = "El nombre no puede estar vacío") }
            return
        }

        viewModelScope.launch {
            _categoryEditorState.update { it.copy(isLoading = true) }

            // The update path needs both isEditing and a non-null categoryId. For example,
            // isEditing true with a null id falls through to createCategory.
            val result = if (state.isEditing && state.categoryId != null) {
                favoriteCategoryRepository.updateCategory(
                    FavoriteCategory(
                        id = state.categoryId,
                        name = state.name.trim(),
                        icon = state.icon,
                        color = state.color
                    )
                )
            } else {
                favoriteCategoryRepository.createCategory(
                    name = state.name.trim(),
                    icon = state.icon,
                    color = state.color
                )
            }

            when (result) {
                is Result.Success -> {
                    // A full reset hides the editor. refresh then reloads categories even though
                    // the observer may already have sent the change.
                    _categoryEditorState.update { CategoryEditorState() } // Reset completo
                    refresh() // Refrescar categorías
                }
                is Result.Error -> {
                    // The form fields are kept so the user can correct them and save again.
                    _categoryEditorState.update { it.copy(
                        isLoading = false,
                        error = result.message
                    )}
                }
            }
        }
    }

    /**
     * Cerrar editor sin guardar
     */
    fun dismissCategoryEditor() {
        _categoryEditorState.update { CategoryEditorState() }
    }

    /**
     * Eliminar categoría
     */
    fun deleteCategory(category: FavoriteCategory) {
        // The delete result is not checked. The selection check and refresh always run.
        viewModelScope.launch {
            favoriteCategoryRepository.deleteCategory(category.id)

            // Si era la categoría seleccionada, deseleccionar
            if (_uiState.value.selectedCategoryId == category.id) {
                // Clearing the selection here means the refresh below does not reload channels for
                // the deleted id.
                selectCategory(null)
            }

            refresh()
        }
    }

    // ============ Common Operations ============

    fun toggleFavorite(channel: Channel) {
        viewModelScope.launch {
            // The new value is the inverse of the Channel object passed in, not of what the
            // repository currently holds.
            val newFavoriteState = !channel.isFavorite
            channelRepository.setFavorite(channel.id, newFavoriteState)

            // Si se quitó de favoritos, limpiar sus categorías
            if (!newFavoriteState) {
                // Removing a favorite also empties its category assignments, so those categories
                // no longer list the channel.
                favoriteCategoryRepository.setChannelCategories(channel.id, emptyList())
            }

            refresh()
        }
    }

    fun exportFavorites() {
        viewModelScope.launch {
            // isExporting is set back to false after either branch, so the flag only covers the
            // use case call.
            _uiState.update { it.copy(isExporting = true) }

            when (val result = exportFavoritesUseCase()) {
                is Result.Success -> {
                    _events.emit(FavoritesEvent.ExportReady(result.data))
                }
                is Result.Error -> {
                    _events.emit(FavoritesEvent.ShowMessage(result.message))
                }
            }

            _uiState.update { it.copy(isExporting = false) }
        }
    }

    fun importFavorites(jsonData: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(isImporting = true) }

            // addToExisting = true merges imported data with the current favorites instead of
            // replacing them.
            when (val result = importFavoritesUseCase(jsonData, addToExisting = true)) {
                is Result.Success -> {
                    val stats = result.data
                    // Only non-zero counts add a line. For example, 2 created and 1 not found
                    // gives the header plus two bullet lines.
                    val message = buildString {
                        append("Importación completada:\n")
                        if (stats.categoriesCreated > 0) append("• ${stats.categoriesCreated} categorías creadas\n")
                        if (stats.categoriesSkipped > 0) append("• ${stats.categoriesSkipped} categorías existentes\n")
                        if (stats.channelsFavorited > 0) append("• ${stats.channelsFavorited} canales marcados como favoritos\n")
                        if (stats.channelsAssignedToCategories > 0) append("• ${stats.channelsAssignedToCategories} asignaciones a categorías\n")
                        if (stats.channelsNotFound > 0) append("• ${stats.channelsNotFound} canales no encontrados")
                    }
                    _events.emit(FavoritesEvent.ShowMessage(message))
                    // Only a successful import refreshes the data. A failure just shows its
                    // message.
                    refresh()
                }
                is Result.Error -> {
                    _events.emit(FavoritesEvent.ShowMessage(result.message))
                }
            }

            _uiState.update { it.copy(isImporting = false) }
        }
    }

    /**
     * loadData returns as soon as it has launched, so the channel reload below runs alongside it,
     * using the selectedCategoryId read at this moment.
     */
    fun refresh() {
        loadData()
        // Recargar canales si hay categoría seleccionada
        _uiState.value.selectedCategoryId?.let { loadChannelsInCategory(it) }
    }
}
