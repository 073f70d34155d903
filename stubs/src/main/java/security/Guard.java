// Stand-in for the vendor's licence check (a purchased, activated copy). There is no licence here:
// check always refuses, so a caller stops as its code says (the exports exit). No key, setting or start passes it.
package security;

public final class Guard {

    private Guard() {
    }

    /** Whether this copy is licensed: never. */
    public static boolean check(boolean quiet) {
        return false;
    }
}
