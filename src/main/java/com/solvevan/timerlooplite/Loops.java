/*
 * Holds a named list of loops whose JSON form stores only each loop's id. The constructor loads
 * every full Loop from storage by that id through Utils.getLoopFromStorage, and toJSONObject
 * writes the ids back. The loops themselves are therefore saved separately from this list.
 */
package com.solvevan.timerlooplite;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Loops {
  public String timerLoopListId;
  public String timerLoopListName;
  public ArrayList timerLoops;
  
  public Loops(Context context, JSONObject timerLoopListJSONObject) {

    try {
      timerLoopListId = timerLoopListJSONObject.getString("id");
      timerLoopListName = timerLoopListJSONObject.getString("name");
      
      timerLoops = new ArrayList();

      JSONArray timerLoopJSONObjectsArray = timerLoopListJSONObject.getJSONArray("timerLoops");
      for (int i = 0; i < timerLoopJSONObjectsArray.length(); i++) {
        JSONObject timerLoopJSONObject = timerLoopJSONObjectsArray.getJSONObject(i);
        
        // The context is needed only for this storage lookup.
        Loop timerLoop = Utils.getLoopFromStorage(context, timerLoopJSONObject.getString("id"));
        
        // A stub whose loop cannot be loaded is dropped, so it also disappears from the list the
        // next time toJSONObject is written.
        if (timerLoop != null) timerLoops.add(timerLoop);
      }
    }
    catch (JSONException e) {
      System.err.println("Error parsing JSON");
      e.printStackTrace();
    }
  }
  //end Loops using JSON
  

  public JSONObject toJSONObject() {
    JSONObject newJSONObject = new JSONObject();
    try {
      newJSONObject.put("id", timerLoopListId);
      newJSONObject.put("name", timerLoopListName);
      JSONArray timerLoopsJSONArray = new JSONArray();
      for (int i = 0; i < timerLoops.size(); i++) {
        Loop timerLoop = (Loop) timerLoops.get(i);
        // Each entry is a stub holding just the loop's id, not its timers or settings.
        JSONObject loopStubJSONObject = new JSONObject();
        loopStubJSONObject.put("id", timerLoop.timerLoopId);
        timerLoopsJSONArray.put(loopStubJSONObject);
      }
      newJSONObject.put("timerLoops", timerLoopsJSONArray);
    }
    catch (JSONException e) {
      System.err.println("Error outputting Loops to JSON format.");
      e.printStackTrace();
    }
    
    return newJSONObject;
  }
//end toJSONObject

  
}
//end class Loops
