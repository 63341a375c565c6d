/*
 * Holds the saved state of one coloring work as byte arrays and plain numbers. The constructors
 * and both setData overloads encode char grids, boolean grids, per-cell line triples, a protect
 * list, a piece order and a color table through ArrayCodec, and the getters that take width,
 * height or size decode them again, so the caller supplies the dimensions at read time. Colors
 * come in either as raw seven-int rows or as ColorPiece objects, and getOnePieces rebuilds
 * ColorPiece objects with a computed gray shade. copy gives a copy of every array with no id.
 */
package ixtafen.com.pixelcoloring.dbmodel;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import app.util.ArrayCodec;
import app.model.ColorPiece;
import app.model.PieceOrder;

public class WorkData {

    /**
     * One remaining count per color row, in the same order as colors.
     */
    private byte[] colorRemains;
    /**
     * Each color is a row of seven ints, the color itself followed by its six values, packed by
     * intsToBytes2D.
     */
    private byte[] colors;
    private byte[] columnLines;
    private byte[] errorPieces;
    private byte[] errors;
    private byte[] fills;
    private Long id;
    private byte[] order;
    private byte[] pieces;
    private float pieceSize;
    private byte[] protectes;
    private byte[] rowLines;
    /**
     * Passed in as a char by the constructors and setData and widened to int here.
     */
    private int colorPos;
    private int offsetX;
    private int offsetY;


    /**
     * Packs each argument with the matching ArrayCodec method; colors must already be laid out as
     * rows of seven ints.
     */
    public WorkData(char[][] pieces, boolean[][] fills, boolean[][] errors, char[][] errorPieces, boolean[][][] rowLines, boolean[][][] columnLines, float pieceSize, int offsetX, int offsetY, char colorPos, boolean[] protectes, List<PieceOrder> order, int[][] colors, int[] colorRemains) {
        this.pieces = ArrayCodec.charsToBytes(pieces);
        this.fills = ArrayCodec.packBooleans2D(fills);
        this.errors = ArrayCodec.packBooleans2D(errors);
        this.errorPieces = ArrayCodec.charsToBytes(errorPieces);
        // The line grids are three-dimensional; the getters read them back with a depth of 3
        // booleans per cell.
        this.rowLines = ArrayCodec.packBooleans3D(rowLines);
        this.columnLines = ArrayCodec.packBooleans3D(columnLines);
        this.protectes = ArrayCodec.packBooleans(protectes);
        this.pieceSize = pieceSize;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.colorPos = colorPos;
        this.colors = ArrayCodec.intsToBytes2D(colors);
        this.colorRemains = ArrayCodec.intsToBytes(colorRemains);
        this.order = ArrayCodec.encodeInts(order);
    }

    public WorkData(char[][] pieces, boolean[][] fills, boolean[][] errors, char[][] errorPieces, boolean[][][] rowLines, boolean[][][] columnLines, float pieceSize, int offsetX, int offsetY, char colorPos, boolean[] protectes, List<PieceOrder> order, ColorPiece[] colorPieces) {
        this.pieces = ArrayCodec.charsToBytes(pieces);
        this.fills = ArrayCodec.packBooleans2D(fills);
        this.errors = ArrayCodec.packBooleans2D(errors);
        this.errorPieces = ArrayCodec.charsToBytes(errorPieces);
        this.rowLines = ArrayCodec.packBooleans3D(rowLines);
        this.columnLines = ArrayCodec.packBooleans3D(columnLines);
        this.protectes = ArrayCodec.packBooleans(protectes);
        this.pieceSize = pieceSize;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.colorPos = colorPos;
        // Builds the seven-int rows from the pieces: column 0 is getColor and columns 1 to 6 are
        // the first six of getValues, which must have at least six entries or arraycopy throws
        // IndexOutOfBoundsException.
        int[][] colors = new int[colorPieces.length][7];
        int[] remains = new int[colorPieces.length];
        for (int i = 0; i < colorPieces.length; i++) {
            ColorPiece piece = colorPieces[i];
            remains[i] = piece.getRemain();
            colors[i][0] = piece.getColor();
            System.arraycopy(piece.getValues(), 0, colors[i], 1, 6);
        }
        // Remains go into a parallel array, so index i in colorRemains belongs to row i in colors.
        this.colors = ArrayCodec.intsToBytes2D(colors);
        this.colorRemains = ArrayCodec.intsToBytes(remains);
        this.order = ArrayCodec.encodeInts(order);
    }

    public WorkData() {
    }

    public int getColorPos() {
        return colorPos;
    }

    public byte[] getColorRemains() {
        return colorRemains;
    }

    public byte[] getColors() {
        return colors;
    }

    public byte[] getColumnLines() {
        return columnLines;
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

    /**
     * Duplicates every byte array so the copy shares no buffers with this object, and leaves id
     * null; any array still null, as after the no-argument constructor, makes .length throw
     * NullPointerException.
     */
    public WorkData copy() {
        byte[] pieces = new byte[this.pieces.length];
        byte[] rowLines = new byte[this.rowLines.length];
        byte[] columnLines = new byte[this.columnLines.length];
        byte[] colors = new byte[this.colors.length];
        byte[] colorRemains = new byte[this.colorRemains.length];
        byte[] fills = new byte[this.fills.length];
        byte[] errors = new byte[this.errors.length];
        byte[] errorPieces = new byte[this.errorPieces.length];
        byte[] protectes = new byte[this.protectes.length];
        byte[] order = new byte[this.order.length];

        System.arraycopy(this.pieces, 0, pieces, 0, pieces.length);
        System.arraycopy(this.rowLines, 0, rowLines, 0, rowLines.length);
        System.arraycopy(this.columnLines, 0, columnLines, 0, columnLines.length);
        System.arraycopy(this.colors, 0, colors, 0, colors.length);
        System.arraycopy(this.colorRemains, 0, colorRemains, 0, colorRemains.length);
        System.arraycopy(this.fills, 0, fills, 0, fills.length);
        System.arraycopy(this.errors, 0, errors, 0, errors.length);
        System.arraycopy(this.errorPieces, 0, errorPieces, 0, errorPieces.length);
        System.arraycopy(this.protectes, 0, protectes, 0, protectes.length);
        System.arraycopy(this.order, 0, order, 0, order.length);
        return new WorkData(null, pieces, rowLines, columnLines, colors, colorRemains, fills, errors, errorPieces, pieceSize, offsetX, offsetY, colorPos, protectes, order);
    }

    public Long getId() {
        return id;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    /**
     * Decodes the first size color rows and remaining counts back into ColorPiece objects;
     * colorRemains needs at least size entries or the loop throws ArrayIndexOutOfBoundsException.
     */
    public ColorPiece[] getOnePieces(int size) {

        ColorPiece[] colorPieces = new ColorPiece[size];
        // Rows are read seven ints wide to match the layout every writer here produces.
        int[][] colors = ArrayCodec.bytesToInts2D(this.colors, size, 7);
        int[] colorRemains = ArrayCodec.bytesToInts(this.colorRemains);
        for (int i = 0; i < size; i++) {
            int[] c = colors[i];
            int color = c[0];
            int[] values = new int[6];
            System.arraycopy(c, 1, values, 0, 6);
            // Integer luma with weights 30, 59 and 11 per hundred, plus 50 to round to nearest:
            // pure red 255, 0, 0 gives (7650 + 50) / 100 = 77.
            int gray = (Color.red(color) * 30 + Color.green(color) * 59 + Color.blue(color) * 11 + 50) / 100;
            // The fifth argument is i for the first ten pieces and 2i - 10 after (10 gives 10, 11
            // gives 12), and the sixth is 1 for those first ten and 2 after, so from index 10 on
            // the fifth argument advances by two per piece.
            colorPieces[i] = new ColorPiece(color, values, Color.argb(255, gray, gray, gray), colorRemains[i], i < 10 ? i : i * 2 - 10, i < 10 ? 1 : 2);
        }
        return colorPieces;
    }

    public byte[] getOrder() {
        return order;
    }

    public ArrayList<PieceOrder> getOrderList() {
        return ArrayCodec.decodeInts(order);
    }

    public float getPieceSize() {
        return pieceSize;
    }

    public byte[] getPieces() {
        return pieces;
    }

    public byte[] getProtectes() {
        return protectes;
    }

    public byte[] getRowLines() {
        return rowLines;
    }

    public void setColorPos(int colorPos) {
        this.colorPos = colorPos;
    }

    public void setColorRemains(byte[] colorRemains) {
        this.colorRemains = colorRemains;
    }

    public void setColors(byte[] colors) {
        this.colors = colors;
    }

    public void setColumnLines(byte[] columnLines) {
        this.columnLines = columnLines;
    }

    /**
     * Repacks everything except pieces and id: the char grid passed as pieces is stored into
     * errorPieces, and the pieces field keeps its earlier value.
     */
    public void setData(boolean[][] fills, boolean[][] errors, char[][] pieces, boolean[][][] rowLines, boolean[][][] columnLines, float pieceSize, int offsetX, int offsetY, char colorPos, boolean[] protectes, List<PieceOrder> order, int[][] colors, int[] colorRemains) {
        this.fills = ArrayCodec.packBooleans2D(fills);
        this.errors = ArrayCodec.packBooleans2D(errors);
        this.errorPieces = ArrayCodec.charsToBytes(pieces);
        this.rowLines = ArrayCodec.packBooleans3D(rowLines);
        this.columnLines = ArrayCodec.packBooleans3D(columnLines);
        this.protectes = ArrayCodec.packBooleans(protectes);
        this.pieceSize = pieceSize;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.colorPos = colorPos;
        this.colors = ArrayCodec.intsToBytes2D(colors);
        this.colorRemains = ArrayCodec.intsToBytes(colorRemains);
        this.order = ArrayCodec.encodeInts(order);
    }

    /**
     * Same as the overload above, but builds the seven-int color rows and remaining counts from
     * colorPieces.
     */
    public void setData(boolean[][] fills, boolean[][] errors, char[][] pieces, boolean[][][] rowLines, boolean[][][] columnLines, float pieceSize, int offsetX, int offsetY, char colorPos, boolean[] protectes, List<PieceOrder> order, ColorPiece[] colorPieces) {
        this.fills = ArrayCodec.packBooleans2D(fills);
        this.errors = ArrayCodec.packBooleans2D(errors);
        this.errorPieces = ArrayCodec.charsToBytes(pieces);
        this.rowLines = ArrayCodec.packBooleans3D(rowLines);
        this.columnLines = ArrayCodec.packBooleans3D(columnLines);
        this.protectes = ArrayCodec.packBooleans(protectes);
        this.pieceSize = pieceSize;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.colorPos = colorPos;
        int[][] colors = new int[colorPieces.length][7];
        int[] remains = new int[colorPieces.length];
        for (int i = 0; i < colorPieces.length; i++) {
            ColorPiece piece = colorPieces[i];
            remains[i] = piece.getRemain();
            colors[i][0] = piece.getColor();
            System.arraycopy(piece.getValues(), 0, colors[i], 1, 6);
        }
        this.colors = ArrayCodec.intsToBytes2D(colors);
        this.colorRemains = ArrayCodec.intsToBytes(remains);
        this.order = ArrayCodec.encodeInts(order);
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

    public void setId(Long id) {
        this.id = id;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * Replaces only colors and colorRemains, with rows built as in the ColorPiece constructor;
     * every other field is untouched.
     */
    public void setOnePieces(ColorPiece[] pieces) {
        int[][] colors = new int[pieces.length][7];
        int[] colorRemains = new int[pieces.length];
        for (int i = 0; i < pieces.length; i++) {
            ColorPiece piece = pieces[i];
            colorRemains[i] = piece.getRemain();
            colors[i][0] = piece.getColor();
            System.arraycopy(piece.getValues(), 0, colors[i], 1, 6);
        }
        this.colors = ArrayCodec.intsToBytes2D(colors);
        this.colorRemains = ArrayCodec.intsToBytes(colorRemains);
    }

    public void setOrder(byte[] order) {
        this.order = order;
    }

    public void setPieceSize(float pieceSize) {
        this.pieceSize = pieceSize;
    }

    public void setPieces(byte[] pieces) {
        this.pieces = pieces;
    }

    public void setProtectes(byte[] protectes) {
        this.protectes = protectes;
    }

    public void setRowLines(byte[] rowLines) {
        this.rowLines = rowLines;
    }

    /**
     * Stores every array as given without copying, so later changes to a passed array show through
     * this object; copy calls it only after duplicating the arrays.
     */
    public WorkData(Long id, byte[] pieces, byte[] rowLines, byte[] columnLines, byte[] colors, byte[] colorRemains, byte[] fills, byte[] errors, byte[] errorPieces, float pieceSize, int offsetX, int offsetY, int colorPos, byte[] protectes, byte[] order) {
        super();
        this.id = id;
        this.pieces = pieces;
        this.rowLines = rowLines;
        this.columnLines = columnLines;
        this.colors = colors;
        this.colorRemains = colorRemains;
        this.fills = fills;
        this.errors = errors;
        this.errorPieces = errorPieces;
        this.pieceSize = pieceSize;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.colorPos = colorPos;
        this.protectes = protectes;
        this.order = order;

    }

    /**
     * Returns column 0 of each 7-int row, which is the color without its six values, as a palette
     * of size entries: entry 0, the cells without a color, stays 0 and is not stored, so color i
     * is row i - 1.
     */
    public int[] getColors(int size) {
        // Decodes only size - 1 rows, so palette index i matches row i - 1, which is piece i - 1
        // in getOnePieces.
        int[][] ints = ArrayCodec.bytesToInts2D(colors, size - 1, 7);
        int[] result = new int[size];
        for (int i = 1; i < size; i++) {
            result[i] = ints[i - 1][0];
        }

        return result;
    }

    /**
     * Each cell holds three booleans, hence the depth of 3 passed to the decoder; width and height
     * come from the caller.
     */
    public boolean[][][] getColumnLines(int width, int height) {
        return ArrayCodec.unpackBooleans3D(columnLines, width, height, 3);
    }

    /**
     * errorPieces is decoded as a char grid with the width and height the caller gives, like
     * pieces.
     */
    public char[][] getErrorPieces(int width, int height) {
        return ArrayCodec.bytesToChars2D(errorPieces, width, height);
    }

    public boolean[][] getErrors(int width, int height) {
        return ArrayCodec.unpackBooleans2D(errors, width, height);
    }

    public boolean[][] getFills(int width, int height) {
        return ArrayCodec.unpackBooleans2D(fills, width, height);
    }

    public char[][] getPieces(int width, int height) {
        return ArrayCodec.bytesToChars2D(pieces, width, height);
    }

    public boolean[] getProtectes(int size) {
        return ArrayCodec.unpackBooleans(protectes, size);
    }

    public boolean[][][] getRowLines(int width, int height) {
        return ArrayCodec.unpackBooleans3D(rowLines, width, height, 3);
    }

}
