/*
 * Joins the files listed in "inputs" into "output" with one FFmpeg run. The loop adds an -i pair
 * for each input and appends that input's stream labels to a concat filter. With more than one
 * input, the filter re-encodes picture and sound into the single [v] and [a] outputs that are
 * mapped.
 */
package ltd.starthub.muly.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.arthenica.mobileffmpeg.FFmpeg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Joins videos in order (one input, which may be a url, is copied as it is).
 */
public class MergeVideosWorker2 extends Worker {
    public MergeVideosWorker2(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data data = getInputData();
        String[] inputs = data.getStringArray("inputs");
        List<String> command = new ArrayList<>();
        StringBuilder filter = new StringBuilder();
        for (int i = 0; i < inputs.length; i++) {
            command.addAll(Arrays.asList("-i", inputs[i]));
            // Every input is labelled with both a video and an audio stream, so each input has to
            // carry both kinds.
            filter.append("[").append(i).append(":v][").append(i).append(":a]");
        }
        if (inputs.length == 1) {
            // A single input is stream-copied without re-encoding.
            command.addAll(Arrays.asList("-c", "copy"));
        } else {
            // Two inputs give "[0:v][0:a][1:v][1:a]concat=n=2:v=1:a=1[v][a]".
            filter.append("concat=n=").append(inputs.length).append(":v=1:a=1[v][a]");
            command.addAll(Arrays.asList("-filter_complex", filter.toString(), "-map", "[v]", "-map", "[a]"));
        }
        command.add(data.getString("output"));
        return FFmpeg.execute(command.toArray(new String[0])) == 0 ? Result.success() : Result.failure();
    }
}
