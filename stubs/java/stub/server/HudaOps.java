/*
 * Part of the stand-in server (see StandInServer): HUDA's own site inspection. The site facts of
 * each proposal (hudaSites) and the applicant's declarations on the plot violations
 * (hudaDeclarations) are seeded from stubs/data/huda.json; what the officer saves for a visit is
 * kept in hudaSiteVisits and hudaViolations and comes back in the next read.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

public class HudaOps {

    /** The fields of a HUDA site visit, as GetHUDASiteVisitData answers and saveHUDASiteVisit sends them. */
    static final String[] SITE = {"sAreaOfPlotSize", "sPinCode", "sPlotArea", "sPlotno", "sPossessionArea", "sSectorId", "sSiteVisitDate",
            "sUrbanEstateName", "sCoverateArea", "sDetails", "sFrontMargin", "sJERemarks", "sLeftSide", "sNoOfFloor", "sRearMargin",
            "sRearSide", "sRightSide", "sSide1Margin", "sSide2Margin", "sStatusofPlot"};

    static void register(Map<String, StandInServer.Op> ops) {
        // GET GetHUDASiteVisitData/{proposal}/{visit}/{KEY}: the site facts with what was saved for the visit.
        ops.put("GetHUDASiteVisitData", c -> {
            JsonObject visit = visit(c.arg(0), c.arg(1));
            JsonObject o = new JsonObject();
            if (visit == null) {
                o.addProperty("sError", "No site visit " + c.arg(1) + " for proposal " + c.arg(0));
                return o;
            }
            JsonObject site = store().first("hudaSites", "ProposalID", c.arg(0));
            JsonObject saved = store().first("hudaSiteVisits", "SiteVisitID", c.arg(1));
            for (String f : SITE) o.addProperty(f, "");
            if (site != null) site.entrySet().forEach(e -> { if (!e.getKey().equals("ProposalID")) o.add(e.getKey(), e.getValue()); });
            o.addProperty("sSiteVisitDate", visitDate(visit));
            o.addProperty("sStatusofPlot", "0");
            if (saved != null) for (String f : SITE) o.add(f, saved.get(f));
            return o;
        });
        // POST saveHUDASiteVisit/{visit} {the SITE fields, "sProposalID"}: {"sSuccess"} is shown to the officer.
        ops.put("saveHUDASiteVisit", c -> {
            JsonObject b = c.json();
            JsonObject o = new JsonObject();
            o.addProperty("sError", "");
            if (visit(b.get("sProposalID").getAsString(), c.arg(0)) == null) {
                o.addProperty("sError", "No site visit " + c.arg(0) + " for proposal " + b.get("sProposalID").getAsString());
                o.addProperty("sSuccess", "Site visit not saved");
                return o;
            }
            JsonObject r = new JsonObject();
            r.addProperty("SiteVisitID", Integer.parseInt(c.arg(0)));
            for (String f : SITE) r.addProperty(f, b.has(f) ? b.get(f).getAsString() : "");
            store().remove("hudaSiteVisits", "SiteVisitID", c.arg(0));
            store().all("hudaSiteVisits").add(r);
            o.addProperty("sSuccess", "Site visit details saved successfully");
            return o;
        });
        // GET GetHUDAPlotViolation/{proposal}/{person}/{KEY}/{visit}: the applicant's declarations with the officer's answers.
        ops.put("GetHUDAPlotViolation", c -> {
            Map<String, JsonObject> rows = new LinkedHashMap<>();
            if (visit(c.arg(0), c.arg(3)) != null) {
                for (JsonObject d : store().where("hudaDeclarations", "ProposalID", c.arg(0))) {
                    row(rows, d.get("Code").getAsString()).addProperty("ByApplicant", d.get("ByApplicant").getAsInt());
                }
                for (JsonObject a : store().where("hudaViolations", "SiteVisitID", c.arg(3))) {
                    JsonObject r = row(rows, a.get("Code").getAsString());
                    r.add("ByOfficer", a.get("ByOfficer"));
                    r.add("Remarks", a.get("Remarks"));
                }
            }
            JsonArray list = new JsonArray();
            rows.values().forEach(list::add);
            JsonObject o = new JsonObject();
            o.add("PlotViolationList", list);
            return o;
        });
        // POST SaveHUDAPlotViolation/1 {"PlotViolationList":[{"Code","Remarks","ByOfficer"}],"sProposalId","loginid","siteInspectionID"}
        ops.put("SaveHUDAPlotViolation", c -> {
            JsonObject b = c.json();
            String visit = b.get("siteInspectionID").getAsString();
            JsonObject o = new JsonObject();
            if (visit(b.get("sProposalId").getAsString(), visit) == null) {
                o.addProperty("error", "No site visit " + visit + " for proposal " + b.get("sProposalId").getAsString());
                o.addProperty("success", "Plot violations not saved");
                return o;
            }
            int saved = 0;
            for (JsonElement e : b.getAsJsonArray("PlotViolationList")) {
                JsonObject a = e.getAsJsonObject();
                for (JsonObject old : store().where("hudaViolations", "SiteVisitID", visit)) {
                    if (old.get("Code").getAsString().equals(a.get("Code").getAsString())) store().all("hudaViolations").remove(old);
                }
                JsonObject r = new JsonObject();
                r.addProperty("SiteVisitID", Integer.parseInt(visit));
                r.addProperty("Code", a.get("Code").getAsString());
                r.addProperty("ByOfficer", Integer.parseInt(a.get("ByOfficer").getAsString()));
                r.addProperty("Remarks", a.get("Remarks").getAsString());
                r.addProperty("loginid", b.get("loginid").getAsInt());
                store().all("hudaViolations").add(r);
                if (r.get("ByOfficer").getAsInt() != 0) saved++;
            }
            o.addProperty("error", "");
            o.addProperty("success", saved + " plot violation answers saved");
            return o;
        });
    }

    static Store store() {
        return StandInServer.store;
    }

    /** The site visit with this id when it belongs to the proposal, else null. */
    private static JsonObject visit(String proposal, String id) {
        JsonObject v = store().first("siteVisits", "ID", id);
        return v != null && v.get("ProposalID").getAsString().equals(proposal) ? v : null;
    }

    /** The day the visit was made (MM/dd/yyyy, India time), or "" for a visit not made yet (1 Jan 1900). */
    private static String visitDate(JsonObject visit) {
        SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy");
        f.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        String d = f.format(new Date(Store.millis(visit.get("VisitedOn").getAsString())));
        return d.endsWith("1900") ? "" : d;
    }

    private static JsonObject row(Map<String, JsonObject> rows, String code) {
        return rows.computeIfAbsent(code, k -> {
            JsonObject r = new JsonObject();
            r.addProperty("Code", k);
            r.addProperty("ByOfficer", 0);
            r.addProperty("ByApplicant", 0);
            r.addProperty("Remarks", "");
            return r;
        });
    }
}
