/*
 * Function1 with no state, shared through INSTANCE. It casts its argument to PackageDeclaration
 * and returns DeclarationNames.forPackage of it.
 */
package app.lambdas;

import app.declarations.PackageDeclaration;

import kotlin.jvm.functions.Function1;

public class PackageFunction1
        implements Function1 {
    public static final PackageFunction1 INSTANCE = new PackageFunction1();

    @Override
    public Object invoke(Object value) {
        return DeclarationNames.forPackage((PackageDeclaration) value);
    }
}
