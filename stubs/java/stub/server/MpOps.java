/*
 * Part of the stand-in server (see StandInServer): the calls of MP and Rajasthan (AppCode "MP",
 * "RAJSTAN"), whose screens are alike: the proposal list by state, person registration, the
 * version sent with the login, the Notify screen's notification, a proposal without a drawing, and
 * Rajasthan's SSO login.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class MpOps {

    static final String OLD_VERSION = "Mobile Appplciation version is old, Kindly download the latest application.";

    static void register(Map<String, StandInServer.Op> ops) {
        // GET GetProposalsList/{person}/{KEY}/{pen | com}/{MsgSubTyp}: the person's pending (in process) or completed (approved) proposals.
        ops.put("GetProposalsList", c -> {
            String status = c.arg(2).equals("pen") ? "InProcess" : c.arg(2).equals("com") ? "Approved" : "";
            JsonArray rows = new JsonArray();
            for (JsonObject p : store().where("proposals", "PersonId", c.arg(0))) {
                if (p.get("Status").getAsString().equals(status)) {
                    JsonObject r = new JsonObject();
                    for (String f : ProposalOps.ROW) {
                        if (p.has(f)) r.add(f, p.get(f));
                    }
                    rows.add(r);
                }
            }
            return ProposalOps.response(rows);
        });
        // POST PersonRegistration {"sName","sContactNo","sEmailID","sIMEIno","AuthenticationKey"}: text; one registration per device.
        ops.put("PersonRegistration", c -> {
            JsonObject b = c.json();
            for (String f : new String[] {"sName", "sContactNo", "sEmailID", "sIMEIno"}) {
                if (!b.has(f) || b.get(f).isJsonNull() || b.get(f).getAsString().trim().isEmpty()) return "Registration Failed: " + f + " is missing.";
            }
            if (store().first("registrations", "IMEIno", b.get("sIMEIno").getAsString()) != null) {
                return "Registration Failed: this device is already registered.";
            }
            JsonObject r = new JsonObject();
            r.addProperty("Name", b.get("sName").getAsString());
            r.addProperty("ContactNo", b.get("sContactNo").getAsString());
            r.addProperty("EmailID", b.get("sEmailID").getAsString());
            r.addProperty("IMEIno", b.get("sIMEIno").getAsString());
            int id = store().add("registrations", "RegistrationId", r);
            return "Registration Completed. Your registration number is " + id + ".";
        });
        // POST PostAuthenticate with "sVersionNo" (only these two send it): a version other than the server's is refused first.
        StandInServer.Op login = ops.get("PostAuthenticate");
        ops.put("PostAuthenticate", c -> {
            JsonObject b = c.json();
            if (b.has("sVersionNo") && !b.get("sVersionNo").getAsString().equals(store().setting("version"))) {
                JsonObject o = new JsonObject();
                o.addProperty("PersonId", 0);
                o.addProperty("Status", "Failure");
                o.addProperty("MSG", OLD_VERSION);
                return o;
            }
            return login.answer(c);
        });
        // POST .../RestService.svc/SendNotification {"Proposalid","Mode","Subject","Status","Body"} (the Notify screen):
        // stored for the proposal's officer; bare true, or false for an unknown proposal. Other bodies: the common call.
        StandInServer.Op send = ops.get("SendNotification");
        ops.put("SendNotification", c -> {
            JsonObject b = c.json();
            if (!b.has("Proposalid")) return send.answer(c);
            JsonObject p = ProposalOps.proposal(b.get("Proposalid").getAsString());
            if (p == null) return "false";
            JsonObject n = new JsonObject();
            n.addProperty("PersonId", p.get("PersonId").getAsInt());
            n.addProperty("Proposalid", p.get("ProposalId").getAsInt());
            n.addProperty("Body", b.get("Subject").getAsString() + ": " + b.get("Body").getAsString());
            n.addProperty("Status", 1);
            store().add("notifications", "NotificationId", n);
            return "true";
        });
        // GET getEncFilePath/{proposal}/1/{KEY} of a proposal recorded with "HasDrawing": false: no drawing, FilePath null.
        StandInServer.Op paths = ops.get("getEncFilePath");
        ops.put("getEncFilePath", c -> {
            JsonObject p = ProposalOps.proposal(c.arg(0));
            JsonElement has = p == null ? null : p.get("HasDrawing");
            if (c.arg(1).equals("1") && has != null && !has.getAsBoolean()) return "{\"FilePath\":null}";
            return paths.answer(c);
        });
        // POST SSOREST/SSOAuthenticationMobileJSON {"UserName","Password"} (Rajasthan's other login screen, at the SSO
        // portal's address): the login's answer for that user.
        ops.put("SSOREST", c -> {
            if (!c.arg(0).equals("SSOAuthenticationMobileJSON")) return null;
            JsonObject b = c.json();
            return LoginOps.login(b.get("UserName").getAsString(), b.get("Password").getAsString(), "");
        });
    }

    static Store store() {
        return StandInServer.store;
    }
}
