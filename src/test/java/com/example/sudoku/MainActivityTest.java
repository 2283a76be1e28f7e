/*
 * Robolectric tests that drive the Sudoku screen only through its views. Each test starts from a
 * fresh MainActivity made by open, finds boxes by the resource names ed<row><col>, fills them with
 * setText, clicks Solve or Clear by id, and then reads back text, text colour and the latest
 * toast. solveToast reopens the activity and clears recorded toasts, so several solve attempts in
 * one test never see each other's board or message.
 */
package com.example.sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.graphics.Color;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    // Launches MainActivity as Android would, through its manifest, layout and theme.
    @Before
    public void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // The box in row r and column c, both 1..9.
    private EditText box(int r, int c) {
        // The id is looked up by name, so row 3 and column 7 give "ed37"; this only works while
        // the layout keeps that naming.
        int id = activity.getResources().getIdentifier("ed" + r + c, "id", activity.getPackageName());
        return activity.findViewById(id);
    }

    // Types rows of digits from the top left; '.' and whatever the rows leave out stay empty.
    private void type(String... rows) {
        for (int r = 1; r <= 9; r++)
            for (int c = 1; c <= 9; c++) {
                // Short rows and missing rows fall back to '.', so type("5") puts 5 in ed11 and
                // empties the other 80 boxes.
                char ch = r <= rows.length && c <= rows[r - 1].length() ? rows[r - 1].charAt(c - 1) : '.';
                box(r, c).setText(ch == '.' ? "" : String.valueOf(ch));
            }
    }

    private String solveToast(String... rows) {
        open();
        // Without this reset, a case that shows no toast would return the message left over from
        // the previous call.
        ShadowToast.reset();
        type(rows);
        activity.findViewById(R.id.btCalc).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void boardOpens() {
        assertNotNull(activity.getSupportActionBar());
        for (int r = 1; r <= 9; r++)
            for (int c = 1; c <= 9; c++) {
                // Maps a box to its 3x3 block, numbered 1..9 across then down; r=5, c=8 gives
                // (4/3)*3 + 7/3 + 1 = 6.
                int block = ((r - 1) / 3) * 3 + (c - 1) / 3 + 1;
                int blockId = activity.getResources().getIdentifier("block" + block, "id", activity.getPackageName());
                assertSame(activity.findViewById(blockId), box(r, c).getParent());
                // Robolectric's screen is 320x470 px: 304 px, blocks of 97 px, boxes of 25 px.
                assertEquals(25, box(r, c).getWidth());
                assertEquals(25, box(r, c).getHeight());
            }
        assertEquals("Solve", ((Button) activity.findViewById(R.id.btCalc)).getText().toString());
        assertEquals("Clear", ((Button) activity.findViewById(R.id.btClear)).getText().toString());
    }

    @Test
    public void boxLosingFocusIsChecked() {
        box(1, 1).requestFocus();
        // Only "5" is a valid entry; "0", "12", "x" and the empty string must all end up empty and
        // black.
        String[] typed = {"5", "0", "12", "x", ""};
        for (int c = 1; c <= 5; c++)
            box(1, c).setText(typed[c - 1]);
        box(9, 9).requestFocus();
        assertEquals("5", box(1, 1).getText().toString());
        assertEquals(Color.BLUE, box(1, 1).getCurrentTextColor());
        for (int c = 2; c <= 5; c++) {
            assertEquals("", box(1, c).getText().toString());
            assertEquals(Color.BLACK, box(1, c).getCurrentTextColor());
        }
    }

    @Test
    public void solveFillsTheBoard() {
        String[] puzzle = {
                "53..7....", "6..195...", ".98....6.",
                "8...6...3", "4..8.3..1", "7...2...6",
                ".6....28.", "...419..5", "....8..79"};
        type(puzzle);
        activity.findViewById(R.id.btCalc).performClick();
        for (int i = 0; i < 9; i++) {
            int rows = 0, cols = 0, blocks = 0;
            for (int j = 0; j < 9; j++) {
                // Each digit sets its own bit, so digits 1..9 together give bits 1..9, which is
                // 0x3FE; an empty box makes parseInt throw and fails the test.
                rows |= 1 << Integer.parseInt(box(i + 1, j + 1).getText().toString());
                cols |= 1 << Integer.parseInt(box(j + 1, i + 1).getText().toString());
                // Block i, cell j maps to row (i/3)*3 + j/3 + 1 and column (i%3)*3 + j%3 + 1; for
                // example, i=4 and j=5 give box 5,6.
                blocks |= 1 << Integer.parseInt(box((i / 3) * 3 + j / 3 + 1, (i % 3) * 3 + j % 3 + 1).getText().toString());
                char given = puzzle[i].charAt(j);
                if (given != '.')
                    assertEquals(String.valueOf(given), box(i + 1, j + 1).getText().toString());
            }
            assertEquals(0x3FE, rows);
            assertEquals(0x3FE, cols);
            assertEquals(0x3FE, blocks);
        }
    }

    // Each repeat below is seen by one check alone; without it the first empty box, ed12, has no
    // digit left, so the search ends at once on the other toast.
    @Test
    public void solveSaysWhyNot() {
        String twice = "Twice the same number found :-(";
        // The 1 in ed11 and the 1 in ed22 repeat within block 1.
        assertEquals(twice, solveToast("1.3456789", ".1.......", ".........", ".........", ".2......."));
        // Row 1 holds 1 twice.
        assertEquals(twice, solveToast("1.3415678", ".........", ".........", ".2.......", ".........",
                ".........", ".9......."));
        // Column 1 holds 1 in ed11 and ed41.
        assertEquals(twice, solveToast("1.3456789", ".........", ".........", "1........", ".2......."));

        // ed19 can only take 9, and ed59 already holds 9 in column 9.
        assertEquals("No solution found :-(", solveToast("12345678.", ".........", ".........",
                ".........", "........9"));
        // After a failed search, the typed givens stay in place and the empty boxes stay empty.
        assertEquals("1", box(1, 1).getText().toString());
        assertEquals("", box(1, 9).getText().toString());
        assertEquals("", box(2, 1).getText().toString());
    }

    @Test
    public void clearEmptiesTheBoard() {
        type("5");
        // Even a single given is enough for a full solve; ed11 keeps its blue colour and ed99
        // receives one digit.
        activity.findViewById(R.id.btCalc).performClick();
        assertEquals(Color.BLUE, box(1, 1).getCurrentTextColor());
        assertEquals(1, box(9, 9).getText().length());
        activity.findViewById(R.id.btClear).performClick();
        for (int r = 1; r <= 9; r++)
            for (int c = 1; c <= 9; c++) {
                assertEquals("", box(r, c).getText().toString());
                assertEquals(Color.BLACK, box(r, c).getCurrentTextColor());
            }
    }
}
