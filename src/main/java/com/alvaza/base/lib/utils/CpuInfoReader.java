/*
 * Collects two facts about the device into static fields. readCpuAllInfo stores the processor
 * count from the runtime and the value of the last "Hardware" line of /proc/cpuinfo, and the
 * getters return whatever the latest call stored. Before any call the getters give "" and 0, and a
 * failed read keeps the previous hardware value.
 */
package com.alvaza.base.lib.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads /proc/cpuinfo once, for the device's processor name.
 */
public class CpuInfoReader {
    private static String hardware = "";
    private static int processors;

    /** Reads the processor count and the hardware name; quietly keeps defaults where unreadable. */
    public static void readCpuAllInfo() {
        processors = Runtime.getRuntime().availableProcessors();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                // colon > 0 skips lines with no colon or with one at the start. The key is trimmed
                // and compared ignoring case, so "Hardware\t: X" gives "X", and a later match
                // overwrites an earlier one.
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Hardware")) {
                    hardware = line.substring(colon + 1).trim();
                }
            }
        } catch (IOException ignored) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static String getHardware() {
        return hardware;
    }

    public static int getProcessors() {
        return processors;
    }
}
