/*
 * Shows banners in a ViewPager2 with an "index/total" indicator and opens a banner's url on tap.
 * With more than one banner, the list arrives as [last, a, ..., z, first]. When paging settles on
 * either wrapped end, the pager jumps without animation to the matching real page, which keeps the
 * carousel looping. bind places the pager on the first real banner.
 */
package com.lorlanex.android.examchannel.viewholder;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorlanex.android.examchannel.R;
import com.lorlanex.android.examchannel.databinding.HomeMallItemBannerBinding;
import com.lorlanex.android.platform.widgets.SectionViewHolder;
import com.lorlanex.android.service.AppRouter;
import com.velrono.data.server.entity.NewBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner carousel. With more than one banner the list comes wrapped as last, all..., first
 * (see the models), so paging past either end jumps to the same picture at the other end.
 */
public class HomeMallBannerViewHolder extends SectionViewHolder {

    private final HomeMallItemBannerBinding binding;
    private final int categoryId;
    /**
     * Created here and attached in the constructor, so bind only swaps its list.
     */
    private final BannerAdapter bannerAdapter = new BannerAdapter();

    public HomeMallBannerViewHolder(@NonNull HomeMallItemBannerBinding binding, int categoryId) {
        super(binding.getRoot());
        this.binding = binding;
        this.categoryId = categoryId;
        binding.viewPager.setAdapter(bannerAdapter);
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only settled scrolls are handled, so a jump never interrupts a drag or
                // animation. With 0 or 1 items there is no wrap to undo.
                int count = bannerAdapter.getItemCount();
                if (state != ViewPager2.SCROLL_STATE_IDLE || count <= 1) {
                    return;
                }
                int current = binding.viewPager.getCurrentItem();
                if (current == 0) {
                    // For [c, a, b, c, a], count is 5: position 0 jumps to 3, the real c.
                    binding.viewPager.setCurrentItem(count - 2, false);
                } else if (current == count - 1) {
                    // In the same example, position 4 jumps to 1, the real a.
                    binding.viewPager.setCurrentItem(1, false);
                }
            }
        });
    }

    @Override
    public void bind(@NonNull Object data) {
        super.bind(data);
        List<NewBanner> banners = new ArrayList<>();
        // Every element must be a NewBanner, or the cast throws.
        for (Object item : (List<?>) data) {
            banners.add((NewBanner) item);
        }
        // The list is set before the current item, so the pager already knows the new count.
        // Position 1 is the first real banner of a wrapped list.
        bannerAdapter.setBanners(banners);
        binding.viewPager.setCurrentItem(banners.size() > 1 ? 1 : 0, false);
        showIndicator(binding.viewPager.getCurrentItem());
    }

    private void showIndicator(int position) {
        int count = bannerAdapter.getItemCount();
        // Two wrapped copies are subtracted: 5 items give 3 real banners. One banner or an empty
        // list clears the indicator text.
        int real = count > 1 ? count - 2 : count;
        if (real <= 1) {
            binding.tvIndicator.setText(null);
            return;
        }
        // Wrapped ends show their real index: position 0 of 5 shows "3/3", position 4 shows "1/3",
        // and position 2 shows "2/3".
        int index = position == 0 ? real : (position == count - 1 ? 1 : position);
        binding.tvIndicator.setText(index + "/" + real);
    }

    private static class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<NewBanner> banners = new ArrayList<>();

        void setBanners(List<NewBanner> banners) {
            // The list replaces the old one without a copy, and notifyDataSetChanged rebinds every
            // page.
            this.banners = banners;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            NewBanner banner = banners.get(position);
            ImageView imageView = (ImageView) holder.itemView;
            // The placeholder shows until the picture loads and also stays if the load fails and
            // no error drawable is set.
            Glide.with(imageView.getContext()).load(banner.pic)
                    .apply(RequestOptions.placeholderOf(R.mipmap.home_mall_default_cover))
                    .into(imageView);
            // The listener is set on every bind and captures this banner, so a recycled page opens
            // the banner it now shows. An empty or null url ignores the tap.
            imageView.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(banner.url)) {
                    AppRouter.openUrl(v.getContext(), banner.url);
                }
            });
        }

        @Override
        public int getItemCount() {
            return banners.size();
        }
    }
}
