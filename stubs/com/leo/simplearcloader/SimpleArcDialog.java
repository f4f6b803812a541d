package com.leo.simplearcloader;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the simplearcloader library, which no registry here serves: a dialog that shows a
 * SimpleArcLoader and the configured text.
 */
public class SimpleArcDialog extends Dialog {

    public SimpleArcDialog(Context context) {
        super(context);
    }

    public void setConfiguration(ArcConfiguration configuration) {
        SimpleArcLoader loader = new SimpleArcLoader(getContext());
        loader.refreshArcLoaderDrawable(configuration);
        TextView text = new TextView(getContext());
        text.setText(configuration.text);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(32, 32, 32, 32);
        layout.addView(loader);
        layout.addView(text);
        setContentView(layout);
    }
}
