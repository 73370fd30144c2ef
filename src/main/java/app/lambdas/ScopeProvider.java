/*
 * Declares how a scope is queried: it can list contributed descriptors filtered by kind and name,
 * or resolve one name at a lookup site. DefaultArgsHelper fills omitted filters before calling the
 * interface method.
 */
package app.lambdas;

import java.util.Collection;

import app.declarations.ResolvedDeclaration;
import app.lookup.LookupSite;
import app.naming.Identifier;

import kotlin.jvm.functions.Function1;

public interface ScopeProvider {
    Collection getContributedDescriptors(BaseActivity kindFilter, Function1 nameFilter);

    ResolvedDeclaration getScope(Identifier name, LookupSite location);

    /**
     * Bit 1 of n swaps in BaseActivity.ALL and bit 2 swaps in the default name filter. For
     * example, n = 3 replaces both passed filters and n = 2 keeps kindFilter. A non-null object
     * throws first.
     */
    abstract class DefaultArgsHelper {
        public static Collection getContributedDescriptors(ScopeProvider scopeProvider,
                                                           BaseActivity kindFilter, Function1 nameFilter, int n, Object object) {
            if (object != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getContributedDescriptors");
            }
            if ((n & 1) != 0) kindFilter = BaseActivity.ALL;
            if ((n & 2) != 0) nameFilter = ScopeFilters.companion.getDefaultNameFilter();
            return scopeProvider.getContributedDescriptors(kindFilter, nameFilter);
        }
    }
}
