package com.app.start;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start command: runs the app under Robolectric against the in-process stand-in server,
 * starting the first screen of -Dapp.code (default CHHATTISGARH) and printing each screen as it
 * changes. Then it reads commands, one a line, from -Dapp.steps (separated by ';') or from the
 * standard input:
 *   type FIELD TEXT | tap TEXT | row LIST N | rowtap LIST N TEXT | pick SPINNER ITEM | back | menu ITEM | photo | show | quit
 * FIELD, TEXT, LIST and SPINNER name a view by its id name, text, hint or description; a field or
 * spinner built by code without one is named by a word of the label before it (e.g. a question).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        AppDriver app = new AppDriver(System.out);
        app.start(System.getProperty("app.code", "CHHATTISGARH"));
        List<String> steps = new ArrayList<>();
        String given = System.getProperty("app.steps");
        if (given != null) steps.addAll(Arrays.asList(given.split(";")));
        BufferedReader in = given == null ? new BufferedReader(new InputStreamReader(System.in)) : null;
        for (int i = 0; ; i++) {
            String line = in != null ? in.readLine() : i < steps.size() ? steps.get(i) : null;
            if (line == null || line.trim().equals("quit")) break;
            String[] w = line.trim().split("\\s+", 3);
            try {
                switch (w[0]) {
                    case "type": app.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "tap": app.tap(line.trim().substring(4)); break;
                    case "row": app.tapRow(w[1], Integer.parseInt(w[2])); break;
                    case "rowtap": { String[] r = line.trim().split("\\s+", 4); app.tapInRow(r[1], Integer.parseInt(r[2]), r[3]); break; }
                    case "pick": app.pick(w[1], w[2]); break;
                    case "back": app.back(); break;
                    case "menu": app.menu(line.trim().substring(5)); break;
                    case "photo": app.photo(); break;
                    case "show": System.out.print(app.screen()); break;
                    case "": break;
                    default: System.out.println("? " + line);
                }
            } catch (AssertionError | RuntimeException e) {
                System.out.println("! " + e.getMessage().split("\n")[0]);
            }
        }
    }

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result r = JUnitCore.runClasses(AppStart.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
