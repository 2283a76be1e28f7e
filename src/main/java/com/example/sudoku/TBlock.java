/*
 * Groups references to the nine cells of one 3x3 block.
 */
package com.example.sudoku;

public class TBlock {
    public int x, y;
    public TBasicCell[] Cell = new TBasicCell[9];
}
