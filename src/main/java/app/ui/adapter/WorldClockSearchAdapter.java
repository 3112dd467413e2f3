/*
 * Shows world clock search results in a RecyclerView, where each item is a string of city, country
 * and offset joined by underscores. SearchFilter narrows visibleItems from allItems and triggers a
 * redraw. onBindViewHolder formats each visible item and stores its parts as view tags. A tap
 * reads those tags back, adds a WorldClock row to the fragment's database through the listener
 * (cast to WorldClockFragment) unless that city is already saved, and then leaves the search with
 * handleBack.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.alarm.WorldClockFragment;
import worldclock.data.WorldClock;

import com.priveria.clock.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.Arrays;
import java.util.List;

public class WorldClockSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    public final LayoutInflater inflater;
    /**
     * The full, unfiltered list. SearchFilter scans it on every query and hands back this same
     * list when the query is empty.
     */
    public List<String> allItems;
    /**
     * The rows currently shown. It starts as the same list as allItems and is replaced by each
     * filter result.
     */
    public List<String> visibleItems;
    /**
     * Must be a WorldClockFragment when set, because onClick casts it. While it is null, taps do
     * nothing.
     */
    public OnCityClickListener listener;

    public interface OnCityClickListener {
    }

    public class CityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleText;
        public TextView subtitleText;

        public CityViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.search_result_item_top);
            subtitleText = itemView.findViewById(R.id.search_result_item_bottom);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                int position = getAdapterPosition();
                WorldClockFragment fragment = (WorldClockFragment) listener;
                RecyclerView.ViewHolder holder = fragment.searchResults.findViewHolderForAdapterPosition(position);
                // City, country and offset are read back from the tags set in onBindViewHolder, not from
                // visibleItems.
                String city = holder.itemView.getTag(R.id.city).toString();
                String country = holder.itemView.getTag(R.id.country).toString();
                String offset = holder.itemView.getTag(R.id.offset).toString();
                System.out.println();
                // Duplicates are judged by city alone, so a saved city with any country or offset
                // blocks the add. Both branches end by leaving the search through handleBack.
                if (fragment.database.worldClockDao().findByCity(city) == null) {
                    WorldClock clock = new WorldClock();
                    clock.city = city;
                    clock.country = country;
                    clock.offset = offset;
                    fragment.database.worldClockDao().insert(clock);
                    // Reloads the fragment's list from the table so that it includes the row just
                    // inserted.
                    fragment.worldClocks = fragment.database.worldClockDao().getAll();
                    fragment.handleBack();
                } else {
                    Snackbar snackbar = Snackbar.make(fragment.requireActivity(), fragment.searchResults, "Clock already exists!", 0);
                    snackbar.setAnimationMode(0);
                    snackbar.show();
                    fragment.handleBack();
                }
            }
        }
    }

    public WorldClockSearchAdapter(Context context, List<String> items) {
        this.inflater = LayoutInflater.from(context);
        this.allItems = items;
        this.visibleItems = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.worldclocksearchlistviewitem, parent, false);
        return new CityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CityViewHolder cityViewHolder = (CityViewHolder) holder;
        // Items are stored as "city_country_offset"
        List<String> list = Arrays.asList(this.visibleItems.get(position).split("_"));
        // For example, "Paris_France_1" shows "Paris, France" over "GMT+1", and an offset of "-5"
        // keeps its sign as "GMT-5". An item with fewer than three parts, or with an empty offset,
        // throws here.
        String title = list.get(0) + ", " + list.get(1);
        String subtitle = list.get(2).substring(0,1).equals("-") ? "GMT" + list.get(2) : "GMT+" + list.get(2);
        System.out.println(title);
        System.out.println(subtitle);
        cityViewHolder.titleText.setText(title);
        cityViewHolder.subtitleText.setText(subtitle);
        // The raw parts are kept on the row so onClick can rebuild the clock without parsing the
        // displayed text.
        cityViewHolder.itemView.setTag(R.id.city, list.get(0));
        cityViewHolder.itemView.setTag(R.id.country, list.get(1));
        cityViewHolder.itemView.setTag(R.id.offset, list.get(2));
    }

    @Override
    public int getItemCount() {
        // Counts visibleItems, so the row count follows the current filter.
        return this.visibleItems.size();
    }

    @Override
    public Filter getFilter() {
        return new SearchFilter(this);
    }
}
