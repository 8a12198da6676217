/*
 * Declares one injection hook, which Hilt_ElvoBexApplication calls through its root component.
 */
package com.elvobex.player;

public interface ElvoBexApplication_GeneratedInjector {
  void injectElvoBexApplication(ElvoBexApplication elvoBexApplication);
}
