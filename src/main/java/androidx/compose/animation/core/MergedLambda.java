/*
 * Packs many small single-method behaviours into one class. The constructor stores an integer id,
 * and each method that switches on lambdaId uses it to pick a branch, sending any id it does not
 * list to its default branch. Methods that take no switch behave the same for every id. Several
 * methods simply forward their arguments to a static helper on the library type. The substantial
 * logic is in adjust, which computes a text Selection for a handle drag, and in invoke(double),
 * which applies the sRGB transfer curves; the instance holds no state beyond the id.
 */
package androidx.compose.animation.core;

import android.view.SurfaceView;

import androidx.compose.foundation.text.BasicTextKt;
import androidx.compose.foundation.text.selection.Selection;
import androidx.compose.foundation.text.selection.SelectionAdjustment;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextLayoutResult;
import androidx.compose.ui.text.input.GapBuffer;
import androidx.compose.ui.text.input.OffsetMapping;
import androidx.compose.ui.text.input.TransformedText;
import androidx.compose.ui.text.input.VisualTransformation;
import androidx.media3.common.DebugViewProvider;
import androidx.media3.common.Format;
import androidx.media3.common.Player;
import androidx.media3.common.audio.DefaultGainProvider;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.cache.CacheKeyFactory;
import androidx.media3.exoplayer.audio.AudioOutput;
import androidx.media3.exoplayer.audio.AudioOutputProvider;
import androidx.media3.exoplayer.hls.HlsDataSourceFactory;
import androidx.media3.exoplayer.hls.playlist.DefaultHlsPlaylistTracker;
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistParserFactory;
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistTracker;
import androidx.media3.exoplayer.source.chunk.BundledChunkExtractor;
import androidx.media3.exoplayer.upstream.CmcdConfiguration;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.metadata.id3.Id3Decoder;
import androidx.media3.extractor.mp3.Mp3Extractor;

import com.google.android.gms.tasks.zzr;
import com.google.common.base.Supplier;

import java.lang.reflect.Constructor;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

/**
 * One object implementing several functional interfaces; {@code lambdaId} selects which behaviour
 * the shared methods perform.
 */
public final class MergedLambda implements Easing, DoubleFunction, VisualTransformation, DebugViewProvider, ListenerSet.Event, DefaultGainProvider.FadeProvider, CacheKeyFactory, HlsPlaylistTracker.Factory, BundledChunkExtractor.ManifestFormatMerger, DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier, Id3Decoder.FramePredicate {
    /**
     * The id fixed at construction; every switching method reads it, and because it is final an
     * instance never changes behaviour.
     */
    public final int lambdaId;

    /**
     * Acts as a listener-set event by calling one no-argument callback on the listener. Id 13
     * expects a Player.Listener, 19 to 22 an AudioOutput.Listener, and any other id an
     * AudioOutputProvider.Listener; a listener of the wrong type fails the cast with
     * ClassCastException.
     */
    @Override
    public void invoke(Object listener) {
        switch (this.lambdaId) {
            case 13:
                ((Player.Listener) listener).onRenderedFirstFrame();
                return;
            case 19:
                ((AudioOutput.Listener) listener).onUnderrun();
                return;
            case 20:
                ((AudioOutput.Listener) listener).onReleased();
                return;
            case 21:
                ((AudioOutput.Listener) listener).onOffloadDataRequest();
                return;
            case 22:
                ((AudioOutput.Listener) listener).onOffloadPresentationEnded();
                return;
            default:
                ((AudioOutputProvider.Listener) listener).onFormatSupportChanged();
                return;
        }
    }

    /**
     * Id 1 builds a selection whose start anchor comes from the GapBuffer's capacity and whose end
     * comes from gapStart, crossed only when getCrossStatus() is 1. Ids 2 and 3 delegate to
     * adjustToBoundaries with two different SelectionAdjustment companion instances, and every
     * other id runs the handle-drag logic below.
     */
    public Selection adjust(zzr layout) {
        switch (this.lambdaId) {
            case 1:
                {
                    GapBuffer selectable;
                    return new Selection((selectable = (GapBuffer) layout.zzb).anchorForOffset(selectable.capacity),
                            selectable.anchorForOffset(selectable.gapStart), layout.getCrossStatus() == 1);
                }
            case 2:
                return MathKt._access$adjustToBoundaries(layout, SelectionAdjustment.Companion.INSTANCE$1);
            case 3:
                return MathKt._access$adjustToBoundaries(layout, SelectionAdjustment.Companion.INSTANCE);
            default:
                {
                    // zza is read as the previous selection; with none there is nothing to extend,
                    // so the result falls back to the same boundary adjustment id 2 uses.
                    Selection selection = (Selection) layout.zza;
                    if (selection == null) {
                        selection = MathKt._access$adjustToBoundaries(layout, SelectionAdjustment.Companion.INSTANCE$1);
                    } else {
                        GapBuffer selectable = (GapBuffer) layout.zzb;
                        boolean isStartHandle = layout.zzc;
                        Selection.AnchorInfo end = selection.end;
                        Selection.AnchorInfo start = selection.start;
                        Selection.AnchorInfo updated;
                        Selection.AnchorInfo newEnd;
                        // zzc says which handle moves. When the start moves, the locals are
                        // swapped so that end holds the old start for the comparison below while
                        // newEnd keeps the real end; when the end moves, the updated anchor is
                        // compared with the old end.
                        if (isStartHandle) {
                            updated = MathKt._access$updateSelectionBoundary(layout, selectable, start);
                            newEnd = end;
                            end = start;
                            start = updated;
                        } else {
                            updated = MathKt._access$updateSelectionBoundary(layout, selectable, end);
                            newEnd = updated;
                        }
                        // Only rebuild the selection when the moved boundary changed.
                        if (!Intrinsics.areEqual(updated, end)) {
                            // Cross status 1 forces crossed, and status 3 decides by offset: start
                            // 8 and end 3 is crossed, start 3 and end 8 is not. Any other status
                            // leaves the selection uncrossed.
                            boolean crossed = layout.getCrossStatus() == 1
                                    || layout.getCrossStatus() == 3 && start.offset > newEnd.offset;
                            selection = new Selection(start, newEnd, crossed);
                            GapBuffer layoutInfo = (GapBuffer) layout.zzb;
                            Selection.AnchorInfo selectionStart = selection.start;
                            long selectableId = selectionStart.selectableId;
                            Selection.AnchorInfo selectionEnd = selection.end;
                            // Within one selectable, a non-empty range is returned as it is. Only
                            // a collapsed range, such as start and end both at offset 5, falls
                            // through to be widened.
                            if (selectableId == selectionEnd.selectableId) {
                                if (selectionStart.offset != selectionEnd.offset) {
                                    return selection;
                                }
                            } else {
                                // Across selectables, the selection is kept unless the anchor
                                // picked by handlesCrossed sits at offset 0 and the other anchor
                                // sits at the full text length; only that case falls through.
                                boolean handlesCrossed = selection.handlesCrossed;
                                if ((handlesCrossed ? selectionStart : selectionEnd).offset != 0) {
                                    return selection;
                                }
                                Selection.AnchorInfo otherAnchor = handlesCrossed ? selectionEnd : selectionStart;
                                if (((TextLayoutResult) layoutInfo.buffer).layoutInput.text.text.length() != otherAnchor.offset) {
                                    return selection;
                                }
                            }
                            // Otherwise the moved handle is shifted to an adjacent character break.
                            String text = ((TextLayoutResult) layoutInfo.buffer).layoutInput.text.text;
                            Selection previousSelection = (Selection) layout.zza;
                            // With no previous selection or with empty text, there is no break to
                            // step to, so the collapsed selection is returned as built.
                            if (previousSelection != null && text.length() != 0) {
                                String fullText = ((TextLayoutResult) layoutInfo.buffer).layoutInput.text.text;
                                int length = fullText.length();
                                boolean previousCrossed = false;
                                boolean movingStart = layout.zzc;
                                int capacity = layoutInfo.capacity;
                                // At offset 0 the moved anchor can only go forward, to the first
                                // break after 0. The result is marked crossed exactly when the
                                // start handle moved.
                                if (capacity == 0) {
                                    int findFollowingBreak = BasicTextKt.findFollowingBreak(0, fullText);
                                    if (movingStart) {
                                        selection = new Selection(
                                                MathKt.changeOffset(selection.start, layoutInfo, findFollowingBreak),
                                                selection.end, true);
                                    } else {
                                        selection = new Selection(selection.start,
                                                MathKt.changeOffset(selection.end, layoutInfo, findFollowingBreak), false);
                                    }
                                } else if (capacity == length) {
                                    int findPrecedingBreak = BasicTextKt.findPrecedingBreak(length, fullText);
                                    if (movingStart) {
                                        selection = new Selection(
                                                MathKt.changeOffset(selection.start, layoutInfo, findPrecedingBreak),
                                                selection.end, false);
                                    } else {
                                        selection = new Selection(selection.start,
                                                MathKt.changeOffset(selection.end, layoutInfo, findPrecedingBreak), true);
                                    }
                                } else {
                                    // In the middle of the text the direction is movingStart XOR
                                    // previousCrossed. An uncrossed start handle steps back, an
                                    // uncrossed end handle steps forward, and a previously crossed
                                    // selection reverses both.
                                    if (previousSelection.handlesCrossed) {
                                        previousCrossed = true;
                                    }
                                    int findPrecedingBreak;
                                    if (movingStart ^ previousCrossed) {
                                        findPrecedingBreak = BasicTextKt.findPrecedingBreak(capacity, fullText);
                                    } else {
                                        findPrecedingBreak = BasicTextKt.findFollowingBreak(capacity, fullText);
                                    }
                                    if (movingStart) {
                                        selection = new Selection(
                                                MathKt.changeOffset(selection.start, layoutInfo, findPrecedingBreak),
                                                selection.end, previousCrossed);
                                    } else {
                                        selection = new Selection(selection.start,
                                                MathKt.changeOffset(selection.end, layoutInfo, findPrecedingBreak),
                                                previousCrossed);
                                    }
                                }
                            }
                        }
                    }
                    // Returns the previous selection when the moved boundary is unchanged;
                    // otherwise it returns the rebuilt selection or the widened one.
                    return selection;
                }
        }
    }

    /**
     * Ignores lambdaId; every instance derives the key from the DataSpec through the same
     * CacheKeyFactory helper.
     */
    @Override
    public String buildCacheKey(DataSpec dataSpec) {
        return CacheKeyFactory.$r8$lambda$XPFtnZJwAC4y4_J5WXWzp0oofq4(dataSpec);
    }

    /**
     * Ignores lambdaId and passes all five arguments, in the order received, to a new
     * DefaultHlsPlaylistTracker.
     */
    @Override
    public HlsPlaylistTracker createTracker(HlsDataSourceFactory hlsDataSourceFactory, LoadErrorHandlingPolicy loadErrorHandlingPolicy, HlsPlaylistParserFactory hlsPlaylistParserFactory, CmcdConfiguration cmcdConfiguration, Supplier supplier) {
        return new DefaultHlsPlaylistTracker(hlsDataSourceFactory, loadErrorHandlingPolicy, hlsPlaylistParserFactory, cmcdConfiguration, supplier);
    }

    /**
     * Id 28 uses the Id3Decoder predicate and every other id uses the Mp3Extractor one. Both
     * receive the major version and the four id values unchanged.
     */
    @Override
    public boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3) {
        switch (this.lambdaId) {
            case 28:
                return Id3Decoder.$r8$lambda$OHbcD1hYkGZ4XWUc9y6URLEaOao(majorVersion, id0, id1, id2, id3);
            default:
                return Mp3Extractor.$r8$lambda$bVD6_snQ71sbMsHH4YoyozOnKO8(majorVersion, id0, id1, id2, id3);
        }
    }

    /**
     * Leaves the text as it is: with the identity offset mapping, every offset in the original
     * text equals its offset in the transformed text.
     */
    @Override
    public TransformedText filter(AnnotatedString annotatedString) {
        return new TransformedText(annotatedString, OffsetMapping.Companion.Identity);
    }

    /**
     * Id 26 and all other ids take their extension constructor from two different
     * DefaultExtractorsFactory helpers.
     */
    @Override
    public Constructor getConstructor() {
        int id = this.lambdaId;
        if (id == 26) {
            return DefaultExtractorsFactory.$r8$lambda$F3_j6dVylL4MI0cE_5Js_FX16M4();
        }
        return DefaultExtractorsFactory.$r8$lambda$f2WO_QnNuJkSXUlyLvKOvkcEmrY();
    }

    /**
     * Ignores lambdaId; width and height go straight to the DebugViewProvider helper.
     */
    @Override
    public SurfaceView getDebugPreviewSurfaceView(int width, int height) {
        return DebugViewProvider.$r8$lambda$zc12k_4KigBc9S_pAvZwpx2a76s(width, height);
    }

    /**
     * Ids 14, 15 and 16 each choose a separate DefaultGainProvider helper, and all other ids share
     * a fourth. Each helper is evaluated at positionUs within durationUs.
     */
    @Override
    public float getGainFactorAt(long positionUs, long durationUs) {
        switch (this.lambdaId) {
            case 14:
                return DefaultGainProvider.$r8$lambda$smgmLC_bfoDtwvo_bJqvmcAYcIo(positionUs, durationUs);
            case 15:
                return DefaultGainProvider.$r8$lambda$TSf56pKji4HUdatqwncsPFAawFw(positionUs, durationUs);
            case 16:
                return DefaultGainProvider.$r8$lambda$HrcK5IHdnvz2v_jQ8nJ2ilHdcR4(positionUs, durationUs);
            default:
                return DefaultGainProvider.$r8$lambda$B2kTImXQfEwJr5TpJAy6XYywXWo(positionUs, durationUs);
        }
    }

    /**
     * Id 8 includes rect whenever it overlaps other at all. Any other id requires rect's centre to
     * lie inside other, so a rect that only grazes other's edge passes the first test but not the
     * second.
     */
    public boolean isIncluded(Rect rect, Rect other) {
        switch (this.lambdaId) {
            case 8:
                return rect.overlaps(other);
            default:
                return other.contains_k_4lQ0M(rect.getCenter_F1C5BW0());
        }
    }

    /**
     * Ignores lambdaId; combining the sample format with the manifest format is left to the
     * ManifestFormatMerger helper.
     */
    @Override
    public Format merge(Format format, Format manifestFormat) {
        return BundledChunkExtractor.ManifestFormatMerger.$r8$lambda$HtEHUq5ESCbfKPqTHqmAZbBjGXc(format, manifestFormat);
    }

    /**
     * Ids 5 and 6 apply the two sRGB transfer curves, and every other id returns x unchanged.
     */
    @Override
    public double invoke(double x) {
        double numerator;
        double denominator;
        switch (this.lambdaId) {
            case 5:
                // sRGB encoding: linear to gamma-corrected
                double abs = Math.abs(x);
                // Below the threshold the curve is a straight line; above it the power segment
                // applies. For example, x = -0.001 gives abs 0.001, which is under 0.0031308, so
                // the result is 0.001 / 0.0774 ≈ 0.0129, made negative again by copySign.
                if (abs >= 0.0031308049535603718) {
                    numerator = Math.pow(abs, 0.4166666666666667) - 0.05213270142180095;
                    denominator = 0.9478672985781991;
                } else {
                    numerator = abs;
                    denominator = 0.07739938080495357;
                }
                return Math.copySign(numerator / denominator, x);
            case 6:
                // sRGB decoding: gamma-corrected to linear
                double absolute = Math.abs(x);
                // Example: x = 0.5 is above 0.04045, so the result is (0.9479·0.5 + 0.0521)^2.4 ≈
                // 0.526^2.4 ≈ 0.214. A negative input is handled through abs and gets its sign
                // back, so -0.5 gives about -0.214.
                return Math.copySign(absolute >= 0.04045 ? Math.pow(0.9478672985781991 * absolute + 0.05213270142180095, 2.4) : absolute * 0.07739938080495357, x);
            default:
                return x;
        }
    }

    /**
     * Identity easing for every id: an input fraction of 0.25 returns 0.25.
     */
    @Override
    public float transform(float fraction) {
        return fraction;
    }

    /**
     * Any int is accepted without a check; an id that a switch does not list takes that method's
     * default branch.
     */
    public MergedLambda(int id) {
        this.lambdaId = id;
    }
}
