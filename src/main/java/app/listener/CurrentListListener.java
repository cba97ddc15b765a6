/*
 * Callback that receives the previous and new lists, both non-null, when the current list changes.
 */
package app.listener;

import androidx.annotation.NonNull;

import java.util.List;

public interface CurrentListListener<T> {
    void onCurrentListChanged(@NonNull List<T> previousList, @NonNull List<T> currentList);
}
