/*
 * Binds a FrameLayout card holding several groups of views. There are two skeleton views, and a
 * topic section with its container, three texts, five avatar ImageViews and one more View. There
 * is also a discover section with its container, header and video images, type and title texts, a
 * LinearLayout, an author avatar, an EllipsizedTextView name and a count. All inflate calls pass
 * through bind, which resolves twenty-one children in declaration order and throws on the first
 * one missing, so every field is non-null on any instance. The binding sets no content or
 * visibility itself.
 */
package com.lorlanex.android.examchannel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorlanex.android.examchannel.R;
import com.lorlanex.android.examchannel.widget.EllipsizedTextView;

/**
 * 首页-商城-推荐好课-发现卡片（文章、视频、动态、话题）
 */
public final class HomeMallRecommendDiscoverCardViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * skeletonLayout and skeletonAvatar are plain Views, so only View methods are available on them
   * without a cast.
   */
  @NonNull
  public final View skeletonLayout;

  @NonNull
  public final View skeletonAvatar;

  /**
   * topicContainerLayout, at topic_container_layout, is a different view from topicContainer, at
   * topic_container, further down; the names differ only by the Layout suffix, and their types
   * differ too.
   */
  @NonNull
  public final View topicContainerLayout;

  @NonNull
  public final TextView tvTopicTitle;

  @NonNull
  public final TextView tvTopicIntro;

  @NonNull
  public final TextView tvTopicTalkNum;

  /**
   * The five avatar fields are separate ImageViews with ids iv_avatar1 to iv_avatar5, not a
   * collection, so code that iterates over them must build its own array.
   */
  @NonNull
  public final ImageView ivAvatar1;

  @NonNull
  public final ImageView ivAvatar2;

  @NonNull
  public final ImageView ivAvatar3;

  @NonNull
  public final ImageView ivAvatar4;

  @NonNull
  public final ImageView ivAvatar5;

  /**
   * Declared as plain View, unlike ivAvatar1 to ivAvatar5, so ImageView methods on it need a cast.
   */
  @NonNull
  public final View ivAvatarMore;

  /**
   * Required by bind just like topicContainerLayout, so the layout must contain both containers at
   * once.
   */
  @NonNull
  public final View discoverContainerLayout;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final ImageView ivVideo;

  @NonNull
  public final TextView tvArticleType;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout topicContainer;

  @NonNull
  public final ImageView ivAuthorAvatar;

  /**
   * Typed as the project's EllipsizedTextView, so the view at tv_name must be that class or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final EllipsizedTextView tvName;

  @NonNull
  public final TextView tvNum;

  /**
   * Private; bind is the only caller and passes all twenty-one children plus the root, in the same
   * order as the fields.
   */
  private HomeMallRecommendDiscoverCardViewBinding(@NonNull FrameLayout rootView, @NonNull View skeletonLayout, @NonNull View skeletonAvatar, @NonNull View topicContainerLayout, @NonNull TextView tvTopicTitle, @NonNull TextView tvTopicIntro, @NonNull TextView tvTopicTalkNum, @NonNull ImageView ivAvatar1, @NonNull ImageView ivAvatar2, @NonNull ImageView ivAvatar3, @NonNull ImageView ivAvatar4, @NonNull ImageView ivAvatar5, @NonNull View ivAvatarMore, @NonNull View discoverContainerLayout, @NonNull ImageView ivHeader, @NonNull ImageView ivVideo, @NonNull TextView tvArticleType, @NonNull TextView tvTitle, @NonNull LinearLayout topicContainer, @NonNull ImageView ivAuthorAvatar, @NonNull EllipsizedTextView tvName, @NonNull TextView tvNum) {
    this.rootView = rootView;
    this.skeletonLayout = skeletonLayout;
    this.skeletonAvatar = skeletonAvatar;
    this.topicContainerLayout = topicContainerLayout;
    this.tvTopicTitle = tvTopicTitle;
    this.tvTopicIntro = tvTopicIntro;
    this.tvTopicTalkNum = tvTopicTalkNum;
    this.ivAvatar1 = ivAvatar1;
    this.ivAvatar2 = ivAvatar2;
    this.ivAvatar3 = ivAvatar3;
    this.ivAvatar4 = ivAvatar4;
    this.ivAvatar5 = ivAvatar5;
    this.ivAvatarMore = ivAvatarMore;
    this.discoverContainerLayout = discoverContainerLayout;
    this.ivHeader = ivHeader;
    this.ivVideo = ivVideo;
    this.tvArticleType = tvArticleType;
    this.tvTitle = tvTitle;
    this.topicContainer = topicContainer;
    this.ivAuthorAvatar = ivAuthorAvatar;
    this.tvName = tvName;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMallRecommendDiscoverCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeMallRecommendDiscoverCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true the root is added with parent.addView, which
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.home_mall_recommend_discover_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeMallRecommendDiscoverCardViewBinding bind(@NonNull View rootView) {
    // missingId always names the view of the most recent lookup, so the throw after the labeled
    // block reports exactly the first absent id.
    String missingId;
    missingId: {
      // Example: a layout that has every view except iv_avatar3 passes the first eight lookups,
      // breaks at the ninth, and throws Missing required view with ID: ivAvatar3 without checking
      // the remaining twelve.
      missingId = "skeletonLayout";
      View skeletonLayout = rootView.findViewById(R.id.skeleton_layout);
      if (skeletonLayout == null) {
        break missingId;
      }

      missingId = "skeletonAvatar";
      View skeletonAvatar = rootView.findViewById(R.id.skeleton_avatar);
      if (skeletonAvatar == null) {
        break missingId;
      }

      missingId = "topicContainerLayout";
      View topicContainerLayout = rootView.findViewById(R.id.topic_container_layout);
      if (topicContainerLayout == null) {
        break missingId;
      }

      missingId = "tvTopicTitle";
      TextView tvTopicTitle = rootView.findViewById(R.id.tv_topic_title);
      if (tvTopicTitle == null) {
        break missingId;
      }

      missingId = "tvTopicIntro";
      TextView tvTopicIntro = rootView.findViewById(R.id.tv_topic_intro);
      if (tvTopicIntro == null) {
        break missingId;
      }

      missingId = "tvTopicTalkNum";
      TextView tvTopicTalkNum = rootView.findViewById(R.id.tv_topic_talk_num);
      if (tvTopicTalkNum == null) {
        break missingId;
      }

      missingId = "ivAvatar1";
      ImageView ivAvatar1 = rootView.findViewById(R.id.iv_avatar1);
      if (ivAvatar1 == null) {
        break missingId;
      }

      missingId = "ivAvatar2";
      ImageView ivAvatar2 = rootView.findViewById(R.id.iv_avatar2);
      if (ivAvatar2 == null) {
        break missingId;
      }

      missingId = "ivAvatar3";
      ImageView ivAvatar3 = rootView.findViewById(R.id.iv_avatar3);
      if (ivAvatar3 == null) {
        break missingId;
      }

      missingId = "ivAvatar4";
      ImageView ivAvatar4 = rootView.findViewById(R.id.iv_avatar4);
      if (ivAvatar4 == null) {
        break missingId;
      }

      missingId = "ivAvatar5";
      ImageView ivAvatar5 = rootView.findViewById(R.id.iv_avatar5);
      if (ivAvatar5 == null) {
        break missingId;
      }

      missingId = "ivAvatarMore";
      View ivAvatarMore = rootView.findViewById(R.id.iv_avatar_more);
      if (ivAvatarMore == null) {
        break missingId;
      }

      missingId = "discoverContainerLayout";
      View discoverContainerLayout = rootView.findViewById(R.id.discover_container_layout);
      if (discoverContainerLayout == null) {
        break missingId;
      }

      missingId = "ivHeader";
      ImageView ivHeader = rootView.findViewById(R.id.iv_header);
      if (ivHeader == null) {
        break missingId;
      }

      missingId = "ivVideo";
      ImageView ivVideo = rootView.findViewById(R.id.iv_video);
      if (ivVideo == null) {
        break missingId;
      }

      missingId = "tvArticleType";
      TextView tvArticleType = rootView.findViewById(R.id.tv_article_type);
      if (tvArticleType == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // topic_container is looked up as a LinearLayout; a view of another class there fails with
      // ClassCastException rather than being reported missing.
      missingId = "topicContainer";
      LinearLayout topicContainer = rootView.findViewById(R.id.topic_container);
      if (topicContainer == null) {
        break missingId;
      }

      missingId = "ivAuthorAvatar";
      ImageView ivAuthorAvatar = rootView.findViewById(R.id.iv_author_avatar);
      if (ivAuthorAvatar == null) {
        break missingId;
      }

      missingId = "tvName";
      EllipsizedTextView tvName = rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        break missingId;
      }

      missingId = "tvNum";
      TextView tvNum = rootView.findViewById(R.id.tv_num);
      if (tvNum == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeed; the cast requires the layout root to be
      // a FrameLayout.
      return new HomeMallRecommendDiscoverCardViewBinding((FrameLayout) rootView, skeletonLayout, skeletonAvatar, topicContainerLayout, tvTopicTitle, tvTopicIntro, tvTopicTalkNum, ivAvatar1, ivAvatar2, ivAvatar3, ivAvatar4, ivAvatar5, ivAvatarMore, discoverContainerLayout, ivHeader, ivVideo, tvArticleType, tvTitle, topicContainer, ivAuthorAvatar, tvName, tvNum);
    }
    // The message carries the field name, not the resource id name, for example tvTopicTalkNum
    // rather than tv_topic_talk_num.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
