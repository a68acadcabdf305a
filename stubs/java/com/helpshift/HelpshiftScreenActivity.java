/*
 * Stand-in for the Helpshift SDK X's support screens (see Helpshift.java): a plain page naming
 * the conversation or FAQ asked for and what came with the request. Back closes it.
 */
package com.helpshift;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

public class HelpshiftScreenActivity extends Activity {
    public static final String EXTRA_SCREEN = "com.helpshift.screen";
    public static final String EXTRA_ID = "com.helpshift.id";
    public static final String EXTRA_DETAILS = "com.helpshift.details";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String screen = getIntent().getStringExtra(EXTRA_SCREEN);
        String id = getIntent().getStringExtra(EXTRA_ID);
        TextView text = new TextView(this);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText("Support (stand-in): " + screen + (id == null ? "" : " " + id) + "\n\n"
                + getIntent().getStringExtra(EXTRA_DETAILS));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
        setTitle(screen);
    }
}
