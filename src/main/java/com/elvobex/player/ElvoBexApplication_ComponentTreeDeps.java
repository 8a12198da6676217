/*
 * Empty final class with no fields or methods, so it holds no state.
 */
package com.elvobex.player;

public final class ElvoBexApplication_ComponentTreeDeps {
}
