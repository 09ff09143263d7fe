/*
 * Part of the stand-in server (see StandInServer): proposal lists, details, report paths, the
 * file's movement (proposal flow), notifications, and occupancy/plinth details, all read from the
 * proposal records.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

public class ProposalOps {

    /** The fields a proposal list row carries (all packages' lists read a subset of them). */
    static final String[] ROW = {"LocationName", "FileNo", "ProposalId", "OwnerName", "ArchitectName", "ProjectType", "CaseType",
            "FileStatus", "PropertyAddress", "SiteVisitStatus", "PlotNo", "ProjectNature", "MsgId"};

    static void register(Map<String, StandInServer.Op> ops) {
        // GET Get(Pending|Completed)SiteVistList/{person}/{KEY}/{ORGID}/{MsgTypId}/{MsgSubTyp}
        ops.put("GetPendingSiteVistList", c -> list(c, "InProcess"));
        ops.put("GetCompletedSiteVistList", c -> list(c, "Approved"));
        // GET ProposalInformation/{proposal}/{KEY}/{EncFormat}/{ULBCode}: one flat object, {} when unknown.
        ops.put("ProposalInformation", c -> {
            JsonObject p = proposal(c.arg(0));
            return p == null ? new JsonObject() : info(p);
        });
        // GET ProposalInformationNew/...: the same facts as Group/Caption rows.
        ops.put("ProposalInformationNew", c -> {
            JsonObject p = proposal(c.arg(0));
            JsonObject o = new JsonObject();
            JsonArray rows = new JsonArray();
            if (p != null) {
                JsonObject i = info(p);
                o.addProperty("Lat", p.get("Lat").getAsString());
                o.addProperty("Long", p.get("Long").getAsString());
                o.addProperty("PreviousProposalID", p.get("PreviousProposalID").getAsString());
                o.addProperty("MessageID", p.get("MessageID").getAsString());
                o.addProperty("newMessageID", p.get("newMessageID").getAsString());
                String[][] groups = {{"Proposal Details", "File No.:ProposalNo", "Case Type:CaseType", "Project Type:ProjectType", "Status:ProposalStatus"},
                        {"Site Details", "Locality:Locality", "Plot No.:PlotNo", "Plot Area:PlotArea", "Road:SiteRoad"},
                        {"Applicant Details", "Name Of Owner:OwnerName", "Mobile:OwnerContactNo", "Architect:ArchitectName"}};
                int sort = 1;
                for (String[] g : groups) {
                    rows.add(row(g[0], sort++, "Group", ""));
                    for (int k = 1; k < g.length; k++) {
                        String[] hv = g[k].split(":");
                        rows.add(row(hv[0], sort++, "Caption", i.get(hv[1]).getAsString()));
                    }
                }
            }
            o.add("response", rows);
            return o;
        });
        // GET getEncFilePath/{proposal}/{1 drawing | 2 reports}/{KEY}; getEncFilePathAppWise/{proposal}/{type}/{MsgTypId}/{MsgSubTyp}/{KEY}
        ops.put("getEncFilePath", c -> paths(c, c.arg(1)));
        ops.put("getEncFilePathAppWise", c -> paths(c, c.arg(1)));
        // GET GetProposalFlowList/{MessageID}/1/1: the file's movement, in order.
        ops.put("GetProposalFlowList", c -> {
            JsonArray rows = new JsonArray();
            for (JsonObject f : store().where("flows", "MessageID", c.arg(0))) {
                JsonObject r = f.deepCopy();
                r.addProperty("ImagePath", c.base + "/UploadedFiles/" + f.get("ImagePath").getAsString());
                rows.add(r);
            }
            return response(rows);
        });
        // GET GetNotificationList/{person}
        ops.put("GetNotificationList", c -> {
            JsonArray rows = new JsonArray();
            store().where("notifications", "PersonId", c.arg(0)).forEach(rows::add);
            return response(rows);
        });
        // POST SendNotification {"ProposalId","Mode","Subject","Status","Body"}: stored for the proposal's officer.
        ops.put("SendNotification", c -> {
            JsonObject b = c.json();
            JsonObject p = proposal(b.get("ProposalId").getAsString());
            JsonObject n = new JsonObject();
            n.addProperty("PersonId", p == null ? 0 : p.get("PersonId").getAsInt());
            n.addProperty("Proposalid", b.get("ProposalId").getAsInt());
            n.addProperty("Body", b.has("Subject") ? b.get("Subject").getAsString() + ": " + b.get("Body").getAsString() : b.get("Body").getAsString());
            n.addProperty("Status", 1);
            int id = store().add("notifications", "NotificationId", n);
            JsonObject o = new JsonObject();
            o.addProperty("SiteVisitId", id);
            return o;
        });
        ops.put("DeviceRegistration", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("Status", store().first("users", "PersonId", c.json().get("PersonId").getAsString()) != null);
            return o;
        });
        // GET GetOccupancyDetails/{proposal}, GetPlinthDetails/{proposal}
        ops.put("GetOccupancyDetails", c -> details(c.arg(0), "OCC"));
        ops.put("GetPlinthDetails", c -> details(c.arg(0), "PCC"));
    }

    static Store store() {
        return StandInServer.store;
    }

    public static JsonObject proposal(String id) {
        return store().first("proposals", "ProposalId", id);
    }

    static JsonObject response(JsonArray rows) {
        JsonObject o = new JsonObject();
        o.add("response", rows);
        return o;
    }

    private static JsonObject row(String header, int sort, String type, String value) {
        JsonObject r = new JsonObject();
        r.addProperty("Header", header);
        r.addProperty("SortID", sort);
        r.addProperty("Type", type);
        r.addProperty("Value", value);
        return r;
    }

    private static JsonObject list(StandInServer.Call c, String status) {
        JsonArray rows = new JsonArray();
        for (JsonObject p : store().where("proposals", "PersonId", c.arg(0))) {
            if (p.get("Status").getAsString().equals(status) && LoginOps.ofType(p, c.intArg(3), c.intArg(4))) {
                JsonObject r = new JsonObject();
                for (String f : ROW) {
                    r.add(f, p.has(f) ? p.get(f) : new JsonPrimitive(""));
                }
                r.addProperty("MsgId", p.get("MessageID").getAsInt());
                r.addProperty("ProjectNature", p.get("ProjectType").getAsString());
                rows.add(r);
            }
        }
        return response(rows);
    }

    /** The flat detail object every ProposalInformation reader takes its fields from. */
    static JsonObject info(JsonObject p) {
        JsonObject o = new JsonObject();
        String[][] fields = {{"ProposalNo", "FileNo"}, {"ProposalStatus", "FileStatus"}, {"CaseType", "CaseType"}, {"ProjectType", "ProjectType"},
                {"Locality", "LocationName"}, {"PreviousProposalID", "PreviousProposalID"}, {"ApplicantName", "OwnerName"},
                {"ApplicantContact", "Mobile"}, {"ApplicantType", "ApplicantType"}, {"PlotNo", "PlotNo"}, {"WardID", "WardID"},
                {"RSTSNO", "RSTSNO"}, {"proposedUse", "ProjectType"}, {"LPNO", "LPNO"}, {"PlotArea", "PlotArea"},
                {"NatureOfSite", "NatureOfSite"}, {"SiteRoad", "SiteRoad"}, {"SiteDoor", "SiteDoor"}, {"proposedSubUse", "proposedSubUse"},
                {"SiteLocation", "PropertyAddress"}, {"BlockNo", "BlockNo"}, {"MessageID", "MessageID"}, {"OwnerName", "OwnerName"},
                {"OwnerContactNo", "Mobile"}, {"AreaCode", "AreaCode"}, {"Sector", "Sector"}, {"ArchitectName", "ArchitectName"},
                {"Field1", "Field1"}, {"Field2", "Field2"}, {"Field4", "Field4"}, {"Field5", "Field5"}, {"Field7", "Field7"},
                {"Field8", "Field8"}, {"Field10", "Field10"}, {"Field11", "Field11"}};
        for (String[] f : fields) {
            JsonElement v = p.get(f[1]);
            if (f[0].equals("PreviousProposalID")) o.addProperty(f[0], v == null ? 0 : v.getAsInt());
            else o.addProperty(f[0], v == null ? "" : v.getAsString());
        }
        return o;
    }

    private static JsonObject paths(StandInServer.Call c, String type) {
        JsonObject o = new JsonObject();
        JsonObject p = proposal(c.arg(0));
        String files = c.base + "/UploadedFiles/";
        if (p == null) {
            o.addProperty("FilePath", "");
        } else if (type.equals("1")) {
            o.addProperty("FilePath", files + AttachmentOps.report(p, "Drawing"));
        } else {
            o.addProperty("FilePath", files + AttachmentOps.report(p, "Scrutiny"));
            o.addProperty("FailedFilePath", files + AttachmentOps.report(p, "Failed"));
            o.addProperty("PlotFilePath", files + AttachmentOps.report(p, "Plot"));
            o.addProperty("PreDCRFilePath", files + AttachmentOps.report(p, "PreDCR"));
        }
        return o;
    }

    private static JsonObject details(String id, String kind) {
        JsonObject p = proposal(id);
        JsonObject o = new JsonObject();
        if (p == null) return o;
        JsonObject last = null;
        for (JsonObject v : store().where("siteVisits", "ProposalID", id)) last = v;
        o.addProperty("ApplicationType", p.get("CaseType").getAsString());
        o.addProperty(kind.equals("OCC") ? "OCCArea" : "PlinthArea", p.get("BuiltUpArea").getAsString());
        o.addProperty(kind + "Date", last == null ? Store.date(0) : last.get("VisitedOn").getAsString());
        o.addProperty(kind + "No", kind + "/" + p.get("FileNo").getAsString());
        return o;
    }
}
