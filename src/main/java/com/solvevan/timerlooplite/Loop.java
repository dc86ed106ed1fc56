/*
 * Holds one timer loop: its name, id, mode settings and an untyped list of Timer objects. It is
 * built either from JSON, with defaults for missing optional keys, or empty from an id and a name.
 * toJSONObject turns it back into JSON, and copyLoop uses that round trip to produce an
 * independent copy.
 */
package com.solvevan.timerlooplite;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Loop {  
  public String timerLoopName;
  public String timerLoopId;
  /**
   * These defaults apply when a key is absent and also in the id-and-name constructor.
   */
  public int timerLoopMode = 0;
  public int timerLoopProgressAnimationMode = 1;
  public int stopAfterCount = 0;
  public ArrayList timers;
  public boolean isDisplayMilliseconds = false;
  

  /**
   * name, id and timers are required. A missing one throws JSONException, which is logged, and
   * parsing stops there; later fields keep their defaults, and timers stays null if it was never
   * reached. mode, progressAnimationMode and stopAfterCount each have their own try, so a bad
   * value only resets that one field.
   */
  public Loop(JSONObject timerLoopJSONObject) {
    try {
      timerLoopName = timerLoopJSONObject.getString("name");
      timerLoopId = timerLoopJSONObject.getString("id");
      
      
      try {
        timerLoopMode = timerLoopJSONObject.getInt("mode");
      }
      catch (Exception e) {
        timerLoopMode = 0;
      }
      
      try {
        if (timerLoopJSONObject.has("progressAnimationMode")) timerLoopProgressAnimationMode = timerLoopJSONObject.getInt("progressAnimationMode");
        else timerLoopProgressAnimationMode = 1;
      }
      catch (Exception e) {
        timerLoopProgressAnimationMode = 1;
      }
      
      try {
        if (timerLoopJSONObject.has("stopAfterCount")) {
          stopAfterCount = timerLoopJSONObject.getInt("stopAfterCount");
          // Negative counts are clamped, so -3 becomes 0.
          if (stopAfterCount < 0) stopAfterCount = 0;
        }
        else stopAfterCount = 0;
      }
      catch (Exception e) {
        stopAfterCount = 0;
      }
      
      timers = new ArrayList();
      JSONArray timerJSONObjectsArray = timerLoopJSONObject.getJSONArray("timers");
      // Timers keep the order of the JSON array.
      for (int i = 0; i < timerJSONObjectsArray.length(); i++) {
        JSONObject timerJSONObject = timerJSONObjectsArray.getJSONObject(i);
        Timer timer = new Timer(timerJSONObject);
        timers.add(timer);
      }
    }
    catch (JSONException e) {
      System.err.println("Error parsing JSON");
      e.printStackTrace();
    }
  }
  //end Loop init using JSON
  
  
  public Loop(String timerLoopUniqueId, String timerLoopName) {
    timerLoopId = timerLoopUniqueId;
    this.timerLoopName = timerLoopName;
    
    timerLoopMode = 0;
    timerLoopProgressAnimationMode = 1;
    stopAfterCount = 0;
    timers = new ArrayList();
    isDisplayMilliseconds = false;
    
  }
  //end Loop init using Strings  


  public Loop copyLoop() {
    // toJSONObject does not write isDisplayMilliseconds, so the copy always has it false.
    JSONObject JSONCopy = toJSONObject();
    Loop newLoop = new Loop(JSONCopy);
    return newLoop;
  }
  //end copy
  
  
  public Timer getTimerByIndex(int timerIndex) {
    // Throws IndexOutOfBoundsException for an index outside 0 to size minus 1.
    Timer timer = (Timer) timers.get(timerIndex);
    return timer;
  }
  //end getTimer

  
  public Timer getTimerById(String timerId) {
    // A linear search that returns the first timer whose id equals timerId, or null if none does.
    for (int i = 0; i < timers.size(); i++) {
      Timer timer = (Timer) timers.get(i);
      if (timer.timerId.equals(timerId)) return timer;
    }
    return null;
  }
  //end getTimerById
  
  
  public JSONObject toJSONObject() {
    JSONObject newJSONObject = new JSONObject();
    try {
      newJSONObject.put("name", timerLoopName);
      newJSONObject.put("id", timerLoopId);
      newJSONObject.put("mode", timerLoopMode);
      newJSONObject.put("progressAnimationMode", timerLoopProgressAnimationMode);
      newJSONObject.put("stopAfterCount", stopAfterCount);
      
      JSONArray timersJSONArray = new JSONArray();
      // Each timer serialises itself, and the list order is kept.
      for (int i = 0; i < timers.size(); i++) {
        Timer timer = (Timer) timers.get(i);
        JSONObject timerJSONObject = timer.toJSONObject();
        timersJSONArray.put(timerJSONObject);
      }
      newJSONObject.put("timers", timersJSONArray);
    }
    catch (JSONException e) {
      System.err.println("Error outputting TimerLoop to JSON format.");
      e.printStackTrace();
    }
    
    return newJSONObject;
  }
//end toJSONObject

  
}
//end class Loop
