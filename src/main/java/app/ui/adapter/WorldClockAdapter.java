/*
 * Shows one row per WorldClock entry with its city, its country and a TextClock that runs in a GMT
 * offset zone built from the entry's offset text. Rows are inflated in onCreateViewHolder and
 * filled from the list by position in onBindViewHolder.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priveria.clock.R;

import java.util.List;

import worldclock.data.WorldClock;

public class WorldClockAdapter extends RecyclerView.Adapter<WorldClockAdapter.WorldClockViewHolder>{

    public final LayoutInflater inflater;
    /**
     * The list is read directly for the count and for each row. Changing it needs a notify call
     * before the rows follow.
     */
    public List<WorldClock> zones;

    public WorldClockAdapter(Context context, List<WorldClock> zones) {
        this.inflater = LayoutInflater.from(context);
        this.zones = zones;
    }

    public class WorldClockViewHolder extends RecyclerView.ViewHolder {
        public TextView cityView;
        public TextView countryView;
        /**
         * TextClock keeps its own time display, so binding sets only its zone.
         */
        public TextClock clockView;


        public WorldClockViewHolder(View itemView) {
            super(itemView);

            cityView = itemView.findViewById(R.id.city);
            countryView = itemView.findViewById(R.id.country);
            clockView = itemView.findViewById(R.id.world_clock_time);
        }
    }

    @Override
    public WorldClockViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View listItem = this.inflater.inflate(R.layout.worldclocklistviewitem, viewGroup, false);

        return new WorldClockViewHolder(listItem);
    }

    @Override
    public int getItemCount() {
        return zones.size();
    }

    @Override
    public void onBindViewHolder(WorldClockViewHolder holder, int position) {

        holder.cityView.setText(zones.get(position).city);
        holder.countryView.setText(zones.get(position).country);

        String correctedTimeZone;

        // An offset that starts with "-" is appended to "GMT" as it is, and any other offset gets
        // a "+". For example, "5:30" gives "GMT+5:30" and "-3" gives "GMT-3". An empty offset
        // makes substring(0,1) throw.
        if(zones.get(position).offset.substring(0,1).equals("-")) {
            correctedTimeZone = "GMT" + zones.get(position).offset;
        }
        else {
            correctedTimeZone = "GMT+" + zones.get(position).offset;
        }
        holder.clockView.setTimeZone(correctedTimeZone);

    }
}
