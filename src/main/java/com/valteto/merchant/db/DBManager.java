/*
 * Keeps the signed-in merchant's profile and permission list in a local SQLite database with two
 * tables. addUserDetails writes one profile row and one row per permission. Each getter reads
 * every user_details row and returns one column from the last row, or an empty string when the
 * table is empty. verifyPermissions checks whether any stored permission matches a value, and
 * deleteData empties both tables.
 */
package com.valteto.merchant.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.valteto.merchant.models.UserDetails;

public class DBManager extends SQLiteOpenHelper
{
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on databases created at a lower version.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "ewardsmerchant";
    private static final String TABLE_UserDetails = "user_details";
    private static final String TABLE_Permissions = "permissions";


    public DBManager(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Column order fixes the cursor indexes the getters read: 0 Order_ID, 1 type, 2 username,
        // 3 email, 4 business_name, 5 city_ranking, 6 user_ranking, 7 category_rank, 8
        // card_holders, 9 business_logo, 10 merchantID, 11 loyaltyType, 12 empid.
        String CREATE_TABLE_TASK = "CREATE TABLE " + TABLE_UserDetails + " (" +
                "Order_ID " + "INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "type " + "TEXT, " +
                "username " + "TEXT, " +
                "email " + "TEXT, " +
                "business_name " + "TEXT, " +
                "city_ranking " + "TEXT, " +
                "user_ranking " + "TEXT, " +
                "category_rank " + "TEXT, " +
                "card_holders " + "TEXT, " +
                "business_logo " + "TEXT, " +
                "merchantID " + "TEXT, " +
                "loyaltyType " + "TEXT, " +
                "empid " + "TEXT" +
                ")";

        Log.e("Quary ", CREATE_TABLE_TASK);
        db.execSQL(CREATE_TABLE_TASK);

        // One row per permission, with the user's email in the username column and the permission
        // text at cursor index 2, which verifyPermissions reads.
        CREATE_TABLE_TASK = "CREATE TABLE " + TABLE_Permissions + " (" +
                "Order_ID " + "INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "username " + "TEXT, " +
                "permission " + "TEXT" +
                ")";
        db.execSQL(CREATE_TABLE_TASK);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_UserDetails);
        onCreate(db);
    }

    /**
     * Used by addUserDetails to decide whether empid must be added. A failed query also yields
     * false, and the finally block closes the cursor on every path.
     */
    private boolean existsColumnInTable(SQLiteDatabase inDatabase, String inTable, String columnToCheck) {
        Cursor mCursor = null;
        try {
            // Query no rows, only the column layout
            mCursor = inDatabase.rawQuery("SELECT * FROM " + inTable + " LIMIT 0", null);

            // getColumnIndex gives us the index (0 to ...) of the column - otherwise we get a -1
            if (mCursor.getColumnIndex(columnToCheck) != -1)
                return true;
            else
                return false;

        } catch (Exception Exp) {
            // Something went wrong. Missing the database? The table?
            return false;
        } finally {
            if (mCursor != null) mCursor.close();
        }
    }

    public void addUserDetails(UserDetails login)
    {
        SQLiteDatabase db = getWritableDatabase();
        // ADD COLUMN appends empid as the last column, which puts it at index 12 for getEmployeeId
        // when the other twelve columns are present.
        if(!existsColumnInTable(db,"user_details","empid"))
        {
            db.execSQL("ALTER TABLE user_details ADD COLUMN empid TEXT");
        }
        // city_ranking, user_ranking, category_rank and card_holders are not set, so they stay
        // NULL in the new row.
        ContentValues values = new ContentValues();
        values.put("type", login.getType());
        values.put("username", login.getUsername());
        values.put("email", login.getEmail());
        values.put("business_name", login.getBusiness_name());
        values.put("business_logo", login.getBusiness_logo());
        values.put("merchantId", login.getMerchantID());
        values.put("loyaltyType", login.getLoyalty_type());
        values.put("empid", login.getEmployeeId());

        // Each call adds another row rather than replacing one, and the getters read the last row,
        // so the latest insert wins.
        db.insert(TABLE_UserDetails, null, values);


        // One ContentValues is reused and both keys are overwritten on each pass, so each insert
        // writes a single pair. An empty permission list inserts no rows.
        values = new ContentValues();
        for(int i=0;i<login.permission.size();i++){

            // The email, not the username, goes into the username column.
            values.put("username", login.getEmail());
            values.put("permission", String.valueOf(login.permission.get(i)));
            db.insert(TABLE_Permissions, null, values);
        }
        db.close();
    }

    /**
     * Walks all rows and keeps the value from the last one, index 1 (type); the result is empty
     * when the table has no rows.
     */
    public String getType()
    {
        String result="";
        String selectQuery = "SELECT  * FROM " + TABLE_UserDetails;
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst())
        {
            do
            {
                result = cursor.getString(1);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    /**
     * Scans every permission row regardless of user and returns true at the first whose permission
     * text equals ID exactly, or false when none match or the table is empty. Example: stored "5"
     * and "9" with ID "9" returns true on the second row.
     */
    public boolean  verifyPermissions(String ID)
    {

        boolean verify=false;
        String selectQuery = "SELECT * FROM " + TABLE_Permissions;
        SQLiteDatabase db = getWritableDatabase();
        String empidfrmdb="";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst())
        {
            do{
                empidfrmdb=cursor.getString(2);
                if(empidfrmdb.equals(ID)){
                    // Closed here too because the early return skips the close below.
                    cursor.close();
                    return true;
                }
            }while (cursor.moveToNext());
        }

        cursor.close();
        return   verify;
    }


    /**
     * Same last-row scan as getType, reading index 3 (email).
     */
    public String getEmail()
    {
        String result="";
        String selectQuery = "SELECT  * FROM " + TABLE_UserDetails;
        SQLiteDatabase db = getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst())
        {
            do
            {
                result = cursor.getString(3);
            }
            while (cursor.moveToNext());
        }


        cursor.close();
        return result;
    }

    public String getBusinessName()
    {
        String result="";
        String selectQuery = "SELECT  * FROM " + TABLE_UserDetails;
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst())
        {
            do
            {
                result = cursor.getString(4);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    /**
     * Index 5. addUserDetails never fills this column, so the result is null once a row exists and
     * empty when none does.
     */
    public String getCityRanking()
    {
        String result="";
        String selectQuery = "SELECT  * FROM " + TABLE_UserDetails;
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst())
        {
            do
            {
                result = cursor.getString(5);
            }
            while (cursor.moveToNext());
        }
        return result;
    }
    /**
     * Index 6, which addUserDetails also leaves NULL.
     */
    public String getUserRanking()
    {
        String result="";
        String selectQuery = "SELECT  * FROM " + TABLE_UserDetails;
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst())
        {
            do
            {
                result = cursor.getString(6);
            }
            while (cursor.moveToNext());
        }
        return result;
    }
    /**
     * Index 7, which addUserDetails also leaves NULL.
     */
    public String getCategoryRanking()
    {
        String result="";
        String selectQuery = "SELECT  * FROM " + TABLE_UserDetails;
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst())
        {
            do
            {
                result = cursor.getString(7);
            }
            while (cursor.moveToNext());
        }
        return result;
    }
    /**
     * Index 8, which addUserDetails also leaves NULL.
     */
    public String getCardHolder()
    {
        String result="";
        String selectQuery = "SELECT  * FROM " + TABLE_UserDetails;
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst())
        {
            do
            {
                result = cursor.getString(8);
            }
            while (cursor.moveToNext());
        }
        return result;
    }
    /**
     * Index 9 (business_logo) of the last row.
     */
    public String getBusinessLogo()
    {
        String result="";
        String selectQuery = "SELECT  * FROM " + TABLE_UserDetails;
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst())
        {
            do
            {
                result = cursor.getString(9);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    /**
     * Index 10. addUserDetails fills this column under the key merchantId, which SQLite matches to
     * merchantID because column names are case-insensitive.
     */
    public String getMerchantID()
    {
        String result="";
        String selectQuery = "SELECT  * FROM " + TABLE_UserDetails;
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst())
        {
            do
            {
                result = cursor.getString(10);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    /**
     * Index 11 (loyaltyType) of the last row.
     */
    public String getLoyaltyType()
    {
        String result="";
        String selectQuery = "SELECT  * FROM " + TABLE_UserDetails;
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst())
        {
            do
            {
                result = cursor.getString(11);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    /**
     * Get User Employee ID (If any)
     *
     * @return Returns Employee ID
     */
    public String getEmployeeId() {
        String result = "";
        String selectQuery = "SELECT  * FROM " + TABLE_UserDetails;
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                // Index 12, so the result is null when empid was stored as NULL.
                result = cursor.getString(12);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }
    /**
     * Removes every row from both tables but keeps their schemas, so addUserDetails can store a
     * new profile afterwards.
     */
    public void deleteData()
    {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_UserDetails, null, null);
        db.delete(TABLE_Permissions, null, null);
        db.close();
    }

}
