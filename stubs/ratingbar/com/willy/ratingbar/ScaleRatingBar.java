// Stand-in for the ScaleRatingBar of the com.willy.ratingbar library, which no registry here serves:
// a BaseRatingBar that layouts can name.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

public class ScaleRatingBar extends BaseRatingBar {

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
