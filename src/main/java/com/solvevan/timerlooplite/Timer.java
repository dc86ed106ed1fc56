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
	
	public Long timeLeft;
	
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
										  
	
	public Timer(b.b.c jsonObj) {
		try {
			timerId = jsonObj.h("id");
			timerName = jsonObj.h("name");
			timerDuration = jsonObj.d("duration");
			try {
				if (jsonObj.i("alarmSoundType")) {
					this.alarmSoundType = jsonObj.h("alarmSoundType");
				} else {
					this.alarmSoundType = "sample";
				}
			} catch (Exception e) {
				this.alarmSoundType = "sample";
			}
			try {
				if (jsonObj.i("alarmSoundDevice")) {
					this.alarmSoundDevice = jsonObj.h("alarmSoundDevice");
				} else {
					this.alarmSoundDevice = "";
				}
			} catch (Exception e) {
				this.alarmSoundDevice = "";
			}
			try {
				this.alarmSound = jsonObj.a("alarmSound").toString();
			} catch (Exception e) {
				this.alarmSound = "1";
			}
			vibrateSetting = jsonObj.d("vibrateSetting");
			try {
				color = jsonObj.d("color");
			} catch (Exception e) {
				color = 0;
			}
			try {
				fgColor = jsonObj.d("fgColor");
			} catch (Exception e) {
				fgColor = 0;
			}
			this.timeLeft = this.timerDuration * 1000L;
			
		} catch (b.b.b_2 e) {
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
		b.b.c jsonObj = toJSONObject();
		
		Timer timer = new Timer(jsonObj);
		return timer;
	}
	
	public b.b.c toJSONObject() {
		b.b.c jsonObj = new b.b.c();
		try {
			jsonObj.a("id", (Object)this.timerId);
			jsonObj.a("name", (Object)this.timerName);
			jsonObj.b("duration", this.timerDuration);
			jsonObj.a("alarmSoundType", (Object)this.alarmSoundType);
			jsonObj.a("alarmSound", (Object)this.alarmSound);
			jsonObj.a("alarmSoundDevice", (Object)this.alarmSoundDevice);
			jsonObj.b("vibrateSetting", this.vibrateSetting);
			jsonObj.b("color", this.color);
			jsonObj.b("fgColor", this.fgColor);
			
		} catch (b.b.b_2 e) {
			e.printStackTrace();
		}
		
		return jsonObj;
	}
	
    public int getBackgroundColorHex() {
    	return colorHex[color];
    }
    
    public int getProgressAnimationColorHex() {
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
