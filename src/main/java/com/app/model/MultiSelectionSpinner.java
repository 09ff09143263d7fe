package com.app.model;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

/**
 * A spinner whose tap opens a dialog with a check box per item. It shows the checked items joined
 * with ";", or the first item ("Select") when none is checked.
 */
public class MultiSelectionSpinner extends Spinner {

	private String[] items = new String[0];
	private boolean[] selection = new boolean[0];
	private ArrayAdapter<String> simpleAdapter;

	public MultiSelectionSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		simpleAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
		super.setAdapter(simpleAdapter);
	}

	@Override
	public boolean performClick() {
		if (items.length == 0) {
			return true;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setMultiChoiceItems(items, selection, new DialogInterface.OnMultiChoiceClickListener() {
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				selection[which] = isChecked;
				showSelection();
			}
		});
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		builder.show();
		return true;
	}

	public void setItems(String[] items) {
		this.items = items.clone();
		selection = new boolean[items.length];
		showSelection();
	}

	/**
	 * Checks the items whose text is one of values; every other item is unchecked.
	 */
	public void setSelection(String[] values) {
		for (int i = 0; i < items.length; i++) {
			selection[i] = false;
			for (String value : values) {
				if (value != null && value.trim().equals(items[i])) {
					selection[i] = true;
				}
			}
		}
		showSelection();
	}

	public String getSelectedItemsAsString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.length; i++) {
			if (selection[i]) {
				if (sb.length() > 0) {
					sb.append(";");
				}
				sb.append(items[i]);
			}
		}
		return sb.toString();
	}

	private void showSelection() {
		String text = getSelectedItemsAsString();
		if (text.length() == 0 && items.length > 0) {
			text = items[0];
		}
		simpleAdapter.clear();
		simpleAdapter.add(text);
	}
}
