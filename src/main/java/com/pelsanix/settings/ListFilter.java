/*
 * Filters FilterableListAdapter's items by a typed prefix, ignoring case, against the whole item
 * text or any space-separated word in it. The first run copies the adapter's current items into
 * originalItems. Every later run filters that snapshot, so narrowing the prefix and then widening
 * it again brings back items that were dropped. publishResults replaces the adapter's items list
 * with the result.
 */
package com.pelsanix.settings;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

final class ListFilter extends Filter {
    final FilterableListAdapter adapter;

    ListFilter(FilterableListAdapter adapter) {
        super();

        this.adapter = adapter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        final FilterResults results = new FilterResults();

        if (this.adapter.originalItems == null) {
            synchronized (this.adapter.lock) {
                this.adapter.originalItems = new ArrayList(this.adapter.items);
            }
        }

        // A null or empty constraint yields a copy of the full snapshot.
        if (constraint == null || constraint.length() == 0) {
            final List list;

            synchronized (this.adapter.lock) {
                list = new ArrayList(this.adapter.originalItems);
            }

            results.values = list;
            results.count = list.size();

            return results;
        }

        final String prefixString = constraint.toString().toLowerCase();
        final List items;

        synchronized (this.adapter.lock) {
            items = new ArrayList(this.adapter.originalItems);
        }

        final int count = items.size();
        final List filteredItems = new ArrayList();
        // Example: with prefix "bl", "Dark Blue" fails the whole-text test but matches the word
        // "blue", and the break adds it only once.
        for (int i = 0; i < count; i++) {
            final Object item = items.get(i);
            final String itemName = item.toString().toLowerCase();
            if (itemName.startsWith(prefixString)) {
                filteredItems.add(item);
            } else {
                final String[] words = itemName.split(" ");
                for (String word : words) {
                    if (word.startsWith(prefixString)) {
                        filteredItems.add(item);
                        break;
                    }
                }
            }
        }

        results.values = filteredItems;
        results.count = filteredItems.size();

        return results;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        this.adapter.items = (List<?>) results.values;
        // An empty result invalidates the data set instead of only signalling a change.
        if (results.count > 0) {
            this.adapter.notifyDataSetChanged();
        } else {
            this.adapter.notifyDataSetInvalidated();
        }
    }
}
