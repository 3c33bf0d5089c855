// Stand-in (see OnlyAdapter): makes the holder for a view type.
package lib.adapter.only;

import android.view.ViewGroup;

public interface ViewHolderFactory {
    BaseViewHolder create(ViewGroup parent, int viewType);
}
