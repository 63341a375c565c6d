package ixtafen.com.pixelcoloring.dbmodel;

import java.util.List;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;
import org.greenrobot.greendao.annotation.Property;

import app.util.ArrayCodec;

import app.model.ColorPixelOrder;

@Entity
public class CustomData {
    @Id(autoincrement = true)
    private Long id;
    private int rowOffset;
    private int columnOffset;
    private byte[] fills;
    private byte[] rowLines;
    private byte[] columnLines;
    private byte[] colors;
    @Property(nameInDb = "pictureScale")
    private float pieceSize;
    private int offsetX;
    private int offsetY;
    private int colorPos;
    @Property(nameInDb = "progress")
    private int fillNum;
    private byte[] order;
    @Generated(hash = 1846215704)
    public CustomData(Long id, int rowOffset, int columnOffset, byte[] fills,
            byte[] rowLines, byte[] columnLines, byte[] colors, float pieceSize,
            int offsetX, int offsetY, int colorPos, int fillNum, byte[] order) {
        this.id = id;
        this.rowOffset = rowOffset;
        this.columnOffset = columnOffset;
        this.fills = fills;
        this.rowLines = rowLines;
        this.columnLines = columnLines;
        this.colors = colors;
        this.pieceSize = pieceSize;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.colorPos = colorPos;
        this.fillNum = fillNum;
        this.order = order;
    }
    @Generated(hash = 861747424)
    public CustomData() {
    }
    @Keep
    public CustomData(int rowOffset, int columnOffset, byte[] fills,
                      byte[] rowLines, byte[] columnLines, byte[] colors, float pieceSize,
                      int offsetX, int offsetY, int colorPos, int fillNum, byte[] order) {
        this.rowOffset = rowOffset;
        this.columnOffset = columnOffset;
        this.fills = fills;
        this.rowLines = rowLines;
        this.columnLines = columnLines;
        this.colors = colors;
        this.pieceSize = pieceSize;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.colorPos = colorPos;
        this.fillNum = fillNum;
        this.order = order;
    }

    @Keep
    public CustomData(int rowOffset, int columnOffset, float pieceSize,
                      int offsetX, int offsetY, int fillNum, boolean[][] fills, boolean[][][] rowLines,
                      boolean[][][] columnLines, List<ColorPixelOrder> order, List<Long> sortIds) {
        this.rowOffset = rowOffset;
        this.columnOffset = columnOffset;
        this.pieceSize = pieceSize;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.fills = ArrayCodec.packBooleans2D(fills);
        this.rowLines = ArrayCodec.packBooleans3D(rowLines);
        this.columnLines = ArrayCodec.packBooleans3D(columnLines);
        this.order = ArrayCodec.encodeLongs(order, sortIds);
        this.fillNum = fillNum;
    }

    public CustomData copy() {
        byte[] fills = new byte[this.fills.length];
        byte[] rowLines = new byte[this.rowLines.length];
        byte[] colors = new byte[this.colors.length];
        byte[] columnLines = new byte[this.columnLines.length];
        byte[] order = new byte[this.order.length];
        System.arraycopy(this.rowLines, 0, rowLines, 0, rowLines.length);
        System.arraycopy(this.columnLines, 0, columnLines, 0, columnLines.length);
        System.arraycopy(this.colors, 0, colors, 0, colors.length);
        System.arraycopy(this.fills, 0, fills, 0, fills.length);
        System.arraycopy(this.order, 0, order, 0, order.length);
        return new CustomData(rowOffset, columnOffset, fills, rowLines,
                columnLines, colors, pieceSize, offsetX, offsetY,  colorPos, fillNum, order);
    }
    public int[][] getColorInts(){
        return ArrayCodec.bytesToInts2D(colors, 33, 7);
    }
    public int getColorPos() {
        return this.colorPos;
    }
    public byte[] getColors() {
        return this.colors;
    }
    public byte[] getColumnLines() {
        return this.columnLines;
    }
    public int getColumnOffset() {
        return this.columnOffset;
    }
    public int getFillNum() {
        return this.fillNum;
    }
    public byte[] getFills() {
        return this.fills;
    }
    public Long getId() {
        return this.id;
    }
    public int getOffsetX() {
        return this.offsetX;
    }
    public int getOffsetY() {
        return this.offsetY;
    }
    public byte[] getOrder() {
        return this.order;
    }
    public List<ColorPixelOrder> getOrderList() {
        return ArrayCodec.decodeLongs(order);
    }
    public float getPieceSize() {
        return this.pieceSize;
    }
    public byte[] getRowLines() {
        return this.rowLines;
    }
    public int getRowOffset() {
        return this.rowOffset;
    }
    public void setColorPos(int colorPos) {
        this.colorPos = colorPos;
    }
    public void setColors(byte[] colors) {
        this.colors = colors;
    }
    public void setColors(int[][] colors) {
        this.colors = ArrayCodec.intsToBytes2D(colors);
    }
    public void setColumnLines(byte[] columnLines) {
        this.columnLines = columnLines;
    }
    public void setColumnOffset(int columnOffset) {
        this.columnOffset = columnOffset;
    }

    @Keep
    public void setData(int rowOffset, int columnOffset, float pieceSize,
                        int offsetX, int offsetY, int fillNum, boolean[][] fills, boolean[][][] rowLines,
                        boolean[][][] columnLines, List<ColorPixelOrder> order, List<Long> sortIds) {
        this.rowOffset = rowOffset;
        this.columnOffset = columnOffset;
        this.pieceSize = pieceSize;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.fills = ArrayCodec.packBooleans2D(fills);
        this.rowLines = ArrayCodec.packBooleans3D(rowLines);
        this.columnLines = ArrayCodec.packBooleans3D(columnLines);
        this.order = ArrayCodec.encodeLongs(order, sortIds);
        this.fillNum = fillNum;
    }
    public void setFillNum(int fillNum) {
        this.fillNum = fillNum;
    }
    public void setFills(byte[] fills) {
        this.fills = fills;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }
    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }
    public void setOrder(byte[] order) {
        this.order = order;
    }
    public void setPieceSize(float pieceSize) {
        this.pieceSize = pieceSize;
    }
    public void setRowLines(byte[] rowLines) {
        this.rowLines = rowLines;
    }
    public void setRowOffset(int rowOffset) {
        this.rowOffset = rowOffset;
    }

    public boolean[][][] getColumnLines(int startIndex, int size) {
        return ArrayCodec.unpackBooleans3D(columnLines, startIndex, size, 2);
    }

    public boolean[][] getFills(int startIndex, int size) {
        return ArrayCodec.unpackBooleans2D(fills, startIndex, size);
    }

    public boolean[][][] getRowLines(int startIndex, int size) {
        return ArrayCodec.unpackBooleans3D(rowLines, startIndex, size, 2);
    }
}
