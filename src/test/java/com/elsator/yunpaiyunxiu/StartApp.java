package com.elsator.yunpaiyunxiu;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README): launches the manifest's launcher activity in Robolectric, lets it
 * run to the main screen and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = AppDriver.start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        while (!screen.getClass().getSimpleName().equals("MainActivity")) {
            AppDriver.passTime(2000);
            screen = AppDriver.follow(screen);
            if (screen.getClass().getSimpleName().equals("GuideActivity")) {
                AppDriver.finishGuide(screen);
            }
        }
        AppDriver.passTime(3000);
        System.out.println("== " + screen.getClass().getName() + "\n" + AppDriver.texts(screen));
    }
}
