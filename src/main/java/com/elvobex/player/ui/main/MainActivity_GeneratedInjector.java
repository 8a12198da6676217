/*
 * Declares the single call that fills a MainActivity's injected fields.
 */
package com.elvobex.player.ui.main;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
