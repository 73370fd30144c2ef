/*
 * Wraps a ClassifierHolder as a no-argument Function0 whose invoke returns
 * ClassifierHolder.computeClassifier for the captured holder.
 */
package app.lambdas;

import kotlin.jvm.functions.Function0;

public class ClassifierGetter
        implements Function0 {
    public final ClassifierHolder owner;

    public ClassifierGetter(ClassifierHolder owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        return ClassifierHolder.computeClassifier(owner);
    }
}
