/*
 * Shows a 9x9 grid of text inputs and solves the Sudoku typed into them by backtracking. onCreate
 * builds the cell objects in field, links each block in gBlock to its nine cells and each cell
 * back to its block, binds every cell to its EditText and sizes the inputs from the screen.
 * TextChanged runs when an input loses focus and before solving; it clears entries outside 1 to 9
 * and colors kept entries blue. SolveSudoku copies the inputs into valueSet (-1 for empty) and
 * rejects grids with a repeated number via CheckPossible. FillCell then fills the empty cells in
 * index order, trying each candidate from FindPossible and undoing dead ends, and the result is
 * written back to the inputs.
 */
package com.example.sudoku;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    /**
     * Indexed [x][y], x being the column and y the row, each 0 to 8; valueSet is -1 for an empty
     * cell and 1 to 9 once filled.
     */
    TCell[][] field = new TCell[9][9];       // 9x9 fields for numbers
    /**
     * Indexed [x][y] by block column and row; each block's Cell array holds the same TCell objects
     * as field, so a value set through either one is seen by both.
     */
    TBlock[][] gBlock = new TBlock[3][3];    // 3x3 fields with references to the 9x9 cells
    TBlock tempBlock = new TBlock();         // temporary block
    int SdkState = 0;
    /**
     * Result of the last FillCell run started by SolveSudoku.
     */
    boolean solved = false;
    GridLayout[] lBlock = new GridLayout[9];
    LinearLayout lMainGrid;
    Button btSolve, btClear;


    // Check if the game state is possible
    private boolean CheckPossible() {
        // Returns false if any block, row or column holds a value twice. It does not stop at the
        // first repeat, so all three passes run every time; empty cells (-1) are skipped by the >
        // 0 tests.
        boolean rc = true;
        boolean[] foundValBlock = new boolean[10];
        boolean[] foundValRow = new boolean[10];
        boolean[] foundValCol = new boolean[10];

        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                // Marks are reset per block; only values above 0 are recorded, so slot 0 stays
                // unused.
                for (int k = 0; k < 10; k++) foundValBlock[k] = false;
                for (int k = 0; k < 9; k++) {
                    if (gBlock[i][j].Cell[k].valueSet > 0) {
                        if (foundValBlock[gBlock[i][j].Cell[k].valueSet]) {
                            rc = false;
                        } else {
                            foundValBlock[gBlock[i][j].Cell[k].valueSet] = true;
                        }
                    }
                }
            }
        }

        // Here i is the row: field[j][i] walks x from 0 to 8 with y fixed, and the <= 9 bound
        // keeps the array index in range.
        for (int i = 0; i < 9; i++) {
            for (int k = 0; k < 10; k++) foundValRow[k] = false;
            for (int j = 0; j < 9; j++) {
                if ((field[j][i].valueSet > 0) && (field[j][i].valueSet <= 9)) {
                    if (foundValRow[field[j][i].valueSet]) {
                        rc = false;
                    } else {
                        foundValRow[field[j][i].valueSet] = true;
                    }
                }
            }
        }

        // Here i is the column: field[i][j] walks y with x fixed.
        for (int i = 0; i < 9; i++) {
            for (int k = 0; k < 10; k++) foundValCol[k] = false;
            for (int j = 0; j < 9; j++) {
                if ((field[i][j].valueSet > 0) && (field[i][j].valueSet <= 9)) {
                    if (foundValCol[field[i][j].valueSet]) {
                        rc = false;
                    } else {
                        foundValCol[field[i][j].valueSet] = true;
                    }
                }
            }
        }
        return rc;
    } // CheckPossible()

    // Find all possible numbers for the cell
    private ArrayList<Integer> FindPossible(int actX, int actY) {
        // Collects the values 1 to 9 that no cell of the same block, column or row holds. A cell
        // that already has a value, or holds 0, gets an empty list; only -1 yields candidates.
        ArrayList<Integer> possibleList = new ArrayList<Integer>();

        if (field[actX][actY].valueSet <= 0) {            // no solution found yet: set possible values
            TBlock actBlock = field[actX][actY].block;

            boolean[] impossible = new boolean[10];

            for (int i = 0; i < 10; i++)
                impossible[i] = false;
            // The cell's own block, reached through its block reference; the cell itself is -1
            // here, so it marks nothing.
            for (int i = 0; i < 9; i++) {
                if ((actBlock.Cell[i].valueSet > 0) && (actBlock.Cell[i].valueSet <= 9)) {
                    impossible[actBlock.Cell[i].valueSet] = true;
                }
            }
            // field[actX][i] varies y, so this pass covers the column.
            for (int i = 0; i < 9; i++) {
                if ((field[actX][i].valueSet > 0) && (field[actX][i].valueSet <= 9))
                    impossible[field[actX][i].valueSet] = true;
            }
            // This pass varies x and covers the row.
            for (int i = 0; i < 9; i++) {
                if ((field[i][actY].valueSet > 0) && (field[i][actY].valueSet <= 9))
                    impossible[field[i][actY].valueSet] = true;

            }
            // Example: if the row holds 1 and 5, the column holds 5 and 9 and the block holds 2,
            // the list is 3, 4, 6, 7, 8.
            if (field[actX][actY].valueSet < 0)
                for (int i = 1; i <= 9; i++) {
                    if (!impossible[i])
                        possibleList.add(i);
                }
        }
        return (possibleList);
    } // FindPossible()

    // Fill one cell
    private boolean FillCell(int actIndex) {
        // Recursive backtracking step where actIndex is the linear index (y * 9 + x) of the cell
        // last handled, -1 at the start. It returns true once no empty cell follows actIndex. It
        // returns false when a later empty cell has no value that leads to a full grid, and then
        // every cell it tried is set back to -1.
        boolean rc = true;

        if (actIndex < 81) {
            boolean foundOne = false;
            int nextX = -1, nextY = -1;

            // Scans forward to the next empty cell, stopping at index 80; index 10 gives x 1, y 1,
            // and index 80 gives x 8, y 8. If no later cell is empty, the scan ends on cell 80
            // holding a value, the check below skips it and rc stays true.
            while ((!foundOne) && (actIndex < 80)) {
                actIndex++;
                nextX = actIndex % 9;
                nextY = actIndex / 9;
                foundOne = field[nextX][nextY].valueSet == -1;
            }
            // foundOne is reused here to mean that a candidate led to a full grid.
            foundOne = false;
            // nextX stays -1 only when actIndex came in as 80, meaning the last cell was just
            // filled, so the grid is complete and rc stays true.
            if (nextX >= 0 && nextY >= 0) {
                if (field[nextX][nextY].valueSet == -1) {
                    ArrayList<Integer> list = FindPossible(nextX, nextY);
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            field[nextX][nextY].valueSet = list.get(i);
                            // The recursive call scans on from this cell, and the cells before it
                            // keep their values.
                            if (FillCell(actIndex)) {
                                // Setting i to the list size ends the loop and keeps the value
                                // that worked.
                                i = list.size();
                                foundOne = true;
                            }
                        }
                        if (!foundOne) {
                            // Restores the empty marker so the caller's next candidate sees this
                            // cell as free again.
                            field[nextX][nextY].valueSet = -1;
                            rc = false;
                        }
                    } else  // size is 0
                        rc = false;
                } // Field is empty
            }
        } else  // no more cells
            rc = true;
        return rc;
    } // FillCell

    // Button to calculate started
    private void SolveSudoku() {
        // Runs first so that any entry outside 1 to 9 is cleared and parseInt below only sees text
        // that parses to 1 to 9.
        TextChanged();

        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                Editable edValue = field[i][j].tb.getText();

                if (edValue.length() != 0)
                    field[i][j].valueSet = Integer.parseInt(field[i][j].tb.getText().toString());
                else
                    field[i][j].valueSet = -1;
            }
        }
        // FillCell(-1) starts the scan at cell 0. On success every valueSet is 1 to 9 and all 81
        // inputs are rewritten; entered cells keep their blue and formerly empty cells stay black,
        // since TextChanged set their color.
        if (CheckPossible()) {
            solved = FillCell(-1);
            if (solved) {
                for (int i = 0; i < 9; i++) {
                    for (int j = 0; j < 9; j++) {
                        field[i][j].tb.setText(Integer.toString(field[i][j].valueSet));
                    }
                }
            } else
                Toast.makeText(getApplicationContext(), "No solution found :-(", Toast.LENGTH_LONG).show();
        } else
            Toast.makeText(getApplicationContext(), "Twice the same number found :-(", Toast.LENGTH_LONG).show();
    } // SolveSudoku

    // Something in the text changed
    private void TextChanged() {
        // Validates every input, not just the one that lost focus. Text that does not parse leaves
        // newValue at 0, so it is cleared the same way as 0, 10 or a negative number.
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                Editable edValue = field[i][j].tb.getText();

                if (edValue.length() != 0) {
                    int newValue = 0;
                    try {
                        newValue = Integer.parseInt(edValue.toString());
                    } catch (NumberFormatException e) {
                    }
                    if ((newValue > 0) && (newValue < 10)) {
                        field[i][j].tb.setTextColor(Color.BLUE);
                    } else {
                        field[i][j].tb.setTextColor(Color.BLACK);
                        field[i][j].tb.setText("");
                    }
                } else
                    field[i][j].tb.setTextColor(Color.BLACK);
            }
        }
    } // TextChanged

    private void DoClear() {
        // Resets text, value and color of all 81 cells, leaving every valueSet at -1 as empty.
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                field[i][j].tb.setText("");
                field[i][j].valueSet = -1;
                field[i][j].tb.setTextColor(Color.BLACK);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Blocks are created before the cells so the linking loops below can fill their Cell
        // arrays.
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 3; x++) {
                gBlock[x][y] = new TBlock();
                gBlock[x][y].x = x;
                gBlock[x][y].y = y;
            }
        }

        for (int y = 0; y < 9; y++) {
            for (int x = 0; x < 9; x++) {
                field[x][y] = new TCell();
                field[x][y].valueSet = -1;
                field[x][y].x = x;
                field[x][y].y = y;
                // possible is cleared for 1 to 9; index 0 keeps Java's default of false.
                for (int i = 1; i <= 9; i++)
                    field[x][y].possible[i] = false;
            }
        }
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 3; x++) {
                // Fills each block's Cell array row by row; for example gBlock[1][2].Cell[4] (dx
                // 1, dy 1) is field[4][7].
                for (int dy = 0; dy < 3; dy++) {
                    for (int dx = 0; dx < 3; dx++) {
                        gBlock[x][y].Cell[(dy * 3) + dx] = field[x * 3 + dx][y * 3 + dy];
                    }

                }
            }
        }

        // Gives each cell the block gBlock[x / 3][y / 3]; the nine assignments cover all three
        // block columns and rows for one offset x, y in 0 to 2. For example field[4][7] gets
        // gBlock[1][2], the same block that lists it in Cell.
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 3; x++) {
                field[x][y].block = gBlock[0][0];
                field[x + 3][y].block = gBlock[1][0];
                field[x + 6][y].block = gBlock[2][0];

                field[x][y + 3].block = gBlock[0][1];
                field[x + 3][y + 3].block = gBlock[1][1];
                field[x + 6][y + 3].block = gBlock[2][1];

                field[x][y + 6].block = gBlock[0][2];
                field[x + 3][y + 6].block = gBlock[1][2];
                field[x + 6][y + 6].block = gBlock[2][2];
            }
        }

        // Input ids read edRC, with R the row and C the column, both counted from 1; field[x][y]
        // takes ed(y+1)(x+1), so field[3][0] is ed14.
        field[0][0].tb = (EditText) findViewById(R.id.ed11);
        field[1][0].tb = (EditText) findViewById(R.id.ed12);
        field[2][0].tb = (EditText) findViewById(R.id.ed13);
        field[3][0].tb = (EditText) findViewById(R.id.ed14);
        field[4][0].tb = (EditText) findViewById(R.id.ed15);
        field[5][0].tb = (EditText) findViewById(R.id.ed16);
        field[6][0].tb = (EditText) findViewById(R.id.ed17);
        field[7][0].tb = (EditText) findViewById(R.id.ed18);
        field[8][0].tb = (EditText) findViewById(R.id.ed19);
        field[0][1].tb = (EditText) findViewById(R.id.ed21);
        field[1][1].tb = (EditText) findViewById(R.id.ed22);
        field[2][1].tb = (EditText) findViewById(R.id.ed23);
        field[3][1].tb = (EditText) findViewById(R.id.ed24);
        field[4][1].tb = (EditText) findViewById(R.id.ed25);
        field[5][1].tb = (EditText) findViewById(R.id.ed26);
        field[6][1].tb = (EditText) findViewById(R.id.ed27);
        field[7][1].tb = (EditText) findViewById(R.id.ed28);
        field[8][1].tb = (EditText) findViewById(R.id.ed29);
        field[0][2].tb = (EditText) findViewById(R.id.ed31);
        field[1][2].tb = (EditText) findViewById(R.id.ed32);
        field[2][2].tb = (EditText) findViewById(R.id.ed33);
        field[3][2].tb = (EditText) findViewById(R.id.ed34);
        field[4][2].tb = (EditText) findViewById(R.id.ed35);
        field[5][2].tb = (EditText) findViewById(R.id.ed36);
        field[6][2].tb = (EditText) findViewById(R.id.ed37);
        field[7][2].tb = (EditText) findViewById(R.id.ed38);
        field[8][2].tb = (EditText) findViewById(R.id.ed39);
        field[0][3].tb = (EditText) findViewById(R.id.ed41);
        field[1][3].tb = (EditText) findViewById(R.id.ed42);
        field[2][3].tb = (EditText) findViewById(R.id.ed43);
        field[3][3].tb = (EditText) findViewById(R.id.ed44);
        field[4][3].tb = (EditText) findViewById(R.id.ed45);
        field[5][3].tb = (EditText) findViewById(R.id.ed46);
        field[6][3].tb = (EditText) findViewById(R.id.ed47);
        field[7][3].tb = (EditText) findViewById(R.id.ed48);
        field[8][3].tb = (EditText) findViewById(R.id.ed49);
        field[0][4].tb = (EditText) findViewById(R.id.ed51);
        field[1][4].tb = (EditText) findViewById(R.id.ed52);
        field[2][4].tb = (EditText) findViewById(R.id.ed53);
        field[3][4].tb = (EditText) findViewById(R.id.ed54);
        field[4][4].tb = (EditText) findViewById(R.id.ed55);
        field[5][4].tb = (EditText) findViewById(R.id.ed56);
        field[6][4].tb = (EditText) findViewById(R.id.ed57);
        field[7][4].tb = (EditText) findViewById(R.id.ed58);
        field[8][4].tb = (EditText) findViewById(R.id.ed59);
        field[0][5].tb = (EditText) findViewById(R.id.ed61);
        field[1][5].tb = (EditText) findViewById(R.id.ed62);
        field[2][5].tb = (EditText) findViewById(R.id.ed63);
        field[3][5].tb = (EditText) findViewById(R.id.ed64);
        field[4][5].tb = (EditText) findViewById(R.id.ed65);
        field[5][5].tb = (EditText) findViewById(R.id.ed66);
        field[6][5].tb = (EditText) findViewById(R.id.ed67);
        field[7][5].tb = (EditText) findViewById(R.id.ed68);
        field[8][5].tb = (EditText) findViewById(R.id.ed69);
        field[0][6].tb = (EditText) findViewById(R.id.ed71);
        field[1][6].tb = (EditText) findViewById(R.id.ed72);
        field[2][6].tb = (EditText) findViewById(R.id.ed73);
        field[3][6].tb = (EditText) findViewById(R.id.ed74);
        field[4][6].tb = (EditText) findViewById(R.id.ed75);
        field[5][6].tb = (EditText) findViewById(R.id.ed76);
        field[6][6].tb = (EditText) findViewById(R.id.ed77);
        field[7][6].tb = (EditText) findViewById(R.id.ed78);
        field[8][6].tb = (EditText) findViewById(R.id.ed79);
        field[0][7].tb = (EditText) findViewById(R.id.ed81);
        field[1][7].tb = (EditText) findViewById(R.id.ed82);
        field[2][7].tb = (EditText) findViewById(R.id.ed83);
        field[3][7].tb = (EditText) findViewById(R.id.ed84);
        field[4][7].tb = (EditText) findViewById(R.id.ed85);
        field[5][7].tb = (EditText) findViewById(R.id.ed86);
        field[6][7].tb = (EditText) findViewById(R.id.ed87);
        field[7][7].tb = (EditText) findViewById(R.id.ed88);
        field[8][7].tb = (EditText) findViewById(R.id.ed89);
        field[0][8].tb = (EditText) findViewById(R.id.ed91);
        field[1][8].tb = (EditText) findViewById(R.id.ed92);
        field[2][8].tb = (EditText) findViewById(R.id.ed93);
        field[3][8].tb = (EditText) findViewById(R.id.ed94);
        field[4][8].tb = (EditText) findViewById(R.id.ed95);
        field[5][8].tb = (EditText) findViewById(R.id.ed96);
        field[6][8].tb = (EditText) findViewById(R.id.ed97);
        field[7][8].tb = (EditText) findViewById(R.id.ed98);
        field[8][8].tb = (EditText) findViewById(R.id.ed99);

        lBlock[0] = (GridLayout) findViewById(R.id.block1);
        lBlock[1] = (GridLayout) findViewById(R.id.block2);
        lBlock[2] = (GridLayout) findViewById(R.id.block3);
        lBlock[3] = (GridLayout) findViewById(R.id.block4);
        lBlock[4] = (GridLayout) findViewById(R.id.block5);
        lBlock[5] = (GridLayout) findViewById(R.id.block6);
        lBlock[6] = (GridLayout) findViewById(R.id.block7);
        lBlock[7] = (GridLayout) findViewById(R.id.block8);
        lBlock[8] = (GridLayout) findViewById(R.id.block9);
        lMainGrid = (LinearLayout) findViewById(R.id.mainGrid);

        btSolve = (Button) findViewById(R.id.btCalc);
        btSolve.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Code here executes on main thread after user presses button
                SolveSudoku();
            }
        });

        btClear = (Button) findViewById(R.id.btClear);
        btClear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Code here executes on main thread after user presses button
                DoClear();
            }
        });
        // Leaving any input revalidates the whole grid through TextChanged.
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                field[i][j].tb.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            // no focus: Text Changed...
                            TextChanged();
                        }
                    }
                });
            }
        }
        // Sets the starting colors from whatever text the inputs hold at creation.
        TextChanged();
        // Size definitions

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        GridLayout.LayoutParams sizeLayout = new GridLayout.LayoutParams();

        // Uses 95% of the smaller screen side so the square grid fits in either orientation. For
        // example, 1080 x 2340 pixels gives 1026 and 2223, so dispWidth stays 1026.
        int dispWidth = (dm.widthPixels * 95) / 100;
        int dispHeight = (dm.heightPixels * 95) / 100;

        if (dispWidth > dispHeight)
            dispWidth = dispHeight;

        // One third of that, less 4 pixels per block: 1026 / 3 - 4 = 338.
        sizeLayout.width = (dispWidth / 3) - 4;
        sizeLayout.height = (dispWidth / 3) - 4;

        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                // Each input gets 80% of a block's width split three ways: 338 * 80 / 100 / 3 = 90
                // pixels, with integer division truncating at each step.
                field[i][j].tb.getLayoutParams().height = ((sizeLayout.width * 80) / 100 / 3);
                field[i][j].tb.getLayoutParams().width = ((sizeLayout.width * 80) / 100 / 3);
            }
        }

    }
}
