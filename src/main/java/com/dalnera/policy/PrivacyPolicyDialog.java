/*
 * Shows a notice with a policy link while the activity's "cookie_google_play_policy" preferences
 * still report a first run; all the work happens in the constructor. The message is HTML with an
 * anchor, so the link text becomes a tappable span. The dialog is not cancelable and offers a
 * single close button, whose handler clears the first-run flag.
 */
package com.dalnera.policy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import beastboy.free.games.R;

import com.dalnera.manager.GameContext;

public final class PrivacyPolicyDialog {
	AlertDialog.Builder dialogBuilder;

	public PrivacyPolicyDialog(final Activity activity){
		final SharedPreferences prefs = activity
				.getSharedPreferences("cookie_google_play_policy", Activity.MODE_PRIVATE);
		// isFirstRun defaults to true, so a fresh install shows the notice. It becomes false only
		// when the close button is pressed, so the notice returns on each construction until then.
		if (prefs.getBoolean("isFirstRun", true)) {
			final Spanned alertMessage = Html.fromHtml(GameContext.getInstance().activity.getString(R.string.cookies_message1)
					+ "<a href=\"https://privacy.example/policy\"> "
					+ GameContext.getInstance().activity.getString(R.string.cookies_message2) + "</a>");
			dialogBuilder = new AlertDialog.Builder(activity);
			dialogBuilder.setTitle(GameContext.getInstance().activity.getString(R.string.cookies_title));
			dialogBuilder.setMessage(alertMessage);
			dialogBuilder.setCancelable(false);
			dialogBuilder.setNeutralButton(GameContext.getInstance().activity.getString(R.string.cookies_close),
					new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(final DialogInterface dialog, final int which) {
							prefs.edit().putBoolean("isFirstRun", false).commit();
						}
					});
			activity.runOnUiThread(new Runnable() {
				@Override
				public final void run() {
					final AlertDialog dialog = dialogBuilder.create();
					dialog.show();
					// The message view is looked up after show(), once the dialog's views exist;
					// LinkMovementMethod makes the anchor respond to taps.
					final TextView textView = dialog.findViewById(android.R.id.message);
					textView.setTextColor(activity.getResources().getColor(android.R.color.primary_text_dark_nodisable));
					textView.setMovementMethod(LinkMovementMethod.getInstance());
				}
			});
		}
	}
}
