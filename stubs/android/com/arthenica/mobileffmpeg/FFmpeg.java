// Stand-in for mobile-ffmpeg's FFmpeg (the real library is native Android code): runs Debian's ffmpeg.
package com.arthenica.mobileffmpeg;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    /**
     * Runs an external ffmpeg process, unlike the in-process library; failure to start returns 1.
     */
    public static int execute(String[] args) {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-y", "-loglevel", "error"));
        command.addAll(Arrays.asList(args));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            try (InputStream output = process.getInputStream()) {
                output.transferTo(System.err);
            }
            return process.waitFor();
        } catch (Exception e) {
            return 1;
        }
    }
}
