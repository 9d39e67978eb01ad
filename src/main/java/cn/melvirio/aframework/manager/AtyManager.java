package cn.melvirio.aframework.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities (each AfActivity adds itself on create and leaves on destroy), so
 * they can all be finished at once.
 */
public class AtyManager {

    private static final AtyManager INSTANCE = new AtyManager();

    private final List<Activity> activities = new ArrayList<>();

    private AtyManager() {
    }

    public static AtyManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
