/*
 * Part of the stand-in server (see StandInServer): the calls only CMDA and CCMC make (both
 * packages make the same calls). The site-visit data of all their inspection forms (one object per
 * proposal, with the block tables built from the proposal's blocks), the blocks themselves, the
 * enforcement checklist, and the district / taluk / village / local-body lists. Seed records:
 * stubs/data/cmda.json.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;

public class CmdaOps {

    /** The text fields of the site-visit data object (CQ49 picks the form's section). */
    static final String[] TEXT_FIELDS;
    static {
        TEXT_FIELDS = new String[50];
        for (int i = 1; i <= 48; i++) TEXT_FIELDS[i - 1] = "CQ" + i;
        TEXT_FIELDS[48] = "CQ49";
        TEXT_FIELDS[49] = "CQ55";
    }

    static final String[] ADDRESS = {"DoorNo", "PlotNo", "FlatNo", "StreetName", "Locality", "Pincode", "District", "Taluk", "Village",
            "LocalBody", "LocalBodyType"};

    static void register(Map<String, StandInServer.Op> ops) {
        // GET GetCMDASiteVisitData/{proposal}/{KEY}: what was saved for the proposal over its defaults; {} for an unknown one.
        ops.put("GetCMDASiteVisitData", c -> {
            JsonObject p = ProposalOps.proposal(c.arg(0));
            return p == null ? new JsonObject() : siteVisitData(p);
        });
        // POST saveCMDASiteVisit/1 with that object edited: the fields sent replace the stored ones.
        ops.put("saveCMDASiteVisit", c -> {
            JsonObject b = c.json();
            JsonObject p = b.has("ProposalID") ? ProposalOps.proposal(b.get("ProposalID").getAsString()) : null;
            int visit = p == null ? 0 : b.has("SiteVisitID") && b.get("SiteVisitID").getAsInt() > 0 ? b.get("SiteVisitID").getAsInt() : currentVisit(p);
            JsonObject o = new JsonObject();
            if (visit > 0) {
                JsonObject saved = saved("cmdaSiteVisitData", p);
                for (String k : b.keySet()) saved.add(k, b.get(k));
                saved.addProperty("ProposalID", p.get("ProposalId").getAsInt());
            }
            o.addProperty("success", visit > 0 ? "Data saved." : "Data not saved.");
            o.addProperty("SiteVisitID", visit);
            return o;
        });
        // GET CMDACCBlockList/{proposal}: the proposal's blocks, a top-level array.
        ops.put("CMDACCBlockList", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject b : store().where("cmdaBlocks", "ProposalID", c.arg(0))) {
                JsonObject r = new JsonObject();
                r.addProperty("BuildingName", b.get("BuildingName").getAsString());
                r.addProperty("BuildingId", b.get("BuildingId").getAsInt());
                out.add(r);
            }
            return out;
        });
        // POST Insert_UpdateBlock/{proposal}/{KEY} {"BuildingName","BuildingId"}: "0" adds a block, an id renames it.
        ops.put("Insert_UpdateBlock", c -> {
            JsonObject b = c.json();
            String name = b.get("BuildingName").getAsString().trim();
            if (ProposalOps.proposal(c.arg(0)) == null || name.isEmpty()) return new JsonPrimitive("False");
            String id = b.get("BuildingId").getAsString();
            if (id.equals("0")) {
                JsonObject block = new JsonObject();
                block.addProperty("ProposalID", c.intArg(0));
                block.addProperty("BuildingName", name);
                block.addProperty("NoOfFloor", "");
                store().add("cmdaBlocks", "BuildingId", block);
                return new JsonPrimitive("True");
            }
            JsonObject block = block(c.arg(0), id);
            if (block == null) return new JsonPrimitive("False");
            block.addProperty("BuildingName", name);
            return new JsonPrimitive("True");
        });
        // POST deleteBlock/{proposal}/{KEY} {"BuildingName","BuildingId"}: "True" when the proposal's block was removed.
        ops.put("deleteBlock", c -> {
            JsonObject block = block(c.arg(0), c.json().get("BuildingId").getAsString());
            if (block != null) store().all("cmdaBlocks").remove(block);
            return new JsonPrimitive(block != null ? "True" : "False");
        });
        // GET GetEnforcementChecklist/{proposal}/{KEY}: the saved enforcement answers, or the proposal's addresses to start from.
        ops.put("GetEnforcementChecklist", c -> {
            JsonObject p = ProposalOps.proposal(c.arg(0));
            return p == null ? new JsonObject() : enforcement(p);
        });
        // POST saveEnforcementSiteVisit/1 with that object edited.
        ops.put("saveEnforcementSiteVisit", c -> {
            JsonObject b = c.json();
            JsonObject p = b.has("ProposalID") ? ProposalOps.proposal(b.get("ProposalID").getAsString()) : null;
            JsonObject o = new JsonObject();
            if (p != null) {
                JsonObject saved = saved("cmdaEnforcement", p);
                for (String k : b.keySet()) saved.add(k, b.get(k));
                saved.addProperty("ProposalID", p.get("ProposalId").getAsInt());
            }
            o.addProperty("success", p != null ? "Data saved." : "Data not saved.");
            return o;
        });
        // GET GetDistrict/{ORGID}/{KEY}, GetLocalBodyType/{ORGID}/{KEY}, GetTaluka/{district}/{ORGID}/{KEY}, GetVillage/{taluk}/{ORGID}/{KEY}
        ops.put("GetDistrict", c -> master("cmdaDistricts", null, null, c.arg(0)));
        ops.put("GetLocalBodyType", c -> master("cmdaLocalBodyTypes", null, null, c.arg(0)));
        ops.put("GetTaluka", c -> master("cmdaTaluks", "DistrictId", c.arg(0), c.arg(1)));
        ops.put("GetVillage", c -> master("cmdaVillages", "TalukaId", c.arg(0), c.arg(1)));
    }

    static Store store() {
        return StandInServer.store;
    }

    /** The visit the forms work on: the proposal's newest open visit, else its latest; 0 when it has none. */
    static int currentVisit(JsonObject p) {
        int open = 0, last = 0;
        for (JsonObject v : store().where("siteVisits", "ProposalID", p.get("ProposalId").getAsString())) {
            last = v.get("ID").getAsInt();
            if (v.get("Status").getAsInt() == 0) open = last;
        }
        return open > 0 ? open : last;
    }

    /** The stored record of this kind for the proposal, made (empty) when there is none yet. */
    static JsonObject saved(String kind, JsonObject p) {
        JsonObject s = store().first(kind, "ProposalID", p.get("ProposalId").getAsString());
        if (s == null) {
            s = new JsonObject();
            s.addProperty("ProposalID", p.get("ProposalId").getAsInt());
            store().all(kind).add(s);
        }
        return s;
    }

    static JsonObject block(String proposal, String id) {
        for (JsonObject b : store().where("cmdaBlocks", "ProposalID", proposal)) {
            if (b.get("BuildingId").getAsString().equals(id)) return b;
        }
        return null;
    }

    static String text(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    static JsonObject siteVisitData(JsonObject p) {
        String id = p.get("ProposalId").getAsString();
        JsonObject saved = store().first("cmdaSiteVisitData", "ProposalID", id);
        JsonObject o = new JsonObject();
        o.addProperty("ProposalID", p.get("ProposalId").getAsInt());
        o.addProperty("ApplicantName", p.get("OwnerName").getAsString());
        o.addProperty("FileNo", p.get("FileNo").getAsString());
        o.addProperty("SiteAddress", p.get("PropertyAddress").getAsString());
        o.addProperty("ProposalDetails", p.get("ProjectType").getAsString() + ", " + p.get("CaseType").getAsString());
        o.addProperty("SiteInspectionDate", "");
        o.addProperty("FlowID", p.get("MessageID").getAsInt());
        o.addProperty("VisitBy", p.get("PersonId").getAsInt());
        o.addProperty("VisitByPostID", p.get("PersonId").getAsInt());
        o.addProperty("SiteVisitID", currentVisit(p));
        for (String f : TEXT_FIELDS) o.addProperty(f, "");
        for (int i = 50; i <= 54; i++) o.addProperty("CQ" + i, false);
        o.add("SiteInspectionRoadWidthList", new JsonArray());
        if (saved != null) {
            for (String k : saved.keySet()) {
                if (!k.endsWith("List") && !k.endsWith("Checklist")) o.add(k, saved.get(k));
            }
            if (saved.has("SiteInspectionRoadWidthList") && saved.get("SiteInspectionRoadWidthList").isJsonArray()) {
                o.add("SiteInspectionRoadWidthList", saved.get("SiteInspectionRoadWidthList"));
            }
        }
        List<JsonObject> blocks = store().where("cmdaBlocks", "ProposalID", id);
        o.add("CCBlockInfoList", blockTable("CCBlockInfo", blocks, saved, "CCBlockInfoList", new String[] {"Value"}));
        o.add("SetbackChecklist", blockTable("Setback", blocks, saved, "SetbackChecklist", new String[] {"AP", "AS", "R"}));
        o.add("DimensionChecklist", blockTable("Dimension", blocks, saved, "DimensionChecklist", new String[] {"AP", "AS", "R"}));
        return o;
    }

    /**
     * One row per parameter of the list and block of the proposal, with the block's id as RefId;
     * the values saved for that block and parameter. CCBlockInfoList is grouped by block, in the
     * order of the blocks (the commencement form pairs its rows, shown under each block, with the
     * list in that order); the other lists by parameter.
     */
    static JsonArray blockTable(String list, List<JsonObject> blocks, JsonObject saved, String savedList, String[] values) {
        JsonArray rows = new JsonArray();
        JsonArray old = saved != null && saved.has(savedList) && saved.get(savedList).isJsonArray() ? saved.getAsJsonArray(savedList) : new JsonArray();
        List<JsonObject> params = store().where("cmdaBlockParameters", "List", list);
        if (list.equals("CCBlockInfo")) {
            for (JsonObject b : blocks) for (JsonObject param : params) rows.add(blockRow(param, b, old, values));
        } else {
            for (JsonObject param : params) for (JsonObject b : blocks) rows.add(blockRow(param, b, old, values));
        }
        return rows;
    }

    /** The row of one parameter for one block, with the values saved for them in old. */
    static JsonObject blockRow(JsonObject param, JsonObject b, JsonArray old, String[] values) {
        String block = b.get("BuildingName").getAsString();
        JsonObject r = new JsonObject();
        r.addProperty("BlockName", block);
        r.addProperty("mstDataType", param.get("mstDataType").getAsString());
        r.addProperty("Code", param.get("Code").getAsString());
        r.addProperty("Parameter", param.get("Parameter").getAsString());
        r.addProperty("RefId", b.get("BuildingId").getAsInt());
        JsonObject before = null;
        for (JsonElement e : old) {
            JsonObject s = e.getAsJsonObject();
            if (text(s, "BlockName").equals(block) && text(s, "Code").equals(param.get("Code").getAsString())) before = s;
        }
        for (String v : values) r.addProperty(v, text(before, v));
        return r;
    }

    static JsonObject enforcement(JsonObject p) {
        String id = p.get("ProposalId").getAsString();
        JsonObject saved = store().first("cmdaEnforcement", "ProposalID", id);
        JsonObject o = new JsonObject();
        o.addProperty("ProposalID", p.get("ProposalId").getAsInt());
        JsonObject site = new JsonObject();
        String[] from = {"SiteDoor", "PlotNo", "", "SiteRoad", "LocationName", "", "", "", "", "", "", "WardID", "", "RSTSNO", "BlockNo"};
        String[] keys = {"DoorNo", "PlotNo", "FlatNo", "StreetName", "Locality", "Pincode", "District", "Taluk", "Village", "LocalBody",
                "LocalBodyType", "Division", "Zone", "TSNo", "BlockNo"};
        for (int i = 0; i < keys.length; i++) site.addProperty(keys[i], from[i].isEmpty() ? "" : text(p, from[i]));
        JsonObject comm = new JsonObject();
        for (String k : ADDRESS) comm.addProperty(k, "");
        comm.addProperty("Mobile", text(p, "Mobile"));
        comm.addProperty("Email", "");
        comm.addProperty("PetitionReport_No", "");
        o.add("SiteAddress", site);
        o.add("CommunicationAddress", comm);
        for (String k : new String[] {"Occupied", "DetailsofAerialEncroachment", "StopWorkNotice", "IfsoDimensions", "DetailsofViolations"}) {
            o.addProperty(k, "");
        }
        o.addProperty("StageofConstruction", "1");
        JsonArray owners = new JsonArray();
        JsonObject owner = new JsonObject();
        owner.addProperty("SrNo", "1");
        owner.addProperty("Salutation", "Thiru/Tmt.");
        owner.addProperty("Name", p.get("OwnerName").getAsString());
        owners.add(owner);
        o.add("OwnerList", owners);
        JsonArray buildings = new JsonArray();
        for (JsonObject b : store().where("cmdaBlocks", "ProposalID", id)) {
            JsonObject r = new JsonObject();
            r.addProperty("BuildingName", b.get("BuildingName").getAsString());
            r.addProperty("NoOfFloor", text(b, "NoOfFloor"));
            buildings.add(r);
        }
        o.add("CCBlockList", buildings);
        if (saved != null) {
            for (String k : saved.keySet()) {
                if (k.equals("SiteAddress") || k.equals("CommunicationAddress")) {
                    JsonObject into = o.getAsJsonObject(k);
                    if (saved.get(k).isJsonObject()) {
                        for (Map.Entry<String, JsonElement> e : saved.getAsJsonObject(k).entrySet()) into.add(e.getKey(), e.getValue());
                    }
                } else if (!k.equals("CCBlockList") && !k.equals("OwnerList")) {
                    o.add(k, saved.get(k));
                }
            }
        }
        return o;
    }

    /** {"Data":[{"Text","Value"}]}: the master rows of the organisation (and parent, where one is asked). */
    static JsonObject master(String kind, String parentField, String parent, String orgId) {
        JsonArray rows = new JsonArray();
        for (JsonObject m : store().where(kind, "ORGID", orgId)) {
            if (parentField == null || m.get(parentField).getAsString().equals(parent)) {
                JsonObject r = new JsonObject();
                r.addProperty("Text", m.get("Text").getAsString());
                r.addProperty("Value", m.get("Value").getAsString());
                rows.add(r);
            }
        }
        return LoginOps.data(rows);
    }
}
