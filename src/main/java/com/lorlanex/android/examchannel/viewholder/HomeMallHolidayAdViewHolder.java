/*
 * Shows one holiday ad banner: its picture is loaded into the image with Glide, and a tap on the
 * image opens the banner's URL through AppRouter.
 */
package com.lorlanex.android.examchannel.viewholder;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.lorlanex.android.examchannel.databinding.HomeMallItemAdHolidayBinding;
import com.lorlanex.android.platform.widgets.SectionViewHolder;
import com.lorlanex.android.service.AppRouter;
import com.velrono.data.server.entity.NewBanner;

/**
 * One holiday ad picture; a tap opens its link.
 */
public class HomeMallHolidayAdViewHolder extends SectionViewHolder {

    private final HomeMallItemAdHolidayBinding binding;

    public HomeMallHolidayAdViewHolder(@NonNull HomeMallItemAdHolidayBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void bind(@NonNull Object data) {
        super.bind(data);
        NewBanner ad = (NewBanner) data;
        // A rebind starts a new Glide load into the same ImageView, which replaces any earlier
        // request for it.
        Glide.with(itemView.getContext()).load(ad.pic).into(binding.ivAd);
        // The listener is replaced on each bind and captures this ad, so a recycled holder opens
        // only the banner it now shows; an empty URL makes the tap do nothing.
        binding.ivAd.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(ad.url)) {
                AppRouter.openUrl(v.getContext(), ad.url);
            }
        });
    }
}
