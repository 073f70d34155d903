// Stand-in for the vendor's sign-in service. There is no account system here: a plain
// stand-in user (uid "local-user") is always signed in. The hidden strings that the
// vendor's code decodes with decrypt are not decoded: it returns a fixed placeholder.
package security;

public final class Crypto {

    public static final String UID = "local-user";
    public static final String PLACEHOLDER = "placeholder";

    private Crypto() {
    }

    /** The signed-in user's id. */
    public static String getUid() {
        return UID;
    }

    /** Whether a user is signed in (the stand-in user always is); show would ask the user to sign in. */
    public static boolean isSignedIn(boolean show) {
        return true;
    }

    /** Hidden strings are not decoded: a fixed placeholder. */
    public static String decrypt(String s) {
        return PLACEHOLDER;
    }
}
