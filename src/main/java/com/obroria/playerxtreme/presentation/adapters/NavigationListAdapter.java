/*
 * Draws the navigation drawer rows, showing section headers without an icon and in bold, and
 * highlights the row at selectedPosition. Rows are recycled, so getView resets every property it
 * sets on each call.
 */
package com.obroria.playerxtreme.presentation.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.obroria.playerxtreme.R;
import com.obroria.playerxtreme.model.bo.NavItem;

import java.util.List;

public class NavigationListAdapter extends ArrayAdapter<NavItem> {
    private final int resource;
    /**
     * Starts at 0, so the first row is highlighted until the caller changes it.
     */
    private int selectedPosition = 0;

    public NavigationListAdapter(Context context, int resource, List<NavItem> navItems) {
        super(context, resource, navItems);
        this.resource = resource;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Only stores the position. Rows already on screen change colour when getView next runs
        // for them, for example after notifyDataSetChanged.
        this.selectedPosition = selectedPosition;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled row can carry a header's or the selected row's look, which is why visibility,
        // typeface and background are all set below.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        NavItem navItem = getItem(position);
        ImageView icon = row.findViewById(R.id.iv_nav_icon);
        TextView title = row.findViewById(R.id.tv_nav_title);
        title.setText(navItem.getTitle());
        // A row without an icon is a section header.
        boolean header = navItem.getIcon() == 0;
        icon.setVisibility(header ? View.GONE : View.VISIBLE);
        if (!header)
            icon.setImageResource(navItem.getIcon());
        title.setTypeface(null, header ? Typeface.BOLD : Typeface.NORMAL);
        // Every other row gets an explicit transparent background, so a recycled highlighted row
        // does not keep its colour.
        row.setBackgroundColor(position == selectedPosition ? ContextCompat.getColor(getContext(), R.color.nav_selected) : Color.TRANSPARENT);
        return row;
    }
}
