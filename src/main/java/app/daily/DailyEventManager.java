/*
 * Logs daily events gated by bit flags. Each task passes its own bit to runOnce on one shared
 * notifier, and checkDailyReset resets that notifier when the stored day number differs from
 * today's. Nothing else here resets it, so schedule calls made on a new day before checkDailyReset
 * still see the previous day's state.
 */
package app.daily;

import com.ixtafen.shared_preferences.PreferenceValue;

import ixtafen.com.pixelcoloring.code20.App;
import ixtafen.com.pixelcoloring.code20.helper.EventHelper;

import app.coloring.EventTracker;

import java.util.Collections;

import app.property.UserProperties;

import com.ixtafen.sp_state_notifier.SpStateNotifier;

public final class DailyEventManager {
    public static final DailyEventManager INSTANCE = new DailyEventManager();
    /**
     * Starts at 0, so the first check on a device always differs from today and triggers a reset.
     */
    private static final PreferenceValue<Integer> dailyDateStore = new PreferenceValue<>("last_event_date", 0);
    private static final SpStateNotifier dailyStateNotifier = new SpStateNotifier("event_daily_state");

    private DailyEventManager() {
    }

    public final void checkDailyReset() {
        // Day number since the epoch
        int current = (int)(System.currentTimeMillis()/86400000);
        PreferenceValue<Integer> dateNotifier = dailyDateStore;
        if (((Number) dateNotifier.getValue()).intValue() != current) {
            dateNotifier.setValue(current);
            dailyStateNotifier.reset();
        }
    }

    public final void scheduleOpenTask() {
        // Bits on this notifier are 0x1 open, 0x2 reward ad, 0x4 finished picture, and 0x8 to 0x40
        // for props. They must stay distinct, since reusing a bit would tie two tasks to one flag.
        dailyStateNotifier.runOnce(0x1L, () -> {
            EventTracker.INSTANCE.logEvent("daily_open");
            return true;
        });
        // Outside runOnce, so the app-open log fires on every call, not only when the open bit is
        // run.
        EventHelper.INSTANCE.logAppOpen(null, null);
    }

    public final void scheduleFinishPicTask() {
        dailyStateNotifier.runOnce(0x4L, () -> {
            EventTracker.INSTANCE.logEvent("daily_finish_pic");
            return true;
        });
    }

    /**
     * Types 4, 5, 1 and 2 map to bits 0x20, 0x40, 0x10 and 0x8, and each also adds two distinct
     * flags to the state cache; any other type does nothing.
     */
    public final void scheduleTaskByType(int taskType) {
        switch (taskType) {
            case 4:
                dailyStateNotifier.runOnce(0x20L, () -> {
                    EventTracker.INSTANCE.logEventParams("daily_prop", Collections.singletonMap("prop", "color_ball"));
                    UserProperties.INSTANCE.reportProperty(UserProperties.INSTANCE.getUsedColorBall(), true);
                    UserProperties.INSTANCE.getStateCache().add(0x400L);
                    UserProperties.INSTANCE.getStateCache().add(0x4000L);
                    return true;
                });
                break;
            case 5:
                dailyStateNotifier.runOnce(0x40L, () -> {
                    EventTracker.INSTANCE.logEventParams("daily_prop", Collections.singletonMap("prop", "fast"));
                    UserProperties.INSTANCE.reportProperty(UserProperties.INSTANCE.getUsedFast(), true);
                    UserProperties.INSTANCE.getStateCache().add(0x800L);
                    UserProperties.INSTANCE.getStateCache().add(0x8000L);
                    return true;
                });
                break;
            case 1:
                dailyStateNotifier.runOnce(0x10L, () -> {
                    EventTracker.INSTANCE.logEventParams("daily_prop", Collections.singletonMap("prop", "bucket"));
                    UserProperties.INSTANCE.reportProperty(UserProperties.INSTANCE.getUsedBucket(), true);
                    UserProperties.INSTANCE.getStateCache().add(0x100L);
                    UserProperties.INSTANCE.getStateCache().add(0x1000L);
                    return true;
                });
                break;
            case 2:
                dailyStateNotifier.runOnce(0x8L, () -> {
                    EventTracker.INSTANCE.logEventParams("daily_prop", Collections.singletonMap("prop", "bomb"));
                    UserProperties.INSTANCE.reportProperty(UserProperties.INSTANCE.getUsedBomb(), true);
                    UserProperties.INSTANCE.getStateCache().add(0x200L);
                    UserProperties.INSTANCE.getStateCache().add(0x2000L);
                    return true;
                });
                break;
        }
    }

    public final void scheduleRewardAdTask() {
        dailyStateNotifier.runOnce(0x2L, () -> {
            EventTracker.INSTANCE.logEvent("daily_reward_ad");
            return true;
        });
    }
}
