/*
 * Holds one horizontal drag offset in Compose snapshot float state, so composition reading it sees
 * updates; the setter writes it, reset zeroes it, and two checks compare it to a fixed threshold.
 */
package com.elvobex.player.ui.common.mobile;

import androidx.compose.runtime.AnchoredGroupPath;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState;

public final class SwipeState {
    public static final int $stable = 0;
    private final MutableFloatState offsetX = AnchoredGroupPath.mutableFloatStateOf(0.0f);

    public final float getOffsetX() {
        return ((ParcelableSnapshotMutableFloatState) this.offsetX).getFloatValue();
    }

    public final void setOffsetX$app_release(float f) {
        ((ParcelableSnapshotMutableFloatState) this.offsetX).setFloatValue(f);
    }

    public final void reset() {
        setOffsetX$app_release(0.0f);
    }

    // A swipe counts once the horizontal offset passes 50 in either direction
    public final boolean isSwipedRight() {
        // The comparison is strict, so an offset of exactly 50.0 is not a right swipe, while 50.1
        // is.
        return getOffsetX() > 50.0f;
    }

    public final boolean isSwipedLeft() {
        return getOffsetX() < -50.0f;
    }
}
