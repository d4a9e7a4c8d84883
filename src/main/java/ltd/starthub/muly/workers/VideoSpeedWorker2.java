/*
 * Runs FFmpeg once on "input" and writes a re-timed copy to "output". Exit code 0 means success
 * and any other code means failure.
 */
package ltd.starthub.muly.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.arthenica.mobileffmpeg.FFmpeg;

/**
 * Re-times a clip (picture and sound) by a speed factor.
 */
public class VideoSpeedWorker2 extends Worker {
    public VideoSpeedWorker2(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data data = getInputData();
        float speed = data.getFloat("speed", 1f);
        // Speed 2.0 gives setpts=PTS/2.0 and atempo=2.0, which halve the picture timestamps and
        // double the audio tempo, so a 10 s clip becomes 5 s with both in sync. The default of 1f
        // leaves the timing unchanged.
        String[] command = {"-i", data.getString("input"), "-filter:v", "setpts=PTS/" + speed, "-filter:a", "atempo=" + speed,
                data.getString("output")};
        return FFmpeg.execute(command) == 0 ? Result.success() : Result.failure();
    }
}
