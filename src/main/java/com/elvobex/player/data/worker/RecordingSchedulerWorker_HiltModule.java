/*
 * Declares a binding that offers RecordingSchedulerWorker_AssistedFactory under the
 * WorkerAssistedFactory type.
 */
package com.elvobex.player.data.worker;

import androidx.hilt.work.WorkerAssistedFactory;

public interface RecordingSchedulerWorker_HiltModule {
  WorkerAssistedFactory bind(
      RecordingSchedulerWorker_AssistedFactory factory);
}
