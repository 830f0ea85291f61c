// Stand-in for the Ansen shape library's AnsenRelativeLayout (com.ansen.shape, not served): a plain
// RelativeLayout; the shape attributes (corners, strokes, pressed colours) are not drawn.
package com.ansen.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AnsenRelativeLayout extends RelativeLayout {
    public AnsenRelativeLayout(Context context, AttributeSet attrs) {
        // Shape attrs ignored; the library applies them.
        super(context, attrs);
    }
}
