// Stand-in for the BubbleSeekBar widget: a plain SeekBar (no bubble) that reports progress
// changes to an OnProgressChangedListener through its own OnSeekBarChangeListener.
package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class BubbleSeekBar extends SeekBar {

    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener == null) {
                    return;
                }
                listener.onProgressChanged(BubbleSeekBar.this, progress, progress, fromUser);
                // A change made in code settles at once; a drag settles in onStopTrackingTouch.
                if (!fromUser) {
                    listener.getProgressOnFinally(BubbleSeekBar.this, progress, progress, false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener == null) {
                    return;
                }
                int progress = getProgress();
                listener.getProgressOnActionUp(BubbleSeekBar.this, progress, progress);
                listener.getProgressOnFinally(BubbleSeekBar.this, progress, progress, true);
            }
        });
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public interface OnProgressChangedListener {

        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }
}
