/*
 * Converts between Java arrays or lists and flat byte arrays. Booleans are bit-packed eight to a
 * byte with the lowest bit first, chars are narrowed to one byte each, ints are written as four
 * big-endian bytes, and lists of ColorPixelOrder or PieceOrder values go out through
 * DataOutputStream and come back through DataInputStream. Multi-dimensional arrays are flattened
 * in row-major order, so flat index i * subLen + j holds element [i][j]. The byte data carries no
 * shape, so each unpacker needs the same dimensions passed back in, and the bit and char unpackers
 * return a default-filled array when given too few bytes.
 */
package app.util;

import app.model.ColorPixelOrder;
import app.model.PieceOrder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class ArrayCodec {
    //===== BIT ARRAY =================================================================================
    /**
     * 反打包布尔类型。
     * @param bytes  源二进制数据
     * @param length 数据长度（以 bit 为单位）
     * @return 解码后的布尔数组
     */
    public static boolean[] unpackBooleans(byte[] bytes, int length) {
        final boolean[] result = new boolean[length];
        // (length + 7) / 8 rounds the bit count up to whole bytes, so 10 bits need 2 bytes; with a
        // shorter source every entry stays false instead of the loop reading past the array.
        if (bytes.length < (length + 7) / 8) {
            return result;
        }
        for (int i = 0; i < length; i++) {
            // Bit i lives in byte i / 8 at position i % 8 from the least significant end, so for i
            // = 10 that is bit 2 of bytes[1]; the & 1 drops the sign bits that >> copies in from a
            // negative byte.
            result[i] = ((bytes[i / 8] >> (i % 8)) & 1) == 1;
        }

        return result;
    }

    /**
     * 反打包的二维布尔类型。
     * @param bytes  源二进制数据
     * @param length 数据长度（以第一维为单位）
     * @return 解码后的布尔数组
     */
    public static boolean[][] unpackBooleans2D(byte[] bytes, int length, int subLen) {
        final boolean[][] result = new boolean[length][subLen];
        // Same shortfall check as the one-dimensional case, over length * subLen bits: a 3 x 5
        // grid needs (15 + 7) / 8 = 2 bytes.
        if (bytes.length < (length * subLen + 7) / 8) {
            return result;
        }
        for (int i = 0; i < length; i++) {
            for (int j = 0; j < subLen; j++) {
                // In a 3 x 5 grid, element [2][1] is flat bit 11, which is bit 3 of bytes[1].
                int index = i * subLen + j;
                result[i][j] = ((bytes[index / 8] >> (index % 8)) & 1) == 1;
            }
        }
        return result;
    }

    /**
     * 反打包的三维布尔类型。
     * @param bytes  源二进制数据
     * @param length 数据长度（以第一维为单位）
     * @return 解码后的布尔数组
     */
    public static boolean[][][] unpackBooleans3D(byte[] bytes, int length, int subLen1, int subLen2) {
        final boolean[][][] result = new boolean[length][subLen1][subLen2];
        if (bytes.length < (length * subLen1 * subLen2 + 7) / 8) {
            return result;
        }
        for (int i = 0; i < length; i++) {
            for (int j = 0; j < subLen1; j++) {
                for (int k = 0; k < subLen2; k++) {
                    // k varies fastest, then j, then i; with dimensions 2 x 3 x 4, element
                    // [1][2][3] maps to (1*3+2)*4+3 = 23, which is bit 7 of bytes[2].
                    int index = (i * subLen1 + j) * subLen2 + k;
                    result[i][j][k] = ((bytes[index / 8] >> (index % 8)) & 1) == 1;
                }
            }
        }
        return result;
    }


    //-- [[编码解码]] --
    /**
     * 打包布尔类型。
     * @param values 源布尔数组
     * @return 字节数组
     */
    public static byte[] packBooleans(boolean[] values) {
        // The new array starts zeroed, so only true entries need a bit set, and unused high bits
        // of the last byte stay 0.
        byte[] bytes = new byte[(values.length + 7) / 8];

        for (int i = 0; i < values.length; i++) {
            if (values[i]) {
                // Mirror of unpackBooleans: bit i is ORed into byte i / 8 at shift i % 8.
                bytes[i / 8] |= 1 << (i % 8);
            }
        }
        return bytes;
    }

    /**
     * 打包布尔类型，二维版本。各行长度以第一行为准。
     * @param values 源布尔数组
     * @return 字节数组
     */
    public static byte[] packBooleans2D(boolean[][] values) {
        // Row width is taken from the first row only, so the outer array must be non-empty and
        // every row at least values[0].length long.
        final int subLen = values[0].length;
        byte[] bytes = new byte[(values.length * subLen + 7) / 8];

        for (int i = 0; i < values.length; i++) {
            for (int j = 0; j < subLen; j++) {
                if (values[i][j]) {
                    int index = i * subLen + j;
                    bytes[index / 8] |= 1 << (index % 8);
                }
            }
        }
        return bytes;
    }

    /**
     * 打包布尔类型，三维版本。各维长度以第一个元素为准。
     * @param values 源布尔数组
     * @return 字节数组
     */
    public static byte[] packBooleans3D(boolean[][][] values) {
        // Both inner sizes come from values[0] and values[0][0], so the array must be non-empty
        // and its inner arrays at least that long.
        final int subLen1 = values[0].length;
        final int subLen2 = values[0][0].length;
        byte[] bytes = new byte[(values.length * subLen1 * subLen2 + 7) / 8];

        for (int i = 0; i < values.length; i++) {
            for (int j = 0; j < subLen1; j++) {
                for (int k = 0; k < subLen2; k++) {
                    if (values[i][j][k]) {
                        int index = (i * subLen1 + j) * subLen2 + k;
                        bytes[index / 8] |= 1 << (index % 8);
                    }
                }
            }
        }
        return bytes;
    }


    //===== BYTE ARRAY ================================================================================
    public static char[][] bytesToChars2D(byte[] bytes, int length, int subLen) {
        final char[][] result = new char[length][subLen];
        // Needs one byte per char; with fewer bytes every char stays zero.
        if (bytes.length < length * subLen) {
            return result;
        }

        for (int i = 0; i < length; i++) {
            for (int j = 0; j < subLen; j++) {
                // The byte is sign-extended on the way to char, so bytes 0x80 to 0xFF become chars
                // 0xFF80 to 0xFFFF rather than 128 to 255.
                result[i][j] = (char) bytes[i * subLen + j];
            }
        }
        return result;
    }


    public static byte[] charsToBytes(char[][] values) {
        // Row width comes from the first row. The byte cast keeps only the low 8 bits of each
        // char, so chars round-trip through bytesToChars2D only in the ranges 0 to 0x7F and 0xFF80
        // to 0xFFFF.
        final int length = values[0].length;
        final int length2D = values.length;
        byte[] bytes = new byte[length * length2D];

        for (int i = 0; i < length2D; i++) {
            for (int j = 0; j < length; j++) {
                bytes[i * length + j] = (byte) values[i][j];
            }
        }
        return bytes;
    }


    //===== INT ARRAY =================================================================================
    /**
     * 将 [字节数组] 转为 [整型数组]
     * @param bytes 源二进制数据
     * @return 整型数组
     */
    public static int[] bytesToInts(byte[] bytes) {
        // One to three trailing bytes beyond a multiple of four are ignored.
        final int length = bytes.length / 4;
        int[] result = new int[length];
        for (int i = 0; i < length; i++) {
            // Big-endian: bytes[i*4] is the most significant byte. Each mask keeps just that
            // byte's eight bits after sign extension, so {0x00, 0x00, 0x01, 0xFF} gives 511.
            int r =   bytes[i * 4 + 3] & 0xFF;
            r |= (bytes[i * 4 + 2] << 8) & 0xFF00;
            r |= (bytes[i * 4 + 1] << 16) & 0xFF0000;
            r |= (bytes[i * 4] << 24) & 0xFF000000;
            result[i] = r;
        }
        return result;
    }

    /**
     * 将 [字节数组] 转为 [整型数组]。维度为二维。
     * @param bytes 源二进制数据
     * @return 整型数组
     */
    public static int[][] bytesToInts2D(byte[] bytes, int length, int subLen) {
        // There is no length check here, so bytes must hold at least length * subLen * 4 bytes or
        // indexing throws.
        final int[][] result = new int[length][subLen];

        for (int i = 0; i < length; i++) {
            for (int j = 0; j < subLen; j++) {
                // Each element takes four bytes at its row-major position and is decoded
                // big-endian, as in bytesToInts.
                final int index = (i * subLen + j) * 4;
                result[i][j] = bytes[index + 3] & 0xFF;
                result[i][j] |= (bytes[index + 2] << 8) & 0xFF00;
                result[i][j] |= (bytes[index + 1] << 16) & 0xFF0000;
                result[i][j] |= (bytes[index] << 24) & 0xFF000000;
            }
        }

        return result;
    }

    /**
     * 将 [整型数组] 转为 [二进制数组]
     * @param values 源整型数组
     * @return 二进制数组
     */
    public static byte[] intsToBytes(int[] values) {
        // Inverse of bytesToInts: the most significant byte comes first, so 511 is written as 00
        // 00 01 FF.
        final byte[] bytes = new byte[values.length * 4];
        for (int i = 0; i < values.length; i++) {
            final int v = values[i];
            bytes[i * 4 + 3] = (byte) (v & 0xff);
            bytes[i * 4 + 2] = (byte) ((v >> 8) & 0xff);
            bytes[i * 4 + 1] = (byte) ((v >> 16) & 0xff);
            bytes[i * 4] = (byte) ((v >> 24) & 0xff);
        }
        return bytes;
    }

    /**
     * 将 [整型数组] 转为 [二进制数组]。维度为二维。
     * @param values 源整型数组
     * @return 二进制数组
     */
    public static byte[] intsToBytes2D(int[][] values) {
        // Width comes from the first row, so rows must be at least that long; output is row-major
        // with four bytes per value.
        final int length = values[0].length;
        final int length2D = values.length;
        final byte[] bytes = new byte[length * length2D * 4];

        for (int i = 0; i < length2D; i++) {
            for (int j = 0; j < length; j++) {
                final int index = (i * length + j) * 4;
                final int v = values[i][j];
                bytes[index + 3] = (byte) (v & 0xff);
                bytes[index + 2] = (byte) ((v >> 8) & 0xff);
                bytes[index + 1] = (byte) ((v >> 16) & 0xff);
                bytes[index] = (byte) ((v >> 24) & 0xff);
            }
        }
        return bytes;
    }


    //===== OBJECT ARRAY ==============================================================================
    public static byte[] encodeLongs(List<ColorPixelOrder> colors, List<Long> extras) {
        // A null colour list gives null, but extras must be non-null because its size is read
        // below.
        if (colors == null) return null;

        DataOutputStream dos = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);

            // All colour values are written first and the extras after them, each as an 8-byte
            // big-endian long; decodeLongs reads every long back as a ColorPixelOrder, extras
            // included.
            for (int i = 0; i < colors.size(); i++) {
                dos.writeLong(colors.get(i).getValue());
            }
            for (int i = 0; i < extras.size(); i++) {
                dos.writeLong(extras.get(i));
            }
            // The buffered bytes are copied out here, before the finally block closes the streams.
            return baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (baos != null) baos.close();
            } catch (IOException e) {
                //ignore
            }
            try {
                if (dos != null) dos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static ArrayList decodeLongs(byte[] bytes) {
        if (bytes == null) return null;

        // Only a null input gives null; a read failure leaves whatever entries were decoded before
        // it, possibly an empty list.
        ArrayList<ColorPixelOrder> list = new ArrayList<>();
        DataInputStream dis = null;
        ByteArrayInputStream bais = null;
        try {
            bais = new ByteArrayInputStream(bytes);
            dis = new DataInputStream(bais);

            int size = dis.available() / 4;
            long id;
            for (int i = 0; i < size; i++) {
                try {
                    // Each entry is one 8-byte big-endian long; running out of bytes raises
                    // EOFException, which ends the loop, and any trailing fragment shorter than
                    // eight bytes is dropped.
                    id = dis.readLong();
                } catch (EOFException e) {
                    break;
                }
                list.add(new ColorPixelOrder(id));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (dis != null) dis.close();
            } catch (IOException e) {
                //ignore
            }
            try {
                if (bais != null) bais.close();
            } catch (IOException e) {
                //ignore
            }
        }

        return list;
    }

    /**
     * 将 [拼图顺序数组] 转为 [二进制数组]
     * @param orders 源 拼图顺序数组
     * @return 二进制数组
     */
    public static byte[] encodeInts(List<PieceOrder> orders) {
        // A null list gives null.
        if (orders == null) return null;

        byte[] result;
        DataOutputStream dos = null;
        ByteArrayOutputStream baos = null;

        try {
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);

            for (int i = 0; i < orders.size(); i++) {
                // Each order becomes one 4-byte big-endian int, so n orders produce 4n bytes.
                dos.writeInt(orders.get(i).getValue());
            }
            result = baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure the method returns null instead of a partial array.
            result = null;
        } finally {
            try {
                if (baos != null) baos.close();
            } catch (IOException e) {
                //ignore
            }
            try {
                if (dos != null) dos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 将 [二进制数组] 转为 [拼图顺序数组]
     * @param bytes 源二进制数据
     * @return 拼图顺序数组
     */
    public static ArrayList decodeInts(byte[] bytes) {
        if (bytes == null) return null;

        // Only a null input gives null; a read failure keeps the entries decoded before it.
        ArrayList<PieceOrder> result = new ArrayList<>();
        DataInputStream dis = null;
        ByteArrayInputStream bais = null;
        try {
            bais = new ByteArrayInputStream(bytes);
            dis = new DataInputStream(bais);

            int id;
            // On a stream over a byte array, available() is the whole remaining length, so 4n
            // bytes give n reads and up to three trailing bytes are ignored.
            int size = dis.available() / 4;
            for (int i = 0; i < size; i++) {
                try {
                    // EOFException ends the loop early instead of failing the whole decode.
                    id = dis.readInt();
                } catch (EOFException e) {
                    break;
                }

                result.add(new PieceOrder(id));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (dis != null) dis.close();
            } catch (IOException e) {
                //ignore
            }
            try {
                if (bais != null) bais.close();
            } catch (IOException e) {
                //ignore
            }
        }

        return result;
    }
}
