/*
 * Builds a test screen whose seven buttons each trigger one of the base activity's Call methods,
 * such as login, pay, logout or exit. onCreate first hands the OceanBonjour singleton to the base
 * activity through setupBonjour, and only then inflates the layout and attaches click listeners. A
 * single local listener class serves every button and chooses the call by the clicked view's id.
 */
package com.quanetra.plugin.oceanvietnam;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.gmt.tanmynhangamota.R;
import com.quanetra.plugin.oceansdk.BaseMainActivity;

public class MainActivity extends BaseMainActivity {
    /**
     * Reused as a scratch reference while wiring buttons; once startEmulator finishes it refers to
     * the pay button.
     */
    private Button mButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The singleton is passed to the base class before any listener exists, so no click can be
        // handled before setupBonjour has run.
        super.setupBonjour(OceanBonjour.Instance());
        startEmulator();
    }

    private void startEmulator()
    {
        setContentView(R.layout.activity_main);
        mButton = findViewById(R.id.btn_login);

        // One listener type is shared by all buttons, and the switch on the view id picks the
        // call, so a view whose id is not listed is ignored.
        class clickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_login:
                        CallLogin();
                        break;
                    case R.id.btn_pay:
                        CallPayItem("");
                        break;
                    case R.id.btn_logout:
                        CallLogout();
                        break;
                    case R.id.btn_switch_account:
                        CallSwitchAccount();
                        break;
                    case R.id.btn_show_person_center:
                        CallPersonCenter();
                        break;
                    case R.id.btn_hide_person_center:
                        CallHidePersonCenter();
                        break;
                    case R.id.btn_exit:
                        CallExitGame();
                        break;
                }
            }
        }

        // This attaches to the login button found above; each later pair re-points mButton to
        // another view and attaches a new listener instance.
        mButton.setOnClickListener(new clickListener());

        mButton = findViewById(R.id.btn_logout);
        mButton.setOnClickListener(new clickListener());

        mButton = findViewById(R.id.btn_switch_account);
        mButton.setOnClickListener(new clickListener());

        mButton = findViewById(R.id.btn_show_person_center);
        mButton.setOnClickListener(new clickListener());

        mButton = findViewById(R.id.btn_hide_person_center);
        mButton.setOnClickListener(new clickListener());

        mButton = findViewById(R.id.btn_exit);
        mButton.setOnClickListener(new clickListener());

        mButton = findViewById(R.id.btn_pay);
        mButton.setOnClickListener(new clickListener());


    }
}
