/*
 * Base DiffUtil.Callback that compares an old and a new list through two subclass hooks:
 * isItemSame decides identity, and isContentSame decides whether an identical item needs
 * rebinding. The new list is given to the constructor and the old one through setOldList, which
 * must be called before the diff runs.
 */
package ui.recycler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * list 刷新抽象类
 */
public abstract class ListDiffCallback<T> extends DiffUtil.Callback {

    private List<T> oldList;
    private List<T> newList;

    /**
     * A null list becomes an empty one, so a null new list diffs as removal of every old item. The
     * list is kept by reference, not copied.
     */
    public ListDiffCallback(@Nullable List<T> newList) {
        this.newList = newList == null ? new ArrayList<>() : newList;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return isItemSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return isContentSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    protected abstract boolean isItemSame(@NonNull T oldT, @NonNull T newT);

    protected abstract boolean isContentSame(@NonNull T oldT, @NonNull T newT);

    public List<T> getNewList() {
        return newList;
    }

    public List<T> getOldList() {
        return oldList;
    }

    /**
     * Until this is called oldList is null, and getOldListSize would throw a NullPointerException.
     */
    public void setOldList(@Nullable List<T> oldList) {
        this.oldList = oldList == null ? new ArrayList<>() : oldList;
    }

    @Override
    @Nullable
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        return buildChangePayload(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }


    /**
     * DiffUtil asks for a payload only for items judged the same whose contents changed; the
     * default null makes the adapter rebind the whole item.
     */
    @Nullable
    protected Object buildChangePayload(@NonNull T oldT, @NonNull T newT) {
        return null;
    }
}
