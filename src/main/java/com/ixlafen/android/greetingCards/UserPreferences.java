/*
 * Static helpers that read and write single string, int and boolean values in the app's default
 * shared preferences, committing each write on its own. Logo helpers keep a path together with a
 * separate flag. saveGreetInfo and getGreetInfo use the same keys, so a greet saved and then read
 * back gets its text position, color, size, box size and image path restored. Keys never written
 * fall back to defaults. Exceptions in either method are logged, not rethrown.
 */
package com.ixlafen.android.greetingCards;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;

public class UserPreferences extends PreferenceActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Only calls the superclass; no preference screen is added here.
		super.onCreate(savedInstanceState);
		
	}
	
	public static String Read(Context oContext,String Var){
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(oContext);
		// A missing key yields the empty default rather than null.
		String sValue = settings.getString(Var, "");
		return sValue;
	}
	public static void remove(Context oContext,String Var)
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(oContext);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove(Var);
		// commit() writes synchronously before returning, so a read right after sees the change.
		editor.commit();
	}
	public static void Write(Context oContext,String _VarName,String _VarValue){
		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(oContext);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(_VarName, _VarValue);
		editor.commit();
	}
	public static void WriteInt(Context oContext,String _name, int _Value)
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(oContext);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(_name, _Value);
		editor.commit();
	}
	public static int ReadInt(Context oContext,String Var,int iDefaultValue){
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(oContext);
		int iValue = settings.getInt(Var, iDefaultValue);
		return iValue;
	}
	
	public static boolean ReadBoolean(Context oContext,String Var,boolean bDefaultValue)
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(oContext);
		boolean bValue = settings.getBoolean(Var, bDefaultValue);
		return bValue;
	}
	public static void WriteBoolean(Context oContext,String Var,boolean value){
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(oContext);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(Var, value);
		editor.commit();
		
	}
	
	
	public static boolean isLogoSet(Context m_context)
	{
		// The flag, not the presence of LOGO_PATH, decides the answer; it reads false until
		// setLogoPath has run.
		return ReadBoolean(m_context,"IS_LOGO_SET",false);
	}
	
	public static void removeLogo(Context m_context)
	{
		WriteBoolean(m_context,"IS_LOGO_SET",false);
		// The flag is cleared and committed before the path is removed, in two separate commits.
		remove(m_context, "LOGO_PATH");
	}
	
	public static void setLogoPath(Context m_context,String _path)
	{
		// The path is committed before the flag, so the flag turns true only once a path is
		// stored.
		Write(m_context, "LOGO_PATH", _path);
		WriteBoolean(m_context,"IS_LOGO_SET", true);
	}
	
	public static String getLogoPath(Context m_context)
	{
		// After removeLogo, or before any setLogoPath, this returns the empty default.
		return Read(m_context, "LOGO_PATH");
	}
	
	/*********************************************************************************
	 *  This method saves current Greet's info like TEXT_POS_X, TEXT_POS_Y etc.
	 * @param m_context
	 * @param pho2Greet
	 *********************************************************************************/
	public static void saveGreetInfo(Context m_context,Pho2Greet pho2Greet)
	{
		Log.d("Pho2Greet:UserPrferences", "Saving Greet info to Preferences");
		try{
			// Index 0 is x and index 1 is y. An array shorter than two throws here, before any key
			// is written; a failure later on leaves the earlier keys already committed.
			int[] textPosition = pho2Greet.getTextPosition();
			int textPositionX = textPosition[0];
			int textPositonY = textPosition[1];
			
			/**** Text's X,Y locations ****/
			WriteInt(m_context,"TEXT_POSITION_X",textPositionX);
			WriteInt(m_context,"TEXT_POSITION_Y",textPositonY);
			
			/*** Text Parameters ****/
			WriteInt(m_context,"TEXT_COLOR",pho2Greet.getTextColor());
			WriteInt(m_context,"TEXT_SIZE",pho2Greet.getTextSize());
			
			WriteInt(m_context,"TEXT_BOX_WIDTH",pho2Greet.getTextBoxWidth());
			WriteInt(m_context,"TEXT_BOX_HEIGHT",pho2Greet.getTextBoxHeight());
						
			/****** Greet's Content *****/
			Write(m_context, "IMAGE_PATH", pho2Greet.getImagePath());
		}
		catch(Exception e)
		{
			Log.e("Pho2Greet:UserPrferences", e.getMessage());
		}
		
	}
	
	/**********************************************************************************
	 *  This method will get Greet's parameters 
	 * @param m_context
	 * @param activeGreet greet that receives the saved parameters
	 * @return the same greet, filled with the saved parameters
	 ***********************************************************************************/
	public static Pho2Greet getGreetInfo(Context m_context,Pho2Greet activeGreet)
	{
		Log.d("Pho2Greet:UserPrferences", "Reading Greet info from Preferences");
		try{
			/**** Text's X,Y locations ****/
			int textPositionX = ReadInt(m_context,"TEXT_POSITION_X",0);
			int textPositonY = ReadInt(m_context,"TEXT_POSITION_Y",0);
			// Rebuilt in the same [x, y] order that saveGreetInfo reads from getTextPosition.
			int[] textPosition = {textPositionX,textPositonY};
			activeGreet.setTextPosition(textPosition);
			
			/*** Text Parameters ****/
			int textColor = ReadInt(m_context,"TEXT_COLOR",0);
			activeGreet.setTextColor(textColor);
			// Unsaved fields fall back to fixed defaults: color 0, size 14, box 60 wide and 50
			// high, position (0, 0).
			int textSize = ReadInt(m_context,"TEXT_SIZE",14);
			activeGreet.setTextSize(textSize);
			
			
			int textBoxWidth = ReadInt(m_context,"TEXT_BOX_WIDTH",60);
			int textBoxheight = ReadInt(m_context,"TEXT_BOX_HEIGHT",50);
			activeGreet.setTextBoxWidth(textBoxWidth);
			activeGreet.setTextBoxHeight(textBoxheight);
			
			/****** Greet's Content *****/
			String imagePath = Read(m_context,"IMAGE_PATH");
			// With no saved IMAGE_PATH the greet receives the empty default, not null.
			activeGreet.setImagePath(imagePath);
			
		}
		catch(Exception e)
		{
			Log.e("Pho2Greet:UserPrferences", e.getMessage());
		}		
		
		// The same object is returned. If an exception stops the reads partway, the setters
		// already called keep their values and the remaining fields stay as they were.
		return activeGreet;
	}
	
}
