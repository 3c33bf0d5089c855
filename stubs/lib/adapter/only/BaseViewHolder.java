// Stand-in (see OnlyAdapter): a view holder that keeps its bound item and hands clicks on its
// registered views to the adapter's listener with that item and its position.
package lib.adapter.only;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private Object item;
    private OnItemClickListener onItemClickListener;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void registerClickView(View view) {
        view.setOnClickListener(clicked -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(clicked, item, getAdapterPosition());
            }
        });
    }

    public void bind(Object item) {
        this.item = item;
    }
}
