// Stand-in for the vendor's licence status of the export part. There is no licence here: the status is
// never active, so the writers open the product page as their code says. No key, setting or start changes it.
package app.subtitle;

public final class License {

    public static final License status = new License();

    private License() {
    }

    public boolean isActive() {
        return false;
    }
}
