package com.elvobex.player.ui.search;

public final class SearchViewModelKt {
	private static final int MAX_RECENT_SEARCHES = 15;
	/**
	 * Both debounce values are in milliseconds. The performance delay is 400 ms longer than the
	 * normal one (1000 - 600).
	 */
	private static final long DEBOUNCE_PERFORMANCE_MS = 1000L;
	private static final long DEBOUNCE_NORMAL_MS = 600L;
	private static final int MAX_RESULTS_PER_CATEGORY = 50;
}
