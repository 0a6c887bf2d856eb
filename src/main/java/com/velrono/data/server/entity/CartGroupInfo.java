/*
 * Describes the goods group of a cart or order through nested types only: GroupInfoBean holds the
 * course type text, a training-camp flag and a list of content entries, each wrapping a goods
 * whose category name is its one field. The outer class has no state of its own.
 */
package com.velrono.data.server.entity;

import java.util.List;

/** Goods group info of a cart or order. */
public class CartGroupInfo {
    public static class GroupInfoBean {
        private String courseTypeDesc;
        private boolean trainingCampCourse;
        private List<GoodsGroupContentListBean> goodsGroupContentList;

        public String getCourseTypeDesc() {
            return courseTypeDesc;
        }

        public boolean isTrainingCampCourse() {
            return trainingCampCourse;
        }

        /**
         * No empty default is set, so this is null unless deserialization filled it.
         */
        public List<GoodsGroupContentListBean> getGoodsGroupContentList() {
            return goodsGroupContentList;
        }

        public static class GoodsGroupContentListBean {
            private GoodsBean goods;

            public GoodsBean getGoods() {
                return goods;
            }

            public static class GoodsBean {
                private String goodsCategoryName;

                public String getGoodsCategoryName() {
                    return goodsCategoryName;
                }
            }
        }
    }
}
