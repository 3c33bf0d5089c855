// Stand-in for the small RecyclerView adapter library the app names as lib.adapter.only (not
// served by any registry here): the members the app calls, doing the real RecyclerView work.
package lib.adapter.only;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class OnlyAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final ViewHolderFactory viewHolderFactory;
    private final OnItemClickListener onItemClickListener;
    private final ViewTypeResolver viewTypeResolver;
    private List<?> items = new ArrayList<>();

    private OnlyAdapter(Builder builder) {
        viewHolderFactory = builder.viewHolderFactory;
        onItemClickListener = builder.onItemClickListener;
        viewTypeResolver = builder.viewTypeResolver;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Shows a copy of the given list; null shows nothing. */
    public void setItems(List<?> items) {
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypeResolver == null ? 0 : viewTypeResolver.getViewType(items.get(position));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = viewHolderFactory.create(parent, viewType);
        holder.setOnItemClickListener(onItemClickListener);
        holder.registerClickView(holder.itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Builder {
        private ViewHolderFactory viewHolderFactory;
        private OnItemClickListener onItemClickListener;
        private ViewTypeResolver viewTypeResolver;

        public Builder viewHolderFactory(ViewHolderFactory viewHolderFactory) {
            this.viewHolderFactory = viewHolderFactory;
            return this;
        }

        public Builder onItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
            return this;
        }

        public Builder viewTypeResolver(ViewTypeResolver viewTypeResolver) {
            this.viewTypeResolver = viewTypeResolver;
            return this;
        }

        public OnlyAdapter build() {
            return new OnlyAdapter(this);
        }
    }
}
