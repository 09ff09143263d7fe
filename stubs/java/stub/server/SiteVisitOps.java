/*
 * Part of the stand-in server (see StandInServer): site visits (plan, postpone, add, list, final
 * submit) and the inspection checklist (questions, saved answers).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class SiteVisitOps {

    static void register(Map<String, StandInServer.Op> ops) {
        // GET GetSiteVisitsList/{proposal}/{KEY}/{person, 0 = anyone}/{1 open visit first | 0 all}: newest (last made) first
        ops.put("GetSiteVisitsList", c -> {
            List<JsonObject> visits = visits(c.arg(0), c.intArg(2));
            Collections.reverse(visits);
            if (c.intArg(3) == 1) {
                visits.sort(Comparator.comparingInt(v -> v.get("Status").getAsInt()));
            }
            JsonArray rows = new JsonArray();
            visits.forEach(rows::add);
            return ProposalOps.response(rows);
        });
        // GET GetSiteVisitList/{person}/{MM-dd-yyyy from}/{MM-dd-yyyy to}: the person's visits due in that span.
        ops.put("GetSiteVisitList", c -> {
            SimpleDateFormat f = new SimpleDateFormat("MM-dd-yyyy");
            long from = f.parse(c.arg(1)).getTime(), to = f.parse(c.arg(2)).getTime() + 86400000L;
            JsonArray rows = new JsonArray();
            for (JsonObject v : store().where("siteVisits", "TargetID", c.arg(0))) {
                long due = Store.millis(v.get("DueDate").getAsString());
                JsonObject p = ProposalOps.proposal(v.get("ProposalID").getAsString());
                if (due >= from && due < to && p != null) {
                    JsonObject r = new JsonObject();
                    r.addProperty("DueDate", v.get("DueDate").getAsString());
                    r.addProperty("FileNo", p.get("FileNo").getAsString());
                    r.addProperty("OfficerName", store().first("users", "PersonId", c.arg(0)).get("PersonName").getAsString());
                    r.addProperty("ProposalId", p.get("ProposalId").getAsInt());
                    r.addProperty("Status", v.get("Status").getAsInt() == 1 ? "Completed" : "Pending");
                    r.addProperty("VisitedOn", v.get("VisitedOn").getAsString());
                    rows.add(r);
                }
            }
            return ProposalOps.response(rows);
        });
        // POST saveSiteVisit/0 {"ProposalId","Dates","TargetID","Remark","AuthenticationKey"}: a new visit.
        ops.put("saveSiteVisit", c -> {
            JsonObject b = c.json();
            JsonObject v = new JsonObject();
            v.addProperty("ProposalID", b.get("ProposalId").getAsInt());
            v.addProperty("TargetID", b.get("TargetID").getAsInt());
            v.addProperty("VisitedOn", b.get("Dates").getAsString());
            v.addProperty("DueDate", b.get("Dates").getAsString());
            v.addProperty("Remarks", b.get("Remark").getAsString());
            v.addProperty("Status", 0);
            return visitId(store().add("siteVisits", "ID", v));
        });
        // POST updateSiteVisit {...,"SiteRecordId"}: the planned visit gets its date and remark.
        ops.put("updateSiteVisit", c -> {
            JsonObject b = c.json();
            JsonObject v = store().first("siteVisits", "ID", b.get("SiteRecordId").getAsString());
            if (v == null || v.get("ProposalID").getAsInt() != b.get("ProposalId").getAsInt()) return visitId(0);
            v.addProperty("VisitedOn", b.get("Dates").getAsString());
            v.addProperty("Remarks", b.get("Remark").getAsString());
            v.addProperty("TargetID", b.get("TargetID").getAsInt());
            return visitId(v.get("ID").getAsInt());
        });
        // POST PostPondSiteVisit/{KEY} {"ProposalId","SiteRecordId","Remark","newDate"}: "true" when the visit's due date moved.
        ops.put("PostPondSiteVisit", c -> {
            JsonObject b = c.json();
            JsonObject v = store().first("siteVisits", "ID", b.get("SiteRecordId").getAsString());
            if (v == null) return "false";
            if (b.has("newDate") && !b.get("newDate").getAsString().isEmpty()) {
                v.addProperty("DueDate", b.get("newDate").getAsString());
            }
            v.addProperty("Remarks", b.get("Remark").getAsString());
            return "true";
        });
        // GET SaveFinalSiteVisit/{proposal}/{visit}/{KEY}: the visit is done.
        ops.put("SaveFinalSiteVisit", c -> {
            JsonObject v = store().first("siteVisits", "ID", c.arg(1));
            if (v == null) return "false";
            v.addProperty("Status", 1);
            return "true";
        });
        // GET GetSiteVisitMaster/.../{ULBCode}/{proposal}/{visit} (some packages send fewer leading segments): the
        // proposal's questions with the answers saved for the visit.
        ops.put("GetSiteVisitMaster", c -> {
            JsonArray rows = new JsonArray();
            int n = c.args.size();
            JsonObject p = ProposalOps.proposal(c.arg(n - 2));
            for (JsonObject q0 : questions(p != null && p.has("ULBCode") ? p.get("ULBCode").getAsString() : "")) {
                JsonObject q = q0.deepCopy();
                JsonObject a = answer(c.arg(n - 1), q.get("MasterCheckListId").getAsString());
                if (a != null) {
                    q.addProperty("Value", a.get("Value").getAsString());
                    q.addProperty("Remarks", a.get("Remarks").getAsString());
                }
                rows.add(q);
            }
            JsonObject o = ProposalOps.response(rows);
            o.addProperty("error", "");
            return o;
        });
        // GET GetSiteVisitCheckListData/{proposal}/{KEY}/1/0/{visit}/0/-1: the saved answers.
        ops.put("GetSiteVisitCheckListData", c -> {
            JsonArray rows = new JsonArray();
            for (JsonObject a : store().where("answers", "SiteRecordId", c.arg(4))) {
                JsonObject q = store().first("checklist", "MasterCheckListId", a.get("SiteVisitID").getAsString());
                JsonObject r = new JsonObject();
                r.addProperty("Checked", a.has("Checked") ? a.get("Checked").getAsInt() : 0);
                r.addProperty("Description", q == null ? "" : q.get("Question").getAsString());
                r.addProperty("Remarks", a.get("Remarks").getAsString());
                r.addProperty("SiteVisitID", a.get("SiteVisitID").getAsInt());
                r.addProperty("Value", a.get("Value").getAsString());
                rows.add(r);
            }
            return ProposalOps.response(rows);
        });
        // POST SaveSiteVisitChecklistMaster/1/{MsgTypId}/{MsgSubTyp} {"ProposalID","response":[{"SiteVisitID":question,"SiteRecordId":visit,"Value","Remarks",...}]}
        ops.put("SaveSiteVisitChecklistMaster", c -> {
            JsonArray answers = c.json().getAsJsonArray("response");
            int saved = 0;
            for (JsonElement e : answers) {
                JsonObject a = e.getAsJsonObject();
                JsonObject old = answer(a.get("SiteRecordId").getAsString(), a.get("SiteVisitID").getAsString());
                if (old != null) store().all("answers").remove(old);
                store().all("answers").add(a.deepCopy());
                saved++;
            }
            return saved > 0 ? "Saved Successfully" : "Not Saved";
        });
    }

    static Store store() {
        return StandInServer.store;
    }

    /** The visits of a proposal (of one person, or anyone's for 0), numbered in order. */
    static List<JsonObject> visits(String proposal, int person) {
        List<JsonObject> out = new ArrayList<>();
        int n = 0;
        for (JsonObject v : store().where("siteVisits", "ProposalID", proposal)) {
            n++;
            if (person == 0 || v.get("TargetID").getAsInt() == person) {
                JsonObject r = v.deepCopy();
                r.addProperty("SiteVisitNumber", n);
                out.add(r);
            }
        }
        return out;
    }

    /** The checklist of a proposal's ULB codes (comma-separated): the questions of those codes, else the common ones (no ULBCode). */
    static List<JsonObject> questions(String codes) {
        List<String> mine = java.util.Arrays.asList(codes.split(","));
        List<JsonObject> own = new ArrayList<>(), common = new ArrayList<>();
        for (JsonElement e : store().all("checklist")) {
            JsonObject q = e.getAsJsonObject();
            if (!q.has("ULBCode")) common.add(q);
            else if (!java.util.Collections.disjoint(mine, java.util.Arrays.asList(q.get("ULBCode").getAsString().split(",")))) own.add(q);
        }
        return own.isEmpty() ? common : own;
    }

    private static JsonObject answer(String visit, String question) {
        for (JsonObject a : store().where("answers", "SiteRecordId", visit)) {
            if (a.get("SiteVisitID").getAsString().equals(question)) return a;
        }
        return null;
    }

    private static JsonObject visitId(int id) {
        JsonObject o = new JsonObject();
        o.addProperty("SiteVisitId", id);
        return o;
    }
}
