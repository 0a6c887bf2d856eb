package com.lorlanex.android.examchannel.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lorlanex.android.examchannel.databinding.HomeMallItemNewGiftBinding;
import com.lorlanex.android.examchannel.model.GiftModel;
import com.lorlanex.android.examchannel.model.GiftModelManager;
import com.lorlanex.android.platform.widgets.SectionViewHolder;
import com.lorlanex.android.service.AppRouter;
import com.sankuai.waimai.router.common.DefaultUriRequest;

/**
 * The new-user gift. The item may be an empty placeholder; then the shared gift is shown, and
 * with no gift at all the item takes no room. A tap opens the gift's web page, or the app's gift
 * page for a native gift.
 */
public class HomeMallGiftViewHolder extends SectionViewHolder {

    private final HomeMallItemNewGiftBinding binding;

    public HomeMallGiftViewHolder(@NonNull HomeMallItemNewGiftBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void bind(@NonNull Object data) {
        super.bind(data);
        GiftModel gift = (GiftModel) data;
        // An empty placeholder item falls back to the gift kept by GiftModelManager, which may
        // itself be null.
        if (gift.getGifts() == null || gift.getGifts().isEmpty()) {
            gift = GiftModelManager.getInstance().getGiftModel();
        }
        boolean show = gift != null && gift.getGifts() != null && !gift.getGifts().isEmpty();
        // A hidden gift gets height 0 as well as GONE, so it leaves no gap. A view without layout
        // params yet only gets the visibility change.
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params != null) {
            params.height = show ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            itemView.setLayoutParams(params);
        }
        itemView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            // The listener is cleared so that a recycled holder never opens a gift it no longer
            // shows.
            itemView.setOnClickListener(null);
            return;
        }
        // Final copy for the click lambda, since gift may be reassigned above.
        final GiftModel shown = gift;
        binding.tvGiftTitle.setText("新人专享礼包");
        binding.tvGiftDesc.setText(shown.getGifts().size() + "张优惠券待领取");
        itemView.setOnClickListener(v -> {
            // Native gifts, and web gifts without a URL, go to the in-app "/newgift" route.
            if (!shown.isNative() && !TextUtils.isEmpty(shown.getUrl())) {
                AppRouter.openUrl(v.getContext(), shown.getUrl());
            } else {
                new DefaultUriRequest(v.getContext(), "/newgift").start();
            }
        });
    }
}
