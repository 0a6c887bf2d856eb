/*
 * Hands a WechatSaleBean to the sale view in its binding, with an empty string as the second
 * argument.
 */
package com.lorlanex.android.examchannel.viewholder;

import com.velrono.data.server.wechatsale.entity.WechatSaleBean;
import com.lorlanex.android.examchannel.databinding.HomeMallItemWechatSaleBinding;
import com.lorlanex.android.platform.widgets.SectionViewHolder;

import org.jetbrains.annotations.NotNull;

public class HomeMallWeChatSaleViewHolder extends SectionViewHolder {

    private final HomeMallItemWechatSaleBinding binding;

    public HomeMallWeChatSaleViewHolder(@NotNull HomeMallItemWechatSaleBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void bind(@NotNull Object data) {
        // Any other data type is ignored, so the view keeps what it showed before.
        if (data instanceof WechatSaleBean) {
            this.binding.wechatSaleView.setData((WechatSaleBean) data, "");
        }
    }
}
