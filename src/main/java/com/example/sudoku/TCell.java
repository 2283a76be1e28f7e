package com.example.sudoku;

// Part of a block with the basic cell

public class TCell extends TBasicCell {
    /**
     * Same block whose Cell array holds this cell; set in onCreate.
     */
    public TBlock block;
}
