/*
 * Holds a row and column with a colorPos character, and packs all three into one int and back.
 */
package ixtafen.com.pixelcoloring.bean;

import java.io.Serializable;

public class PosColor implements Serializable{
  private static final long serialVersionUID = 56211641138670108L;
  private short row;
  private short column;
  private char colorPos;

  public PosColor(short row, short column){
    this.row = row;
    this.column = column;
  }
  public PosColor(short row, short column, char colorPos){
    this.row = row;
    this.column = column;
    this.colorPos = colorPos;
  }
  /**
   * Unpacks the getIntValue layout, with colorPos in the top 8 bits, row in the next 12 and column
   * in the low 12; for example 0x05003007 gives colorPos 5, row 3, column 7.
   */
  public PosColor(int value){
    this.colorPos = (char) ((value& 0xFF000000)>>>24);
    this.row = (short) ((value&0x00FFF000)>>12);
    this.column = (short) (value&0x00000FFF);
  }

  public short getColumn() {
    return column;
  }

  public void setColumn(short column) {
    this.column = column;
  }

  public short getRow() {
    return row;
  }

  public void setRow(short row) {
    this.row = row;
  }

  public char getColorPos() {
    return colorPos;
  }

  public void setColorPos(char colorPos) {
    this.colorPos = colorPos;
  }

  /**
   * Only row and column values from 0 to 4095 come back unchanged through the int constructor.
   */
  public int getIntValue(){
    return (colorPos <<24) | (row << 12) | column;
  }
}
