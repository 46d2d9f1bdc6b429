package com.mw.slots.others;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

/**
 * Counts a TextView up to a target value in steps. It uses the default Handler constructor, so
 * build it on the UI thread, which owns the view.
 */
public class RollingDigitsTextHandler extends Handler{
    private static final int INTERVAL = 10; // delay between updates (ms)
    private static final int DURATION = 300; // duration (ms)
     
    private final TextView textView;
    private final int digitValue; // desired value
    private int currentValue; // incremented value
    /**
     * About how many steps the count takes.
     */
    private int count = 30;
     
    private int stepValue; // value to increment by
     
    // Constructor sets the view and digits
    public RollingDigitsTextHandler(TextView textView, int digitValue) {
		this(textView, digitValue, 0);
	}
 
    // constructor overload allowing start value to be set
    public RollingDigitsTextHandler(TextView textView, int digitValue, int startValue) {
        this.textView = textView;
        this.digitValue = digitValue;
        this.currentValue = startValue;
         
        try {
	        int diff = this.digitValue - this.currentValue;
	        // A gap under 30 is done in one step. For example, 0 to 1000 gives a step of 33. That
	        // shows 0, 33, ..., 990 and then 1000, about 31 ticks of 10 ms.
	        stepValue = (diff >= count) ? diff / count : diff;
	         
	        // Initialise the timer
	        sendEmptyMessage(0);
        }
        catch(Exception ex){
        	
        }
    }
 
    @Override
    public void handleMessage(Message message) {
        // Increment the current value
    	try{
	        // If the start is at or above the target, the target is shown at once.
	        if (currentValue < digitValue) {
	        	textView.setText(String.valueOf(currentValue));
	            currentValue += stepValue;
	            sendEmptyMessageDelayed(0, INTERVAL);
	        }
	        else {
	        	// Set value to target value
	        	textView.setText(String.valueOf(digitValue));
	        }
    	}
    	catch(Exception ex){
    		
    	}
    }
}
