package com.solvevan.timerlooplite;

import android.content.Context;

import b.b.a_2;
import b.b.b_2;
import b.b.c;

import java.util.ArrayList;

/**
 * The list itself keeps only loop ids. Each full loop is loaded from storage by its id.
 */
public class Loops {
  public String timerLoopListId;
  public String timerLoopListName;
  public ArrayList timerLoops;
  
  public Loops(Context context, c timerLoopListJSONObject) {

    try {
      timerLoopListId = timerLoopListJSONObject.h("id");
      timerLoopListName = timerLoopListJSONObject.h("name");
      
      timerLoops = new ArrayList();

      a_2 timerLoopJSONObjectsArray = timerLoopListJSONObject.e("timerLoops");
      for (int i = 0; i < timerLoopJSONObjectsArray.a(); i++) {
        c timerLoopJSONObject = timerLoopJSONObjectsArray.c(i);
        
        // Ids with no stored loop are skipped. The next toJSONObject then drops them from the
        // saved list.
        Loop timerLoop = Utils.getLoopFromStorage(context, timerLoopJSONObject.h("id"));
        
        if (timerLoop != null) timerLoops.add(timerLoop);
      }
    }
    catch (b_2 e) {
      System.err.println("Error parsing JSON");
      e.printStackTrace();
    }
  }
  //end Loops using JSON
  

  public c toJSONObject() {
    c newJSONObject = new c();
    try {
      newJSONObject.a("id", (Object) timerLoopListId);
      newJSONObject.a("name", (Object) timerLoopListName);
      a_2 timerLoopsJSONArray = new a_2();
      for (int i = 0; i < timerLoops.size(); i++) {
        Loop timerLoop = (Loop) timerLoops.get(i);
        // Only the id is written here; the constructor fetches the rest of each loop from storage.
        c loopStubJSONObject = new c();
        loopStubJSONObject.a("id", (Object) timerLoop.timerLoopId);
        timerLoopsJSONArray.a(loopStubJSONObject);
      }
      newJSONObject.a("timerLoops", timerLoopsJSONArray);
    }
    catch (b_2 e) {
      System.err.println("Error outputting Loops to JSON format.");
      e.printStackTrace();
    }
    
    return newJSONObject;
  }
//end toJSONObject

  
}
//end class Loops
