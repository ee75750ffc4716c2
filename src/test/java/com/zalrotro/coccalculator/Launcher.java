/*
 * main hands the one JUnit method to JUnitCore, so Robolectric's runner builds the Android sandbox
 * before run starts, then prints any failure traces and exits with a status. run keeps a single
 * ActivityController, reads commands until input ends, turns each into a click or a lifecycle
 * call, runs pending main-thread work and prints again. print and the static helpers build fresh
 * row views from the adapters and read their text, and MainActivityTest reuses text and
 * highlighted.
 */
package com.zalrotro.coccalculator;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Not a test: starts MainActivity under Robolectric, the app's host here, and takes taps from
 * standard input, one a line (drawer N, up N, down N, back, restart), printing the screen after
 * the start and after each tap. Run by start.sh.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /**
     * Replaced on restart, so every command reads the current activity from it rather than keeping
     * its own reference.
     */
    private ActivityController<MainActivity> controller;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit status is 0 only when no failure was recorded, so start.sh can tell whether the
        // session ended cleanly.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws IOException {
        // setup() drives the activity through create, start and resume, so the first print sees
        // the finished first screen.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Stops at end of input. A blank line trims to "", which splits to a single empty word and
        // falls to the default branch.
        for (String line; (line = in.readLine()) != null; ) {
            System.out.println("> " + line);
            String[] words = line.trim().split("\\s+");
            // Read again on each line because restart swaps in a new activity.
            MainActivity activity = controller.get();
            ListView list = activity.findViewById(R.id.lv_item_list);
            ListView drawer = activity.findViewById(R.id.left_drawer);
            try {
                switch (words[0]) {
                    case "drawer":
                        int position = Integer.parseInt(words[1]);
                        // Position doubles as the item id. "drawer 3" builds row 3 from the
                        // drawer's adapter and reports it as clicked at position 3.
                        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
                        break;
                    case "up":
                    case "down":
                        // "down 2" builds row 2 from the list adapter and clicks its btn_down; any
                        // word other than "up" selects btn_down.
                        View row = list.getAdapter().getView(Integer.parseInt(words[1]), null, list);
                        row.findViewById(words[0].equals("up") ? R.id.btn_up : R.id.btn_down).performClick();
                        break;
                    case "back":
                        activity.onBackPressed();
                        System.out.println("finishing: " + activity.isFinishing());
                        break;
                    case "restart":
                        // The old activity is taken through pause, stop and destroy before a new
                        // one is built, so the next screen shows only what the app restores on a
                        // fresh start.
                        controller.pause().stop().destroy();
                        controller = Robolectric.buildActivity(MainActivity.class).setup();
                        break;
                    default:
                        System.out.println("not understood: " + line);
                        // continue skips the looper drain and the reprint, since nothing changed.
                        continue;
                }
            } catch (RuntimeException e) {
                // Catches "up" with no number (index out of bounds), "drawer x"
                // (NumberFormatException) and a position outside the adapter, and reports them
                // without ending the session.
                System.out.println("not understood: " + line + " (" + e + ")");
                continue;
            }
            // Runs work the tap posted to the main thread, so the print shows its effects.
            ShadowLooper.idleMainLooper();
            print();
        }
    }

    private void print() {
        MainActivity activity = controller.get();
        System.out.println("[" + ((TextView) activity.findViewById(R.id.tv_name)).getText() + "]");
        ListView list = activity.findViewById(R.id.lv_item_list);
        // Each row is built fresh from the adapter, so every entry is printed whatever is scrolled
        // into view.
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("  " + i + ": " + text(row, R.id.tv_name) + " | " + text(row, R.id.tv_lvl)
                    + " | next " + text(row, R.id.tv_level_cost) + ", " + text(row, R.id.tv_level_time)
                    + " | all " + text(row, R.id.tv_total_cost) + ", " + text(row, R.id.tv_all_time));
        }
        ListView drawer = activity.findViewById(R.id.left_drawer);
        System.out.print("  drawer:");
        // Starts at 1 because row 0 has no tv_name, and text would fail on it.
        for (int i = 1; i < drawer.getCount(); i++) {
            View row = drawer.getAdapter().getView(i, null, drawer);
            System.out.print(" " + i + "." + (highlighted(row) ? "*" : "") + text(row, R.id.tv_name));
        }
        System.out.println();
    }

    /** Whether a drawer row shows the selected entry's light grey. */
    static boolean highlighted(View row) {
        // The instanceof check comes first, so a null or non-colour background counts as not
        // highlighted.
        return row.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) row.getBackground()).getColor() == Color.LTGRAY;
    }

    /**
     * Throws if the view has no TextView with that id, so callers pass only ids the row holds.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
