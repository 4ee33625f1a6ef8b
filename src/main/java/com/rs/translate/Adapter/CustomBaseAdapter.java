/*
 * Adapts a list of Custom languages into rows for list-backed widgets. It reuses a row view when
 * one is passed in and fills the flag image and name from the language at that position.
 */
package com.rs.translate.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rs.translate.R;
import com.rs.translate.model.Custom;

import java.util.List;

/**
 * Language rows (flag and name) for the spinners and the language-list dialogs.
 */
public class CustomBaseAdapter extends BaseAdapter {
    private final Context context;
    private final List<Custom> languages;

    public CustomBaseAdapter(Context context, List<Custom> languages) {
        this.context = context;
        this.languages = languages;
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public Object getItem(int position) {
        return languages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the language's stored id, not its index, so callers of getItemId get the
        // database id.
        return languages.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when none is passed in to reuse. A reused row has both its flag
        // and its name overwritten below, so nothing stale remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_language, parent, false);
        }
        Custom custom = languages.get(position);
        ((ImageView) convertView.findViewById(R.id.ivFlag)).setImageResource(custom.getImageId());
        ((TextView) convertView.findViewById(R.id.txtName)).setText(custom.getName());
        return convertView;
    }
}
