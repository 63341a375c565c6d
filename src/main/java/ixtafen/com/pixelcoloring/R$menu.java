package ixtafen.com.pixelcoloring;

/**
 * Holds the id of one menu resource for MenuInflater.inflate.
 */
public final class R$menu {
    public static int menu_main = 2131755010;

    private R$menu() {
    }
}
