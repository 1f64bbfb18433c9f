// Stand-in for libpag's PAGView (the served libpag is native-only and can't run here): a plain view that holds its composition and draws nothing.
package org.libpag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PAGView extends View {
    private PAGFile composition;
    private int repeatCount = 1;
    private boolean playing;

    public PAGView(Context context) {
        super(context);
    }

    public PAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setComposition(PAGFile file) {
        composition = file;
    }

    public void setRepeatCount(int count) {
        repeatCount = count;
    }

    public void play() {
        playing = composition != null;
    }

    public void freeCache() {
        composition = null;
        playing = false;
    }
}
