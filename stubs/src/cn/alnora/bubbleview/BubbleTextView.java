// Stand-in for the BubbleView library (a speech-bubble TextView and its popup), not served by a
// registry: only the members the app calls, under the short names its callers use.
package cn.alnora.bubbleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The text shown inside a BubblePopupWindow. */
public class BubbleTextView extends TextView {
    public BubbleTextView(Context context) {
        super(context);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
