/*
 * Runs a ReportTask for each type on one SrvMessageManager and compares the manager's log lines in
 * run order. Types 1, 2 and 4 send the first, timed and detail reports, and type 3 is logged as
 * unknown.
 */
package com.tencent.android.tpush.service.c;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportTaskTest {
    @Test
    public void eachTypeSendsItsReportAndAnyOtherIsLoggedAsUnknown() {
        SrvMessageManager manager = new SrvMessageManager();
        for (int type : new int[]{1, 2, 4, 3}) {
            new ReportTask(manager, RuntimeEnvironment.getApplication(), type).run();
        }
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SrvMessageManager")) {
            lines.add(item.msg);
        }
        assertEquals(List.of("reportFirst null", "reportTimed -1", "reportDetail null", "unknown report type"), lines);
    }
}
