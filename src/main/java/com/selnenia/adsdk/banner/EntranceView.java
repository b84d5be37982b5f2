/*
 * Fills itself from a layout resource found by name at run time, looks up seven image views in it
 * by id name, and plays a staggered pop-in sequence on five of them. The constructor inflates and
 * looks everything up, so playAnimations, setClickEnable and setRingVisibility work on any
 * constructed instance. A click anywhere on the layout goes to CloseClickListener.
 */
package com.selnenia.adsdk.banner;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class EntranceView extends RelativeLayout{
    /**
     * Set from inflate with attachToRoot true, which returns the root, so this field holds the
     * EntranceView itself rather than a separate child.
     */
    private RelativeLayout entranceLayout;
    private ImageView ringView, bgOneView, bgTwoView, bgThreeView, diamondView, bigStarView, smallStarView;
    private RelativeLayout innerLayout = null;
    private int counter = 0;
    private Handler handler = new Handler();

    private Context context;


    /**
     * Passes a null attribute set and inflates at once, so every image field is set before any
     * public method runs.
     */
    public EntranceView(Context context){
	super(context,null);
	this.context=context;
	initViews();
    }

    private void initViews(){
	// getIdentifier returns 0 when no resource has the name, and inflating id 0 throws
	// Resources.NotFoundException, so the layout must exist in the resources of the context's
	// package.
	entranceLayout=(RelativeLayout)LayoutInflater.from(context)
					       .inflate(context.getResources()
					    		   .getIdentifier("com_selnenia_adsdk_app_new_enterance_view",
					    				   "layout",context.getPackageName()),this,true);
	// entranceLayout is this view, so these params are its own until a parent sets others.
	entranceLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

	// findViewById returns null when the inflated layout has no view with that id, and later calls
	// on that field then throw NullPointerException.
	ringView=(ImageView)entranceLayout.findViewById(context.getResources()
					       .getIdentifier("com_selnenia_adsdk_app_entrance_view_red_ring",
						       "id",context.getPackageName()));
	bgOneView=(ImageView)entranceLayout.findViewById(context.getResources()
					     .getIdentifier("com_selnenia_adsdk_app_entrance_view_bg_one",
						     "id",context.getPackageName()));
	bgTwoView=(ImageView)entranceLayout.findViewById(context.getResources()
					     .getIdentifier("com_selnenia_adsdk_app_entrance_view_bg_two",
						     "id",context.getPackageName()));
	bgThreeView=(ImageView)entranceLayout.findViewById(context.getResources()
					       .getIdentifier("com_selnenia_adsdk_app_entrance_view_bg_three",
						       "id",context.getPackageName()));
	diamondView= (ImageView)entranceLayout.findViewById(context.getResources()
					        .getIdentifier("com_selnenia_adsdk_app_entrance_view_diamond",
						        "id",context.getPackageName()));
	bigStarView=(ImageView)entranceLayout.findViewById(context.getResources()
					      .getIdentifier("com_selnenia_adsdk_app_entrance_view_big_star",
						      "id",context.getPackageName()));
	smallStarView=(ImageView)entranceLayout.findViewById(context.getResources()
						 .getIdentifier("com_selnenia_adsdk_app_entrance_view_small_star",
							 "id",context.getPackageName()));
	// Clicking anywhere on the view reaches CloseClickListener.
	entranceLayout.setOnClickListener(new CloseClickListener(this));
    }

    /**
     * Each element pops in after the one before: bgTwo over 200 to 520 ms, bgThree 520 to 960,
     * diamond 960 to 1400, bigStar 1400 to 1800 and smallStar 1800 to 2200. The three-step sets
     * grow from 0 past full size, shrink below it, then settle at 1; for example, bgTwo's steps go
     * 0 to 1.04 over 200–280 ms, 1.04 to 0.94 over 280–400 ms, and 0.94 to 1 over 400–520 ms.
     */
    public void playAnimations(){
	//1 animation
	AnimationSet oneAnimation=new AnimationSet(true);
	// The pivot is half of the view's own width and height, so every step scales around the view's
	// centre.
	Animation oneOneAnimation=new ScaleAnimation(0f, 1.04f,0f,1.04f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
	oneOneAnimation.setDuration(80);
	oneOneAnimation.setStartOffset(200);
	Animation oneTwoAnimation=new ScaleAnimation(1.04f, 0.94f, 1.04f,0.94f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
	oneTwoAnimation.setDuration(120);
	oneTwoAnimation.setStartOffset(280);
	Animation oneThreeAnimation=new ScaleAnimation(0.94f, 1f, 0.94f,1f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
	oneThreeAnimation.setFillAfter(true);
	oneThreeAnimation.setDuration(120);
	oneThreeAnimation.setStartOffset(400);
	oneAnimation.addAnimation(oneOneAnimation);
	oneAnimation.addAnimation(oneTwoAnimation);
	oneAnimation.addAnimation(oneThreeAnimation);
	oneAnimation.setRepeatCount(1);
	bgTwoView.startAnimation(oneAnimation);

	//2 animation
	AnimationSet twoAnimation=new AnimationSet(true);
	Animation twoOneAnimation=new ScaleAnimation(0f, 1.06f,0f,1.06f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
	twoOneAnimation.setDuration(120);
	twoOneAnimation.setStartOffset(520);
	Animation twoTwoAnimation=new ScaleAnimation(1.06f, 0.93f, 1.06f,0.93f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
	twoTwoAnimation.setDuration(200);
	twoTwoAnimation.setStartOffset(640);
	Animation twoThreeAnimation=new ScaleAnimation(0.93f, 1f, 0.93f,1f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
	twoThreeAnimation.setDuration(120);
	twoThreeAnimation.setStartOffset(840);
	twoThreeAnimation.setFillAfter(true);
	twoAnimation.addAnimation(twoOneAnimation);
	twoAnimation.addAnimation(twoTwoAnimation);
	twoAnimation.addAnimation(twoThreeAnimation);
	twoAnimation.setRepeatCount(1);
	bgThreeView.startAnimation(twoAnimation);

	//3 animation
	AnimationSet threeAnimation=new AnimationSet(true);
	Animation threeOneAnimation=new ScaleAnimation(0f, 1.09f,0f,1.09f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
	threeOneAnimation.setDuration(120);
	threeOneAnimation.setStartOffset(960);
	Animation threeTwoAnimation=new ScaleAnimation(1.09f, 0.92f, 1.09f,0.92f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
	threeTwoAnimation.setDuration(200);
	threeTwoAnimation.setStartOffset(1080);
	Animation threeThreeAnimation=new ScaleAnimation(0.92f, 1f, 0.92f,1f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
	threeThreeAnimation.setDuration(120);
	threeThreeAnimation.setStartOffset(1280);
	threeThreeAnimation.setFillAfter(true);
	threeAnimation.addAnimation(threeOneAnimation);
	threeAnimation.addAnimation(threeTwoAnimation);
	threeAnimation.addAnimation(threeThreeAnimation);
	threeAnimation.setRepeatCount(1);
	diamondView.startAnimation(threeAnimation);

	//4 animation
	AnimationSet fourAnimation=new AnimationSet(true);
	// The star sets have only two steps: up to 1.5 over 200 ms, then back to 1 over the next 200
	// ms.
	Animation fourOneAnimation=new ScaleAnimation(0f, 1.5f,0f,1.5f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
	fourOneAnimation.setDuration(200);
	fourOneAnimation.setStartOffset(1400);
	Animation fourTwoAnimation=new ScaleAnimation(1.5f, 1f, 1.5f,1f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
	fourTwoAnimation.setDuration(200);
	fourTwoAnimation.setFillAfter(true);
	fourTwoAnimation.setStartOffset(1600);
	fourAnimation.addAnimation(fourOneAnimation);
	fourAnimation.addAnimation(fourTwoAnimation);
	fourAnimation.setRepeatCount(1);
	bigStarView.startAnimation(fourAnimation);

	//5 animation
	AnimationSet fiveAnimation=new AnimationSet(true);
	Animation fiveOneAnimation=new ScaleAnimation(0f, 1.5f,0f,1.5f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
	fiveOneAnimation.setDuration(200);
	fiveOneAnimation.setStartOffset(1800);
	Animation fiveTwoAnimation=new ScaleAnimation(1.5f, 1f, 1.5f,1f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
	fiveTwoAnimation.setDuration(200);
	fiveTwoAnimation.setFillAfter(true);
	fiveTwoAnimation.setStartOffset(2000);
	fiveAnimation.addAnimation(fiveOneAnimation);
	fiveAnimation.addAnimation(fiveTwoAnimation);
	fiveAnimation.setRepeatCount(1);
	smallStarView.startAnimation(fiveAnimation);

    }


    /**
     * When false, the view stops treating touches as clicks, so CloseClickListener is not called
     * until clicking is enabled again.
     */
    public void setClickEnable(boolean enable){
	if(enable){
	    entranceLayout.setClickable(true);
	}else{
	    entranceLayout.setClickable(false);
	}

    }

    /**
     * The argument goes straight to the ring's setVisibility, so it must be View.VISIBLE,
     * INVISIBLE or GONE.
     */
    public void setRingVisibility(int visibility){
	ringView.setVisibility(visibility);
    }
}
