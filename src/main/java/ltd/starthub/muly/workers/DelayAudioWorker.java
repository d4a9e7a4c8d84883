package ltd.starthub.muly.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.arthenica.mobileffmpeg.FFmpeg;

/**
 * Shifts an audio track (or a video's sound) by delay ms: later with leading silence, earlier by cutting its start.
 */
public class DelayAudioWorker extends Worker {
    public DelayAudioWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data data = getInputData();
        long delay = data.getLong("delay", 0);
        // A delay of 0 or more adds that many ms of silence to every channel (all=1); a negative
        // one cuts its start, e.g. -1500 trims 1.5 s, and resets timestamps to zero.
        String filter = delay >= 0 ? "adelay=" + delay + ":all=1" : "atrim=start=" + (-delay / 1000.0) + ",asetpts=PTS-STARTPTS";
        String[] command = {"-i", data.getString("audio"), "-vn", "-af", filter, "-c:a", "aac", data.getString("output")};
        return FFmpeg.execute(command) == 0 ? Result.success() : Result.failure();
    }
}
