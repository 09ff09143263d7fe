/*
 * Inflates the image upload layout when created; no views are bound and no other behavior is
 * defined here.
 */
package com.app.ccmc;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.R;

public class DashBoard_imageupload extends AppCompatActivity
{
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_upload_new);
    }
}
