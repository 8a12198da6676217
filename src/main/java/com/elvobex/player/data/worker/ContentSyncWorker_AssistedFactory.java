/*
 * Gives the content sync worker a distinct assisted-factory type by repeating the create(Context,
 * WorkerParameters) method inherited from WorkerAssistedFactory.
 */
package com.elvobex.player.data.worker;

import android.content.Context;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

public interface ContentSyncWorker_AssistedFactory extends WorkerAssistedFactory {
  @Override
  ListenableWorker create(Context context, WorkerParameters workerParams);
}
