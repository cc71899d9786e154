/*
 * Fills each Explore list row with an item's icon, its formatted title and a checkbox image that
 * mirrors item.checked. Rows are recycled through a holder stored as the view tag, and the title
 * color follows the owning fragment's theme preference.
 */
package com.wellaren.explore;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaren.util.ErrorLogger;
import com.wellaren.util.TextFormatter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.liste.diyet2.R;

public final class ExploreAdapter extends ArrayAdapter<ExploreItem> {

    // Properties
    final ExploreFragment fragment;
    private Context context;

    public ExploreAdapter(ExploreFragment exploreFragment, Context context) {
        // The resource id is 0 because getView inflates its own row layout and never uses
        // ArrayAdapter's default one.
        super(context, 0);
        fragment = exploreFragment;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ExploreItem item = getItem(position);

        ExploreRowHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.explore_podcast_row, null);
            holder = new ExploreRowHolder();
            holder.title = convertView.findViewById(R.id.title);
            holder.icon = convertView.findViewById(R.id.icon);
            holder.checkbox = convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ExploreRowHolder) convertView.getTag();
        }

        // A null image URL, or one that throws while being set, falls back to the default feed
        // icon; the exception is logged instead of thrown, so one bad URL cannot break the list.
        if (holder.icon != null) {
            try {
                if (item.imageUrl != null) {
                    Uri imageUri = Uri.parse(item.imageUrl);
                    holder.icon.setImageURI(imageUri);
                } else {
                    holder.icon.setImageResource(R.drawable.ic_app_menu_feed);
                }

            } catch (Exception ex) {
                ErrorLogger.log(ex);
                holder.icon.setImageResource(R.drawable.ic_app_menu_feed);
            }
        }

        holder.title.setText(TextFormatter.format(this.context, item.title));

        // Color
        if (fragment.appContext.preferences.theme.PrimaryBgColor.equals("DARK")) {
            holder.title.setTextColor(fragment.getResources().getColor(R.color.main_text_dark));
        } else {
            holder.title.setTextColor(fragment.getResources().getColor(R.color.main_text_light));
        }

        // Both branches set the image and the tint, so a recycled row never keeps the previous
        // item's checkbox state.
        if (item.checked) {
            holder.checkbox.setImageResource(R.drawable.ic_check_box_grey600_24dp);
            holder.checkbox.setColorFilter(Color.argb(200, 60, 178, 239));
        } else {
            holder.checkbox.setImageResource(R.drawable.ic_check_box_outline_blank_grey600_24dp);
            holder.checkbox.setColorFilter(Color.argb(200, 200, 200, 200));
        }

        return convertView;
    }
}
