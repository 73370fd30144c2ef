/*
 * Turns a DeclarationHolder into a deferred Function0: each invoke calls
 * DeclarationHolder.computeDeclaration on the stored receiver and returns the result.
 */
package app.lambdas;

import kotlin.jvm.functions.Function0;

public class DeclarationFunction0
        implements Function0 {
    public final DeclarationHolder receiver;

    public DeclarationFunction0(DeclarationHolder receiver) {
        this.receiver = receiver;
    }

    @Override
    public Object invoke() {
        return DeclarationHolder.computeDeclaration(this.receiver);
    }
}
