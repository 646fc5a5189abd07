// Stand-in for Acp's transparent activity: asks the system for the permissions and reports the
// result to Acp (the library is not served by any registry). Manifest theme:
// @android:style/Theme.Translucent.NoTitleBar
package com.mylhyl.acp;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AcpActivity extends Activity {
    private static final int REQUEST_CODE = 0x0acf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(Acp.EXTRA_PERMISSIONS);
        if (permissions == null || permissions.length == 0) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            requestPermissions(permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        String[] asked = getIntent().getStringArrayExtra(Acp.EXTRA_PERMISSIONS);
        List<String> denied = new ArrayList<>();
        for (String permission : asked) {
            int index = indexOf(permissions, permission);
            // A permission missing from the answer (an interrupted request) is judged by its state.
            int result = index >= 0 && index < grantResults.length
                    ? grantResults[index] : checkSelfPermission(permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        Acp.deliver(getIntent().getIntExtra(Acp.EXTRA_REQUEST_ID, -1), denied);
        finish();
    }

    private static int indexOf(String[] values, String value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }
}
