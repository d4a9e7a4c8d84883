/*
 * Builds an FFmpeg argument list from the worker's input data and runs it on the worker thread.
 * Exit code 0 means success and any other code means failure. Whether input_2 is present decides
 * between the one-track form and the two-track form.
 */
package ltd.starthub.muly.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.arthenica.mobileffmpeg.FFmpeg;

/**
 * Mixes one or two audio tracks, each at its own volume, into an AAC file.
 */
public class MergeAudiosWorker extends Worker {
    public MergeAudiosWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data data = getInputData();
        String input2 = data.getString("input_2");
        // A missing volume defaults to 1f and gives "volume=1.0". A volume of 0.5f gives
        // "volume=0.5".
        String volume1 = "volume=" + data.getFloat("input_1_volume", 1f);
        // With normalize=0, amix adds the two tracks instead of scaling each by 1/2, so each keeps
        // the level it was given. duration=longest makes the output as long as the longer input.
        String[] command = input2 == null
                ? new String[]{"-i", data.getString("input_1"), "-vn", "-af", volume1, "-c:a", "aac", data.getString("output")}
                : new String[]{"-i", data.getString("input_1"), "-i", input2, "-filter_complex",
                "[0:a]" + volume1 + "[a0];[1:a]volume=" + data.getFloat("input_2_volume", 1f)
                        + "[a1];[a0][a1]amix=inputs=2:duration=longest:normalize=0", "-c:a", "aac", data.getString("output")};
        // FFmpeg.execute blocks until the run ends, which is why the result can be returned right
        // away.
        return FFmpeg.execute(command) == 0 ? Result.success() : Result.failure();
    }
}
