/*
 * Stateless shared Function1 that casts its input to String and passes it to TypeParser.parse.
 */
package app.coroutine.bridge;

import kotlin.jvm.functions.Function1;

public class StringParser implements Function1 {
    public static final StringParser INSTANCE = new StringParser();

    @Override
    public Object invoke(Object str) {
        return TypeParser.parse((String) str);
    }
}
