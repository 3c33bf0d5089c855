// Stand-in (see OnlyAdapter): tells the view type of an item.
package lib.adapter.only;

public interface ViewTypeResolver {
    int getViewType(Object item);
}
