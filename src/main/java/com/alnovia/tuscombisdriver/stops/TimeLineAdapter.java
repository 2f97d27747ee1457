/*
 * Shows a list of stops as timeline rows, each with a status marker, an optional time, a message
 * and a round badge holding the passenger count. TimelineView supplies the view type for each
 * position. Each holder receives that type once and draws its marker line with it.
 * onCreateViewHolder stores the context that binding needs for drawables and colours.
 */
package com.alnovia.tuscombisdriver.stops;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alnovia.tuscombisdriver.R;
import com.alnovia.tuscombisdriver.models.StopsItem;
import com.alnovia.tuscombisdriver.ui.ColorGenerator;
import com.alnovia.tuscombisdriver.ui.TextDrawable;
import com.alnovia.tuscombisdriver.utils.VectorDrawableUtils;

import java.util.List;

public class TimeLineAdapter extends RecyclerView.Adapter<TimeLineAdapter.StopsViewHolder> {

    public List<StopsItem> items;
    public Context context;
    public LayoutInflater inflater;
    public ColorGenerator colorGenerator = ColorGenerator.MATERIAL;
    /**
     * Built once in the constructor with a round shape and reused for every badge.
     */
    public TextDrawable.IBuilder drawableBuilder;

    public TimeLineAdapter(List<StopsItem> items) {
        this.items = items;
        drawableBuilder = TextDrawable.builder()
                .round();
    }

    @Override
    public StopsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is stored for the drawable and colour lookups in onBindViewHolder.
        context = parent.getContext();
        inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.item_timeline, parent, false);
        return new StopsViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(StopsViewHolder holder, final int position) {

        StopsItem tStopsItem = items.get(position);

        // INACTIVE gets a gray inactive marker and ACTIVE gets a primary-coloured active one. Any
        // other status, COMPLETED or null, gets the plain marker tinted with the primary colour.
        if (tStopsItem.getStatus() == OrderStatus.INACTIVE) {
            holder.markerView.setMarker(VectorDrawableUtils.getDrawable(context, R.drawable.ic_marker_inactive, android.R.color.darker_gray));
        } else if (tStopsItem.getStatus() == OrderStatus.ACTIVE) {
            holder.markerView.setMarker(VectorDrawableUtils.getDrawable(context, R.drawable.ic_marker_active, R.color.colorPrimary));
        } else {
            holder.markerView.setMarker(ContextCompat.getDrawable(context, R.drawable.ic_marker), ContextCompat.getColor(context, R.color.colorPrimary));
        }

        // getHours must not be null. An empty string hides the time view, which a reused holder
        // may still show for an earlier stop.
        if (!tStopsItem.getHours().isEmpty()) {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(tStopsItem.getHours());
        } else {
            holder.timeView.setVisibility(View.GONE);
        }


        holder.titleView.setText(tStopsItem.getMessage());

        // The badge text is the item's passenger count, and its colour comes from the generator
        // for that item.
        TextDrawable textDrawable = drawableBuilder.build(items.get(position).getPassengerCount(), colorGenerator.getColor(items.get(position)));

        holder.countImage.setImageDrawable(textDrawable);


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (items != null ? items.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView reuses holders only for rows of the same type, so the viewType a holder
        // used in its constructor still matches any row it is later bound to.
        return TimelineView.getTimeLineViewType(position, getItemCount());
    }


    public class StopsViewHolder extends RecyclerView.ViewHolder {


        public TextView titleView;
        public TextView timeView;
        public TimelineView markerView;
        public ImageView countImage;
        public CardView cardView;

        public StopsViewHolder(View itemView, int viewType) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tvDateTime);
            titleView = itemView.findViewById(R.id.tvStopTitle);

            markerView = itemView.findViewById(R.id.time_marker);
            countImage = itemView.findViewById(R.id.ivPassengersCountImage);
            cardView = itemView.findViewById(R.id.cvItem);
            // initLine runs only here, with the type the holder was created for.
            markerView.initLine(viewType);


            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                }
            });

        }


    }
}
