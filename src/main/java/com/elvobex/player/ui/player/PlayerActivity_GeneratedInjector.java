/*
 * Component contract that injects dependencies into a PlayerActivity instance.
 */
package com.elvobex.player.ui.player;

public interface PlayerActivity_GeneratedInjector {
    void injectPlayerActivity(PlayerActivity playerActivity);
}
