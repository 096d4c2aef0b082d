package com.zenrotra.xxy.http.response.appMonitorModel;

import android.database.Cursor;

/**
 * 解析
 */

interface Parsable {
    /**
     * 解析cursor
     */
      void parseCursor(Cursor cursor);
}
