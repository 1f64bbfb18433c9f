// Stand-in for MagicIndicator's CommonNavigatorAdapter: supplies the title views (and an optional indicator).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public IPagerIndicator getIndicator(Context context) {
        return null;
    }
}
