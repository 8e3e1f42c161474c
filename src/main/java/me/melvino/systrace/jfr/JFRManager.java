/*
 * Keeps at most one Java Flight Recorder recording, started with the JDK's built-in "profile"
 * settings. On stop it dumps that recording to a timestamped .jfr file under logs and stores the
 * path in JFR_NAME. Both methods lock the class and share the static recording, so a start while
 * one runs and a stop with none running both do nothing.
 */
package me.melvino.systrace.jfr;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import jdk.jfr.Configuration;
import jdk.jfr.Recording;

import me.melvino.systrace.Systrace;

/**
 * One Java Flight Recorder recording at a time, written under logs/ when it stops.
 */
public class JFRManager {
    /** The file that the last stop wrote. */
    public static String JFR_NAME = "EMPTY";

    private static Recording recording;

    public static synchronized void start() {
        if (recording != null) return;
        try {
            Recording started = new Recording(Configuration.getConfiguration("profile"));
            started.start();
            // Assigned only after start() returns, so a failure leaves the field null and a later
            // start can try again.
            recording = started;
        } catch (IOException | ParseException e) {
            Systrace.LOGGER.error("Failed start jfr", e);
        }
    }

    public static synchronized void stop() {
        if (recording == null) return;
        try {
            Path file = Paths.get("logs", "systrace_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jfr");
            Files.createDirectories(file.getParent());
            recording.setDestination(file);
            recording.stop();
            JFR_NAME = file.toString();
        } catch (IOException e) {
            Systrace.LOGGER.error("Failed write jfr", e);
        } finally {
            // Runs even when the directory or destination cannot be written, so the next start is
            // allowed; JFR_NAME then keeps the earlier path.
            recording.close();
            recording = null;
        }
    }
}
