// Stand-in for the vendor's activation check of a licensed copy. There is no licence here:
// check always refuses, so a caller stops as its code says (the exports exit). No key, setting or start passes it.
package license;

public final class Activation {

    private Activation() {
    }

    /** Whether this copy is activated: never. */
    public static boolean check(boolean quiet) {
        return false;
    }
}
