/*
 * Wraps a target object and a list in a one-argument function whose invoke casts its argument to a
 * Continuation and passes all three to a static helper on MovieDao_Impl, SeriesDao_Impl or
 * StreamDao_Impl. The int given at construction decides which helper runs and which class the
 * target is cast to.
 */
package com.elvobex.player.data.local.database.dao;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class MovieDao_Impl$$ExternalSyntheticLambda0 implements Function1 {
    public final int $r8$classId;
    public final Object f$0;
    public final List f$1;

    public MovieDao_Impl$$ExternalSyntheticLambda0(Object target, List list, int classId) {
        this.$r8$classId = classId;
        this.f$0 = target;
        this.f$1 = list;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object continuation) {
        // Any classId other than 0 or 1 falls to StreamDao_Impl. A target whose class does not
        // match the chosen branch fails with a ClassCastException at the cast.
        switch (this.$r8$classId) {
            case 0:
                return MovieDao_Impl.$r8$lambda$HUnqdPZMT_aNrBax_LAtzYL_fKE((MovieDao_Impl) this.f$0, this.f$1, (Continuation) continuation);
            case 1:
                return SeriesDao_Impl.$r8$lambda$4Kv2gVI8R6q3fchnACge7532BYA((SeriesDao_Impl) this.f$0, this.f$1, (Continuation) continuation);
            default:
                return StreamDao_Impl.$r8$lambda$4tYSGpFusp4aIyioy5WudG7cqdk((StreamDao_Impl) this.f$0, this.f$1, (Continuation) continuation);
        }
    }
}
