/*
 * A Runnable that, when run, calls one SrvMessageManager report method chosen by the reportType
 * given at construction: 1, 2 or 4, passing null or -1L as the second argument; any other value
 * reaches the default branch.
 */
package com.tencent.android.tpush.service.c;

import android.content.Context;

class ReportTask implements Runnable {
    Context context;
    int reportType;
    final SrvMessageManager manager;

    public ReportTask(SrvMessageManager manager, Context context, int reportType) {
        this.manager = manager;
        this.context = context;
        this.reportType = reportType;
    }

    @Override
    public void run() {
        switch (reportType) {
            case 1:
                manager.reportFirst(context, null);
                break;
            case 2:
                manager.reportTimed(context, -1L);
                break;
            case 4:
                manager.reportDetail(context, null);
                break;
            default:
                com.tencent.android.tpush.a.a.i("SrvMessageManager", "unknown report type");
                break;
        }
    }
}
