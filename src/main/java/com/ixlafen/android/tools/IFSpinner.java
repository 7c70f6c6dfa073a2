/*
 * A compound view that shows one font name from a list, with previous and next buttons to step
 * through it and a middle button that opens a dialog listing every name. selectedIndex is the one
 * piece of state shared by the buttons, the dialog and the setters. Each change made through a
 * button or the dialog reports the chosen name through FontListner.
 */
package com.ixlafen.android.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixlafen.android.greetingCards.R;

import java.util.ArrayList;

public class IFSpinner extends LinearLayout implements View.OnClickListener {

	ArrayList<String> fonts = new ArrayList<String>();

	Button btn_prev, btn_next, btn_font;

	int selectedIndex = 0;

	String selectedFont;

	Typeface currentfontType = null;

	FontListner listner;

	View view;

	Context currentContext;

	public IFSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With this as the root, the layout is attached to the view and this view is returned, so
		// view.findViewById searches the inflated children.
		view = inflater.inflate(R.layout.if_spinner, this);
		this.currentContext = context;

		initLayout();
	}

	/**
	 * This also runs from setFontList, which keeps selectedIndex only while it is valid for the
	 * new list.
	 */
	public void initLayout() {
		btn_prev = (Button) view.findViewById(R.id.btn_prev);
		btn_next = (Button) view.findViewById(R.id.btn_next);
		btn_font = (Button) view.findViewById(R.id.btn_font);

		if (fonts.size() != 0) {
			btn_font.setText(fonts.get(selectedIndex));
		}

		btn_prev.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_font.setOnClickListener(this);

	}

	public static interface FontListner {
		public void fontChanged(String fontFace);
	}

	// API
	// Set Font List
	public void setFontList(ArrayList<String> fontList) {
		// The caller's list is kept by reference, not copied. A shorter list starts at its first font.
		this.fonts = fontList;
		if (selectedIndex >= fontList.size()) {
			selectedIndex = 0;
		}
		initLayout();
	}

	// font listner
	public void setFontListner(FontListner fontListner) {
		listner = fontListner;
	}

	// Set Selected Index
	public void setSelectedIndex(int index) {
		// No bounds check and no listener call.
		this.selectedIndex = index;
		if (fonts.size() != 0) {
			btn_font.setText(fonts.get(selectedIndex));
		}
	}

	// Get Selected Index
	public int getSelectedIndex(int index) {
		return selectedIndex;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_prev:
			// Previous stops at index 0 and next stops at the last index, so with three fonts,
			// pressing next at index 2 does nothing and the listener is not called.
			if (selectedIndex != 0 && fonts.size() != 0) {
				--selectedIndex;
				btn_font.setText(fonts.get(selectedIndex));
				returnFont();
			}

			break;
		case R.id.btn_next:
			if (selectedIndex != fonts.size() - 1 && fonts.size() != 0) {
				++selectedIndex;
				btn_font.setText(fonts.get(selectedIndex));
				returnFont();
			}

			break;
		case R.id.btn_font:
			singleTapContextMenu();
			break;

		}
	}

	public void singleTapContextMenu() {

		String[] menus = fonts.toArray(new String[fonts.size()]);
		AlertDialog.Builder builder = new AlertDialog.Builder(currentContext);

		builder.setItems(menus, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// The dialog rows come from the same list in the same order, so the row number is
				// used directly as the index; picking the current font still notifies the
				// listener.
				selectedIndex = item;
				btn_font.setText(fonts.get(selectedIndex));
				returnFont();
			}
		});
		AlertDialog menuList = builder.create();
		menuList.show();
	}

	private void returnFont() {
		String fontFace = fonts.get(selectedIndex);
		// A null entry in the list is shown but not reported to the listener.
		if (fontFace != null && listner != null) {
			listner.fontChanged(fontFace);
		}
	}

}
