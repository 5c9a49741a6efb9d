package com.dorratia.mash.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

/**
 * The star-rating input of the rating dialog; getRating() gives the stars chosen.
 */
public class RatingView extends AppCompatRatingBar {

    public RatingView(Context context) {
        super(context);
    }

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
