package ltd.starthub.muly.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.arthenica.mobileffmpeg.FFmpeg;

/**
 * Puts an audio track under a video's picture; the sound is padded or cut to the video's length.
 */
public class MergeAudioVideoWorker2 extends Worker {
    public MergeAudioVideoWorker2(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data data = getInputData();
        // Picture from the first input is copied, sound from the second. apad makes the sound
        // endless, and -shortest then stops it at the video's end.
        String[] command = {"-i", data.getString("video"), "-i", data.getString("audio"), "-map", "0:v", "-map", "1:a",
                "-c:v", "copy", "-af", "apad", "-shortest", "-c:a", "aac", data.getString("output")};
        return FFmpeg.execute(command) == 0 ? Result.success() : Result.failure();
    }
}
