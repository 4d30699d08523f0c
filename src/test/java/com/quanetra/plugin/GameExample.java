/*
 * Drives the game as a scripted session under Robolectric and prints a transcript. play starts
 * MainActivity and parses each line of the calls file into a command and its arguments. It runs
 * that command as a click, a dialog press or a reflective method call. It then drains the main
 * looper, and printReceived prints only the messages logged since the previous step.
 */
package com.quanetra.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;

import com.quanetra.plugin.oceanvietnam.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/**
 * Plays the game's part, as Unity does: starts MainActivity, then for each line of the calls file
 * (-Dcalls=FILE) calls that Call* method by name with its tab-separated arguments, clicks a button
 * of the screen ("click btn_login") or presses a button of the dialog on screen ("dialog yes").
 * It prints each return value and every message the game receives.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    /**
     * Index of the next log entry to print; it only grows during one run.
     */
    private int shown = 0;

    @Test
    public void play() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")));
        System.out.println("> start MainActivity");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        printReceived();
        for (String line : lines) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.replace('\t', ' '));
            String[] fields = line.split("\t");
            // The first tab field is split once on spaces. "click btn_login" gives the head
            // [click, btn_login] and the single argument btn_login, and any later tab fields are
            // ignored. "CallLogKeyEvent<TAB>x" gives the head [CallLogKeyEvent] and takes its
            // arguments from the remaining tab fields, here [x].
            String[] head = fields[0].trim().split(" +", 2);
            String[] args = head.length > 1 ? new String[]{head[1]} : Arrays.copyOfRange(fields, 1, fields.length);
            if (head[0].equals("click")) {
                // Resolves the id by resource name in the app's package; getIdentifier gives 0 for
                // an unknown name.
                activity.findViewById(activity.getResources().getIdentifier(args[0], "id", activity.getPackageName())).performClick();
            } else if (head[0].equals("dialog")) {
                press(ShadowAlertDialog.getLatestAlertDialog(), args[0]);
            } else {
                Object result = call(activity, head[0], args);
                if (result != null) {
                    System.out.println("  returns " + result);
                }
            }
            // Runs tasks already due on the main looper before the messages are printed.
            shadowOf(Looper.getMainLooper()).idle();
            printReceived();
        }
    }

    private static void press(AlertDialog dialog, String word) {
        // Tries positive, then negative, then neutral, comparing labels case-insensitively, so
        // "dialog yes" matches a "Yes" button.
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            Button button = dialog == null ? null : dialog.getButton(which);
            if (button != null && button.getText().toString().equalsIgnoreCase(word)) {
                button.performClick();
                return;
            }
        }
        throw new IllegalArgumentException("no dialog button " + word);
    }

    private static Object call(Object target, String name, String[] args) throws Exception {
        // Walks from the runtime class up through its superclasses, so inherited Call methods are
        // found. Only the name and argument count are matched, and the first such method that
        // getDeclaredMethods lists is used.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                    Object[] values = new Object[args.length];
                    for (int i = 0; i < args.length; i++) {
                        Class<?> parameter = method.getParameterTypes()[i];
                        // Only int and boolean parameters are converted, so "5" becomes 5 for an
                        // int; every other parameter gets the raw string.
                        values[i] = parameter == int.class ? Integer.valueOf(args[i])
                                : parameter == boolean.class ? Boolean.valueOf(args[i]) : args[i];
                    }
                    // Allows private and protected methods to be called as well.
                    method.setAccessible(true);
                    return method.invoke(target, values);
                }
            }
        }
        throw new NoSuchMethodException(name + " with " + args.length + " arguments");
    }

    private void printReceived() {
        // Entries under UnityPlayer.LOG_TAG are what this runner treats as messages the game
        // receives.
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(UnityPlayer.LOG_TAG);
        for (; shown < items.size(); shown++) {
            System.out.println("  game receives " + items.get(shown).msg);
        }
    }
}
