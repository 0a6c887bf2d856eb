/*
 * Holds the answer for the entry grid of a second-level home page. The response carries one
 * DataBean with a list of category entries and a list of link icons. Callers read each list
 * through a getter, and nothing here checks for a null or empty list.
 */
package com.velrono.data.server.mall.response;

import com.lorlanex.android.platform.server.BaseRes;
import java.util.List;

/** The category and icon entries of a second-level home page. */
public class CategoryAndIconListRes extends BaseRes {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Lets a caller replace the whole payload after parsing.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Both lists stay null when the answer leaves them out, so check them before iterating.
     */
    public static class DataBean {
        private List<CateListBean> cateList;
        private List<IconListBean> iconList;

        public List<CateListBean> getCateList() {
            return cateList;
        }

        public List<IconListBean> getIconList() {
            return iconList;
        }

        /**
         * The only setter in DataBean, so a caller can replace the icon list after parsing. The
         * category list can only be read.
         */
        public void setIconList(List<IconListBean> iconList) {
            this.iconList = iconList;
        }

        /** A second category entry. */
        public static class CateListBean {
            private int secondCategory;
            /** 1: the "all categories" entry. */
            private int isAll;
            private String title;
            private String bigImage;
            private String tag;

            public int getSecondCategory() {
                return secondCategory;
            }

            public int getIsAll() {
                return isAll;
            }

            public String getTitle() {
                return title;
            }

            public String getBigImage() {
                return bigImage;
            }

            public String getTag() {
                return tag;
            }
        }

        /** An icon entry that opens a link. */
        public static class IconListBean {
            private String url;
            private String title;
            private String pic;
            private String tag;

            public String getUrl() {
                return url;
            }

            public String getTitle() {
                return title;
            }

            public String getPic() {
                return pic;
            }

            public String getTag() {
                return tag;
            }
        }
    }
}
