/*
 * Function1 with no state, shared through INSTANCE. It casts its argument to ModuleDeclaration and
 * returns DeclarationNames.forModule of it.
 */
package app.lambdas;

import app.declarations.ModuleDeclaration;

import kotlin.jvm.functions.Function1;

public class ModuleFunction1
        implements Function1 {
    public static final ModuleFunction1 INSTANCE = new ModuleFunction1();

    @Override
    public Object invoke(Object value) {
        return DeclarationNames.forModule((ModuleDeclaration) value);
    }
}
