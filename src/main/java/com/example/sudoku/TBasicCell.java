/*
 * Holds one grid cell's position, current value and input box.
 */
package com.example.sudoku;

import android.widget.EditText;

public class TBasicCell {
    public int x, y;
    public int valueSet;
    public EditText tb;

    public boolean possible[] = new boolean[10];
}
