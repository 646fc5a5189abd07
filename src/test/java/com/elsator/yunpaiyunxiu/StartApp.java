/*
 * Boots the app from its manifest launcher and walks it screen by screen to the main screen. Time
 * is passed in 2000 ms steps, and the screen the driver follows to replaces the current one. The
 * guide is completed whenever it turns up. The five tab ids are then clicked in turn, and the
 * texts of each page are printed.
 */
package com.elsator.yunpaiyunxiu;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README): starts the stand-in server, launches the manifest's launcher
 * activity in Robolectric against it, lets it run to the main screen and prints what each of the
 * five tabs shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server at " + AppDriver.server().baseUrl());
        // The launcher is looked up through the package manager rather than named here, so its
        // class is resolved by reflection from the intent's component.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = AppDriver.start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        // The loop ends on the simple class name alone, so any activity called MainActivity stops
        // it. There is no upper bound on rounds.
        while (!screen.getClass().getSimpleName().equals("MainActivity")) {
            AppDriver.passTime(2000);
            screen = AppDriver.follow(screen);
            if (screen.getClass().getSimpleName().equals("GuideActivity")) {
                AppDriver.finishGuide(screen);
            }
        }
        int[] tabs = {R.id.rb_main_tab_main, R.id.rb_main_tab_order, R.id.rb_main_tab_need, R.id.rb_main_tab_rb_cloud_show, R.id.rb_main_tab_mine};
        for (int tab : tabs) {
            screen.findViewById(tab).performClick();
            AppDriver.settle(1500);
            // The visible page is taken as the view of the adapter's fragment at the pager's
            // current position. This is read after the 1500 ms settle has let the tab click move
            // the pager.
            android.support.v4.view.ViewPager pages = screen.findViewById(R.id.vp_main_content_main);
            android.view.View page = ((android.support.v4.app.FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()).getView();
            System.out.println("== " + screen.getClass().getName() + ", tab "
                    + ((android.widget.TextView) screen.findViewById(tab)).getText() + "\n" + AppDriver.texts(page));
        }
    }
}
