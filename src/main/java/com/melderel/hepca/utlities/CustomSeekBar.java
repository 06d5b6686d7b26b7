/*
 * Builds a seek bar with a row of text labels beneath it inside a caller's LinearLayout. The
 * constructor only stores the context, the maximum and the label colour. addSeekBar then creates
 * the bar and the label row, so getmSeekBar returns null until it has run. Labels are the even
 * numbers from 2 up to below maxCount, each with a "K" suffix, and they share a horizontal row by
 * layout weight.
 */
package com.melderel.hepca.utlities;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class CustomSeekBar {
    int maxCount = 0;
    int textColor = 0;
    Context mContext = null;

    SeekBar mSeekBar;
    LinearLayout mSeekLin;


    public CustomSeekBar(Context mContext,int maxCount, int textColor){
        this.mContext = mContext;
        this.maxCount = maxCount;
        this.textColor = textColor;
    }

    public void addSeekBar(LinearLayout seekBarContainer){

        // The parameter is already a LinearLayout, so this check fails only for null, which logs
        // an error and adds nothing.
        if (seekBarContainer instanceof LinearLayout) {
            seekBarContainer.setOrientation(LinearLayout.VERTICAL);

            mSeekBar = new SeekBar(mContext);
            mSeekBar.setMax(maxCount);

            // setMin exists only from API 26. On older devices the bar starts at 0, while the
            // labels still start at 2.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mSeekBar.setMin(2);
            }
            mSeekLin= new LinearLayout(mContext);
            mSeekLin.setOrientation(LinearLayout.HORIZONTAL);
            mSeekLin.setPadding(10,0,10,0);
             LinearLayout.LayoutParams mSeekLinParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);;
            mSeekLinParams.setMargins(35,10,35,0);
            mSeekLin.setLayoutParams(mSeekLinParams);
            // Labels go into mSeekLin before it is attached. The vertical container then shows the
            // bar above the label row, following the order of addView.
            addLabelsBelowSeekBar( );




            seekBarContainer.addView(mSeekBar);
            seekBarContainer.addView(mSeekLin);
        } else {
            Log.e("CustomSeekBar", " Parent is not a LinearLayout");
        }

    }

    private void addLabelsBelowSeekBar( ) {


            // Add custom labels every 2 steps
            for (int i = 2; i < maxCount; i += 2) {
                TextView label = new TextView(mContext);
                label.setText(String.valueOf((i))+"K");

                label.setTextColor(textColor);
                label.setGravity(Gravity.LEFT);
                mSeekLin.addView(label);
                // i is always even, so this matches only when maxCount is odd. With maxCount 9 the
                // label 8 gets weight 0. With an even maxCount every label gets weight 1.
                if (i==maxCount-1) { // Last label takes no extra space
                    label.setLayoutParams(getLayoutParams(0f)); // Set the layout weight
                }
                else {
                    label.setLayoutParams(getLayoutParams(1f)); // Set the layout weight

                }
            }



    }

    /**
     * Wraps the label's content size and sets the weight that splits the row's leftover width
     * among labels.
     */
    LinearLayout.LayoutParams getLayoutParams(float weight){
        return new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                weight
        );
    }

    public SeekBar getmSeekBar() {
        return mSeekBar;
    }
}
