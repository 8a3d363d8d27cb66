// Stands in for AndroidX RecyclerView's ListAdapter: an adapter over a submitted list. Here the list is
// taken at once; the view is rebound only when the item callback finds the new list differs.
package androidx.recyclerview.widget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final DiffUtil.ItemCallback<T> diffCallback;
    private List<T> currentList = Collections.emptyList();

    protected ListAdapter(DiffUtil.ItemCallback<T> diffCallback) {
        this.diffCallback = diffCallback;
    }

    public void submitList(List<T> list) {
        List<T> next = list == null ? Collections.<T>emptyList() : Collections.unmodifiableList(new ArrayList<>(list));
        boolean same = next.size() == currentList.size();
        for (int i = 0; same && i < next.size(); i++) {
            same = diffCallback.areItemsTheSame(currentList.get(i), next.get(i))
                    && diffCallback.areContentsTheSame(currentList.get(i), next.get(i));
        }
        currentList = next;
        if (!same) notifyDataSetChanged();
    }

    public List<T> getCurrentList() {
        return currentList;
    }

    protected T getItem(int position) {
        return currentList.get(position);
    }

    @Override
    public int getItemCount() {
        return currentList.size();
    }
}
