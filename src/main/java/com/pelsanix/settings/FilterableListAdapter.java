package com.pelsanix.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows arbitrary objects in a spinner, one TextView row each, and narrows the shown items through
 * ListFilter.
 */
final class FilterableListAdapter extends BaseAdapter implements Filterable {
    /** Our {@link LayoutInflater} used to inflate views. */
    private LayoutInflater inflater;

    /** The backing {@link List} of items we're actually adapting. */
    List items;

    /** Only to act as a lock for <code>originalItems</code>. */
    final Object lock = new Object();

    /** The backing {@link List} used to cache the full items list in order to filter on it. */
    ArrayList originalItems = null;

    /** The resource ID of the layout of <code>TextView</code>s to display items with. */
    private int resourceId;

    private ListFilter filter = null;

    /**
     * Arrays.asList makes items fixed-size and backed by the given array until a filter result
     * replaces it.
     */
    FilterableListAdapter(Context context, Object[] items) {
        this.initialize(context, Arrays.asList(items));
    }

    /**
     * Creates a single <code>View</code> for the given position.
     */
    private View createViewFromResource(int position, View convertView,
                                        ViewGroup parent, int resource) {
        View view;
        TextView text;

        // Reuses a recycled row when one is given; otherwise inflates the layout without attaching
        // it to parent.
        if (convertView == null) {
            view = this.inflater.inflate(resource, parent, false);
        } else {
            view = convertView;
        }

        try {
            // resourceId is always 0 after initialize, so the whole row layout must itself be a
            // TextView.
            if (this.resourceId == 0) {
                text = (TextView) view;
            } else {
                text = view.findViewById(this.resourceId);
            }
        } catch (ClassCastException e) {
            throw new IllegalStateException(
                    "ArrayAdapter requires the resource ID to be a TextView", e);
        }

        // CharSequence items keep their styling; others go through toString, so a null item throws
        // here.
        final Object item = this.getItem(position);
        if (item instanceof CharSequence) {
            text.setText((CharSequence) item);
        } else {
            text.setText(item.toString());
        }

        return view;
    }

    private void initialize(Context context, List items) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.resourceId = 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCount() {
        return this.items.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Open dropdown rows use the platform dropdown layout; the closed spinner uses
        // simple_spinner_item in getView.
        return this.createViewFromResource(position, convertView, parent,
                android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Filter getFilter() {
        // Built on first request and reused, so the copy of the full list it keeps survives
        // between filter calls.
        if (this.filter == null) {
            this.filter = new ListFilter(this);
        }

        return this.filter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when filtering shifts it.
        return position;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return this.createViewFromResource(position, convertView, parent,
                android.R.layout.simple_spinner_item);
    }
}
