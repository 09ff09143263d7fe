/*
 * Part of the stand-in server (see StandInServer): version check, ULB and corporation lists,
 * login, and the dashboard counts computed from the proposals of the person asked.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

public class LoginOps {

    static void register(Map<String, StandInServer.Op> ops) {
        ops.put("CheckVersion", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("IsVersionMatch", String.valueOf(c.arg(0).equals(store().setting("version"))));
            o.addProperty("LatestAPPUrl", store().setting("latestAppUrl"));
            return o;
        });
        ops.put("GetULB", c -> data(store().all("ulbs")));
        ops.put("GetDistrictList", c -> data(store().all("districts")));
        ops.put("GetULBByDistrict", c -> {
            JsonArray out = new JsonArray();
            store().where("ulbs", "District", c.arg(0)).forEach(out::add);
            return data(out);
        });
        ops.put("GetcorporationList", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : store().all("corporations")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("serverUrl", c.base);
                out.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("response", out);
            return o;
        });
        // GET Authenticate/{user}/{password}/{random}/...: the password plain or md5hex(random + md5hex(password)).
        ops.put("Authenticate", c -> login(c.arg(0), c.arg(1), c.arg(2)));
        ops.put("PostAuthenticate", c -> {
            JsonObject b = c.json();
            return login(b.get("UserName").getAsString(), b.get("Password").getAsString(),
                    b.has("randomNo") ? b.get("randomNo").getAsString() : "");
        });
        // GET GetPlanApprovalCounts/{person}/{ULBCode}/{EncFormat}/{MsgTypId}/{MsgSubTyp}; -1 matches any type.
        ops.put("GetPlanApprovalCounts", c -> {
            int approved = 0, inProcess = 0;
            for (JsonObject p : store().where("proposals", "PersonId", c.arg(0))) {
                if (ofType(p, c.intArg(3), c.intArg(4))) {
                    if (p.get("Status").getAsString().equals("Approved")) approved++;
                    else inProcess++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("Approved", approved);
            o.addProperty("InProcess", inProcess);
            return o;
        });
    }

    static Store store() {
        return StandInServer.store;
    }

    static JsonObject data(JsonArray rows) {
        JsonObject o = new JsonObject();
        o.add("Data", rows);
        return o;
    }

    /** Whether a proposal is of the message type and subtype asked (-1 for either matches any). */
    public static boolean ofType(JsonObject proposal, int msgTypId, int msgSubTyp) {
        return (msgTypId == -1 || proposal.get("MsgTypId").getAsInt() == msgTypId)
                && (msgSubTyp == -1 || proposal.get("MsgSubTyp").getAsInt() == msgSubTyp);
    }

    static JsonObject login(String userName, String password, String random) {
        JsonObject user = store().first("users", "UserName", userName);
        boolean ok = user != null && !password.isEmpty()
                && (password.equals(user.get("Password").getAsString())
                || password.equalsIgnoreCase(md5(random + md5(user.get("Password").getAsString()))));
        JsonObject o = new JsonObject();
        o.addProperty("PersonId", ok ? user.get("PersonId").getAsInt() : 0);
        o.addProperty("Status", ok ? "Success" : "Failure");
        o.addProperty("MSG", ok ? "Login successful" : "Invalid User Name or Password");
        o.addProperty("PersonName", ok ? user.get("PersonName").getAsString() : "");
        o.addProperty("DesignationName", ok && !user.get("DesignationName").isJsonNull() ? user.get("DesignationName").getAsString() : null);
        o.addProperty("ULBCode", ok ? user.get("ULBCode").getAsString() : "");
        return o;
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
