/*
 * Checks the layout CustomSeekBar adds to a given LinearLayout: a vertical pair of a SeekBar and a
 * row of labels.
 */
package com.melderel.hepca.utlities;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melderel.hepca.ServerCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomSeekBarTest {

    @Test
    public void barWithLabelsEveryTwoBelowIt() {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout layout = new LinearLayout(context);
        new CustomSeekBar(context, 9, Color.RED).addSeekBar(layout);
        assertEquals(LinearLayout.VERTICAL, layout.getOrientation());
        SeekBar bar = (SeekBar) layout.getChildAt(0);
        // With 9 passed in, the bar runs from 2 to 9 and the labels read 2K to 8K, one every two
        // steps.
        assertEquals(2, bar.getMin());
        assertEquals(9, bar.getMax());
        LinearLayout labels = (LinearLayout) layout.getChildAt(1);
        assertEquals("2K\n4K\n6K\n8K\n", ServerCase.texts(labels));
        // The fourth label, 8K, takes the colour passed to the constructor.
        assertEquals(Color.RED, ((TextView) labels.getChildAt(3)).getCurrentTextColor());
    }
}
