package ixtafen.com.pixelcoloring;

/**
 * Holds one raw resource id, opened with Resources.openRawResource as a stream.
 */
public final class R$raw {
    public static int ew_default_config = 2131951622;

    private R$raw() {
    }
}
