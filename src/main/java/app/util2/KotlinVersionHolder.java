/*
 * Returns a fixed version number, 2.0.21, as a new object on every call.
 */
package app.util2;

final class KotlinVersionHolder {
    public static final KotlinVersionHolder INSTANCE = new KotlinVersionHolder();

    private KotlinVersionHolder() {
    }

    public static final VersionNumber currentVersion() {
        return new VersionNumber(2, 0, 21);
    }
}
