/*
 * Base adapter for an expandable list whose groups come from one item list. getGroupView and
 * getChildView reuse the ViewHolder tagged on convertView or inflate a new one, then pass it to
 * convertGroup or convertChild, which do nothing unless overridden. Child counts and child lookup
 * are left to subclasses. A null item list reads as zero groups, and addAll and replaceAll then do
 * nothing.
 */
package cn.alnora.basicres.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.alnora.basicres.adapter.base.ViewHolder;

import java.util.List;

public abstract class BaseExpandableAdapter<T> extends BaseExpandableListAdapter {
    protected Context context;
    protected List<T> items;
    protected int groupLayoutRes,childLayoutRes;

    public BaseExpandableAdapter(@NonNull Context context, @Nullable List<T> items, int groupLayoutRes, int childLayoutRes) {
        this.context = context;
        this.items = items;
        this.groupLayoutRes = groupLayoutRes;
        this.childLayoutRes = childLayoutRes;
    }

    /**
     * Leaves both layout ids at 0, so a subclass using this constructor must set groupLayoutRes
     * and childLayoutRes before any row is built.
     */
    public BaseExpandableAdapter(@NonNull Context context, @Nullable List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions and hasStableIds is false, so ids are not kept across data
        // changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The holder stores only childPosition; the group position reaches convertChild as an
        // argument.
        ViewHolder holder = ViewHolder.create(context, convertView, parent, childLayoutRes, childPosition);
        convertChild(holder, groupPosition, childPosition, isLastChild);
        return holder.getConvertView();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns null when there is no list; an out-of-range position still throws from List.get.
        return items == null ? null : items.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.create(context, convertView, parent, groupLayoutRes, groupPosition);
        convertGroup(holder, groupPosition, isExpanded);
        return holder.getConvertView();
    }


    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    public void convertChild(@NonNull ViewHolder holder, int groupPosition, int childPosition, boolean isLastChild) {

    }

    public void convertGroup(@NonNull ViewHolder holder, int groupPosition, boolean isExpanded) {

    }

    public void addAll(@Nullable List<T> items) {
        // Appends only when both lists exist; otherwise no refresh is sent.
        if (null != this.items && null != items) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * 替换已有的选项为 items 选项
     */
    public void replaceAll(@Nullable List<T> items) {
        // With a null argument the list is simply emptied and refreshed.
        if (null != this.items) {
            this.items.clear();
            if (null != items) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }
    }
}
