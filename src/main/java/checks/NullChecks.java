/*
 * Forwards to Kotlin's Intrinsics checks with the arguments swapped, so the name or expression
 * comes first and the value second. Each check throws when the value is null, and the last method
 * always throws.
 */
package checks;

import kotlin.jvm.internal.Intrinsics;

/** Kotlin's null checks, name first. */
public final class NullChecks {

    public static void checkNotNullParameter(String name, Object value) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkNotNullExpressionValue(String expression, Object value) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void throwUninitializedPropertyAccessException(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }
}
