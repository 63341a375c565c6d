package ixtafen.com.pixelcoloring;

/**
 * Holds ids of XML resources, opened through Resources.getXml as a parser.
 */
public final class R$xml {
    public static int filepaths = 2132213766;
    public static int remote_config_defaults = 2132213770;
    public static int security_config = 2132213771;

    private R$xml() {
    }
}
