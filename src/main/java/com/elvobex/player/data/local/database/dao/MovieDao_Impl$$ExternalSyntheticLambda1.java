/*
 * Holds a target object, a list and a long, and on invoke casts its argument to a Continuation and
 * hands all four to one of five static helpers. The helpers live on MovieDao_Impl,
 * ChannelDao_Impl, FavoriteCategoryDao_Impl, SeriesDao_Impl and StreamDao_Impl, and the int given
 * at construction picks which one runs.
 */
package com.elvobex.player.data.local.database.dao;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class MovieDao_Impl$$ExternalSyntheticLambda1 implements Function1 {
    public final int $r8$classId;
    public final Object f$0;
    public final List f$1;
    public final long f$2;

    /**
     * The two constructors fill the same three fields and differ only in whether the long or the
     * list comes second, so either argument order builds the same object.
     */
    public MovieDao_Impl$$ExternalSyntheticLambda1(Object target, long value, List list, int classId) {
        this.$r8$classId = classId;
        this.f$0 = target;
        this.f$2 = value;
        this.f$1 = list;
    }

    public MovieDao_Impl$$ExternalSyntheticLambda1(Object target, List list, long value, int classId) {
        this.$r8$classId = classId;
        this.f$0 = target;
        this.f$1 = list;
        this.f$2 = value;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object continuation) {
        // Cases 1 and 2 pass the long before the list, while the other branches pass the list
        // first. Any classId outside 0 to 3 goes to StreamDao_Impl.
        switch (this.$r8$classId) {
            case 0:
                return MovieDao_Impl.$r8$lambda$0NEkqcWEzU55xfL6xQ_h5tXxu0g((MovieDao_Impl) this.f$0, this.f$1, this.f$2, (Continuation) continuation);
            case 1:
                return ChannelDao_Impl.$r8$lambda$NoT8Gftm0IM2H2dNL1DKRD4ewiE((ChannelDao_Impl) this.f$0, this.f$2, this.f$1, (Continuation) continuation);
            case 2:
                return FavoriteCategoryDao_Impl.$r8$lambda$wpEaqAH2gzAECVISZJiGsGgqEtY((FavoriteCategoryDao_Impl) this.f$0, this.f$2, this.f$1, (Continuation) continuation);
            case 3:
                return SeriesDao_Impl.$r8$lambda$jbcHlLYzTyMxQnJ_wISxx1ZKNQY((SeriesDao_Impl) this.f$0, this.f$1, this.f$2, (Continuation) continuation);
            default:
                return StreamDao_Impl.$r8$lambda$b0v_DSL19M8wBqycprIQtmFVB6U((StreamDao_Impl) this.f$0, this.f$1, this.f$2, (Continuation) continuation);
        }
    }
}
