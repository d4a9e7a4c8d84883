package app.common;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

/**
 * Diffs list items by the id its Mapper takes from each; contents are the same when the items are equal.
 */
public class ResultMapper<T> extends DiffUtil.ItemCallback<T> {

    public interface Mapper {
        Object getId(Object item);
    }

    private final Mapper mapper;

    public ResultMapper(Mapper mapper) {
        this.mapper = mapper;
    }

    @Override
    public boolean areItemsTheSame(@NonNull T oldItem, @NonNull T newItem) {
        // Ids are compared with Objects.equals, so two null ids count as the same item.
        return Objects.equals(mapper.getId(oldItem), mapper.getId(newItem));
    }

    @Override
    public boolean areContentsTheSame(@NonNull T oldItem, @NonNull T newItem) {
        // This relies on T's equals. Without an override, only the very same instance counts as
        // unchanged, and every other item is rebound.
        return oldItem.equals(newItem);
    }
}
