package com.selnenia.adsdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.selnenia.adsdk.banner.EntranceView;
import com.selnenia.adsdk.banner.PictureAdDialog;
import com.selnenia.adsdk.download.DownloadConfig;
import com.selnenia.adsdk.download.DownloadManager;
import com.selnenia.adsdk.model.AdInfo;
import com.selnenia.adsdk.utils.AppListUtils;
import com.selnenia.adsdk.utils.DownloadStarter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Hub of the union SDK: the host's contexts and settings, the wall's extra ads, and the handler
 * that answers message 106 (fetch the wall's ads) and 108 (download notification).
 */
public class AdConfig {
    /**
     * View tag key holding a list row's download state (0..4), set by DownloadButtonController.
     */
    public static final int STATE_TAG_KEY = R.id.com_selnenia_adsdk_state_tag;

    /**
     * Static, so all callers share the context from the last init(); AdUtils.getApkPath reads it.
     */
    public static Context context;
    public static PackageInfo packageInfo;
    /** Channel sent with the device logs. */
    public static String channel = "";
    /** How a wall item click acts, DownloadStarter.MODE_DOWNLOAD or another mode (opens the link). */
    public static int downloadMode = DownloadStarter.MODE_DOWNLOAD;
    /**
     * Debug logging stays on until setDebug(false) is called.
     */
    static boolean debug = true;

    /**
     * Created on the first getInstance call without locking, so the first calls should come from
     * one thread.
     */
    private static AdConfig instance = null;

    public Context appContext;
    public Handler handler;
    public String userAgent;
    /** Channel sent with the ad requests. */
    public String publishChannel = "";
    /** Title text of the wall; the title image shows while it is null. */
    public String customTitle;
    /** Background color of the wall's head, -1 for the layout's own. */
    public int headColor = -1;
    /** When true the wall offers the current ad's download on opening. */
    public boolean showCurrentAd = false;
    /** The app promoted by the host; the wall leaves it out of the list. */
    public AdInfo currentAd;
    /** The entrance view leading to the wall, if the host shows one. */
    public EntranceView popup;
    /** Ads of the last wall fetch (message 106), null before the first answer. */
    public List extraAds;
    private Activity activity;

    public static AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }

    /**
     * Takes the host's context; must run on the UI thread, where the hub's handler is made.
     */
    public void init(Context ctx) {
        context = ctx;
        // The application context outlives the activity passed in, so the handler does not hold
        // that activity.
        appContext = ctx.getApplicationContext();
        userAgent = System.getProperty("http.agent");
        try {
            // If the lookup fails, packageInfo keeps its previous value, which is null on the
            // first init.
            packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // init must run before sendMessage or loadWallAds, because both use this handler.
        handler = new HubHandler(this, appContext);
    }

    /**
     * The activity that picture ads are shown over.
     */
    public void setActivity(Activity activity) {
        // openPictureAd opens its dialog over this activity, so set it before calling that method.
        this.activity = activity;
    }

    public void setDebug(boolean debug) {
        AdConfig.debug = debug;
    }

    /**
     * Queues again the downloads that stopped unfinished.
     */
    public void resumeDownloads() {
        DownloadManager.getInstance(appContext).resumeAll();
    }

    /**
     * Fetches the wall's ads ahead; the answer fills extraAds.
     */
    public void loadWallAds() {
        sendMessage(106);
    }

    public void sendMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    /**
     * Opens a picture ad dialog over the activity for the pub id and starts loading its ad; show()
     * displays it.
     */
    public PictureAdDialog openPictureAd(String pub, AdListener listener) {
        AdRequest request = new AdRequest();
        request.setPub(pub);
        PictureAdDialog dialog = PictureAdDialog.open(activity, request);
        // The listener is set before loadAd, so callbacks from the load are not missed.
        dialog.setAdListener(listener);
        dialog.loadAd();
        return dialog;
    }

    /**
     * The items without the packages the wall excludes.
     */
    public List filterItems(List items) {
        // Returns a new list in the same order; the input list is not modified.
        List result = new ArrayList();
        Iterator iter = items.iterator();
        while (iter.hasNext()) {
            AdInfo item = (AdInfo) iter.next();
            if (!AppListUtils.excludedPackages.contains(item.getPackageName())) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Remembers that the user closed the entrance view.
     */
    public static void markClosed(Context context) {
        // Same preferences file as AdUtils' settings. commit writes synchronously, so the flag is
        // stored when this returns.
        context.getSharedPreferences(DownloadConfig.appTag, Context.MODE_PRIVATE).edit()
                .putBoolean("entrance_closed", true).commit();
    }
}
