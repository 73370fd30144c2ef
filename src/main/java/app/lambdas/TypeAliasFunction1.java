/*
 * Function1 with no state, shared through INSTANCE. It casts its argument to TypeAliasDeclaration
 * and returns DeclarationNames.forTypeAlias of it.
 */
package app.lambdas;

import app.declarations.TypeAliasDeclaration;

import kotlin.jvm.functions.Function1;

public class TypeAliasFunction1
        implements Function1 {
    public static final TypeAliasFunction1 INSTANCE = new TypeAliasFunction1();

    @Override
    public Object invoke(Object value) {
        return DeclarationNames.forTypeAlias((TypeAliasDeclaration) value);
    }
}
