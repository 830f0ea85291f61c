// Stand-in for the Ansen shape library's AnsenEditText (com.ansen.shape, not served): a plain
// EditText; the shape attributes (corners, strokes, pressed colours) are not drawn.
package com.ansen.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class AnsenEditText extends EditText {
    public AnsenEditText(Context context, AttributeSet attrs) {
        // Shape attrs ignored; the library applies them.
        super(context, attrs);
    }
}
