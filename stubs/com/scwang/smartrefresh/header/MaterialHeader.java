// Stand-in for SmartRefreshLayout 1.x's MaterialHeader: a plain view.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class MaterialHeader extends View implements RefreshHeader {
    public MaterialHeader(Context context) {
        super(context);
    }

    /**
     * Draws nothing, and this stub ignores the flag.
     */
    public MaterialHeader setShowBezierWave(boolean show) {
        return this;
    }
}
