/*
 * Part of the stand-in server (see StandInServer): the call only HMDA's checklist makes. A combo
 * question that others depend on (DependentOnMe "Q..") makes the app GET {URL}+ServicePath of the
 * next question, with "@ParentID" replaced by the chosen value; the options come from the
 * checklistOptions records (stubs/data/hmda.json).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

public class HmdaOps {

    static void register(Map<String, StandInServer.Op> ops) {
        // GET GetDependentOptions/{MasterCheckListId}/{parent value} -> {"Data":[{"Text","Value"}]}
        ops.put("GetDependentOptions", c -> {
            JsonArray rows = new JsonArray();
            for (JsonObject o : StandInServer.store.where("checklistOptions", "MasterCheckListId", c.arg(0))) {
                if (o.get("ParentValue").getAsString().equals(c.arg(1))) {
                    JsonObject r = new JsonObject();
                    r.addProperty("Text", o.get("Text").getAsString());
                    r.addProperty("Value", o.get("Value").getAsString());
                    rows.add(r);
                }
            }
            return LoginOps.data(rows);
        });
    }
}
