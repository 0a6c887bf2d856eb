/*
 * Fills one category grid cell per IChannelIcon and recycles cells through a tagged ViewHolder, so
 * findViewById runs only when a cell is first inflated.
 */
package com.lorlanex.android.examchannel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorlanex.android.examchannel.model.IChannelIcon;
import com.lorlanex.android.platform.widgets.AbstractBaseAdapter;

public class HomeCategoryGridViewAdapter extends AbstractBaseAdapter<IChannelIcon> {

    public HomeCategoryGridViewAdapter(Context context) {
        super(context);
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_mall_layout_category_item, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = convertView.findViewById(R.id.image_icon);
            viewHolder.title = convertView.findViewById(R.id.title);
            viewHolder.signText = convertView.findViewById(R.id.text_sign);
            convertView.setTag(viewHolder);
        } else {
            // A recycled cell already carries its holder as the tag set when it was first
            // inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        IChannelIcon item = getItem(position);
        String iconUrl = item.getSubtitle();
        // The icon URL is read from the item's subtitle value; the default exam icon shows as the
        // placeholder while it loads.
        Glide.with(context).load(iconUrl).apply(RequestOptions.placeholderOf(R.mipmap.icon_exam_default)).into(viewHolder.icon);
        viewHolder.title.setText(item.getTitle());

        // Both branches set visibility because a recycled cell may still show the previous item's
        // badge.
        if (TextUtils.isEmpty(item.getTag())) {
            viewHolder.signText.setVisibility(View.GONE);
        } else {
            viewHolder.signText.setVisibility(View.VISIBLE);
            viewHolder.signText.setText(item.getTag());
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView icon;
        TextView title;
        TextView signText;
    }
}
