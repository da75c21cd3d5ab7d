package app.pridevex.vpncore.ericavpn.core.vpnutils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/** Reads a process's output stream line by line and hands each line to its listener. */
public class StreamGobbler extends Thread {
    public interface OnLineListener {
        void onLine(String line);
    }

    private final InputStream input;
    private final OnLineListener listener;

    public StreamGobbler(InputStream input, OnLineListener listener) {
        this.input = input;
        this.listener = listener;
    }

    @Override
    public void run() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(input))) {
            String line;
            while ((line = reader.readLine()) != null) {
                listener.onLine(line);
            }
        } catch (IOException ignored) {
        }
    }
}
