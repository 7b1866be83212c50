/*
 * Supplies the drawer's menu rows, each a title and icon from two parallel resource arrays.
 * getView inflates a row only when none is recycled, and caches its child views in a ViewHolder
 * tag.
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

public class MenuListAdapter extends ArrayAdapter {

    private Context context;
    private String[] titles;
    private TypedArray icons;

    public MenuListAdapter(Context context) {
        super(context, R.layout.listitem_menu);

        this.context = context;

        // Same menu array that HomeActivity uses for titles, so row position and selected screen
        // line up.
        this.titles = context.getResources().getStringArray(R.array.menu);
        this.icons = context.getResources().obtainTypedArray(R.array.icon);
    }

    @Override
    public int getCount() {
        // Fixed at five rows whatever the arrays hold, matching positions 0 to 4 in HomeActivity.
        // Both arrays need at least five entries.
        return
                5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listitem_menu, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            // Reuses the holder stored on first inflation, avoiding repeated view lookups.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(titles[position]);
        // -1 is the fallback when the icon entry is not a resource.
        holder.icon.setImageResource(icons.getResourceId(position, -1));
        return convertView;
    }

    private static class ViewHolder {
        TextView title;
        ImageView icon;

        ViewHolder(View row){
            title = (TextView) row.findViewById(R.id.menu_item_title);
            icon = (ImageView) row.findViewById(R.id.menu_item_icon);
        }
    }
}
