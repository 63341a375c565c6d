/*
 * Holds a serializable snapshot of one coloring work, built from one of three record sets and
 * turned back into database entities. The Photo and Custom constructors also decode a bitmap into
 * an ARGB pixel array, while the Picture constructor leaves pixels null; the customWork and
 * importWork flags record which path was taken. checkData tests that the arrays present match that
 * kind. getWork/getWorkData and getCustom/getCustomData build fresh entities from the snapshot,
 * and the two resetData overloads write it into existing ones.
 */
package ixtafen.com.pixelcoloring.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import ixtafen.com.pixelcoloring.code20.App;
import ixtafen.com.pixelcoloring.dbmodel.Custom;
import ixtafen.com.pixelcoloring.dbmodel.CustomData;
import ixtafen.com.pixelcoloring.dbmodel.Photo;
import ixtafen.com.pixelcoloring.dbmodel.Picture;
import ixtafen.com.pixelcoloring.dbmodel.Work;
import ixtafen.com.pixelcoloring.dbmodel.WorkData;

import java.io.File;
import java.io.Serializable;

public class WorkStorage implements Serializable {
    /**
     * Kept fixed so serialized snapshots keep deserializing; changing it makes Java reject
     * previously written instances with InvalidClassException.
     */
    private static final long serialVersionUID = -7806620773528224541L;
    /**
     * Holds the picture or photo number for work snapshots, but the fill count for custom
     * snapshots; getCustomData and resetData narrow it back to int.
     */
    private long number;
    private int rows;
    private int columns;
    private boolean removeAd;
    private long createTime;
    private long lastUpdateTime;
    private long useTime;
    private byte[] pieces;
    private byte[] fills;
    private byte[] errors;
    private byte[] errorPieces;
    private byte[] protectes;
    private byte[]colors;
    private byte[]order;
    private byte[] rowLines;
    private byte[] columnLines;

    /**
     * The offsets are read only by the Custom constructor and written only to CustomData, so they
     * stay 0 for work snapshots unless set.
     */
    private int rowOffset;
    private int columnOffset;

    /**
     * Row-major ARGB colours of the source bitmap, at index y * width + x; null for picture
     * snapshots, which checkData relies on.
     */
    private int [] pixels;
    private int colorNum;

    /**
     * customWork true marks a Custom source; importWork true with customWork false marks a Photo
     * source; both false marks a Picture source.
     */
    private boolean customWork;
    private boolean importWork;


    public WorkStorage(Photo photo, Work work, WorkData workData){
        number = photo.getNumber();
        rows = photo.getRows();
        columns = photo.getColumns();
        createTime = work.getCreateTime();
        lastUpdateTime = work.getLastUpdateTime();
        useTime = work.getUseTime();
        // Bit 0 of the state holds the ad flag: state 3 gives 3 & 1 = 1, true, while state 2 gives
        // 0, false.
        removeAd = (work.getState() & 1) == 1;
        pieces = workData.getPieces();
        colors = workData.getColors();
        fills = workData.getFills();
        errors = workData.getErrors();
        errorPieces = workData.getErrorPieces();
        protectes = workData.getProtectes();
        order = workData.getOrder();
        rowLines = workData.getRowLines();
        columnLines = workData.getColumnLines();
        customWork = false;
        importWork = true;
        colorNum = photo.getColors();

        // The path is <files dir>/pixels/<photo name>. The file must exist and decode, because
        // decodeFile returns null otherwise and getWidth is called on the result.
        String path = App.instance.getFilesDir() + File.separator + "pixels" + File.separator + photo.getName();
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // A stride equal to the width packs rows back to back, so a 4x3 bitmap gives 12 ints and
        // pixel (1, 2) lands at 2 * 4 + 1 = 9.
        bitmap.getPixels(pixels,0,bitmap.getWidth(),0,0,bitmap.getWidth(),bitmap.getHeight());
    }

    /**
     * Leaves pieces, errors, errorPieces, protectes, useTime and colorNum unset and importWork
     * false; those null arrays are exactly what checkData expects of a custom snapshot.
     */
    public WorkStorage(Custom custom,CustomData customData){
        createTime = custom.getCreateTime();
        lastUpdateTime = custom.getLastUpdateTime();
        removeAd = (custom.getState() & 1) == 1;
        rows = custom.getRows();
        columns = custom.getColumns();
        colors = customData.getColors();
        fills =  customData.getFills();
        order = customData.getOrder();
        rowLines = customData.getRowLines();
        columnLines = customData.getColumnLines();
        rowOffset = customData.getRowOffset();
        columnOffset = customData.getColumnOffset();
        // For custom works, number carries the fill count rather than a picture number.
        number = customData.getFillNum();
        customWork = true;
        // Here the bitmap path comes straight from the record instead of from the pixels folder.
        String path = custom.getVisibleBitmap();
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels,0,bitmap.getWidth(),0,0,bitmap.getWidth(),bitmap.getHeight());
    }

    /**
     * Sets no rows, columns or pixels, so those stay 0 and null; a null pixels array is what
     * checkData demands when importWork is false.
     */
    public WorkStorage(Picture picture,Work work, WorkData workData) {
        number = picture.getNumber();
        createTime = work.getCreateTime();
        lastUpdateTime = work.getLastUpdateTime();
        useTime = work.getUseTime();
        removeAd = (work.getState() & 1) == 1;
        pieces = workData.getPieces();
        colors = workData.getColors();
        fills = workData.getFills();
        errors = workData.getErrors();
        errorPieces = workData.getErrorPieces();
        protectes = workData.getProtectes();
        order = workData.getOrder();
        rowLines = workData.getRowLines();
        columnLines = workData.getColumnLines();
        customWork = false;
        importWork = false;
    }

    /**
     * Returns true only when the fields fit the snapshot's kind. For custom snapshots, all four
     * piece, error and protect arrays must be null and pixels present. Otherwise all four arrays
     * must be present, and pixels present exactly when importWork is true. For example, an import
     * snapshot with null pixels returns false, as does a picture snapshot whose pixels were set.
     */
    public boolean checkData() {
        if (customWork) {
            if(pieces == null && errors == null && errorPieces == null && protectes == null && pixels != null){
                return true;
            }else {
                return false;
            }
        }else {
            if(pieces != null && errors != null && errorPieces != null && protectes != null){
                if(importWork && pixels != null ){
                    return true;
                } else if(!importWork && pixels == null) {
                    return true;
                } else {
                    return false;
                }
            }else{
                return false;
            }

        }

    }

    public int getColorNum(){
        return colorNum;
    }

    public byte[] getColors() {
        return colors;
    }

    public byte[] getColumnLines() {
        return columnLines;
    }

    public int getColumnOffset() {
        return columnOffset;
    }

    public int getColumns() {
        return columns;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Builds a new Custom with only the ad flag, size and times; id, uuid, bitmap path and dataId
     * are left to the caller.
     */
    public Custom getCustom() {
        Custom custom = new Custom();
        if(removeAd){
            custom.removeAD();
        }
        custom.setRows(rows);
        custom.setColumns(columns);
        custom.setCreateTime(createTime);
        custom.setLastUpdateTime(lastUpdateTime);
        return custom;
    }

    public CustomData getCustomData() {
        CustomData customData = new CustomData();
        customData.setRowOffset(rowOffset);
        customData.setColumnOffset(columnOffset);
        customData.setFills(fills);
        customData.setRowLines(rowLines);
        customData.setColumnLines(columnLines);
        customData.setColors(colors);
        // The colour position always starts at 1 in the built record.
        customData.setColorPos(1);
        customData.setOrder(order);
        // The cast keeps the low 32 bits, so a number above Integer.MAX_VALUE would wrap.
        customData.setFillNum((int)number);
        return customData;
    }

    public byte[] getErrorPieces() {
        return errorPieces;
    }

    public byte[] getErrors() {
        return errors;
    }

    public byte[] getFills() {
        return fills;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public long getNumber() {
        return number;
    }

    public byte[] getOrder() {
        return order;
    }

    public byte[] getPieces() {
        return pieces;
    }

    public int [] getPixels(){
        return pixels;
    }

    public byte[] getProtectes() {
        return protectes;
    }

    public byte[] getRowLines() {
        return rowLines;
    }

    public int getRowOffset() {
        return rowOffset;
    }

    public int getRows() {
        return rows;
    }

    public long getUseTime() {
        return useTime;
    }

    /**
     * Builds a new Work carrying the ad flag, the times and, for import snapshots, the import
     * mark; createTime is set here but not in resetData(Work, WorkData).
     */
    public Work getWork(){
        Work work = new Work();
        if(removeAd){
            work.removeAD();
        }
        work.setUseTime(useTime);
        work.setCreateTime(createTime);
        work.setLastUpdateTime(lastUpdateTime);
        if(importWork){
            work.setImport();
        }
        return work;
    }

    /**
     * Array references are passed on as held, with the colour position fixed at 1; pixels and
     * colorNum are not part of WorkData.
     */
    public WorkData getWorkData(){
        WorkData workData = new WorkData();
        workData.setPieces(pieces);
        workData.setFills(fills);
        workData.setErrors(errors);
        workData.setErrorPieces(errorPieces);
        workData.setRowLines(rowLines);
        workData.setColumnLines(columnLines);
        workData.setProtectes(protectes);
        workData.setColors(colors);
        workData.setOrder(order);
        workData.setColorPos(1);
        return workData;
    }

    public boolean isCustomWork() {
        return customWork;
    }

    public boolean isImportWork() {
        return importWork;
    }

    public boolean isRemoveAd(){
        return removeAd;
    }

    /**
     * Writes the custom snapshot into existing records. The ad call happens only when removeAd is
     * true, so a false snapshot leaves the target's ad state as it was.
     */
    public void resetData(Custom custom,CustomData customData){
        custom.setCreateTime(createTime);
        custom.setLastUpdateTime(lastUpdateTime);
        if(removeAd){
            custom.removeAD();
        }
        custom.setRows(rows);
        custom.setColumns(columns);
        customData.setColors(colors);
        customData.setFills(fills);
        customData.setOrder(order);
        customData.setRowLines(rowLines);
        customData.setColumnLines(columnLines);
        customData.setRowOffset(rowOffset);
        customData.setColumnOffset(columnOffset);
        customData.setFillNum((int) number);
    }

    public void setColorNum(int colorNum) {
        this.colorNum = colorNum;
    }

    /**
     * Setters store the given values and array references directly, with no copying or checks, so
     * checkData is where the combination gets validated.
     */
    public void setColors(byte[] colors) {
        this.colors = colors;
    }

    public void setColumnLines(byte[] columnLines) {
        this.columnLines = columnLines;
    }

    public void setColumnOffset(int columnOffset) {
        this.columnOffset = columnOffset;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCustomWork(boolean customWork) {
        this.customWork = customWork;
    }

    public void setErrorPieces(byte[] errorPieces) {
        this.errorPieces = errorPieces;
    }

    public void setErrors(byte[] errors) {
        this.errors = errors;
    }

    public void setFills(byte[] fills) {
        this.fills = fills;
    }

    public void setImportWork(boolean importWork) {
        this.importWork = importWork;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setNumber(long number) {
        this.number = number;
    }

    public void setOrder(byte[] order) {
        this.order = order;
    }

    public void setPieces(byte[] pieces) {
        this.pieces = pieces;
    }

    public void setPixels(int[] pixels) {
        this.pixels = pixels;
    }

    public void setProtectes(byte[] protectes) {
        this.protectes = protectes;
    }

    public void setRemoveAd(boolean removeAd) {
        this.removeAd = removeAd;
    }

    public void setRowLines(byte[] rowLines) {
        this.rowLines = rowLines;
    }

    public void setRowOffset(int rowOffset) {
        this.rowOffset = rowOffset;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    /**
     * Unlike getWork, this keeps the target's create time and import mark, and it resets the piece
     * size to 0 and the colour position to 1 alongside the copied arrays.
     */
    public void resetData(Work work,WorkData workData) {
        work.setLastUpdateTime(lastUpdateTime);
        work.setUseTime(useTime);
        if(removeAd){
            work.removeAD();
        }
        workData.setPieces(pieces);
        workData.setColors(colors);
        workData.setFills(fills);
        workData.setErrors(errors);
        workData.setErrorPieces(errorPieces);
        workData.setProtectes(protectes);
        workData.setOrder(order);
        workData.setRowLines(rowLines);
        workData.setColumnLines(columnLines);
        workData.setPieceSize(0);
        workData.setColorPos(1);
    }
}
