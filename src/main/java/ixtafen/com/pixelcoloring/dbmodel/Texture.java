/*
 * Holds one texture's asset names, preview names, path, color, index and a code, plus an int state
 * of STATE_ bit flags. addFlag and clearFlag set and clear bits; containFlag is true when any
 * requested bit is set, while hasFlag needs all of them.
 */
package ixtafen.com.pixelcoloring.dbmodel;

public class Texture {
    /**
     * The four flags are distinct bits (1, 2, 4, 8) and can be ORed together into state.
     */
    public static final int STATE_INVISIBLE = 4;
    public static final int STATE_SPECIAL = 8;
    public static final int STATE_TIP_USE = 2;
    public static final int STATE_UNLOCK = 1;

    public Texture() {
    }

    /**
     * The state given here is stored as is, so it may already carry any mix of flags.
     */
    public Texture(long code, int state, String asset, String asset2, String asset3, String path, int color, String preview, String preview2, int index) {
        this.code = code;
        this.state = state;
        this.asset = asset;
        this.asset2 = asset2;
        this.asset3 = asset3;
        this.path = path;
        this.color = color;
        this.preview = preview;
        this.preview2 = preview2;
        this.index = index;
    }

    private long code;
    private String asset;
    private String asset2;
    private int color;
    private int index;
    private String path;
    private String preview;
    private String preview2;
    private int state;
    private String asset3;

    public void addFlag(int flag) {
        state |= flag;
    }


    /**
     * Clears every bit of add and leaves the others, e.g. state 0b0111 with add 0b0011 becomes
     * 0b0100.
     */
    public void clearFlag(int add) {
        state &= ~add;
    }

    /**
     * With state 0b0001 and add 0b0011 this returns true, because one shared bit is enough; add 0
     * always returns false.
     */
    public boolean containFlag(int add) {
        return (add & state) != 0;
    }


    public String getAsset() {
        return asset;
    }

    public String getAsset2() {
        return asset2;
    }

    public String getAsset3() {
        return asset3;
    }

    public long getCode() {
        return code;
    }

    public int getColor() {
        return color;
    }

    public int getIndex() {
        return index;
    }

    public String getPath() {
        return path;
    }

    public String getPreview() {
        return preview;
    }

    public String getPreview2() {
        return preview2;
    }

    public int getState() {
        return state;
    }

    /**
     * With state 0b0001 and test 0b0011 this returns false because bit 2 is missing; test 0 always
     * returns true.
     */
    public boolean hasFlag(int test) {
        return (state & test) == test;
    }

    public void setAsset(String asset) {
        this.asset = asset;
    }

    public void setAsset2(String asset2) {
        this.asset2 = asset2;
    }

    public void setAsset3(String asset3) {
        this.asset3 = asset3;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setPreview2(String preview2) {
        this.preview2 = preview2;
    }

    public void setState(int state) {
        this.state = state;
    }
}
