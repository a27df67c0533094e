/*
 * Robolectric tests of the lesson grid for the Animals folder. It is reached by tapping folder
 * tile 1 on a started FolderActivity and replaying the intent that tap fires. Locks change from
 * one load to the next, so tapLesson rebuilds the screen until a lesson of the wanted kind
 * appears. The tests cover the tiles and back button, the go or unlock view in the dialog, and
 * opening a lesson. They also cover the ad callbacks: a clicked ad opens the held lesson once, on
 * the next resume or after recreation, and a closed ad opens nothing.
 */
package com.talmelin.htdv2;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.talmelin.htdv2.dto.LessObj;
import com.talmelin.htdv2.dto.Odb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HtdActivityTest {
    private Intent lessons;
    private ActivityController<HtdActivity> controller;
    private HtdActivity activity;
    /**
     * The application's queue of started intents, read by assertLessonOpened whichever HtdActivity
     * instance made the start.
     */
    private ShadowApplication app;

    @Before
    public void setUp() {
        FolderActivity folders = Robolectric.buildActivity(FolderActivity.class, StartTest.start()).setup().get();
        ((GridView) folders.findViewById(R.id.grid)).performItemClick(null, 1, 1);
        // Tile 1 is the first folder, Animals, and its intent is reused for every HtdActivity
        // built in these tests.
        lessons = shadowOf(folders).getNextStartedActivity();
        controller = Robolectric.buildActivity(HtdActivity.class, lessons).setup();
        activity = controller.get();
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    /**
     * Taps a lesson whose random lock is the one asked for, loading the grid anew until one is;
     * answers its title.
     */
    private String tapLesson(boolean locked) {
        // Each rebuild draws the locks anew, so the loop ends once a load holds a lesson with the
        // wanted lock.
        while (true) {
            GridView grid = activity.findViewById(R.id.grid);
            for (int i = 0; i < grid.getCount(); i++) {
                LessObj lesson = (LessObj) grid.getItemAtPosition(i);
                if (lesson.lock == locked) {
                    grid.performItemClick(null, i, i);
                    return lesson.title;
                }
            }
            // The controller is replaced together with the activity, so later lifecycle calls
            // reach the instance that was actually tapped.
            controller = Robolectric.buildActivity(HtdActivity.class, lessons).setup();
            activity = controller.get();
        }
    }

    private void assertLessonOpened(String title) {
        Intent intent = app.getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, ((Odb) intent.getSerializableExtra("Ex obj")).name);
        // Null here shows there was exactly one start, so the lesson was not opened twice.
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void gridShowsTheFolderLessons() {
        assertEquals("Draw Logo", ((TextView) activity.findViewById(R.id.bar_title)).getText().toString());
        GridView grid = activity.findViewById(R.id.grid);
        assertEquals(2, grid.getCount());
        LessObj cat = (LessObj) grid.getItemAtPosition(0);
        assertEquals("Cat", cat.title);
        // The top-left pixel of the Cat tile shows that the right bitmap was decoded for that
        // tile.
        assertEquals(Color.rgb(240, 230, 140), cat.bitmap.getPixel(0, 0));
        assertEquals("Dog", ((LessObj) grid.getItemAtPosition(1)).title);

        activity.findViewById(R.id.bar_back).performClick();
        // Unlike the folder screen, back here finishes at once, with no dialog.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lessonDialogShowsGoOrUnlock() {
        for (boolean locked : new boolean[]{false, true}) {
            tapLesson(locked);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // Unlocked means go is shown and unlock is hidden, and locked means the reverse.
            assertEquals(locked ? View.GONE : View.VISIBLE, dialog.findViewById(R.id.id_go).getVisibility());
            assertEquals(locked ? View.VISIBLE : View.GONE, dialog.findViewById(R.id.id_unlock).getVisibility());
        }
    }

    @Test
    public void goOpensTheLesson() {
        String title = tapLesson(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.id_go).performClick();
        Intent intent = app.getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), intent.getComponent().getClassName());
        Odb odb = (Odb) intent.getSerializableExtra("Ex obj");
        assertEquals(title, odb.name);
        // Cat maps to folder "cat" with 3 steps and Dog to "dog" with 2, whichever of the two
        // tapLesson picked.
        assertEquals(title.equals("Cat") ? "cat" : "dog", odb.folder);
        assertEquals(title.equals("Cat") ? 3 : 2, (int) odb.len);
    }

    @Test
    public void unlockOpensTheLessonAtOnceWhenNoAdShows() {
        String title = tapLesson(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.id_unlock).performClick();
        // Show reports that no ad appeared, so unlock starts ImageActivity at once without waiting
        // on any callback.
        assertLessonOpened(title);
    }

    @Test
    public void adClickedOpensTheLessonOnceOnReturnAndAfterRecreation() {
        String title = tapLesson(true);
        // The callback is called directly; the lesson must open on the next resume, not at the
        // click.
        activity.onInterstitialClicked();
        controller.pause().resume();
        assertLessonOpened(title);
        // A second resume finds nothing pending, so the held lesson is cleared once it has been
        // opened.
        controller.pause().resume();
        assertNull(app.getNextStartedActivity());

        title = tapLesson(true);
        activity.onInterstitialClicked();
        // After recreation the new instance still opens the lesson, so the pending choice survives
        // the rebuild.
        controller.recreate();
        assertLessonOpened(title);
    }

    @Test
    public void adClosedWithoutClickOpensNothing() {
        tapLesson(true);
        activity.onInterstitialClosed();
        controller.pause().resume();
        // Neither resume nor recreation starts anything when the ad was only closed.
        controller.recreate();
        assertNull(app.getNextStartedActivity());
    }
}
