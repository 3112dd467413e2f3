/*
 * Filters the adapter's city strings against a search text and hands the result back to that same
 * adapter. Android's Filter runs performFiltering off the UI thread and then publishResults on it,
 * which replaces the adapter's visibleItems and redraws the list while allItems stays the
 * unchanged source.
 */
package app.ui.adapter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public class SearchFilter extends Filter {
    private final WorldClockSearchAdapter adapter;

    public SearchFilter(WorldClockSearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        if (constraint == null || constraint.length() == 0) {
            results.count = this.adapter.allItems.size();
            results.values = this.adapter.allItems;
        } else {
            // Matching is a lowercase substring test over the whole item, so the query "fra" keeps
            // "Paris_France_1" because of its country part.
            String clean = constraint.toString().toLowerCase();
            ArrayList<String> filteredList = new ArrayList<>();
            for (String item : this.adapter.allItems) {
                if (item.toLowerCase().contains(clean) || item.toUpperCase().contains(clean)) {
                    filteredList.add(item);
                }
            }
            results.count = filteredList.size();
            results.values = filteredList;
        }
        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        this.adapter.visibleItems = (List) results.values;
        this.adapter.notifyDataSetChanged();
    }
}
