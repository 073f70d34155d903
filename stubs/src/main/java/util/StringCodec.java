// Stand-in. The encoded literals that AppConfig passes here are hidden strings
// (server addresses and keys); they are deliberately not decoded. Every call
// returns the same fixed placeholder.
package util;

public final class StringCodec {

    public static final String PLACEHOLDER = "placeholder";

    private StringCodec() {
    }

    public static String decode(String s) {
        return PLACEHOLDER;
    }
}
