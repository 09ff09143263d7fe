/*
 * Part of the stand-in server (see StandInServer): the call only TSbPASS makes. The site's
 * boundary, read from the geoCoordinates records of the proposal (stubs/data/tsb_pass.json).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class TsbPassOps {

    static void register(Map<String, StandInServer.Op> ops) {
        // GET GetProposalGEOCordinates/{proposal} -> [{"Latitude","Longitude"}], the vertices in order; [] when none.
        ops.put("GetProposalGEOCordinates", c -> {
            List<JsonObject> points = StandInServer.store.where("geoCoordinates", "ProposalId", c.arg(0));
            points.sort(Comparator.comparingInt(p -> p.get("Seq").getAsInt()));
            JsonArray rows = new JsonArray();
            for (JsonObject p : points) {
                JsonObject r = new JsonObject();
                r.add("Latitude", p.get("Latitude"));
                r.add("Longitude", p.get("Longitude"));
                rows.add(r);
            }
            return rows;
        });
    }
}
