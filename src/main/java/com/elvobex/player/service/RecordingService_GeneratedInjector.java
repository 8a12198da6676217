/*
 * The contract a component implements so that a RecordingService instance can have its fields
 * filled in.
 */
package com.elvobex.player.service;

public interface RecordingService_GeneratedInjector {
  void injectRecordingService(RecordingService recordingService);
}
