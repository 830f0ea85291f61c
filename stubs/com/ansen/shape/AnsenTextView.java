// Stand-in for the Ansen shape library's AnsenTextView (com.ansen.shape, not served): a plain
// TextView; the shape attributes (corners, strokes, pressed colours) are not drawn.
package com.ansen.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AnsenTextView extends TextView {
    public AnsenTextView(Context context, AttributeSet attrs) {
        // Shape attrs ignored; the library applies them.
        super(context, attrs);
    }
}
