/*
 * Persists one photo record through greenDAO: grid dimensions, a uuid, a name, a number, a count
 * kept in the progress column and an int of bit flags. Only the lowest state bit is interpreted
 * here, read by isShared and set by setShard; other bits pass through setState untouched.
 */
package ixtafen.com.pixelcoloring.dbmodel;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

@Entity
public class Photo {
    @Id(autoincrement = true)
    private Long id;
    private String name;
    private int rows;
    private int columns;
    private String uuid;
    /**
     * Stored in the column named progress, so queries on that column read this value; setColors
     * writes it under the parameter name progress.
     */
    @Property(nameInDb = "progress")
    private int colors;
    private int state;
    private long number;

    /**
     * A null id lets greenDAO assign the next autoincrement key on insert.
     */
    public Photo(Long id, String name, int rows, int columns, String uuid,
                 int colors, int state, long number) {
        this.id = id;
        this.name = name;
        this.rows = rows;
        this.columns = columns;
        this.uuid = uuid;
        this.colors = colors;
        this.state = state;
        this.number = number;
    }

    public Photo() {
    }

    public int getColors() {
        return this.colors;
    }

    public int getColumns() {
        return this.columns;
    }

    public Long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public long getNumber() {
        return this.number;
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

    public boolean isShared() {
        return (state & 0x1) == 0x1;
    }

    public void setColors(int progress) {
        this.colors = progress;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(long number) {
        this.number = number;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    /**
     * Only sets the bit; the one way to clear it again is setState with a value lacking bit 0x1.
     */
    public void setShard() {
        state |= 1;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
