/*
 * Robolectric tests of the folder grid, which is built from the intent that StartTest.start
 * leaves, and of the bar and dialogs it shares with the lesson grid. setUp builds a fresh activity
 * for each test, and tap clicks a grid position and returns the next intent started. The tests
 * check the tiles, what tapping each kind of tile opens, and the popup menu entries on both
 * FolderActivity and HtdActivity. They also check the help screen's text and the exit dialog that
 * back brings up.
 */
package com.talmelin.htdv2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.talmelin.htdv2.dto.LessObj;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FolderActivityTest {
    private FolderActivity activity;
    private GridView grid;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FolderActivity.class, StartTest.start()).setup().get();
        grid = activity.findViewById(R.id.grid);
    }

    private Intent tap(int position) {
        grid.performItemClick(null, position, position);
        // getNextStartedActivity removes the intent it returns from the queue, so each tap's
        // intent is read once; it is null if the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void gridShowsTheLinkTileThenEachFolder() {
        assertEquals("Draw Logo", ((TextView) activity.findViewById(R.id.bar_title)).getText().toString());
        // Three tiles: the link tile at position 0, then one tile per folder in the order the data
        // lists them.
        assertEquals(3, grid.getCount());
        String[] titles = {activity.getString(R.string.link_a), "Animals", "Cars"};
        for (int i = 0; i < titles.length; i++) {
            LessObj tile = (LessObj) grid.getItemAtPosition(i);
            // Only position 0 is the menu tile, and every folder tile must have isMenu false.
            assertEquals(i == 0, tile.isMenu);
            assertEquals(64, tile.bitmap.getWidth());
            // The title is read from a freshly inflated view, because getItemAtPosition gives the
            // data and not what the tile shows.
            TextView title = grid.getAdapter().getView(i, null, grid).findViewById(R.id.item_title);
            assertEquals(titles[i], title.getText().toString());
        }
    }

    @Test
    public void folderTileOpensItsLessons() {
        Intent intent = tap(2);
        assertEquals(HtdActivity.class.getName(), intent.getComponent().getClassName());
        // Tile 2 is Cars, and its extra carries the lower-case folder name under the same key the
        // lesson screen is built with below.
        assertEquals("cars", intent.getStringExtra("folder name"));
    }

    @Test
    public void linkTileOpensTheLinkPage() {
        Intent intent = tap(0);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(R.string.link_a_url), intent.getDataString());
    }

    @Test
    public void barMenuOpensPagesAndHelpOnBothGrids() {
        Intent lessons = new Intent(activity, HtdActivity.class).putExtra("folder name", "animals");
        // The same checks run on the folder screen and on a lesson screen for "animals", since
        // both carry the bar menu.
        Activity[] screens = {activity, Robolectric.buildActivity(HtdActivity.class, lessons).setup().get()};
        for (Activity screen : screens) {
            screen.findViewById(R.id.bar_menu).performClick();
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            assertTrue(shadowOf(popup).isShowing());
            // Menu items are fired through the popup's listener instead of by touch, so each
            // started intent is read straight from that screen's queue.
            PopupMenu.OnMenuItemClickListener listener = shadowOf(popup).getOnMenuItemClickListener();

            listener.onMenuItemClick(popup.getMenu().findItem(R.id.menu_fb));
            assertEquals("https://social.example/groups/drawing-group/", shadowOf(screen).getNextStartedActivity().getDataString());
            listener.onMenuItemClick(popup.getMenu().findItem(R.id.menu_vk));
            assertEquals("https://community.example/drawing-club", shadowOf(screen).getNextStartedActivity().getDataString());
            listener.onMenuItemClick(popup.getMenu().findItem(R.id.menu_faq));
            assertEquals(HelpActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void helpShowsItsText() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals(help.getString(R.string.txt_help), ((TextView) help.findViewById(R.id.help_text)).getText().toString());
    }

    @Test
    public void backAsksBeforeExit() {
        activity.findViewById(R.id.bar_back).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.txt_exit), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.txt_exit1), shadowOf(dialog).getMessage().toString());
        // Back alone must not finish the activity; only the dialog's button does.
        assertFalse(activity.isFinishing());

        // The exit action sits on the negative button, which is labelled txt_key_ok.
        assertEquals(activity.getString(R.string.txt_key_ok), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Dialog button clicks are delivered as a handler message, and idling the main looper runs
        // it before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
