/*
 * Wraps a CacheManager so that CacheManager.clearCache(owner) runs only when invoke is called; its
 * result is returned.
 */
package app.functional.thunk;

import kotlin.jvm.functions.Function0;

public class ClearCacheThunk implements Function0 {
    public final CacheManager owner;
    public ClearCacheThunk(CacheManager owner) { this.owner = owner; }
    @Override
    public Object invoke() { return CacheManager.clearCache(owner); }
}
