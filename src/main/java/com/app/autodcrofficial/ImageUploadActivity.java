package com.app.autodcrofficial;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.app.model.AppConstant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Uploads one site-visit photo, then returns to the screen that started it.
 * Extras: SiteVisitID, ProposalID, PersonID (int) always; ScreenFlow "Direct" (or absent, after a
 * site visit is created) or "InspectionForm"; Question and RecordSubType (int) for a question's
 * photo. A site photo (RecordSubType 0) is filed under the direction the user picks: 1 North,
 * 2 South, 3 East, 4 West, 5 Other, or only 1 "Site Visit Photo" when DirectionFlag is 2.
 * A camera photo carries the GPS position; a gallery photo carries "0.0", which the photo list
 * shows as "Image uploaded from gallery/web.".
 * This screen sends the photo through the SOAP call Base64ToImageandSaveImage on
 * AppConstant.ImageUploadURL (reply "Success"); ImageUploadActivity_Rest posts the same fields as
 * JSON to URLlink1/UploadImage.
 */
public class ImageUploadActivity extends AppCompatActivity {

	static final int CAMERA_REQUEST = 100;
	static final int GALLERY_REQUEST = 200;

	private static String NAMESPACE = "http://tempuri.org/";
	private static String SOAP_ACTION = "http://tempuri.org/IUploadFile/Base64ToImageandSaveImage";
	private static String METHOD_NAME = "Base64ToImageandSaveImage";

	// Upload fields, in the order the SOAP request carries them
	static final String[] UPLOAD_FIELDS = { "iProposalID", "base64String", "fileName",
			"AuthenticationKey", "sLatitude", "sLongitude", "iTargetID", "iSiteVisitID",
			"sRecordType", "sRecordSubType" };

	TextView txtQuestion;
	LinearLayout directionLay;
	Spinner spnDirection;
	ImageView imgPhoto;
	Button btnCamera, btnGallery, btnUpload;

	String ScreenFlow, Question;
	int SiteVisitID, ProposalID, PersonID, RecordSubType, uploadSubType;

	String mCurrentPhotoPath;
	Bitmap photo;
	String Latitude = "0.0", Longitude = "0.0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_upload_new);

		Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(
				ImageUploadActivity.this));

		txtQuestion = (TextView) findViewById(R.id.txtQuestion);
		directionLay = (LinearLayout) findViewById(R.id.directionLay);
		spnDirection = (Spinner) findViewById(R.id.spnDirection);
		imgPhoto = (ImageView) findViewById(R.id.imgPhoto);
		btnCamera = (Button) findViewById(R.id.btnCamera);
		btnGallery = (Button) findViewById(R.id.btnGallery);
		btnUpload = (Button) findViewById(R.id.btnUpload);

		// The camera app may outlive this screen (e.g. on rotation); keep the file it writes to
		if (savedInstanceState != null) {
			mCurrentPhotoPath = savedInstanceState.getString("PhotoPath");
		}

		// Screens that start this right after creating a site visit send no ScreenFlow
		ScreenFlow = getIntent().getStringExtra("ScreenFlow");
		if (ScreenFlow == null) {
			ScreenFlow = "Direct";
		}
		SiteVisitID = getIntent().getIntExtra("SiteVisitID", 0);
		ProposalID = getIntent().getIntExtra("ProposalID", 0);
		PersonID = getIntent().getIntExtra("PersonID", 0);
		Question = getIntent().getStringExtra("Question");
		RecordSubType = getIntent().getIntExtra("RecordSubType", 0);

		if (ScreenFlow.equalsIgnoreCase("InspectionForm")) {
			txtQuestion.setText(Question);
			txtQuestion.setVisibility(View.VISIBLE);
		}

		// A site photo has no subtype of its own: the user picks the tab it is filed under
		if (RecordSubType == 0) {
			String[] directions;
			if (AppConstant.DirectionFlag == 2) {
				directions = new String[] { "Site Visit Photo" };
			} else {
				directions = new String[] { "North", "South", "East", "West", "Other" };
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, directions);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spnDirection.setAdapter(adapter);
			directionLay.setVisibility(View.VISIBLE);
		}

		btnCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dispatchTakePictureIntent();
			}
		});

		btnGallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, GALLERY_REQUEST);
			}
		});

		btnUpload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageUpload();
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("PhotoPath", mCurrentPhotoPath);
	}

	/**
	 * The camera writes the full photo into a file of this app's external pictures folder.
	 */
	private void dispatchTakePictureIntent() {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		File image = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
				"IMG_" + timeStamp + ".jpg");
		mCurrentPhotoPath = image.getAbsolutePath();

		Uri photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", image);
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		startActivityForResult(takePictureIntent, CAMERA_REQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == CAMERA_REQUEST) {
			photo = BitmapFactory.decodeFile(mCurrentPhotoPath);
			// A camera app that ignores EXTRA_OUTPUT hands back a thumbnail instead
			if (photo == null && data != null && data.getExtras() != null) {
				photo = (Bitmap) data.getExtras().get("data");
			}

			// The photo is taken on site, so it carries the current position
			GPSTracker gps = new GPSTracker(ImageUploadActivity.this);
			if (gps.canGetLocation()) {
				Latitude = String.valueOf(gps.getLatitude());
				Longitude = String.valueOf(gps.getLongitude());
			} else {
				Latitude = "0.0";
				Longitude = "0.0";
				gps.showSettingsAlert();
			}
		} else if (requestCode == GALLERY_REQUEST && data != null && data.getData() != null) {
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				photo = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// No position for a gallery photo
			Latitude = "0.0";
			Longitude = "0.0";
		}
		if (photo != null) {
			imgPhoto.setImageBitmap(photo);
		}
	}

	/**
	 * Encodes the photo as JPEG quality 50 in Base64 and starts the upload.
	 */
	public void ImageUpload() {
		if (photo == null) {
			Toast.makeText(getApplicationContext(), "Please take or select a photo.", Toast.LENGTH_SHORT).show();
			return;
		}

		if (RecordSubType == 0) {
			uploadSubType = spnDirection.getSelectedItemPosition() + 1;
		} else {
			uploadSubType = RecordSubType;
		}

		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 50, bao);
		String ba1 = Base64.encodeToString(bao.toByteArray(), Base64.DEFAULT);

		JSONObject json = new JSONObject();
		try {
			json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
			json.put("base64String", ba1);
			json.put("fileName", "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg");
			json.put("iProposalID", String.valueOf(ProposalID));
			json.put("iSiteVisitID", String.valueOf(SiteVisitID));
			json.put("iTargetID", String.valueOf(PersonID));
			json.put("sLatitude", Latitude);
			json.put("sLongitude", Longitude);
			json.put("sRecordSubType", String.valueOf(uploadSubType));
			// Record type 4 = site-visit photo
			json.put("sRecordType", "4");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (Utils.checkNetwork(getApplicationContext())) {
			ImageUploadingTask imgUpload = new ImageUploadingTask();
			imgUpload.execute(json);
		} else {
			Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Runs on the background thread: one SOAP call with the upload fields. Returns the reply text,
	 * or null when the call fails.
	 */
	protected String doUpload(JSONObject json) {
		String res = null;

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		for (String field : UPLOAD_FIELDS) {
			request.addProperty(field, json.optString(field));
		}

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(AppConstant.ImageUploadURL);
		try {
			androidHttpTransport.call(SOAP_ACTION, envelope);
			res = envelope.getResponse().toString();
			System.out.println("result of image uploading=>" + res);
		} catch (Exception e) {
			Log.e("Error : ", "Error on soapPrimitiveData() " + e.getMessage());
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * True when the reply says the photo was saved.
	 */
	protected boolean isUploaded(String result) {
		return "Success".equalsIgnoreCase(result);
	}

	private class ImageUploadingTask extends AsyncTask<JSONObject, Void, String> {

		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(ImageUploadActivity.this, "", Html.fromHtml("<font color='black'  ><big>Please Wait Photo Uploading...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(JSONObject... params) {
			return doUpload(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();

			if (result == null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ImageUploadActivity.this);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				AlertDialog alertDialog = builder.create();
				alertDialog.setTitle("Error");
				alertDialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
				alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
				alertDialog.show();
			} else if (isUploaded(result)) {
				Toast.makeText(getApplicationContext(), "Image Uploaded..", Toast.LENGTH_LONG).show();

				// HMDA counts the online photos per question for its inspection check (a site photo
				// belongs to no question and has no count)
				if (AppConstant.AppCode.equalsIgnoreCase("HMDA") && ScreenFlow.equalsIgnoreCase("InspectionForm")) {
					new com.app.hmda.DatabaseHelper(getApplicationContext()).upload_OnlineImage(
							String.valueOf(SiteVisitID), String.valueOf(uploadSubType));
				}

				// Back to the caller, which reloads its photos
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "Image not Uploaded..", Toast.LENGTH_LONG).show();
			}
		}
	}
}
