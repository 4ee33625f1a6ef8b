package com.rs.translate.aview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rs.translate.R;

import java.util.List;

import sollebex.nikunj.nikads.view.model.AdsResponce;

/**
 * Grid of promoted apps: icon and name; a tap opens the app's store page.
 */
public class AdsRecylerView extends RecyclerView.Adapter<AdsRecylerView.ViewHolder> {

    private Context mContext;
    private List<AdsResponce> list;

    public AdsRecylerView(Context mContext, List<AdsResponce> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ads_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The entry is final so the click listener can capture it, and the listener opens the
        // package of the row as it was bound. Rebinding the holder replaces the listener.
        final AdsResponce adsResponce = list.get(position);
        holder.txtName.setText(adsResponce.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + adsResponce.getPackagename())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the name view so that binding skips a findViewById lookup for each row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_ads_name);
        }
    }
}
