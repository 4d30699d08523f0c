/*
 * Checks under Robolectric the helpers that the plug-in's calls rest on: OData parsing of JSON
 * objects and arrays, OUtil's key renaming in arrays, NativeUtility's list encoding, OLog's
 * caller-naming lines and HttpUtil's handling of a failed post. Each test stands alone and reads
 * its results from return values or from ShadowLog.
 */
package com.quanetra.plugin.oceansdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.quanetra.plugin.androidnative.utils.NativeUtility;
import com.quanetra.plugin.utils.HttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.ServerSocket;

/** The rules that the jobs rest on: data parsing, list encoding, logging and posting. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void dataParsesObjectsArraysAndEmptyValues() {
        OData.BaseData data = new OData.BaseData();
        data.StringToData("{\"level\":3,\"name\":\"Lan\",\"empty\":\"\"}");
        assertEquals(3, data.GetInt("level"));
        // An empty string and a missing key both give the supplied default, here -1.
        assertEquals(-1, data.GetInt("empty", -1));
        assertEquals(-1, data.GetInt("missing", -1));
        // The number 3 reads as true for GetBool.
        assertTrue(data.GetBool("level", false));

        // Parsing an array with false keeps the earlier fields, so "name" still reads "Lan". Each
        // element is added under its index as key, so "1" gives "b".
        data.StringToData("[\"a\",\"b\"]", false);
        assertEquals("Lan", data.GetData("name"));
        assertEquals("b", data.GetData("1"));

        // Input that is not JSON leaves the data empty and drops what was parsed before.
        data.StringToData("not json");
        assertTrue(data.isEmpty());
    }

    @Test
    public void renamedArrayDropsElementsWhoseNumberDoesNotParse() {
        OUtil.replaceKeyInfo id = new OUtil.replaceKeyInfo("id", "product_id", null, true);
        // Only the first element is kept. Its "7" parses to the number 7 under the new key. "gem"
        // fails to parse, and the element with no "id" is dropped too.
        String renamed = OUtil.modifyJSArray("[{\"id\":\"7\"},{\"id\":\"gem\"},{\"name\":\"x\"}]",
                new OUtil.replaceKeyInfo[]{id});
        assertEquals("[{\"product_id\":7}]", renamed);
    }

    @Test
    public void listsSplitBackIntoTheirItems() {
        String[] items = {"android.permission.CAMERA", "", "android.permission.RECORD_AUDIO"};
        assertArrayEquals(items, NativeUtility.StringToArray(NativeUtility.ArrayToString(items)));
        // Items are joined with "|", so {0, -1} becomes "0|-1". The round trip above keeps the
        // empty middle item.
        assertEquals("0|-1", NativeUtility.ArrayToString(new int[]{0, -1}));
        assertEquals(0, NativeUtility.StringToArray("").length);
    }

    @Test
    public void detailLogNamesItsRealCaller() {
        OLog.curLogLevel = Log.VERBOSE;
        OLog.w("hello", true);
        String line = ShadowLog.getLogsForTag(OLog.TAG).get(0).msg;
        // With true, OLog.w puts the calling class and method in front of the message, here this
        // test rather than OLog itself.
        assertEquals(RulesTest.class.getName() + ".detailLogNamesItsRealCaller(): hello", line);
    }

    @Test
    public void failedPostIsLoggedNotThrown() throws Exception {
        int port;
        // Port 0 binds a free port, and closing the socket leaves nothing listening there, so the
        // post cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        OLog.curLogLevel = Log.ERROR;
        // The failure gives an empty string and an error line, which curLogLevel lets through.
        assertEquals("", HttpUtil.jsonHttpPost("http://127.0.0.1:" + port + "/none", "{}"));
        assertTrue(ShadowLog.getLogsForTag(OLog.TAG).get(0).msg.contains("failed"));
    }
}
