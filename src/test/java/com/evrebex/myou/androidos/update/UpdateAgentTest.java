/*
 * Runs MengYouOSUpdateAgent's check and download against UpdateServerStub over loopback. setUp
 * writes a 200000-byte file, offers it as version "2.0.1" and points MengYouConfig at the server's
 * host. The helpers check and download call the agent after setting their result fields to -1 or
 * null, then idle the main looper in a loop so that posted work, including listener calls, can
 * run. Each waits at most 1000 × 10 ms, about ten seconds, so a missing callback fails an
 * assertion instead of hanging the test.
 */
package com.evrebex.myou.androidos.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.evrebex.myou.androidos.MengYouConfig;
import com.evrebex.myou.androidos.update.model.MengYouError;
import com.evrebex.myou.androidos.update.model.Update;
import com.evrebex.myou.stub.UpdateServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

/** The OS update agent as another app calls it, against the update server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAgentTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private UpdateServerStub mServer;
    private File mOffered;
    private int mStatus;
    private Update mUpdate;
    private File mDownloaded;
    private int mFailure;

    @Before
    public void setUp() throws Exception {
        mOffered = new File(Files.createTempDirectory("server").toFile(), "update.zip");
        byte[] data = new byte[200000];
        // The fixed seed gives the same file on every run, and its random content differs from the
        // zero-filled file written later.
        new Random(1).nextBytes(data);
        Files.write(mOffered.toPath(), data);
        mServer = new UpdateServerStub(mOffered, "2.0.1");
        mServer.start();
        MengYouConfig.setTVConfig(true);
        MengYouConfig.setTvHost(mServer.getHost());
        MengYouConfig.setAppKey("test-key");
        // The only-wifi flag is static agent state that checkForUpdate turns on, so it is reset
        // before every test.
        MengYouOSUpdateAgent.setUpdateOnlyWifi(false);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private int check(String version) throws InterruptedException {
        // -1 marks that no callback has arrived yet, and the wait loop stops once it changes.
        mStatus = -1;
        MengYouOSUpdateAgent.update(mContext, version, new MengYouOSUpdateListener() {
            @Override
            public void onUpdateReturned(int status, Update update) {
                mStatus = status;
                mUpdate = update;
            }
        });
        for (int i = 0; i < 1000 && mStatus == -1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return mStatus;
    }

    private void download(File target) throws InterruptedException {
        mDownloaded = null;
        mFailure = -1;
        MengYouOSUpdateAgent.startDownload(mContext, mUpdate, target, new MengYouOSDownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long current, long total) {
            }

            @Override
            public void onFailure(int code, String msg) {
                mFailure = code;
            }

            @Override
            public void onSuccess(File file) {
                mDownloaded = file;
            }
        });
        for (int i = 0; i < 1000 && mDownloaded == null && mFailure == -1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void checkForUpdate() throws Exception {
        assertEquals(UpdateStatus.YES, check("2.0"));
        // versionCode must be the string the server was given, and fileSize must equal the offered
        // file's length.
        assertEquals("2.0.1", mUpdate.versionCode);
        assertEquals(mOffered.length(), mUpdate.fileSize);
        // Offering the version that is already installed gives NO.
        assertEquals(UpdateStatus.NO, check("2.0.1"));

        MengYouConfig.setAppKey(null);
        // With a null App Key, the listener receives the App Key error code instead of a status.
        assertEquals(MengYouError.CODE_APPKEY_ERROR, check("2.0"));

        MengYouConfig.setAppKey("test-key");
        MengYouOSUpdateAgent.setUpdateOnlyWifi(true);
        // With only-wifi on, the same check now ends in NO_WIFI.
        assertEquals(UpdateStatus.NO_WIFI, check("2.0"));
    }

    @Test
    public void downloadChecksTheMd5() throws Exception {
        check("2.0");
        File dir = Files.createTempDirectory("download").toFile();
        // The shadowed StatFs reports 100000 blocks in total, free and available for the download
        // directory, so space queries on it see those figures.
        ShadowStatFs.registerStats(dir, 100000, 100000, 100000);
        File target = new File(dir, "os.zip");
        download(target);
        assertEquals(target, mDownloaded);
        // The downloaded file matches the offered one byte for byte.
        assertArrayEquals(Files.readAllBytes(mOffered.toPath()), Files.readAllBytes(target.toPath()));

        // The server's file changes after the check: what arrives no longer matches the MD5 offered.
        Files.write(mOffered.toPath(), new byte[200000]);
        // mUpdate still holds the MD5 from the first check, so the second download of the changed
        // file is measured against it.
        download(target);
        assertEquals(ReasonCode.MD5_NOT_MATCH, mFailure);
    }
}
