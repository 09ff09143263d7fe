/*
 * Part of the stand-in server (see StandInServer): site-visit photos (upload, list, delete), PDF
 * uploads, and the files under {URL}UploadedFiles/: what was uploaded, and the report and drawing
 * PDFs of each proposal, written from its record.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AttachmentOps {

    static void register(Map<String, StandInServer.Op> ops) {
        // GET SiteAttachmentList/{proposal}/{KEY}/{visit}/{RecordType}/{RecordSubType, -1 = all}
        ops.put("SiteAttachmentList", c -> {
            JsonArray rows = new JsonArray();
            for (JsonObject a : store().where("attachments", "SiteVisitID", c.arg(2))) {
                if (a.get("ProposalID").getAsString().equals(c.arg(0)) && a.get("RecordType").getAsString().equals(c.arg(3))
                        && (c.intArg(4) == -1 || a.get("RecordSubType").getAsInt() == c.intArg(4))) {
                    rows.add(a);
                }
            }
            JsonObject o = ProposalOps.response(rows);
            o.addProperty("success", rows.size() == 0 ? "Data is not available." : "Data is available.");
            return o;
        });
        // GET SitePhotoList/{visit}: photos per question (RecordSubType) of a visit; each question of the visit's
        // checklist that needs a photo is listed, with AttCount 0 while it has none.
        ops.put("SitePhotoList", c -> {
            Map<Integer, Integer> counts = new LinkedHashMap<>();
            JsonObject visit = store().first("siteVisits", "ID", c.arg(0));
            JsonObject p = visit == null ? null : ProposalOps.proposal(visit.get("ProposalID").getAsString());
            List<JsonObject> questions = SiteVisitOps.questions(p != null && p.has("ULBCode") ? p.get("ULBCode").getAsString() : "");
            for (JsonObject q : questions) {
                if (visit != null && q.get("RecordSubType").getAsInt() > 0) counts.put(q.get("RecordSubType").getAsInt(), 0);
            }
            for (JsonObject a : store().where("attachments", "SiteVisitID", c.arg(0))) {
                counts.merge(a.get("RecordSubType").getAsInt(), 1, Integer::sum);
            }
            JsonArray rows = new JsonArray();
            counts.forEach((sub, n) -> {
                JsonObject q = null;
                for (JsonObject o : questions) if (o.get("RecordSubType").getAsInt() == sub) q = o;
                JsonObject r = new JsonObject();
                r.addProperty("Description", q == null ? "Site photo" : q.get("Question").getAsString());
                r.addProperty("RecordSubType", sub);
                r.addProperty("AttCount", n);
                rows.add(r);
            });
            return rows;
        });
        // GET DeleteFile/{AttachID}/{KEY}
        ops.put("DeleteFile", c -> {
            JsonObject a = store().first("attachments", "AttachID", c.arg(0));
            if (a == null) return "File not found";
            store().remove("attachments", "AttachID", c.arg(0));
            store().files.remove(a.get("Attachment").getAsString());
            return "File Deleted Successfully";
        });
        // POST UploadImage / UploadPDF {AuthenticationKey, base64String, fileName, iProposalID, iSiteVisitID, iTargetID, sLatitude, sLongitude, sRecordSubType, sRecordType}
        ops.put("UploadImage", c -> message(save(c.json())));
        ops.put("UploadPDF", c -> message(save(c.json())));
        // SOAP IUploadFile/Base64ToImageandSaveImage with the same fields as elements.
        ops.put("Base64ToImageandSaveImage", c -> {
            JsonObject b = new JsonObject();
            for (String f : new String[] {"AuthenticationKey", "base64String", "fileName", "iProposalID", "iSiteVisitID", "iTargetID",
                    "sLatitude", "sLongitude", "sRecordSubType", "sRecordType"}) {
                Matcher m = Pattern.compile("<(?:\\w+:)?" + f + "[^>]*>([^<]*)</").matcher(c.body);
                b.addProperty(f, m.find() ? m.group(1) : "");
            }
            String result = save(b) ? "Success" : "Failure";
            return "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
                    + "<Base64ToImageandSaveImageResponse xmlns=\"http://tempuri.org/\"><Base64ToImageandSaveImageResult>" + result
                    + "</Base64ToImageandSaveImageResult></Base64ToImageandSaveImageResponse></s:Body></s:Envelope>";
        });
        // GET UploadedFiles/{name}
        ops.put("UploadedFiles", c -> file(c.arg(c.args.size() - 1)));
    }

    static Store store() {
        return StandInServer.store;
    }

    private static JsonObject message(boolean ok) {
        JsonObject o = new JsonObject();
        o.addProperty("Message", ok ? "Success" : "Failure");
        return o;
    }

    /** Stores an uploaded file and its attachment record; false when the proposal or the data is wrong. */
    private static boolean save(JsonObject b) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(b.get("base64String").getAsString());
        } catch (IllegalArgumentException e) {
            return false;
        }
        if (bytes.length == 0 || ProposalOps.proposal(b.get("iProposalID").getAsString()) == null) return false;
        JsonObject a = new JsonObject();
        a.addProperty("ProposalID", b.get("iProposalID").getAsInt());
        a.addProperty("SiteVisitID", b.get("iSiteVisitID").getAsInt());
        a.addProperty("TargetID", b.get("iTargetID").getAsString());
        a.addProperty("Latitude", b.get("sLatitude").getAsString());
        a.addProperty("Longitude", b.get("sLongitude").getAsString());
        a.addProperty("RecordType", b.get("sRecordType").getAsString());
        a.addProperty("RecordSubType", Integer.parseInt(b.get("sRecordSubType").getAsString().trim()));
        a.addProperty("AttachedFileName", b.get("fileName").getAsString());
        int id = store().add("attachments", "AttachID", a);
        String name = id + "_" + b.get("fileName").getAsString();
        a.addProperty("Attachment", name);
        store().files.put(name, bytes);
        return true;
    }

    /** The name of a proposal's report or drawing PDF. */
    static String report(JsonObject proposal, String kind) {
        return kind + "-" + proposal.get("ProposalId").getAsInt() + ".pdf";
    }

    private static Object file(String name) {
        byte[] stored = store().files.get(name);
        if (stored != null) return stored;
        Matcher m = Pattern.compile("(\\w+)-(\\d+)\\.pdf").matcher(name);
        if (m.matches()) {
            JsonObject p = ProposalOps.proposal(m.group(2));
            if (p != null) return pdf(m.group(1) + " report, file " + p.get("FileNo").getAsString() + ", " + p.get("OwnerName").getAsString());
        }
        return null;
    }

    /** A one-page PDF showing one line of text. */
    static byte[] pdf(String text) {
        String content = "BT /F1 14 Tf 40 780 Td (" + text.replace("(", "[").replace(")", "]") + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) sb.append(String.format("%010d 00000 n \n", o));
        sb.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
