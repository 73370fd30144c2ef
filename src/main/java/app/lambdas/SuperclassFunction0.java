/*
 * Turns a DeclarationHolder into a deferred Function0: each invoke returns
 * DeclarationHolder.computeSuperclass for the stored receiver.
 */
package app.lambdas;

import kotlin.jvm.functions.Function0;

public class SuperclassFunction0
        implements Function0 {
    public final DeclarationHolder receiver;

    public SuperclassFunction0(DeclarationHolder receiver) {
        this.receiver = receiver;
    }

    @Override
    public Object invoke() {
        return DeclarationHolder.computeSuperclass(this.receiver);
    }
}
