// Stand-in for the MarqueeView library, which no registry here serves: a TextView that shows the
// given text on one line and scrolls it endlessly.
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView here, unlike MarqueeView's own ViewFlipper.
 */
public class MarqueeView extends TextView {

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    public void startWithText(String text) {
        setText(text);
        setSelected(true);
    }
}
