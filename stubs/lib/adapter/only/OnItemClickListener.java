// Stand-in (see OnlyAdapter): told of a click on a holder's registered view.
package lib.adapter.only;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, Object item, int position);
}
