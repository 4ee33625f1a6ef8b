/*
 * Shows translation history rows in a RecyclerView, each with source text, translated text and a
 * bookmark icon, and lets the user toggle a bookmark or tap a row. Toggling writes the new flag to
 * the Histroy table through DBFlow, then replaces the adapter's list with a fresh query
 * (bookmarked rows only, or every row, depending on bookmarkOnly) and redraws all rows. Row taps
 * and an emptied bookmark list are reported to the owner through ClickListener, and some rows also
 * host a native ad.
 */
package com.rs.translate.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.rs.translate.R;
import com.rs.translate.model.Histroy;
import com.rs.translate.model.Histroy_Table;

import java.util.List;

import sollebex.nikunj.nikads.view.handling.Native;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.MyViewHolder> {
    List<Histroy> histroys;
    ClickListener clickListener;
    boolean bookmarkOnly;
    Context mContext;
    int adInterval = 10;
    /**
     * Only swaps the list reference; the caller must call notifyDataSetChanged itself for the rows
     * to refresh.
     */
    public void setdata(List<Histroy> result) {
        this.histroys = result;
    }

    /**
     * callback receives the tapped item and its bound position; onbookmarkCancle fires only in
     * bookmark-only mode, once un-bookmarking leaves no bookmarked rows.
     */
    public interface ClickListener{
        void callback(Histroy histroy,int pos);
        void onbookmarkCancle();
    }

    /**
     * listener may be null; each use of it is null-checked.
     */
    public HistoryAdapter(Context mContext, List<Histroy> histroys, boolean bookmarkOnly,ClickListener listener) {
        this.mContext = mContext;
        this.histroys = histroys;
        this.clickListener = listener;
        this.bookmarkOnly = bookmarkOnly;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.txtsrc.setText(histroys.get(position).getSrcText());
        holder.txtDes.setText(histroys.get(position).getDesText());
        // A bookMark value of 1 means bookmarked; any other value shows the empty icon.
        if (histroys.get(position).getBookMark() == 1) {
            holder.ivBookmark.setImageResource(R.drawable.ic_bookmarkfill);
        } else {
            holder.ivBookmark.setImageResource(R.drawable.ic_bookmark);
        }
        holder.ivBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag in the database by row id, not on the in-memory item; the reload
                // below picks up the new value.
                if (histroys.get(position).getBookMark() == 1) {
                    SQLite.update(Histroy.class)
                            .set(Histroy_Table.bookMark.eq(0))
                            .where(Histroy_Table.id.eq(histroys.get(position).getId()))
                            .execute();
                } else {
                    SQLite.update(Histroy.class)
                            .set(Histroy_Table.bookMark.eq(1))
                            .where(Histroy_Table.id.eq(histroys.get(position).getId()))
                            .execute();
                }
                // In bookmark-only mode the reload drops the row just un-bookmarked, e.g. 3
                // bookmarks become 2 rows; at 0 rows the owner is told so it can react to the
                // empty list.
                if (bookmarkOnly) {
                    histroys = SQLite.select().from(Histroy.class).where(Histroy_Table.bookMark.eq(1)).queryList();
                    if(histroys.size() <=0 && clickListener!=null)
                    {
                        clickListener.onbookmarkCancle();
                    }
                }else {
                    histroys = SQLite.select().from(Histroy.class).queryList();
                }
                notifyDataSetChanged();
            }
        });
        holder.cardHistroy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener !=null)
                {
                    // position is the value captured when this row was bound, not re-read at click
                    // time.
                    clickListener.callback(histroys.get(position),position);
                }
            }
        });
        // Loads an ad into rows 0, 10, 20 and so on; other rows clear what a recycled row held.
        if (position % adInterval == 0) {
            Native.Admob(mContext,holder.amNative,true);
        } else {
            holder.amNative.removeAllViews();
        }
    }

    @Override
    public int getItemCount() {
        return histroys.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtsrc, txtDes;
        AppCompatImageView ivBookmark;
        CardView cardHistroy;
        RelativeLayout amNative;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtDes = itemView.findViewById(R.id.txtDes);
            txtsrc = itemView.findViewById(R.id.txtsrc);
            ivBookmark = itemView.findViewById(R.id.ivBookmark);
            cardHistroy = itemView.findViewById(R.id.cardHistroy);
            amNative = itemView.findViewById(R.id.ad_container);
        }
    }
}
