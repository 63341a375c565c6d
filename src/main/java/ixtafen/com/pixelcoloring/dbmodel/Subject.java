/*
 * Keeps one subject's settings and an int state that packs the STATE_ flag bits in its low bits
 * and an ad counter in its top four bits. addAdCount raises the counter and, once it reaches half
 * of size, sets STATE_UNLOCK and bumps the UNLOCK_SUBJECT task counter; isUnlock accepts either
 * the flag or the count.
 */
package ixtafen.com.pixelcoloring.dbmodel;

import ixtafen.com.pixelcoloring.widget.TaskGroupEnum;

public class Subject {
    public static final int STATE_INNER = 4;
    public static final int STATE_LOADED = 8;
    public static final int STATE_SHOW = 2;
    public static final int STATE_UNLOCK = 1;
    public Subject() {

    }

    private long number;
    private int state;
    private int date;
    private int bgColor;
    private int btnColor;
    private int size;
    private String code;

    public Subject(long number, int state, int date, int bgColor, int btnColor, int size, String code) {
        this.number = number;
        this.state = state;
        this.date = date;
        this.bgColor = bgColor;
        this.btnColor = btnColor;
        this.size = size;
        this.code = code;
    }

    /**
     * Unsigned shift of bits 28 to 31, so the result is 0 to 15 even when bit 31 is set.
     */
    public int adCount() {
        return (state & 0xf0000000) >>> 28;
    }

    public void addAdCount() {
        int count = adCount() + 1;
        // With size 5 the threshold is 5 / 2 = 2, so the second call unlocks; every later call
        // passes the test too and bumps the task counter again.
        if (count >= size / 2) {
            TaskGroupEnum.UNLOCK_SUBJECT.getValueNotifier().setValue(TaskGroupEnum.UNLOCK_SUBJECT.getValueNotifier().getValue() + 1);
            setFlag(STATE_UNLOCK);
        }
        // Keeps the low 28 bits, including the flag just set; a count of 16 shifts past bit 31 and
        // is stored as 0.
        state = (state & 0x0fffffff) | (count << 28);
    }

    public void clearFlag(int flag) {
        state &= ~flag;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getBtnColor() {
        return btnColor;
    }

    public String getCode() {
        return code;
    }

    public int getDate() {
        return date;
    }

    public long getNumber() {
        return number;
    }

    public int getSize() {
        return size;
    }

    public int getState() {
        return state;
    }

    /**
     * True only when every bit of test is set.
     */
    public boolean hasFlag(int test) {
        return (state & test) == test;
    }

    public boolean isUnlock() {
        // With size 0 or 1 the threshold is 0, so the subject counts as unlocked with no ads.
        return hasFlag(STATE_UNLOCK) || adCount() >= size / 2;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setBtnColor(int btnColor) {
        this.btnColor = btnColor;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public void setFlag(int flag) {
        state = state | flag;
    }

    public void setNumber(long number) {
        this.number = number;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setState(int state) {
        this.state = state;
    }
}
