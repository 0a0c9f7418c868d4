/*
 * Shows one page of a help guide built from a layout id plus optional image, animation and text
 * resource ids. The constructors only store the ids. onCreateView inflates the layout and fills
 * whichever known views it contains, then starts a looping frame animation and a timed view
 * flipper if they are present. The five ids are saved in onSaveInstanceState and read back in the
 * same fixed order in onCreateView. This keeps them when the system recreates the fragment through
 * the no-arg constructor.
 */
package com.melsatra.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dorbell.R;

public class CamHelpFragment  extends Fragment{
	View view;
	ViewFlipper viewFilpper;
	ImageView image;
	ImageView image2;
	TextView textView1;
	TextView textView2;
	int viewId;
	int imageResId;
	int animId;
	int stringId1;
	int stringId2;
	AnimationDrawable animationDrawable;
	/**
	 * Ids passed here are held in fields. A fragment the system recreates comes back through the
	 * no-arg constructor and takes them back from its saved state.
	 */
	@SuppressLint("ValidFragment")
	public CamHelpFragment(int _viewId) {
		super();
		viewId =_viewId;
	}
	@SuppressLint("ValidFragment")
	public CamHelpFragment(int _viewId,int _imageResId) {
		super();
		viewId =_viewId;
		imageResId = _imageResId;
	}
	@SuppressLint("ValidFragment")
	public CamHelpFragment(int _viewId,int _imageResId,int _animId,int _StringId1,int _StringId2) {
		super();
		viewId = _viewId;
		imageResId = _imageResId;
		stringId1 = _StringId1;
		stringId2 = _StringId2;
		animId      = _animId;
	}
	
	@SuppressLint("ValidFragment")
	public CamHelpFragment(int _viewId,int _imageResId,int _animId) {
		super();
		viewId = _viewId;
		imageResId = _imageResId;
		animId      = _animId;
	}
	@SuppressLint("ValidFragment")
	public CamHelpFragment()
	{
		super();
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The saved array order is viewId, imageResId, animId, stringId1, stringId2, matching
		// onSaveInstanceState.
		if (savedInstanceState != null) {
			int[] ids = savedInstanceState.getIntArray("ids");
			viewId = ids[0]; imageResId = ids[1]; animId = ids[2]; stringId1 = ids[3]; stringId2 = ids[4];
		}
		view = inflater.inflate(viewId, container, false);
		image = (ImageView)view.findViewById(R.id.image);
		image2 = (ImageView)view.findViewById(R.id.image_2);
		textView1 = (TextView)view.findViewById(R.id.qrconfig_guide_paragraph1);
		textView2 = (TextView)view.findViewById(R.id.qrconfig_guide_paragraph2);
		
		// imageResId is applied even when it is 0, and a resource id of 0 removes the image's
		// background.
		if(image != null)
		image.setBackgroundResource(imageResId);
		// A string id of 0 leaves the layout's own text in place.
		if (textView1!=null) {
			if(stringId1!=0)
			textView1.setText(stringId1);
			
			// textView2 is used whenever textView1 exists, so a layout with paragraph1 needs
			// paragraph2 when stringId2 is set. Its text is set and the view is shown.
			if(stringId2!=0)
			{
				textView2.setText(stringId2);
				textView2.setVisibility(View.VISIBLE);
			}
		}
		if(image2!=null){
			if(animId!=0)
				image2.setBackgroundResource(animId);
		// The background may be an AnimationDrawable from animId or one the layout already set;
		// either way it is made to repeat and started.
		if(image2.getBackground()instanceof  AnimationDrawable){
			animationDrawable = (AnimationDrawable)image2.getBackground();
		}
		if(animationDrawable != null){
			animationDrawable.setOneShot(false);
			animationDrawable.start();
		}
		}
		viewFilpper = (ViewFlipper)view.findViewById(R.id.flipper);
		// Flips between child views every 5000 ms, with push_in for views entering and push_out
		// for views leaving.
		if(viewFilpper!=null){
			viewFilpper.setInAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.push_in));
	        viewFilpper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.push_out));
	        viewFilpper.setFlipInterval(5000);//设置播放的持续时间
	        viewFilpper.startFlipping();//开始播放
		}
		return view;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putIntArray("ids", new int[] {viewId, imageResId, animId, stringId1, stringId2});
	}

	/**
	 * Returns the view stored by onCreateView, which is null before onCreateView runs.
	 */
	@Override
	public View getView() {
		return view;
	}
	
	
	
}
