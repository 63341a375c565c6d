package ixtafen.com.pixelcoloring;

/**
 * Holds the id of one mipmap drawable, read through Resources.
 */
public final class R$mipmap {
    public static int ic_launcher = 2131820545;

    private R$mipmap() {
    }
}
