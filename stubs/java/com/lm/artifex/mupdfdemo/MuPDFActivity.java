/*
 * Stand-in for the PDF renderer's viewer activity, which cannot be had. It renders no pages: it
 * shows the name of the file in the "filePath" extra and flashes it with the info animation.
 */
package com.lm.artifex.mupdfdemo;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import java.io.File;

public class MuPDFActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TextView docNameText = new TextView(this);
		docNameText.setGravity(Gravity.CENTER);
		String filePath = getIntent().getStringExtra("filePath");
		if (filePath != null)
			docNameText.setText(new File(filePath).getName());
		setContentView(docNameText);
		new SafeAnimatorInflater(this, R.animator.info, docNameText);
	}
}
