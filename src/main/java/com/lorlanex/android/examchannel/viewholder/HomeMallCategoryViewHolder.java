/*
 * Binds a list of channel icons to a five-column grid inside one section of the home mall list.
 * The constructor creates the grid adapter once and installs a click listener that reads the
 * tapped icon back from that adapter, so a tap always sees the data from the latest bind. Each
 * bind copies the items into a typed list, hands it to the adapter and then sets the grid's height
 * to fit all of its rows.
 */
package com.lorlanex.android.examchannel.viewholder;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lorlanex.android.examchannel.HomeCategoryGridViewAdapter;
import com.lorlanex.android.examchannel.R;
import com.lorlanex.android.examchannel.databinding.HomeMallItemCategoryBinding;
import com.lorlanex.android.examchannel.model.IChannelIcon;
import com.lorlanex.android.platform.widgets.SectionViewHolder;
import com.lorlanex.android.service.AppRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * The icon grid (five a row). A tap on an icon with a link opens it.
 */
public class HomeMallCategoryViewHolder extends SectionViewHolder {

    /**
     * Used only for the row count in bind, so the height is right only while the grid lays its
     * icons out in this many columns.
     */
    private static final int COLUMNS = 5;

    private final HomeMallItemCategoryBinding binding;
    private final HomeCategoryGridViewAdapter adapter;
    private final int categoryId;

    public HomeMallCategoryViewHolder(@NonNull HomeMallItemCategoryBinding binding, int categoryId) {
        super(binding.getRoot());
        this.binding = binding;
        this.categoryId = categoryId;
        adapter = new HomeCategoryGridViewAdapter(binding.getRoot().getContext());
        binding.gridView.setAdapter(adapter);
        // The position is looked up in the adapter, so it refers to the list given at the latest
        // bind; an icon with a null or empty URL ignores the tap.
        binding.gridView.setOnItemClickListener((parent, view, position, id) -> {
            IChannelIcon icon = adapter.getItem(position);
            if (icon != null && !TextUtils.isEmpty(icon.getUrl())) {
                AppRouter.openUrl(view.getContext(), icon.getUrl());
            }
        });
    }

    @Override
    public void bind(@NonNull Object data) {
        super.bind(data);
        List<IChannelIcon> icons = new ArrayList<>();
        // Each element is cast, so a list holding anything other than IChannelIcon fails here with
        // ClassCastException before the adapter is touched.
        for (Object item : (List<?>) data) {
            icons.add((IChannelIcon) item);
        }
        adapter.setData(icons);
        // The grid sits in a scrolling list, so it is given the height of all its rows.
        int rows = (icons.size() + COLUMNS - 1) / COLUMNS;
        ViewGroup.LayoutParams params = binding.gridView.getLayoutParams();
        params.height = rows * itemView.getResources().getDimensionPixelSize(R.dimen.home_mall_category_item_height);
        binding.gridView.setLayoutParams(params);
    }
}
