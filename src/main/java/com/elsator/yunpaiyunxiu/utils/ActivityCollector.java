package com.elsator.yunpaiyunxiu.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理已打开的Activity
 * AnimationActivity adds each page when it is created and removes it when it is destroyed, so
 * finishAll() can close every page that is still open.
 */
public class ActivityCollector {
    private static final List<Activity> activities = new ArrayList<Activity>();

    public static synchronized void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭所有记录的Activity
     */
    public static synchronized void finishAll() {
        // A copy is walked because a finishing page may remove itself while the loop runs.
        List<Activity> openActivities = new ArrayList<Activity>(activities);
        activities.clear();
        for (Activity activity : openActivities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
