package com.talmelin.htdv2;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.talmelin.htd.drawlogocub.MainActivity;
import com.talmelin.htdv2.dto.LessObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here: launches MainActivity as the launcher does,
 * starts the screen it asks for and prints what the folder screen shows. Run it with
 * `mvn test -Dtest=StartApp`; its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        FolderActivity folder = Robolectric.buildActivity(FolderActivity.class, next).setup().get();

        System.out.println("Screen: " + next.getComponent().getClassName());
        System.out.println("Title: " + ((TextView) folder.findViewById(R.id.bar_title)).getText());
        GridView grid = folder.findViewById(R.id.grid);
        for (int i = 0; i < grid.getCount(); i++) {
            System.out.println("Tile: " + ((LessObj) grid.getItemAtPosition(i)).title);
        }
    }
}
