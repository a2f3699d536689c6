/*
 * Builds dialogs with a shared look from custom_dialog_layout. The Builder collects a title, a
 * text message or a custom view, and up to two labelled buttons. create then inflates the layout,
 * hides each part that was left unset, wires the buttons and sets the layout on a new dialog using
 * the customDialog style. Each button calls its listener and then always closes the dialog.
 */
package com.lanvilor.cits.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilor.cits.R;

/**
 * 统一样式的提示框：标题、内容（文字或自定义 View）、确定和取消按钮。
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private View contentView;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CustomDialog create() {
			// Each call to create makes a new dialog and inflates a new layout from the Builder's
			// current values.
			final CustomDialog dialog = new CustomDialog(context, R.style.customDialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.custom_dialog_layout, null);
			// 标题
			if (title != null) {
				((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
			} else {
				// When no title is set, the title view is hidden rather than left empty.
				layout.findViewById(R.id.dialog_title).setVisibility(View.GONE);
			}
			// 内容
			if (contentView != null) {
				// A custom view replaces everything in content_area and is stretched to full
				// width, so any message is ignored.
				LinearLayout contentArea = (LinearLayout) layout.findViewById(R.id.content_area);
				contentArea.removeAllViews();
				contentArea.addView(contentView, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			} else {
				((TextView) layout.findViewById(R.id.content)).setText(message);
			}
			// 按钮
			setButton(dialog, (Button) layout.findViewById(R.id.confirm), positiveButtonText,
					positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			// The negative button goes through the same rules as the positive one: no text means
			// the button is hidden and gets no listener.
			setButton(dialog, (Button) layout.findViewById(R.id.cancel), negativeButtonText,
					negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			// With neither button label set, the whole button area is hidden, and the dialog can
			// only be closed by other means.
			if (positiveButtonText == null && negativeButtonText == null) {
				layout.findViewById(R.id.dialog_button_area).setVisibility(View.GONE);
			}
			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * which is BUTTON_POSITIVE or BUTTON_NEGATIVE and is passed to the listener, so one
		 * listener can serve both buttons.
		 */
		private void setButton(final Dialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The listener is optional. It runs first, and then the dialog is dismissed
					// either way.
					if (listener != null) {
						listener.onClick(dialog, which);
					}
					dialog.dismiss();
				}
			});
		}
	}
}
