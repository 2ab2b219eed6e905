/*
 * Opens a bundled SQLite asset database and serves randomly ordered, not-yet-used rows from its
 * quiz, objects and places tables. openDatabase must run before any query, because every query
 * goes through the shared mDatabase handle that only that method assigns. The get methods return a
 * Cursor whose rows have a zero Used flag (ImageUsed for places), minus the IDs passed in, in
 * random order. The set methods mark a served row, and the reset methods clear those flags for a
 * chosen filter, so a pool can be served again. The level, usedQuestionsArray and
 * catArraySubcategory strings are pasted into SQL as they are, so each must already be a
 * parenthesised list such as "('1','2')".
 */
package com.garrevik.telegraph.aussie.sport.helpers;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

/**
 * Database helper class for reading and updating the quiz, objects and places tables
 * of the bundled asset database.
 */

public class DatabaseHelper extends SQLiteAssetHelper {
    // Logcat tag
    private static final String TAG = "The Aussie App";
    /**
     * Hard-coded to false, which turns off every Log.e call in this class; setting it to true logs
     * open, close and reset events under TAG.
     */
    private boolean isDebugging = false;

    // Table Names
    private static final String TABLE_QUIZ = "quiz";
    private static final String TABLE_OBJECTS = "objects";
    private static final String TABLE_PLACES = "places";

    // Standard Columns
    public static final String KEY_ROWID = "_id";

    // QUIZ table columns
    public static final String KEY_QUIZ_CATEGORY_ID = "CategoryID";
    public static final String KEY_QUIZ_CATEGORY_NAME = "CategoryName";
    public static final String KEY_QUIZ_KEYWORDS = "Keywords";
    public static final String KEY_QUIZ_QUESTION = "Question";
    public static final String KEY_QUIZ_OPTION_1 = "Option1";
    public static final String KEY_QUIZ_OPTION_2 = "Option2";
    public static final String KEY_QUIZ_OPTION_3 = "Option3";
    public static final String KEY_QUIZ_OPTION_4 = "Option4";

    // OBJECTS table columns
    public static final String KEY_IMAGES_ROWID = "_id";
    public static final String KEY_IMAGES_NAME = "Name";
    public static final String KEY_IMAGES_CATEGORY = "Category";
    public static final String KEY_IMAGES_IMAGE = "Image";

    /**
     * Shared by all query methods and null until openDatabase runs, so openDatabase must come
     * before any get, set or reset call.
     */
    private SQLiteDatabase mDatabase;

    private static final String DATABASE_NAME = "aussie_sport_database.sqlite";
    /**
     * SQLiteAssetHelper compares this with the version stored on the device; because
     * setForcedUpgrade is called, raising it replaces the on-device copy with the asset, which
     * also clears the Used flags stored on the device.
     */
    private static final int DATABASE_VERSION = 5;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        setForcedUpgrade();
    }

    /**
     * A writable handle is needed because the set and reset methods run UPDATE statements. On
     * first use, SQLiteAssetHelper copies the asset file into place before opening it.
     */
    public void openDatabase() throws SQLException {
        mDatabase = getWritableDatabase();
        if (isDebugging && mDatabase.isOpen()) {
            Log.e(TAG, "DATABASE OPEN");
        }
    }

    public boolean isOpen() throws SQLException {
        return mDatabase.isOpen();
    }

    /**
     * Closes this class's own handle before the helper's, so both handles are released.
     */
    @Override
    public synchronized void close() {
        if (mDatabase != null)
            mDatabase.close();
        super.close();
        if (isDebugging && !mDatabase.isOpen()) {
            Log.e(TAG, "DATABASE CLOSED");
        }
    }

    //************ METHODS FOR ACCESSING QUIZ TABLE

    public Cursor getQuizQuestion(int categoryID, String level, String usedQuestionsArray) {
        // For example, categoryID 3, level "('1','2')" and usedQuestionsArray "(5,9)" build:
        // SELECT * FROM quiz WHERE CategoryID='3' AND Difficulty IN ('1','2') AND Used='0' AND _id
        // NOT IN (5,9) ORDER BY RANDOM(). The caller reads the first row as the random pick and
        // must close the Cursor.
        Cursor c = mDatabase.rawQuery("SELECT * FROM quiz WHERE CategoryID='" + categoryID + "' AND Difficulty IN " + level + " AND Used='0'"
                + " AND _id NOT IN " + usedQuestionsArray + " ORDER BY RANDOM()", null);
        return c;
    }

    public Cursor getFreeQuizQuestion(int categoryID, String level, String usedQuestionsArray) {
        // Same filter as getQuizQuestion plus isFree='1', so only rows flagged as free can be
        // returned.
        Cursor c = mDatabase.rawQuery("SELECT * FROM quiz WHERE CategoryID='" + categoryID + "' AND Difficulty IN " + level + " AND Used='0'" +
                " AND isFree='1' AND _id NOT IN " + usedQuestionsArray + " ORDER BY RANDOM()", null);
        return c;
    }

    public Cursor getCategory99Question(String level, String usedQuestionsArray) {
        Cursor c = mDatabase.rawQuery("SELECT * FROM quiz WHERE CategoryID='99' AND Difficulty IN " + level + " AND Used='0'"
                + " AND _id NOT IN " + usedQuestionsArray + " ORDER BY RANDOM()", null);
        return c;
    }

    /**
     * Once set, the row is left out of every Used='0' query until a reset method that matches it
     * runs.
     */
    public void setQuizQuestionUsed(int questionID) {
        String query = "UPDATE quiz SET Used='1' WHERE _id=" + questionID;
        mDatabase.execSQL(query);
    }

    public void resetUsedQuizQuestions(int catID, String level) {
        if (isDebugging)
            Log.e(TAG, "Used QUIZ questions being reset.");
        // Only rows of this category and these difficulty levels are cleared, so other categories
        // keep their flags.
        String query = "UPDATE quiz SET Used='0' WHERE Used='1' AND CategoryID='" + catID + "' AND Difficulty IN " + level;
        mDatabase.execSQL(query);
    }

    public void resetUsedFreeQuizQuestions(int catID, String level) {
        if (isDebugging)
            Log.e(TAG, "Used QUIZ questions being reset.");
        // SQLite column names are case-insensitive, so isFREE matches the isFree column used in
        // getFreeQuizQuestion.
        String query = "UPDATE quiz SET Used='0' WHERE Used='1' AND CategoryID='" + catID + "' AND isFREE='1' AND Difficulty IN " + level;
        mDatabase.execSQL(query);
    }

    public void resetUsedCategory99Questions(String level) {
        if (isDebugging)
            Log.e(TAG, "Used QUIZ questions being reset.");
        String query = "UPDATE quiz SET Used='0' WHERE Used='1' AND CategoryID='99' AND Difficulty IN " + level;
        mDatabase.execSQL(query);
    }

    //******* METHODS FOR ACCESSING OBJECTS TABLE

    public Cursor getImageQuestionByCategory(int categoryID, String level, String usedQuestionsArray) {
        // Image IS NOT NULL limits results to objects that have a picture, and Category is
        // compared against the ID written as a quoted string.
        Cursor c = mDatabase.rawQuery("SELECT * FROM objects WHERE Image IS NOT NULL AND Category='" + categoryID + "' AND Difficulty IN " + level + " AND Used='0'" +
                " AND _id NOT IN " + usedQuestionsArray + " ORDER BY RANDOM()", null);
        return c;
    }

    public Cursor getFreeImageQuestion(String level, String usedQuestionsArray) {
        Cursor c = mDatabase.rawQuery("SELECT * FROM objects WHERE Image IS NOT NULL AND Difficulty IN " + level + " AND Used='0'" +
                " AND isFreeImage='1' AND _id NOT IN " + usedQuestionsArray + " ORDER BY RANDOM()", null);
        return c;
    }

    public Cursor getImageQuestionBySubCategories(String catArraySubcategory, String level, String usedQuestionsArray) {
        // catArraySubcategory must be a parenthesised list, for example "(201,202)", to select
        // several subcategories at once.
        Cursor c = mDatabase.rawQuery("SELECT * FROM objects WHERE Image IS NOT NULL AND Subcategory IN " + catArraySubcategory + " AND Difficulty IN " + level + " AND Used='0'"
                + " AND _id NOT IN " + usedQuestionsArray + " ORDER BY RANDOM()", null);
        return c;
    }

    public Cursor getFreeImageQuestionBySubCategories(String catArraySubcategory, String usedQuestionsArray) {
        // Unlike getImageQuestionBySubCategories, this query has no difficulty filter, so free
        // images of every level can be returned.
        Cursor c = mDatabase.rawQuery("SELECT * FROM objects WHERE Image IS NOT NULL AND Subcategory IN " + catArraySubcategory + " AND Used='0'" +
                " AND isFreeImage='1' AND _id NOT IN " + usedQuestionsArray + " ORDER BY RANDOM()", null);
        return c;
    }

    public Cursor getImageQuestionFromPlaces(String level, String usedQuestionsArray) {
        // Places track usage in ImageUsed rather than Used, and this query has no difficulty
        // condition.
        Cursor c = mDatabase.rawQuery("SELECT * FROM places WHERE ImageUsed='0' AND Image IS NOT NULL" + " AND _id NOT IN " + usedQuestionsArray + " ORDER BY RANDOM()", null);
        return c;
    }

    public Cursor getFreeImageQuestionFromPlaces(String usedQuestionsArray) {
        Cursor c = mDatabase.rawQuery("SELECT * FROM places WHERE ImageUsed='0' AND Image IS NOT NULL AND isFreeImage='1'" + " AND _id NOT IN " + usedQuestionsArray + " ORDER BY RANDOM()", null);
        return c;
    }

    public void resetUsedImageQuestionsFromPlaces(String level) {
        // Clears ImageUsed on every place that has an image, whatever the argument.
        String query = "UPDATE places SET ImageUsed='0' WHERE ImageUsed='1' AND Image IS NOT NULL";
        mDatabase.execSQL(query);
    }

    public void resetUsedFreeImageQuestionsFromPlaces() {
        String query = "UPDATE places SET ImageUsed='0' WHERE ImageUsed='1' AND isFreeImage='1' AND Image IS NOT NULL";
        mDatabase.execSQL(query);
    }

    public void resetUsedImageQuestionsByCategory(int category, String level) {
        if (isDebugging)
            Log.e(TAG, "Used IMAGES questions being reset.");
        // The same Image IS NOT NULL condition as getImageQuestionByCategory, so only rows that
        // query can return are cleared.
        String query = "UPDATE objects SET Used='0' WHERE Used='1' AND Category='" + category + "' AND Difficulty IN " + level + " AND Image IS NOT NULL";
        mDatabase.execSQL(query);
    }

    public void resetUsedFreeImageQuestions(String level) {
        if (isDebugging)
            Log.e(TAG, "Used FREE IMAGES questions being reset.");
        String query = "UPDATE objects SET Used='0' WHERE Used='1' AND Difficulty IN " + level + " AND isFreeImage='1' AND Image IS NOT NULL";
        mDatabase.execSQL(query);
    }

    public void resetUsedImageQuestionsBySubCategories(String catArraySubcategory, String level) {
        if (isDebugging)
            Log.e(TAG, "Used IMAGES questions being reset.");
        String query = "UPDATE objects SET Used='0' WHERE Used='1' AND Subcategory IN " + catArraySubcategory + " AND Difficulty IN " + level + " AND Image IS NOT NULL";
        mDatabase.execSQL(query);
    }

    public void resetUsedFreeImageQuestionsBySubCategories(String catArraySubcategory) {
        if (isDebugging)
            Log.e(TAG, "Used IMAGES questions being reset.");
        String query = "UPDATE objects SET Used='0' WHERE Used='1' AND Subcategory IN " + catArraySubcategory + " AND isFreeImage='1' AND Image IS NOT NULL";
        mDatabase.execSQL(query);
    }

    /**
     * Marks an objects row served; it stays out of every image query that checks Used='0' until a
     * matching reset.
     */
    public void setObjectUsed(int objectID) {
        String query = "UPDATE objects SET Used='1' WHERE _id=" + objectID;
        mDatabase.execSQL(query);
    }

    // returns the objects of the given category and type, ordered by name
    public Cursor getCandidates(int categoryID, String type) {
        // Unlike the other queries, the values here are passed as bound arguments; the category
        // number becomes a string, and the rows come back sorted alphabetically by Name.
        Cursor c = mDatabase.rawQuery("SELECT * FROM objects WHERE Category=? AND Type=? ORDER BY Name",
                new String[]{String.valueOf(categoryID), String.valueOf(type)});
        return c;
    }

    public Cursor getUsedQuestions() {
        // Returns only the _id column, one row per quiz question currently marked as used.
        String queryUsedQuestions = "SELECT _id FROM quiz WHERE Used='1'";
        Cursor c = mDatabase.rawQuery(queryUsedQuestions, null);
        return c;
    }

    public Cursor getUsedObjects() {
        String queryUsedObjects = "SELECT _id FROM objects WHERE Used='1'";
        Cursor c = mDatabase.rawQuery(queryUsedObjects, null);
        return c;
    }

    public Cursor getUsedPlaces() {
        // Reads the Used column of places, while the places queries and resets in this class work
        // on ImageUsed.
        String queryUsedPlaces = "SELECT _id FROM places WHERE Used='1'";
        Cursor c = mDatabase.rawQuery(queryUsedPlaces, null);
        return c;
    }

    /**
     * This overload filters by Difficulty='9' across all categories instead of CategoryID='99';
     * its argument, despite the name, must be a parenthesised list of IDs to leave out, such as
     * "(42)".
     */
    public Cursor getCategory99Question(String currentQuestionID) {
        Cursor c = mDatabase.rawQuery("SELECT * FROM quiz WHERE Difficulty='9' AND Used='0' AND _id NOT IN " + currentQuestionID + " ORDER BY RANDOM()", null);
        return c;
    }

    public void resetUsedCategory99Questions() {
        if (isDebugging)
            Log.e(TAG, "Used Category99 QUIZ questions being reset.");
        // Clears the flags on Difficulty 9 rows in every category, matching the rows the
        // one-argument getCategory99Question can return.
        String query = "UPDATE quiz SET Used='0' WHERE Used='1' AND Difficulty='9'";
        mDatabase.execSQL(query);
    }
}
