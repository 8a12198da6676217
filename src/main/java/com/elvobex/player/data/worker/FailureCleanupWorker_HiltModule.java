/*
 * Declares a binding that exposes FailureCleanupWorker_AssistedFactory as a WorkerAssistedFactory.
 */
package com.elvobex.player.data.worker;

import androidx.hilt.work.WorkerAssistedFactory;

public interface FailureCleanupWorker_HiltModule {
  WorkerAssistedFactory bind(FailureCleanupWorker_AssistedFactory factory);
}
