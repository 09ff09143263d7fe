package com.app.hmda;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.CustomExceptionHandler;
import com.app.autodcrofficial.GPSTracker;
import com.app.autodcrofficial.R;
import com.app.model.AppConstant;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Photo screen of a proposal kept offline. Instead of uploading, it stores the photo in SQLite as
 * the same JSON the UploadImage service takes; ProposalDetailActivity's sync posts it later and
 * ImageListActivity_OfflineMode lists it meanwhile.
 */
public class ImageUploadActivity_OfflineMode extends AppCompatActivity {

    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_GALLERY = 101;

    /**
     * "Direct" = photo of the site, filed under the direction chosen here; "InspectionForm" = photo
     * for one checklist question, filed under that question's RecordSubType.
     */
    String ScreenFlow, Question, Proposalno;
    int SiteVisitID, ProposalID, PersonID, RecordSubType;

    TextView txtProposalno, txtQuestion;
    RadioGroup directionGroup;
    RadioButton rbNorth, rbSouth, rbEast, rbWest, rbOther;
    ImageView imgPreview;
    Button btnCamera, btnGallery, btnSave;

    Bitmap photo;
    String Latitude, Longitude;

    DatabaseHelper autodcrDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hmda_activity_image_upload_offline);

        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(this));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.hmda_icon);
        setTitle("HMDA");

        txtProposalno = (TextView) findViewById(R.id.txtProposalno);
        txtQuestion = (TextView) findViewById(R.id.txtQuestion);
        directionGroup = (RadioGroup) findViewById(R.id.directionGroup);
        rbNorth = (RadioButton) findViewById(R.id.rbNorth);
        rbSouth = (RadioButton) findViewById(R.id.rbSouth);
        rbEast = (RadioButton) findViewById(R.id.rbEast);
        rbWest = (RadioButton) findViewById(R.id.rbWest);
        rbOther = (RadioButton) findViewById(R.id.rbOther);
        imgPreview = (ImageView) findViewById(R.id.imgPreview);
        btnCamera = (Button) findViewById(R.id.btnCamera);
        btnGallery = (Button) findViewById(R.id.btnGallery);
        btnSave = (Button) findViewById(R.id.btnSave);

        autodcrDb = new DatabaseHelper(this);

        ScreenFlow = getIntent().getStringExtra("ScreenFlow");
        if (ScreenFlow == null) {
            ScreenFlow = "Direct";
        }
        SiteVisitID = getIntent().getIntExtra("SiteVisitID", 0);
        ProposalID = getIntent().getIntExtra("ProposalID", 0);
        Question = getIntent().getStringExtra("Question");
        RecordSubType = getIntent().getIntExtra("RecordSubType", 0);
        Proposalno = getIntent().getStringExtra("Proposalno");

        // The offline image list does not fill the person id, so the logged-in person is used.
        SharedPreferences myPrefs = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        PersonID = myPrefs.getInt("PersonID", 0);

        txtProposalno.setText(Proposalno);

        if (ScreenFlow.equalsIgnoreCase("InspectionForm")) {
            // The question decides where the photo is filed.
            txtQuestion.setText(Question);
            txtQuestion.setVisibility(View.VISIBLE);
            directionGroup.setVisibility(View.GONE);
        } else if (RecordSubType == 0) {
            // A site photo: the user picks its direction. DirectionFlag 2 files all site photos
            // under one "Site Visit Photo" tab.
            txtQuestion.setVisibility(View.GONE);
            directionGroup.setVisibility(View.VISIBLE);
            if (AppConstant.DirectionFlag == 2) {
                rbNorth.setText("Site Visit Photo");
                rbSouth.setVisibility(View.GONE);
                rbEast.setVisibility(View.GONE);
                rbWest.setVisibility(View.GONE);
            }
        } else {
            txtQuestion.setVisibility(View.GONE);
            directionGroup.setVisibility(View.GONE);
        }

        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    startActivityForResult(cameraIntent, REQUEST_CAMERA);
                } catch (Exception e) {
                    Toast.makeText(ImageUploadActivity_OfflineMode.this, "Camera not available", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                try {
                    startActivityForResult(galleryIntent, REQUEST_GALLERY);
                } catch (Exception e) {
                    Toast.makeText(ImageUploadActivity_OfflineMode.this, "Gallery not available", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photo == null) {
                    Toast.makeText(ImageUploadActivity_OfflineMode.this, "Please select photo", Toast.LENGTH_LONG).show();
                } else {
                    savePhoto();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
            photo = (Bitmap) data.getExtras().get("data");
            // A camera photo is taken on site, so it carries the current position.
            GPSTracker gps = new GPSTracker(ImageUploadActivity_OfflineMode.this);
            if (gps.canGetLocation()) {
                Latitude = String.valueOf(gps.getLatitude());
                Longitude = String.valueOf(gps.getLongitude());
            } else {
                Latitude = "0.0";
                Longitude = "0.0";
                gps.showSettingsAlert();
            }
        } else if (requestCode == REQUEST_GALLERY && data.getData() != null) {
            try {
                Uri uri = data.getData();
                InputStream in = getContentResolver().openInputStream(uri);
                Bitmap picked = BitmapFactory.decodeStream(in);
                in.close();
                if (picked != null) {
                    photo = picked;
                    // Gallery photos have no position; the image lists show them as "from gallery/web".
                    Latitude = "0.0";
                    Longitude = "0.0";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (photo != null) {
            imgPreview.setImageBitmap(photo);
        }
    }

    /**
     * The sub type the photo is filed under: the question's for a checklist photo, else the chosen
     * direction (1 North, 2 South, 3 East, 4 West, 5 Other).
     */
    private int recordSubType() {
        if (ScreenFlow.equalsIgnoreCase("InspectionForm") || RecordSubType > 0) {
            return RecordSubType;
        }
        int checked = directionGroup.getCheckedRadioButtonId();
        if (checked == R.id.rbSouth) {
            return 2;
        } else if (checked == R.id.rbEast) {
            return 3;
        } else if (checked == R.id.rbWest) {
            return 4;
        } else if (checked == R.id.rbOther) {
            return 5;
        }
        return 1;
    }

    /**
     * Stores the photo as the UploadImage body in the offline image table, counts it for the
     * checklist photo check, and returns to the list.
     */
    private void savePhoto() {
        int subType = recordSubType();

        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 50, bao);
        String base64String = Base64.encodeToString(bao.toByteArray(), Base64.DEFAULT);

        JSONObject json = new JSONObject();
        try {
            json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
            json.put("base64String", base64String);
            json.put("fileName", "IMG_" + System.currentTimeMillis() + ".jpg");
            json.put("iProposalID", ProposalID);
            json.put("iSiteVisitID", SiteVisitID);
            json.put("iTargetID", PersonID);
            json.put("sLatitude", Latitude);
            json.put("sLongitude", Longitude);
            json.put("sRecordSubType", subType);
            json.put("sRecordType", "4");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        boolean isInserted = autodcrDb.insertDataInSVOfflineImageTable(String.valueOf(ProposalID),
                String.valueOf(SiteVisitID), json.toString(), Question);

        if (isInserted) {
            // Only photo types listed by SitePhotoList have a count row; other directions have
            // nothing to count.
            try {
                autodcrDb.upload_OfflineImage(String.valueOf(SiteVisitID), String.valueOf(subType));
            } catch (Exception e) {
                System.out.println("No image count for sub type " + subType);
            }
            Toast.makeText(ImageUploadActivity_OfflineMode.this, "Offline Data Saved", Toast.LENGTH_LONG).show();
            finish();
        } else {
            Toast.makeText(ImageUploadActivity_OfflineMode.this, "Data Not Saved", Toast.LENGTH_LONG).show();
        }
    }
}
