// Stand-in for the Ansen shape library's AnsenImageView (com.ansen.shape, not served): a plain
// ImageView; the shape attributes (corners, strokes, pressed colours) are not drawn.
package com.ansen.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AnsenImageView extends ImageView {
    public AnsenImageView(Context context, AttributeSet attrs) {
        // Shape attrs ignored; the library applies them.
        super(context, attrs);
    }
}
