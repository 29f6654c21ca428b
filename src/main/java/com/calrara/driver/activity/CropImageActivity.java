/*
 * Loads the image named by the "uri" intent extra into a CropImageView at 200 by 200, then waits
 * for a tap on save or button1. Either tap finishes the activity, but only save sets RESULT_OK,
 * and it passes an empty intent. The caller therefore gets the crop through the static getBitmap,
 * which reads from the view kept in mCropImage and works only after afterViews has stored it.
 */
package com.calrara.driver.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.calrara.driver.R;
import com.calrara.driver.view.CropImageView;

import java.io.IOException;
import java.io.InputStream;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;

@NoTitle
@EActivity(R.layout.fragment_cropimage)
public class CropImageActivity extends Activity implements View.OnClickListener {

	/**
	 * Kept static so that the static getBitmap can reach it after this activity has returned.
	 */
	private static CropImageView mCropImage;
	
	@AfterViews
	void afterViews(){
    	Intent i = getIntent();
    	Uri uri = (Uri) i.getParcelableExtra("uri");
    	ContentResolver cr = getContentResolver();   
    	// try-with-resources closes the stream; if an IOException is thrown, mCropImage is not set
    	// and only the stack trace is printed.
    	try (InputStream in = cr.openInputStream(uri)) {   
    	          
    	    Bitmap bitmap = BitmapFactory.decodeStream(in);  
    	          
    	    Drawable drawable = new BitmapDrawable(bitmap);  
    	          
    	    mCropImage = (CropImageView) findViewById(R.id.cropImg);
    	    mCropImage.setDrawable(drawable, 200, 200);  
    	                      
    	} catch (IOException e) {   
    	    e.printStackTrace();   
    	}   
    	findViewById(R.id.save).setOnClickListener(this);
    	findViewById(R.id.button1).setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		// Only save sets a result, and it carries no data.
		switch(v.getId()){
		case R.id.save:
			Intent intent = new Intent();
			setResult(RESULT_OK, intent );
			break;
		}
		// Runs for every click, so button1 closes the screen without setting any result.
		finish();
	}
	
	
	
	public static Bitmap getBitmap(){
		return mCropImage.getCropImage() ;
	}

}
