// Stand-in for the channel SDK (com.game.sdk), which can't be had here.
package com.game.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The user agreement: its title, its page and a continue button. */
public class UserPrivacyDialog extends Dialog {
    private final TextView title;
    private final WebView page;
    private final Button continueButton;

    public UserPrivacyDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(context);
        page = new WebView(context);
        continueButton = new Button(context);
        continueButton.setId(android.R.id.button1);
        continueButton.setText("同意并继续");
        layout.addView(title);
        layout.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(continueButton);
        setContentView(layout);
        setCancelable(false);
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    public void setWebLoadUrl(String url) {
        page.loadUrl(url);
    }

    public void setUserContinueListener(View.OnClickListener listener) {
        continueButton.setOnClickListener(listener);
    }
}
