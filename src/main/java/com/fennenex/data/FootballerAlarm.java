/*
 * Sets or cancels a notification for when a footballer's improvement ends by posting events on the
 * default EventBus. Both methods use the key "1#" followed by the footballer id, so a cancel
 * targets the alarm that setImproveAlarm scheduled.
 */
package com.fennenex.data;

import com.fennenex.busevents.alarm.UpdateCancelAlarm;
import com.fennenex.busevents.usernotifications.UpdateUserNotifications;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.footballer.StatusType;
import com.fennenex.tools.Functions;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

public class FootballerAlarm {

    private Footballer footballer;

    public FootballerAlarm(Footballer footballer) {
        this.footballer = footballer;
    }

    /**
     * Set Footballer push notification alarm on improvement finish
     */
    public void setImproveAlarm() {

        // An alarm is posted only for a footballer that is improving and has a positive countdown.
        // In every other case the method returns without posting anything.
        if (StatusType.IMPROVING != this.footballer.getStatusType()) {
            return;
        }

        if (this.footballer.getImproveCountdown() <= 0) {
            return;
        }

        // Calculate finish improvement date & time (for notification purposes)
        Calendar currentCalendar = Calendar.getInstance(); // Get today date
        Calendar finishImprovementDate = (Calendar) currentCalendar.clone();
        // The countdown is read as seconds from now. For example, 3600 sets the finish time one
        // hour after the current moment.
        finishImprovementDate.add(Calendar.SECOND, footballer.getImproveCountdown());

        String msg = Lang.get("notif_push", "mejora_ok");
        // The message gets the nickname and the level the footballer will reach. For example,
        // level 4 is written as "5".
        msg = Functions.replaceText(msg, footballer.getNickname(), (footballer.getLevel() + 1) + "");

        UpdateUserNotifications updateUserNotifications = new UpdateUserNotifications("1#" + footballer.getId(), finishImprovementDate, msg);
        EventBus.getDefault().post(updateUserNotifications);
    }

    /**
     * Delete Footballer push notification alarm on improvement finish
     */
    public void cancelImproveAlarm() {
        EventBus.getDefault().post(new UpdateCancelAlarm("1#" + footballer.getId()));
    }

}
