package com.app.autodcrofficial;

import com.app.model.AppConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The same photo screen as ImageUploadActivity, but the upload goes as JSON to the REST service:
 * POST URLlink1/UploadImage, reply {"Message":"Success"} when the photo was saved.
 */
public class ImageUploadActivity_Rest extends ImageUploadActivity {

	@Override
	protected String doUpload(JSONObject json) {
		String URL_ImageUpload = AppConstant.URLlink1 + "/UploadImage";
		System.out.println("URL=>" + URL_ImageUpload);
		return ServiceConnection.PostAPI(URL_ImageUpload, json.toString());
	}

	@Override
	protected boolean isUploaded(String result) {
		try {
			JSONObject jsonObj = new JSONObject(result);
			return jsonObj.getString("Message").equalsIgnoreCase("Success");
		} catch (JSONException e) {
			return false;
		}
	}
}
