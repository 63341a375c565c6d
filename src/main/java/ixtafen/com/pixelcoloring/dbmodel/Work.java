/*
 * Holds one coloring work's counts, timings, picture and data ids, a fill bitmap string, a uuid
 * and an int state. The state packs flag bits in its low byte (1 remove ad, 2 finished, 4 sync, 8
 * deleted, 16 import, 32 synced, 64 fast fill) and a texture code in bits 8 to 15, so the flag
 * setters OR in single bits and setTextureCode rewrites only that byte. copy duplicates every
 * field except id, which it leaves null.
 */
package ixtafen.com.pixelcoloring.dbmodel;

public class Work {
    private long createTime;
    private long dataId;
    private Long id;
    private String fillBitmap;
    private String uuid;
    private long lastUpdateTime;
    private long useTime;
    private int errorNum;
    private int remainNum;
    private int totalNum;
    private int state;
    private int size;
    private long picId;

    /**
     * Stamps createTime with the current epoch milliseconds; every field not passed here stays at
     * zero or null.
     */
    public Work(int size, int remainNum, int totalNum, int errorNum) {
        this.size = size;
        this.remainNum = remainNum;
        this.totalNum = totalNum;
        this.errorNum = errorNum;
        this.createTime = System.currentTimeMillis();
    }

    /**
     * The strings are rebuilt through StringBuffer, so the copy holds its own String objects; null
     * strings stay null.
     */
    public Work copy() {
        return new Work(null, size, remainNum, totalNum, errorNum, fillBitmap == null ? null : new StringBuffer(fillBitmap).toString(), useTime, lastUpdateTime, createTime, picId, dataId, uuid == null ? null : new StringBuffer(uuid).toString(), state);
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getDataId() {
        return dataId;
    }

    public int getErrorNum() {
        return errorNum;
    }

    public String getFillBitmap() {
        return fillBitmap;
    }

    public Long getId() {
        return id;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public long getPicId() {
        return picId;
    }

    public int getRemainNum() {
        return remainNum;
    }

    public int getSize() {
        return size;
    }

    public int getState() {
        return state;
    }

    /**
     * Masks bits 8 to 15 before shifting, so the result is always 0 to 255; state 0x0503 gives 5.
     */
    public int getTextureCode() {
        return (state & 0xff00) >> 8;
    }

    public int getTotalNum() {
        return this.totalNum;
    }

    public long getUseTime() {
        return useTime;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isFinish() {
        return (this.state & 2) == 2;
    }

    public boolean isImport() {
        return (this.state & 16) == 16;
    }

    public boolean isRemoveAd() {
        return (this.state & 1) == 1;
    }

    public boolean isSync() {
        return (this.state & 4) == 4;
    }

    public boolean isUnlockFastFill() {
        return (this.state & 64) == 64;
    }

    public void removeAD() {
        this.state |= 1;
    }

    /**
     * Changes only the two counts; totalNum, state and the times are left as they were.
     */
    public void resetWork(int remainNum, int errorNum) {
        this.remainNum = remainNum;
        this.errorNum = errorNum;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    public void setDeleted() {
        this.state |= 8;
    }

    public void setErrorNum(int errorNum) {
        this.errorNum = errorNum;
    }

    public void setFillBitmap(String fillBitmap) {
        this.fillBitmap = fillBitmap;
    }

    public void setFinished() {
        this.state |= 2;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImport() {
        this.state |= 16;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setPicId(long picId) {
        this.picId = picId;
    }

    public void setRemainNum(int remainNum) {
        this.remainNum = remainNum;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Setting true also sets bit 32 through setSynced; setting false clears only bit 4 (-5 is ~4),
     * so bit 32 stays set once it has been set.
     */
    public void setSync(boolean sync) {
        if(sync) {
            this.state |= 4;
            this.setSynced();
        }
        else {
            this.state &= -5;
        }
    }

    public void setSynced() {
        this.state |= 32;
    }

    public void setTextureCode(int textureCode) {
        // The new code is cut to 8 bits (65280 is 0xff00, -65281 its complement) and every other
        // state bit is kept; with state 0x03, setTextureCode(5) gives 0x0503 and
        // setTextureCode(300) stores 300 & 255 = 44.
        this.state = textureCode << 8 & 65280 | this.state & -65281;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void unlockFastFill() {
        this.state |= 64;
    }

    /**
     * Sets every field directly, with no stamping of createTime; copy calls it with id null.
     */
    public Work(Long id, int size, int remainNum, int totalNum, int errorNum, String fillBitmap, long useTime, long lastUpdateTime, long createTime, long picId, long dataId, String uuid, int state) {
        super();
        this.id = id;
        this.size = size;
        this.remainNum = remainNum;
        this.totalNum = totalNum;
        this.errorNum = errorNum;
        this.fillBitmap = fillBitmap;
        this.useTime = useTime;
        this.lastUpdateTime = lastUpdateTime;
        this.createTime = createTime;
        this.picId = picId;
        this.dataId = dataId;
        this.uuid = uuid;
        this.state = state;
    }

    /**
     * Leaves createTime at 0, unlike the four-count constructor.
     */
    public Work() {
    }
}
