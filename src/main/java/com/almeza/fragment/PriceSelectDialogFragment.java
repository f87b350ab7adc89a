/*
 * Dialog with a radio group of price choices and a confirm button; on confirm it hands the checked
 * button's label to the listener set through setpriceSelectInputListener, then closes.
 */
package com.almeza.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.almeza.R;

public class PriceSelectDialogFragment extends DialogFragment {

	private RadioGroup radioGroup;
	private Button ok;
	private View view;
	private priceSelectInputListener listener;

	Context context;

	/** The form the system uses when it re-creates the dialog; its host sets the listener again. */
	public PriceSelectDialogFragment() {
	}

	public PriceSelectDialogFragment(Context context) {
		super();
		this.context = context;
	}

	public void setpriceSelectInputListener(priceSelectInputListener listener) {
		this.listener = listener;
	}

	public interface priceSelectInputListener {

		public void SelectType(String type);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The no-title feature has to be requested before the dialog's content is set, so it comes
		// first on every call.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The inflated view and its click listener are built once and reused on later calls.
		if (view == null) {
			view = inflater.inflate(R.layout.price_select_dialog2, container, false);
			radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup1);
			ok = (Button) view.findViewById(R.id.sure_button);
			ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Expects one button to be checked and a listener to be set; the button's
					// label text, not its id, is what gets passed on.
					RadioButton radioButton = (RadioButton) view.findViewById(radioGroup.getCheckedRadioButtonId());
					listener.SelectType(radioButton.getText().toString());
					dismiss();
				}
			});

		}
		return view;
	}
}
