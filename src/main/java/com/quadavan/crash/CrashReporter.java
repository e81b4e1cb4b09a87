/*
 * Installs a process-wide crash handler that turns each uncaught exception into a JSON crash
 * report on disk and tries to send it to the server. install wraps the current default handler in
 * CrashHandler and, in the same call, resends any reports left in the crashLogs folder. On a crash
 * the handler records SDK crash events, then saveCrashReport gathers the root check, free storage,
 * free memory, the message, the class name and the stack trace, writes them as crash<millis>.txt
 * and uploads that file. CrashUploadCallback later deletes files that were accepted.
 */
package com.quadavan.crash;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.quadavan.BkEventTypes;
import com.quadavan.QuadaVanSdk;
import com.quadavan.activityjson.ApiRequestFactory;
import com.quadavan.network.HttpRequest;
import com.quadavan.network.RequestSender;
import com.quadavan.utils.AppState;
import com.quadavan.utils.BkLogger;
import com.quadavan.utils.DateUtils;
import com.quadavan.utils.NetworkUtils2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes crash logs to files whenever the application crashes and tries to upload them.
 * Also records crash and Out Of Memory events and checks whether the device is rooted.
 */
public class CrashReporter {
    /**
     * The instanceof check makes repeated calls harmless: once a CrashHandler is the default, the
     * handler is not wrapped a second time and pending files are not sent again.
     */
    public static void install(Context context) {
        Thread.UncaughtExceptionHandler existingHandler = Thread.getDefaultUncaughtExceptionHandler();

        if (!(existingHandler instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(existingHandler, context));
            uploadPendingCrashes(context);
        }
    }

    public static void readMemoryInfo(MemoryInfo memoryInfo) {
        BufferedReader bufferedReader = null;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            bufferedReader = new BufferedReader(fileReader, 8192);
            String totalMemString = bufferedReader.readLine();
            // Each of the first two lines must look like "Label:   2048000 kB". Splitting on the
            // colon, dropping "kB" and trimming leaves 2048000, and multiplying by 1024 gives
            // 2097152000 bytes. On an IOException both fields stay 0.
            String[] totalMemInfo = totalMemString.split("\\:");
            totalMemString = totalMemInfo[1].replace("kB", "").trim();
            memoryInfo.totalMemory = Long.parseLong(totalMemString);
            memoryInfo.totalMemory = memoryInfo.totalMemory * 1024L;

            String availableMemString = bufferedReader.readLine();
            String[] availableMemInfo = availableMemString.split("\\:");
            availableMemString = availableMemInfo[1].replace("kB", "").trim();
            memoryInfo.availableMemory = Long.parseLong(availableMemString);
            memoryInfo.availableMemory = memoryInfo.availableMemory * 1024L;

            bufferedReader.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * With no usable network the file stays in crashLogs, and the next install sends it through
     * uploadPendingCrashes. Otherwise the file goes in the "crashFile" field, and
     * CrashUploadCallback handles the response.
     */
    private static void uploadCrashFile(File crashFile, Context appContext) {
        if (!NetworkUtils2.isNetworkUsable(appContext)) {
            BkLogger.logError("bk", "No Network Available");
            return;
        }
        ApiRequestFactory apiRequestFactory = new ApiRequestFactory(appContext);
        HttpRequest request = apiRequestFactory.createCrashLogRequest(crashFile, "crashFile");
        request.setFileName(crashFile.getName());
        RequestSender.send(request, new CrashUploadCallback(appContext));
    }

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return (state.equals(Environment.MEDIA_MOUNTED));
    }

    /**
     * Returns 0 when external storage is not mounted. API 18 and later use the long getters; older
     * releases use the int ones. The block size is cast to long first, so the product is a long
     * multiplication, e.g. 4096 × 1,000,000 = 4,096,000,000 bytes.
     */
    @TargetApi(18)
    public static long getAvailableStorage() {
        long availableStorage = 0;
        if (isExternalStorageMounted()) {
            File storagePathFile = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(storagePathFile.getPath());
            long bytesAvailable = (isJellyBeanMr2OrLater() ? stat.getBlockSizeLong() : (long) stat.getBlockSize()) *
					(isJellyBeanMr2OrLater() ? stat.getAvailableBlocksLong() : stat.getAvailableBlocks());
			availableStorage = bytesAvailable;
        }

        return availableStorage;
    }

    /**
     * Sends every crash*.txt file matched by CrashFileFilter in the crash folder, and does nothing
     * if the folder was never created.
     */
    private static void uploadPendingCrashes(Context appContext) {
        String crashLogDir = getCrashLogDir(appContext);
        File dir = new File(crashLogDir);
        if (dir.exists()) {
            File[] listFiles = dir.listFiles(new CrashFileFilter());
            for (File file : listFiles) {
                BkLogger.logError("bk_test", "uploading Pending CrashLogs ");
				uploadCrashFile(file, appContext);
            }
        }
    }

    /**
     * Any JSONException while building the object skips the file and its upload entirely. File
     * errors are logged, and the crash then goes on to the previous handler.
     */
    private static void saveCrashReport(ThrowableWrapper crash, Context appContext) {

        JSONObject crashInfo = new JSONObject();
        try {
            crashInfo.put("timeStamp", DateUtils.currentUtcMillis());

            crashInfo.put("jailBroken", isJailBroken());
            long storage = getAvailableStorage() / 1024 / 1024;
            crashInfo.put("space", storage);
            MemoryInfo memoryInfo = new MemoryInfo();
            readMemoryInfo(memoryInfo);
            long memory = memoryInfo.availableMemory / 1024 / 1024;
            crashInfo.put("memory", memory);

            String reason = crash.getThrowable().getMessage();
            // Both a null message and an empty message are stored as "unknown".
            if (reason == null || TextUtils.isEmpty(reason)) {
                reason = "unknown";
            }
            crashInfo.put("reason", reason);

            String name = crash.getThrowable().getClass().getSimpleName();

            crashInfo.put("name", name);
            JSONArray arr = new JSONArray();
            // ThrowableWrapper's toString yields the full printed stack trace, so the array holds
            // a single string with every frame.
            arr.put(String.valueOf(crash));
            crashInfo.put("symbols", arr);
            // 0 marks that the app was running and 2 that it was not.
            if (AppState.isApplicationRunning(appContext)) {
                crashInfo.put("applicationState", 0);
            } else {
                crashInfo.put("applicationState", 2);
            }

            File file_crash = new File(getCrashLogDir(appContext));
            if (!file_crash.exists()) {
                file_crash.mkdirs();
            }
            // The "crash" prefix and ".txt" suffix match CrashFileFilter, so a report that fails
            // to upload is picked up by the next pending pass. The millisecond stamp keeps names
            // distinct.
            String filaName = "crash" + System.currentTimeMillis() + ".txt";
            File file = new File(file_crash, filaName);
            try {
                FileOutputStream stream = new FileOutputStream(file);
                try {
                    stream.write(crashInfo.toString().getBytes());
                    stream.flush();
                    // The upload starts only after flush, so the request reads a file that already
                    // holds the whole JSON text.
                    uploadCrashFile(file, appContext);
                } finally {
                    stream.close();
                }
            } catch (FileNotFoundException e) {
                BkLogger.logException("bk_test", "Crash FileNotFoundException", e);
            } catch (IOException e) {
                BkLogger.logException("bk_test", "Crash report IOException", e);
            }
        } catch (JSONException ex) {
            BkLogger.logException("bk_test", "Crash report JSONException", ex);
        }

    }

    /**
     * Resolves to <filesDir>/crashLogs. CrashUploadCallback deletes from a folder with this same
     * name.
     */
    private static String getCrashLogDir(Context appContext) {
        return appContext.getFilesDir() + File.separator + "crashLogs";
    }

    /**
     * Both values are in bytes and remain 0 when /proc/meminfo cannot be read.
     */
    private static final class MemoryInfo {
        private long totalMemory;
        private long availableMemory;
    }

    /**
     * Keeps the handler it replaced and an application context held only weakly, so a crash report
     * never keeps a context alive.
     */
    private static class CrashHandler implements Thread.UncaughtExceptionHandler {

        public CrashHandler(Thread.UncaughtExceptionHandler existingHandler, Context appContext) {
            this.defaultHandler = existingHandler;
            this.appContext = new WeakReference<>(appContext.getApplicationContext());
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            ThrowableWrapper crash = new ThrowableWrapper(e);
            QuadaVanSdk quadaVanSdk = QuadaVanSdk.getInstance();
            if (quadaVanSdk != null) {
                boolean needLocationAndBluetoothPermission = false;
                // The crash event is recorded only when an SDK instance exists. An
                // OutOfMemoryError additionally records an OOM event whose fields are all empty
                // strings.
                String recordFlag = quadaVanSdk.recordEvent(BkEventTypes.EventCategory.BK_EVENT_SYSTEM, BkEventTypes.EventType.BK_EVENT_CRASH.getCode(), null,
                        needLocationAndBluetoothPermission);
                BkLogger.logError("bk_test", "system crash event:" + recordFlag);
                if (e instanceof OutOfMemoryError) {
                    BkLogger.logError("bk_test", "uncaughtException Out Of Memory");
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("SuspendCount", "");
                    map.put("VirtualSize", "");
                    map.put("ResidentSize", "");
                    map.put("UserTime", "");
                    map.put("SystemTime", "");
					quadaVanSdk.recordEvent(BkEventTypes.EventCategory.BK_EVENT_SYSTEM, BkEventTypes.EventType.BK_EVENT_OOM.getCode(), map, needLocationAndBluetoothPermission);
                }
            }
            // The report is written before the previous handler runs, because that handler may end
            // the process.
            saveCrashReport(crash, appContext.get());
            defaultHandler.uncaughtException(t, e);
        }

        private Thread.UncaughtExceptionHandler defaultHandler;
        private WeakReference<Context> appContext;
    }

    /**
     * True when any one of the three checks finds a sign of root, testing the build tags, then the
     * su file paths, then a which lookup.
     */
    public static boolean isJailBroken() {
        return hasTestKeys() || hasSuperuserFile() || hasSuWhich();
    }

    private static boolean isJellyBeanMr2OrLater() {
        return Build.VERSION.SDK_INT >= 18;
    }

    private static boolean hasTestKeys() {
        String tags = Build.TAGS;
        return tags != null && tags.contains("test-keys");
    }

    /**
     * Only checks that each fixed path exists, and returns at the first one that does.
     */
    private static boolean hasSuperuserFile() {
        String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su",};

        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs "which su" and treats any output line as a sign that su was found. Any Throwable,
     * including a missing binary, gives false. The process is destroyed in every case.
     */
    private static boolean hasSuWhich() {
        boolean which;
        Process process = null;
        try {
            String[] cmd =
                    {"/system/xbin/which", "su"};
            process = Runtime.getRuntime().exec(cmd);
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            which = in.readLine() != null;
        } catch (Throwable t) {
            which = false;
        } finally {
            if (null != process) {
                process.destroy();
            }
        }
        return which;
    }
}
