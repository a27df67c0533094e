/*
 * Robolectric test of the step viewer on the three-step Cat lesson. It builds ImageActivity from a
 * LessObj's Odb. As prev and next are tapped, including taps past either end, it checks the
 * counter text and the first pixel of each decoded step image.
 */
package com.talmelin.htdv2;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmelin.htdv2.dto.LessObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {
    private ImageActivity activity;

    private void assertStep(int step, int color) {
        assertEquals("Step " + step + " of 3", ((TextView) activity.findViewById(R.id.image_count)).getText().toString());
        ImageView image = activity.findViewById(R.id.image_step);
        assertEquals(color, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void viewerStepsThroughTheLessonWithinItsEnds() {
        // Run only so that the app key is stored in preferences, since ImageActivity reads it in
        // onCreate.
        StartTest.start();
        LessObj cat = new LessObj();
        cat.title = "Cat";
        cat.folder = "cat";
        cat.len = 3;
        Intent intent = new Intent().putExtra("Ex obj", cat.getOdb());
        activity = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();

        assertEquals("Cat", ((TextView) activity.findViewById(R.id.image_title)).getText().toString());
        // Top-left pixel colours of steps 1 to 3 after decoding, one colour per step, so each
        // image tells which step is shown.
        int[] colors = {Color.rgb(218, 112, 214), Color.rgb(255, 99, 71), Color.rgb(30, 144, 255)};
        assertStep(1, colors[0]);
        activity.findViewById(R.id.image_prev).performClick();
        // Prev at step 1 stays at 1.
        assertStep(1, colors[0]);
        activity.findViewById(R.id.image_next).performClick();
        assertStep(2, colors[1]);
        activity.findViewById(R.id.image_next).performClick();
        // This second next is tapped at step 3 and does nothing, since step is capped at len.
        activity.findViewById(R.id.image_next).performClick();
        assertStep(3, colors[2]);
        activity.findViewById(R.id.image_prev).performClick();
        assertStep(2, colors[1]);
    }
}
