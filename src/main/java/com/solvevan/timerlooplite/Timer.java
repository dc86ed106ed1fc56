/*
 * Holds one timer's settings and countdown state. It is built either from a stored JSON object or
 * from explicit values, and toJSONObject writes it back. copyTimer serializes and then re-parses,
 * and timeLeft is not written to JSON, so a copy starts with timeLeft reset to the full duration.
 * The color fields are indexes into colorHex, and the two getters turn them into ARGB values.
 */
package com.solvevan.timerlooplite;

import android.graphics.Color;

/*
 * Timer Pojo
 */
public class Timer {
	
	public String timerId;
	public String timerName;
	public int timerDuration;
	public String alarmSoundType = "sample";
	public String alarmSoundDevice = "";
	public String alarmSound;
	public int vibrateSetting;
	public int color;
	public int fgColor;
	
	/**
	 * Remaining time in milliseconds. It is boxed, so it stays null when the JSON constructor
	 * stops before reaching the line that sets it.
	 */
	public Long timeLeft;
	
	/**
	 * Fourteen ARGB colors, addressed by index 0 to 13 through color and fgColor.
	 */
	public int[] colorHex = {Color.WHITE, 0xFF2196F3,  
										  0xFF673AB7,  
										  0xFF9C27B0,  
										  0xFFE91E63, 
										  0xFFF44336, 
										  0xFFFF5722, 
										  0xFFFF9800, 
										  0xFFFFC107, 
										  0xFFFFEB3B, 
										  0xFFCDDC39, 
										  0xFF4CAF50, 
										  0xFF009688, 
										  0xFF000000};
										  
	
	public Timer(org.json.JSONObject jsonObj) {
		try {
			// id, name, duration and vibrateSetting are read with no fallback. If any of them is
			// missing or has the wrong type, the JSONException ends the whole block, later fields
			// keep their defaults and timeLeft stays null.
			timerId = jsonObj.getString("id");
			timerName = jsonObj.getString("name");
			timerDuration = jsonObj.getInt("duration");
			try {
				if (jsonObj.has("alarmSoundType")) {
					this.alarmSoundType = jsonObj.getString("alarmSoundType");
				} else {
					this.alarmSoundType = "sample";
				}
			} catch (Exception e) {
				this.alarmSoundType = "sample";
			}
			try {
				if (jsonObj.has("alarmSoundDevice")) {
					this.alarmSoundDevice = jsonObj.getString("alarmSoundDevice");
				} else {
					this.alarmSoundDevice = "";
				}
			} catch (Exception e) {
				this.alarmSoundDevice = "";
			}
			try {
				// get().toString() accepts both a number and a string, so a stored 3 becomes "3";
				// a missing key falls back to "1".
				this.alarmSound = jsonObj.get("alarmSound").toString();
			} catch (Exception e) {
				this.alarmSound = "1";
			}
			vibrateSetting = jsonObj.getInt("vibrateSetting");
			try {
				color = jsonObj.getInt("color");
			} catch (Exception e) {
				color = 0;
			}
			try {
				fgColor = jsonObj.getInt("fgColor");
			} catch (Exception e) {
				fgColor = 0;
			}
			// For a duration of 90 seconds this gives 90000 ms.
			this.timeLeft = this.timerDuration * 1000L;
			
		} catch (org.json.JSONException e) {
		}
	}
	
	public Timer(String timerId, String timerName, int timerDuration, String alarmSoundType, 
				 String alarmSound, String alarmSoundDevice, 
				 int vibrateSetting, int color, int fgColor, Long timeLeft) {
		this.timerId = timerId;
		this.timerName = timerName;
		this.timerDuration = timerDuration;
		this.alarmSoundType = alarmSoundType;
		this.alarmSound = alarmSound;
		this.alarmSoundDevice = alarmSoundDevice;
		this.vibrateSetting = vibrateSetting;
		this.color = color;
		this.fgColor = fgColor;
		this.timeLeft = timeLeft;
	}
	
	public Timer copyTimer() {
		org.json.JSONObject jsonObj = toJSONObject();
		
		Timer timer = new Timer(jsonObj);
		return timer;
	}
	
	public org.json.JSONObject toJSONObject() {
		org.json.JSONObject jsonObj = new org.json.JSONObject();
		try {
			jsonObj.put("id", this.timerId);
			jsonObj.put("name", this.timerName);
			jsonObj.put("duration", this.timerDuration);
			jsonObj.put("alarmSoundType", this.alarmSoundType);
			jsonObj.put("alarmSound", this.alarmSound);
			jsonObj.put("alarmSoundDevice", this.alarmSoundDevice);
			jsonObj.put("vibrateSetting", this.vibrateSetting);
			jsonObj.put("color", this.color);
			jsonObj.put("fgColor", this.fgColor);
			
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObj;
	}
	
    /**
     * Indexes colorHex directly, so color must lie in 0..13 or an ArrayIndexOutOfBoundsException
     * is thrown.
     */
    public int getBackgroundColorHex() {
    	return colorHex[color];
    }
    
    public int getProgressAnimationColorHex() {
    	// A valid fgColor is used as is; otherwise the fallback depends on which band the
    	// background falls in, e.g. color 3 gives index 8, color 6 gives 1, color 10 gives 5, and
    	// color 0 or 13 gives 1.
    	if (fgColor >= 0 && fgColor < colorHex.length) {
    		return colorHex[fgColor];
    	} else {
    		// fgColor out of range: pick a color index based on the background color
    		
    		int fgColorIndex;
    		if ( (1 <= color && color <= 4)) {
    			fgColorIndex = 8;
    		} else if (5 <= color && color <= 8) {
        		fgColorIndex = 1;
    		} else if (9 <= color && color <= 12) {
    			fgColorIndex = 5;
    		} else {
    			fgColorIndex = 1;
    		}
    		
    		return colorHex[fgColorIndex];
    	}
    }
}
