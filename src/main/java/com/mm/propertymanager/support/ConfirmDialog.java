/*
 * A titleless dialog that shows a message and up to two text-view buttons with caller-supplied
 * labels. The constructor only stores the texts and flags; onCreate inflates the layout, fills the
 * texts and makes visible only the buttons whose flag is set. Clicks on visible buttons go to the
 * listener with the clicked view, which lets the caller tell the two apart by id.
 */
package com.mm.propertymanager.support;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mm.propertymanager.R;

public class ConfirmDialog extends Dialog {

	String keepEditingText = null;
	String discardText = null;
	String messageText = null;
	boolean showDiscard,showKeepEditing;
	Context context;
	public interface ButtonClickListener {
		void onButtonClick(View button);
	}

	public ButtonClickListener listener;

	public ConfirmDialog(Context context, ButtonClickListener listener,
			String messageText, String discardText, String keepEditingText, boolean showDiscard,boolean showKeepEditing) {
		super(context);
		this.context = context;
		this.listener = listener;
		this.messageText = messageText;
		this.discardText = discardText;
		this.keepEditingText = keepEditingText;
		this.showDiscard = showDiscard;
		this.showKeepEditing = showKeepEditing;
		
	}

	/**
	 * The click handler only forwards to listener and does not dismiss the dialog, so the listener
	 * is expected to do that. listener must be non-null for a button to be clickable without a
	 * NullPointerException.
	 */
	public void showButton(TextView button) {
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onButtonClick(v);
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.toast_dialog);
		
		TextView txtMessage = (TextView) findViewById(R.id.txtMessage);
		TextView txtDiscard = (TextView) findViewById(R.id.txtDiscard);
		TextView txtKeepEditing = (TextView) findViewById(R.id.txtKeepEditing); 

		txtMessage.setText(messageText);
		txtDiscard.setText(discardText);
		txtKeepEditing.setText(keepEditingText);
		
		// A button whose flag is false keeps the visibility given in the layout and gets no click
		// handler.
		if(showDiscard)
			showButton(txtDiscard);
		
		if(showKeepEditing)
			showButton(txtKeepEditing);
	}
}
