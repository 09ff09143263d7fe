/*
 * Keeps the app's offline data in one SQLite database of seven tables: proposal details,
 * site-visit data with a dirty flag, offline site-visit images, scrutiny report links, per-record
 * upload flags, online image records and per-question image counts. SQLiteOpenHelper calls
 * onCreate when the database file does not yet exist, and onUpgrade when the stored version is
 * below DATABASE_VERSION. Every other method opens the shared database through getWritableDatabase
 * or getReadableDatabase and works on rows keyed by a proposal id, a site-visit id or the row ID.
 * Query methods return open Cursors that the caller must close. The image-count methods read a
 * row's counts, change one of them and write it back with a recomputed total, so that row must
 * already exist.
 */
package com.app.hmda;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One instance wraps one database connection, which SQLiteOpenHelper opens lazily on the first
 * getWritableDatabase or getReadableDatabase call and then reuses for later calls.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * The file name of the database in app storage; a different name would open a separate, empty
     * database and leave the existing file untouched.
     */
    public static final String DATABASE_NAME = "autodcr.db";
    /**
     * Each table name has a temp twin that is only used inside onUpgrade while that table is
     * rebuilt, so a temp name must never match a real table.
     */
    public static final String TABLE_PROPO_DETAILS ="proposalDetails_table";
    public static final String TEMP_TABLE_PROPO_DETAILS ="temp_proposalDetails_table";

    public static final String TABLE_SITE_VISIT ="siteVisit_table";
    public static final String TEMP_TABLE_SITE_VISIT ="temp_table_site_visit";

    public static final String TABLE_SITE_VISIT_OFFLINE_IMAGE ="siteVisitOfflineImage_table";
    public static final String TEMP_TABLE_SITE_VISIT_OFFLINE_IMAGE ="temp_siteVisitOfflineImage_table";

    public static final String TABLE_SCRUTINY_REPORTS ="scrutinyReports_table";
    public static final String TEMP_TABLE_SCRUTINY_REPORTS ="temp_scrutiny_reports_table";

    public static final String TABLE_IMAGE_UPLOAD_MAND ="image_upload_table";
    public static final String TEMP_TABLE_IMAGE_UPLOAD_MAND ="temp_image_upload_table";

    public static final String TABLE_IMAGE_ONLINE ="image_online_table";
    public static final String TEMP_TABLE_IMAGE_ONLINE ="temp_image_online_table";

    public static final String TABLE_IMAGE_COUNT_SERVICE ="image_count_service_table";
    public static final String TEMP_TABLE_IMAGE_COUNT_SERVICE ="temp_image_count_service_table";

    /**
     * Every table uses this key column, so row-ID updates and deletes such as updateData and
     * deleteImage depend on it being the same everywhere.
     */
    public static final String COL_ID ="ID";
    /**
     * The proposal details table and the scrutiny reports table both use this column, so queries
     * on either table take the same column name.
     */
    public static final String COL_PROPOSAL_ID ="PROPOSAL_ID";
    public static final String COL_PROPOSAL_STATUS ="PROPOSAL_STATUS";
    public static final String COL_PROPOSAL_TYPE ="PROPOSAL_TYPE";
    public static final String COL_PROPOSAL_DETAILS_JSON ="PROPOSAL_DETAILS_JSON";
    public static final String COL_SITE_VISIT_JSON ="SITE_VISIT_JSON";
    public static final String COL_LOCATION ="LOCATION";
    public static final String COL_FILE_NO ="FILE_NO";
    public static final String COL_OWNER_NAME ="OWNER_NAME";
    public static final String COL_ARCHITECT_NAME ="ARCHITECT_NAME";
    public static final String COL_PERMISSION_TYPE ="PERMISSION_TYPE";
    public static final String COL_CASE_TYPE ="CASE_TYPE";

    public static final String COL_MASTER_PROPOSAL_ID ="MASTER_PROPOSAL_ID";
    public static final String COL_MASTER_SITE_VISIT_JSON ="MASTER_SITE_VISIT_JSON";
    public static final String COL_MASTER_SITE_VISIT_JSON_OUT ="MASTER_SITE_VISIT_JSON_OUT";
    /**
     * insertDataInMaster writes 0 here, and updateData_masterData, updateData_SiteVistPlan and
     * updateData_SiteVistPostPone each write 1 when they change a site-visit row.
     */
    public static final String COL_DIRTY_FLAG ="DIRTY_FLAG";
    public static final String COL_SITE_VISIT_PLAN_JSON="SITE_VISIT_PLAN_JSON";
    public static final String COL_SITE_VISIT_POSTPONE_JSON="SITE_VISIT_POSTPONE_JSON";

    public static final String COL_IMAGE_PROPOSAL_ID ="IMAGE_PROPOSAL_ID";
    public static final String COL_IMAGE_SITE_VISIT_ID ="IMAGE_SITE_VISIT_ID";
    public static final String COL_PHOTO_IMAGE_OUT_JSON ="PHOTO_IMAGE_OUT_JSON";
    /**
     * The SQL in onCreate and onUpgrade uses the string value PHOTO_IMAGE_OUT_QUESTION, not the
     * constant's name, so the value must keep matching those statements.
     */
    public static final String COL_PHOTO_IMAGE_QUESTION ="PHOTO_IMAGE_OUT_QUESTION";

    public static final String COL_CHECKLIST_URL ="CHECKLIST_URL";
    public static final String COL_FIRE_REPORT_URL ="FIRE_REPORT_URL";
    public static final String COL_PLOT_AREA_URL ="PLOT_AREA_URL";
    public static final String COL_PRE_DCR_URL ="PRE_DCR_URL";

    public static final String COL_PROPOSAL_FLOW_JSON="PROPOSAL_FLOW_JSON";

    public static final String COL_IMAGEUPLOAD_PROPOSAL_ID ="IMAGEUPLOAD_PROPOSAL_ID";
    public static final String COL_RECORD_SUB_TYPE ="RECORD_SUB_TYPE";
    public static final String COL_UPLOAD_FLAG ="UPLOAD_FLAG";

    public static final String COL_IMAGE_ONLINE_PROPOSAL_ID ="IMAGE_ONLINE_PROPOSAL_ID";
    public static final String COL_IMAGE_ONLINE_RECORD_SUB_TYPE ="IMAGE_ONLINE_RECORD_SUB_TYPE";
    public static final String COL_IMAGE_ONLINE_URL ="IMAGE_ONLINE_URL";

    public static final String COL_ICS_SITEVISIT_ID ="ICS_SITEVISIT_ID";
    public static final String COL_ICS_MODE ="ICS_MODE";
    /**
     * The SQL strings spell this column the same way as this value, so renaming it here also needs
     * every CREATE and SELECT below changed.
     */
    public static final String COL_ICS_OUESTION ="ICS_OUESTION";
    public static final String COL_ICS_RECORD_SUB_TYPE ="ICS_RECORD_SUB_TYPE";
    /**
     * The three count columns are declared TEXT; getOnlineCount and getOfflineCount read them with
     * getInt and ImageCountCheck parses the total, so they must hold numeric text.
     */
    public static final String COL_ICS_ONLINE_COUNT ="ICS_ONLINE_COUNT";
    public static final String COL_ICS_OFFLINE_COUNT ="ICS_OFFLINE_COUNT";
    public static final String COL_ICS_TOTAL_COUNT ="ICS_TOTAL_COUNT";






    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices whose database has a
     * lower stored version; onUpgrade itself ignores the old and new version numbers.
     */
    public static final int DATABASE_VERSION = 2;

    /**
     * No cursor factory is passed, so queries return the default Cursor type; creating the helper
     * does not open or create the file.
     */
    public DatabaseHelper( Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh install gets this schema: AUTOINCREMENT keys here and in the other six tables,
        // unlike the plain INTEGER PRIMARY KEY tables onUpgrade leaves behind.
        db.execSQL("create table "+TABLE_PROPO_DETAILS +" (ID INTEGER PRIMARY KEY AUTOINCREMENT,PROPOSAL_ID TEXT,PROPOSAL_STATUS TEXT," +
                "PROPOSAL_TYPE TEXT, PROPOSAL_DETAILS_JSON TEXT," +
                "SITE_VISIT_JSON TEXT,LOCATION TEXT,FILE_NO TEXT,OWNER_NAME TEXT," +
                "ARCHITECT_NAME TEXT,PERMISSION_TYPE TEXT,CASE_TYPE TEXT)");

        // In a freshly created database DIRTY_FLAG is INTEGER, while onUpgrade rebuilds it as
        // TEXT; the methods here only write 0 or 1 to it and never filter on it.
        db.execSQL("create table "+TABLE_SITE_VISIT+" (ID INTEGER PRIMARY KEY AUTOINCREMENT,MASTER_PROPOSAL_ID TEXT,MASTER_SITE_VISIT_JSON TEXT,MASTER_SITE_VISIT_JSON_OUT TEXT," +
                "DIRTY_FLAG INTEGER, SITE_VISIT_PLAN_JSON TEXT, SITE_VISIT_POSTPONE_JSON TEXT)");

        db.execSQL("create table "+TABLE_SITE_VISIT_OFFLINE_IMAGE+" (ID INTEGER PRIMARY KEY AUTOINCREMENT,IMAGE_PROPOSAL_ID TEXT,IMAGE_SITE_VISIT_ID TEXT," +
                "PHOTO_IMAGE_OUT_JSON TEXT,PHOTO_IMAGE_OUT_QUESTION TEXT)");


        db.execSQL("create table "+TABLE_SCRUTINY_REPORTS+" (ID INTEGER PRIMARY KEY AUTOINCREMENT,PROPOSAL_ID TEXT,CHECKLIST_URL TEXT," +
                "FIRE_REPORT_URL TEXT,PLOT_AREA_URL TEXT,PRE_DCR_URL TEXT," +
                "PROPOSAL_FLOW_JSON TEXT" +
                ")");

        db.execSQL("create table "+TABLE_IMAGE_UPLOAD_MAND+" (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "IMAGEUPLOAD_PROPOSAL_ID TEXT,RECORD_SUB_TYPE TEXT," +
                "UPLOAD_FLAG TEXT" +
                ")");

        db.execSQL("create table "+TABLE_IMAGE_ONLINE+" (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "IMAGE_ONLINE_PROPOSAL_ID TEXT,IMAGE_ONLINE_RECORD_SUB_TYPE TEXT," +
                "IMAGE_ONLINE_URL TEXT" +
                ")");

        // The counts are TEXT columns, but the Integer values put by the count-update methods are
        // stored by SQLite under text affinity as numeric strings such as "3".
        db.execSQL("create table "+TABLE_IMAGE_COUNT_SERVICE+" (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "ICS_SITEVISIT_ID TEXT,ICS_MODE TEXT,ICS_OUESTION TEXT," +
                "ICS_RECORD_SUB_TYPE TEXT,ICS_ONLINE_COUNT TEXT,ICS_OFFLINE_COUNT TEXT,ICS_TOTAL_COUNT TEXT" +
                ")");

    }

    /**
     * Rebuilds all seven tables one after another, whatever the old and new versions are, keeping
     * their rows. SQLiteOpenHelper runs this inside a transaction, so if any statement fails,
     * every rebuild rolls back and the stored version stays unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.println("=====onUpgradeCalled=== "+DATABASE_VERSION);

        //Table 1

        //CREATE A TEMP TABLE
        String TEMP_CREATE_TABLE_PROPOSAL_DETAILS = "CREATE TABLE " + TEMP_TABLE_PROPO_DETAILS + "(ID INTEGER PRIMARY KEY," +
                "PROPOSAL_ID TEXT,PROPOSAL_STATUS TEXT," +
                "PROPOSAL_TYPE TEXT,PROPOSAL_DETAILS_JSON TEXT," +
                "SITE_VISIT_JSON TEXT,LOCATION TEXT,FILE_NO TEXT,OWNER_NAME TEXT," +
                "ARCHITECT_NAME TEXT,PERMISSION_TYPE TEXT,CASE_TYPE TEXT)";
        // The temp copy has the same columns in the same order as the live table, because the
        // INSERT ... SELECT below fills it by position.
        db.execSQL(TEMP_CREATE_TABLE_PROPOSAL_DETAILS);


        //COPY DATA FROM EXISTING TABLE TO TEMP TABLE
        String TEMP_PROPOSAL_DETAILS_COPY = "INSERT INTO " + TEMP_TABLE_PROPO_DETAILS + " SELECT " +
                COL_ID + ", " +
                COL_PROPOSAL_ID + ", " +
                COL_PROPOSAL_STATUS + ", " +
                COL_PROPOSAL_TYPE + ", " +
                COL_PROPOSAL_DETAILS_JSON + ", " +
                COL_SITE_VISIT_JSON + ", " +
                COL_LOCATION + ", " +
                COL_FILE_NO + ", " +
                COL_OWNER_NAME + ", " +
                COL_ARCHITECT_NAME + ", " +
                COL_PERMISSION_TYPE + ", " +
                COL_CASE_TYPE + " FROM " + TABLE_PROPO_DETAILS;
        // The SELECT names all twelve columns explicitly, so the old table must already have each
        // of them; if one is missing, the statement throws and the whole upgrade rolls back.
        db.execSQL(TEMP_PROPOSAL_DETAILS_COPY);


        //DROP EXISTING TABLE
        String TEMP_PROPOSAL_DETAILS_DROP_EXP_TABLE = "DROP TABLE " + TABLE_PROPO_DETAILS;
        // The drop has to come after the copy; dropping first would lose every proposal row.
        db.execSQL(TEMP_PROPOSAL_DETAILS_DROP_EXP_TABLE);


        //CREATE THE TABLE AGAIN
        String CREATE_TABLE_PROPO_DETAILS = "CREATE TABLE " + TABLE_PROPO_DETAILS + "(ID INTEGER PRIMARY KEY," +
                "PROPOSAL_ID TEXT,PROPOSAL_STATUS TEXT," +
                "PROPOSAL_TYPE TEXT,PROPOSAL_DETAILS_JSON TEXT," +
                "SITE_VISIT_JSON TEXT,LOCATION TEXT,FILE_NO TEXT,OWNER_NAME TEXT," +
                "ARCHITECT_NAME TEXT,PERMISSION_TYPE TEXT,CASE_TYPE TEXT)";
        // The rebuilt table uses INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite gives a new
        // row the largest current ID plus one and can reuse the ID of a deleted last row.
        db.execSQL(CREATE_TABLE_PROPO_DETAILS);

        //COPY DATA FROM TEMP TABLE TO CURRENT TABLE
        String TEMP_PROPOSAL_DETAILS_COPY_TO_NEW_TABLE = "INSERT INTO " + TABLE_PROPO_DETAILS + " SELECT " +
                COL_ID + ", " +
                COL_PROPOSAL_ID + ", " +
                COL_PROPOSAL_STATUS + ", " +
                COL_PROPOSAL_TYPE + ", " +
                COL_PROPOSAL_DETAILS_JSON + ", " +
                COL_SITE_VISIT_JSON + ", " +
                COL_LOCATION + ", " +
                COL_FILE_NO + ", " +
                COL_OWNER_NAME + ", " +
                COL_ARCHITECT_NAME + ", " +
                COL_PERMISSION_TYPE + ", " +
                COL_CASE_TYPE + " FROM " + TEMP_TABLE_PROPO_DETAILS;
        // IDs are copied explicitly, so each row keeps its old ID and ID-based calls such as
        // updateData still find it after the upgrade.
        db.execSQL(TEMP_PROPOSAL_DETAILS_COPY_TO_NEW_TABLE);


        //DROP TEMP TABLE
        String TEMP_TABLE_DROP = "DROP TABLE " + TEMP_TABLE_PROPO_DETAILS;
        // The temp table is removed so a later upgrade can create it again, since its CREATE TABLE
        // has no IF NOT EXISTS and would fail if it were still there.
        db.execSQL(TEMP_TABLE_DROP);


        //Table 2
        //CREATE A TEMP TABLE
        String TEMP_CREATE_TABLE_SITE_VISIT = "CREATE TABLE " + TEMP_TABLE_SITE_VISIT + "(ID INTEGER PRIMARY KEY," +
                "MASTER_PROPOSAL_ID TEXT,MASTER_SITE_VISIT_JSON TEXT," +
                "MASTER_SITE_VISIT_JSON_OUT TEXT,DIRTY_FLAG TEXT," +
                "SITE_VISIT_PLAN_JSON TEXT,SITE_VISIT_POSTPONE_JSON TEXT)";
        // DIRTY_FLAG is TEXT here, so existing integer flags 0 and 1 copied in are stored as the
        // text values '0' and '1'.
        db.execSQL(TEMP_CREATE_TABLE_SITE_VISIT);

        //COPY DATA FROM EXISTING TABLE TO TEMP TABLE
        String TEMP_SITE_VISIT_COPY = "INSERT INTO " + TEMP_TABLE_SITE_VISIT + " SELECT " +
                COL_ID + ", " +
                COL_MASTER_PROPOSAL_ID + ", " +
                COL_MASTER_SITE_VISIT_JSON + ", " +
                COL_MASTER_SITE_VISIT_JSON_OUT + ", " +
                COL_DIRTY_FLAG + ", " +
                COL_SITE_VISIT_PLAN_JSON + ", " +
                COL_SITE_VISIT_POSTPONE_JSON + " FROM " + TABLE_SITE_VISIT;

        // Reads the seven site-visit columns by name from the live table into the temp table in
        // the same order.
        db.execSQL(TEMP_SITE_VISIT_COPY);

        //DROP EXISTING TABLE
        String TEMP_SITE_VISIT_DROP_EXP_TABLE = "DROP TABLE " + TABLE_SITE_VISIT;
        db.execSQL(TEMP_SITE_VISIT_DROP_EXP_TABLE);

        //CREATE THE TABLE AGAIN WITH UPDATED DATA TYPES
        String CREATE_TABLE_SITE_VISIT = "CREATE TABLE " + TABLE_SITE_VISIT + "(ID INTEGER PRIMARY KEY," +
                "MASTER_PROPOSAL_ID TEXT,MASTER_SITE_VISIT_JSON TEXT," +
                "MASTER_SITE_VISIT_JSON_OUT TEXT,DIRTY_FLAG TEXT," +
                "SITE_VISIT_PLAN_JSON TEXT,SITE_VISIT_POSTPONE_JSON TEXT)";
        // The rebuilt site-visit table takes the temp table's shape, including the TEXT
        // DIRTY_FLAG, instead of the onCreate schema.
        db.execSQL(CREATE_TABLE_SITE_VISIT);

        //COPY DATA FROM TEMP TABLE TO CURRENT TABLE
        String TEMP_SITE_VISIT_COPY_TO_NEW_TABLE = "INSERT INTO " + TABLE_SITE_VISIT + " SELECT " +
                COL_ID + ", " +
                COL_MASTER_PROPOSAL_ID + ", " +
                COL_MASTER_SITE_VISIT_JSON + ", " +
                COL_MASTER_SITE_VISIT_JSON_OUT + ", " +
                COL_DIRTY_FLAG + ", " +
                COL_SITE_VISIT_PLAN_JSON + ", " +
                COL_SITE_VISIT_POSTPONE_JSON + " FROM " + TEMP_TABLE_SITE_VISIT;
        // Copies every site-visit row back with its original ID, so rows keyed by
        // MASTER_PROPOSAL_ID keep their JSON and flags.
        db.execSQL(TEMP_SITE_VISIT_COPY_TO_NEW_TABLE);

        //DROP TEMP TABLE
        String TEMP_SITE_VISIT_TABLE_DROP = "DROP TABLE " + TEMP_TABLE_SITE_VISIT;
        // Drops the temp table so that the next upgrade can create it again.
        db.execSQL(TEMP_SITE_VISIT_TABLE_DROP);


        //Table 3
        //CREATE A TEMP TABLE

        String TEMP_CREATE_TABLE_SITE_VISIT_OFFLINE_IMAGE = "CREATE TABLE " + TEMP_TABLE_SITE_VISIT_OFFLINE_IMAGE + "(ID INTEGER PRIMARY KEY," +
                "IMAGE_PROPOSAL_ID TEXT,IMAGE_SITE_VISIT_ID TEXT," +
                "PHOTO_IMAGE_OUT_JSON TEXT,PHOTO_IMAGE_OUT_QUESTION TEXT)";
        // Temp schema for offline site-visit images; its five columns line up with the SELECT list
        // below.
        db.execSQL(TEMP_CREATE_TABLE_SITE_VISIT_OFFLINE_IMAGE);

        //COPY DATA FROM EXISTING TABLE TO TEMP TABLE
        String TEMP_SITE_VISIT_OFFLINE_IMAGE_COPY = "INSERT INTO " + TEMP_TABLE_SITE_VISIT_OFFLINE_IMAGE + " SELECT " +
                COL_ID + ", " +
                COL_IMAGE_PROPOSAL_ID + ", " +
                COL_IMAGE_SITE_VISIT_ID + ", " +
                COL_PHOTO_IMAGE_OUT_JSON + ", " +
                COL_PHOTO_IMAGE_QUESTION + " FROM " + TABLE_SITE_VISIT_OFFLINE_IMAGE;

        // Existing offline image rows, including their IDs, are kept here while the live table is
        // dropped.
        db.execSQL(TEMP_SITE_VISIT_OFFLINE_IMAGE_COPY);

        //DROP EXISTING TABLE
        String TEMP_SITE_VISIT_OFFLINE_IMAGE_DROP_EXP_TABLE = "DROP TABLE " + TABLE_SITE_VISIT_OFFLINE_IMAGE;
        // Dropped only after the copy above has succeeded, so no offline image row is lost.
        db.execSQL(TEMP_SITE_VISIT_OFFLINE_IMAGE_DROP_EXP_TABLE);


        //CREATE THE TABLE AGAIN
        String CREATE_TABLE_SITE_VISIT_OFFLINE_IMAGE = "CREATE TABLE " + TABLE_SITE_VISIT_OFFLINE_IMAGE + "(ID INTEGER PRIMARY KEY," +
                "IMAGE_PROPOSAL_ID TEXT,IMAGE_SITE_VISIT_ID TEXT," +
                "PHOTO_IMAGE_OUT_JSON TEXT,PHOTO_IMAGE_OUT_QUESTION TEXT)";
        // Recreated without AUTOINCREMENT, like the other rebuilt tables.
        db.execSQL(CREATE_TABLE_SITE_VISIT_OFFLINE_IMAGE);

        //COPY DATA FROM TEMP TABLE TO CURRENT TABLE
        String TEMP_SITE_VISIT_OFFLINE_COPY_TO_NEW_TABLE = "INSERT INTO " + TABLE_SITE_VISIT_OFFLINE_IMAGE + " SELECT " +
                COL_ID + ", " +
                COL_IMAGE_PROPOSAL_ID + ", " +
                COL_IMAGE_SITE_VISIT_ID + ", " +
                COL_PHOTO_IMAGE_OUT_JSON + ", " +
                COL_PHOTO_IMAGE_QUESTION + " FROM " + TEMP_TABLE_SITE_VISIT_OFFLINE_IMAGE;
        // The copy keeps each row's ID, which deleteImage uses to delete one image.
        db.execSQL(TEMP_SITE_VISIT_OFFLINE_COPY_TO_NEW_TABLE);

        //DROP TEMP TABLE
        String TEMP_SITE_VISIT_OFFLINE_IMAGE_TABLE_DROP = "DROP TABLE " + TEMP_TABLE_SITE_VISIT_OFFLINE_IMAGE;
        db.execSQL(TEMP_SITE_VISIT_OFFLINE_IMAGE_TABLE_DROP);


        //Table 4
        //CREATE A TEMP TABLE
        String TEMP_CREATE_TABLE_SCRUTINY_REPORTS = "CREATE TABLE " + TEMP_TABLE_SCRUTINY_REPORTS + "(ID INTEGER PRIMARY KEY," +
                "PROPOSAL_ID TEXT,CHECKLIST_URL TEXT,FIRE_REPORT_URL TEXT,PLOT_AREA_URL TEXT," +
                "PRE_DCR_URL TEXT,PROPOSAL_FLOW_JSON TEXT)";
        // Temp schema for scrutiny reports, with seven columns in the same order as the SELECT
        // below.
        db.execSQL(TEMP_CREATE_TABLE_SCRUTINY_REPORTS);

        //COPY DATA FROM EXISTING TABLE TO TEMP TABLE
        String TEMP_SCRUTINY_REPORTS_COPY = "INSERT INTO " + TEMP_TABLE_SCRUTINY_REPORTS + " SELECT " +
                COL_ID + ", " +
                COL_PROPOSAL_ID + ", " +
                COL_CHECKLIST_URL + ", " +
                COL_FIRE_REPORT_URL + ", " +
                COL_PLOT_AREA_URL + ", " +
                COL_PRE_DCR_URL + "," +
                COL_PROPOSAL_FLOW_JSON + " FROM " + TABLE_SCRUTINY_REPORTS;
        // PROPOSAL_FLOW_JSON must already exist in the old scrutiny table, or this copy fails and
        // the whole upgrade rolls back.
        db.execSQL(TEMP_SCRUTINY_REPORTS_COPY);

        //DROP EXISTING TABLE
        String TEMP_SCRUTINY_REPORTS_DROP_EXP_TABLE = "DROP TABLE " + TABLE_SCRUTINY_REPORTS;
        db.execSQL(TEMP_SCRUTINY_REPORTS_DROP_EXP_TABLE);


        //CREATE THE TABLE AGAIN
        String CREATE_TABLE_SCRUTINY_REPORTS = "CREATE TABLE " + TABLE_SCRUTINY_REPORTS + "(ID INTEGER PRIMARY KEY," +
                "PROPOSAL_ID TEXT,CHECKLIST_URL TEXT,FIRE_REPORT_URL TEXT,PLOT_AREA_URL TEXT," +
                "PRE_DCR_URL TEXT,PROPOSAL_FLOW_JSON TEXT)";
        // Recreates the scrutiny table with the same columns as the temp table, so the copy back
        // can fill it by position.
        db.execSQL(CREATE_TABLE_SCRUTINY_REPORTS);

        //COPY DATA FROM TEMP TABLE TO CURRENT TABLE
        String TEMP_SCRUTINY_REPORTS_COPY_TO_NEW_TABLE = "INSERT INTO " + TABLE_SCRUTINY_REPORTS + " SELECT " +
                COL_ID + ", " +
                COL_PROPOSAL_ID + ", " +
                COL_CHECKLIST_URL + ", " +
                COL_FIRE_REPORT_URL + ", " +
                COL_PLOT_AREA_URL + ", " +
                COL_PRE_DCR_URL + "," +
                COL_PROPOSAL_FLOW_JSON + " FROM " + TEMP_TABLE_SCRUTINY_REPORTS;
        // Restores every scrutiny report row, keeping the old IDs.
        db.execSQL(TEMP_SCRUTINY_REPORTS_COPY_TO_NEW_TABLE);

        //DROP TEMP TABLE
        String TEMP_SCRUTINY_REPORTS_TABLE_DROP = "DROP TABLE " + TEMP_TABLE_SCRUTINY_REPORTS;
        db.execSQL(TEMP_SCRUTINY_REPORTS_TABLE_DROP);

        //Table 5
        //CREATE A TEMP TABLE

        String TEMP_CREATE_TABLE_IMAGE_UPLOAD_MAND = "CREATE TABLE " + TEMP_TABLE_IMAGE_UPLOAD_MAND + "(ID INTEGER PRIMARY KEY," +
                "IMAGEUPLOAD_PROPOSAL_ID TEXT,RECORD_SUB_TYPE TEXT," +
                "UPLOAD_FLAG TEXT)";
        // Temp schema for the upload-flag table; UPLOAD_FLAG stays TEXT.
        db.execSQL(TEMP_CREATE_TABLE_IMAGE_UPLOAD_MAND);

        //COPY DATA FROM EXISTING TABLE TO TEMP TABLE
        String TEMP_IMAGE_UPLOAD_MAND_COPY = "INSERT INTO " + TEMP_TABLE_IMAGE_UPLOAD_MAND + " SELECT " +
                COL_ID + ", " +
                COL_IMAGEUPLOAD_PROPOSAL_ID + ", " +
                COL_RECORD_SUB_TYPE + ", " +
                COL_UPLOAD_FLAG + " FROM " + TABLE_IMAGE_UPLOAD_MAND;

        // Copies the upload-flag rows by column name, so the old table must have all four columns.
        db.execSQL(TEMP_IMAGE_UPLOAD_MAND_COPY);

        //DROP EXISTING TABLE
        String TEMP_IMAGE_UPLOAD_MAND_DROP_EXP_TABLE = "DROP TABLE " + TABLE_IMAGE_UPLOAD_MAND;
        db.execSQL(TEMP_IMAGE_UPLOAD_MAND_DROP_EXP_TABLE);


        //CREATE THE TABLE AGAIN
        String CREATE_TABLE_IMAGE_UPLOAD_MAND = "CREATE TABLE " + TABLE_IMAGE_UPLOAD_MAND + "(ID INTEGER PRIMARY KEY," +
                "IMAGEUPLOAD_PROPOSAL_ID TEXT,RECORD_SUB_TYPE TEXT," +
                "UPLOAD_FLAG TEXT)";
        // Rebuilds the upload-flag table with the same four columns.
        db.execSQL(CREATE_TABLE_IMAGE_UPLOAD_MAND);

        //COPY DATA FROM TEMP TABLE TO CURRENT TABLE
        String TEMP_IMAGE_UPLOAD_MAND_COPY_TO_NEW_TABLE = "INSERT INTO " + TABLE_IMAGE_UPLOAD_MAND + " SELECT " +
                COL_ID + ", " +
                COL_IMAGEUPLOAD_PROPOSAL_ID + ", " +
                COL_RECORD_SUB_TYPE + ", " +
                COL_UPLOAD_FLAG + " FROM " + TEMP_TABLE_IMAGE_UPLOAD_MAND;
        db.execSQL(TEMP_IMAGE_UPLOAD_MAND_COPY_TO_NEW_TABLE);

        //DROP TEMP TABLE
        String TEMP_IMAGE_UPLOAD_MAND_TABLE_DROP = "DROP TABLE " + TEMP_TABLE_IMAGE_UPLOAD_MAND;
        db.execSQL(TEMP_IMAGE_UPLOAD_MAND_TABLE_DROP);


        //Table 6
        //CREATE A TEMP TABLE

        String TEMP_CREATE_TABLE_IMAGE_ONLINE = "CREATE TABLE " + TEMP_TABLE_IMAGE_ONLINE + "(ID INTEGER PRIMARY KEY," +
                "IMAGE_ONLINE_PROPOSAL_ID TEXT,IMAGE_ONLINE_RECORD_SUB_TYPE TEXT," +
                "IMAGE_ONLINE_URL TEXT)";
        // Temp schema for online image records with four columns.
        db.execSQL(TEMP_CREATE_TABLE_IMAGE_ONLINE);

        //COPY DATA FROM EXISTING TABLE TO TEMP TABLE
        String TEMP_IMAGE_ONLINE_COPY = "INSERT INTO " + TEMP_TABLE_IMAGE_ONLINE + " SELECT " +
                COL_ID + ", " +
                COL_IMAGE_ONLINE_PROPOSAL_ID + ", " +
                COL_IMAGE_ONLINE_RECORD_SUB_TYPE + ", " +
                COL_IMAGE_ONLINE_URL + " FROM " + TABLE_IMAGE_ONLINE;

        // Any IMAGE_ONLINE_URL values that are null stay null through the copy.
        db.execSQL(TEMP_IMAGE_ONLINE_COPY);

        //DROP EXISTING TABLE
        String TEMP_IMAGE_ONLINE_DROP_EXP_TABLE = "DROP TABLE " + TABLE_IMAGE_ONLINE;
        db.execSQL(TEMP_IMAGE_ONLINE_DROP_EXP_TABLE);


        //CREATE THE TABLE AGAIN
        String CREATE_TABLE_IMAGE_ONLINE = "CREATE TABLE " + TABLE_IMAGE_ONLINE + "(ID INTEGER PRIMARY KEY," +
                "IMAGE_ONLINE_PROPOSAL_ID TEXT,IMAGE_ONLINE_RECORD_SUB_TYPE TEXT," +
                "IMAGE_ONLINE_URL TEXT)";
        // Recreates the online image table in the temp table's shape.
        db.execSQL(CREATE_TABLE_IMAGE_ONLINE);

        //COPY DATA FROM TEMP TABLE TO CURRENT TABLE
        String TEMP_IMAGE_ONLINE_COPY_TO_NEW_TABLE = "INSERT INTO " + TABLE_IMAGE_ONLINE + " SELECT " +
                COL_ID + ", " +
                COL_IMAGE_ONLINE_PROPOSAL_ID + ", " +
                COL_IMAGE_ONLINE_RECORD_SUB_TYPE + ", " +
                COL_IMAGE_ONLINE_URL + " FROM " + TEMP_TABLE_IMAGE_ONLINE;
        db.execSQL(TEMP_IMAGE_ONLINE_COPY_TO_NEW_TABLE);

        //DROP TEMP TABLE
        String TEMP_IMAGE_ONLINE_TABLE_DROP = "DROP TABLE " + TEMP_TABLE_IMAGE_ONLINE;
        db.execSQL(TEMP_IMAGE_ONLINE_TABLE_DROP);

        //Table 7
        //CREATE A TEMP TABLE

        String TEMP_CREATE_TABLE_IMAGE_COUNT_SERVICE = "CREATE TABLE " + TEMP_TABLE_IMAGE_COUNT_SERVICE + "(ID INTEGER PRIMARY KEY," +
                "ICS_SITEVISIT_ID TEXT,ICS_MODE TEXT,ICS_OUESTION TEXT," +
                "ICS_RECORD_SUB_TYPE TEXT,ICS_ONLINE_COUNT TEXT,ICS_OFFLINE_COUNT TEXT,ICS_TOTAL_COUNT TEXT)";
        // Temp schema for the image-count table; every count column stays TEXT.
        db.execSQL(TEMP_CREATE_TABLE_IMAGE_COUNT_SERVICE);

        //COPY DATA FROM EXISTING TABLE TO TEMP TABLE
        String TEMP_IMAGE_COUNT_SERVICE_COPY = "INSERT INTO " + TEMP_TABLE_IMAGE_COUNT_SERVICE + " SELECT " +
                COL_ID + ", " +
                COL_ICS_SITEVISIT_ID + ", " +
                COL_ICS_MODE + ", " +
                COL_ICS_OUESTION + ", " +
                COL_ICS_RECORD_SUB_TYPE + ", " +
                COL_ICS_ONLINE_COUNT + ", " +
                COL_ICS_OFFLINE_COUNT + ", " +
                COL_ICS_TOTAL_COUNT + " FROM " + TABLE_IMAGE_COUNT_SERVICE;

        // Copies all eight image-count columns, so existing counts and totals carry through the
        // upgrade.
        db.execSQL(TEMP_IMAGE_COUNT_SERVICE_COPY);

        //DROP EXISTING TABLE
        String TEMP_IMAGE_COUNT_SERVICE_DROP_EXP_TABLE = "DROP TABLE " + TABLE_IMAGE_COUNT_SERVICE;
        db.execSQL(TEMP_IMAGE_COUNT_SERVICE_DROP_EXP_TABLE);


        //CREATE THE TABLE AGAIN
        String CREATE_TABLE_IMAGE_COUNT_SERVICE = "CREATE TABLE " + TABLE_IMAGE_COUNT_SERVICE + "(ID INTEGER PRIMARY KEY," +
                "ICS_SITEVISIT_ID TEXT,ICS_MODE TEXT,ICS_OUESTION TEXT," +
                "ICS_RECORD_SUB_TYPE TEXT,ICS_ONLINE_COUNT TEXT,ICS_OFFLINE_COUNT TEXT,ICS_TOTAL_COUNT TEXT)";
        db.execSQL(CREATE_TABLE_IMAGE_COUNT_SERVICE);

        //COPY DATA FROM TEMP TABLE TO CURRENT TABLE
        String TEMP_IMAGE_COUNT_SERVICE_COPY_TO_NEW_TABLE = "INSERT INTO " + TABLE_IMAGE_COUNT_SERVICE + " SELECT " +
                COL_ID + ", " +
                COL_ICS_SITEVISIT_ID + ", " +
                COL_ICS_MODE + ", " +
                COL_ICS_OUESTION + ", " +
                COL_ICS_RECORD_SUB_TYPE + ", " +
                COL_ICS_ONLINE_COUNT + ", " +
                COL_ICS_OFFLINE_COUNT + ", " +
                COL_ICS_TOTAL_COUNT + " FROM " + TEMP_TABLE_IMAGE_COUNT_SERVICE;
        // Restores the image-count rows, so ImageCountCheck gives the same result after the
        // upgrade as before.
        db.execSQL(TEMP_IMAGE_COUNT_SERVICE_COPY_TO_NEW_TABLE);

        //DROP TEMP TABLE
        String TEMP_IMAGE_COUNT_SERVICE_TABLE_DROP = "DROP TABLE " + TEMP_TABLE_IMAGE_COUNT_SERVICE;
        // The last temp table is dropped, leaving only the seven live tables.
        db.execSQL(TEMP_IMAGE_COUNT_SERVICE_TABLE_DROP);
    }

    /**
     * Adds one proposal details row and returns false only when SQLiteDatabase.insert reports
     * failure with -1. Nothing stops two rows having the same PROPOSAL_ID, so calling this twice
     * for one proposal makes getSpecificDataFromDetails return both rows.
     */
    public boolean insertDataInDetails(String proposalid, String proposalstatus, String proposaltype, String djson, String sjson,String location,String fileno,String ownername, String architectname, String permissionType, String CaseType) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(COL_PROPOSAL_ID,proposalid);
        contentValues.put(COL_PROPOSAL_STATUS,proposalstatus);
        contentValues.put(COL_PROPOSAL_TYPE,proposaltype);
        contentValues.put(COL_PROPOSAL_DETAILS_JSON,djson);
        contentValues.put(COL_SITE_VISIT_JSON,sjson);
        contentValues.put(COL_LOCATION,location);
        contentValues.put(COL_FILE_NO,fileno);
        contentValues.put(COL_OWNER_NAME,ownername);
        contentValues.put(COL_ARCHITECT_NAME,architectname);
        contentValues.put(COL_PERMISSION_TYPE,permissionType);
        contentValues.put(COL_CASE_TYPE,CaseType);


        long result = db.insert(TABLE_PROPO_DETAILS, null, contentValues);
        if (result == -1)
            return false;
        else
            return true;
    }


    /**
     * Counts every proposal details row with DatabaseUtils.queryNumEntries, for example 0 on an
     * empty table.
     */
    public long proposalDetialsCount(){
     SQLiteDatabase db=this.getReadableDatabase();
     long count= DatabaseUtils.queryNumEntries(db,TABLE_PROPO_DETAILS);
     // Closes the helper's shared database; the next getWritableDatabase or getReadableDatabase
     // call reopens it.
     db.close();
     return count;
    }
    /**
     * Adds the site-visit row for a proposal with only its id and JSON set; the out, plan and
     * postpone JSON columns start null until the update methods fill them.
     */
    public boolean insertDataInMaster(String proposalid, String sjonMaster) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Only logs whether the database handle is open; the insert goes ahead either way.
        tableExists(db, TABLE_SITE_VISIT);
        ContentValues contentValues = new ContentValues();

        contentValues.put(COL_MASTER_PROPOSAL_ID,proposalid);
        contentValues.put(COL_MASTER_SITE_VISIT_JSON,sjonMaster);
        // A new site-visit row starts with DIRTY_FLAG 0, and the update methods below set it to 1.
        contentValues.put(COL_DIRTY_FLAG,0);


        long result = db.insert(TABLE_SITE_VISIT, null, contentValues);
        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Stores the report links and flow JSON for a proposal as one row; like the other inserts, it
     * returns false only when insert returns -1.
     */
    public boolean insertDataInScrutinyReports(String proposalid, String CHECKLIST_URL, String FIRE_REPORT_URL, String PLOT_AREA_URL,String PRE_DCR_URL,String PROPOSAL_FLOW_JSON) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(COL_PROPOSAL_ID,proposalid);
        contentValues.put(COL_CHECKLIST_URL,CHECKLIST_URL);
        contentValues.put(COL_FIRE_REPORT_URL,FIRE_REPORT_URL);
        contentValues.put(COL_PLOT_AREA_URL,PLOT_AREA_URL);
        contentValues.put(COL_PRE_DCR_URL,PRE_DCR_URL);
        contentValues.put(COL_PROPOSAL_FLOW_JSON, PROPOSAL_FLOW_JSON);

        long result = db.insert(TABLE_SCRUTINY_REPORTS, null, contentValues);
        if (result == -1)
            return false;
        else
            return true;
    }


        /**
         * Checks only its arguments: it returns false and logs "Not created" when the name or
         * database is null or the database is closed, and otherwise returns true without reading
         * the schema.
         */
        boolean tableExists(SQLiteDatabase db, String tableName)
    {
        if (tableName == null || db == null || !db.isOpen())
        {
            System.out.println(tableName+"==Not created==");
            return false;
        }
        System.out.println(tableName+"==Created==");
        return true;

    }

    /**
     * Returns every proposal details row; the cursor stays open and the caller must close it.
     */
    public Cursor getAllDataFromDetails() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+TABLE_PROPO_DETAILS, null);
        return res;
    }

    /**
     * The proposal id is bound as a selection argument, and the cursor holds every matching row,
     * or none.
     */
    public Cursor getSpecificDataFromDetails(String proposal_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.query(TABLE_PROPO_DETAILS,null,COL_PROPOSAL_ID+"=?",new String[]{proposal_id},null,null,null,null);
        return res;
    }


    /**
     * Returns the site-visit rows for one proposal; updateData_masterData and the other update
     * methods touch the same rows.
     */
    public Cursor getSpecificDataFromMaster(String proposal_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.query(TABLE_SITE_VISIT,null,COL_MASTER_PROPOSAL_ID+"=?",new String[]{proposal_id},null,null,null,null);
        return res;
    }
    /**
     * Overwrites the id, status, type and both JSON columns of the row whose ID matches. Location,
     * file number, owner, architect, permission and case type keep their old values.
     */
    public boolean updateData(String id,String proposalid, String proposalstatus,String proposaltype,String Djson,String Sjson) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_ID,id);
        contentValues.put(COL_PROPOSAL_ID,proposalid);
        contentValues.put(COL_PROPOSAL_STATUS,proposalstatus);
        contentValues.put(COL_PROPOSAL_TYPE,proposaltype);
        contentValues.put(COL_PROPOSAL_DETAILS_JSON,Djson);
        contentValues.put(COL_SITE_VISIT_JSON,Sjson);
        // The number of updated rows is not checked, so the method returns true even when no row
        // has that ID.
        db.update(TABLE_PROPO_DETAILS, contentValues, COL_ID+" = ?",new String[] { id });
        return true;
    }
    /**
     * Stores the outgoing site-visit JSON on every row with this proposal id and marks those rows
     * dirty; it returns true even if none matched.
     */
    public boolean updateData_masterData(String proposalid, String MsJson_out) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_MASTER_SITE_VISIT_JSON_OUT,MsJson_out);
        contentValues.put(COL_DIRTY_FLAG,1);
        db.update(TABLE_SITE_VISIT, contentValues, COL_MASTER_PROPOSAL_ID+" = ?",new String[] { proposalid });
        return true;
    }

    /**
     * Sets the plan JSON and the dirty flag on every site-visit row of the proposal, leaving the
     * other JSON columns as they are.
     */
    public boolean updateData_SiteVistPlan(String proposalid, String SiteViisitPlanJson) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_SITE_VISIT_PLAN_JSON,SiteViisitPlanJson);
        contentValues.put(COL_DIRTY_FLAG,1);
        db.update(TABLE_SITE_VISIT, contentValues, COL_MASTER_PROPOSAL_ID+" = ?",new String[] { proposalid });
        return true;
    }

    /**
     * Same pattern as the plan update but for the postpone JSON; it returns true whether or not a
     * row matched.
     */
    public boolean updateData_SiteVistPostPone(String proposalid, String SiteVisitPostPoneJson) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_SITE_VISIT_POSTPONE_JSON,SiteVisitPostPoneJson);
        contentValues.put(COL_DIRTY_FLAG,1);
        db.update(TABLE_SITE_VISIT, contentValues, COL_MASTER_PROPOSAL_ID+" = ?",new String[] { proposalid });
        return true;
    }
    /**
     * Returns how many proposal details rows were removed, 0 when none matched; the other tables
     * are not touched.
     */
    public Integer deleteData_PROPO_DETAILS(String Proposalid) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_PROPO_DETAILS, COL_PROPOSAL_ID+" = ?", new String[] {Proposalid});
    }
    /**
     * Removes the site-visit rows of one proposal and returns the count removed.
     */
    public Integer deleteData_SITE_VISIT(String Proposalid) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_SITE_VISIT, COL_MASTER_PROPOSAL_ID+" = ?", new String[] {Proposalid});
    }

    /**
     * Prints the first four column names of the site-visit table, namely ID, MASTER_PROPOSAL_ID,
     * MASTER_SITE_VISIT_JSON and MASTER_SITE_VISIT_JSON_OUT. The names come from the query itself,
     * so this works on an empty table.
     */
    public void columnname(){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor dbCursor = db.query(TABLE_SITE_VISIT, null, null, null, null, null, null);
        String[] columnNames = dbCursor.getColumnNames();
        System.out.println(columnNames[0]);
        System.out.println(columnNames[1]);
        System.out.println(columnNames[2]);
        System.out.println(columnNames[3]);
        dbCursor.close();

    }
    /**
     * Returns every offline image row for a proposal across all its site visits, for the caller to
     * close.
     */
    public Cursor getSpecificDataFromSVOfflineImageTable(String proposal_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.query(TABLE_SITE_VISIT_OFFLINE_IMAGE,null,COL_IMAGE_PROPOSAL_ID+"=?",new String[]{proposal_id},null,null,null,null);
        return res;
    }
    /**
     * Counts only the rows matching both the proposal and the site visit, e.g. 2 when a proposal
     * has two images for that visit and three for another.
     */
    public long getCountofRows(String proposal_id,String siteVisit_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        long res=0;
        res= DatabaseUtils.queryNumEntries(db,TABLE_SITE_VISIT_OFFLINE_IMAGE,COL_IMAGE_PROPOSAL_ID+"=? AND "+COL_IMAGE_SITE_VISIT_ID+"=?",new String[]{proposal_id,siteVisit_id});

        return res;
    }
    /**
     * Adds one offline image record; the boxed Boolean result is false only when insert returns
     * -1.
     */
    public Boolean insertDataInSVOfflineImageTable(String value_PROPOSAL_ID, String value_SITE_VISIT_ID,String value_PHOTO_IMAGE_OUT_JSON,String value_PHOTO_IMAGE_QUESTION) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(COL_IMAGE_PROPOSAL_ID,value_PROPOSAL_ID);
        contentValues.put(COL_IMAGE_SITE_VISIT_ID,value_SITE_VISIT_ID);
        contentValues.put(COL_PHOTO_IMAGE_OUT_JSON,value_PHOTO_IMAGE_OUT_JSON);
        contentValues.put(COL_PHOTO_IMAGE_QUESTION,value_PHOTO_IMAGE_QUESTION);

        long result = db.insert(TABLE_SITE_VISIT_OFFLINE_IMAGE, null, contentValues);
        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Deletes all offline images of the proposal across every site visit and returns the count.
     */
    public Integer deleteDataFromSVOfflineImageTable(String Proposalid) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_SITE_VISIT_OFFLINE_IMAGE, COL_IMAGE_PROPOSAL_ID+" = ?", new String[] {Proposalid});
    }

    /**
     * Deletes the proposal's scrutiny report rows and returns how many went.
     */
    public Integer deleteDataFromScrutinyReport(String Proposalid) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_SCRUTINY_REPORTS, COL_PROPOSAL_ID+" = ?", new String[] {Proposalid});
    }

    /**
     * Returns the scrutiny report rows for a proposal as an open cursor.
     */
    public Cursor getSpecificDataFromReports(String proposal_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.query(TABLE_SCRUTINY_REPORTS,null,COL_PROPOSAL_ID+"=?",new String[]{proposal_id},null,null,null,null);
        return res;
    }

    /**
     * Adds an upload-flag row for one proposal and record sub type; duplicates are not rejected.
     */
    public boolean insertDataInUploadImageMand(String Proposalid, String recordtype, String uploadflag) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(COL_IMAGEUPLOAD_PROPOSAL_ID,Proposalid);
        contentValues.put(COL_RECORD_SUB_TYPE,recordtype);
        contentValues.put(COL_UPLOAD_FLAG,uploadflag);

        long result = db.insert(TABLE_IMAGE_UPLOAD_MAND, null, contentValues);
        if (result == -1)
            return false;
        else
            return true;
    }
    /**
     * Changes only UPLOAD_FLAG on rows matching both the proposal and the record sub type, and
     * returns true whether or not any row matched.
     */
    public boolean updateData_UploadImageMand(String proposalid, String recordSubType, String uploadFlag) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_UPLOAD_FLAG,uploadFlag);
        db.update(TABLE_IMAGE_UPLOAD_MAND, contentValues, COL_IMAGEUPLOAD_PROPOSAL_ID+" = ? AND "+COL_RECORD_SUB_TYPE +" = ?",new String[] { proposalid,recordSubType });
        return true;
    }
    /**
     * Returns every upload-flag row of a proposal, in the table's column order of ID, proposal id,
     * sub type and flag.
     */
    public Cursor getDataInUploadImageMand(String proposal_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.query(TABLE_IMAGE_UPLOAD_MAND,null,COL_IMAGEUPLOAD_PROPOSAL_ID+"=?",new String[]{proposal_id},null,null,null,null);
        return res;
    }
    /**
     * Reads UPLOAD_FLAG from the first row matching the proposal and sub type and parses it as an
     * int. A matching row must exist and the flag must be numeric text, or the read or the parse
     * throws.
     */
    public int getDataInUploadImageMand_recordType(String proposal_id, String recordSubType) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor=db.query(TABLE_IMAGE_UPLOAD_MAND, null, COL_IMAGEUPLOAD_PROPOSAL_ID +" = ? AND "+COL_RECORD_SUB_TYPE +" = ?",new String[] { proposal_id,recordSubType }, null, null, null, null);
        if (cursor != null)
        {
            cursor.moveToFirst();
        }
        // column 3 is UPLOAD_FLAG
        int output = Integer.parseInt(cursor.getString(3));
        // The cursor is closed only after the value has been read from it.
        cursor.close();
        return output;
    }
    public Integer deleteDataFromUploadImageMand(String Proposalid) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_IMAGE_UPLOAD_MAND, COL_IMAGEUPLOAD_PROPOSAL_ID+" = ?", new String[] {Proposalid});
    }

    /**
     * The argument is a row ID of the offline image table, so this deletes at most one image,
     * unlike deleteDataFromSVOfflineImageTable.
     */
    public Integer deleteImage(String COL_Pos) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_SITE_VISIT_OFFLINE_IMAGE, COL_ID+" = ?", new String[] {COL_Pos});
    }

    /**
     * Records an online image by proposal and record sub type only; IMAGE_ONLINE_URL is left null.
     */
    public boolean insertOnlineImageData(String proposalid, String Recordid) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_IMAGE_ONLINE_PROPOSAL_ID,proposalid);
        contentValues.put(COL_IMAGE_ONLINE_RECORD_SUB_TYPE,Recordid);
        long result = db.insert(TABLE_IMAGE_ONLINE, null, contentValues);
        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Returns the online image rows for a proposal as an open cursor.
     */
    public Cursor getOnlineImageData(String proposal_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.query(TABLE_IMAGE_ONLINE,null,COL_IMAGE_ONLINE_PROPOSAL_ID+"=?",new String[]{proposal_id},null,null,null,null);
        return res;
    }

    /**
     * Adds the count row for one site-visit question. The getters and the update methods below
     * read the first row matching the site visit and record sub type, so each pair needs its row
     * inserted here first.
     */
    public boolean insertImageCount(String sitevisitid, String mode, String des, String sub_type_of_recoed, String online_count, String offline_count, String total_count) {
        SQLiteDatabase db = this.getWritableDatabase();
        tableExists(db,TABLE_IMAGE_COUNT_SERVICE);
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_ICS_SITEVISIT_ID,sitevisitid);
        contentValues.put(COL_ICS_MODE,mode);
        contentValues.put(COL_ICS_OUESTION,des);
        contentValues.put(COL_ICS_RECORD_SUB_TYPE,sub_type_of_recoed);
        contentValues.put(COL_ICS_ONLINE_COUNT,online_count);
        contentValues.put(COL_ICS_OFFLINE_COUNT,offline_count);
        contentValues.put(COL_ICS_TOTAL_COUNT,total_count);
        long result = db.insert(TABLE_IMAGE_COUNT_SERVICE, null, contentValues);
        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Removes every count row of the site visit, which also empties ImageCountCheck's result for
     * it.
     */
    public Integer deleteImageCount(String sitevisitid) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_IMAGE_COUNT_SERVICE, COL_ICS_SITEVISIT_ID+" = ?", new String[] {sitevisitid});
    }

    // Returns a comma-separated list of questions whose total image count is zero or less
    public String ImageCountCheck(String sitevisitid) {
        // An empty result means no row of this site visit has a total of zero or less, including
        // the case where it has no rows at all.
        String res="";
        SQLiteDatabase db = this.getReadableDatabase();

        System.out.println("sitevisitid==>"+sitevisitid);
        // Column 0 of the result is the total and column 1 the question, matching the getString
        // indexes below.
        Cursor cur=db.query(TABLE_IMAGE_COUNT_SERVICE,new String[]{COL_ICS_TOTAL_COUNT,COL_ICS_OUESTION},COL_ICS_SITEVISIT_ID+"=?",new String[]{sitevisitid}, null, null, null, null);
        try {
        System.out.println("Image count on db==>"+cur.getCount());
        while (cur.moveToNext()) {
            System.out.println("question=>"+cur.getString(1));
            System.out.println("total Count=>"+cur.getString(0));
            // A null or non-numeric total throws NumberFormatException; the finally block still
            // closes the cursor.
            int count=Integer.parseInt(cur.getString(0));
            if(count<=0){
                // The first match goes in without a separator. Example: rows (0, "Front"), (3,
                // "Rear"), (-1, "Side") give "Front, Side".
                if(res.equalsIgnoreCase("")){
                    res=res+cur.getString(1);
                }else {
                    res=res+", "+cur.getString(1);
                }
            }
        }
        } finally {
            // The cursor is closed on both the normal and the exception path.
            cur.close();
        }
        return res;
    }
    /**
     * Returns the question text of the first row for the site visit and sub type; a matching row
     * must exist, or the read throws.
     */
    public String getQuestionName(String sitevisitid, String recordSubType) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor=db.query(TABLE_IMAGE_COUNT_SERVICE, new String[]{COL_ICS_OUESTION}, COL_ICS_SITEVISIT_ID +" = ? AND "+COL_ICS_RECORD_SUB_TYPE+" = ?",new String[] { sitevisitid,recordSubType }, null, null, null, null);

        if (cursor != null)
        {
            cursor.moveToFirst();
        }
        String output = cursor.getString(0);
        cursor.close();
        return output;
    }
    /**
     * getInt reads the TEXT count, relying on SQLite to convert numeric text; with no matching row
     * the read throws, since moveToFirst fails.
     */
    public int getOnlineCount(String sitevisitid, String recordSubType) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor=db.query(TABLE_IMAGE_COUNT_SERVICE, new String[]{COL_ICS_ONLINE_COUNT}, COL_ICS_SITEVISIT_ID +" = ? AND "+COL_ICS_RECORD_SUB_TYPE+" = ?",new String[] { sitevisitid,recordSubType }, null, null, null, null);

        if (cursor != null)
        {
            cursor.moveToFirst();
        }
        int output = cursor.getInt(0);
        cursor.close();
        return output;
    }

    /**
     * Adds one to the online count of a site-visit question and rewrites the total. It reads and
     * writes in separate steps with no transaction, and the row must already exist.
     */
    public boolean upload_OnlineImage(String sitevisitid, String recordSubType) {
        SQLiteDatabase db = this.getWritableDatabase();
        int onlinecount= getOnlineCount(sitevisitid,recordSubType);
        System.out.println("onlinecount =>"+onlinecount);
        onlinecount++;
        System.out.println("new onlinecount =>"+onlinecount);
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_ICS_ONLINE_COUNT,onlinecount);
        // TOTAL_COUNT is recomputed from the new online count and the offline count. Example:
        // online 2, offline 3, total 5 becomes online 3, total 6.
        contentValues.put(COL_ICS_TOTAL_COUNT,onlinecount+getOfflineCount(sitevisitid,recordSubType));
        // Updates every row matching the site visit and sub type, and logs the number changed.
        int updated =db.update( TABLE_IMAGE_COUNT_SERVICE, contentValues, COL_ICS_SITEVISIT_ID+" = ? AND "+COL_ICS_RECORD_SUB_TYPE +" = ?",new String[] { sitevisitid,recordSubType });
        System.out.println(" onlinecount update=>"+updated);
        // The re-read only logs the stored value; the method returns true in any case.
        int onlinecount1= getOnlineCount(sitevisitid,recordSubType);
        System.out.println("After update onlinecount =>"+onlinecount1);
        return true;
    }



    /**
     * Takes one off the online count and rewrites the total, e.g. online 1 and offline 2 become
     * online 0 and total 2. Nothing stops the count going below zero: online 0 becomes -1.
     */
    public boolean delete_OnlineImage(String sitevisitid, String recordSubType) {
        SQLiteDatabase db = this.getWritableDatabase();
        int onlinecount= getOnlineCount(sitevisitid,recordSubType);
        System.out.println("onlinecount =>"+onlinecount);
        onlinecount--;
        System.out.println("new onlinecount =>"+onlinecount);
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_ICS_ONLINE_COUNT,onlinecount);
        // As in upload_OnlineImage, the total is recomputed from the online and offline counts.
        contentValues.put(COL_ICS_TOTAL_COUNT,onlinecount+getOfflineCount(sitevisitid,recordSubType));
        int updated =db.update( TABLE_IMAGE_COUNT_SERVICE, contentValues, COL_ICS_SITEVISIT_ID+" = ? AND "+COL_ICS_RECORD_SUB_TYPE +" = ?",new String[] { sitevisitid,recordSubType });
        System.out.println(" onlinecount update=>"+updated);
        int onlinecount1= getOnlineCount(sitevisitid,recordSubType);
        System.out.println("After update onlinecount =>"+onlinecount1);
        return true;
    }
    /**
     * Reads the offline count of the first matching row; like getOnlineCount, a matching row must
     * exist.
     */
    public int getOfflineCount(String sitevisitid, String recordSubType) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor=db.query(TABLE_IMAGE_COUNT_SERVICE, new String[]{COL_ICS_OFFLINE_COUNT}, COL_ICS_SITEVISIT_ID +" = ? AND "+COL_ICS_RECORD_SUB_TYPE+" = ?",new String[] { sitevisitid,recordSubType }, null, null, null, null);

        if (cursor != null)
        {
            cursor.moveToFirst();
        }

        int output = cursor.getInt(0);
        cursor.close();
        return output;
    }
    /**
     * Adds one to the offline count and sets the total to the new offline count plus the current
     * online count.
     */
    public boolean upload_OfflineImage(String sitevisitid, String recordSubType) {
        SQLiteDatabase db = this.getWritableDatabase();
        int offlinecount= getOfflineCount(sitevisitid,recordSubType);
        System.out.println("offlinecount =>"+offlinecount);
        offlinecount++;
        System.out.println("new onlinecount =>"+offlinecount);
        int onlinecount=getOnlineCount(sitevisitid,recordSubType);
        System.out.println("onlinecount =>"+onlinecount);
        // Example: offline 1 and online 2 become offline 2 and total 4.
        int Totalcount=offlinecount +onlinecount;
        System.out.println("new onlinecount =>"+onlinecount);
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_ICS_OFFLINE_COUNT,offlinecount);
        contentValues.put(COL_ICS_TOTAL_COUNT,Totalcount);
        int updated =db.update( TABLE_IMAGE_COUNT_SERVICE, contentValues, COL_ICS_SITEVISIT_ID+" = ? AND "+COL_ICS_RECORD_SUB_TYPE +" = ?",new String[] { sitevisitid,recordSubType });
        System.out.println(" onlinecount update=>"+updated);
        return true;
    }

    /**
     * Takes one off the offline count and recomputes the total in the same way as
     * upload_OfflineImage.
     */
    public boolean delete_OfflineImage(String sitevisitid, String recordSubType) {
        SQLiteDatabase db = this.getWritableDatabase();
        int offlinecount= getOfflineCount(sitevisitid,recordSubType);
        System.out.println("offlinecount =>"+offlinecount);
        offlinecount--;
        System.out.println("new onlinecount =>"+offlinecount);
        int onlinecount=getOnlineCount(sitevisitid,recordSubType);
        System.out.println("onlinecount =>"+onlinecount);
        // Example: offline 2 and online 1 become offline 1 and total 2; offline 0 would become -1,
        // making the total drop by one.
        int Totalcount=offlinecount +onlinecount;
        System.out.println("new onlinecount =>"+onlinecount);
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_ICS_OFFLINE_COUNT,offlinecount);
        contentValues.put(COL_ICS_TOTAL_COUNT,Totalcount);
        int updated =db.update( TABLE_IMAGE_COUNT_SERVICE, contentValues, COL_ICS_SITEVISIT_ID+" = ? AND "+COL_ICS_RECORD_SUB_TYPE +" = ?",new String[] { sitevisitid,recordSubType });
        System.out.println(" onlinecount update=>"+updated);
        return true;
    }

    public void AllDataDelete()
    {
        
    }


}
