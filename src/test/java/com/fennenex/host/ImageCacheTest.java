package com.fennenex.host;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;

import com.fennenex.data.Config;
import com.fennenex.lib.services.UpdateCacheService;
import com.fennenex.testsupport.AppDriver;
import com.fennenex.lib.utils.Md5FtbFileNameGenerator;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = ImageCacheTest.JobSchedulerKeepingWork.class)
public class ImageCacheTest {
    private AppDriver app;

    /** Android's job scheduler, which also keeps the work enqueued for a job (Robolectric's drops it). */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class JobSchedulerKeepingWork extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        static final List<JobWorkItem> WORK = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem work) {
            WORK.add(work);
            return super.enqueue(job, work);
        }
    }

    @After public void tearDown() { app.stop(); }

    @Test
    public void theConfigurationsPicturesAndTheNewerBatchesGoIntoTheImageCache() throws Exception {
        JobSchedulerKeepingWork.WORK.clear();
        // JobIntentService keeps each service's enqueuer (with the job scheduler of the application
        // it met first) for the process; this test's application brings its own.
        java.lang.reflect.Field enqueuers = androidx.core.app.JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((java.util.Map<?, ?>) enqueuers.get(null)).clear();
        app = new AppDriver();
        app.signUpToHome("Alex Coach", "Harbour United", (n, a) -> { });

        // The job runs as the scheduler runs a JobIntentService's work: onHandleWork off the main thread.
        Intent work = JobSchedulerKeepingWork.WORK.get(0).getIntent();
        assertEquals(UpdateCacheService.class.getName(), work.getComponent().getClassName());
        UpdateCacheService service = Robolectric.setupService(UpdateCacheService.class);
        Method onHandleWork = UpdateCacheService.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        Thread job = new Thread(() -> {
            try { onHandleWork.invoke(service, work); } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
        });
        job.start();
        job.join(20000);

        List<String> requests = app.server.getRequests();
        for (String picture : new String[] {"hd.estadio_1.png", "hd.trofeo_liga.png", "hd.estadio_2.png", "hd.trofeo_copa.png"}) {
            assertTrue(picture + " in " + requests, requests.contains("cdn/" + picture));
            // Where the image loader's disk cache (UILImageDownloader) looks the picture up.
            File cached = new File(Config.ruta_images_cache + new Md5FtbFileNameGenerator().generate(Config.cdn.getCdnBaseUrl() + picture));
            assertTrue(picture + " cached", cached != null && cached.length() > 0);
        }
        assertTrue(requests.contains("DownloadMedia/getMedia"));
        // The dates of the batches it holds, by priority, for the next update.
        assertEquals("0:1700000000,1:1700000100", android.preference.PreferenceManager
                .getDefaultSharedPreferences(service).getString(UpdateCacheService.SHARED_PREFS_TIMESTAMP, ""));
    }
}
