/*
 * Static helpers shared across the app, grouped around three concerns. File helpers read and write
 * JSON loops and small marker or counter text files in the directory given by getStorageFileDir,
 * seeding missing loop files from bundled assets. Time helpers convert between seconds,
 * milliseconds and "HH:MM:SS" strings, and shift keypad digits into such strings. The rest cover
 * vibration patterns, random ids, the billing key assembled from parts, and the premium
 * preference.
 */
package com.solvevan.timerlooplite;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Vibrator;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/* 
 * Utility functions
 * 
 * 
 */
public class Utils {

    /**
     * Product id passed to the billing helper when Upgrade starts the purchase flow.
     */
    public static String SKU_PREMIUM_UPGRADE = "com.solvevan.timerlooplite.pro.upgrade";
    public static boolean isPremium = false;
    
	static public final String ADMOB_AD_UNIT_ID = "YOUR_ADMOB_AD_UNIT_ID";
	static public String ADMOB_TEST_DEVICE = "YOUR_ADMOB_TEST_DEVICE_ID";
	
	// Load loops from storage
	public static Loops getLoopsFromStorage(Context con, String loopsFileStorageName, boolean isPremium) {
		// jobjectRead is null when the file cannot be read or parsed, and it is passed to Loops
		// unchanged.
		org.json.JSONObject jobjectRead = Utils.getLoopsJSON(con, loopsFileStorageName, isPremium);
		Loops loops = new Loops(con, jobjectRead);
		return loops;
	}
	
	// resetApp
	public static void resetApp(Context con) {
		// Only top-level regular files are deleted; subdirectories and tlp.txt remain, so a
		// recorded purchase survives a reset.
		File mLoopsFileDir = Utils.getStorageFileDir(con);
		File[] files = mLoopsFileDir.listFiles();
		if (files != null) {
			// clear all files except the purchase marker tlp.txt
			
			for (File f : files) {
				if (! f.isDirectory()) {
					if (!("tlp.txt".equals(f.getName()))) {
						f.delete();
					}
				}
			}
		}
	}
	
	// saveLoopsToStorage
	public static void saveLoopsToStorage(Context con, Loops loops) {
		try {
			org.json.JSONObject jobjectSave = loops.toJSONObject();
			String strJson = jobjectSave.toString();
			
			File mLoopsFileDir = Utils.getStorageFileDir(con);
			// The file is named <timerLoopListId>.json, which is the name getLoopsJSON reads when
			// given that id, and it is overwritten in full on each save.
			File storageFile = new File(mLoopsFileDir, loops.timerLoopListId + ".json");
			org.apache.commons.io.FileUtils.writeStringToFile(storageFile, strJson);
		} catch (IOException e) {
			System.err.println("Error. Could Not Save Loop to storage.");
			e.printStackTrace();
		}
	}
	
	// save current loop to file
	public static void saveLoopToStorage(Context con, Loop loop) {
		try {
			org.json.JSONObject jobjectSave = loop.toJSONObject();
			String strJson = jobjectSave.toString();
			
			File mLoopFileDir = Utils.getStorageFileDir(con);
			// Each loop gets its own file, <timerLoopId>.json, which getLoopFromStorage reads back
			// when given the same id.
			File storageFile = new File(mLoopFileDir, loop.timerLoopId + ".json");
			// create it if it doesn't exist
			if (!storageFile.exists()) {
				storageFile.createNewFile();
			}
			
			org.apache.commons.io.FileUtils.writeStringToFile(storageFile, strJson);
		} catch (IOException e) {
			System.err.println("Error. Could Not Save Loop to storage.");
			e.printStackTrace();
		}
	}
	
	// load a loop from file
	public static Loop getLoopFromStorage(Context con, String loopId) {
		// Returns null when the file is missing or is not valid JSON, because getLoopJSON returns
		// null in those cases.
		org.json.JSONObject jobjectRead = getLoopJSON(con, loopId);
		Loop timerLoop = null;

		if (jobjectRead != null) {
			timerLoop = new Loop(jobjectRead);
		}
		
		return timerLoop;
	}
	
	// in-app billing public key, assembled from its parts
	public static String getPK() {
		// Concatenates parts 0 through 5 in order; getB64PK returns an empty string for any other
		// index.
		return getB64PK(0) + getB64PK(1) + getB64PK(2) + getB64PK(3) + getB64PK(4) + getB64PK(5);
	}
	
	public static String getB64PK(int i) {
		
		return 	i==0 ? "YOUR_BASE64_PUBLIC_KEY_PART_0"
			:(i==1 ? "YOUR_BASE64_PUBLIC_KEY_PART_1"
			:(i==2 ? "YOUR_BASE64_PUBLIC_KEY_PART_2"
			:(i==3 ? "YOUR_BASE64_PUBLIC_KEY_PART_3"
			:(i==4 ? "YOUR_BASE64_PUBLIC_KEY_PART_4"
			:(i==5 ? "YOUR_BASE64_PUBLIC_KEY_PART_5":"")))));
	}
	
	// Save that timer Pro has been purchased
	public static void setTimerProPurchased(Context con, String uid) {
		File mFileDir = Utils.getStorageFileDir(con);
		try {
			// The file is written only once, so later calls leave the first stored id in place.
			File storageFile = new File(mFileDir, "tlp.txt");
			if (!storageFile.exists()) {
				// Only an empty uid is replaced by a 15-character random string; a null uid is
				// passed to the write unchanged.
				if (uid != null && "".equals(uid)) {
					uid = Utils.randomString(15);
				}
				
				org.apache.commons.io.FileUtils.writeStringToFile(storageFile, uid);
			}
		} catch (IOException e) {
			System.err.println("Error. Could Not Save Loop to storage.");
			e.printStackTrace();
    	} catch (Exception e) {
    		System.err.println("Error saving timer pro purchased file");
    	}
	}
	
	// Check if Timer Pro has been purchased
	public static boolean getTimerProPurchased(Context con) {
		File mFileDir = Utils.getStorageFileDir(con);
		try {
			File timesPlayedFile = new File(mFileDir, "tlp.txt");
			// A missing tlp.txt returns false, and so does any exception while reading it.
			if (timesPlayedFile.exists()) {
				String vCountStr = org.apache.commons.io.FileUtils.readFileToString(timesPlayedFile);
				if (vCountStr != null && vCountStr != "") {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} catch (IOException e) {
			System.err.println("Error. Could Not Save Loop to storage.");
			e.printStackTrace();
    	} catch (Exception e) {
    		System.err.println("Error parsing timer played count. returning 0");
    	}
		
		return false;
	}
	
	// Increment and return the visit count
	public static int incrementVisitCount(Context con) {
		// visitCounter.txt holds the count as decimal text. With no file the call returns 1; a
		// stored "4" returns 5 and writes "5". If the content cannot be parsed, 0 is returned and
		// the file is left as it was.
		int returnVal = 0;
		File mFileDir = Utils.getStorageFileDir(con);
		try {
			// actually read/write
			File visitCountFile = new File(mFileDir, "visitCounter.txt");
			// Read
			int vCount = 0;
			if (visitCountFile.exists()) {
				String vCountStr = org.apache.commons.io.FileUtils.readFileToString(visitCountFile);
				vCount = Integer.parseInt(vCountStr);
			}
			
			// increment counter
			vCount++;
			returnVal = vCount;
			
			// rewrite to disk
			String vCountStr = String.valueOf(vCount);
			org.apache.commons.io.FileUtils.writeStringToFile(visitCountFile, vCountStr);
		} catch (IOException e) {
			System.err.println("Error. Could Not Save Loop to storage.");
			e.printStackTrace();
    	} catch (Exception e) {
    		System.err.println("Error parsing visit count. returning 0");
    	}
		
		return returnVal;
	}
	
	// Increment and return the upgrade check counter
	public static int incrementLastUpgradeCheckCount(Context con) {
		int returnVal = 0;
		File mFileDir = Utils.getStorageFileDir(con);
		try {
			// actually read/write
			File visitCountFile = new File(mFileDir, "lastUpgradeCheckCounter.txt");
			// Read
			int vCount = 0;
			// E.g. a stored "7" returns 8 and writes "8"; a missing file starts from 0 and returns
			// 1.
			if (visitCountFile.exists()) {
				String vCountStr = org.apache.commons.io.FileUtils.readFileToString(visitCountFile);
				vCount = Integer.parseInt(vCountStr);
				
				if (vCount == -1) {
					// -1 stops the counter
					return vCount;
				}
			}
			
			// increment counter
			vCount++;
			returnVal = vCount;
			
			// rewrite to disk
			String vCountStr = String.valueOf(vCount);
			org.apache.commons.io.FileUtils.writeStringToFile(visitCountFile, vCountStr);
		} catch (IOException e) {
			System.err.println("Error. Could Not Save last upgrade check count to storage.");
			e.printStackTrace();
    	} catch (Exception e) {
    		System.err.println("Error parsing last upgrade check count. returning 0");
    	}
		
		return returnVal;
	}

	// reset the current last upgrade count
	public static void setLastUpgradeCheckCount(Context con, int newVal) {
		File mFileDir = Utils.getStorageFileDir(con);
		try {
			File visitCountFile = new File(mFileDir, "lastUpgradeCheckCounter.txt");
			
			// rewrite to disk
			String vCountStr = String.valueOf(newVal);
			// Overwrites the counter outright: 0 restarts counting, and -1 makes
			// incrementLastUpgradeCheckCount return -1 without changing the file.
			org.apache.commons.io.FileUtils.writeStringToFile(visitCountFile, vCountStr);
		} catch (IOException e) {
			System.err.println("Error. Could Not Save last upgrade check count to storage.");
			e.printStackTrace();
    	} catch (Exception e) {
    		System.err.println("Error parsing last upgrade check count.");
    	}
	}
	
	public static org.json.JSONObject getLoopsJSON(Context con, String loopFileName, boolean isPremium) {
		// Get file
		File mLoopsFileDir = Utils.getStorageFileDir(con);
		// The stored copy is <name>.json. Only when it is missing is it seeded from the asset
		// <name>-premium.json or <name>-basic.json, so isPremium matters only on first use.
		File file = new File(mLoopsFileDir, loopFileName + ".json");
		
		// Check if storageDir file exists, copy it from asset if not.
		if (!file.exists()) {
			AssetManager assetManager = con.getAssets();
			InputStream inputStream = null;
			try {
				// Can be "basic" version or "premium"
				if (isPremium) {
					inputStream = assetManager.open(loopFileName + "-premium.json");
				} else {
					inputStream = assetManager.open(loopFileName + "-basic.json");
				}

				org.apache.commons.io.FileUtils.copyInputStreamToFile(inputStream, file);
				inputStream.close();
			} catch (IOException e) {
				// When the asset cannot be opened no file is created, so the read below fails and
				// null is returned.
				System.err.println("error copying SampleTimerLoop");
				e.printStackTrace();
			}
		}
		
		// Stays null when the file is missing, unreadable or not valid JSON, so callers must allow
		// for a null result.
		org.json.JSONObject jobjectRead = null;
		
		// Read file
		try{
			FileInputStream fin = new FileInputStream(file);
        	String timerLoopsJSon = org.apache.commons.io.IOUtils.toString(fin);
        	fin.close();
        	jobjectRead = new org.json.JSONObject(timerLoopsJSon);
		} catch (FileNotFoundException e) {
			System.err.println("Loops file not found");
			e.printStackTrace();
		} catch (IOException e) {
			System.err.println("Error reading Loops");
			e.printStackTrace();
		} catch (org.json.JSONException e) {
        	System.err.println("Error parsing Loops");
        	e.printStackTrace();
        }
		
		return jobjectRead;
	}
	
	//getLoopJSON fom assests path
	public static org.json.JSONObject getLoopJSON(Context con, String loopFileName) {
		// Get file
		File mLoopFileDir = Utils.getStorageFileDir(con);
		// Same seeding and reading as getLoopsJSON, except that the asset has the same name as the
		// stored file, <name>.json.
		File file = new File(mLoopFileDir, loopFileName + ".json");
		
		// Check if storageDir file exists, copy it from asset if not.
		if (!file.exists()) {
			AssetManager assetManager = con.getAssets();
			InputStream inputStream = null;
			try {
				inputStream = assetManager.open(loopFileName + ".json");
				org.apache.commons.io.FileUtils.copyInputStreamToFile(inputStream, file);
				inputStream.close();
			} catch (IOException e) {
				System.err.println("error copying SampleTimerLoop");
				e.printStackTrace();
			}
		}
		
		org.json.JSONObject jobjectRead = null;
		
		// Read file
		try{
			FileInputStream fin = new FileInputStream(file);
        	String timerLoopsJSon = org.apache.commons.io.IOUtils.toString(fin);
        	fin.close();
        	jobjectRead = new org.json.JSONObject(timerLoopsJSon);
		} catch (FileNotFoundException e) {
			System.err.println("Loop file not found");
			e.printStackTrace();
		} catch (IOException e) {
			System.err.println("Error reading Loop");
			e.printStackTrace();
		} catch (org.json.JSONException e) {
        	System.err.println("Error parsing Loop");
        	e.printStackTrace();
        }
		
		return jobjectRead;
	}
	
	// convert timer duration to seconds
	public static int toSecondsFromUserEnteredTimerDuration(String timerDurationStr) {
		// Expects "HH:MM:SS" at fixed positions: e.g. "01:02:03" gives 3600 + 120 + 3 = 3723.
		// Shorter input throws StringIndexOutOfBoundsException, and fields that are not digits
		// throw NumberFormatException.
		String hrs = timerDurationStr.substring(0, 2);
		String min = timerDurationStr.substring(3, 5);
		String sec = timerDurationStr.substring(6, 8);
		
		Integer hours = Integer.valueOf(hrs);
	    Integer mins = Integer.valueOf(min);
	    Integer secs = Integer.valueOf(sec);
	    
	    int seconds = 0;
	    seconds += (hours*3600);
	    seconds += (mins*60);
	    seconds += (secs);
	    
	    return seconds;
	}
	
	// does the work to get days, hours, minutes, seconds properties.
	public static int getDays(int seconds) {
		// Integer division already truncates, e.g. 90061 gives 1 day.
		return (int)Math.floor(seconds/86400);
	}
	
	public static int getHours(int seconds) {
		// Total hours, not reduced by days: 90061 gives 25.
		return (int)Math.floor(seconds/3600);
	}
	
	public static int getMinutes(int seconds) {
		// Removes whole days, then whole hours, then divides by 60: 3723 gives (3723 - 3600) / 60
		// = 2.
		int withoutDays = seconds - getDays(seconds) * 86400;
		
		return (int)Math.floor((withoutDays - getHours(withoutDays) * 3600) / 60);
	}
	
	public static int getSeconds(int seconds) {
		// For 3723, withoutHours is 123 and getMinutes(123) is 2, which leaves 3.
		int withoutDays = seconds - getDays(seconds) * 86400;
		int withoutHours = withoutDays - getHours(withoutDays) * 3600;
		
		return withoutHours - getMinutes(withoutHours) * 60;
	}
	
	// util to convert seconds to string
	public static String convertSecondsLeftToString(int seconds, boolean trimLeadingZero) {
		// Hours are not wrapped at a day, so 90061 formats as "25:01:01".
		int hours = getHours(seconds);
		String hoursText = Integer.toString(hours);
		hoursText = Utils.addLeadingZero(hoursText);
		
    	int minutes = getMinutes(seconds);
    	String minutesText = Integer.toString(minutes);
    	minutesText = Utils.addLeadingZero(minutesText);
    
    	int leftSeconds = getSeconds(seconds);
    	String secondsText = Integer.toString(leftSeconds);
    	secondsText = Utils.addLeadingZero(secondsText);
	
		String hoursMinutesSeconds = hoursText + ":" + minutesText + ":" + secondsText;
    	
    	// Zero needs its own case because the trim loop would strip every character and leave an
    	// empty string.
    	if (seconds == 0 && trimLeadingZero) {
    		hoursMinutesSeconds = "0";
    	} else if (trimLeadingZero) {
    		// Strips leading '0' and ':' characters one at a time: "00:02:05" becomes "2:05" and
    		// "01:02:03" becomes "1:02:03".
    		while (hoursMinutesSeconds.indexOf("0") == 0 || hoursMinutesSeconds.indexOf(":") == 0) {
    			hoursMinutesSeconds = hoursMinutesSeconds.substring(1, hoursMinutesSeconds.length());
    		}
    	}
		
    	return hoursMinutesSeconds;
	}
	
	// util used to manipulate timer duration string input given the users keypad entry.
	public static String manipulateTimerDurationString(String timerDuration, String act) {
		// Drops the colons to get six digits, e.g. "00:01:23" becomes "000123".
		String curTD = timerDuration.substring(0, 2) + timerDuration.substring(3, 5) + timerDuration.subSequence(6, 8);
		
		String newTimerDuration = "";
		
		if ("delete".equals(act)) {
			// Delete shifts the digits right and pads with a leading zero: "001234" becomes
			// "000123".
			newTimerDuration = "0" + curTD.substring(0, 5);
		} else if ("deleteAll".equals(act)) {
			newTimerDuration = "000000";
		} else {
			// A digit shifts the digits left and is appended: "000123" with "4" becomes "001234",
			// shown as "00:12:34". act is expected to be one digit; longer text lengthens the
			// seconds part.
			newTimerDuration = curTD.substring(1) + act;
		}

		newTimerDuration = newTimerDuration.substring(0,2) + ":" + newTimerDuration.substring(2,4) + ":" + newTimerDuration.substring(4);
		
		return newTimerDuration;
	}
	
	// get timer duration given time left as millis
    public static String getTimerDuration(Long millisRemaining) {
    	// Rounds up to whole seconds so a partial second still shows: 1500 ms gives 2, and 1 ms
    	// gives 1.
    	double tmpLeft = millisRemaining / 1000.0;
    	int seconds = (int)Math.ceil(tmpLeft);
    	
    	return convertSecondsLeftToString(seconds, true);
    }
    	
    // util to add leading zeros to a single digit number
    public static String addLeadingZero(String val) {
    	// "0" gives "00", "7" gives "07", and "12" is returned unchanged; non-numeric text throws
    	// NumberFormatException.
    	if (Integer.parseInt(val) == 0) {
    		val = "00";
    	} else if (Integer.parseInt(val) < 10) {
    		val = "0" + val;
    	}
    	
    	return val;
    }
    
 // Display toast
	public static void showToast(Context con, String message, int length) {
		Toast toast = Toast.makeText(con, message, length);
		toast.show();
	}
	
	// Generate random string used for premium purchase identifier
	public static String randomString(int len){
		// Draws len characters from the 36 uppercase letters and digits.
		Random rnd = new Random();
			
		StringBuilder sb = new StringBuilder( len );
		    
		String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		for( int i = 0; i < len; i++ ) sb.append( AB.charAt( rnd.nextInt(AB.length()) ) );
		return sb.toString();
	}

	//Timer vibrate utility method
	public static void doVibrate(Context con, int vibrateSetting) {
		try {
			// Settings 1 to 5 are single pulses of 200 to 3000 ms. Settings 6 to 9 are off/on
			// duration patterns that start at once and play once (repeat -1). 0 and any other
			// value do nothing, and any exception is only logged.
			Vibrator vib = (Vibrator) con.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrateSetting == 0) {
				// do nothing
			} else if (vibrateSetting == 1) {
				vib.vibrate(200);
			} else if (vibrateSetting == 2) {
				vib.vibrate(500);
			} else if (vibrateSetting == 3) {
				vib.vibrate(1000);
			} else if (vibrateSetting == 4) {
				vib.vibrate(2000);
			} else if (vibrateSetting == 5) {
				vib.vibrate(3000);
			} else if (vibrateSetting == 6) {
				// Two 200 ms buzzes separated by a 500 ms pause.
				vib.vibrate(new long[]{0, 200, 500, 200}, -1);
			} else if (vibrateSetting == 7) {
				vib.vibrate(new long[]{0, 200, 500, 200, 500, 200}, -1);
			} else if (vibrateSetting == 8) {
				vib.vibrate(new long[]{0, 500, 500, 500}, -1);
			} else if (vibrateSetting == 9) {
				vib.vibrate(new long[]{0, 500, 500, 500, 500, 500}, -1);
			}
		} catch (Exception e) {
			System.err.println("error vibrating.");
		}
	}
	
	// util to generate a timer loop id
	public static String generateTimerLoopId() {
		// Eight random lowercase letters, giving 26^8 possible ids.
		String id = "";
		
		Random random = new Random();
		int strLen = 8;
		String allLetters = "abcdefghijklmnopqrstuvwxyz";
		
		for (int i = 0; i < strLen; i++) {
			id += allLetters.charAt(random.nextInt(allLetters.length())); 
		}
		
		return id;
	}
	
	/*
	 * Will check if the user has seen the swipe to sort/delete help dialog.
	 * If user has seen, will return true.
	 * else will return false.
	 */
	public static boolean hasUserSeenSortDeleteGestureHelp(Context con) {
		boolean hasUserSeenHelp = false;
		
		File mFileDir = Utils.getStorageFileDir(con);
		try {
			File hasUserSeenFile = new File(mFileDir, "SortDeleteGesture.txt");
			// Only the file's existence is checked; its content is never read.
			if (hasUserSeenFile.exists()) {
				hasUserSeenHelp = true;
			} else {
				hasUserSeenHelp = false;
			}
		} catch (Exception e) {
    		System.err.println("Error parsing SortDeleteGesture. Returning false");
    	}
		
		return hasUserSeenHelp;
	}
	
	// user has seen the sort/delete gesture help dialog. write to disk
	public static void setHasUserSeenSortDeleteGestureHelp(Context con) {
		File mFileDir = Utils.getStorageFileDir(con);
		try {
			File storageFile = new File(mFileDir, "SortDeleteGesture.txt");
			if (!storageFile.exists()) {
				// The content is random, and only the file's presence is read back.
				org.apache.commons.io.FileUtils.writeStringToFile(storageFile, Utils.randomString(15));
			}
		} catch (IOException e) {
			System.err.println("Error. Could Not Save SortDeleteGesture file.");
			e.printStackTrace();
    	} catch (Exception e) {
    		System.err.println("Error saving timer pro purchased file");
    	}
	}
	
	// Util to get current timer loop folder storage reference
	public static File getStorageFileDir(Context con) {
		// Prefers the app-specific external files directory and falls back to internal storage
		// when getExternalFilesDir returns null. Files saved under one location are not found
		// under the other.
		File mIOLoopDir = con.getExternalFilesDir(null);
		if (mIOLoopDir == null) {
			mIOLoopDir = con.getFilesDir();
		}
		
		return mIOLoopDir;
	}
	
	// check if app is premium.
	public static boolean isPremium(Context con) {
		// Reads the "preferences" file with mode 0 (MODE_PRIVATE); a missing key yields true.
		boolean result = con.getSharedPreferences("preferences", 0).getBoolean("isPremium", true);
		return result;
	}
}
