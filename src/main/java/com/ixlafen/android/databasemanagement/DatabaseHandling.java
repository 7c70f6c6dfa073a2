/*
 * Opens a named SQLite database through an inner SQLiteOpenHelper and runs table creation,
 * inserts, updates, deletes and queries against it, with two fixed table schemas for images and
 * their message settings. The constructor only builds the helper; open("w" or "r") must succeed
 * before any record method, since they all use the connection it stores in mDB, and close releases
 * it. Each record method catches SQLException, logs it under one tag and returns a sentinel
 * (false, -1, 0 or null) instead of throwing. Tables are not made when the database file is
 * created; callers run createTable for each table after opening.
 */
package com.ixlafen.android.databasemanagement;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHandling {
	
	private static final String mTag = "Pho2Greet - ";
	
	/**
	 * Each instance reports the name passed to its own constructor.
	 */
	private String mDATABASE_NAME = null;
	/**
	 * Passed to the helper as the schema version; raising it makes the helper run onUpgrade, which
	 * drops both tables.
	 */
	private static final int mDATABASE_VERSION = 1;
	private String  mDATABASE_QUERY = null;
   
	/**
	 * Stays null until open succeeds; every record method dereferences it.
	 */
	private SQLiteDatabase mDB = null;
	private DBOpenHelper mDBOpenHelper = null;

    private final Context mContext;
	
	/**
	 * IMAGE_NAME and IMAGE_PATH are unique, so inserting a second row with an existing name or
	 * path breaks the constraint and insertRecord gets -1.
	 */
	private final String mPHO2GREET_IMAGES = "CREATE TABLE IF NOT EXISTS PHO2GREET_IMAGES "+ 
			"(KEY_ID integer primary key autoincrement, " +
			"IMAGE_NAME text unique, " +
			"IMAGE_PATH text unique, " +
			"IMAGE_ORIENTATION integer not null, " +
			"CREATION_DATE text not null, " +
			"CREATION_TIME text not null, " +
			"MODIFIED_DATE text null, " +
			"MODIFIED_TIME text null, " +
			"LOCATION_LAT real null, " +
			"LOCATION_LNG real null);";
	
	/**
	 * REF_KEY_IMAGES names a KEY_ID of PHO2GREET_IMAGES; SQLite enforces this reference only when
	 * foreign keys are switched on for the connection, which this class does not do.
	 */
	private final String mPHO2GREET_MESSAGESETTINGS = "CREATE TABLE IF NOT EXISTS PHO2GREET_MESSAGESETTINGS " +
			"(KEY_ID integer primary key autoincrement, " +
			"REF_KEY_IMAGES integer not null, " +
			"MESSAGE text not null, " +
			"TEXT_COLOR integer not null, " +
			"TEXT_SIZE integer not null, " +
			"TEXT_FACE text not null, " +
			"TEXT_POS_X integer not null, " +
			"TEXT_POS_Y integer not null, " +
			"TEXTBOX_WIDTH integer not null, " +
			"TEXTBOX_HEIGHT integer not null," +
			"FOREIGN KEY(REF_KEY_IMAGES) REFERENCES PHO2GREET_IMAGES(KEY_ID));";	
	
	
    public DatabaseHandling(Context _context, String _databaseName){

		mContext = _context;
		mDATABASE_NAME = _databaseName;
		// Building the helper does not touch the file; it is opened or created only inside open.
		mDBOpenHelper = new DBOpenHelper(_context, _databaseName, null, mDATABASE_VERSION);
    }
    
    public String getDatabaseName() {
    	
    	return mDATABASE_NAME;
    }
    
    public void setDatabaseCommand(String _dbCommand) {
    	
    	mDATABASE_QUERY = _dbCommand;
    }
	
	
	//*******************//
	// DATABASE METHOD
	//*******************//
	public boolean close() {
		
		boolean _closeDBStatus = false;
		
		try {
    	
			// After this, any record method needs a new successful open first.
			mDB.close();
			_closeDBStatus = true;
		}
		catch (SQLException _sqlexception) {
			Log.e(mTag, "DatabaseHandling :: Method - Close Database - " + _sqlexception.getMessage());
			_closeDBStatus = false;
		}
		
		return _closeDBStatus;
	}
	
    /**
     * The mode is compared case-insensitively, so "W" gives a writable and "R" a readable
     * connection; any other mode returns false and leaves mDB as it was, and a null mode throws
     * NullPointerException, which the general catch turns into false.
     */
    public boolean open(String _mode) throws SQLiteException {
    
        boolean _openDBStatus = false;
        
        try {
            	
        	if ("w".equals(_mode.toLowerCase())) {
               	
        		mDB = mDBOpenHelper.getWritableDatabase();
                _openDBStatus = true;
        	}
        	else if ("r".equals(_mode.toLowerCase())) {
               	
        		mDB = mDBOpenHelper.getReadableDatabase();
                _openDBStatus = true;
        	}
        }
        catch (SQLiteException _sqlexception) {
        
        	Log.i(mTag, "DatabaseHandling :: Method - Open Database - " + _sqlexception.getMessage());
            _openDBStatus = false;
        }
        catch (Exception _sqlexception) {
        
        	Log.i(mTag, "Open Database :: " + _sqlexception.getMessage());
            _openDBStatus = false;
        }
        
        return _openDBStatus;
    }
	
	public boolean createTable(String _tableName) {
		
		boolean _createTableStatus = false;
		String _sqlCommand = "";
		
		try {
				
			// The name is trimmed and uppercased, so " pho2greet_images" picks the images schema;
			// an unknown name leaves _sqlCommand empty, no SQL runs and false is returned.
			if ("PHO2GREET_IMAGES".equals(_tableName.trim().toUpperCase())) {
				
				_sqlCommand = mPHO2GREET_IMAGES;
			}
			else if ("PHO2GREET_MESSAGESETTINGS".equals(_tableName.trim().toUpperCase())) {
				
				_sqlCommand = mPHO2GREET_MESSAGESETTINGS;
			}
			
			if (_sqlCommand.trim()  !=  "") {
				
				// Both schemas use CREATE TABLE IF NOT EXISTS, so calling again for an existing
				// table runs without error and still returns true.
				mDB.execSQL(_sqlCommand);
				_createTableStatus = true;
			}			
		}
		catch(SQLException _sqlexception){
			
			Log.i(mTag, "DatabaseHandling :: Method - CreateTable - " + _sqlexception.getMessage());
		}
		catch (Exception _exception) {
			
			Log.i(mTag, "DatabaseHandling :: Method - CreateTable - " + _exception.getMessage());
		}

		return _createTableStatus;
	}

	public int insertRecord(String _tableName, ContentValues _values) {
		
		int _insertedRecordKey = -1;
		try {
            
        	// SQLiteDatabase.insert reports failure by returning -1 rather than throwing, so a
        	// unique-constraint clash also yields -1; otherwise the new row id is returned,
        	// narrowed from long to int.
        	_insertedRecordKey = (int) mDB.insert(_tableName, "", _values);
  	    }
        catch (SQLException _sqlexception) {
  		   
  		   	Log.e(mTag, "DatabaseHandling :: Method - insertRecord - " + _sqlexception.getMessage());
  		   	_insertedRecordKey = -1;
        }
		return _insertedRecordKey;
	}

	public int deleteRecordsByKey(String _tableName, String _keyColumn, int _keyValue) {

		int _recordsDeleted = -1;
        try {
        	// The condition is built by concatenation, e.g. column "KEY_ID" and value 5 give
        	// "KEY_ID=5"; the result is the number of rows deleted, 0 when none matched, -1 on
        	// SQLException.
        	_recordsDeleted = mDB.delete(_tableName, _keyColumn + "=" + _keyValue, null);
        }
        catch (SQLException _sqlexception) {
            
        	Log.e(mTag, "DatabaseHandling :: Method - deleteRecordsByKey - " + _sqlexception.getMessage());
        	_recordsDeleted = -1;
        }
        return _recordsDeleted;
    }
	
	public int deleteAllRecords(String _tableName){

		int _deletedRecordsCount = -1;
        
		try {
        	// A null where clause removes every row, and the count of removed rows is returned.
        	_deletedRecordsCount = mDB.delete(_tableName, null, null);
        }
        catch (SQLException _sqlexception) {
            
        	Log.e(mTag, "DatabaseHandling :: Method - deleteAllRecords - " + _sqlexception.getMessage());
        	_deletedRecordsCount = -1;
         }
        
        return _deletedRecordsCount;
        
    }
	
	public int updateRecords(String _tableName, String _keyColumn, int _keyValue, ContentValues _values) {

		// An error also returns 0, the same as an update that matched no row, so the caller cannot
		// tell the two apart.
		int _recordsUpdated = 0;
		try {
            
			_recordsUpdated = mDB.update(_tableName, _values, _keyColumn + "=" + _keyValue, null);
  	    }
        catch (SQLException _sqlexception) {
  		   
  		   	Log.e(mTag, "DatabaseHandling :: Method - updateRecord - " + _sqlexception.getMessage());
  		 	_recordsUpdated = 0;
        }
		return _recordsUpdated;
	}
	
    public long getRecordsCount(String _tabelName) {

    	Cursor cursor;

        long returnVal = 0;
        try {
            // Counts by selecting every row of the table and reading the cursor's row count.
            cursor = mDB.query(_tabelName, null, null, null, null, null, null);
            if(cursor != null)
            returnVal = cursor.getCount();
            cursor.close();
        } catch (SQLException e) {
            Log.e(mTag,"DatabaseHandling :: Method - getRecordsCount - "+e.getMessage());
            returnVal = 0;
        }
        return returnVal;
    }

	public Cursor getRecordsByKey(String _tableName, String _keyColumn, int _keyValue) {

		Cursor _selectedCursor = null;
		try {
			// The returned cursor stays open; the caller owns it and must close it, and gets null
			// after an SQLException.
			_selectedCursor = mDB.query(_tableName, null, _keyColumn + " = " + _keyValue, null, null, null, null);
		}
        catch (SQLException _sqlexception) {
  		   
  		   	Log.e(mTag, "DatabaseHandling :: Method - getRecordsByKey - " + _sqlexception.getMessage());
  		 	_selectedCursor = null;
        }
		return _selectedCursor;
	}

    public Cursor getAllRecords(String _tableName) {

    	Cursor _selectedCursor = null;
		try {
			// Selects every column of every row; as with getRecordsByKey the caller closes the
			// cursor.
			_selectedCursor = mDB.query(_tableName, null, null, null, null, null, null);
		}
        catch (SQLException _sqlexception) {
  		   
  		   	Log.e(mTag, "DatabaseHandling :: Method - getAllRecords - " + _sqlexception.getMessage());
  		 	_selectedCursor = null;
        }
		return _selectedCursor;
    }
    
	/**
	 * Returns the integer in the first requested column of the last matching row, or 0 when
	 * nothing matches or an error occurs.
	 */
	public int getRecordID(String _tableName, String[] _columns, String _columnToCompare, String _valueToCompare) {
		
		int recordID = 0;
		
		try
		{
			
			// The compared value is bound as an argument rather than concatenated into the SQL
			Cursor _selectedCursor = mDB.query(_tableName, _columns, _columnToCompare + " = ?", new String[] { String.valueOf(_valueToCompare) }, null, null, null);
			
			if (_selectedCursor != null) {
				if (_selectedCursor.getCount() > 0) {

					_selectedCursor.moveToFirst();

					while (_selectedCursor.isAfterLast() == false) {

						// With rows whose _columns[0] values are 3 and then 7, the loop leaves 7.
						// If _columns is null the query returns all columns but _columns[0]
						// throws, which the general catch logs, and 0 is returned.
						recordID = _selectedCursor.getInt(_selectedCursor.getColumnIndex (_columns[0]));
						_selectedCursor.moveToNext();
					}
				}
			}
			_selectedCursor.close();
		}
		catch(SQLException _sqlexception) {
		
			Log.e(mTag, "DatabaseHandling :: Method - getRecordID - " + _sqlexception.getMessage());
		}
		catch (Exception _exception) {
			
			Log.e(mTag, "DatabaseHandling :: Method - getRecordID - " + _exception.getMessage());
		}
		
		return recordID;
	}
	
	/**
	 * True when at least one row holds the given integer in the column; false when none does or
	 * the query fails.
	 */
	public boolean isMsgSeetingExists(String _tableName, String _columnToCompare, int _valueToCompare) {
		
		boolean _isExists = false;
		
		try
		{
			
			Cursor _selectedCursor = mDB.query(_tableName, null, _columnToCompare + " = " + _valueToCompare, null, null, null, null);

			if (_selectedCursor != null) {
				
				if (_selectedCursor.getCount() > 0) {
					
					_isExists = true;
				}
				else {
					
					_isExists = false;
				}
			}
			_selectedCursor.close();
		}
		catch(SQLException _sqlexception) {
		
			Log.e(mTag, "DatabaseHandling :: Method - isMsgSeetingExists - " + _sqlexception.getMessage());
		}
		catch (Exception _exception) {
			
			Log.e(mTag, "DatabaseHandling :: Method - isMsgSeetingExists - " + _exception.getMessage());
		}
		
		return _isExists;
	}
	
	//*******************//
	// DATABASE INNER CLASS
	//*******************//
	private static class DBOpenHelper extends SQLiteOpenHelper {
    	
    	public DBOpenHelper(Context _context, String _name, SQLiteDatabase.CursorFactory _factory, int _version) {
        	
    		super(_context, _name, _factory, _version);
        }
		
    	/**
    	 * Called by the framework when the database file is first created during open.
    	 */
    	@Override
		public void onCreate(SQLiteDatabase _db) {
    		// Tables are created on demand through createTable
        }
		
    	@Override
        public void onUpgrade(SQLiteDatabase _db, int _oldVersion, int _newVersion) {
        	
        	try
        	{
        		Log.i(mTag, "Upgrading from version " + String.valueOf(_oldVersion) + " to " + String.valueOf(_newVersion));
        		
        		// Both tables and their rows are dropped; onCreate creates nothing, so the tables
        		// come back only when createTable runs again.
        		_db.execSQL("DROP TABLE IF EXISTS PHO2GREET_IMAGES;");
        		_db.execSQL("DROP TABLE IF EXISTS PHO2GREET_MESSAGESETTINGS;");
        		
        		onCreate(_db);
        	}
        	catch (SQLException _sqlexception) {
                
                Log.e(mTag, "DatabaseHandling :: Method - onUpgrade Database - " + _sqlexception.getMessage());
            }			
    	}
    }
}
