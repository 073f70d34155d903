// Stand-in for the vendor's sign-in service. There is no account system here: a plain
// stand-in user (uid "local-user") is always signed in. The hidden strings that the
// vendor's code decodes with decode/decrypt are not decoded: both return a fixed placeholder.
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

    public static String key() {
        return getUid();
    }

    public static String userId() {
        return getUid();
    }

    public static String getUserId() {
        return getUid();
    }

    /** Whether a user is signed in (the stand-in user always is); show would ask the user to sign in. */
    public static boolean isSignedIn(boolean show) {
        return true;
    }

    public static boolean verify(boolean show) {
        return isSignedIn(show);
    }

    /** Hidden strings are not decoded: a fixed placeholder. */
    public static String decode(String s) {
        return PLACEHOLDER;
    }

    public static String decrypt(String s) {
        return PLACEHOLDER;
    }
}
