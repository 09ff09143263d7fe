/*
 * Shows the activity_image_upload_new layout and does nothing else.
 */
package com.app.cmda;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.R;

public class  DashBoard_imageupload extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_upload_new);
    }

}
