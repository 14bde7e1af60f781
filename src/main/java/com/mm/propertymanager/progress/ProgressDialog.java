/*
 * An AlertDialog with a custom layout for a progress bar and a message. Setters called before
 * onCreate has inflated the layout store their values in fields, and onCreate replays them onto
 * the bar once it exists. Calls made after onCreate go straight to the ProgressBar. setStyle
 * decides whether the message goes to the layout's text view or to the AlertDialog, and whether
 * progress changes post an update message.
 */
package com.mm.propertymanager.progress;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.propertymanager.R;

import java.text.NumberFormat;

public class ProgressDialog extends AlertDialog {

	/**
	 * Default style; the message is shown in the layout's own text view.
	 */
	public static final int STYLE_SPINNER = 0;

	/**
	 * Style in which the message is set on the AlertDialog itself.
	 */
	public static final int STYLE_HORIZONTAL = 1;

	private Context context;
	private ProgressBar progressBar;
	private TextView messageView;
	private int progress;
	private int secondaryProgress;
	private int max;
	private String message;
	/**
	 * Percent format with no fraction digits, so 0.456 would be shown as 46%.
	 */
	private NumberFormat percentFormat;
	private int mode = STYLE_SPINNER;
	private Drawable progressDrawable;
	private Drawable indeterminateDrawable;
	private boolean indeterminate;
	private boolean started;

	private Handler handler;

	/**
	 * Accumulated increments made before the bar exists; two calls of incrementProgressBy(5) leave
	 * 10 to be applied at once in onCreate.
	 */
	private int incrementBy;
	private int secondaryIncrementBy;
	private CharSequence pendingMessage;

	public ProgressDialog(Context context) {
		super(context, R.style.MyProgressDialogTheme);
		this.context = context;
		initFormat();
	}

	/**
	 * Sets the current progress.
	 * 
	 * @see android.widget.ProgressBar#setProgress
	 */
	public void setProgress(int value) {
		if (progressBar != null) {
			progressBar.setProgress(value);
			sendProgressMessage();
		} else {
			progress = value;
		}
	}

	public void setProgressDrawable(Drawable drawable) {
		if (progressBar != null) {
			progressBar.setProgressDrawable(drawable);
		} else {
			progressDrawable = drawable;
		}
	}

	/**
	 * Change the indeterminate mode for this ProgressDialog.
	 * 
	 * @param indeterminate
	 *            true to enable indeterminate mode, false to disable it.
	 * 
	 * @see android.widget.ProgressBar#setIndeterminate
	 */
	public void setIndeterminate(boolean indeterminate) {
		if (progressBar != null) {
			progressBar.setIndeterminate(indeterminate);
		} else {
			this.indeterminate = indeterminate;
		}
	}

	public void setSecondaryProgress(int secondaryProgress) {
		if (progressBar != null) {
			progressBar.setSecondaryProgress(secondaryProgress);
			sendProgressMessage();
		} else {
			this.secondaryProgress = secondaryProgress;
		}
	}

	/**
	 * Posts at most one pending message 0 at a time and does nothing unless in horizontal style
	 * with a handler set.
	 */
	private void sendProgressMessage() {
		if (mode == STYLE_HORIZONTAL && handler != null
				&& !handler.hasMessages(0)) {
			handler.sendEmptyMessage(0);
		}
	}

	private void initFormat() {
		message = "";
		percentFormat = NumberFormat.getPercentInstance();
		percentFormat.setMaximumFractionDigits(0);
	}

	/**
	 * Change the indeterminate drawable for this ProgressDialog.
	 * 
	 * @param d
	 *            the indeterminate drawable
	 * 
	 * @see android.widget.ProgressBar#setIndeterminateDrawable
	 */
	public void setIndeterminateDrawable(Drawable d) {
		if (progressBar != null) {
			progressBar.setIndeterminateDrawable(d);
		} else {
			indeterminateDrawable = d;
		}
	}

	/**
	 * Sets the ProgressDialog's maximum value.
	 * 
	 * @see android.widget.ProgressBar#setMax
	 */
	public void setMax(int max) {
		if (progressBar != null) {
			progressBar.setMax(max);
			sendProgressMessage();
		} else {
			this.max = max;
		}
	}

	/**
	 * Increments the ProgressDialog's progress value by diff
	 * 
	 * @see android.widget.ProgressBar#incrementProgressBy
	 */
	public void incrementProgressBy(int diff) {
		if (progressBar != null) {
			progressBar.incrementProgressBy(diff);
			sendProgressMessage();
		} else {
			incrementBy += diff;
		}
	}

	/**
	 * Increments the ProgressDialog's secondary progress value by diff.
	 * 
	 * @see android.widget.ProgressBar#incrementSecondaryProgressBy
	 */
	public void incrementSecondaryProgressBy(int diff) {
		if (progressBar != null) {
			progressBar.incrementSecondaryProgressBy(diff);
			sendProgressMessage();
		} else {
			secondaryIncrementBy += diff;
		}
	}

	/**
	 * Only records the style; it affects later setMessage and sendProgressMessage calls.
	 */
	public void setStyle(int value) {
		mode = value;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View parentLayout = inflater.inflate(R.layout.progress_dialog_layout,
				null);
		progressBar = (ProgressBar) parentLayout
				.findViewById(R.id.progressInderminate);

		messageView = (TextView) parentLayout.findViewById(R.id.messageTextodibly);

		// setView has to come before super.onCreate, because AlertDialog builds its content from
		// the view set at that point.
		setView(parentLayout);

		// Max is replayed before progress because ProgressBar clamps progress to max; progress 80
		// set before a max of 200 would otherwise be cut to the default max. Only positive cached
		// values are replayed.
		if (max > 0) {
			setMax(max);
		}
		if (progress > 0) {
			setProgress(progress);
		}
		if (secondaryProgress > 0) {
			setSecondaryProgress(secondaryProgress);
		}
		// Increments are applied after the absolute progress, so they add to it.
		if (incrementBy > 0) {
			incrementProgressBy(incrementBy);
		}
		if (secondaryIncrementBy > 0) {
			incrementSecondaryProgressBy(secondaryIncrementBy);
		}
		if (progressDrawable != null) {
			setProgressDrawable(progressDrawable);
		}
		if (indeterminateDrawable != null) {
			setIndeterminateDrawable(indeterminateDrawable);
		}
		if (pendingMessage != null) {
			setMessage(pendingMessage);
		}
		// Replayed unconditionally, so a false value also clears any indeterminate state the
		// layout might set.
		setIndeterminate(indeterminate);
		sendProgressMessage();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// True between onStart and onStop.
		started = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		started = false;
	}

	@Override
	public void setMessage(CharSequence message) {
		// A non-null progressBar marks the layout as inflated; before that the message is held in
		// pendingMessage for onCreate.
		if (progressBar != null) {
			if (mode == STYLE_HORIZONTAL) {
				super.setMessage(message);
			} else {
				messageView.setText(message);
			}
		} else {
			pendingMessage = message;
		}
	}
}
