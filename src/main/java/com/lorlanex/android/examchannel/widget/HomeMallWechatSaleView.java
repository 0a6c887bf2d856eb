/*
 * Card that shows one WeChat sale entry and opens its add-WeChat page. setData stores the bean and
 * the source in fields and fills in the title, description, button text and round avatar. One
 * listener, set in the constructor on both the whole card and the add button, reads those fields
 * at tap time, so it always uses the latest data. Before setData is called, a tap does nothing.
 */
package com.lorlanex.android.examchannel.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorlanex.android.examchannel.R;
import com.lorlanex.android.service.AppRouter;
import com.velrono.data.server.wechatsale.entity.WechatSaleBean;

/**
 * The WeChat class card of the exam channel: the teacher or group, how many joined, and a button
 * that opens the add-WeChat page for it.
 */
public class HomeMallWechatSaleView extends FrameLayout {

    private final ImageView ivAvatar;
    private final TextView tvTitle;
    private final TextView tvDesc;
    private final TextView tvAdd;
    /**
     * Null until setData is called; the click listener checks it before opening anything.
     */
    private WechatSaleBean saleBean;
    private String source;

    public HomeMallWechatSaleView(Context context) {
        this(context, null);
    }

    public HomeMallWechatSaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.home_mall_layout_wechat_sale, this, true);
        ivAvatar = findViewById(R.id.iv_wechat_sale_avatar);
        tvTitle = findViewById(R.id.tv_wechat_sale_title);
        tvDesc = findViewById(R.id.tv_wechat_sale_desc);
        tvAdd = findViewById(R.id.tv_wechat_sale_add);
        // The same listener serves the card and the button, so either one opens the page with the
        // same bean and source.
        OnClickListener open = v -> {
            if (saleBean != null) {
                // The bean is passed on as its JSON string, together with the source given to
                // setData.
                AppRouter.startWechatSaleActivity(getContext(), saleBean.getJsonString(), source);
            }
        };
        setOnClickListener(open);
        tvAdd.setOnClickListener(open);
    }

    /**
     * @param source where the card is shown, passed on to the add-WeChat page
     */
    public void setData(WechatSaleBean bean, String source) {
        // The bean must not be null, because it is read straight away for the texts and the
        // avatar.
        this.saleBean = bean;
        this.source = source;
        // Falls back to the name when the title is null or empty.
        tvTitle.setText(TextUtils.isEmpty(bean.getTitle()) ? bean.getName() : bean.getTitle());
        tvDesc.setText(bean.getBindCountDescription());
        // A null or empty add text falls back to a fixed default label.
        tvAdd.setText(TextUtils.isEmpty(bean.getAddText()) ? "立即添加" : bean.getAddText());
        // circleCrop makes the avatar round, and the placeholder shows until the image arrives or
        // if it fails.
        Glide.with(getContext()).load(bean.getAvatar())
                .apply(RequestOptions.placeholderOf(R.mipmap.default_ic_avatar_personal).circleCrop())
                .into(ivAvatar);
    }
}
