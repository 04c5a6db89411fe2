/*
 * A button showing whether patrol is on: setPatroled stores the flag and swaps the title text, its
 * colour and the icon between the on and excluded looks, and isPatroled returns the stored flag.
 * The flag starts false, but init does not apply the off look, so the layout's own content shows
 * until setPatroled is first called.
 */
package com.veltaren.TweetPatrol.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.util.ThemeResources;

public class PatrolSwitch extends LinearLayout {

	private boolean patroled;
	private TextView titleText;
	private ImageView iconImage;

	public PatrolSwitch(Context context) {
		super(context);
		init(context);
	}
	
	public PatrolSwitch(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		LayoutInflater.from(getContext()).inflate(R.layout.patrol_switch, this);
		
		titleText = (TextView) findViewById(R.id.patrol_title);
		iconImage = (ImageView) findViewById(R.id.patrol_image);
		
		patroled = false;
		
		// The button background is the themed variant of btn_background.
		setBackgroundResource(ThemeResources.getThemedDrawable(context, R.drawable.btn_background));
	}
	
	public boolean isPatroled(){
		return patroled;
	}
	
	public void setPatroled(boolean patroled){
		this.patroled = patroled;
		if(patroled){
			titleText.setText(getContext().getText(R.string.patrol_on));
			titleText.setTextColor(getContext().getResources().getColor(R.color.white));
			iconImage.setImageResource(R.drawable.ic_patrol_on);
		}else{
			titleText.setText(getContext().getText(R.string.patrol_excluded));
			titleText.setTextColor(getContext().getResources().getColor(R.color.gray));
			iconImage.setImageResource(R.drawable.ic_patrol_off);
		}
	}

}
