/*
 * Shows a vertical picker with a title line above a row of five scrolling radio-button columns for
 * year, month, day, hour and minute. The constructor seeds five string fields from the current
 * time and then calls init to build the views. Each column is a RadioGroup whose view id is one of
 * the RADIO_* constants. A shared listener uses that id to choose which field to overwrite with
 * the checked button's tag, then rewrites the title from buildDateTimeString. The fields must be
 * set before init runs, because init reads them for the first title.
 */
package com.jalvirex.adf.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvirex.adf.tools.Utilities;

import java.util.Calendar;

public class DateTimePicker extends LinearLayout {
	private final int RADIO_YEAR = 7974928;
	private final int RADIO_MONTH = 7974929;
	private final int RADIO_DAY = 7974930;
	private final int RADIO_HOUR = 7974931;
	private final int RADIO_MINUTE = 7974932;
	
	public DateTimePicker(Context context) { 
	    this(context, null);
	}
	public DateTimePicker(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    this.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		this.setOrientation(LinearLayout.VERTICAL);
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR) + "";
		// Calendar.MONTH counts from zero, so one is added: January gives 0 + 1 = 1, which is then
		// passed to lpad with width 2 and '0'.
		month = Utilities.lpad((c.get(Calendar.MONTH) + 1) + "", 2, '0');
		day = Utilities.lpad(c.get(Calendar.DATE) + "", 2, '0');
		hour = Utilities.lpad(c.get(Calendar.HOUR_OF_DAY) + "", 2, '0');
		minute = Utilities.lpad(c.get(Calendar.MINUTE) + "", 2, '0');
	    // init reads the fields set above to fill the title, so it has to run last.
	    this.init();
	}
	
	private ScrollView builderView(View list) {
    	LayoutParams scrollParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 260, 1.0f);
    	ScrollView scrollView = new ScrollView(getContext());
		scrollView.setLayoutParams(scrollParams);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.addView(list);
		scrollView.setPadding(2, 0, 2, 0);
		return scrollView;
    }
	
	private Drawable getDrawable() {
		return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { Color.rgb(131, 140, 139),
						Color.rgb(242, 234, 246), Color.rgb(131, 140, 139) });
	}

	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener =
		new RadioGroup.OnCheckedChangeListener() {
		  public void onCheckedChanged(RadioGroup group, int checkedId) {
			// each column's group carries its RADIO_* constant as view id
			int value = group.getId();
			if(value == RADIO_YEAR) {
				// The tag is read instead of the text, so a column's suffix never reaches the
				// stored field.
				year = ((TextView) group.findViewById(
						group.getCheckedRadioButtonId())).getTag() + "";
			} else if(value == RADIO_DAY) {
				day = ((TextView) group.findViewById(
						group.getCheckedRadioButtonId())).getTag() + "";
			} else if(value == RADIO_MINUTE) {
				minute = ((TextView) group.findViewById(
						group.getCheckedRadioButtonId())).getTag() + "";
			} else if(value == RADIO_MONTH) {
				month = ((TextView) group.findViewById(
						group.getCheckedRadioButtonId())).getTag() + "";
			} else if(value == RADIO_HOUR) {
				hour = ((TextView) group.findViewById(
						group.getCheckedRadioButtonId())).getTag() + "";
			}
			// The title is rebuilt from all five fields after a change in any column.
			calTitle.setText(buildDateTimeString());
		  }
	};
	private LinearLayout getItemList(int min,int max,String suffix,int seq){
    	RadioGroup list=new RadioGroup(getContext());
    	// seq becomes the group's view id, and the listener compares that id with the RADIO_*
    	// constants.
    	list.setId(seq);
    	list.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
    	list.setOrientation(LinearLayout.VERTICAL);
    	list.setBackgroundColor(Color.rgb(219, 211, 222));
    	list.setOnCheckedChangeListener(onCheckedChangeListener);
    	LayoutParams params = new LayoutParams(
 				LayoutParams.FILL_PARENT, 35);
    	for(int i=min;i<=max;i++){
    		RadioButton unit=new RadioButton(getContext());
    		unit.setLayoutParams(params);
    		unit.setGravity(Gravity.CENTER);
    		unit.setTextSize(16.0f);
    		// The tag holds only the padded number, and the text adds the suffix: for example, i =
    		// 3 with " 月" gives tag lpad("3") and text lpad("3") + " 月".
    		unit.setTag(Utilities.lpad("" + i, 2, '0'));
    		unit.setText(Utilities.lpad("" + i, 2, '0') + suffix);
    		// A transparent button drawable hides the radio mark, so only the label shows.
    		unit.setButtonDrawable(android.R.color.transparent);
			unit.setPadding(0, 0, 0, 0);
    		list.addView(unit);
    	}
    	return list;
    }

	TextView calTitle = null;
	private void init() {
		LayoutParams titleParam = new LayoutParams(LayoutParams.FILL_PARENT, 40);
		calTitle = new TextView(getContext());
		calTitle.setLayoutParams(titleParam);
		calTitle.setTextColor(Color.WHITE);
		calTitle.setText(buildDateTimeString());
		calTitle.setTextSize(20f);
		calTitle.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout calendar = new LinearLayout(getContext());
		LayoutParams oParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		oParams.setMargins(0, 0, 0, 0);
		calendar.setLayoutParams(oParams);
		calendar.setOrientation(LinearLayout.HORIZONTAL);
		calendar.setPadding(5, 0, 5, 0);
		calendar.setBackgroundDrawable(getDrawable());
		// The year column runs from 90 years before to 100 years after Utilities.getFullYear(),
		// which is 191 rows in all.
		calendar.addView(builderView(getItemList(Utilities.getFullYear() - 90, 
				Utilities.getFullYear() + 100, " 年", RADIO_YEAR)));
		calendar.addView(builderView(getItemList(1, 12, 
				" 月", RADIO_MONTH)));
		calendar.addView(builderView(getItemList(1, 31, 
				" 日", RADIO_DAY)));
		// The hour and minute columns pass an empty suffix, so their text is just the padded
		// number.
		calendar.addView(builderView(getItemList(0, 23, 
				"", RADIO_HOUR)));
		calendar.addView(builderView(getItemList(0, 59, 
				"", RADIO_MINUTE)));
		this.addView(calTitle);
		this.addView(calendar);
	}

   /**
    * The result is year, month and day joined by "-", then four spaces, then hour and minute
    * joined by ":".
    */
   public String buildDateTimeString() {											
		return year + "-" + month + "-" +
				day + "    " + hour + ":" + minute;
   }
   
   /**
    * These start empty, are filled by the constructor before init, and are later overwritten with
    * button tags by the listener.
    */
   String year = "";
   String month = "";
   String day = "";
   String hour = "";
   String minute = "";
}
