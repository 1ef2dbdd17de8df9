// Stand-in for kotlin-stdlib's String take (obfuscated name): the first n characters.
package c9;

import kotlin.text.StringsKt;

public final class e_2 {

    public static String T(String text, int n) {
        return StringsKt.take(text, n);
    }
}
