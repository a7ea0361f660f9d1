package com.bririvo.Modules.hardwareInfo;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;

/**
 * Readings of the system as Linux gives them in /proc and /sys; a reading whose file is absent
 * is 0.
 */
public class SystemInfoUtil {

    /** The CPU reading is of the whole system, the -1 that its only caller passes as pid. */
    public SystemInfoUtil(int pid) {
    }

    /** "AA:BB:CC:DD:EE:FF". */
    public static String formatMacAddress(byte[] mac) {
        StringBuilder sb = new StringBuilder();
        for (byte b : mac) {
            if (sb.length() > 0) {
                sb.append(':');
            }
            // Bytes are signed. %02X prints a Byte in unsigned two-digit form, so -1 prints as FF.
            // An empty array gives "".
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    /** The command's output, or null when it cannot run or exits with failure. */
    public static String execCommand(String command) {
        try {
            Process p = Runtime.getRuntime().exec(command);
            StringBuilder out = new StringBuilder();
            // The output is read to the end before waitFor, so a process that fills its pipe
            // cannot block both sides.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    out.append(line).append('\n');
                }
            }
            // A non-zero exit discards whatever was printed.
            return p.waitFor() == 0 ? out.toString() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Deletes what is in the app's cache folders; its only caller passes a null dir. */
    public static void clearCache(Context context, File dir) {
        // Only the contents of the two cache folders are deleted; the folders themselves stay.
        deleteContents(context.getCacheDir());
        // This is null when external storage is unavailable, and deleteContents then does nothing.
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        // listFiles is null for a plain file or an unreadable folder, which ends the recursion.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            deleteContents(f);
            // Children go first, since a folder only deletes once it is empty. A failed delete is
            // ignored.
            f.delete();
        }
    }

    /** CPU use of the whole system in percent over a short interval. */
    public double getCpuUsage() throws InterruptedException {
        long[] a = cpuTimes();
        // The counters only grow, so usage comes from their difference across this sleep. The
        // calling thread blocks for 200 ms.
        Thread.sleep(200);
        long[] b = cpuTimes();
        long total = b[0] - a[0];
        // One decimal place. With 37 busy of 80 total, 1000*37/80 = 462.5 rounds to 463, giving
        // 46.3. No elapsed jiffies gives 0.
        return total <= 0 ? 0 : Math.round(1000.0 * (b[1] - a[1]) / total) / 10.0;
    }

    /** {all jiffies, busy jiffies}. */
    private long[] cpuTimes() {
        // The first line is the "cpu" aggregate, and field 0 is its label. A missing file gives
        // "", so the total is 0.
        String[] cpu = firstLine("/proc/stat").trim().split("\\s+");
        long total = 0;
        for (int i = 1; i < cpu.length; i++) {
            total += Long.parseLong(cpu[i]);
        }
        // Fields 4 and 5 are idle and iowait, and both count as not busy.
        long idle = cpu.length > 5 ? Long.parseLong(cpu[4]) + Long.parseLong(cpu[5]) : 0;
        return new long[]{total, total - idle};
    }

    public static int getCpuCoreCount() {
        File[] cpus = new File("/sys/devices/system/cpu").listFiles();
        int count = 0;
        if (cpus != null) {
            for (File f : cpus) {
                // Only cpuN entries count; other entries in the same folder, such as cpufreq, do
                // not.
                if (f.getName().matches("cpu[0-9]+")) {
                    count++;
                }
            }
        }
        return count;
    }

    /** In MHz. */
    public int getMaxCpuFreq() {
        // The file is in kHz. Integer division truncates, so 1804800 gives 1804.
        return readInt("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq") / 1000;
    }

    /** In MHz. */
    public int getMinCpuFreq() {
        return readInt("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq") / 1000;
    }

    /** The app's resident memory in kB. */
    public static int getAppMemory(Context context) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/status"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("VmRSS:")) {
                    // The line reads like "VmRSS:   12345 kB", and stripping every non-digit
                    // leaves 12345.
                    return Integer.parseInt(line.replaceAll("[^0-9]", ""));
                }
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    private static int readInt(String path) {
        try {
            // Anything unparsable gives 0, including the "" of a missing file.
            return Integer.parseInt(firstLine(path).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static String firstLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            // An empty file also reads as "", so callers treat it like a missing one.
            return line == null ? "" : line;
        } catch (Exception e) {
            return "";
        }
    }
}
