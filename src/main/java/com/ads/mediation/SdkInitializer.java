/*
 * Reports a startup statistics event, then turns on crash-report debug mode and initializes crash
 * reporting.
 */
package com.ads.mediation;

import android.content.Context;

import com.ads.mediation.sdk.stat.StatQueue;
import com.ads.mediation.sdk.stat.crash.CrashReport;

public class SdkInitializer
{
    public static void initialize(Context context)
    {
        StatQueue.reportStartup(context);
        CrashReport.setDebug(true);
        CrashReport.init(context, "");
    }

}
