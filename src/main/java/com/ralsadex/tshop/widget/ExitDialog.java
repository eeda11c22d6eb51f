/*
 * A two-button dialog that reports the user's choice to the ICommonImpl given at construction.
 * onCreate inflates exit_dialog and registers the dialog itself as the click and focus listener of
 * both text buttons. A click closes the dialog first and then calls Cancel or Success on that
 * listener. Focus changes swap each button's background between a resource colour and transparent.
 */
package com.ralsadex.tshop.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralsadex.tshop.R;
import com.ralsadex.tshop.impl.ICommonImpl;
import com.ralsadex.tshop.utils.UIUtils;

public class ExitDialog extends Dialog implements View.OnClickListener,
		View.OnFocusChangeListener {
	private TextView exit_cacel, exit_submit;
	private Context mContext;
	private ICommonImpl cmListener;

	public ExitDialog(Context context, ICommonImpl listener) {
		super(context, R.style.CommonDialog);
		this.mContext = context;
		this.cmListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_dialog);
		exit_submit = (TextView) this.findViewById(R.id.exit_submit);
		exit_cacel = (TextView) this.findViewById(R.id.exit_cacel);
		exit_submit.setOnClickListener(this);
		exit_cacel.setOnClickListener(this);
		exit_submit.setOnClickListener(this);
		exit_submit.setOnFocusChangeListener(this);
		exit_cacel.setOnFocusChangeListener(this);
		exit_cacel.setFocusable(true);
		exit_cacel.setFocusableInTouchMode(true);
		// The cancel button takes focus first, so key navigation starts on it and its highlight
		// shows at once.
		exit_cacel.requestFocus();
		exit_submit.setFocusable(true);
		exit_submit.setFocusableInTouchMode(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit_cacel:
			// cancel() closes the dialog before the callback, so the listener runs with the dialog
			// already gone.
			cancel();
			cmListener.Cancel();
			break;
		case R.id.exit_submit:
			cancel();
			cmListener.Success();
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only the focused button is coloured, so moving focus between the two leaves exactly one
		// highlighted.
		if (hasFocus) {
			v.setBackgroundColor(UIUtils.getResources(mContext).getColor(
					R.color.ExitDialog_focus));
		} else {
			v.setBackgroundColor(Color.TRANSPARENT);
		}
	}
}
