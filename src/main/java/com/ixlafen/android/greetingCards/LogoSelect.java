package com.ixlafen.android.greetingCards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

public class LogoSelect extends Activity implements View.OnClickListener {

	private Button btnGallery;
	private TextView skipLogo;
	private CheckBox chkUseAlways;

	private Utill utility = null;
	private Context currentContext;
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
    	setContentView(R.layout.logo);

    	currentContext = this;
    	
        initActivity();
    }

    private void initActivity() {

    	utility = new Utill(getBaseContext());

		btnGallery = (Button) findViewById(R.id.btnSelectLogo);
		btnGallery.setOnClickListener(this);

		skipLogo = (TextView) findViewById(R.id.skipOption);
		skipLogo.setOnClickListener(this);

		chkUseAlways = (CheckBox) findViewById(R.id.chkAlwaysInclude);
    }

	/** Callback received when a sub-Activity started by this Activity exits. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		Uri selectedImageUri = null;
		String selectedImagePath =  "";

		try{
			// GALLERY_PIC_REQUEST is the request code used for the picker in onClick. When data is
			// null nothing happens and this screen stays open.
			if (requestCode == Utill.GALLERY_PIC_REQUEST && data != null) {

				// user has picked an image
				// Obtain the filepath to the media file
				selectedImageUri = data.getData();

				selectedImagePath = getPathFromURI(selectedImageUri);
				// Drops a leading "/mnt", e.g. "/mnt/sdcard/a.jpg" becomes "/sdcard/a.jpg".
				if (selectedImagePath.startsWith("/mnt/")) {
					selectedImagePath = selectedImagePath.substring(4);
				}

				checkAlwaysUseOption(selectedImagePath);
				
				Intent intentResult = new Intent(LogoSelect.this, Editor.class);
				intentResult.putExtra("LOGO_PATH", selectedImagePath);
				setResult(RESULT_OK, intentResult);

				finish();
			}
		}
		catch(Exception ex){

			Log.e("Pho2Greet", "LogoSelect :: Method - onActivityResult - " + ex.getMessage());
			// This screen stays open, so the user can pick another image or skip.
			Toast.makeText(this, "The picked image could not be used.", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void checkAlwaysUseOption(String _path) {
		
		// Ticked saves this path as the default logo; unticked clears any saved one.
		if (chkUseAlways.isChecked()) {

			UserPreferences.setLogoPath(getBaseContext(), _path);
		}
		else {
			
			UserPreferences.removeLogo(currentContext);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnSelectLogo:
			Intent intent = new Intent();
			// Show only images, no videos or anything else
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			// Always show the chooser (if there are multiple options available)
			startActivityForResult(Intent.createChooser(intent, "Select Picture"), Utill.GALLERY_PIC_REQUEST);
			break;

		case R.id.skipOption:
			skipLogoScreen();
			break;

		}
	}
	
	private void skipLogoScreen() {
		
		Intent intentResult = new Intent(LogoSelect.this, Editor.class);
		// Cancelled result carries no LOGO_PATH extra.
		setResult(RESULT_CANCELED, intentResult);
		finish();
	}
	
	private String getPathFromURI(Uri contentUri) {

		String[] proj = { MediaStore.Images.Media.DATA };
		// The activity manages this cursor, so it is not closed here.
		Cursor cursor = managedQuery(contentUri, proj, // Which columns to return
				null, // WHERE clause; which rows to return (all rows)
				null, // WHERE clause selection arguments (none)
				null); // Order-by clause
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		// Takes the DATA column of the first row only.
		return cursor.getString(column_index);
	}
}
