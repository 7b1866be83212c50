/*
 * Supplies list rows, each showing a camera name and icon taken from two parallel resource arrays.
 * The row count comes from the names array. getView inflates a row only when none is recycled, and
 * caches its child views in a ViewHolder stored as the row's tag.
 */
package com.dalvotro.security.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvotro.security.R;

public class IpCamListAdapter extends ArrayAdapter {

    private Context context;

    private String[] names;
    private TypedArray icons;

    public IpCamListAdapter(Context context) {
        // No data list is handed to ArrayAdapter; getCount and getView are overridden, so the rows
        // come from the arrays below.
        super(context, R.layout.listitem_ipcam);

        this.context = context;

        this.names = context.getResources().getStringArray(R.array.ipcam_names);
        // Indexed by the same position as names, so it needs at least as many entries.
        this.icons = context.getResources().obtainTypedArray(R.array.ipcam_icons);
    }

    @Override
    public int getCount() {
        return
                names.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A recycled row already carries its ViewHolder, so the view lookups run once per inflated
        // row.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listitem_ipcam, null);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(names[position]);
        // getResourceId returns -1 when the entry at that position is not a resource.
        holder.icon.setImageResource(icons.getResourceId(position, -1));
        return convertView;
    }

    private static class ViewHolder {
        TextView title;
        ImageView icon;

        ViewHolder(View row){
            title = (TextView) row.findViewById(R.id.ipcam_name);
            icon = (ImageView) row.findViewById(R.id.ipcam_icon);
        }
    }
}
