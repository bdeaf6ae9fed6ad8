/*
 * Keeps the ordered list of order items behind the summary adapters and offers add, remove and
 * clear operations, each of which notifies RecyclerView. Stable ids are turned on and taken from
 * each item's hashCode, so rows are tracked by item rather than by position.
 */
package com.solletia.salesapp.adapter;

import android.support.v7.widget.RecyclerView;

import com.solletia.salesapp.models.DataModels.RSOrderSummery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * Base adapter for implement custom adapters for recycleview
 */

public abstract class RSOrderSummeryBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private ArrayList<RSOrderSummery.OrderItem> items = new ArrayList<>();

    public RSOrderSummeryBaseAdapter() {
        // Stable ids must be switched on before an observer is registered, so this is done in the
        // constructor.
        setHasStableIds(true);
    }

    public void add(RSOrderSummery.OrderItem object) {
        items.add(object);
        notifyDataSetChanged();
    }

    public void add(int index, RSOrderSummery.OrderItem object) {
        items.add(index, object);
        notifyDataSetChanged();
    }

    /**
     * A null collection is ignored and triggers no refresh.
     */
    public void addAll(Collection<? extends RSOrderSummery.OrderItem> collection) {
        if (collection != null) {
            items.addAll(collection);
            notifyDataSetChanged();
        }
    }

    public void addAll(RSOrderSummery.OrderItem... items) {
        addAll(Arrays.asList(items));
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void remove(RSOrderSummery.OrderItem object) {
        items.remove(object);
        notifyDataSetChanged();
    }

    public void remove(int index) {
        // An index at or past the end is ignored. Unlike the other mutators, this one notifies
        // only the removed row, so later rows keep the positions they were last bound with until
        // they are rebound.
        if (items.size() > index) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    public RSOrderSummery.OrderItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is whatever OrderItem.hashCode returns, so items with equal hash codes get the
        // same row id.
        return getItem(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
