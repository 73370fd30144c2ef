/*
 * Starts or resumes coroutine work through helper calls and, when one of them throws, reports the
 * failure to the completion before propagating it to the caller.
 */
package app.coroutine.resume;

import S7.k_2;

import c6.r_2;
import c6.s_2;

import g6.d_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class CoroutineResumeUtil {

    public static final void startCoroutine(Function2 block, Object receiver, d_2 completion, Function1 onCancellation) {
        try {
            k_2.b(h6.b_2.c(h6.b_2.a(block, receiver, completion)), r_2.b(Unit.INSTANCE), onCancellation);
        } catch (Throwable th) {
            resumeWithException(completion, th);
        }
    }

    /**
     * When the mask has the 4 bit set, onCancellation is replaced by null; mask 4 drops it, mask 3
     * keeps it, and other bits change nothing.
     */
    public static void startCoroutine$default(Function2 block, Object receiver, d_2 completion, Function1 onCancellation, int i, Object obj) {
        if ((i & 4) != 0) {
            onCancellation = null;
        }
        startCoroutine(block, receiver, completion, onCancellation);
    }

    public static final void resumeWithUnit(d_2 continuation, d_2 completion) {
        try {
            k_2.c(h6.b_2.c(continuation), r_2.b(Unit.INSTANCE), null, 2, null);
        } catch (Throwable th) {
            resumeWithException(completion, th);
        }
    }

    public static final void resumeWithException(d_2 completion, Throwable th) {
        try {
            // The failure is handed to completion first and then thrown again; if resumeWith
            // itself throws, that exception propagates in place of th.
            completion.resumeWith(r_2.b(s_2.a(th)));
            throw th;
        } catch (Throwable rethrown) {
            throw rethrow(rethrown);
        }
    }

    // Throws the given throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable leave without a throws clause; the
        // return type exists only so callers can write throw rethrow(...), since this never
        // returns normally.
        throw (T) thrown;
    }
}
