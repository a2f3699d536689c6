/*
 * Shows a dialog about a new version with a prompt, text and two buttons, built through the nested
 * Builder. Call the setters first, then create, which inflates version_update_dialog, fills its
 * views from the stored values and wires the buttons to the stored listeners. The returned dialog
 * is not shown; the caller decides when.
 */
package com.lanvilor.cits.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvilor.cits.R;

/**
 * 发现新版本的提示框：版本名、更新内容、更新和取消（或退出）按钮。
 */
public class VersionUpdateDialog extends Dialog {

	/**
	 * Used by create with R.style.customDialog as the theme.
	 */
	public VersionUpdateDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Collects the texts and listeners; nothing is applied until create runs.
	 */
	public static class Builder {
		private Context context;
		private String prompt;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setPrompt(String prompt) {
			this.prompt = prompt;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * The listener is kept and called from the confirm button's click handler.
		 */
		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * The cancel button does not close the dialog itself; this listener must dismiss it or do
		 * whatever the cancel or exit action needs.
		 */
		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Both setPositiveButton and setNegativeButton must have been given listeners before the
		 * buttons can be clicked, since each click calls its listener directly.
		 */
		public VersionUpdateDialog create() {
			// The anonymous click handlers use this dialog, so it is final.
			final VersionUpdateDialog dialog = new VersionUpdateDialog(context, R.style.customDialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.version_update_dialog, null);
			((TextView) layout.findViewById(R.id.version_code)).setText(prompt);
			((TextView) layout.findViewById(R.id.content)).setText(message);
			Button confirm = (Button) layout.findViewById(R.id.confirm);
			confirm.setText(positiveButtonText);
			confirm.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The dialog is dismissed before the positive listener runs, so the listener
					// sees it already closed.
					dialog.dismiss();
					positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			});
			Button cancel = (Button) layout.findViewById(R.id.cancel);
			cancel.setText(negativeButtonText);
			cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Only the listener runs here; the dialog stays open unless the listener
					// closes it.
					negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			});
			// The inflated view with its filled texts becomes the dialog's whole content.
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
