/*
 * Declares a binding that exposes AuthRenewalWorker_AssistedFactory under the broader
 * WorkerAssistedFactory type.
 */
package com.elvobex.player.data.worker;

import androidx.hilt.work.WorkerAssistedFactory;

public interface AuthRenewalWorker_HiltModule {
  WorkerAssistedFactory bind(AuthRenewalWorker_AssistedFactory factory);
}
