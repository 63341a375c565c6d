package ixtafen.com.pixelcoloring.dbmodel;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;
import org.greenrobot.greendao.annotation.Property;

@Entity
public class Custom {
    @Id(autoincrement = true)
    private Long id;
    private int rows;
    private int columns;
    private String uuid;
    private String visibleBitmap;
    private long lastUpdateTime;
    private long createTime;
    @Property(nameInDb = "_state")
    private int state;
    private long dataId;
    @Generated(hash = 913685563)
    public Custom(Long id, int rows, int columns, String uuid, String visibleBitmap,
            long lastUpdateTime, long createTime, int state, long dataId) {
        this.id = id;
        this.rows = rows;
        this.columns = columns;
        this.uuid = uuid;
        this.visibleBitmap = visibleBitmap;
        this.lastUpdateTime = lastUpdateTime;
        this.createTime = createTime;
        this.state = state;
        this.dataId = dataId;
    }
    @Generated(hash = 98150684)
    public Custom() {
    }
    @Keep
    public Custom(int rows, int columns, String uuid, String visibleBitmap,
                  long lastUpdateTime, long createTime, int state) {
        this.rows = rows;
        this.columns = columns;
        this.uuid = uuid;
        this.visibleBitmap = visibleBitmap;
        this.lastUpdateTime = lastUpdateTime;
        this.createTime = createTime;
        this.state = state;
    }

    @Keep
    public Custom(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    public Custom copy() {
        return new Custom(rows,columns,
                uuid == null ? null : new StringBuffer(uuid).toString(),
                visibleBitmap == null ? null : new StringBuffer(visibleBitmap).toString(),lastUpdateTime,
                createTime,state
        );
    }

    public int getColumns() {
        return this.columns;
    }
    public long getCreateTime() {
        return this.createTime;
    }
    public long getDataId() {
        return this.dataId;
    }
    public Long getId() {
        return this.id;
    }
    public long getLastUpdateTime() {
        return this.lastUpdateTime;
    }
    public int getRows() {
        return this.rows;
    }
    public int getState() {
        return this.state;
    }
    public String getUuid() {
        return this.uuid;
    }
    public String getVisibleBitmap() {
        return this.visibleBitmap;
    }

    /** 无广告权限 */
    public boolean isRemoveAd() {
        return (state & 1) == 1;
    }
    /** 已经同步 */
    public boolean isSync() {
        return (state & 2) == 2;
    }
    public boolean isUpload() {
        return (state & 8) == 8;
    }
    /** 已经去除广告 */
    public void removeAD()    {
        state |= 1;
    }

    public void reset(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }
    public void setColumns(int columns) {
        this.columns = columns;
    }
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    public void setDataId(long dataId) {
        this.dataId = dataId;
    }
    public void setDeleted() {
        state |= 4;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
    public void setRows(int rows) {
        this.rows = rows;
    }
    public void setState(int state) {
        this.state = state;
    }
    /** 设置为同步的, 那么一定也是已经同步的*/
    public void setSync(boolean sync) {
        if (sync){
            state |= 2;
            setSynced();
        }else{
            state &= ~2;
        }
    }
    public void setSynced() {
        state |= 0x10;
    }
    public void setUpload(boolean upload) {
        if (upload){
            state |= 8;
        }else{
            state &= ~8;
        }
    }
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
    public void setVisibleBitmap(String visibleBitmap) {
        this.visibleBitmap = visibleBitmap;
    }
}
