/*
 * Presents a login screen whose three buttons each show a short toast and then hand off to the
 * CalreviaProxy singleton. The guest button calls login() directly; the other two call logout()
 * and then login with a fixed string argument. A touch that no view consumes closes the screen.
 */
package com.calrevia.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calrevia.sdk.CalreviaProxy;
import com.calrevia.sdk.R;

public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);


        LinearLayout exitLayout = findViewById(R.id.exit_layout);

        // Tapping the exit area closes nothing; it only shows a toast telling the user to tap
        // outside the window to close it.
        exitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "提示：点击窗口外部关闭窗口！", Toast.LENGTH_SHORT).show();
            }
        });


        findViewById(R.id.btn_guest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "guest login now", Toast.LENGTH_SHORT).show();
                CalreviaProxy.getInstance().login();
            }
        });

        findViewById(R.id.btn_gp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "google play login now", Toast.LENGTH_SHORT).show();
                // logout() runs before login("2") on every tap; the next button repeats the same
                // pair with "4".
                CalreviaProxy.getInstance().logout();
                CalreviaProxy.getInstance().login("2");
            }
        });

        findViewById(R.id.btn_fb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "Facebook login now", Toast.LENGTH_SHORT).show();
                CalreviaProxy.getInstance().logout();
                CalreviaProxy.getInstance().login("4");
            }
        });
    }


    /**
     * Activity gets touch events only when no child view handled them, so the first such event,
     * from its ACTION_DOWN, finishes the activity; returning true marks it consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }
}
