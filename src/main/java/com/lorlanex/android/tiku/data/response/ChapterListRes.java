/*
 * Adds a public list of Chapter entries to the common BaseRes response fields.
 */
package com.lorlanex.android.tiku.data.response;

import com.lorlanex.android.platform.server.BaseRes;
import com.lorlanex.android.tiku.storage.bean.Chapter;
import java.util.List;

/** The chapters of a category. */
public class ChapterListRes extends BaseRes {
    public List<Chapter> data;
}
