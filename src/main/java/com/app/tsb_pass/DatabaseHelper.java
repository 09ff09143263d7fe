/*
 * Keeps proposal details, site-visit JSON, scrutiny report links and per-question image
 * bookkeeping in a local SQLite database of seven tables, which onCreate creates and onUpgrade
 * rebuilds row for row through temporary copies. Callers write through insert and update methods
 * that build ContentValues keyed by the COL_* constants. They read through methods that either
 * return an open Cursor the caller must close or reduce a row to a single count, string or flag.
 * The image count table links the image methods: insertImageCount adds a row for a site visit and
 * record sub-type, the upload_ and delete_ methods adjust its online and offline counters and
 * recompute the total, and ImageCountCheck lists questions whose total is zero or less. Methods
 * fetch the database from the helper on each call rather than holding it in a field.
 */
package com.app.tsb_pass;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Extends SQLiteOpenHelper, so the platform opens autodcr.db lazily on the first
 * getReadableDatabase or getWritableDatabase call. It runs onCreate when the file is new and
 * onUpgrade when the stored version is below DATABASE_VERSION.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes the platform call onUpgrade on installed databases. onUpgrade
     * reads neither the old nor the new version, so any increase reruns the same full rebuild.
     */
    public static final int DATABASE_VERSION = 2;
    /**
     * File name in the app's database directory; a different name starts a new, empty database
     * through onCreate instead of upgrading the existing file.
     */
    public static final String DATABASE_NAME = "autodcr.db";
    /**
     * These names must match the literals in onCreate's CREATE statements, which spell the names
     * out instead of using the constants; onUpgrade uses the constants.
     */
    public static final String TABLE_PROPO_DETAILS = "proposalDetails_table";
    public static final String TABLE_SITE_VISIT = "siteVisit_table";
    public static final String TABLE_SCRUTINY_REPORTS = "scrutinyReports_table";

    public static final String TABLE_SITE_VISIT_OFFLINE_IMAGE = "siteVisitOfflineImage_table";
    public static final String TABLE_IMAGE_UPLOAD_MAND = "image_upload_table";
    public static final String TABLE_IMAGE_ONLINE = "image_online_table";
    public static final String TABLE_IMAGE_COUNT_SERVICE = "image_count_service_table";

    /**
     * The TEMP_ tables exist only inside onUpgrade, where each is created, filled and dropped
     * during the rebuild of its partner table.
     */
    public static final String TEMP_TABLE_PROPO_DETAILS = "temp_proposalDetails_table";
    public static final String TEMP_TABLE_SITE_VISIT = "temp_table_site_visit";
    public static final String TEMP_TABLE_SCRUTINY_REPORTS = "temp_scrutiny_reports_table";

    public static final String TEMP_TABLE_SITE_VISIT_OFFLINE_IMAGE = "temp_siteVisitOfflineImage_table";
    public static final String TEMP_TABLE_IMAGE_UPLOAD_MAND = "temp_image_upload_table";
    public static final String TEMP_TABLE_IMAGE_ONLINE = "temp_image_online_table";
    public static final String TEMP_TABLE_IMAGE_COUNT_SERVICE = "temp_image_count_service_table";

    /**
     * The column constants serve as query and ContentValues keys, while onCreate's DDL repeats the
     * names as literals, so renaming a column means changing both places.
     */
    public static final String COL_ID = "ID";
    public static final String COL_PROPOSAL_ID = "PROPOSAL_ID";
    public static final String COL_MASTER_PROPOSAL_ID = "MASTER_PROPOSAL_ID";

    public static final String COL_MASTER_SITE_VISIT_JSON = "MASTER_SITE_VISIT_JSON";
    public static final String COL_MASTER_SITE_VISIT_JSON_OUT = "MASTER_SITE_VISIT_JSON_OUT";
    /**
     * insertDataInMaster writes 0 here, and each of the three site-visit update methods writes 1.
     * A 1 therefore marks a row whose outgoing, plan or postpone JSON has been written locally.
     */
    public static final String COL_DIRTY_FLAG = "DIRTY_FLAG";
    public static final String COL_SITE_VISIT_PLAN_JSON = "SITE_VISIT_PLAN_JSON";

    public static final String COL_SITE_VISIT_POSTPONE_JSON = "SITE_VISIT_POSTPONE_JSON";

    public static final String COL_PROPOSAL_STATUS = "PROPOSAL_STATUS";
    public static final String COL_PROPOSAL_TYPE = "PROPOSAL_TYPE";
    public static final String COL_PROPOSAL_DETAILS_JSON = "PROPOSAL_DETAILS_JSON";
    public static final String COL_SITE_VISIT_JSON = "SITE_VISIT_JSON";
    public static final String COL_LOCATION = "LOCATION";
    public static final String COL_FILE_NO = "FILE_NO";
    public static final String COL_OWNER_NAME = "OWNER_NAME";
    public static final String COL_ARCHITECT_NAME = "ARCHITECT_NAME";
    public static final String COL_PERMISSION_TYPE = "PERMISSION_TYPE";
    public static final String COL_CASE_TYPE = "CASE_TYPE";

    public static final String COL_PHOTO_IMAGE_OUT_JSON = "PHOTO_IMAGE_OUT_JSON";
    /**
     * The value is "PHOTO_IMAGE_OUT_QUESTION", which differs from the constant's name; the SQL in
     * onCreate and onUpgrade uses the value.
     */
    public static final String COL_PHOTO_IMAGE_QUESTION = "PHOTO_IMAGE_OUT_QUESTION";

    public static final String COL_CHECKLIST_URL = "CHECKLIST_URL";
    public static final String COL_FIRE_REPORT_URL = "FIRE_REPORT_URL";
    public static final String COL_PLOT_AREA_URL = "PLOT_AREA_URL";
    public static final String COL_PRE_DCR_URL = "PRE_DCR_URL";
    public static final String COL_PROPOSAL_FLOW_JSON = "PROPOSAL_FLOW_JSON";


    public static final String COL_IMAGE_PROPOSAL_ID = "IMAGE_PROPOSAL_ID";
    public static final String COL_IMAGE_SITE_VISIT_ID = "IMAGE_SITE_VISIT_ID";

    public static final String COL_IMAGEUPLOAD_PROPOSAL_ID = "IMAGEUPLOAD_PROPOSAL_ID";
    public static final String COL_RECORD_SUB_TYPE = "RECORD_SUB_TYPE";
    public static final String COL_UPLOAD_FLAG= "UPLOAD_FLAG";

    public static final String COL_IMAGE_ONLINE_PROPOSAL_ID = "IMAGE_ONLINE_PROPOSAL_ID";
    public static final String COL_IMAGE_ONLINE_RECORD_SUB_TYPE = "IMAGE_ONLINE_RECORD_SUB_TYPE";
    public static final String COL_IMAGE_ONLINE_URL= "IMAGE_ONLINE_URL";

    public static final String COL_IMAGE_COUNT = "IMAGE_COUNT";

    public static final String COL_ICS_SITEVISIT_ID = "ICS_SITEVISIT_ID";

    public static final String COL_ICS_MODE = "ICS_MODE";
    public static final String COL_ICS_OUESTION = "ICS_OUESTION";
    public static final String COL_ICS_RECORD_SUB_TYPE = "ICS_RECORD_SUB_TYPE";
    /**
     * The three ICS count columns are declared TEXT, so counts pass through SQLite's conversions.
     * insertImageCount stores the caller's strings, the upload_ and delete_ methods write ints,
     * and readers use getInt or Integer.parseInt.
     */
    public static final String COL_ICS_ONLINE_COUNT = "ICS_ONLINE_COUNT";
    public static final String COL_ICS_OFFLINE_COUNT = "ICS_OFFLINE_COUNT";
    public static final String COL_ICS_TOTAL_COUNT = "ICS_TOTAL_COUNT";


    /**
     * A null CursorFactory selects the platform's default cursor; the database file is not opened
     * until a get*Database call.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    /**
     * Runs only when autodcr.db does not yet exist and creates all seven tables with AUTOINCREMENT
     * row IDs. Installed databases never pass through here, so a schema change made only here
     * reaches new installs alone.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // PROPOSAL_ID is plain TEXT with no unique constraint, so several rows can share one
        // proposal, and every lookup by PROPOSAL_ID returns all of them.
        db.execSQL("create table proposalDetails_table (ID INTEGER PRIMARY KEY AUTOINCREMENT,PROPOSAL_ID TEXT," +
                "PROPOSAL_STATUS TEXT,PROPOSAL_TYPE TEXT, PROPOSAL_DETAILS_JSON TEXT,SITE_VISIT_JSON TEXT," +
                "LOCATION TEXT,FILE_NO TEXT,OWNER_NAME TEXT,ARCHITECT_NAME TEXT," +
                "PERMISSION_TYPE TEXT,CASE_TYPE TEXT)");

        // DIRTY_FLAG is INTEGER in a new database but becomes TEXT once onUpgrade rebuilds this
        // table.
        db.execSQL("create table siteVisit_table (ID INTEGER PRIMARY KEY AUTOINCREMENT,MASTER_PROPOSAL_ID TEXT," +
                "MASTER_SITE_VISIT_JSON TEXT,MASTER_SITE_VISIT_JSON_OUT TEXT,DIRTY_FLAG INTEGER, SITE_VISIT_PLAN_JSON TEXT, " +
                "SITE_VISIT_POSTPONE_JSON TEXT)");

        db.execSQL("create table siteVisitOfflineImage_table (ID INTEGER PRIMARY KEY AUTOINCREMENT,IMAGE_PROPOSAL_ID TEXT," +
                "IMAGE_SITE_VISIT_ID TEXT,PHOTO_IMAGE_OUT_JSON TEXT,PHOTO_IMAGE_OUT_QUESTION TEXT)");

        db.execSQL("create table scrutinyReports_table (ID INTEGER PRIMARY KEY AUTOINCREMENT,PROPOSAL_ID TEXT," +
                "CHECKLIST_URL TEXT,FIRE_REPORT_URL TEXT,PLOT_AREA_URL TEXT,PRE_DCR_URL TEXT,PROPOSAL_FLOW_JSON TEXT)");

        // getDataInUploadImageMand_recordType reads column index 3 of a select *, which is
        // UPLOAD_FLAG only while the columns stay in this order.
        db.execSQL("create table image_upload_table (ID INTEGER PRIMARY KEY AUTOINCREMENT,IMAGEUPLOAD_PROPOSAL_ID TEXT," +
                "RECORD_SUB_TYPE TEXT,UPLOAD_FLAG TEXT)");

        db.execSQL("create table image_online_table (ID INTEGER PRIMARY KEY AUTOINCREMENT,IMAGE_ONLINE_PROPOSAL_ID TEXT," +
                "IMAGE_ONLINE_RECORD_SUB_TYPE TEXT,IMAGE_ONLINE_URL TEXT)");

        // The count methods find rows by ICS_SITEVISIT_ID plus ICS_RECORD_SUB_TYPE. The schema
        // does not make that pair unique, so a duplicated pair is read through its first row and
        // updated together with the other rows.
        db.execSQL("create table image_count_service_table (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "ICS_SITEVISIT_ID TEXT," +
                "ICS_MODE TEXT," +
                "ICS_OUESTION TEXT," +
                "ICS_RECORD_SUB_TYPE TEXT," +
                "ICS_ONLINE_COUNT TEXT," +
                "ICS_OFFLINE_COUNT TEXT," +
                "ICS_TOTAL_COUNT TEXT)");
    }

    /**
     * Ignores oldVersion and newVersion and rebuilds all seven tables on every upgrade.
     * SQLiteOpenHelper runs this inside a transaction. An exception from any statement, such as a
     * SELECT that names a column or table the old database lacks, therefore rolls the whole
     * rebuild back and leaves the stored version unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Prints to standard output, which Android sends to logcat; it does not affect the data.
        System.out.println("=====onUpgradeCalled=== 2");

        // Each table is rebuilt by copying its rows into a temp table, recreating it and copying them back.
        String TEMP_CREATE_TABLE_PROPOSAL_DETAILS=("CREATE TABLE " + TEMP_TABLE_PROPO_DETAILS +
                "(ID INTEGER PRIMARY KEY," +
                "PROPOSAL_ID TEXT," +
                "PROPOSAL_STATUS TEXT," +
                "PROPOSAL_TYPE TEXT," +
                "PROPOSAL_DETAILS_JSON TEXT," +
                "SITE_VISIT_JSON TEXT," +
                "LOCATION TEXT," +
                "FILE_NO TEXT," +
                "OWNER_NAME TEXT," +
                "ARCHITECT_NAME TEXT," +
                "PERMISSION_TYPE TEXT," +
                "CASE_TYPE TEXT)");
        // The temp table declares the same columns in the same order as the table it copies,
        // because INSERT ... SELECT without a column list pairs columns by position, not by name.
        db.execSQL(TEMP_CREATE_TABLE_PROPOSAL_DETAILS);

        // Copying ID explicitly keeps each row's key, so callers that address rows by ID, such as
        // updateData and deleteImage, still find the same rows afterwards.
        db.execSQL("INSERT INTO "+TEMP_TABLE_PROPO_DETAILS +
                " SELECT "+ COL_ID +", "+COL_PROPOSAL_ID+", "+ COL_PROPOSAL_STATUS+", "+
                COL_PROPOSAL_TYPE+", "+COL_PROPOSAL_DETAILS_JSON+", "+COL_SITE_VISIT_JSON+", "+
                COL_LOCATION+", "+COL_FILE_NO+", "+COL_OWNER_NAME+", "+COL_ARCHITECT_NAME+", "+
                COL_PERMISSION_TYPE+", "+COL_CASE_TYPE+  " FROM "+ TABLE_PROPO_DETAILS );

        // The drop must follow a successful copy into the temp table; reversing the two steps
        // would lose the rows.
        db.execSQL("DROP TABLE " + DatabaseHelper.TABLE_PROPO_DETAILS);
        // Unlike onCreate, the rebuilt table declares ID INTEGER PRIMARY KEY without
        // AUTOINCREMENT. SQLite then assigns new IDs from the current largest plus one, so the ID
        // of a deleted top row can be given out again.
        String CREATE_TABLE_PROPO_DETAILS = ("CREATE TABLE " + TABLE_PROPO_DETAILS + "(ID INTEGER PRIMARY KEY,PROPOSAL_ID TEXT,PROPOSAL_STATUS TEXT,PROPOSAL_TYPE TEXT,PROPOSAL_DETAILS_JSON TEXT,SITE_VISIT_JSON TEXT,LOCATION TEXT,FILE_NO TEXT,OWNER_NAME TEXT,ARCHITECT_NAME TEXT,PERMISSION_TYPE TEXT,CASE_TYPE TEXT)");
        db.execSQL(CREATE_TABLE_PROPO_DETAILS);
        db.execSQL("INSERT INTO "+TABLE_PROPO_DETAILS +
                " SELECT "+ COL_ID +", "+COL_PROPOSAL_ID+", "+ COL_PROPOSAL_STATUS+", "+
                COL_PROPOSAL_TYPE+", "+COL_PROPOSAL_DETAILS_JSON+", "+COL_SITE_VISIT_JSON+", "+
                COL_LOCATION+", "+COL_FILE_NO+", "+COL_OWNER_NAME+", "+COL_ARCHITECT_NAME+", "+
                COL_PERMISSION_TYPE+", "+COL_CASE_TYPE+  " FROM "+ TEMP_TABLE_PROPO_DETAILS );

        // Dropping the temp table last frees its name; otherwise a later run of onUpgrade would
        // fail at the plain CREATE TABLE for the same temp name.
        db.execSQL("DROP TABLE " + DatabaseHelper.TEMP_TABLE_PROPO_DETAILS);



        // DIRTY_FLAG is declared TEXT here and in the rebuilt table. Under SQLite column affinity,
        // the 0 and 1 values copied from the INTEGER column, and any written later, are therefore
        // stored as text.
        String TEMP_CREATE_TABLE_SITE_VISIT=("CREATE TABLE " + TEMP_TABLE_SITE_VISIT + "(ID INTEGER PRIMARY KEY,MASTER_PROPOSAL_ID TEXT,MASTER_SITE_VISIT_JSON TEXT,MASTER_SITE_VISIT_JSON_OUT TEXT,DIRTY_FLAG TEXT,SITE_VISIT_PLAN_JSON TEXT,SITE_VISIT_POSTPONE_JSON TEXT)");
        db.execSQL(TEMP_CREATE_TABLE_SITE_VISIT);

        db.execSQL("INSERT INTO "+TEMP_TABLE_SITE_VISIT +
                " SELECT "+ COL_ID +", "+COL_MASTER_PROPOSAL_ID+", "+ COL_MASTER_SITE_VISIT_JSON+", "+
                COL_MASTER_SITE_VISIT_JSON_OUT+", "+COL_DIRTY_FLAG+", "+COL_SITE_VISIT_PLAN_JSON+", "+
                COL_SITE_VISIT_POSTPONE_JSON +  " FROM "+ TABLE_SITE_VISIT );

        db.execSQL("DROP TABLE " + DatabaseHelper.TABLE_SITE_VISIT);

        String CREATE_TABLE_SITE_VISIT = ("CREATE TABLE " + TABLE_SITE_VISIT + "(ID INTEGER PRIMARY KEY," +
                "MASTER_PROPOSAL_ID TEXT," +
                "MASTER_SITE_VISIT_JSON TEXT," +
                "MASTER_SITE_VISIT_JSON_OUT TEXT," +
                "DIRTY_FLAG TEXT," +
                "SITE_VISIT_PLAN_JSON TEXT," +
                "SITE_VISIT_POSTPONE_JSON TEXT)");



        db.execSQL(CREATE_TABLE_SITE_VISIT);

        // The copy-back uses the same column list as the copy-out, so the JSON columns and the
        // flag return to the rows with their original IDs.
        db.execSQL("INSERT INTO "+TABLE_SITE_VISIT +
                " SELECT "+ COL_ID +", "+COL_MASTER_PROPOSAL_ID+", "+ COL_MASTER_SITE_VISIT_JSON+", "+
                COL_MASTER_SITE_VISIT_JSON_OUT+", "+COL_DIRTY_FLAG+", "+COL_SITE_VISIT_PLAN_JSON+", "+
                COL_SITE_VISIT_POSTPONE_JSON +  " FROM "+ TEMP_TABLE_SITE_VISIT );
        db.execSQL("DROP TABLE " + DatabaseHelper.TEMP_TABLE_SITE_VISIT);


        String TEMP_CREATE_TABLE_SITE_VISIT_OFFLINE_IMAGE = ("CREATE TABLE " + TEMP_TABLE_SITE_VISIT_OFFLINE_IMAGE + "(ID INTEGER PRIMARY KEY,IMAGE_PROPOSAL_ID TEXT,IMAGE_SITE_VISIT_ID TEXT,PHOTO_IMAGE_OUT_JSON TEXT,PHOTO_IMAGE_OUT_QUESTION TEXT)");
        db.execSQL(TEMP_CREATE_TABLE_SITE_VISIT_OFFLINE_IMAGE);

        db.execSQL("INSERT INTO "+TEMP_TABLE_SITE_VISIT_OFFLINE_IMAGE +
                " SELECT "+ COL_ID +", "+COL_IMAGE_PROPOSAL_ID+", "+COL_IMAGE_SITE_VISIT_ID+", "+
                COL_PHOTO_IMAGE_OUT_JSON+", "+COL_PHOTO_IMAGE_QUESTION+   " FROM "+ TABLE_SITE_VISIT_OFFLINE_IMAGE );
        db.execSQL("DROP TABLE " + DatabaseHelper.TABLE_SITE_VISIT_OFFLINE_IMAGE);



        String CREATE_TABLE_SITE_VISIT_OFFLINE_IMAGE = ("CREATE TABLE " + TABLE_SITE_VISIT_OFFLINE_IMAGE + "(ID INTEGER PRIMARY KEY," +
                "IMAGE_PROPOSAL_ID TEXT," +
                "IMAGE_SITE_VISIT_ID TEXT," +
                "PHOTO_IMAGE_OUT_JSON TEXT," +
                "PHOTO_IMAGE_OUT_QUESTION TEXT)");
        db.execSQL(CREATE_TABLE_SITE_VISIT_OFFLINE_IMAGE);

        db.execSQL("INSERT INTO "+TABLE_SITE_VISIT_OFFLINE_IMAGE +
                " SELECT "+ COL_ID +", "+COL_IMAGE_PROPOSAL_ID+", "+COL_IMAGE_SITE_VISIT_ID+", "+
                COL_PHOTO_IMAGE_OUT_JSON+", "+COL_PHOTO_IMAGE_QUESTION+   " FROM "+ TEMP_TABLE_SITE_VISIT_OFFLINE_IMAGE );
        db.execSQL("DROP TABLE " + DatabaseHelper.TEMP_TABLE_SITE_VISIT_OFFLINE_IMAGE);



        // The SELECTs list seven columns to match the seven declared here, with ID first. Adding a
        // column means extending this CREATE, both SELECTs and the final CREATE together.
        String TEMP_CREATE_TABLE_SCRUTINY_REPORTS = ("CREATE TABLE " + TEMP_TABLE_SCRUTINY_REPORTS + "(ID INTEGER PRIMARY KEY,PROPOSAL_ID TEXT,CHECKLIST_URL TEXT,FIRE_REPORT_URL TEXT,PLOT_AREA_URL TEXT,PRE_DCR_URL TEXT,PROPOSAL_FLOW_JSON TEXT)");
        db.execSQL(TEMP_CREATE_TABLE_SCRUTINY_REPORTS);

        db.execSQL("INSERT INTO "+TEMP_TABLE_SCRUTINY_REPORTS +
                " SELECT "+ COL_ID +", "+COL_PROPOSAL_ID+", "+COL_CHECKLIST_URL+", "+
                COL_FIRE_REPORT_URL+", "+COL_PLOT_AREA_URL+", "+COL_PRE_DCR_URL+","+COL_PROPOSAL_FLOW_JSON+
                " FROM "+ TABLE_SCRUTINY_REPORTS );
        db.execSQL("DROP TABLE " + DatabaseHelper.TABLE_SCRUTINY_REPORTS);

        String CREATE_TABLE_SCRUTINY_REPORTS = ("CREATE TABLE " + TABLE_SCRUTINY_REPORTS + "(ID INTEGER PRIMARY KEY," +
                "PROPOSAL_ID TEXT," +
                "CHECKLIST_URL TEXT," +
                "FIRE_REPORT_URL TEXT," +
                "PLOT_AREA_URL TEXT," +
                "PRE_DCR_URL TEXT," +
                "PROPOSAL_FLOW_JSON TEXT)");
        db.execSQL(CREATE_TABLE_SCRUTINY_REPORTS);

        db.execSQL("INSERT INTO "+TABLE_SCRUTINY_REPORTS +
                " SELECT "+ COL_ID +", "+COL_PROPOSAL_ID+", "+COL_CHECKLIST_URL+", "+
                COL_FIRE_REPORT_URL+", "+COL_PLOT_AREA_URL+", "+COL_PRE_DCR_URL+","+COL_PROPOSAL_FLOW_JSON+
                " FROM "+ TEMP_TABLE_SCRUTINY_REPORTS );
        db.execSQL("DROP TABLE " + DatabaseHelper.TEMP_TABLE_SCRUTINY_REPORTS);



        // UPLOAD_FLAG keeps fourth place here and in the rebuilt table, where
        // getDataInUploadImageMand_recordType reads it as index 3.
        String TEMP_CREATE_TABLE_IMAGE_UPLOAD_MAND = ("CREATE TABLE " + TEMP_TABLE_IMAGE_UPLOAD_MAND + "(ID INTEGER PRIMARY KEY," +
                "IMAGEUPLOAD_PROPOSAL_ID TEXT," +
                "RECORD_SUB_TYPE TEXT," +
                "UPLOAD_FLAG TEXT)");
        db.execSQL(TEMP_CREATE_TABLE_IMAGE_UPLOAD_MAND);

        db.execSQL("INSERT INTO "+TEMP_TABLE_IMAGE_UPLOAD_MAND +
                " SELECT "+ COL_ID +", "+COL_IMAGEUPLOAD_PROPOSAL_ID+", "+ COL_RECORD_SUB_TYPE+", "+
                COL_UPLOAD_FLAG+" FROM "+ TABLE_IMAGE_UPLOAD_MAND );

        db.execSQL("DROP TABLE " + DatabaseHelper.TABLE_IMAGE_UPLOAD_MAND);

        String CREATE_TABLE_IMAGE_UPLOAD_MAND = ("CREATE TABLE " + TABLE_IMAGE_UPLOAD_MAND + "(ID INTEGER PRIMARY KEY," +
                "IMAGEUPLOAD_PROPOSAL_ID TEXT," +
                "RECORD_SUB_TYPE TEXT," +
                "UPLOAD_FLAG TEXT)");
        db.execSQL(CREATE_TABLE_IMAGE_UPLOAD_MAND);


        db.execSQL("INSERT INTO "+TABLE_IMAGE_UPLOAD_MAND +
                " SELECT "+ COL_ID +", "+COL_IMAGEUPLOAD_PROPOSAL_ID+", "+ COL_RECORD_SUB_TYPE+", "+
                COL_UPLOAD_FLAG+" FROM "+ TEMP_TABLE_IMAGE_UPLOAD_MAND );
        db.execSQL("DROP TABLE " + DatabaseHelper.TEMP_TABLE_IMAGE_UPLOAD_MAND);



        // IMAGE_ONLINE_URL is carried through even though insertOnlineImageData leaves it empty,
        // so rows from that method keep null across the rebuild.
        String TEMP_CREATE_TABLE_IMAGE_ONLINE = ("CREATE TABLE " + TEMP_TABLE_IMAGE_ONLINE + "(ID INTEGER PRIMARY KEY," +
                "IMAGE_ONLINE_PROPOSAL_ID TEXT," +
                "IMAGE_ONLINE_RECORD_SUB_TYPE TEXT," +
                "IMAGE_ONLINE_URL TEXT)");
        db.execSQL(TEMP_CREATE_TABLE_IMAGE_ONLINE);

        db.execSQL("INSERT INTO "+TEMP_TABLE_IMAGE_ONLINE +
                " SELECT "+ COL_ID +", "+COL_IMAGE_ONLINE_PROPOSAL_ID+", "+ COL_IMAGE_ONLINE_RECORD_SUB_TYPE+", "+
                COL_IMAGE_ONLINE_URL+" FROM "+ TABLE_IMAGE_ONLINE );
        db.execSQL("DROP TABLE " + DatabaseHelper.TABLE_IMAGE_ONLINE);

        String CREATE_TABLE_IMAGE_ONLINE = ("CREATE TABLE " + TABLE_IMAGE_ONLINE + "(ID INTEGER PRIMARY KEY," +
                "IMAGE_ONLINE_PROPOSAL_ID TEXT," +
                "IMAGE_ONLINE_RECORD_SUB_TYPE TEXT," +
                "IMAGE_ONLINE_URL TEXT)");
        db.execSQL(CREATE_TABLE_IMAGE_ONLINE);



        db.execSQL("INSERT INTO "+TABLE_IMAGE_ONLINE +
                " SELECT "+ COL_ID +", "+COL_IMAGE_ONLINE_PROPOSAL_ID+", "+ COL_IMAGE_ONLINE_RECORD_SUB_TYPE+", "+
                COL_IMAGE_ONLINE_URL+" FROM "+ TEMP_TABLE_IMAGE_ONLINE );
        db.execSQL("DROP TABLE " + DatabaseHelper.TEMP_TABLE_IMAGE_ONLINE);



        // The count columns stay TEXT through the rebuild, so counters written as ints are kept as
        // text and converted back when read.
        String TEMP_CREATE_TABLE_IMAGE_COUNT_SERVICE = ("CREATE TABLE " + TEMP_TABLE_IMAGE_COUNT_SERVICE + "(ID INTEGER PRIMARY KEY," +
                "ICS_SITEVISIT_ID TEXT," +
                "ICS_MODE TEXT," +
                "ICS_OUESTION TEXT," +
                "ICS_RECORD_SUB_TYPE TEXT," +
                "ICS_ONLINE_COUNT TEXT," +
                "ICS_OFFLINE_COUNT TEXT," +
                "ICS_TOTAL_COUNT TEXT)");
        db.execSQL(TEMP_CREATE_TABLE_IMAGE_COUNT_SERVICE);

        db.execSQL("INSERT INTO "+TEMP_TABLE_IMAGE_COUNT_SERVICE +
                " SELECT "+ COL_ID +", "+COL_ICS_SITEVISIT_ID+", "+ COL_ICS_MODE+", "+
                COL_ICS_OUESTION+", "+COL_ICS_RECORD_SUB_TYPE+", "+COL_ICS_ONLINE_COUNT+
                ", "+COL_ICS_OFFLINE_COUNT+", "+COL_ICS_TOTAL_COUNT+" FROM "+ TABLE_IMAGE_COUNT_SERVICE );
        db.execSQL("DROP TABLE " + DatabaseHelper.TABLE_IMAGE_COUNT_SERVICE);


        String CREATE_TABLE_IMAGE_COUNT_SERVICE = ("CREATE TABLE " + TABLE_IMAGE_COUNT_SERVICE + "(ID INTEGER PRIMARY KEY," +
                "ICS_SITEVISIT_ID TEXT," +
                "ICS_MODE TEXT," +
                "ICS_OUESTION TEXT," +
                "ICS_RECORD_SUB_TYPE TEXT," +
                "ICS_ONLINE_COUNT TEXT," +
                "ICS_OFFLINE_COUNT TEXT," +
                "ICS_TOTAL_COUNT TEXT)");
        db.execSQL(CREATE_TABLE_IMAGE_COUNT_SERVICE);

        db.execSQL("INSERT INTO "+TABLE_IMAGE_COUNT_SERVICE +
                " SELECT "+ COL_ID +", "+COL_ICS_SITEVISIT_ID+", "+ COL_ICS_MODE+", "+
                COL_ICS_OUESTION+", "+COL_ICS_RECORD_SUB_TYPE+", "+COL_ICS_ONLINE_COUNT+
                ", "+COL_ICS_OFFLINE_COUNT+", "+COL_ICS_TOTAL_COUNT+" FROM "+ TEMP_TABLE_IMAGE_COUNT_SERVICE);
        // Last step of the rebuild; after onUpgrade returns, SQLiteOpenHelper records
        // DATABASE_VERSION as the stored version.
        db.execSQL("DROP TABLE " + DatabaseHelper.TEMP_TABLE_IMAGE_COUNT_SERVICE);


    }


    /**
     * Inserts one proposal row with eleven data columns; SQLite assigns the ID.
     * SQLiteDatabase.insert reports failure as -1 instead of throwing, and that is the only case
     * that returns false. Calling twice for the same proposal leaves two rows, since nothing makes
     * PROPOSAL_ID unique.
     */
    public boolean insertDataInDetails(String proposalid, String proposalstatus, String proposaltype,
                                       String detailsJson, String sitevisitJson, String location,
                                       String fileno, String ownername, String architectname,
                                       String permissiontype, String Casetype) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_PROPOSAL_ID, proposalid);
        contentValues.put(COL_PROPOSAL_STATUS, proposalstatus);
        contentValues.put(COL_PROPOSAL_TYPE, proposaltype);
        contentValues.put(COL_PROPOSAL_DETAILS_JSON, detailsJson);
        contentValues.put(COL_SITE_VISIT_JSON, sitevisitJson);
        contentValues.put(COL_LOCATION, location);
        contentValues.put(COL_FILE_NO, fileno);
        contentValues.put(COL_OWNER_NAME, ownername);
        contentValues.put(COL_ARCHITECT_NAME, architectname);
        contentValues.put(COL_PERMISSION_TYPE, permissiontype);
        contentValues.put(COL_CASE_TYPE, Casetype);
        long result = db.insert(TABLE_PROPO_DETAILS, null, contentValues);
        if (result == -1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Counts rows with DatabaseUtils.queryNumEntries, which runs a SELECT COUNT(*); an empty table
     * gives 0.
     */
    public long proposalDetialsCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        long cnt = DatabaseUtils.queryNumEntries(db, TABLE_PROPO_DETAILS);
        // Closes the helper's database after counting; the next get*Database call on the helper
        // opens it again.
        db.close();
        return cnt;
    }

    /**
     * Creates a site-visit row holding the master JSON with DIRTY_FLAG 0. The outgoing, plan and
     * postpone JSON columns stay null until the update methods fill them. Returns false only when
     * insert reports -1.
     */
    public boolean insertDataInMaster(String proposalid, String sitevisitMasterJson) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Only prints a line; its boolean does not gate the insert below.
        tableExists(db, TABLE_SITE_VISIT);
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_MASTER_PROPOSAL_ID, proposalid);
        contentValues.put(COL_MASTER_SITE_VISIT_JSON, sitevisitMasterJson);
        contentValues.put(COL_DIRTY_FLAG, 0);
        long result = db.insert(TABLE_SITE_VISIT, null, contentValues);
        if (result == -1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Stores one row of report links plus the proposal-flow JSON for a proposal, with the same -1
     * check as the other inserts.
     */
    public boolean insertDataInScrutinyReports(String proposalid, String checklist,
                                               String fire, String plotArea, String preDCR, String proposalFlowJson) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_PROPOSAL_ID, proposalid);
        contentValues.put(COL_CHECKLIST_URL, checklist);
        contentValues.put(COL_FIRE_REPORT_URL, fire);
        contentValues.put(COL_PLOT_AREA_URL, plotArea);
        contentValues.put(COL_PRE_DCR_URL, preDCR);
        contentValues.put(COL_PROPOSAL_FLOW_JSON, proposalFlowJson);
        long result = db.insert(TABLE_SCRUTINY_REPORTS, null, contentValues);
        if (result == -1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Decides from its arguments alone. It returns false when the name or database is null or the
     * database is closed, returns true otherwise, and prints which case applied. It does not query
     * the schema, so a table that is missing from an open database still yields true.
     */
    boolean tableExists(SQLiteDatabase db, String tableName) {
        if (tableName == null || db == null || !db.isOpen()) {
            System.out.println("" + tableName + "==Not created==");
            return false;
        }
        System.out.println("" + tableName + "==Created==");
        return true;
    }

    /**
     * Returns an open cursor over all proposal rows, positioned before the first; the caller owns
     * it and must close it. An empty table gives a cursor whose count is 0.
     */
    public Cursor getAllDataFromDetails() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_PROPO_DETAILS, null);
        return res;
    }

    /**
     * Filters by PROPOSAL_ID through a bound argument, so the id is passed as a value rather than
     * spliced into SQL. Every duplicate row comes back, and the caller closes the cursor.
     */
    public Cursor getSpecificDataFromDetails(String proposal_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.query(TABLE_PROPO_DETAILS, null, COL_PROPOSAL_ID + "=?", new String[]{proposal_id},
                null, null, null, null);
        return res;
    }

    /**
     * Same lookup on siteVisit_table keyed by MASTER_PROPOSAL_ID; the caller reads the JSON
     * columns from the returned cursor and closes it.
     */
    public Cursor getSpecificDataFromMaster(String proposal_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.query(TABLE_SITE_VISIT, null, COL_MASTER_PROPOSAL_ID + "=?", new String[]{proposal_id},
                null, null, null, null);
        return res;
    }

    /**
     * Rewrites five proposal columns of the row whose ID equals id, and writes the id itself back
     * to ID. LOCATION, FILE_NO, OWNER_NAME, ARCHITECT_NAME, PERMISSION_TYPE and CASE_TYPE keep
     * their values. Returns true even when no row had that ID.
     */
    public boolean updateData(String id, String proposalid, String proposalstatus, String proposaltype,
                              String detailsJson, String sitevisitJson) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Setting ID to the same value used in the where clause leaves the row's key as it was.
        contentValues.put(COL_ID, id);
        contentValues.put(COL_PROPOSAL_ID, proposalid);
        contentValues.put(COL_PROPOSAL_STATUS, proposalstatus);
        contentValues.put(COL_PROPOSAL_TYPE, proposaltype);
        contentValues.put(COL_PROPOSAL_DETAILS_JSON, detailsJson);
        contentValues.put(COL_SITE_VISIT_JSON, sitevisitJson);
        db.update(TABLE_PROPO_DETAILS, contentValues, "ID = ?", new String[]{id});
        return true;
    }

    /**
     * Stores the outgoing JSON on every site-visit row of the proposal and marks those rows dirty.
     * Returns true even when no row matched.
     */
    public boolean updateData_masterData(String proposalid, String masterjson_out) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_MASTER_SITE_VISIT_JSON_OUT, masterjson_out);
        contentValues.put(COL_DIRTY_FLAG, 1);
        db.update(TABLE_SITE_VISIT, contentValues, "MASTER_PROPOSAL_ID = ?", new String[]{proposalid});
        return true;
    }

    /**
     * Same update as updateData_masterData but for the plan JSON; the row's other JSON columns are
     * left as they are.
     */
    public boolean updateData_SiteVistPlan(String proposalid, String SiteVisitPlanjson) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_SITE_VISIT_PLAN_JSON, SiteVisitPlanjson);
        contentValues.put(COL_DIRTY_FLAG, 1);
        db.update(TABLE_SITE_VISIT, contentValues, "MASTER_PROPOSAL_ID = ?", new String[]{proposalid});
        return true;
    }

    /**
     * Postpone variant of the same update; it sets DIRTY_FLAG to 1 as well, so any of the three
     * writes marks the row.
     */
    public boolean updateData_SiteVistPostPone(String proposalid, String SiteVisitPostPonejson) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_SITE_VISIT_POSTPONE_JSON, SiteVisitPostPonejson);
        contentValues.put(COL_DIRTY_FLAG, 1);
        db.update(TABLE_SITE_VISIT, contentValues, "MASTER_PROPOSAL_ID = ?", new String[]{proposalid});
        return true;
    }

    /**
     * Deletes every proposal row with the given PROPOSAL_ID and returns how many were removed, 0
     * when none matched. Rows for the same proposal in other tables stay until their own delete
     * methods run.
     */
    public Integer deleteData_PROPO_DETAILS(String Proposalid) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_PROPO_DETAILS, "PROPOSAL_ID = ?", new String[]{Proposalid});
    }

    /**
     * Removes the site-visit rows for a proposal, matched on MASTER_PROPOSAL_ID, and returns the
     * deleted row count.
     */
    public Integer deleteData_SITE_VISIT(String Proposalid) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_SITE_VISIT, "MASTER_PROPOSAL_ID = ?", new String[]{Proposalid});
    }


    /**
     * Prints the first four column names of siteVisit_table: ID, MASTER_PROPOSAL_ID,
     * MASTER_SITE_VISIT_JSON and MASTER_SITE_VISIT_JSON_OUT. A query with no rows still carries
     * its column names, so this also works on an empty table.
     */
    public void columnname() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor dbCursor = db.query(TABLE_SITE_VISIT, null, null, null, null, null, null);
        String[] columnNames = dbCursor.getColumnNames();
        dbCursor.close();
        System.out.println(columnNames[0]);
        System.out.println(columnNames[1]);
        System.out.println(columnNames[2]);
        System.out.println(columnNames[3]);
    }

    /**
     * Returns every offline image row of a proposal, across all its site visits; the caller closes
     * the cursor.
     */
    public Cursor getSpecificDataFromSVOfflineImageTable(String proposal_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.query(TABLE_SITE_VISIT_OFFLINE_IMAGE, null, COL_IMAGE_PROPOSAL_ID + "=?", new String[]{proposal_id},
                null, null, null, null);
        return res;
    }

    /**
     * Counts offline image rows that match both the proposal and the site visit through a COUNT(*)
     * query, so no cursor stays open. Three photos stored for one proposal and visit give 3; no
     * match gives 0.
     */
    public long getCountofRows(String proposal_id, String sv_id) {
        long rowCount = 0;
        SQLiteDatabase database = this.getReadableDatabase();
        rowCount = DatabaseUtils.queryNumEntries(database, TABLE_SITE_VISIT_OFFLINE_IMAGE,
                COL_IMAGE_PROPOSAL_ID + "=? AND " + COL_IMAGE_SITE_VISIT_ID + "=?", new String[]{proposal_id, sv_id});

        return rowCount;
    }

    /**
     * Adds one offline photo row, storing the JSON and question as given. Returns a boxed Boolean
     * that is false only when insert gives -1.
     */
    public Boolean insertDataInSVOfflineImageTable(String value_PROPOSAL_ID, String value_SITE_VISIT_ID,
                                                   String value_PHOTO_IMAGE_OUT_JSON, String value_PHOTO_IMAGE_QUESTION) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_IMAGE_PROPOSAL_ID, value_PROPOSAL_ID);
        contentValues.put(COL_IMAGE_SITE_VISIT_ID, value_SITE_VISIT_ID);
        contentValues.put(COL_PHOTO_IMAGE_OUT_JSON, value_PHOTO_IMAGE_OUT_JSON);
        contentValues.put(COL_PHOTO_IMAGE_QUESTION, value_PHOTO_IMAGE_QUESTION);
        long result = db.insert(TABLE_SITE_VISIT_OFFLINE_IMAGE, null, contentValues);
        if (result == -1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Deletes every offline photo row of a proposal, whatever its site visit, and returns the
     * count.
     */
    public Integer deleteDataFromSVOfflineImageTable(String Proposalid) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_SITE_VISIT_OFFLINE_IMAGE, "IMAGE_PROPOSAL_ID = ?", new String[]{Proposalid});
    }

    /**
     * Removes a proposal's scrutiny rows and returns how many were deleted.
     */
    public Integer deleteDataFromScrutinyReport(String Proposalid) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_SCRUTINY_REPORTS, "PROPOSAL_ID = ?", new String[]{Proposalid});
    }

    /**
     * Cursor over a proposal's scrutiny rows, columns in table order; the caller closes it.
     */
    public Cursor getSpecificDataFromReports(String proposal_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.query(TABLE_SCRUTINY_REPORTS, null, COL_PROPOSAL_ID + "=?", new String[]{proposal_id},
                null, null, null, null);
        return res;
    }

    /**
     * Adds a mandatory-upload row for a proposal and record sub-type, storing the flag as text.
     * Repeated calls with the same pair add further rows, because nothing checks for an existing
     * one.
     */
    public boolean insertDataInUploadImageMand(String proposalid, String RecordSubType, String uploadFlag) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_IMAGEUPLOAD_PROPOSAL_ID, proposalid);
        contentValues.put(COL_RECORD_SUB_TYPE, RecordSubType);
        contentValues.put(COL_UPLOAD_FLAG, uploadFlag);

        long result = db.insert(TABLE_IMAGE_UPLOAD_MAND, null, contentValues);
        if (result == -1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sets UPLOAD_FLAG on rows that match both the proposal and the sub-type. Returns true even
     * when nothing matched, so a caller that needs the row must insert it first.
     */
    public boolean updateData_UploadImageMand(String proposalid, String recordSubType, String uploadFlag) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_UPLOAD_FLAG, uploadFlag);
        db.update(TABLE_IMAGE_UPLOAD_MAND, contentValues, "IMAGEUPLOAD_PROPOSAL_ID = ? AND RECORD_SUB_TYPE = ?", new String[]{proposalid, recordSubType});

        return true;
    }

    /**
     * Returns all upload rows of the proposal in table column order; the caller closes the cursor.
     */
    public Cursor getDataInUploadImageMand(String proposal_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.query(TABLE_IMAGE_UPLOAD_MAND, null, COL_IMAGEUPLOAD_PROPOSAL_ID + "=?", new String[]{proposal_id},
                null, null, null, null);
        return res;
    }

    /**
     * Reads the upload flag of the first matching row as an int; a row stored with flag "1"
     * returns 1.
     */
    public int getDataInUploadImageMand_recordType(String proposal_id, String recordSubType) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(TABLE_IMAGE_UPLOAD_MAND, null,
                COL_IMAGEUPLOAD_PROPOSAL_ID + " = ? AND " + COL_RECORD_SUB_TYPE + " = ?",
                new String[]{proposal_id, recordSubType},
                null, null, null, null);
        // moveToFirst returns false when no row matches. That result is not acted on, so getString
        // below then throws, and the finally block still closes the cursor.
        if (cursor != null) {
            cursor.moveToFirst();
        }
        int output;
        try {
            // Index 3 is UPLOAD_FLAG because the query selects all columns in table order; a null
            // or non-numeric flag makes parseInt throw NumberFormatException.
            output = Integer.parseInt(cursor.getString(3));
        } finally {
            cursor.close();
        }
        return output;
    }

    /**
     * Clears a proposal's upload rows and returns how many went.
     */
    public Integer deleteDataFromUploadImageMand(String Proposalid) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_IMAGE_UPLOAD_MAND, "IMAGEUPLOAD_PROPOSAL_ID = ?", new String[]{Proposalid});
    }

    /**
     * Takes a row ID as a string and deletes that single offline photo row. ID is the primary key,
     * so the result is 1 when the row existed and 0 otherwise.
     */
    public Integer deleteImage(String COL_Pos) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_SITE_VISIT_OFFLINE_IMAGE, "ID = ?", new String[]{COL_Pos});
    }

    /**
     * Stores the proposal and record sub-type of an online image; IMAGE_ONLINE_URL is left null.
     */
    public boolean insertOnlineImageData(String proposalid, String Recordid) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_IMAGE_ONLINE_PROPOSAL_ID, proposalid);
        contentValues.put(COL_IMAGE_ONLINE_RECORD_SUB_TYPE, Recordid);

        long result = db.insert(TABLE_IMAGE_ONLINE, null, contentValues);
        if (result == -1) {
            return false;
        } else {
            return true;
        }
    }



    /**
     * Returns a proposal's online image rows; the caller closes the cursor.
     */
    public Cursor getOnlineImageData(String proposal_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.query(TABLE_IMAGE_ONLINE, null, COL_IMAGE_ONLINE_PROPOSAL_ID + "=?", new String[]{proposal_id},
                null, null, null, null);
        return res;
    }

    /**
     * Adds a count row for a site visit and record sub-type, storing the counts as the given
     * strings that the upload_ and delete_ methods later read with getInt. The des value goes into
     * ICS_OUESTION, which ImageCountCheck and getQuestionName return.
     */
    public boolean insertImageCount(String sitevisitid,String mode,String des, String subRecordType, String online_count,
                                    String offline_count, String total_count) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Prints only; the insert runs whatever it returns.
        tableExists(db, TABLE_IMAGE_COUNT_SERVICE);
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_ICS_SITEVISIT_ID, sitevisitid);
        contentValues.put(COL_ICS_MODE, mode);
        contentValues.put(COL_ICS_OUESTION, des);

        contentValues.put(COL_ICS_RECORD_SUB_TYPE, subRecordType);
        contentValues.put(COL_ICS_ONLINE_COUNT, online_count);
        contentValues.put(COL_ICS_OFFLINE_COUNT, offline_count);
        contentValues.put(COL_ICS_TOTAL_COUNT, total_count);
        long result = db.insert(TABLE_IMAGE_COUNT_SERVICE, null, contentValues);
        if (result == -1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Removes every count row of the site visit and returns how many went, after which
     * insertImageCount can add fresh rows.
     */
    public Integer deleteImageCount(String sitevisitid){
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_IMAGE_COUNT_SERVICE, "ICS_SITEVISIT_ID = ?", new String[]{sitevisitid});
    }

    // Returns the comma-separated questions of this site visit that have no image yet.
    public String ImageCountCheck(String sitevisitid) {
        // Holds the parsed ICS_TOTAL_COUNT of the current row.
        int count;
        String res = "";
        SQLiteDatabase db = this.getReadableDatabase();
        System.out.println("sitevisitid==>"+sitevisitid);
        // Only the total and the question are fetched, at index 0 and 1 in the order of this
        // projection.
        Cursor cur = db.query(TABLE_IMAGE_COUNT_SERVICE, new String[]{COL_ICS_TOTAL_COUNT, COL_ICS_OUESTION},
                COL_ICS_SITEVISIT_ID + "=?", new String[]{sitevisitid}, null, null, null, null);
        System.out.println("Image count on db==>" + cur.getCount());
        while (cur.moveToNext()) {
            System.out.println("question=>" + cur.getString(1));
            System.out.println("total Count=>" + cur.getString(0));

            // A null or non-numeric total makes parseInt throw NumberFormatException out of the
            // method.
            count = Integer.parseInt(cur.getString(0));

            // Zero and negative totals both count as missing, so a total pushed below zero by the
            // delete_ methods is listed too. Rows (Front, 0), (Rear, 2) and (Side, -1) give
            // "Front, Side".
            if (count <= 0) {
                // The separator is added only after res already holds text, so the result has no
                // leading comma; with no qualifying rows it stays "".
                if (res.equalsIgnoreCase("")) {
                    res += cur.getString(1);
                } else {
                    res += ", " + cur.getString(1);
                }
            }

        }
        cur.close();
        return res;
    }

    /**
     * Returns the question of the first row for the site visit and sub-type. With no row,
     * getString throws, and the finally block closes the cursor first.
     */
    public String getQuestionName(String sitevisitid,String recordSubType){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_IMAGE_COUNT_SERVICE, new String[]{COL_ICS_OUESTION},
                COL_ICS_SITEVISIT_ID + " = ? AND " + COL_ICS_RECORD_SUB_TYPE + " = ?",
                new String[]{sitevisitid, recordSubType},
                null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        try {
            return cursor.getString(0);
        } finally {
            cursor.close();
        }
    }

    /**
     * Reads ICS_ONLINE_COUNT from the first matching row, with SQLite turning the stored text into
     * an int: "2" becomes 2. With no matching row, getInt throws; the finally block closes the
     * cursor before the value or the exception leaves.
     */
    public int getOnlineCount(String sitevisitid,String recordSubType){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_IMAGE_COUNT_SERVICE, new String[]{COL_ICS_ONLINE_COUNT},
                COL_ICS_SITEVISIT_ID + " = ? AND " + COL_ICS_RECORD_SUB_TYPE + " = ?",
                new String[]{sitevisitid, recordSubType},
                null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        int output;
        try {
            output = cursor.getInt(0);
        } finally {
            cursor.close();
        }
        return output;
    }

    /**
     * Adds one to the online counter of the site visit's sub-type row and rewrites its total. With
     * no matching row, getOnlineCount throws before any write. Otherwise the method returns true
     * whatever row count the update reports.
     */
    public boolean upload_OnlineImage(String sitevisitid, String recordSubType){
        SQLiteDatabase db = this.getWritableDatabase();
        // The count comes from the first matching row, while the update below writes to every row
        // with the same pair.
        int onlinecount = getOnlineCount(sitevisitid,recordSubType);
        System.out.println("onlinecount =>"+ onlinecount);
        onlinecount= onlinecount+1;
        System.out.println("new onlinecount =>"+onlinecount);
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_ICS_ONLINE_COUNT, onlinecount);
        // The total is the new online count plus the stored offline count. With online 2 and
        // offline 1, the online count becomes 3 and the total 4.
        contentValues.put(COL_ICS_TOTAL_COUNT, onlinecount + getOfflineCount(sitevisitid, recordSubType));
        int updated = db.update(TABLE_IMAGE_COUNT_SERVICE, contentValues,
                COL_ICS_SITEVISIT_ID + " = ? AND " + COL_ICS_RECORD_SUB_TYPE + " = ?", new String[]{sitevisitid, recordSubType});

        System.out.println(" onlinecount update=>"+updated);

        // Re-reads the stored value only for the printout; the return value does not depend on it.
        int onlinecount1 = getOnlineCount(sitevisitid,recordSubType);
        System.out.println("After update onlinecount =>"+ onlinecount1);

        return true;
    }

    /**
     * Mirrors upload_OnlineImage but subtracts one. Total again adds the stored offline count.
     */
    public boolean delete_OnlineImage(String sitevisitid, String recordSubType){
        SQLiteDatabase db = this.getWritableDatabase();
        int onlinecount = getOnlineCount(sitevisitid,recordSubType);
        System.out.println("onlinecount =>"+ onlinecount);
        // No lower bound applies. An online count of 0 becomes -1, and with offline 0 the total
        // becomes -1, which ImageCountCheck then lists as a question without an image.
        onlinecount= onlinecount-1;
        System.out.println("new onlinecount =>"+onlinecount);
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_ICS_ONLINE_COUNT, onlinecount);
        contentValues.put(COL_ICS_TOTAL_COUNT, onlinecount + getOfflineCount(sitevisitid, recordSubType));
        int updated = db.update(TABLE_IMAGE_COUNT_SERVICE, contentValues,
                COL_ICS_SITEVISIT_ID + " = ? AND " + COL_ICS_RECORD_SUB_TYPE + " = ?", new String[]{sitevisitid, recordSubType});

        System.out.println(" onlinecount update=>"+updated);

        // Read back only for logging, like its counterpart in upload_OnlineImage.
        int onlinecount1 = getOnlineCount(sitevisitid,recordSubType);
        System.out.println("After update onlinecount =>"+ onlinecount1);

        return true;
    }

    public int getOfflineCount(String sitevisitid,String recordSubType){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_IMAGE_COUNT_SERVICE, new String[]{COL_ICS_OFFLINE_COUNT},
                COL_ICS_SITEVISIT_ID + " = ? AND " + COL_ICS_RECORD_SUB_TYPE + " = ?",
                new String[]{sitevisitid, recordSubType},
                null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        int output;
        try {
            output = cursor.getInt(0);
        } finally {
            cursor.close();
        }
        return output;
    }

    /**
     * Adds one to the offline counter and writes the total as the new offline count plus the
     * current online count; the online counter is left unchanged. Offline 1 and online 2 become
     * offline 2 and total 4.
     */
    public boolean upload_OfflineImage(String sitevisitid, String recordSubType){
        SQLiteDatabase db = this.getWritableDatabase();

        // With no matching row this throws before the update, so the method never creates a row;
        // insertImageCount must have added it.
        int offlinecount = getOfflineCount(sitevisitid,recordSubType);
        System.out.println("offlinecount =>"+ offlinecount);
        offlinecount= offlinecount+1;
        System.out.println("new onlinecount =>"+offlinecount);

        int onlinecount = getOnlineCount(sitevisitid,recordSubType);
        System.out.println("onlinecount =>"+ onlinecount);

        int Totalcount = offlinecount + onlinecount;
        System.out.println("new onlinecount =>"+onlinecount);


        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_ICS_OFFLINE_COUNT, offlinecount);
        contentValues.put(COL_ICS_TOTAL_COUNT, Totalcount);
        // Both columns change in one update, so the offline count and the total stay consistent on
        // every matching row.
        int updated = db.update(TABLE_IMAGE_COUNT_SERVICE, contentValues,
                COL_ICS_SITEVISIT_ID + " = ? AND " + COL_ICS_RECORD_SUB_TYPE + " = ?", new String[]{sitevisitid, recordSubType});

        System.out.println(" onlinecount update=>"+updated);

        // Returns true regardless of how many rows the update reports.
        return true;
    }


    /**
     * Subtracts one from the offline counter and rewrites the total as offline plus online.
     * Offline 2 and online 1 become offline 1 and total 2. No lower bound applies, so offline 0
     * becomes -1.
     */
    public boolean delete_OfflineImage(String sitevisitid, String recordSubType){
        SQLiteDatabase db = this.getWritableDatabase();

        int offlinecount = getOfflineCount(sitevisitid,recordSubType);
        System.out.println("offlinecount =>"+ offlinecount);
        offlinecount= offlinecount-1;
        System.out.println("new onlinecount =>"+offlinecount);

        int onlinecount = getOnlineCount(sitevisitid,recordSubType);
        System.out.println("onlinecount =>"+ onlinecount);
        // The total uses the freshly decremented offline count and the stored online count,
        // matching how upload_OfflineImage forms it.
        int Totalcount = offlinecount +onlinecount;
        System.out.println("new onlinecount =>"+onlinecount);


        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_ICS_OFFLINE_COUNT, offlinecount);
        contentValues.put(COL_ICS_TOTAL_COUNT, Totalcount );
        int updated = db.update(TABLE_IMAGE_COUNT_SERVICE, contentValues,
                COL_ICS_SITEVISIT_ID + " = ? AND " + COL_ICS_RECORD_SUB_TYPE + " = ?", new String[]{sitevisitid, recordSubType});

        System.out.println(" onlinecount update=>"+updated);

        return true;
    }

    public void AllDataDelete(){

    }
}
