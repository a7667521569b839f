/*
 * Shows subscription plans in a RecyclerView as cards with description, price and duration, and
 * lets the user select exactly one. The selection is stored in the SubscriptionData objects of the
 * list passed in, so whoever holds that list can read the choice. A tap on a card marks that plan
 * selected, unmarks the rest, and redraws every row so the highlighted background and check mark
 * move to the new choice.
 */
package com.vallerix.elearning.testprep.mentric.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.vallerix.elearning.testprep.mentric.Data.SubscriptionData;
import com.vallerix.elearning.testprep.mentric.R;

import java.util.List;

public class SubscriptionAdapter extends RecyclerView.Adapter<SubscriptionAdapter.Holder> {

    private List<SubscriptionData> subjectModels;
    private Context context;

    public SubscriptionAdapter(Context context, List<SubscriptionData> subjectModels) {
        this.context = context;
        this.subjectModels = subjectModels;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the card gets the RecyclerView's
        // layout params and the RecyclerView adds it itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscription_item, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        holder.desc.setText(subjectModels.get(position).getDescription());
        holder.price.setText(subjectModels.get(position).getPrice());
        holder.duration.setText(subjectModels.get(position).getDuration());

        // Both branches set the background and the check visibility, because a recycled holder
        // still shows whatever state it was last bound with.
        if (subjectModels.get(position).isSelected()){
            holder.main_lay.setBackground(context.getResources().getDrawable(R.drawable.subscription_select));
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.main_lay.setBackground(context.getResources().getDrawable(R.drawable.subscription_unselect));
            holder.check.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting every item keeps exactly one plan selected. The position used here is
                // the one captured when this row was bound.
                for (int i = 0; i < subjectModels.size(); i++) {
                    if (i == position){
                        subjectModels.get(i).setSelected(true);
                    } else {
                        subjectModels.get(i).setSelected(false);
                    }
                }
                // Rebinds every visible row, so the previously selected card loses its highlight
                // as well.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return subjectModels.size();
    }

    /**
     * Looks up each child view once per inflated card, so later binds only set values.
     */
    class Holder extends RecyclerView.ViewHolder {
        CardView cardSubject;
        TextView duration;
        TextView price;
        TextView desc;
        ImageView check;
        LinearLayout main_lay;

        public Holder(@NonNull View itemView) {
            super(itemView);

            cardSubject = itemView.findViewById(R.id.cardSubject);
            duration = itemView.findViewById(R.id.duration);
            price = itemView.findViewById(R.id.price);
            desc = itemView.findViewById(R.id.desc);
            check = itemView.findViewById(R.id.check);
            main_lay = itemView.findViewById(R.id.main_lay);
        }
    }
}
