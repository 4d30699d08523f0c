/*
 * Stand-in for the channel SDK's user screen (not rebuilt here): a plain activity that the
 * floating button and SelriFen.showUserInfoView open.
 */
package com.selrifen.v5.ui;

import android.app.Activity;

public class BaseActivity extends Activity {
}
