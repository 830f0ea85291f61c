/*
 * On construction, fetches the shared NewsDBHelper for the context and calls getReadableDatabase,
 * discarding the result.
 */
package com.zenletec.wd.db.dao;

import android.content.Context;

import lc.NewsDBHelper;

/*
 * 数据库操作实现类
 */

public final class NewsDetailDao {
    public NewsDetailDao(Context context) {
        NewsDBHelper dbHelper = NewsDBHelper.Companion.getInstance(context);
        dbHelper.getReadableDatabase();
    }
}
