/*
 * A basic dialog titled with the job's name that offers to speed the job up by watching a video.
 */
package com.fennenex.core.dialogs.dialogbuilder;

import com.fennenex.core.jobs.jobselector.model.Job;
import com.fennenex.data.Lang;
import com.fennenex.interfaces.BaseBehavior;

/**
 * Offers to speed a running job up by watching a video; accepting tells the callback.
 */
public class JobAccelerationBuilder extends BasicBuilder {

    public interface Callback {
        void onJobAccelerationAcceptClick();
    }

    public JobAccelerationBuilder(BaseBehavior baseBehavior, Job job, final Callback callback) {
        super(baseBehavior);
        setTitle(job.getName());
        setMessage(Lang.get("trabajos", "acelerar_desc"));
        setCancelButton(Lang.get("comun", "no"), null);
        // The dialog is dismissed before the callback runs, so whatever the callback opens next
        // does not sit under this dialog.
        setOKButton(Lang.get("video_reward", "ver_video"), view -> {
            dismiss();
            callback.onJobAccelerationAcceptClick();
        });
    }
}
